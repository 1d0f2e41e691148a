package app.quote.core.parser.json;

import android.text.TextUtils;

import app.dns.hosts.Message2;
import app.quote.core.model.IntradayChartItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads a JSON list answer: the answer object, and its rows as intraday items, each row's
 * values taken by the column names of head.
 */
public class JsonListParser {

    /** The answer as a JSON object; null when the text is empty or not an object. */
    public JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * One item per row of data; a row's value under a column named like an item field (code,
     * date, time, price, avgPrice, volume, amount) goes to that field. Rows without a code take
     * the message's code.
     */
    public void parseRows(List<IntradayChartItem> items, JSONArray data, JSONArray head, Message2 msg) {
        for (int i = 0; i < data.length(); i++) {
            JSONArray row = data.optJSONArray(i);
            if (row == null) {
                continue;
            }
            IntradayChartItem item = new IntradayChartItem();
            for (int j = 0; j < head.length() && j < row.length(); j++) {
                String value = row.optString(j);
                switch (head.optString(j)) {
                    case "code":
                        item.code = value;
                        break;
                    case "date":
                        item.setDate(value);
                        break;
                    case "time":
                        item.time = value;
                        break;
                    case "price":
                        item.price = value;
                        break;
                    case "avgPrice":
                        item.avgPrice = value;
                        break;
                    case "volume":
                        item.volume = value;
                        break;
                    case "amount":
                        item.amount = value;
                        break;
                    default:
                        break;
                }
            }
            if (item.code == null && msg != null) {
                item.code = msg.code;
            }
            items.add(item);
        }
    }
}
