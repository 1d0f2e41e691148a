/*
 * Fills the entrust code field from the tapped table row. Header, column and plate clicks are
 * ignored.
 */
package app.zenvevel.callback;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableRowClickListener implements TableLayoutGroup.TableClickListener {
    public final ZenveVelWithStocksEntrust entrustScreen;

    public TableRowClickListener(ZenveVelWithStocksEntrust entrustScreen) {
        this.entrustScreen = entrustScreen;
    }

    @Override
    public void onTableHeaderClick(int col) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int pos) {
        // Positions outside the current data model are ignored before any row value is read.
        if (pos < 0 || pos >= entrustScreen.mTable.getDataModel().size()) {
            return;
        }
        // fill the code input from the row's "2287" column
        String code = "";
        // columnKeys and row.values are parallel arrays, so the index of key 2287 selects the
        // value. For example, keys [2285, 2287] take values[1]. If no key matches, the code stays
        // empty.
        for (int i = 0; i < entrustScreen.columnKeys.length; i++) {
            if (entrustScreen.columnKeys[i].equals("2287")) {
                code = row.values[i];
                break;
            }
        }
        // setText runs the field's text watchers just as typing would, and an empty code clears
        // the field.
        entrustScreen.et_code.setText(code);
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int pos, int col) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }
}
