/*
 * Turns a kline history reply into an OhlcFqResponse for the listener given by KlineRequest. The
 * body is parsed into a root whose "head" array names the columns and whose first "data" row holds
 * their values. The column named "Data" is handed to JsonListParser.parseData with the time format
 * chosen by KlineRequest. Transport errors go back through KlineRequest.deliverError.
 */
package app.quote.request;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.parse.history.JsonListParser;
import app.quote.model.error.ErrorInfo;

public class HistoryResponseHandler extends ResultCallback {
    public final ResponseListener2 callback;
    public final KlineRequest owner;
    public final String timeFormat;

    @Override
    public void onMessage(Message2 msg) {
        if (this.callback != null) {
            JsonListParser jsonListParser = new JsonListParser();
            String timeFormat = this.timeFormat;
            // A 12-character format is KlineRequest's minute format "yyyyMMddHHmm", and it is
            // widened here to include seconds. The 8-character day format is kept as it is.
            if (timeFormat.length() == 12) {
                timeFormat = "yyyyMMddHHmmss";
            }
            ResponseListener2 listener = this.callback;
            String data = msg.market;
            OhlcFqResponse response = new OhlcFqResponse();
            try {
                JSONObject root = jsonListParser.parse(data);
                if (root != null) {
                    JSONArray dataArray = root.optJSONArray("data");
                    // A null root, or missing or empty data, head or first row, each makes the
                    // listener receive null rather than an empty response.
                    if (dataArray == null || dataArray.length() == 0) {
                        response = null;
                    } else {
                        JSONArray headArray = root.optJSONArray("head");
                        if (headArray == null || headArray.length() == 0) {
                            response = null;
                        } else {
                            JSONArray values = dataArray.optJSONArray(0);
                            if (values == null || values.length() == 0) {
                                response = null;
                            } else {
                                // Head columns are scanned from last to first. Only "Data" is used
                                // and "Obj" is matched but ignored, so if "Data" appears twice the
                                // lowest position wins, because it is parsed last.
                                int i = headArray.length() - 1;
                                while (true) {
                                    if (i < 0) {
                                        break;
                                    }
                                    String field = headArray.optString(i);
                                    if (!TextUtils.isEmpty(field)) {
                                        int index = -1;
                                        switch (field.hashCode()) {
                                            case 79063:
                                                if (field.equals("Obj")) {
                                                    index = 0;
                                                }
                                                break;
                                            case 2122698:
                                                if (field.equals("Data")) {
                                                    index = 1;
                                                }
                                                break;
                                        }
                                        if (index == 1) {
                                            // parseData reads column i of the first data row and
                                            // is also given the raw message.
                                            response.ohlcItems = jsonListParser.parseData(timeFormat, null, values, i, msg);
                                        }
                                    }
                                    i--;
                                }
                            }
                        }
                    }
                } else {
                    response = null;
                }
            } catch (Exception e) {
            }
            listener.onSuccess(response);
        }
    }

    public HistoryResponseHandler(KlineRequest klineRequest, ResponseListener2 callback2, String timeFormat2) {
        this.owner = klineRequest;
        this.callback = callback2;
        this.timeFormat = timeFormat2;
    }

    @Override
    public void handleResult(ErrorInfo err) {
        this.owner.deliverError(this.callback, err);
    }
}
