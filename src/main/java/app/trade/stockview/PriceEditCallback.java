package app.trade.stockview;

public class PriceEditCallback implements StockRefreshTask.RefreshCallback {
    public final OrderInputFragment owner;

    public PriceEditCallback(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override // app.trade.stockview.StockRefreshTask.RefreshCallback
    public void onRefreshStart() {
        this.owner.selfStockLayout.setBackground(null);
        this.owner.selfStockAdapter.refresh();
        this.owner.selfStockEmptyView.setVisibility(8);
    }

    @Override // app.trade.stockview.StockRefreshTask.RefreshCallback
    public void onRefreshStop() {
        this.owner.selfStockEmptyView.setVisibility(0);
    }
}
