/*
 * Lays out a vertical column: a header built in code, then the inflated content, then a footer
 * that is appended after inflation. Touches are intercepted only for a downward drag while the
 * content is scrolled to its top. refreshState goes from 0 (pulling) to 1 (past the header's
 * height) to 2 (refreshing) on release, and finishRefresh or reset brings it back to 0. downY is
 * shared by the intercept and touch handlers, so a drag is measured from the last ACTION_DOWN that
 * either of them saw.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.listeners.RefreshResetTask;

import com.android.dazhihui.R;

/**
 * A layout whose content can be pulled down from the top: past the header's height the release
 * starts a refresh (OnLoadListener.onPullRefresh), and finishRefresh closes the header again.
 * The header (headerView: its progress and tip) stands above the content, the footer (footerView:
 * arrow iv_arrow, progress pb and tip) below it; RefreshResetTask puts all back to idle.
 */
public class DzhRefreshLayout extends LinearLayout {

    /**
     * This layout always passes 0 as the page.
     */
    public interface OnLoadListener {
        void onPullRefresh(int page);
    }

    /**
     * Indices 0 to 2 follow refreshState, and index 3 is the failure tip that finishRefresh shows.
     */
    public final String[] headerTips = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新失败"};
    public final String[] footerTips = {"上拉加载更多", "释放立即加载", "正在加载...", "加载失败"};
    public LinearLayout headerView;
    public RefreshProgress progressView;
    public LinearLayout footerView;
    public TextView footerTipText;
    public View contentView;
    public int footerHeight;
    /**
     * Updated in onSizeChanged with each new height.
     */
    public int layoutHeight;
    public int loadState;
    public OnLoadListener loadListener;
    public boolean enablePullFromTop;
    public TextView headerTipText;
    public int headerHeight;
    /**
     * 0 idle or short pull, 1 pulled past headerHeight, 2 refreshing (new pulls are refused).
     */
    public int refreshState;
    public float downY;
    /**
     * The smallest downward move that counts as a drag before the layout takes the gesture from
     * its children.
     */
    public final int touchSlop;

    public DzhRefreshLayout(Context context) {
        this(context, null);
    }

    public DzhRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels, for example 150 px at density 3; it is both the header's height and the
        // pull distance needed to refresh.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerTipText = new TextView(context);
        headerTipText.setGravity(Gravity.CENTER);
        headerTipText.setText(headerTips[0]);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        progressView = new RefreshProgress(context);
        headerView.addView(progressView);
        headerView.addView(headerTipText);
        // The header stays hidden until a drag moves downward.
        setHeaderVisibility(View.GONE);
        // Added first, so the header is child 0 and contentAtTop treats child 1 as the content.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        footerHeight = headerHeight;
        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        ImageView arrow = new ImageView(context);
        arrow.setId(R.id.iv_arrow);
        footerView.addView(arrow);
        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.pb);
        progress.setVisibility(View.GONE);
        footerView.addView(progress);
        footerTipText = new TextView(context);
        footerTipText.setText(footerTips[0]);
        footerView.addView(footerTipText);
        // The footer is not added here; onFinishInflate appends it after the inflated children.
        footerView.setVisibility(View.GONE);
    }

    /** The header's spinner: stop ends its turning. */
    public static class RefreshProgress extends ProgressBar {
        public RefreshProgress(Context context) {
            super(context);
        }

        public void stop() {
            // Leaving indeterminate mode ends the spinning that a started refresh turned on.
            setIndeterminate(false);
        }
    }

    /** The content is the first child after the header. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // onViewAdded also fires for the header, so it is skipped. Only the first other child
        // becomes the content, and later children are ignored.
        if (contentView == null && child != headerView && child != footerView) {
            contentView = child;
        }
    }

    /** The footer goes below the inflated content. */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the layout is inflated from XML, so the footer is added
        // only in that case.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutHeight = h;
    }

    void setHeaderVisibility(int visibility) {
        headerView.setVisibility(visibility);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setEnablePullFromTop(boolean enable) {
        this.enablePullFromTop = enable;
    }

    /** Ends a refresh; a result of 2 (no network, timeout, error) says so in the header first. */
    public void finishRefresh(int result) {
        // Set to 0 before the delay, so the check inside the runnable can tell whether a new pull
        // moved the state since.
        refreshState = 0;
        // Result 2 keeps the failure tip up for 500 ms before the reset; any other result resets
        // at once.
        if (result == 2 && headerTipText.getVisibility() == View.VISIBLE) {
            headerTipText.setText(headerTips[3]);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a new drag has passed the threshold or started a refresh during the 500
                    // ms, the delayed reset is skipped so it does not cut that pull.
                    if (refreshState == 0) {
                        reset();
                    }
                }
            }, 500);
        } else {
            reset();
        }
    }

    /** Back to idle: through RefreshResetTask once there is content to put back, else the header hides. */
    public void reset() {
        if (contentView != null) {
            new RefreshResetTask(this).run();
        } else {
            setHeaderVisibility(View.GONE);
            refreshState = 0;
        }
    }

    public boolean contentAtTop() {
        // With no child after the header, or with one that cannot scroll further up, the content
        // counts as at its top.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh, touches pass to the children untouched.
        if (!enablePullFromTop || refreshState == 2) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, with a slop of 24 px, a 30 px downward move while the content is at its
            // top makes this layout take the rest of the gesture in onTouchEvent.
            return ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablePullFromTop || refreshState == 2) {
            return super.onTouchEvent(ev);
        }
        // Worked out before the switch; ACTION_DOWN ignores it and sets downY anew.
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the gesture here when no child took the down event.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    setHeaderVisibility(View.VISIBLE);
                    // With headerHeight 150 px, a 100 px drag gives state 0 and the pull tip,
                    // while 200 px gives state 1 and the release tip. An upward move (dy of 0 or
                    // less) leaves both unchanged.
                    refreshState = dy > headerHeight ? 1 : 0;
                    headerTipText.setText(headerTips[refreshState]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released past the threshold: the refresh starts and the spinner turns until
                // finishRefresh stops it.
                if (refreshState == 1) {
                    refreshState = 2;
                    headerTipText.setText(headerTips[2]);
                    progressView.setIndeterminate(true);
                    if (loadListener != null) {
                        loadListener.onPullRefresh(0);
                    }
                } else {
                    // Released short of the threshold: the header hides and the state stays 0.
                    setHeaderVisibility(View.GONE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
