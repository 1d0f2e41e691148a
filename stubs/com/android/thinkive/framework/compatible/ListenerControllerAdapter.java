package com.android.thinkive.framework.compatible;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Thinkive framework's ListenerControllerAdapter (com.android.thinkive.framework,
 * an SDK no registry serves): a ListenerController that keeps its scheduler and context; subclasses
 * attach their listeners in register.
 */
public class ListenerControllerAdapter implements ListenerController {
    public TaskScheduler taskScheduler;
    public Context context;

    @Override
    public void setTaskScheduler(TaskScheduler scheduler) {
        this.taskScheduler = scheduler;
    }

    @Override
    public void register(int id, View view) {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public TaskScheduler getTaskScheduler() {
        return taskScheduler;
    }
}
