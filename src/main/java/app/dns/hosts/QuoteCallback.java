/*
 * Listener for one quote record's chart request. On success it casts the response to an
 * OhlcResponse and merges it, with the record's code and the chart type, into the QuoteDataHandler
 * at the head of the command registry. handleResult does nothing, so errors have no effect here.
 */
package app.dns.hosts;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcResponse;
import app.quote.chart.CommandRegistry;
import app.quote.chart.QuoteDataHandler;

import app.quote.core.model.QuoteRecord;
import app.quote.model.error.ErrorInfo;

public class QuoteCallback extends ErrorAwareListener {
    public final QuoteRecord quote;
    public final String type;

    @Override
    public void onSuccess(BaseResponse response) {
        OhlcResponse response2 = (OhlcResponse) response;
        String code = quote.code;
        ((QuoteDataHandler) CommandRegistry.INSTANCE.head).mergeOhlc(response2, code, type);
    }
    QuoteCallback(BaseTcpManager owner, QuoteRecord event, String type) {
        this.quote = event;
        this.type = type;
    }
    @Override
    public void handleResult(ErrorInfo errorInfo) {
    }
}
