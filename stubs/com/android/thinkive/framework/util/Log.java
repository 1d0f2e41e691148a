package com.android.thinkive.framework.util;

/**
 * Stand-in for the Thinkive framework's Log (com.android.thinkive.framework, an SDK no registry
 * serves): the framework's logging, to Android's log under the tag "thinkive".
 */
public class Log {
    public static final String TAG = "thinkive";

    public static void d(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message, Throwable error) {
        android.util.Log.d(TAG, String.valueOf(message), error);
    }

    public static void i(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
