/*
 * Refresh callback for OrderSecondaryFragment's refresh widgets. On start it clears the icon
 * background, stops the host's refresh helper and hides the progress view; on stop it makes the
 * progress view visible.
 */
package app.futures.contractbook;

import android.view.View;

import app.trade.stockview.StockRefreshTask;

public class LoadingIndicatorListener implements StockRefreshTask.RefreshCallback {

    public final OrderSecondaryFragment host;

    public LoadingIndicatorListener(OrderSecondaryFragment host) {
        this.host = host;
    }

    @Override
    public void onRefreshStart() {
        this.host.refreshIcon.setBackground(null);
        this.host.refreshHelper.stop();
        this.host.refreshProgress.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshStop() {
        this.host.refreshProgress.setVisibility(View.VISIBLE);
    }
}
