/*
 * Turns a tick response into a StockDetailResponse of IntradayChartItem rows for one listener, and
 * routes errors to the owning QuoteRequester. Each row is a JSON array whose positions map, in
 * order, to time, price, volume, type, sign, openInterestDiff, openInterest and closeInterest.
 * Rows are read from last to first, so the items come out in the reverse of payload order. The
 * response symbol holds the begin and end values joined by a comma. onSuccess is called even when
 * parsing fails part way.
 */
package app.quote.request;

import android.text.TextUtils;

import app.quote.core.model.IntradayChartItem;
import app.quote.model.error.ErrorInfo;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.callback.ResponseListener2;
import app.callback.StockDetailResponse;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TickHandler extends ResultCallback {

    public final QuoteRequester requester;
    public final ResponseListener2 listener;
    /**
     * Code whose market code drives price scaling.
     */
    public final String symbol;
    public final String market;


    public TickHandler(QuoteRequester requester, ResponseListener2 listener, String symbol, String market) {
        this.requester = requester;
        this.listener = listener;
        this.symbol = symbol;
        this.market = market;
    }

    @Override
    public void onMessage(Message2 msg) {
        // Without a listener the message is not parsed.
        if (listener != null) {
            // Column names by position; a row longer than this array throws on order[j], and the
            // per-row catch absorbs it after the earlier columns were set.
            String[] order = {
                    "time", "price", "volume",
                    "type", "sign",
                    "openInterestDiff",
                    "openInterest", "closeInterest"};
            ResponseListener2 target = listener;
            final String code = symbol;
            String market = this.market;
            final StockDetailResponse response = new StockDetailResponse();
            try {
                // Invalid JSON throws here, and the outer catch leaves the response with no symbol
                // and no items.
                JSONObject object = new JSONObject(msg.market);
                JSONArray array = object.optJSONArray("");
                // E.g. begin 93000 and end 150000 give the symbol "93000,150000". If the array is
                // absent, array.length() then throws, so the listener gets a symbol but null
                // items.
                response.symbol = object.optString("begin") +","+object.optString("end");
                int i = array.length() - 1;
                response.items = new ArrayList<>();
                String stockType = StockUtils.getMarketCode(code);
                // Walks from the last row down to index 0. Each row adds one item even if reading
                // it failed, so items has one entry per row.
                for (; i >= 0; i--) {
                    IntradayChartItem item = new IntradayChartItem();
                    try {
                        JSONArray val = array.getJSONArray(i);
                        int l = val.length();
                        for (int j = 0; j < l; j++) {
                            String sval = val.optString(j);
                            String key = order[j];
                            switch (key) {
                                case "time":
                                    // 时间左补零到6位
                                    int diff = 0;
                                    // Time is left-padded with zeros to six characters: 93000
                                    // becomes 093000, an empty value becomes 000000, and six or
                                    // more characters stay unchanged.
                                    if (TextUtils.isEmpty(sval)) {
                                        diff = 6;
                                    } else if (sval.length() < 6) {
                                        diff = 6 - sval.length();
                                    }
                                    for (; diff > 0; diff--) {
                                        sval = new StringBuilder("0").append(sval).toString();
                                    }
                                    item.time = sval;
                                    break;
                                case "price":
                                    // Price text is rescaled using the market code of symbol and
                                    // this handler's market.
                                    sval = DecimalUtils.setScaleByFloatLimit(sval, stockType, market);
                                    item.price = sval;
                                    break;
                                case "volume":
                                    item.volume = sval;
                                    break;
                                case "sign":
                                    // sign goes through setSign instead of a plain field write.
                                    item.setSign(sval);
                                    break;
                                case "type":
                                    item.type = sval;
                                    break;
                                case "openInterestDiff":
                                    item.openInterestDiff = sval;
                                    break;
                                case "openInterest":
                                    item.openInterest = sval;
                                    break;
                                case "closeInterest":
                                    item.closeInterest = sval;
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                    response.items.add(item);
                }

                object.optString("code");
            } catch (Exception e) {}
            // Called on every path once a listener exists, with a response that may lack symbol or
            // items.
            target.onSuccess(response);
        }
    }

    @Override
    public void handleResult(ErrorInfo error) {
        // Errors are forwarded to the requester together with the listener.
        requester.deliver(listener, error);
    }

}
