/*
 * Where the library scrolls the whole layout with the finger to bring a loading layout into view
 * and animates it back when done, this stub only switches the header or footer between GONE and
 * VISIBLE, so nothing follows the pull.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.pull.refresh.base.internal.RefreshLoadingLayout;

/**
 * Stand-in for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh), which no
 * registry serves. A vertical layout holding a loading header, the refreshable view and a loading
 * footer: a pull past the threshold at either end (as the mode permits) shows that end's loading
 * layout and calls the refresh listeners; onRefreshComplete() hides it again. a(boolean), the name
 * the callers use, also ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, which is absent here.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle { ROTATE, FLIP }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    public Mode mode = Mode.PULL_FROM_START;
    public AnimationStyle animationStyle = AnimationStyle.ROTATE;
    public T refreshableView;
    public RefreshLoadingLayout headerLayout;
    public RefreshLoadingLayout footerLayout;
    public boolean refreshing;
    public boolean scrollingWhileRefreshingEnabled;
    public OnRefreshListener<T> onRefreshListener;
    public OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private float downY;
    private boolean beingDragged;
    private Mode currentPull;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, null, mode);
        this.animationStyle = style;
    }

    @SuppressWarnings("unchecked")
    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        refreshableView = (T) createRefreshableView(context, attrs);
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // As in the library, the refreshable view sits in a FrameLayout wrapper.
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    public abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its start, so a pull from the start may begin. */
    public abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is scrolled to its end, so a pull from the end may begin. */
    public abstract boolean isReadyForPullEnd();

    public RefreshLoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new RefreshLoadingLayout(context, mode, getPullToRefreshScrollDirection());
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshingEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || (refreshing && !scrollingWhileRefreshingEnabled)) {
            return refreshing;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentPull = Mode.PULL_FROM_START;
                    beingDragged = true;
                } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentPull = Mode.PULL_FROM_END;
                    beingDragged = true;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return super.onTouchEvent(event);
        }
        RefreshLoadingLayout layout = currentPull == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        float distance = Math.abs(event.getY() - downY) / FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.setVisibility(View.VISIBLE);
                if (distance >= layout.getTriggerDistance()) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (distance >= layout.getTriggerDistance()) {
                    startRefresh(currentPull);
                } else {
                    layout.reset();
                    layout.setVisibility(View.GONE);
                }
                return true;
            default:
                return true;
        }
    }

    /** Shows the loading layout of that end and calls the listeners. */
    public void startRefresh(Mode from) {
        refreshing = true;
        currentPull = from;
        RefreshLoadingLayout layout = from == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.setVisibility(View.VISIBLE);
        layout.refreshing();
        // Both listeners are called here, whereas in the library setting one listener clears the
        // other, so only one ever fires.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** Ends the refresh: both loading layouts are reset and hidden. */
    public void onRefreshComplete() {
        refreshing = false;
        beingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    /** Ends the refresh; with smooth the layouts are hidden on the next frame. */
    public void a(boolean smooth) {
        if (smooth) {
            post(this::onRefreshComplete);
        } else {
            onRefreshComplete();
        }
    }
}
