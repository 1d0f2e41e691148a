package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A layout whose content can be pulled down from the top: past the header's height the release
 * starts a refresh (OnLoadListener.onPullRefresh), and finishRefresh closes the header again.
 */
public class DzhRefreshLayout extends LinearLayout {

    public interface OnLoadListener {
        void onPullRefresh(int page);
    }

    public final String[] headerTips = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新失败"};
    public OnLoadListener loadListener;
    public boolean enablePullFromTop;
    public TextView headerTipText;
    public int headerHeight;
    public int refreshState;
    public float downY;
    public final int touchSlop;

    public DzhRefreshLayout(Context context) {
        this(context, null);
    }

    public DzhRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerTipText = new TextView(context);
        headerTipText.setGravity(Gravity.CENTER);
        headerTipText.setText(headerTips[0]);
        headerTipText.setVisibility(View.GONE);
        addView(headerTipText, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setEnablePullFromTop(boolean enable) {
        this.enablePullFromTop = enable;
    }

    /** Ends a refresh; a result of 2 (no network, timeout, error) says so in the header first. */
    public void finishRefresh(int result) {
        refreshState = 0;
        if (result == 2 && headerTipText.getVisibility() == View.VISIBLE) {
            headerTipText.setText(headerTips[3]);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshState == 0) {
                        headerTipText.setVisibility(View.GONE);
                    }
                }
            }, 500);
        } else {
            headerTipText.setVisibility(View.GONE);
        }
    }

    public boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullFromTop || refreshState == 2) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablePullFromTop || refreshState == 2) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    headerTipText.setVisibility(View.VISIBLE);
                    refreshState = dy > headerHeight ? 1 : 0;
                    headerTipText.setText(headerTips[refreshState]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshState == 1) {
                    refreshState = 2;
                    headerTipText.setText(headerTips[2]);
                    if (loadListener != null) {
                        loadListener.onPullRefresh(0);
                    }
                } else {
                    headerTipText.setVisibility(View.GONE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
