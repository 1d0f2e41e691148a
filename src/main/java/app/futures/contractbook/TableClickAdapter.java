/*
 * Table click listener for the margin query whose header, cell, row and plate callbacks all do
 * nothing, so clicks on the table have no effect here; the query passed in is not kept.
 */
package app.futures.contractbook;

import com.android.melnero.ui.delegate.screen.margin.MarginQuery;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableClickAdapter implements TableLayoutGroup.TableClickListener {
    public TableClickAdapter(MarginQuery marginQuery) {
    }

    @Override
    public void onTableHeaderClick(int column) {
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 tableRow2, int index, int column) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 tableRow2, int index) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 tableRow2) {
    }
}
