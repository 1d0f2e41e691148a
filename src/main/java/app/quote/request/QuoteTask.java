/*
 * Carries one quote request's code, item, index and listener, and forwards the reply to its
 * QuoteChartLoader. Messages go to handleQuoteResponse with that context, and errors go to deliver
 * with the same listener.
 */
package app.quote.request;

import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import com.drateto.core.QuoteItem;

public class QuoteTask extends ResultCallback{
    public final String code;
    public final QuoteItem item;
    public final int index;
    public final QuoteChartLoader owner;
    public final ResponseListener2 listener;

    @Override
    public void onMessage(Message2 msg) {
       // All four stored values go back unchanged along with the message.
       owner.handleQuoteResponse(msg, code, item, index, listener);
    }

    public QuoteTask(QuoteChartLoader owner, String code, QuoteItem item, int index, ResponseListener2 listener) {
        this.owner = owner;
        this.code = code;
        this.item = item;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void handleResult(ErrorInfo error) {
        owner.deliver(listener,error);
    }
}
