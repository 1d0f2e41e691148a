package com.melnero.gpad.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The pad edition's open screens, so that leaving the trade side can close them all. */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void registerActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
