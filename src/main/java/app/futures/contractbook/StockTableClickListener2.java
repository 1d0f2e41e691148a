/*
 * Handles row clicks on OrderSecondaryFragment's stock table and ignores column, header and plate
 * clicks. A click on a row inside the data model clears any earlier selection and stores the row's
 * 6207 value, plus the account cell in mode 1. It then copies the row's stock code and name into
 * the stock input.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class StockTableClickListener2 implements TableLayoutGroup.TableClickListener {

    public final OrderSecondaryFragment host;

    public StockTableClickListener2(OrderSecondaryFragment host) {
        this.host = host;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData rowData, int position) {
        // Positions outside the data model, including negative ones, are ignored.
        if (position >= 0 && position < host.stockTable.getDataModel().size()) {
            if (this.host.selectedData != null) {
                this.host.clearSelectedData();
            }

            Hashtable rowValues = this.host.getRowData(position);
            OrderSecondaryFragment host = this.host;
            String value = (String) rowValues.get("6207");
            host.selectedRowValue = Functions.formatValue(value);
            if (this.host.mode == 1) {
                // Scans the header keys for the column keyed 1019 and takes the clicked row's cell
                // in that column; if several columns match, the last one wins.
                for (int column = 0; column < host.headerKeys.length; ++column) {
                    if (host.headerKeys[column].equals("1019")) {
                        host.selectedAccount = rowData.values[column];
                    }
                }
            }

            String code = rowData.stockCode;
            if (code != null) {
                if (null != this.host.chartPanel) {
                    this.host.chartPanel.resetLayout();
                }

                if (!this.host.viewCreated && this.host.stockInput == null) {
                    throw null;
                }

                // The cursor goes to the end of the code, for example position 6 for a
                // six-character code.
                this.host.stockInput.setStockCode(code);
                this.host.stockInput.setStockName(rowData.stockName);
                this.host.stockInput.setEtSelection(code.length());
            }

        }
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.RowData rowData, int position, int column) {
    }

    @Override
    public void onTableHeaderClick(int column) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
    }
}
