/*
 * A ViewPager whose swiping can be switched off at runtime through one flag. While isCanScroll is
 * false, touch handling, touch interception and horizontal-scroll queries all answer false instead
 * of running ViewPager's own logic.
 */
package com.jalvirex.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

	/**
	 * Read on every touch event and scroll query, so a change takes effect with the next gesture.
	 */
	public boolean isCanScroll = true;
	

	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

    @SuppressLint("NewApi")
	@Override
    public boolean canScrollHorizontally(int direction) {
    	if (!isCanScroll) {
			return false;
		}
        return super.canScrollHorizontally(direction);
    }
    
    /**
     * true,可滑動 false，不可滑動
     * @return
     */
    public boolean isCanScroll() {
		return isCanScroll;
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// Returning false here means the pager never claims a gesture from its child views while
    	// paging is disabled.
    	if (!isCanScroll) {
			return false;
		}
    	return super.onInterceptTouchEvent(event);
    }
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isCanScroll) {
			return false;
		}
		return super.onTouchEvent(event);
	}

   
}
