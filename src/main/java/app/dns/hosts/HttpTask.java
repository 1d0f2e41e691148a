/*
 * Performs one HTTP POST described by a RequestConfig on a background thread and reports the
 * outcome through the config's listener. run builds the URL and a Message2 from the config, then
 * holds a CountLimiter slot keyed by the base URL while the request is in flight. It configures
 * TLS, request settings and the body, in that order, before reading the status. Status 200 goes
 * through readHeaders and readResponse to onArrived, while other statuses go to handleStatus.
 * Exceptions are mapped to negative codes and reported through notifyError.
 */
package app.dns.hosts;

import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import app.cache2.DeviceInfo;
import app.cache2.logging.RequestLogger;
import app.format.DensityUtil;
import app.quote.kline.CountLimiter;
import app.quote.kline.StockUtils;

public class HttpTask implements Runnable {

    public RequestConfig config;

    public HttpTask(RequestConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // This sets a JVM-wide property, so it affects every HttpURLConnection in the process, not
        // only this one.
        System.setProperty("http.keepAlive", config.keepAlive ? "true" : "false");
        String url;
        // Only the /logs/ path gets DeviceInfo.deviceKey appended as an extra path segment.
        if (config.path.equals("/logs/")) {
            url = config.baseUrl + config.path + DeviceInfo.deviceKey;
        } else {
            url = config.baseUrl + config.path;
        }

        final Message2 message = new Message2();
        message.name = this.toString();
        message.callback = config.callbackInfo;
        message.path = config.path;
        message.channel = config.channel;
        message.permission = config.permission;
        message.market = config.market;
        message.extra = config.extra;

        // The limiter key is baseUrl with every occurrence of urlPrefix removed, interned so that
        // equal keys are the same String instance. With an empty baseUrl, message.key keeps its
        // initial value.
        if (!TextUtils.isEmpty(config.baseUrl))
            message.key = config.baseUrl.replace("" + config.urlPrefix, "").intern();


        // This acquire is paired with the release in the finally block, so the slot is freed on
        // success, on an HTTP error status and on an exception.
        CountLimiter.acquire(message.key);

        RequestLogger.log(config.params, url);

        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            // Order matters: TLS and request settings must be applied before writeRequestBody,
            // because getOutputStream connects and a connected HttpURLConnection rejects further
            // setup.
            applySsl(connection);
            applyRequestSettings(connection);
            writeRequestBody(connection);
            int code = connection.getResponseCode();
            if (code == 200) {
                message.type = code;
                readHeaders(connection, message);
                readResponse(message, url, connection);
            } else {
                handleStatus(code, message);
            }
        } catch (Exception e) {
            int errCode;
            String errMsg = "";
            // SocketTimeoutException, ConnectException, MalformedURLException and
            // ProtocolException are all IOException subclasses, so they are tested before the
            // generic IOException branch. errMsg stays empty except in the URL/protocol case.
            if (e instanceof MalformedURLException || e instanceof ProtocolException) {
                errMsg = "无法连结到主机";
                errCode = -1002;
            } else if (e instanceof SocketTimeoutException) {
                errCode = -1001;
            } else if (e instanceof ConnectException) {
                errCode = -1007;
            } else if (e instanceof NullPointerException) {
                errCode = -6;
            } else if (e instanceof IOException) {
                errCode = -1004;
            } else {
                errCode = -1;
            }
            notifyError(errCode, errMsg, message);
        } finally {
            // With keep-alive on, the connection is left open so the HTTP stack can reuse it.
            if (!config.keepAlive && connection != null) {
                connection.disconnect();
            }
            CountLimiter.release(message.key);
        }

    }

    public final void handleStatus(int code, final Message2 message) {
        // Only 404 and one 400 case reach onArrived. A 400 falls through when
        // StockUtils.isFuturesCode2(permission) is true, and message.type is not set here in that
        // case. Any other 400, along with 307, 401, 500, 502 and every other code, goes to
        // notifyError.
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            message.type = HttpURLConnection.HTTP_NOT_FOUND;
        } else {
            if (code == 307) {
                notifyError(code, "超过最大连线数", message);
                return;
            } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                notifyError(code, "", message);
                return;
            } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                notifyError(code, "", message);
                return;
            } else if (code == HttpURLConnection.HTTP_BAD_GATEWAY) {
                notifyError(code, "", message);
                return;
            } else if (code != HttpURLConnection.HTTP_BAD_REQUEST || !StockUtils.isFuturesCode2(config.permission)) {
                notifyError(code, "", message);
                return;
            }
        }
        config.listener.onArrived(message);
    }


    /**
     * The text goes into message.code and the numeric code into message.type. Failures are
     * reported through onDelivered rather than onArrived.
     */
    public final void notifyError(int code, String msg, final Message2 message) {
        message.type = code;
        message.code = msg;
        config.listener.onDelivered(message);
    }

    public final void writeRequestBody(HttpURLConnection connection) {
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(connection.getOutputStream());
            // Priority 0 sends customHeaders as key=value pairs joined by '&', in enumeration
            // order; for example {a=1, b=2} becomes a=1&b=2. Any other priority sends config.body
            // bytes as they are.
            if (config.priority == 0) {
                StringBuilder builder = new StringBuilder();
                final Enumeration<String> keys = config.customHeaders.keys();

                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    String val = config.customHeaders.get(key);
                    builder.append(key).append("=").append(val).append("&");
                }
                // Drops the trailing '&'. With no entries the length would become -1, which
                // throws; the catch swallows it, so nothing is written.
                builder.setLength(builder.length() - 1);

                os.write(builder.toString().getBytes("UTF-8"));
            } else {
                os.write(config.body);
            }
            os.flush();

        } catch (Exception e) {
            // Write failures are not reported from here; run goes on to getResponseCode
            // regardless.
            return;
        } finally {
            closeAll(os);
        }
    }

    public final void readHeaders(final HttpURLConnection connection, final Message2 message) {
        // Keeps only the first value of each header under a lower-cased name, so lookups in
        // message.properties must use lower case. Entries with a null or empty name, such as the
        // status line, are skipped.
        Map<String, List<String>> tempHeaders = connection.getHeaderFields();
        if (tempHeaders != null) {
            for (Map.Entry<String, List<String>> entry : tempHeaders.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key) && entry.getValue() != null && entry.getValue().size() > 0) {
                    message.properties.put(key.toLowerCase(), entry.getValue().get(0));
                }
            }
            if (DeviceInfo.deprecatedFlag) {
                String cookie = message.properties.get("");
                if (cookie != null) {
                    String signature = connection.getURL().getProtocol() + "://" + connection.getURL().getAuthority() + "/";
                    DeviceInfo.extras.putString(signature, cookie);
                }
            }
        }
    }

    public final void readResponse(Message2 message, final String url, final HttpURLConnection connection) throws IOException {

        InputStream is = null;
        BufferedInputStream bis = null;
        GZIPInputStream gis = null;

        String contentEncoding = connection.getContentEncoding();
        byte[] buffer = new byte[1024];
        int len = 0;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        is = connection.getInputStream();

        try {
            // Only gzip is decoded. Any other encoding is copied as received, 1024 bytes at a
            // time.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                gis = new GZIPInputStream(is, 8 * 1024);
                while ((len = gis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }

            } else {
                bis = new BufferedInputStream(is);
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }

            }

        } catch (Exception e) {
            // a failed read keeps whatever was read so far
        } finally {
            // Closing the wrapping stream also closes the connection's input stream. Closing bos
            // does not clear its contents, so they stay readable below.
            closeAll(gis, bis, bos);
        }

        // Type 2 stores the body decoded as UTF-8 in message.market, replacing the market copied
        // from the config. Type 3 stores the raw bytes in payload. Any other type delivers the
        // message without a body.
        if (2 == config.responseType) {
            message.market = bos.toString("UTF-8");
            if (url.contains("/")) {
                String[] apis = url.split("/");
                if (apis != null && apis.length > 0) {
                    String api = apis[apis.length - 1];
                }
            }
            connection.getResponseCode();
            String baseUrl = config.baseUrl;

        } else if (3 == config.responseType) {
            message.payload = bos.toByteArray();
        }
        config.listener.onArrived(message);
    }

    /**
     * Closes the arguments in order and skips nulls. The first IOException stops the loop, leaving
     * the later closeables unclosed.
     */
    public final void closeAll(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
        }
    }

    public final void applyRequestSettings(HttpURLConnection connection) throws ProtocolException {
        if (config.params != null) {
            for (int i = 0; i < config.params.length; i++) {
                // Each params row is a [name, value] pair. setRequestProperty replaces earlier
                // values, so a later row with the same name wins, and the Accept-Encoding below
                // overrides any row that sets it.
                connection.setRequestProperty(config.params[i][0], config.params[i][1]);
            }
        }
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.setDoInput(true);
        // setDoOutput is required for writeRequestBody to get an output stream. Both timeouts are
        // 5 seconds.
        connection.setDoOutput(true);
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(5 * 1000);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        // Priority 1 labels the raw body as multipart/form-data. The form text sent for priority 0
        // gets no explicit Content-type here.
        if (1 == config.priority) {
            connection.setRequestProperty("Content-type", "multipart/form-data");
        }
    }

    public final void applySsl(HttpURLConnection connection) {
        // Plain HTTP connections, and a null SSL context, leave the platform defaults in place.
        if (connection instanceof HttpsURLConnection) {
            SSLContext sslContext = DensityUtil.createSslContext();
            if (sslContext != null) {
                final String host = DensityUtil.extractHost(this.config.baseUrl);
                HttpsURLConnection conn = (HttpsURLConnection) connection;
                conn.setSSLSocketFactory(sslContext.getSocketFactory());
                conn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hostnames accepted by DensityUtil.verifyHost against the base URL's host
                        // pass; every other hostname is checked by the platform's default
                        // verifier.
                        if (DensityUtil.verifyHost(hostname, host)) {
                            return true;
                        }
                        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        return defaultVerifier.verify(hostname, session);
                    }
                });
            }
        }
    }

}
