/*
 * Overrides onScrollChanged to pass the new scroll offsets to a listener set with
 * setOnScrollChangeListener, after ScrollView's own handling.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position to its listener.
 */
public class CustomScrollView2 extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(View scrollView, int x, int y);
    }

    public OnScrollChangeListener scrollListener;

    public CustomScrollView2(Context context) {
        super(context);
    }

    public CustomScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new x and y go out and the old offsets are dropped, so a listener that
            // needs the scroll direction must keep the last values itself.
            scrollListener.onScrollChange(this, l, t);
        }
    }
}
