/*
 * Turns a pushed market message into a list of detail rows and reports the outcome through the
 * loader given at construction. onMessage splits the message text on a separator and reads each
 * piece as a JSON object, making one DetailItem per piece. It then hands the response to the
 * loader's deliverResult together with the listener. handleResult sends error outcomes through the
 * same loader and listener, so both success and failure reach the caller in the same way.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.LevelListResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.kline.DecimalUtils;
import app.quote.model.DetailItem;
import app.quote.model.error.ErrorInfo;
import app.quote.parse.SeparatorConstants;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DetailCallback extends ResultCallback  {

    /**
     * Both outcomes are delivered through this loader rather than by calling the listener
     * directly.
     */
    public final DetailSender loader;
    /**
     * Symbol and param are passed on to the precision and volume helpers for every parsed row.
     */
    public final String symbol;
    public final String param;
    public final ResponseListener2 listener;

    public DetailCallback(DetailSender loader, String symbol, String param, ResponseListener2 listener) {
        super();
        this.loader = loader;
        this.symbol = symbol;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void onMessage(Message2 message) {
        final String content = message.market;
        final String args = symbol;
        final String parms = param;
        final LevelListResponse response = new LevelListResponse();

        // Null or empty content leaves response.levels null, but the response is still delivered
        // below, so listeners must accept a response with no list.
        if (!TextUtils.isEmpty(content)) {
            String[] res = content.split(SeparatorConstants.SEPARATOR_3);

            if (res.length > 0) {
                response.levels = new ArrayList<DetailItem>();

                JSONObject json;

                // One item is made for each separated piece, so the list length always equals the
                // number of pieces, including pieces that fail to parse.
                for (String ret : res) {
                    DetailItem item = new DetailItem();

                    // A piece that is not valid JSON, or a field that fails to decode or parse,
                    // stops filling only this item; the fields set before the failure are kept and
                    // the item is still added.
                    try {

                        json = new JSONObject(ret);

                        item.code = Base93.getDecodeNumber(json.optString(""));
                        DecimalUtils.DoPrecision(Base93.getDecodeNumber(json.optString("")), args, parms);
                        DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(json.optString("")), args, parms);
                        json.optString("");
                        item.time = String.format("", Long.parseLong(Base93.getDecodeNumber(json.optString(""))));
                    } catch (Exception e) {
                        // keep the partially filled item
                    }

                    response.levels.add(item);
                }
            }
        }

        ConcurrentHashMap<String, String> params = message.properties;
        String code = "";
        if (params != null) {
            code = params.get("params");
        }

        // Deliver the result
        loader.deliverResult(listener, response);
    }

    /**
     * Error outcomes take the loader's deliver path instead of deliverResult.
     */
    @Override
    public void handleResult(ErrorInfo error) {
        loader.deliver(listener, error);
    }
}
