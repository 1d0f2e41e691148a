/*
 * Refresh callbacks for the page's selfRecycler list: on start it clears the recycler background,
 * refreshes selfStockAdapter and hides selfEmptyView; on stop it shows selfEmptyView again.
 */
package app.trade.techmarket;

import android.view.View;
import app.trade.stockview.StockRefreshTask;

public class ProgressBarListener implements StockRefreshTask.RefreshCallback {
    public final TradeEntrustFragment page;

    public ProgressBarListener(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // app.trade.stockview.StockRefreshTask.RefreshCallback
    public void onRefreshStart() {
        this.page.selfRecycler.setBackground(null);
        this.page.selfStockAdapter.refresh();
        this.page.selfEmptyView.setVisibility(View.GONE);
    }

    @Override // app.trade.stockview.StockRefreshTask.RefreshCallback
    public void onRefreshStop() {
        // The empty view is made visible on every stop, whether or not the list now holds rows.
        this.page.selfEmptyView.setVisibility(View.VISIBLE);
    }
}
