package app.net.protocol;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class HttpRequest extends MapRequest {
    public HttpEntity entity;
    public Map<String, String> headers = new HashMap<String, String>();
    /** The address the request goes to; the label when not set. */
    public String url;

    @Override
    public String address() {
        return url != null ? url : label;
    }
}
