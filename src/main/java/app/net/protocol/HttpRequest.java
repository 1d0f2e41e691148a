package app.net.protocol;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class HttpRequest extends MapRequest {
    public HttpEntity entity;
    public Map<String, String> headers = new HashMap<String, String>();
}
