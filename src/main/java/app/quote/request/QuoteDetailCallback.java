package app.quote.request;

import com.drateto.core.QuoteItem;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.QuoteListResponse;
import app.quote.model.error.ErrorInfo;
import app.options.greeks.BlackScholes;
import app.options.greeks.OptionGreeksCalculator;
import app.quote.kline.DecimalUtils;

public class QuoteDetailCallback extends ErrorAwareListener {
    /**
     * Owning handler: it supplies the final listener and the requester used for error delivery.
     */
    public final QuoteResponseHandler responseHandler;

    /**
     * First-stage response whose first item is enriched here and then delivered in place of this
     * callback's own response.
     */
    public final QuoteListResponse listResponse;

    public QuoteDetailCallback(QuoteResponseHandler handler, QuoteListResponse quoteListResponse) {
        this.responseHandler = handler;
        this.listResponse = quoteListResponse;
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        this.responseHandler.requester.deliver(this.responseHandler.listener, errorInfo);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        QuoteListResponse quoteInfo = (QuoteListResponse) baseResponse;
        // Only the first item of each list is read or changed; an empty list on either side throws
        // IndexOutOfBoundsException.
        QuoteItem quoteItem = this.listResponse.quotes.get(0);
        String last = quoteInfo.quotes.get(0).last;
        quoteItem.stockLast = last;
        this.listResponse.quotes.get(0).stockSymble = quoteInfo.quotes.get(0).code;
        this.listResponse.quotes.get(0).stockType = quoteInfo.quotes.get(0).type;
        this.listResponse.quotes.get(0).stockClose = quoteInfo.quotes.get(0).close;
        // The exercise price is formatted from the first item's field "44", using that item's name
        // and type together with the type of the second response.
        this.listResponse.quotes.get(0).exePrice = DecimalUtils.DoPrecisionWithMarkets(this.listResponse.quotes.get(0).getFields().get("44"), this.listResponse.quotes.get(0).name, this.listResponse.quotes.get(0).type, quoteInfo.quotes.get(0).type);
        OptionGreeksCalculator optionGreeksCalculator = new OptionGreeksCalculator(new BlackScholes());
        // The Greeks calculation runs after the copies above, so it receives the item with the
        // second response's values already set.
        optionGreeksCalculator.calculate(this.listResponse.quotes.get(0));
        this.responseHandler.listener.onSuccess(this.listResponse);
    }
}
