package app.quote.request;

import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;

/**
 * The chart of a fund code: its line data, the reply merged into the cache like any chart reply.
 */
public class IndexQuoteLoader extends QuoteChartLoader {

    public void requestChart(final String symbol, final String chartType, final ResponseListener2 listener) {
        requestLineData(symbol, chartType, new ResultCallback() {
            @Override
            public void onMessage(Message2 message) {
                handleChartResponse(message, chartType, symbol, null, listener);
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                deliver(listener, errorInfo);
            }
        }, listener, false, null);
    }
}
