package app.format;

import java.net.URLEncoder;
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

    /** The address with the parameters as its query (HttpsRequestThread). */
    public static String buildUrl(String url, Map params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            try {
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is always there
            }
        }
        return sb.substring(0, sb.length() - 1);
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
