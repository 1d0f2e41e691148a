package com.android.thinkive.framework.compatible;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Thinkive framework's ListenerController (com.android.thinkive.framework, an SDK
 * no registry serves): a screen's listener object, registered per view with the screen's scheduler
 * and context.
 */
public interface ListenerController {
    void setTaskScheduler(TaskScheduler scheduler);

    void register(int id, View view);

    void setContext(Context context);
}
