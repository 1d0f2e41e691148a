package app.format;

import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import base.util.SslContexts;

import org.json.JSONObject;

/**
 * Request bodies: signed parameter entries as one JSON object.
 */
public class NetUtil {

    /** The TLS context the JSON posts go out with (PostJsonThread). */
    public static SSLContext getSslContext() throws GeneralSecurityException {
        return SslContexts.getSslContext();
    }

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
