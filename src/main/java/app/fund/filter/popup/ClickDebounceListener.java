/*
 * Base click listener that supplies a shared throttle; isFastDoubleClick stores each call's time
 * in a static field used by all instances.
 */
package app.fund.filter.popup;

import android.view.View;

public abstract class ClickDebounceListener implements View.OnClickListener {
    /** 最近一次点击的时间 */
    public static long lastClickTime;
    /** 两次连续点击的最小时间间隔 */
    private static final long TIME_INTERVAL = 800;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        lastClickTime = time;
        // Example: calls at 1000 and 1500 ms give an interval of 500, so true; every call updates
        // the stored time, including rejected ones.
        return 0 < interval && interval < TIME_INTERVAL;
    }
}
