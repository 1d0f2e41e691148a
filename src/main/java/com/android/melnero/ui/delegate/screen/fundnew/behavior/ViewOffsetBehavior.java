/*
 * Lays out a CoordinatorLayout child through layoutChild, which subclasses override, and then
 * applies any pending top or left offset through a ViewOffsetHelper bound to that child.
 */
package com.android.melnero.ui.delegate.screen.fundnew.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.trade.view.offset.ViewOffsetHelper;

public class ViewOffsetBehavior<V  extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetHelper offsetHelper;

    public int pendingTopOffset = 0;
    public int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {
        super();
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true tells CoordinatorLayout the child was laid out here. The order is: layout
     * first, then onViewLayout, then the pending offsets; each offset is applied once and reset to
     * 0, and a zero offset is skipped.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // 首先，对子 view 进行布局
        layoutChild(parent, child, layoutDirection);

        // 创建 helper，获取顶部和左边初始偏移量
        if (offsetHelper == null) {
            // Created with the first child laid out and kept for every later pass.
            offsetHelper = new ViewOffsetHelper(child);
        }; offsetHelper.onViewLayout();

        if (pendingTopOffset != 0) {
            offsetHelper.setTopAndBottomOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }
        if (pendingLeftOffset != 0) {
            offsetHelper.setLeftAndRightOffset(pendingLeftOffset);
            pendingLeftOffset = 0;
        }

        return true;
    }

    /**
     * By default, the CoordinatorLayout's own child layout is used; HeaderScrollingViewBehavior
     * and HeaderPagerBehavior replace it.
     */
    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // 首先，默认布局方式对子 view 进行布局
        parent.onLayoutChild(child, layoutDirection);
    }
}
