/*
 * Redraws the K-line view of the owning StockChartFragment's chart container whenever the stock
 * data reports a change; a change that arrives before the container is set is ignored.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

/**
 * 股票数据变化时重绘K线图
 */
public class ChartDataChangeListener implements StockVo.OnDataChangeListener {
    public final StockChartFragment owner;

    public ChartDataChangeListener(StockChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChange() {
        StockChartContainer container = owner.chartContainer;
        if (container != null) {
            container.getKChartContainer().kLineView.invalidate();
        }
    }
}
