/*
 * Handles taps on a TradeBaseTableFragment's table rows: it records the tapped index and row, then
 * has the fragment fill that row using its default headers and keys. Column, header and plate taps
 * do nothing.
 */
package app.trade.history.query;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TradeTabRowClickListener implements TableLayoutGroup.TableClickListener {

    public final TradeBaseTableFragment fragment;

    public TradeTabRowClickListener(TradeBaseTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int columnIndex, int columnPairIndex) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int rowIndex) {
        // Both values are stored before the range check, so an out-of-range tap still records
        // them.
        fragment.pageOffset = rowIndex;
        fragment.rowTemplate = row;
        // Valid indices run from 0 to the data size minus 1; with 5 rows, index 5 returns without
        // filling.
        if (rowIndex < 0 || rowIndex > fragment.tableLayout.getDataModel().size() - 1)
            return;
        fragment.fillRow(fragment.rowTemplate, rowIndex, fragment.defaultHeaders, fragment.defaultKeys);
    }

    @Override
    public void onTableHeaderClick(int pairIndex) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }

}
