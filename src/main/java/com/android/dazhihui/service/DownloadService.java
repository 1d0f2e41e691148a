/*
 * Runs the update download off the main thread. startDownload clears the cancel flag and starts
 * the service with the url and version. onStartCommand names the target file after the version and
 * runs download on a new thread, and that start id is stopped when the thread ends.
 */
package com.android.dazhihui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app update (BulletScreen's update screen) into the app's files; cancelRequested
 * stops a download under way.
 */
public class DownloadService extends Service {
    /**
     * Volatile so the download thread sees a set made elsewhere; it is checked once per block of
     * up to 8192 bytes.
     */
    public static volatile boolean cancelRequested;

    /** Starts the download of url; false when there is none to download. */
    public static boolean startDownload(Context context, String url, boolean notify, boolean install, boolean silent,
                                        String version, String content) {
        // A null or empty url starts nothing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Cleared here so a cancel left from an earlier download cannot stop this one.
        cancelRequested = false;
        context.startService(new Intent(context, DownloadService.class).putExtra("url", url).putExtra("version", version));
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        // A start without a url, including a null intent, stops at once.
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Version "5.2" gives update_5.2.apk; a null version gives update_null.apk.
        File target = new File(getFilesDir(), "update_" + intent.getStringExtra("version") + ".apk");
        new Thread(() -> {
            download(url, target);
            // stopSelf with this id stops the service only if no later start came in meanwhile.
            stopSelf(startId);
        }, "update-download").start();
        return START_NOT_STICKY;
    }

    /** Whether the whole file came; a cancelled or failed download leaves no file. */
    static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                // The loop ends when read returns 0 or -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancelRequested) {
                        throw new java.io.IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure, the cancel included, removes the partial file; the streams are already
            // closed by then.
            target.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
