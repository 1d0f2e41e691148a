/*
 * Handles taps in the cancel table. A row tap records the row and its index on the host and then
 * shows the cancel dialog for that index. Plate, column and header clicks are accepted but
 * ignored.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableRowClickListener implements TableLayoutGroup.TableClickListener {
    public final TradeCancelFragment host;

    public TableRowClickListener(TradeCancelFragment host) {
        this.host = host;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int index) {
        // The selection is stored before the dialog opens, so the host's selectedIndex and
        // selectedRow already match the row when the dialog appears.
        host.selectedIndex = index;
        host.selectedRow = row;
        TradeCancelFragment.showCancelDialog(host, index);
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
        // No action
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int table, int column) {
        // No action
    }

    @Override
    public void onTableHeaderClick(int index) {
        // No action
    }
}
