package app.stock.redpoint;

import app.core.main.ui.support.avatar.BaseTask;
import app.format.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls each address it is given with a plain GET (an advert's click-tracking addresses) and
 * returns the last reply's body, or null when a call fails. Addresses go through
 * AppConfig.resolveUrl, so a run can point them at another host.
 */
public class HttpGetTask extends BaseTask<String, String, String> {

    @Override
    protected String doInBackground(String... urls) {
        String body = null;
        for (String url : urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(AppConfig.resolveUrl(url)).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("GET");
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    body = null;
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                body = out.toString("UTF-8");
            } catch (Exception e) {
                body = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return body;
    }
}
