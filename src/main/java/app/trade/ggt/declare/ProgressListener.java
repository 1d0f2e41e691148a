/*
 * Manages the owner's selfRecyclerView list around a refresh. At start it drops the list
 * background, clears the adapter and hides the empty view; at stop it shows the empty view again.
 */
package app.trade.ggt.declare;

import android.view.View;

import app.trade.stockview.StockRefreshTask;

public class ProgressListener implements StockRefreshTask.RefreshCallback {
    public final GgtEntrustFragment owner;

    public ProgressListener(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshStart() {
        owner.selfRecyclerView.setBackground(null);
        owner.selfAdapter.clear();
        owner.selfEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshStop() {
        // The empty view is shown on every stop, whatever the adapter now holds.
        owner.selfEmptyView.setVisibility(View.VISIBLE);
    }
}
