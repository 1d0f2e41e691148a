package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pager of the stock chart screen: one StockChartContainer per stock, the current one in the
 * middle and its neighbours left and right. The containers are kept statically so the screen
 * opened again finds them; reset() lets them go.
 */
public class StockChartPager extends FrameLayout {

    /** Told about the pages of the pager (the chart screen implements it). */
    public interface PagerListener {
    }

    public static StockChartContainer leftContainer;
    public static StockChartContainer middleContainer;
    public static StockChartContainer rightContainer;
    public static StockChartContainer currentContainer;

    public StockChartPager(Context context) {
        super(context);
    }

    public StockChartPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the kept containers (logout, exit). */
    public static void reset() {
        leftContainer = null;
        middleContainer = null;
        rightContainer = null;
        currentContainer = null;
    }
}
