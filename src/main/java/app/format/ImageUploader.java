/*
 * Sends a picture file as one raw image/jpeg POST body and reads the whole reply as UTF-8 text;
 * requestUpload blocks until the reply is read or a timeout fires.
 */
package app.format;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one picture file to an address and hands the answer ({"rs":..,"redirect":..}) to its
 * listener (ImageUploadTask).
 */
public class ImageUploader {
    public final Context context;
    public final String url;
    public final MenuHelper.ItemCache listener;
    public ProgressDialog progressDialog;

    public ImageUploader(Context context, String url, MenuHelper.ItemCache listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    /** Posts the file's bytes; the server's text, or "" when it fails. */
    public String requestUpload(String path) {
        // Declared outside the try so finally can disconnect it even when opening the file or the
        // connection fails.
        HttpURLConnection conn = null;
        try (InputStream in = new FileInputStream(path)) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 15 s and each read may take 60 s, so a stalled server ends in
            // the catch and yields "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = conn.getOutputStream()) {
                copy(in, out);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream reply = conn.getInputStream()) {
                copy(reply, body);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any failure returns the empty string rather than an exception, including a missing
            // file or an HTTP error status, whose getInputStream throws.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream and never 0 for a non-empty buffer, so testing > 0 ends
        // the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
