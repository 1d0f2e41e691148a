/*
 * Runnable that POSTs a list serialized to JSON by NetUtil.toJson and returns the response text
 * through StringCallback. It configures the connection, writes the body and reads the reply, and
 * the finally block always closes the input stream and disconnects.
 */
package app.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonPostTask implements Runnable {
    public final StringCallback callback;
    public final List body;
    public final Map headers;
    public final String url;

    public JsonPostTask(String url, Map headers, List body, StringCallback callback) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts of 25 seconds each, much longer than the 5 seconds
            // HttpsRequestThread uses.
            conn.setConnectTimeout(25000);
            conn.setReadTimeout(25000);
            conn.setRequestMethod("POST");
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
            }
            // Set after the caller headers, so these values replace caller entries of the same
            // name.
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("contentType", "application/json;charset=UTF-8");
            // Output and input must be enabled before connect, because request settings cannot
            // change once the connection is open.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();
            OutputStream os = conn.getOutputStream();
            os.write(NetUtil.toJson(body).getBytes("UTF-8"));
            os.flush();
            os.close();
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
            if (callback != null) {
                callback.onResult(buffer.toString());
            }
        } catch (Exception e2) {
            if (callback != null) {
                callback.onResult("");
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
