/*
 * Turns a raw quote reply into a QuoteListResponse for the listener. When the exchange code is
 * checked first, MarketCodeResolver.isAllowedCode picks full or basic parsing. If the first parsed
 * item is an option, a second quote request for that item's objectID goes out through
 * StockQuoteRequester.requestQuote, and QuoteDetailCallback finishes delivery. In the other branch
 * the message key chooses the parser, and a null key is reported as status -8. Errors go back
 * through the requester's deliver.
 */
package app.quote.request;

import com.drateto.core.QuoteItem;

import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.permission.MarketCodeResolver;
import app.quote.kline.StockUtils;
import app.quote.parse.QuoteParser;

/**
 * 解析行情响应并回调监听器
 */
public class QuoteResponseHandler extends ResultCallback {
    public final StockQuoteRequester requester;

    public final String exchange;

    public final ResponseListener2 listener;

    /**
     * Id list reused both for parsing and for the follow-up option request.
     */
    public final int[] ids;

    /**
     * Field id list, passed unchanged to the parser and the follow-up request; it may be null.
     */
    public final int[] fieldIds;

    /**
     * Value passed as func to the follow-up request, so it is appended to the option's objectID
     * there.
     */
    public final String extra;

    public QuoteResponseHandler(StockQuoteRequester requester, String exchange, ResponseListener2 listener, int[] ids, int[] fieldIds, String extra) {
        this.requester = requester;
        this.exchange = exchange;
        this.listener = listener;
        this.ids = ids;
        this.fieldIds = fieldIds;
        this.extra = extra;
    }

    /**
     * 处理错误结果
     */
    @Override
    public void handleResult(ErrorInfo errorInfo) {
        this.requester.deliver(this.listener, errorInfo);
    }

    /**
     * 处理并回调响应数据
     */
    @Override
    public void onMessage(Message2 message) {
        QuoteListResponse basicQuote;
        if (!this.exchange.equalsIgnoreCase("")) {
            // Codes accepted by MarketCodeResolver.isAllowedCode get the full parse; all others
            // get the basic parse.
            if (MarketCodeResolver.getInstance().isAllowedCode(this.exchange) && !this.exchange.equals("")) {
                basicQuote = QuoteParser.parseFullQuote(this.ids, this.fieldIds, message.market);
            } else {
                basicQuote = QuoteParser.parseBasicQuote(this.ids, this.fieldIds, message.market);
            }
            // Only the first item is tested; a null or empty list skips the follow-up and is
            // delivered as parsed.
            if (basicQuote.quotes != null && basicQuote.quotes.size() > 0 && StockUtils.isOptionSecurity(basicQuote.quotes.get(0).market, basicQuote.quotes.get(0).type)) {
                QuoteItem quoteItem = basicQuote.quotes.get(0);
                // Returns without calling the listener; QuoteDetailCallback later delivers either
                // the enriched response or the error.
                this.requester.requestQuote(quoteItem.objectID, this.extra, this.ids, this.fieldIds, new QuoteDetailCallback(this, basicQuote));
                return;
            }
        } else {
            String type1 = message.key;
            if (type1 == null) {
                // A null key is reported as status -8 with no parsing attempted.
                this.requester.deliverStatus(this.listener, -8, "");
                return;
            } else if ("".equalsIgnoreCase(type1)) {
                basicQuote = QuoteParser.parseFullQuote(this.ids, this.fieldIds, message.market);
            } else {
                basicQuote = QuoteParser.parseBasicQuote(this.ids, this.fieldIds, message.market);
            }
        }
        this.listener.onSuccess(basicQuote);
    }
}
