/*
 * For exactly two or three children, replaces FrameLayout's overlapping placement with a column in
 * which each child's top is the sum of the measured heights above it. Every child is placed at x =
 * 0 with its measured size. Any other child count, or a GONE first child, keeps the default
 * FrameLayout layout.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stacks its children vertically while the first child is visible.
 */
public class StockChartFrameLayout extends FrameLayout {

    public StockChartFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean hasChanged, int left, int top, int right, int bottom) {
        if (getChildCount() == 2) {
            View firstChild = getChildAt(0);
            View secondChild = getChildAt(1);
            // With the first child gone, the default FrameLayout placement is used and the
            // children overlap.
            if (firstChild.getVisibility() == View.GONE) {
                super.onLayout(hasChanged, left, top, right, bottom);
            } else {
                firstChild.layout(0, 0, firstChild.getMeasuredWidth(), firstChild.getMeasuredHeight());
                // The second child's top equals the first child's measured height. For example,
                // heights 300 and 120 place it from 300 to 420.
                secondChild.layout(0, firstChild.getMeasuredHeight(), secondChild.getMeasuredWidth(), firstChild.getMeasuredHeight() + secondChild.getMeasuredHeight());
            }
        } else if (getChildCount() == 3) {
            View firstChild = getChildAt(0);
            View secondChild = getChildAt(1);
            View thirdChild = getChildAt(2);
            if (firstChild.getVisibility() == View.GONE) {
                super.onLayout(hasChanged, left, top, right, bottom);
            } else {
                firstChild.layout(0, 0, firstChild.getMeasuredWidth(), firstChild.getMeasuredHeight());
                secondChild.layout(0, firstChild.getMeasuredHeight(), secondChild.getMeasuredWidth(), firstChild.getMeasuredHeight() + secondChild.getMeasuredHeight());
                // The third child starts at the sum of the first two measured heights.
                thirdChild.layout(0, firstChild.getMeasuredHeight() + secondChild.getMeasuredHeight(), thirdChild.getMeasuredWidth(), firstChild.getMeasuredHeight() + secondChild.getMeasuredHeight() + thirdChild.getMeasuredHeight());
            }
        } else {
            // Zero, one, or more than three children use the default FrameLayout placement.
            super.onLayout(hasChanged, left, top, right, bottom);
        }
    }
}
