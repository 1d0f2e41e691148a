package app.quote.chart;

import com.drateto.core.QuoteItem;

import app.callback.ResponseListener2;
import app.quote.request.QuoteChartLoader;

/**
 * A one-day chart load of item whose reply goes to callback.
 */
public class ChartRequest implements Runnable {
    public final QuoteItem item;
    public final ResponseListener2 callback;

    public ChartRequest(QuoteItem item, ResponseListener2 callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        new QuoteChartLoader().loadQuote(item, "ChartTypeOneDay", callback, true);
    }
}
