/*
 * On a list item tap, takes column 4 of that row as a stock code and puts it into the owner's
 * stock input, with the cursor at its end.
 */
package app.futures.contractbook;

import android.view.View;
import android.widget.AdapterView;

public class StockItemClickListener implements AdapterView.OnItemClickListener {
    public final OrderFragment owner;

    public StockItemClickListener(OrderFragment s) { this.owner = s; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int num, long id) {
        String code = owner.rows.get(num)[4];

        // Only a six-character code is accepted; a null code or any other length leaves everything
        // untouched.
        if (code == null || code.length() != 6) return;

        if (owner.currentSelection != null) {
            owner.clearSelection();
        }

        if (owner.queryMode == 1) {
            // In queryMode 1 the row's column 9 is also kept as the selected key.
            owner.selectedKey = owner.rows.get(num)[9];
        }

        owner.stockInput.setStockCode(code);
        owner.stockInput.setEtSelection(code.length());
    }
}
