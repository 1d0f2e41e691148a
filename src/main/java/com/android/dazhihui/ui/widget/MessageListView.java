/*
 * A ListView that remembers the last scroll position reported to its own OnScrollListener. It uses
 * those numbers to tell a pull-to-refresh container whether the list sits flush at its top or its
 * bottom.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MessageListView extends ListView implements SelfStockRefreshLayout.PullRefreshTarget, AbsListView.OnScrollListener {
    public int firstVisibleItem;
    public int totalItemCount;
    public int visibleItemCount;

    public MessageListView(Context mContext) {
        super(mContext);
        // Each constructor registers the view as its own scroll listener, which the isAtTop and
        // isAtBottom checks depend on.
        setOnScrollListener(this);
    }

    public MessageListView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        setOnScrollListener(this);
    }

    public MessageListView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean isAtTop() {
        // Until the first onScroll call, totalItemCount is 0, so this returns false. Index 0 must
        // be visible and its top edge at exactly 0.
        return totalItemCount > 0 && firstVisibleItem == 0 && getChildAt(0).getTop() == 0;
    }

    @Override
    public boolean isAtBottom() {
        // Example: 20 items with 15 the first visible and 5 visible give 15 + 5 = 20. The last
        // child's bottom must then equal the measured height.
        return totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                && getChildAt(visibleItemCount - 1).getBottom() == getMeasuredHeight();
    }

}
