package com.android.thinkive.framework.compatible;

import android.app.Activity;

/**
 * Stand-in for the Thinkive framework's SystemBarTintManager (com.android.thinkive.framework, an SDK
 * no registry serves): colours the activity's status bar.
 */
public class SystemBarTintManager {
    public final Activity activity;
    public boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        setStatusBarTintColor(activity.getResources().getColor(colorRes, activity.getTheme()));
    }

    public void setStatusBarTintColor(int color) {
        if (enabled) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
