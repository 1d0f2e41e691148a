/*
 * Shows a small spinner and a label in a centred row. Every state hides the spinner except
 * refreshing, and the pull label depends on whether the mode pulls from the end.
 */
package app.pull.refresh.base.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stand-in for the PullToRefresh library's internal loading layout (the header or footer that a
 * PullToRefreshBase shows while pulled and while refreshing): a spinner and a line of text that
 * follows the pull state.
 */
public class RefreshLoadingLayout extends LinearLayout {
    public final PullToRefreshBase.Mode mode;
    public final PullToRefreshBase.Orientation scrollDirection;
    public final TextView label;
    public final ProgressBar progress;
    public CharSequence pullLabel;
    public CharSequence releaseLabel = "松开立即刷新";
    public CharSequence refreshingLabel = "正在加载...";

    public RefreshLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        this.pullLabel = mode == PullToRefreshBase.Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新";
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
        label = new TextView(context);
        label.setPadding(pad, 0, 0, 0);
        addView(label);
        reset();
    }

    public int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The pull distance past which letting go starts a refresh. */
    public int getTriggerDistance() {
        return dp(60);
    }

    public void pullToRefresh() {
        progress.setVisibility(GONE);
        label.setText(pullLabel);
    }

    public void releaseToRefresh() {
        progress.setVisibility(GONE);
        label.setText(releaseLabel);
    }

    public void refreshing() {
        progress.setVisibility(VISIBLE);
        label.setText(refreshingLabel);
    }

    public void reset() {
        progress.setVisibility(GONE);
        label.setText(pullLabel);
    }
}
