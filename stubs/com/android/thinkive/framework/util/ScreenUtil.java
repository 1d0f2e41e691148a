package com.android.thinkive.framework.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the Thinkive framework's ScreenUtil (com.android.thinkive.framework, an SDK no registry
 * serves): screen size and unit conversion.
 */
public class ScreenUtil {
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
