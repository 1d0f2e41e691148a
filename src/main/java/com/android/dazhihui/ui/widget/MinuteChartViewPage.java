/*
 * A ViewPager whose paging can be turned off: while enabled is true, it neither intercepts nor
 * handles touches. IllegalArgumentException and ArrayIndexOutOfBoundsException thrown by
 * ViewPager's touch handling are caught and discarded.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MinuteChartViewPage extends ViewPager {
    public boolean enabled = false;

    public MinuteChartViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A true flag lets touches pass through to children and parents instead of paging.
        if (enabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // Reached only after a caught exception, and treated as not intercepting.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enabled) {
            return false;
        }
        try {
            super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // The event is reported as consumed even when ViewPager threw.
        return true;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

}
