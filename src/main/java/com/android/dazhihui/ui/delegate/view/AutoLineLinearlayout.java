/*
 * A LinearLayout that narrows its first child when the children's combined widths exceed the
 * available width, so the other children keep their measured widths.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AutoLineLinearlayout extends LinearLayout {
    public AutoLineLinearlayout(Context context) {
        super(context);
    }

    public AutoLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineLinearlayout(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    /**
     * GONE children count as zero width. For example, with 300 available and children of 120, 100
     * and 110 with no margins, the total is 330, so the first child gets 300 - (330 - 120) = 90.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int currentWidth = 0;
        int[] widths = new int[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE) {
                widths[i] = 0;
            } else {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                widths[i] = (v.getMeasuredWidth() + lp.leftMargin) + lp.rightMargin;
                currentWidth += (v.getMeasuredWidth() + lp.leftMargin) + lp.rightMargin;
            }
        }
        if (currentWidth > sizeWidth) {
            View v = getChildAt(0);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            // widths[0] includes the margins, so the margins are subtracted next to leave the
            // content width. The new width stays in the child's LayoutParams for later passes, and
            // the normal LinearLayout measure then uses it.
            lp.width = sizeWidth - (currentWidth - widths[0]);
            lp.width -= lp.leftMargin + lp.rightMargin;
            v.setLayoutParams(lp);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
