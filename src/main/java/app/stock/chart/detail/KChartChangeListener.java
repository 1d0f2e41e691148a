/*
 * Redraws the K-line chart view inside the fragment's chart container whenever the stock data
 * reports a change, and does nothing while the container is still null.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

public class KChartChangeListener implements StockVo.OnDataChangeListener {
    public final StockChartFragment fragment;

    public KChartChangeListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange() {
        StockChartContainer container = fragment.chartContainer;
        if (container != null) {
            container.getKChartContainer().chartView.invalidate();
        }
    }
}
