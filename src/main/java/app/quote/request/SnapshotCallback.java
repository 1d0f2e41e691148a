/*
 * Parses a snapshot reply whose "snap" array holds values by position, naming each position from
 * the caller's field list or from QuoteFieldParser.shortFieldNames. Type "1" takes a trade path
 * that puts quantity and price units on a TradeQuoteItem and the other fields on a QuoteItem, then
 * delivers an EmptyResponse. Every other type builds one QuoteItem stamped with a date-time and
 * delivers it in a QuoteListResponse. Both paths deliver through QuoteRequest.deliverResult even
 * when parsing fails, and transport errors go through deliver.
 */
package app.quote.request;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.EmptyResponse;
import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.kline.StockUtils;
import app.quote.parse.QuoteFieldParser;
import app.quote.model.error.ErrorInfo;

public class SnapshotCallback extends ResultCallback {
    public final ResponseListener2 callback;
    public final QuoteRequest requester;
    public final String symbol;
    public final String type;
    public final String[] fields;

    @Override
    public void onMessage(Message2 msg) {
        // With no listener the reply is dropped without parsing.
        if (this.callback != null) {
            QuoteFieldParser parser = new QuoteFieldParser();
            // The market code taken from the symbol is set on every item built below.
            String code = StockUtils.getMarketCode(this.symbol);

            // type must be non-null here, and only the exact string "1" selects the trade path.
            if (type.equals("1")) {
                String data = msg.market;
                String[] names = this.fields;
                EmptyResponse response = new EmptyResponse();
                if (names == null || names.length == 0) {
                    names = QuoteFieldParser.shortFieldNames;
                }
                try {
                    JSONObject root = new JSONObject(data);
                    JSONArray values = root.optJSONArray("snap");
                    // A missing "snap" array makes values null, so length() throws and the outer
                    // catch skips all parsing. The response is still delivered.
                    int size = values.length();
                    ArrayList<TradeQuoteItem> items = new ArrayList<>();

                    TradeQuoteItem item = new TradeQuoteItem();
                    item.market = code;
                    QuoteItem quote = new QuoteItem();
                    quote.market = code;
                    for (int i = 0; i < size; i++) {

                        try {
                            // A field list shorter than "snap" throws here for the extra
                            // positions. The per-position catch skips just that position and the
                            // loop continues.
                            String field = names[i];

                            int index = -1;
                            // The hashCode switch followed by equals matches the two unit names.
                            // Any other name leaves index at -1 and goes to the generic field
                            // parser.
                            switch (field.hashCode()) {
                                case -2125712787:
                                    if (field.equals("priceUnit")) {
                                        index = 1;
                                    }
                                    break;
                                case 644069722:
                                    if (field.equals("qtyUnit")) {
                                        index = 0;
                                    }
                                    break;
                            }
                            switch (index) {
                                case 0:
                                    item.setQtyUnit(values.optString(i));
                                    break;
                                case 1:
                                    item.priceUnit = values.optString(i);
                                    break;
                                default:
                                    parser.parseItemField(values, quote, i, field);
                                    break;
                            }
                        } catch (Exception e) {
                        }
                    }
                    parser.normalizeItem(quote);
                    items.add(item);
                } catch (Exception e2) {

                }
                // Delivery happens here whether or not parsing succeeded.
                this.requester.deliverResult(this.callback, response);
                return;
            }
            String data = msg.market;
            // As in the trade path, without caller fields the short field list names each position.
            String[] names = this.fields;
            if (names == null || names.length == 0) {
                names = QuoteFieldParser.shortFieldNames;
            }
            QuoteListResponse response = new QuoteListResponse();
            // Empty data skips parsing and leaves quotes unset on the delivered response.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject root = new JSONObject(data);
                    JSONArray values = root.optJSONArray("snap");
                    int size = values.length();
                    ArrayList<QuoteItem> items = new ArrayList<>();
                    QuoteItem item = new QuoteItem();
                    // The date-time comes from the root object, not from the snap values.
                    item.datetime = parser.buildDateTime(root);
                    item.market = code;
                    for (int i = 0; i < size; i++) {

                        try {
                            parser.parseItemField(values, item, i, names[i]);
                        } catch (Exception e) {

                        }
                    }
                    parser.normalizeItem(item);
                    items.add(item);
                    // When parsing succeeds the list holds exactly one item.
                    response.quotes = items;
                } catch (Exception e) {

                }
            }
            this.requester.deliverResult(this.callback, response);
        }
    }

    public SnapshotCallback(QuoteRequest quoteRequest, ResponseListener2 listener, String symbol, String type, String[] fields) {
        this.requester = quoteRequest;
        this.callback = listener;
        this.symbol = symbol;
        this.type = type;
        this.fields = fields;
    }

    @Override
    public void handleResult(ErrorInfo err) {
        this.requester.deliver(this.callback, err);
    }
}
