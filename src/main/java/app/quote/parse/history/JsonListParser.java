package app.quote.parse.history;

import app.dns.hosts.Message2;
import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a history (K-line) JSON answer: the answer object, and the bars of its "Data" column as
 * OHLC items.
 */
public class JsonListParser {
    /** A bar's values in the order the history answer gives them. */
    public static final String[] FIELDS = {"datetime", "open", "high", "low", "close", "volume", "amount"};

    /** The answer as a JSON object; null when the text is empty or not an object. */
    public JSONObject parse(String text) {
        return new app.quote.core.parser.json.JsonListParser().parseObject(text);
    }

    /**
     * One item per bar of the row's cell at column (an array of bars, each an array of values in
     * fields' order, FIELDS when null); a bar's time is cut to the length of timeFormat.
     */
    public CopyOnWriteArrayList<OHLCItem> parseData(String timeFormat, String[] fields, JSONArray row, int column, Message2 msg) {
        String[] names = fields != null ? fields : FIELDS;
        CopyOnWriteArrayList<OHLCItem> items = new CopyOnWriteArrayList<>();
        JSONArray bars = row.optJSONArray(column);
        if (bars == null) {
            return items;
        }
        for (int i = 0; i < bars.length(); i++) {
            JSONArray bar = bars.optJSONArray(i);
            if (bar == null) {
                continue;
            }
            OHLCItem item = new OHLCItem();
            for (int j = 0; j < names.length && j < bar.length(); j++) {
                String value = bar.optString(j);
                switch (names[j]) {
                    case "datetime":
                        item.date = value.length() > timeFormat.length() ? value.substring(0, timeFormat.length()) : value;
                        break;
                    case "open":
                        item.open = value;
                        break;
                    case "high":
                        item.high = value;
                        break;
                    case "low":
                        item.low = value;
                        break;
                    case "close":
                        item.close = value;
                        break;
                    case "volume":
                        item.volume = value;
                        break;
                    case "amount":
                        item.average = value;
                        break;
                    default:
                        break;
                }
            }
            items.add(item);
        }
        return items;
    }
}
