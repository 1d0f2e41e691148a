package lib.net.http;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the HTTP client of the app's bundled websocket client: connectWebSocket opens a
 * ws:// or wss:// URL on a background thread, makes the websocket handshake and reports the
 * result (the error or the open PushSocket, and the HTTP status) to the callback.
 */
public class HttpClient2 {

    public interface HttpCallback {
        void onComplete(Exception e, PushChannel webSocket, int responseCode);
    }

    public static HttpClient2 defaultClient;
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int TIMEOUT_MILLIS = 15000;

    public final Context context;

    public HttpClient2(Context context) {
        this.context = context;
    }

    public void connectWebSocket(final String url, final String protocol, final HttpCallback callback) {
        Thread connector = new Thread(new Runnable() {
            @Override
            public void run() {
                int[] status = new int[1];
                PushSocket socket = null;
                Exception error = null;
                try {
                    socket = open(url, protocol, status);
                } catch (Exception e) {
                    error = e;
                }
                if (callback != null) {
                    callback.onComplete(error, socket, status[0]);
                }
            }
        }, "HttpClient2");
        connector.setDaemon(true);
        connector.start();
    }

    private static PushSocket open(String url, String protocol, int[] status) throws IOException {
        URI uri = URI.create(url);
        boolean secure = "wss".equalsIgnoreCase(uri.getScheme());
        int port = uri.getPort() != -1 ? uri.getPort() : (secure ? 443 : 80);
        Socket socket = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
        socket.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MILLIS);
        socket.setSoTimeout(0);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        String key = Base64.encodeToString(nonce, Base64.NO_WRAP);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            path += "?" + uri.getRawQuery();
        }
        StringBuilder request = new StringBuilder();
        request.append("GET ").append(path).append(" HTTP/1.1\r\n")
                .append("Host: ").append(uri.getHost()).append(uri.getPort() != -1 ? ":" + port : "").append("\r\n")
                .append("Upgrade: websocket\r\nConnection: Upgrade\r\n")
                .append("Sec-WebSocket-Key: ").append(key).append("\r\n")
                .append("Sec-WebSocket-Version: 13\r\n");
        if (protocol != null) {
            request.append("Sec-WebSocket-Protocol: ").append(protocol).append("\r\n");
        }
        request.append("\r\n");
        out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();

        String statusLine = readLine(in);
        String[] parts = statusLine.split(" ");
        status[0] = parts.length > 1 ? parseInt(parts[1]) : 0;
        String accept = null;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("sec-websocket-accept")) {
                accept = line.substring(colon + 1).trim();
            }
        }
        if (status[0] != 101 || !expectedAccept(key).equals(accept)) {
            socket.close();
            throw new IOException("websocket handshake refused: " + statusLine);
        }
        PushSocket pushSocket = new PushSocket(socket, in, out);
        pushSocket.start();
        return pushSocket;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String expectedAccept(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            throw new IOException("connection closed during handshake");
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
