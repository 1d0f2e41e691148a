package com.android.thinkive.framework;

import android.content.ContextWrapper;

/**
 * Stand-in for the Thinkive framework's CoreApplication (com.android.thinkive.framework, an SDK no
 * registry serves): the framework's application context; exit() closes every open framework screen.
 */
public class CoreApplication extends ContextWrapper {

    public CoreApplication() {
        super(ThinkiveInitializer.getInstance().getContext());
    }

    public static CoreApplication getInstance() {
        return new CoreApplication();
    }

    public void exit() {
        ThinkiveInitializer.getInstance().finishAllActivities();
    }
}
