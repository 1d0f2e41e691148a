package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The capital analysis page's scroll view; its listener is the page. */
public class NormalScrollView extends ScrollView {

    /** The page that listens to the scroll view. */
    public interface ScrollViewListener {
    }

    public ScrollViewListener scrollViewListener;

    public NormalScrollView(Context context) {
        super(context);
    }

    public NormalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }
}
