/*
 * On confirm, removes a stock from the host's manager, reloads the adapter and sends message 0 to
 * the host's handler. The index's sign bit picks the list: when set, the remaining bits index a
 * self stock (0x80000003 removes self stock 3); when clear, the index is a browsed stock.
 */
package app.stock.chart.detail;

import com.android.melnero.ui.widget.BaseDialog;

public class RemoveStockConfirmListener implements BaseDialog.DialogListener {

    public final MarketListFragment stockListHost;

    public final int stockIndex;

    public RemoveStockConfirmListener(MarketListFragment stockListHost, int stockIndex) {
        this.stockListHost = stockListHost;
        this.stockIndex = stockIndex;
    }

    @Override
    public void onListener() {
        if ((stockIndex & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            stockListHost.selfStockManager.removeSelfStockByIndex(stockIndex & Integer.MAX_VALUE);
            stockListHost.adapter.updateFromSelfStockManager();
            stockListHost.messageHandler.sendEmptyMessage(0);
            return;
        }
        stockListHost.selfStockManager.removeBrowseStockByIndex(stockIndex);
        stockListHost.adapter.updateFromSelfStockManager();
        stockListHost.messageHandler.sendEmptyMessage(0);
    }

}
