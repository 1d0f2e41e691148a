package com.melnero.gpad.util;

import android.util.Log;

public class LogUtil {
    /** Logs where it is called from (class, method and line), for tracing the pad screens' steps. */
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("gpad", caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
