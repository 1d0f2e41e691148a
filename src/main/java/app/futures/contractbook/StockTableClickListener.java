/*
 * Handles taps on the owner's table rows and fills the stock input from the tapped row. Any
 * existing selection is cleared first. In queryMode 4 the row data sets the shared price, contract
 * code and name, updates the labels when the order form is ready, and returns. Otherwise the row's
 * own stock code, if present, fills the input, and queryMode 1 first records a key column. Header,
 * column and plate taps are ignored.
 */
package app.futures.contractbook;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class StockTableClickListener implements TableLayoutGroup.TableClickListener {
    public final OrderFragment owner;

    public StockTableClickListener(OrderFragment s) { this.owner = s; }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int index) {
        // Ignores indexes outside the data model, for example -1 or the model's size.
        if (index < 0 || index >= owner.tableLayout.getDataModel().size()) {
            return;
        }

        if (owner.currentSelection != null) {
            owner.clearSelection();
        }

        if (owner.queryMode == 4) {
            Hashtable<String, String> rowData = owner.getRowData(index);
            // These are static fields, so the last pick is shared by every OrderFragment instance.
            OrderFragment.selectedPrice = Functions.formatValue(rowData.get(""));
            OrderFragment.selectedContractCode = rowData.get("") != null ? rowData.get("") : "";
            OrderFragment.selectedContractName = rowData.get("") != null ? rowData.get("") : "";
            String code = rowData.get("") != null ? rowData.get("") : "";

            if (owner.isOrderReady()) {
                owner.codeLabel.setText(CommonHelper.newBuilder("").append(OrderFragment.selectedPrice).toString());
                owner.nameText.setText(OrderFragment.selectedContractName);
            }

            owner.stockInput.setStockCode(code);
            owner.stockInput.setEtSelection(code.length());
            // Returns early so the row's own stock code below does not overwrite the code just
            // set.
            return;
        } else if (owner.queryMode == 1) {
            for (int i = 0; i < owner.keyColumns.length; i++) {
                if (owner.keyColumns[i].equals("")) {
                    owner.selectedKey = row.columns[i];
                }
            }
        }

        // Rows without a stock code leave the input unchanged.
        if (row.stockCode != null) {
            owner.stockInput.setStockCode(row.stockCode);
            owner.stockInput.setHoldingStockName(row.stockName);
            owner.stockInput.setEtSelection(row.stockCode.length());
        }
    }

    @Override
    public void onTableHeaderClick(int index) {}

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int col, int index) {}

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {}
}
