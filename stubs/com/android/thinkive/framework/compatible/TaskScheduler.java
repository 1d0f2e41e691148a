package com.android.thinkive.framework.compatible;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Thinkive framework's TaskScheduler (com.android.thinkive.framework, an SDK no
 * registry serves): runs each SchedulerCallBack on a worker thread with a MessageAction bound to the
 * main thread.
 */
public class TaskScheduler {
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void start(final CallBack.SchedulerCallBack callBack) {
        final MessageAction action = new MessageAction(mainHandler);
        executor.execute(() -> callBack.handler(action));
    }
}
