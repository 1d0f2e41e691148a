package app.quote.chart;

import android.os.Message;

import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.quote.core.model.QuoteRecord;
import app.quote.parse.SeparatorConstants;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One link of the push handler chain CommandRegistry builds: a push whose type is this handler's
 * handlerType is handled here, any other goes to next.
 */
public abstract class ChainedHandler {
    public final int handlerType;
    public ChainedHandler next;
    /**
     * The subscribed quotes by topic, read again from the chart subscriptions on each push.
     */
    public ConcurrentHashMap<String, QuoteRecord> quoteCache;

    public ChainedHandler(int handlerType) {
        this.handlerType = handlerType;
    }

    public abstract void handle(String topic, String payload, int type);

    public ConcurrentHashMap<String, QuoteRecord> createCache() {
        return ChartSubscriptionManager.getInstance().subscriptions;
    }

    /**
     * The key / value pairs of one pushed row: pairs are separated by SEPARATOR_3, key and value
     * by SEPARATOR_2, as KeyValueParser reads them. A pair without a value is skipped.
     */
    public static HashMap<String, String> parseFields(String row) {
        HashMap<String, String> fields = new HashMap<>();
        if (row == null || row.length() == 0) {
            return fields;
        }
        for (String pair : row.split(SeparatorConstants.SEPARATOR_3)) {
            String[] kv = pair.split(SeparatorConstants.SEPARATOR_2, 2);
            if (kv.length == 2) {
                fields.put(kv[0], kv[1]);
            }
        }
        return fields;
    }

    /**
     * Posts result to QuoteManager's push handler, which hands it to the listeners registered for
     * what.
     */
    public void dispatch(int what, Object result) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = result;
        QuoteManager.getInstance().pushHandler.sendMessage(message);
    }
}
