/*
 * Thread that sends one HTTPS request to a URL built by NetUtil from the base address and
 * parameter map, using NetUtil's SSL context, and passes the response text to a Callback. The URL,
 * parameters, headers and method are fixed at construction, and the work happens when the thread
 * runs. On status 200 it reads the body. On the normal path and in both catch blocks, the input
 * stream is closed and the connection disconnected.
 */
package app.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import app.strategy.callback.Callback;

public final class HttpsRequestThread extends Thread {
    public final String urlStr;
    public final Map params;
    public final Map headers;
    public final String requestMethodStr;
    public final Callback callback;

    public HttpsRequestThread(String urlStr, Map params, Map headers, String requestMethodStr, Callback cb) {
        this.urlStr = urlStr;
        this.params = params;
        this.headers = headers;
        this.requestMethodStr = requestMethodStr;
        this.callback = cb;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because the thread was created without a Runnable target.
        super.run();
        InputStream in = null;
        HttpsURLConnection conn = null;
        try {
            SSLSocketFactory ssf3 = NetUtil.getSslContext().getSocketFactory();
            conn = (HttpsURLConnection) new URL(NetUtil.buildUrl(this.urlStr, this.params)).openConnection();
            // The verifier only defers to the platform default verifier, so host checks match
            // those of an unconfigured connection.
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            conn.setSSLSocketFactory(ssf3);
            // Both the connect and the read time out after 5 seconds, and a timeout surfaces as an
            // exception handled below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Caller headers are set first, so the fixed Content-Type set after them replaces a
            // caller value under the same name.
            if (this.headers != null && !this.headers.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                    conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
            }
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("contentType", "application/json;charset=UTF-8");
            conn.setRequestMethod(this.requestMethodStr);
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Only 200 reads the body, decoded as UTF-8 and joined line by line without
            // separators; any other code delivers an empty string when a callback exists.
            if (responseCode == 200) {
                in = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                while (true) {
                    String line = rd.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                if (this.callback != null) {
                    this.callback.deliver(buffer.toString());
                }
            } else if (this.callback != null) {
                conn.getRequestMethod();
                conn.getResponseMessage();
                this.callback.deliver("");
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            conn.disconnect();
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
    }
}
