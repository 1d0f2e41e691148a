/*
 * Redraws the owning fragment's K-chart view whenever the stock data it listens to reports a
 * change.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

/**
 * When the stock's data changes, redraws the K-chart view of the
 * fragment's chart container.
 */
public class ChartDataChangeListener2 implements StockVo.OnDataChangeListener {
    public final StockChartFragment owner;

    public ChartDataChangeListener2(StockChartFragment stockChartFragment) {
        owner = stockChartFragment;
    }

    @Override
    public void onChange() {
        StockChartContainer container = owner.chartContainer;
        // Either the chart container or its K-chart part may be absent, so the redraw is skipped
        // rather than dereferencing null.
        if (container != null &&
                container.getKChartContainer() != null) {
            owner.chartContainer.getKChartContainer().chartView.invalidate();
        }
    }
}
