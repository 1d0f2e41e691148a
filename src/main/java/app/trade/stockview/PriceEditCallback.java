/*
 * StockRefreshTask callback for the fragment's self-stock list. After each decoded quote reply it
 * clears the list background, reloads the adapter and hides the empty view. When the task stops
 * because no stocks pass its filter, it shows the empty view again.
 */
package app.trade.stockview;

import android.view.View;

public class PriceEditCallback implements StockRefreshTask.RefreshCallback {
    public final OrderInputFragment owner;

    public PriceEditCallback(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override // app.trade.stockview.StockRefreshTask.RefreshCallback
    public void onRefreshStart() {
        this.owner.selfStockLayout.setBackground(null);
        this.owner.selfStockAdapter.refresh();
        this.owner.selfStockEmptyView.setVisibility(View.GONE);
    }

    @Override // app.trade.stockview.StockRefreshTask.RefreshCallback
    public void onRefreshStop() {
        this.owner.selfStockEmptyView.setVisibility(View.VISIBLE);
    }
}
