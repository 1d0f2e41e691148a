/*
 * Opens a text screen describing a clicked row of the interest payment table; column, header and
 * plate clicks do nothing. The row's values are paired with the screen's headers into one string,
 * passed under the key "str".
 */
package app.futures.contractbook;

import android.os.Bundle;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class PayInterestRowListener implements TableLayoutGroup.TableClickListener {
    public final PayMarginInterest screen;

    public PayInterestRowListener(PayMarginInterest screen) {
        this.screen = screen;
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.RowData rowData, int columnId, int y) {

    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData rowData, int y) {
        // The index and row are stored on the screen before the range check, so they change even
        // when the click is then ignored.
        screen.currentPage = y;
        screen.rowModel = (TableLayoutGroup.TableRow2) rowData;
        if (y < 0 || y > screen.mTableLayout.getDataModel().size()) {
            return;
        }
        String[] arr = screen.rowModel.values;
        StringBuffer sb = new StringBuffer();
        String value;
        // the helper appends header and value, then returns the next index
        for (int i = 0; i < arr.length; i = CommonHelper.appendAndAdvance(sb, screen.headers[i], "", value, i, 1)) {
            value = arr[i];
            if (value == null) {
                value = "";
            }
            sb.append("\n");
        }
        Bundle bunlde = new Bundle();
        bunlde.putString("str", sb.toString());
        screen.startActivity(TradeText.class, bunlde);
    }

    @Override
    public void onTableHeaderClick(int columnId) {

    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.RowData rowData) {

    }
}
