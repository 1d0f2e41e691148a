package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.ui.listeners.SlideFramePageListener;

/**
 * Pages that slide sideways; its page listener (SlideFramePageListener) takes no action.
 */
public class SlideableFrame extends ViewPager {

    public SlideableFrame(Context context) {
        this(context, null);
    }

    public SlideableFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SlideFramePageListener(this));
    }
}
