package app.quote.request;

import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;

/**
 * The chart of a futures code: its line data asked for with the data3399 time (a day change
 * clears the cached one-day bars), the reply merged into the cache like any chart reply.
 */
public class StockQuoteLoader extends QuoteChartLoader {

    public void requestChart(final String symbol, final String chartType, final String data3399, final ResponseListener2 listener) {
        requestLineData(symbol, chartType, new ResultCallback() {
            @Override
            public void onMessage(Message2 message) {
                handleChartResponse(message, chartType, symbol, data3399, listener);
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                deliver(listener, errorInfo);
            }
        }, listener, false, data3399);
    }
}
