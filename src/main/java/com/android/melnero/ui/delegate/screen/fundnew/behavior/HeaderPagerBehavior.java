/*
 * Collapses and expands a header by changing its translationY between 0 and getMaxOffset(). During
 * a nested scroll, onNestedPreScroll moves the header directly. When the finger lifts,
 * onInterceptTouchEvent starts an OverScroller animation that settles the header either fully
 * collapsed or back at 0. SettleRunnable advances the scroller one frame at a time, and when it
 * stops, dispatchStateChange updates state and notifies the listener. layoutChild must run before
 * settleHeader, because it stores the weak references that settleHeader reads.
 */
package com.android.melnero.ui.delegate.screen.fundnew.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;

import java.lang.ref.WeakReference;

public class HeaderPagerBehavior extends ViewOffsetBehavior {

    public static final int STATE_EXPAND = 0;

    public static final int STATE_COLLAPSE = 1;

    /**
     * Assigned only in dispatchStateChange, so it records where the last settle animation ended,
     * not the position during a drag.
     */
    public int state = STATE_EXPAND;

    /**
     * The runnable currently posted for the settle animation; it is removed from the child before
     * a replacement starts, so the older one stops being reposted.
     */
    public SettleRunnable scrollRunnable;

    public OverScroller scroller;

    /**
     * Set in layoutChild; settleHeader calls get() on it without checking the reference itself, so
     * a layout pass must come first.
     */
    public WeakReference<View> childRef;

    public WeakReference<CoordinatorLayout> parentRef;

    public HeaderStateListener listener;

    public interface HeaderStateListener {
        void onCollapse();

        void onExpand();
    }

    public HeaderPagerBehavior() {
        super();
        scroller = new OverScroller(DzhApplication.instance);
    }

    public HeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(DzhApplication.instance);
    }

    @Override
    public void layoutChild(final CoordinatorLayout parent, final View child, final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        parentRef = new WeakReference<>(parent);
        childRef = new WeakReference<>(child);
    }

    /**
     * Only a collapsed header is animated: startAnimation scrolls from the current translation by
     * its negation, ending at 0 (expanded) after 600 ms.
     */
    public void settleHeader() {
        View child = childRef.get();
        CoordinatorLayout parent = parentRef.get();
        if (isCollapsed() && child != null) {
            if (scrollRunnable != null) {
                child.removeCallbacks(scrollRunnable);
                scrollRunnable = null;
            }
            scrollRunnable = new SettleRunnable(parent, child);
            scrollRunnable.startAnimation(600);
        }
    }

    /**
     * Exact equality, so a translation even one pixel short of getMaxOffset() counts as expanded.
     */
    public final boolean isFullyCollapsed(View v) {
        return v.getTranslationY() == getMaxOffset();
    }

    /**
     * A move is allowed only if the new translation stays between getMaxOffset() and 0, a range
     * that exists only when the dimension is zero or negative. With a max of -200 and a
     * translation of -150, dy 30 gives -180 (allowed), while dy 60 gives -210 (refused).
     */
    public final boolean canScrollBy(View v, float dy) {
        int val = (int) (v.getTranslationY() - dy);
        return val >= getMaxOffset() && val <= 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // A dy of 0 just checks that the current position lies in range.
        boolean canScroll = canScrollBy(child, 0);
        return ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) && canScroll && !isFullyCollapsed(child);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
                                  int[] consumed) {
        if (canScrollBy(child, dy)) {
            child.setTranslationY(child.getTranslationY() - dy);
        } else {
            // An out-of-range step snaps to the nearer end: an upward scroll (dy > 0) goes to
            // getMaxOffset(), and a downward scroll goes to 0.
            child.setTranslationY(dy > 0 ? getMaxOffset() : 0);
        }
        // All of dy is reported as consumed, even when the header was clamped, so the scrolling
        // child keeps none of it.
        consumed[1] = dy;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                    float velocityX, float velocityY) {
        // Claims the fling unless the header is fully collapsed, so the target does not fling
        // while the header can still move.
        return !isFullyCollapsed(child);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean collapsed = isCollapsed();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (!collapsed) {
                    if (scrollRunnable != null) {
                        child.removeCallbacks(scrollRunnable);
                        scrollRunnable = null;
                    }
                    scrollRunnable = new SettleRunnable(parent, child);
                    // Past a sixth of the way toward getMaxOffset(), the header animates to fully
                    // collapsed; otherwise startAnimation returns it to 0. With a max of -200 the
                    // threshold is about -33: from -50 it scrolls by -150 to -200 in 300 ms, and
                    // from -20 it scrolls by 20 to 0.
                    if (child.getTranslationY() < (getMaxOffset() / 6f)) {
                        float from = ViewCompat.getTranslationY(scrollRunnable.child);
                        float to = getMaxOffset() - from;
                        scroller.startScroll(0, Math.round(from - 0.1f), 0, Math.round(to + 0.1f), 300);
                        scrollRunnable.continueAnimation();
                    } else {
                        scrollRunnable.startAnimation(300);
                    }
                }
                break;
            }
        }
        return false;
    }

    public boolean isCollapsed() {
        return state == STATE_COLLAPSE;
    }

    public final int getMaxOffset() {
        return DzhApplication.instance.getResources().getDimensionPixelOffset(R.dimen.fund_header_offset);
    }

    public static void dispatchStateChange(HeaderPagerBehavior pagerBehavior, CoordinatorLayout parent, View child) {
        // The listener hears only real transitions; a repeated settle at the same end sends
        // nothing.
        int state = pagerBehavior.isFullyCollapsed(child) ? STATE_COLLAPSE : STATE_EXPAND;

        if (pagerBehavior.state != state) {
            pagerBehavior.state = state;
            if (state == STATE_EXPAND) {
                if (pagerBehavior.listener != null) {
                    pagerBehavior.listener.onExpand();
                }
            } else {
                if (pagerBehavior.listener != null) {
                    pagerBehavior.listener.onCollapse();
                }
            }
        }
    }

    public class SettleRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final View child;

        public SettleRunnable(CoordinatorLayout parent, View layout) {
            this.parent = parent;
            this.child = layout;
        }

        /**
         * Scrolls from the current translation by its negation, so the target is always 0.
         */
        public void startAnimation(int duration) {
            float from = ViewCompat.getTranslationY(child);
            float to = -from;
            scroller.startScroll(0, (int) from, 0, (int) to, duration);
            continueAnimation();
        }

        @Override
        public void run() {
            if (child == null || scroller == null) {
                return;
            }
            // Each frame copies the scroller position into translationY and reposts this runnable;
            // once the scroller reports that it has finished, the final state is dispatched.
            if (scroller.computeScrollOffset()) {
                ViewCompat.setTranslationY(child, scroller.getCurrY());
                child.postOnAnimation(this);
            } else {
                dispatchStateChange(HeaderPagerBehavior.this, parent, child);
            }
        }

        /**
         * Starts an animation: while the scroller has work left, a fresh runnable is posted for
         * the next frame and stored in scrollRunnable so it can be cancelled; if the scroll has
         * already finished, the state is dispatched at once.
         */
        public final void continueAnimation() {
            if (scroller.computeScrollOffset()) {
                scrollRunnable = new SettleRunnable(parent, child);
                ViewCompat.postOnAnimation(child, scrollRunnable);
            } else {
                dispatchStateChange(HeaderPagerBehavior.this, parent, child);
            }
        }
    }
}
