/*
 * Wraps a successful OHLC response for one K-line key into chart arguments and passes them to a
 * QuoteDataHandler under command code 7; the response must be an OhlcFqResponse or the cast
 * throws.
 */
package app.quote.chart;

import app.quote.model.error.ErrorInfo;
import app.quote.model.kline.KLineKey;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcFqResponse;
import app.dns.hosts.ChartSubscriptionManager;

public class ClearRequestHandler extends ErrorAwareListener {
    public final KLineKey request;
    public final QuoteDataHandler handler;

    public ClearRequestHandler(QuoteDataHandler handler, KLineKey request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        ChartSubscriptionManager.ChartArgs args = new ChartSubscriptionManager.ChartArgs((OhlcFqResponse) response,
                request.code, request.adjustType, request.period);
        // Code 7 is the code CommandRegistry maps to "clear" and gives to ClearHandler, the last
        // link of its chain.
        handler.dispatch(7, args);
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        errorInfo.toString();
    }
}
