package app.stockchart.overlay;

import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

/**
 * Runnable that triggers an update of a chart container component.
 */
public class ChartRefreshTask implements Runnable {
	public final StockChartContainer container;
	public ChartRefreshTask(StockChartContainer container) {
		this.container = container;
	}
	@Override
	public void run() {
		container.maxMinutes.update(6);
	}
}
