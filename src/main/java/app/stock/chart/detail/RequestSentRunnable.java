package app.stock.chart.detail;

/** Posted after the chart page set its repeated request: sends it once and starts its period. */
public class RequestSentRunnable implements Runnable {
    public final StockChartFragment fragment;

    public RequestSentRunnable(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.requestAdapter.autoRequest != null) {
            fragment.sendRequest(fragment.requestAdapter.autoRequest);
        }
        fragment.startAutoRequestPeriod();
    }
}
