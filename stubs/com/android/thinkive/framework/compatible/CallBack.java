package com.android.thinkive.framework.compatible;

import android.os.Bundle;

/**
 * Stand-in for the Thinkive framework's CallBack (com.android.thinkive.framework, an SDK no registry
 * serves): a SchedulerCallBack is work a TaskScheduler runs off the main thread; a MessageCallBack
 * is told, on the main thread, the outcome that work hands to its MessageAction.
 */
public interface CallBack {
    interface SchedulerCallBack {
        void handler(MessageAction action);
    }

    interface MessageCallBack {
        void handler(int what, Bundle data);
    }
}
