/*
 * Lays out three CountViews side by side for the buy, sell and total counts, each taking an equal
 * third of the width.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The period's operations: how many buys, sells and trades in all. */
public class CaptialAnalPeriodOperation extends LinearLayout {

    /** One count of the operations. */
    public static class CountView extends TextView {
        /**
         * The raw value as given; only the shown text is rounded.
         */
        public float data;

        public CountView(Context context) {
            super(context);
        }

        public void setData(float data) {
            this.data = data;
            // Math.round on a float gives an int and rounds halves up: 2.5 shows "3", 2.4 shows
            // "2" and -2.5 shows "-2".
            setText(String.valueOf(Math.round(data)));
        }
    }

    public final CountView buyView;
    public final CountView sellView;
    public final CountView totalView;

    public CaptialAnalPeriodOperation(Context context) {
        this(context, null);
    }

    public CaptialAnalPeriodOperation(Context context, AttributeSet attrs) {
        super(context, attrs);
        buyView = new CountView(context);
        sellView = new CountView(context);
        totalView = new CountView(context);
        // Width 0 with weight 1 on each view makes the three share the row equally, whatever the
        // length of their text.
        addView(buyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sellView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(totalView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
