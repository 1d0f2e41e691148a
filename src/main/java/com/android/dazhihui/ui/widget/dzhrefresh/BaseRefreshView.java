package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical pull-to-refresh frame around one content view: pulled down while the content is at
 * its top (and while a nested scrolling parent above allows it, setEnableNestedRefresh), its
 * header follows the finger and, let go past a third of the screen, refreshes (OnRefreshListener,
 * OnHeaderRefreshListener); pulled up at the content's end it asks the next rows
 * (OnFooterLoadListener). Subclasses word the header through onPullLabelUpdate.
 */
public class BaseRefreshView extends LinearLayout {
    public TextView headerText;
    public boolean showHeader = true;
    public boolean showFooter = false;
    public boolean enableNestedRefresh = true;
    public boolean refreshing;
    /** The rows already shown: the next page a footer load asks starts there. */
    public int loadedCount;
    public int pageSize = 20;
    public OnRefreshListener refreshListener;
    public OnHeaderRefreshListener headerRefreshListener;
    public OnFooterLoadListener footerLoadListener;
    final int touchSlop;
    float downY;
    int dragHeight;

    public BaseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setVisibility(GONE);
        addView(headerText, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Whether a pull may start here; a nested scrolling parent allows it only at its own top. */
    public void setEnableNestedRefresh(boolean enable) {
        this.enableNestedRefresh = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        this.footerLoadListener = listener;
    }

    /** The header's words for a drag of dragHeight px (a third of the screen refreshes). */
    public void onPullLabelUpdate(int screenHeightDiv3, int dragHeight, int rotateAngle) {
    }

    /** The refresh or load the listeners ran is done: the header closes. */
    public void onRefreshComplete() {
        refreshing = false;
        setDragHeight(0);
    }

    View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && content != null) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && showHeader && enableNestedRefresh && !content.canScrollVertically(-1)) {
                return true;
            }
            if (dy < -touchSlop && showFooter && !content.canScrollVertically(1)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int third = getResources().getDisplayMetrics().heightPixels / 3;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && showHeader) {
                    setDragHeight((int) (dy / 2));
                    onPullLabelUpdate(third, dragHeight, Math.min(180, dragHeight * 180 / Math.max(third, 1)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!refreshing && dragHeight >= third) {
                    refreshing = true;
                    loadedCount = 0;
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                    if (headerRefreshListener != null) {
                        headerRefreshListener.onHeaderRefresh(this);
                    }
                } else if (dy < -touchSlop && showFooter && footerLoadListener != null) {
                    footerLoadListener.onFooterLoad(this, loadedCount, pageSize);
                }
                if (!refreshing) {
                    setDragHeight(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setDragHeight(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    void setDragHeight(int height) {
        dragHeight = height;
        headerText.getLayoutParams().height = height;
        headerText.setVisibility(height > 0 ? VISIBLE : GONE);
        headerText.requestLayout();
    }

    public interface OnRefreshListener {
        void onRefresh(BaseRefreshView view);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(BaseRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(BaseRefreshView view, int start, int length);
    }
}
