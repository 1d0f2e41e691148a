/*
 * Gives LinearLayout subclasses a default NestedScrollingParent2 that accepts every nested scroll
 * and does nothing with scroll or fling distances. Accept and stop calls go to a
 * NestedScrollingParentHelper, which records the axes that getNestedScrollAxes reports. Subclasses
 * override the scroll callbacks to move themselves.
 */
package com.android.dazhihui.common.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;

public abstract class NestedScrollingParentLayout extends LinearLayout implements NestedScrollingParent2 {

    /**
     * Keeps the accepted axes from onNestedScrollAccepted until onStopNestedScroll.
     */
    public NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    public NestedScrollingParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollingParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedScrollAccepted( View child,  View target, int axes, int type) {
        //type 1 为非触摸滚动
        if (type == 1) {
            this.parentHelper.onNestedScrollAccepted(child, target, axes, type);
        } else {
            this.parentHelper.onNestedScrollAccepted(child, target, axes, type);
        }
    }

    public int getNestedScrollAxes() {
        return this.parentHelper.getNestedScrollAxes();
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Accepts any axis; the subclasses in this package narrow this to vertical scrolls.
        return true;
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        // Pairs with the accept call so the helper clears the axes it stored for this scroll.
        if (type == 1) {
            this.parentHelper.onStopNestedScroll(target, type);
        } else {
            this.parentHelper.onStopNestedScroll(target, type);
        }
    }
}
