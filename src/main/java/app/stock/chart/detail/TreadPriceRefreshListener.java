/*
 * Data-change listener that asks the chart container's tread price view to redraw. It does nothing
 * while the host's container is null. postInvalidate lets the request come from a non-UI thread.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

/**
 * 数据变化时重绘 TreadPriceView
 */
public class TreadPriceRefreshListener implements StockVo.OnDataChangeListener {
    public final StockChartFragment host;

    public TreadPriceRefreshListener(StockChartFragment host) {
        this.host = host;
    }

    @Override
    public void onChange() {
        StockChartContainer container = host.chartContainer;
        if (container != null) {
            container.getMinChartContainer().getTreadPriceView().postInvalidate();
        }
    }
}
