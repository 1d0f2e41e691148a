/*
 * Forwards a tap on a row to NewStockHistoryFragment2.showDetailPopup, passing the adapter's row
 * id cast to int instead of the list position.
 */
package app.newstock.query;

import android.view.View;
import android.widget.AdapterView;

public class StockItemClickListener implements AdapterView.OnItemClickListener {

    public final NewStockHistoryFragment2 fragment;

    public StockItemClickListener(NewStockHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showDetailPopup((int) id);
    }
}
