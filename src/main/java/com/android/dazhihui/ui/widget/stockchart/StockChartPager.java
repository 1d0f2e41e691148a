package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.stock.chart.detail.StockChartFragment;

/**
 * The pager of the stock chart screen: one StockChartContainer per stock, the current one in the
 * middle and its neighbours left and right. The containers are kept statically so the screen
 * opened again finds them; reset() lets them go.
 */
public class StockChartPager extends FrameLayout {

    /** Told about the pages of the pager (the chart screen implements it). */
    public interface PagerListener {
        /** The pages moved to the stock at index of the screen's stock list. */
        void switchStock(int index);
    }

    public static StockChartContainer previousContainer;
    public static StockChartContainer currentContainer;
    public static StockChartContainer nextContainer;

    /** The chart screen the pages belong to. */
    public StockChartFragment stockChartFragment;
    public PagerListener pagerListener;
    /** How many stocks the pages run through, and the one on show. */
    public int pageCount;
    public int currentIndex;

    public StockChartPager(Context context) {
        super(context);
    }

    public StockChartPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the kept containers to the chart screen, making the current one (created on the
     * first call) a page of this pager.
     */
    public void setHolder(StockChartFragment fragment) {
        stockChartFragment = fragment;
        if (currentContainer == null) {
            currentContainer = new StockChartContainer(getContext());
        }
        if (currentContainer.getParent() != this) {
            if (currentContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) currentContainer.getParent()).removeView(currentContainer);
            }
            addView(currentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        currentContainer.setHolder(fragment);
        if (previousContainer != null) {
            previousContainer.setHolder(fragment);
        }
        if (nextContainer != null) {
            nextContainer.setHolder(fragment);
        }
    }

    /** Binds the listener and moves it to the page on show (currentIndex). */
    public void setOnPageChangeListener(PagerListener listener) {
        pagerListener = listener;
        if (listener != null) {
            listener.switchStock(currentIndex);
        }
    }

    public StockChartContainer getCurrentContainer() {
        if (currentContainer == null && stockChartFragment != null) {
            setHolder(stockChartFragment);
        }
        return currentContainer;
    }

    public StockChartContainer getPreviousContainer() {
        return previousContainer;
    }

    public StockChartContainer getNextContainer() {
        return nextContainer;
    }

    /** The height of the current page's header (the price and detail rows above the charts). */
    public int getHeaderHeight() {
        return currentContainer == null ? 0 : currentContainer.getHeaderHeight();
    }

    /** Drops the kept containers (logout, exit). */
    public static void reset() {
        previousContainer = null;
        currentContainer = null;
        nextContainer = null;
    }
}
