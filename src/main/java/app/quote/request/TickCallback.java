/*
 * Turns a pushed message into a list of one-day chart points for one symbol. onMessage splits the
 * message text on a separator, reads each piece as a JSON object and fills one OneDayChartItem per
 * piece. It hands the response straight to the listener's onSuccess. Error outcomes instead go
 * through the TickSender's deliver, so the two paths reach the listener by different routes.
 */
package app.quote.request;

import app.callback.ItemListResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.kline.DecimalUtils;
import app.quote.core.model.OneDayChartItem;
import app.quote.model.error.ErrorInfo;
import app.quote.parse.SeparatorConstants;
import app.trade.args.CommonHelper;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TickCallback extends ResultCallback {

    /**
     * Used only for error delivery; successful responses bypass it.
     */
    public final TickSender loader;
    public final String symbol;
    public final String param;
    public final ResponseListener2 listener;


    public TickCallback(TickSender loader, String symbol, String param, ResponseListener2 listener) {
        super();
        this.loader = loader;
        this.symbol = symbol;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void onMessage(Message2 message) {
        // symbol must be non-null, because toLowerCase is called on it first; the derived code and
        // param go to the precision and volume helpers.
        final String CODE = CommonHelper.substringAfterIndex(symbol.toLowerCase().trim(), "", 1);
        final String content = message.market;
        final String parms = param;
        final ItemListResponse response = new ItemListResponse();

        // Empty or null content leaves response.items null, but onSuccess is still called.
        if (content != null && content.length() > 0) {
            String[] ret = content.split(SeparatorConstants.SEPARATOR_3);
            int length;

            if (ret != null && (length = ret.length) > 0) {
                response.items = new ArrayList<OneDayChartItem>();

                for (int i = 0; i < length; i++) {
                    OneDayChartItem item = new OneDayChartItem();
                    // Only JSONException is caught here. A NumberFormatException from
                    // Long.parseLong, or any other runtime exception, leaves onMessage without
                    // delivering a response.
                    try {
                        JSONObject json = new JSONObject(ret[i]);

                        item.avgPrice = DecimalUtils.DoPrecision(Base93.getDecodeNumber(json.optString("")), CODE, parms);
                        item.time = String.format("", Long.parseLong(Base93.getDecodeNumber(json.optString(""))));
                        item.setDate(json.optString(""));
                        item.price = DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(json.optString("")), CODE, parms);
                        item.trend = Base93.getDecodeNumber(json.optString(""));

                    } catch (JSONException e) {
                        // keep the partially filled item
                    }

                    // A partially filled item is still added, so the list length matches the
                    // number of pieces.
                    response.items.add(item);
                }
            }
        }

        ConcurrentHashMap<String, String> params = message.properties;
        String code = "";
        if (params != null) {
            code = params.get("params");
        }

        // Deliver the answer
        listener.onSuccess(response);
    }

    /**
     * Errors go through the loader rather than straight to the listener.
     */
    @Override
    public void handleResult(ErrorInfo error) {
        loader.deliver(listener, error);
    }
}
