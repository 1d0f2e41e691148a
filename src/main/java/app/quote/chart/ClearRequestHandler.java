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
    public void handleResult(BaseResponse response) {
        // The cast assumes an OhlcFqResponse; any other response type throws ClassCastException
        // here.
        ChartSubscriptionManager.ChartArgs args = new ChartSubscriptionManager.ChartArgs((OhlcFqResponse) response,
                request.code, request.period, request.adjustType);
        // Code 7 is registered as "clear" in CommandRegistry, the code ClearHandler is built with.
        handler.handle(7, args);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        errorInfo.toString();
    }
}
