/*
 * Turns vertical finger drags on a LinearLayout into nested scroll events for its parent, such as
 * a CoordinatorLayout behavior that moves a header. Every ACTION_MOVE is intercepted away from the
 * child views, and onTouchEvent turns each raw-Y delta into one of two events: a pre-scroll when
 * the finger moves up, or an unconsumed scroll when it moves down. The NestedScrollingChild
 * methods all forward to one NestedScrollingChildHelper, using touch type 0.
 */
package com.android.melnero.ui.delegate.screen.fundnew.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingChild {

    /**
     * Scratch arrays passed to each dispatch and reused across moves.
     */
    public final int[] consumed = new int[2];
    public final int[] offsetInWindow = new int[2];
    /**
     * Screen Y of the previous event in whole pixels; raw coordinates do not shift when this view
     * itself is translated.
     */
    public int lastTouchY;

    public NestedScrollingChildHelper scrollingChildHelper;
    private NestedScrollingChildHelper getScrollingChildHelper() {
        return scrollingChildHelper;
    }
    public NestedLinearLayout(Context context) {
        this(context, null);
    }
    
    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper is created in the constructor and enabled there, because every
        // NestedScrollingChild method below forwards to it.
        if (scrollingChildHelper == null) {
            scrollingChildHelper = new NestedScrollingChildHelper(this);
            scrollingChildHelper.setNestedScrollingEnabled(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Records the starting point and starts a nested scroll on both axes, so a parent
                // is found before the first move.
                lastTouchY = (int) ev.getRawY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Intercepting every move takes the gesture from child views, so drags that begin
                // on them also reach onTouchEvent here.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int curTouchY = (int) ev.getRawY();
                // dy is positive when the finger moves up: a previous Y of 500 and a current Y of
                // 480 give 20.
                int dy = lastTouchY - curTouchY;
                lastTouchY = curTouchY;

                if (dy > 0) {
                    // Upward motion is offered to the parent before anything else, letting it
                    // consume the distance, for example by collapsing a header.
                    if (startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)) {
                        dispatchNestedPreScroll(0, dy, consumed, offsetInWindow);
                    }
                } else {
                    if(startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)) {
                        // Downward motion is reported as unconsumed distance: all of dy, with
                        // nothing consumed here.
                        dispatchNestedScroll(0, 0, 0, dy, offsetInWindow);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                stopNestedScroll();
                break;
            }
        }
        // Always claims the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    // NestedScrollingChild
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }
    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }
    @Override
    public boolean startNestedScroll(int axes) {
        // Type 0 is ViewCompat.TYPE_TOUCH, the type for touch-driven scrolling.
        return getScrollingChildHelper().startNestedScroll(axes, 0);
    }
    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll(0);
    }
    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }
}
