package app.futures.contractbook;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * A tap on a contract row of the extension list ticks it or clears its tick (column 0 holds "1"
 * for a ticked row, as the extend button reads it).
 */
public class ExtensionTableClickListener implements TableLayoutGroup.TableClickListener {
    public final MarginExtensionFragment fragment;

    public ExtensionTableClickListener(MarginExtensionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int index) {
        if (row == null || row.values == null || row.values.length == 0) {
            return;
        }
        row.values[0] = "1".equals(row.values[0]) ? "0" : "1";
        fragment.tableLayout.postInvalidate();
    }
}
