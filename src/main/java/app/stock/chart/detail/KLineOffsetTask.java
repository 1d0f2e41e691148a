/*
 * Runnable that applies a fixed K-line offset to the fragment's K-chart container when run. The
 * offset is set at construction, so each run applies the same value.
 */
package app.stock.chart.detail;

/**
 * Runnable task to offset K-line data.
 */
public class KLineOffsetTask implements Runnable {

    public final StockChartFragment screen;
    public final int offset;

    public KLineOffsetTask(StockChartFragment screen, int offset) {
        this.screen = screen;
        this.offset = offset;
    }

    @Override
    public void run() {
        screen.chartContainer.getKChartContainer().setKLineOffset(offset);
    }

}
