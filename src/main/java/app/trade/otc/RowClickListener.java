package app.trade.otc;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/** A row of the OTC entrust's product list puts its product code (6002) in the code field, which looks it up. */
public class RowClickListener implements TableLayoutGroup.TableClickListener {
    public final OtcEntrustGuoSheng screen;

    public RowClickListener(OtcEntrustGuoSheng screen) {
        this.screen = screen;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
        String[] cells = (String[]) row.data;
        for (int i = 0; i < screen.fieldKeys.length; i++) {
            if (screen.fieldKeys[i].equals("6002")) {
                screen.et_code.setText(cells[i]);
            }
        }
    }
}
