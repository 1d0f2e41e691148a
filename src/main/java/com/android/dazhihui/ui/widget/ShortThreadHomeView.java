/*
 * Wraps a VerticalMarqueeLayout filled to its width, whose items are pages that each hold a list
 * of ShortThreadVo. The constructor wires the marquee's item binder and its click listener, and
 * both are given a reference to this view.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.listeners.ShortThreadMarqueeItem;
import app.ui.listeners.ShortThreadMarqueeListener;

import com.android.dazhihui.ui.model.stock.ShortThreadVo;

import java.util.List;

/**
 * The home page's short-thread strip: a vertical marquee of short-thread pages; a click on it
 * opens the short-thread list (MarqueeClickListener through ShortThreadMarqueeListener).
 */
public class ShortThreadHomeView extends LinearLayout {
    public Context context;
    public VerticalMarqueeLayout<List<ShortThreadVo>> marqueeLayout;

    public ShortThreadHomeView(Context context) {
        this(context, null);
    }

    public ShortThreadHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        marqueeLayout = new VerticalMarqueeLayout<List<ShortThreadVo>>(context);
        // The binder also gets the marquee itself, besides this view.
        marqueeLayout.itemBinder = new ShortThreadMarqueeItem(this, marqueeLayout);
        marqueeLayout.onMarqueeClickListener = new ShortThreadMarqueeListener(this);
        addView(marqueeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
