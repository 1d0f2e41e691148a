/*
 * Expandable list that keeps every group open, tells a pull-to-refresh host whether it sits at its
 * top or bottom, and sorts touches into taps, vertical drags and horizontal drags. onScroll caches
 * the first, visible and total item counts that isAtTop and isAtBottom read, so both answer false
 * until the list has reported a scroll. dispatchTouchEvent sees each event before
 * onInterceptTouchEvent, and each resets and updates the shared isTap and isVerticalGesture flags
 * from its own down point. Vertical drags are taken over from child views, while horizontal ones
 * are left to them and stamped into lastScrollTime.
 */
package com.android.melnero.ui.widget;

import com.android.dazhihui.ui.widget.SelfStockRefreshLayout;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.ui.listeners.GroupClickConsumer;

import com.android.melnero.R;

public class HomeListView extends ExpandableListView implements SelfStockRefreshLayout.PullRefreshTarget, AbsListView.OnScrollListener {
    public float dispatchDownX;
    public float dispatchDownY;
    public int firstVisibleItem;
    public float interceptDownX;
    public float interceptDownY;
    /**
     * Set to 1 once a move in the current gesture was judged vertical and intercepted; reset to 0
     * on each down and read on up.
     */
    public int interceptState = 0;
    public boolean isTap = true;
    public boolean isVerticalGesture = true;
    public long lastScrollTime = 0;
    /**
     * The last header passed to addHeaderView; isAtTop and setAddSelfStockLayoutVisibility look
     * through it.
     */
    public View query;
    public ScrollIdleListener scrollIdleListener;
    public TouchDownListener touchDownListener;
    public int visibleItemCount;

    public HomeListView(Context context) {
        super(context);
        initView();
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void addHeaderView(View v) {
        query = v;
        super.addHeaderView(v);
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
    }

    @Override
    public boolean isAtTop() {
        // At the top when at least one item exists, position 0 is first visible and the header
        // (or, with no header, the first child) sits flush with the list's top edge, e.g. first 0
        // with header top 0 gives true, header top -8 gives false.
        return this.totalItemCount > 0 && this.firstVisibleItem == 0 && (this.query == null ? getChildAt(0) : this.query).getTop() == 0;
    }

    @Override
    public boolean isAtBottom() {
        // Example: first 3, visible 4, total 7 gives 3 + 4 == 7, and then child 3, the last one on
        // screen, must end exactly at the measured height.
        return this.totalItemCount > 0 && this.firstVisibleItem + this.visibleItemCount == this.totalItemCount && getChildAt(this.visibleItemCount - 1) != null && getChildAt(this.visibleItemCount - 1).getBottom() == getMeasuredHeight();
    }

    /** isAtTop, as the pull-to-refresh layout around the list (HomeViewRefreshLayout) asks it. */
    public boolean isReadyForPullStart() {
        return isAtTop();
    }

    /** isAtBottom, as the pull-to-refresh layout asks it. */
    public boolean isReadyForPullEnd() {
        return isAtBottom();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Expanding right after the adapter is set shows every group open from the start.
        expandAllGroups();
    }

    /**
     * Needs an adapter already set, since the group count is read from it.
     */
    public void expandAllGroups() {
        ExpandableListAdapter adaper = getExpandableListAdapter();
        for (int i = 0; i < adaper.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    public final void initView() {
        setOnScrollListener(this);
        setOnGroupClickListener(new GroupClickConsumer(this));
        // Removes the default group arrow, dividers, cache color hint and selector highlight.
        setGroupIndicator(null);
        setDividerHeight(0);
        setDivider(null);
        setCacheColorHint(0);
        setSelector(R.color.transparent);
    }

    public void setmTouchEventActionDownListener(TouchDownListener touchDownListener) {
        this.touchDownListener = touchDownListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Passes each event to the list's own touch handling before deciding, so the list follows
        // the gesture even while a child receives it.
        onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.interceptState = 0;
            this.isTap = true;
            this.isVerticalGesture = true;
            this.interceptDownX = ev.getX();
            this.interceptDownY = ev.getY();
            if (this.touchDownListener != null) {
                this.touchDownListener.actionDown(ev);
            }
            // A down is never intercepted, so children always see the gesture start.
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - this.interceptDownX;
            float dy = ev.getY() - this.interceptDownY;
            // Movement is measured as |dx| + |dy|; past 25 the gesture is no longer a tap, and a
            // mainly horizontal one records its time, e.g. dx 30, dy 5 sets lastScrollTime.
            if (Math.abs(dx) + Math.abs(dy) > 25.0f) {
                this.isTap = false;
                if (Math.abs(dx) > Math.abs(dy)) {
                    this.lastScrollTime = System.currentTimeMillis();
                }
            }
            // Any move more vertical than horizontal is taken over, even below the tap threshold:
            // dx 1, dy 2 intercepts, while dx 30, dy 5 stays with the child.
            if (Math.abs(dx) < Math.abs(dy)) {
                this.interceptState = 1;
                return true;
            }
            this.isVerticalGesture = false;
            return false;
        } else if (ev.getAction() != MotionEvent.ACTION_UP) {
            // Other actions, such as cancel, fall to the standard interception.
            return super.onInterceptTouchEvent(ev);
        } else {
            this.isVerticalGesture = true;
            // An up keeps inside the list a gesture already taken as vertical.
            if (this.interceptState == 1) {
                return true;
            }
            return false;
        }
    }

    public void setAddSelfStockLayoutVisibility(int visibility) {
        // Needs a header added through addHeaderView first; if that header has no such layout,
        // nothing changes.
        View v = this.query.findViewById(R.id.add_self_stock_layout);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs ahead of interception and always forwards the event; it keeps its own down point,
        // so the flags stay current even when onInterceptTouchEvent is skipped for this list.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isTap = true;
                this.isVerticalGesture = true;
                this.dispatchDownX = ev.getX();
                this.dispatchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.isVerticalGesture = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - this.dispatchDownX;
                float dy = ev.getY() - this.dispatchDownY;
                if (Math.abs(dx) + Math.abs(dy) > 25.0f) {
                    this.isTap = false;
                }
                if (Math.abs(dx) > Math.abs(dy)) {
                    this.isVerticalGesture = false;
                    break;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is reported, and only when a listener is set.
        if (scrollState == SCROLL_STATE_IDLE && this.scrollIdleListener != null) {
            this.scrollIdleListener.onScrollIdle();
        }
    }

    public int totalItemCount;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for isAtTop and isAtBottom.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public int getFirstVisibleItem() {
        return this.firstVisibleItem;
    }

    public int getVisibleItemCount() {
        return this.visibleItemCount;
    }

    public int getTotalItemCount() {
        return this.totalItemCount;
    }

    public long getLastScrollTime() {
        return this.lastScrollTime;
    }

    public void setLastScrollTime(long lasttime) {
        this.lastScrollTime = lasttime;
    }

    public interface ScrollIdleListener {
        void onScrollIdle();
    }

    public interface TouchDownListener {
        void actionDown(MotionEvent motionEvent);
    }
}
