package com.android.dazhihui.ui.model;

import android.content.Context;
import android.util.Log;

/**
 * The app's handler of uncaught exceptions: the crash is logged under the package's name with the
 * thread it happened on, then handed to the handler installed before this one, which ends the
 * process as Android does.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final String tag;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.tag = context.getPackageName();
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e(tag, "uncaught exception in " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
