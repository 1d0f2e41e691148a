package com.android.thinkive.framework.util;

import android.content.Context;

/**
 * Stand-in for the Thinkive framework's ResourceUtil (com.android.thinkive.framework, an SDK no registry
 * serves): looks up a resource id by type and name in the app's package (0 when absent).
 */
public class ResourceUtil {
    public static int getResourceID(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
