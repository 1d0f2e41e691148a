package app.dns.hosts;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A quote request sent as a GET: the request's parameters go in the query string, the reply is
 * read and delivered by HttpTask's own steps. The quote manager keeps it while it waits, may send
 * it again after changing request.baseUrl, and sets cancelled to drop it before or while it runs.
 */
public class HttpGetTask extends HttpTask {
    public final RequestConfig request;
    public volatile boolean cancelled;

    public HttpGetTask(RequestConfig request) {
        super(request);
        this.request = request;
    }

    /** The address with the parameters appended as name=value pairs. */
    public String url() throws IOException {
        StringBuilder url = new StringBuilder(request.baseUrl).append(request.path);
        if (request.params != null) {
            for (int i = 0; i < request.params.length; i++) {
                url.append(i == 0 ? '?' : '&').append(URLEncoder.encode(request.params[i][0], "UTF-8"))
                        .append('=').append(URLEncoder.encode(request.params[i][1], "UTF-8"));
            }
        }
        return url.toString();
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        Message2 message = new Message2();
        message.name = toString();
        message.callback = request.callbackInfo;
        message.path = request.path;
        message.channel = request.channel;
        message.permission = request.permission;
        message.market = request.market;
        message.extra = request.extra;
        HttpURLConnection connection = null;
        try {
            String url = url();
            connection = (HttpURLConnection) new URL(url).openConnection();
            applySsl(connection);
            connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (cancelled) {
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                message.type = code;
                readHeaders(connection, message);
                readResponse(message, url, connection);
            } else {
                handleStatus(code, message);
            }
        } catch (SocketTimeoutException e) {
            notifyError(-1001, "", message);
        } catch (IOException e) {
            notifyError(-1004, "", message);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
