package com.android.thinkive.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.framework.compatible.TaskScheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the Thinkive framework's ThinkiveInitializer (com.android.thinkive.framework, an SDK
 * no registry serves): the framework's shared state, namely the application context (given to
 * initialize, or else the running application), a main-thread handler, the task scheduler and the
 * stack of open framework activities by class name.
 */
public class ThinkiveInitializer {
    private static final ThinkiveInitializer INSTANCE = new ThinkiveInitializer();

    public Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskScheduler scheduler = new TaskScheduler();
    public final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();

    public static ThinkiveInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The context given to initialize, else the running application (null before it exists). */
    public Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public synchronized void pushActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public synchronized void popActivity(String name) {
        activities.remove(name);
    }

    /** Finishes every open framework activity, the newest first. */
    public synchronized void finishAllActivities() {
        List<Activity> open = new ArrayList<>(activities.values());
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).finish();
        }
    }
}
