package com.android.thinkive.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Thinkive framework's PreferencesUtil (com.android.thinkive.framework, an SDK no registry
 * serves): values kept in the framework's shared preferences.
 */
public class PreferencesUtil {
    public static final String NAME = "thinkive_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }
}
