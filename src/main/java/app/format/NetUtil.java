package app.format;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request bodies: signed parameter entries as one JSON object.
 */
public class NetUtil {

    public static String toJson(List body) {
        JSONObject json = new JSONObject();
        if (body != null) {
            for (Object o : body) {
                Map.Entry entry = (Map.Entry) o;
                try {
                    json.put(String.valueOf(entry.getKey()), entry.getValue());
                } catch (Exception e) {
                    // values are strings here, which JSONObject always takes
                }
            }
        }
        return json.toString();
    }
}
