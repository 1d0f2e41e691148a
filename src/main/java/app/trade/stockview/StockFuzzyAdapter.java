/*
 * MinChartPanel implementation that forwards stock updates and resets to the fragment's
 * minChartView. showMinChart and expandPanel are empty, so expand calls through this panel change
 * nothing.
 */
package app.trade.stockview;

import com.android.dazhihui.ui.model.stock.StockVo;

public class StockFuzzyAdapter implements MinChartPanel {
    public final OrderInputFragment owner;

    public StockFuzzyAdapter(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override
    public void showMinChart() {

    }

    @Override
    public void updateStock(StockVo stockVo) {
        this.owner.minChartView.setStock(stockVo);
    }

    @Override
    public void expandPanel() {

    }

    @Override
    public void resetLayout() {
        this.owner.minChartView.reset();
    }
}
