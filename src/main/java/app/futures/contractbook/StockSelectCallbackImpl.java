/*
 * Forwards the MinChartPanel stock update and layout reset to the owner's panel; expandPanel and
 * showMinChart do nothing.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.model.stock.StockVo;

import app.trade.stockview.MinChartPanel;

public class StockSelectCallbackImpl implements MinChartPanel {
    public final PriceOwnerPage owner;

    public StockSelectCallbackImpl(PriceOwnerPage s) { this.owner = s; }

    @Override
    public void updateStock(StockVo stock) {
        owner.panel.updateStock(stock);
    }

    @Override
    public void resetLayout() {
        owner.panel.reset();
    }

    @Override
    public void expandPanel() {}

    @Override
    public void showMinChart() {}
}
