package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose swiping can be switched off (setIsCanScroll) and that leaves the current touch
 * to its child when the child asks for it: disallowIntercept (a web page) or intercept (a
 * scrolling list) holds until the finger is lifted.
 */
public class MyViewPager extends ViewPager {

    public boolean canScroll = true;
    public boolean disallowIntercept;
    public boolean intercept;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The index of the page shown in the adapter's items. */
    public int getRealPosition() {
        return getCurrentItem();
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean leave = !canScroll || disallowIntercept || intercept;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            disallowIntercept = false;
            intercept = false;
        }
        return !leave && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }
}
