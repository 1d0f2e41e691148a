/*
 * Turns touch events on a view into scrolling, flinging and pull-to-refresh state changes on a
 * BaseRefreshableDrawer. onTouch feeds every event to a velocity tracker. On each move it decides
 * whether a vertical drag belongs to this view or to its parent, then scrolls the component by the
 * finger's movement. On lift it either moves to RELEASE or flings the component. changeState calls
 * the matching component callback before storing the state. The tracker is obtained lazily and
 * recycled when a gesture ends.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseRefreshableDrawer;

public class RefreshTouchListener implements View.OnTouchListener {
    /**
     * Must supply the Scroller used for flings; it is fetched once in the constructor.
     */
    public final BaseRefreshableDrawer component;
    public final int mMaximumVelocity;
    public final int mMinimumVelocity;
    public final int mTouchSlop;
    public final Scroller scroller;
    public boolean isDrag;
    public float lastX;
    public float lastY;
    /**
     * Null until first set. A negative scrollY with PULL or REFRESHING is what leads to RELEASE on
     * lift.
     */
    public RefreshState state;
    public VelocityTracker mVelocityTracker;

    public enum RefreshState {
        RESET,
        PULL,
        RELEASE,
        REFRESHING
    }

    public RefreshTouchListener(BaseRefreshableDrawer component, Context context) {
        this.component = component;
        this.scroller = component.getScroller();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.mTouchSlop = configuration.getScaledTouchSlop();
        this.mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        initVelocityTrackerIfNotExists();
        this.mVelocityTracker.addMovement(event);
        float nowX = event.getX();
        float nowY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = nowX;
                this.lastY = nowY;
                // Touching during a running scroll animation stops it and makes this gesture an
                // immediate drag in PULL state.
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    this.isDrag = true;
                    changeState(RefreshState.PULL);
                }
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                // Velocity is in pixels per second, capped at the system maximum fling speed.
                this.mVelocityTracker.computeCurrentVelocity(1000, (float) this.mMaximumVelocity);
                int yVelocity = (int) this.mVelocityTracker.getYVelocity();
                // Lifting while pulled above the top goes to RELEASE instead of flinging. A
                // downward velocity also stops any scroller motion first.
                if ((this.state == RefreshState.REFRESHING || this.state == RefreshState.PULL) && this.component.getScrollY() < 0.0f) {
                    if (yVelocity > 0) {
                        this.scroller.forceFinished(true);
                    }
                    changeState(RefreshState.RELEASE);
                } else if (Math.abs(yVelocity) > this.mMinimumVelocity) {
                    // Velocity is negated because a downward finger motion lowers scrollY.
                    this.component.fling(-yVelocity);
                    v.invalidate();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY move only while dragging, so before a drag starts these deltas
                // grow from the down point until they pass the touch slop.
                float deltaX = nowX - this.lastX;
                float deltaY2 = nowY - this.lastY;
                float scrollY = this.component.getScrollY();
                if (!this.isDrag) {
                    if (Math.abs(deltaY2) > ((float) this.mTouchSlop) && Math.abs(deltaY2) > Math.abs(deltaX)) {
                        // A downward pull near the top, with scrollY from 0 up to but not reaching
                        // deltaY, starts a drag that can go above the top.
                        if (deltaY2 > 0.0f && scrollY >= 0.0f && scrollY < deltaY2) {
                            this.isDrag = true;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (scrollY >= this.component.getScrollRange() && deltaY2 < 0.0f) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (scrollY > (-this.component.getLoadingHeight()) || deltaY2 <= 0.0f) {
                            this.state = RefreshState.PULL;
                            this.isDrag = true;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (Math.abs(deltaX) > ((float) this.mTouchSlop) && Math.abs(deltaX) > Math.abs(deltaY2)) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                Functions.log("DebugScrollView", "ACTION_MOVE deltaX:" + deltaX + ",deltaY:" + deltaY2 + ",isDrag:" + this.isDrag);
                if (this.isDrag) {
                    v.cancelLongPress();
                    v.setPressed(false);
                    this.lastX = nowX;
                    this.lastY = nowY;
                    this.component.scrollBy(-deltaY2);
                    // scrollY is the value from before this move. Example: scrollY -5 and deltaY
                    // 12 scroll by -12 and enter REFRESHING once.
                    if (deltaY2 > 0.0f && scrollY < 0.0f && this.state != RefreshState.REFRESHING) {
                        changeState(RefreshState.REFRESHING);
                    }
                    v.invalidate();
                    break;
                }
                break;
        }
        return false;
    }

    public void changeState(RefreshState state) {
        switch (state) {
            case REFRESHING:
                this.component.onRefreshing();
                break;
            case RELEASE:
                this.component.onRelease();
                break;
            case PULL:
                this.component.onPull();
                break;
            case RESET:
                this.component.onReset();
                break;
        }
        this.state = state;
    }

    private void endDrag() {
        this.isDrag = false;
        recycleVelocityTracker();
    }

    private void initVelocityTrackerIfNotExists() {
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (this.mVelocityTracker != null) {
            // After recycle the tracker must not be reused, so the field is cleared and the next
            // event obtains a new one.
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }
}
