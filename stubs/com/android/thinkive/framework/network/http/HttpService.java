package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Thinkive framework's HttpService (com.android.thinkive.framework, an SDK no registry
 * serves): HTTP POST requests through Volley whose answers are JSON objects: form
 * parameters (jsonRequest) or a multipart body of files and fields (multiPartRequest). Failures
 * reach the listener as Volley errors.
 */
public class HttpService {
    private static final HttpService INSTANCE = new HttpService();
    public RequestQueue queue;

    public static HttpService getInstance() {
        return INSTANCE;
    }

    public synchronized RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(ThinkiveInitializer.getInstance().getContext());
        }
        return queue;
    }

    public void jsonRequest(String url, final HashMap<String, String> params, int timeoutMs, int retries,
            final ResponseListener<JSONObject> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                listener.onResponse(new JSONObject(response));
            } catch (JSONException e) {
                listener.onErrorResponse(new ParseError(e));
            }
        }, listener::onErrorResponse) {
            @Override
            protected Map<String, String> getParams() {
                return params == null ? new HashMap<String, String>() : params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries, 1f));
        queue().add(request);
    }

    public void multiPartRequest(String url, Map<String, FileBody> files, Map<String, String> fields, int timeoutMs,
            int retries, final ResponseListener<JSONObject> listener) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (files != null) {
            for (Map.Entry<String, FileBody> file : files.entrySet()) {
                builder.addPart(file.getKey(), file.getValue());
            }
        }
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                builder.addTextBody(field.getKey(), field.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8));
            }
        }
        final HttpEntity entity = builder.build();
        Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, url, listener::onErrorResponse) {
            @Override
            public String getBodyContentType() {
                return entity.getContentType().getValue();
            }

            @Override
            public byte[] getBody() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    entity.writeTo(out);
                } catch (IOException e) {
                    return new byte[0];
                }
                return out.toByteArray();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                listener.onResponse(response);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries, 1f));
        queue().add(request);
    }
}
