package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.stock.chart.detail.StockChartFragment;

/**
 * The pager of the stock chart screen: one StockChartContainer per stock, the current one in the
 * middle and its neighbours left and right. The containers are kept statically so the screen
 * opened again finds them; reset() lets them go. A sideways fling turns to the next (leftwards)
 * or previous stock of the list, round its ends.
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
    public final GestureDetector flingDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
            if (Math.abs(velocityX) > 2 * Math.abs(velocityY)) {
                turnPage(velocityX < 0 ? 1 : -1);
            }
            return false;
        }
    });

    public StockChartPager(Context context) {
        super(context);
    }

    public StockChartPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the kept containers to the chart screen, making the three (created on the first call)
     * pages of this pager, the current one shown.
     */
    public void setHolder(StockChartFragment fragment) {
        stockChartFragment = fragment;
        if (currentContainer == null) {
            previousContainer = new StockChartContainer(getContext());
            currentContainer = new StockChartContainer(getContext());
            nextContainer = new StockChartContainer(getContext());
        }
        for (StockChartContainer page : new StockChartContainer[]{previousContainer, currentContainer, nextContainer}) {
            if (page.getParent() != this) {
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            page.setHolder(fragment);
            page.setIsCurrentContainer(page == currentContainer);
            page.setVisibility(page == currentContainer ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        flingDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Turns to the next (step 1) or previous (-1) stock of the list: that neighbour becomes the
     * current page and the listener moves the screen to its stock.
     */
    public void turnPage(int step) {
        if (pageCount < 2 || pagerListener == null || stockChartFragment == null) {
            return;
        }
        StockChartContainer shown = step > 0 ? nextContainer : previousContainer;
        if (step > 0) {
            nextContainer = previousContainer;
            previousContainer = currentContainer;
        } else {
            previousContainer = nextContainer;
            nextContainer = currentContainer;
        }
        currentContainer = shown;
        currentIndex = (currentIndex + step + pageCount) % pageCount;
        setHolder(stockChartFragment);
        pagerListener.switchStock(currentIndex);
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
