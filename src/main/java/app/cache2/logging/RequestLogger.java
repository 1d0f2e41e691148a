package app.cache2.logging;

import android.util.Log;

import app.quote.sdk.auth.DebugConfig;

/**
 * Writes each HTTP request's url and parameters to the debug log while debug mode is on.
 */
public class RequestLogger {
    public static final String TAG = "RequestLogger";

    public static void log(String[][] params, String url) {
        if (!DebugConfig.isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        if (params != null) {
            for (String[] param : params) {
                if (param != null && param.length > 1) {
                    sb.append(' ').append(param[0]).append('=').append(param[1]);
                }
            }
        }
        Log.d(TAG, sb.toString());
    }
}
