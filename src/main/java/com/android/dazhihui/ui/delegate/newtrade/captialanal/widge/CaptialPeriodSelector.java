/*
 * Builds one tab per entry of the captial_period_names array and keeps the index of the chosen
 * tab. A tap calls select, which recolours every tab and reports the index to the listener.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * The periods of the capital analysis, one tab each (this month, two, three, six and twelve
 * months); a tap on one tells the listener its index, 0 to 4.
 */
public class CaptialPeriodSelector extends LinearLayout {

    public interface CaptialPeriodSelectorListener {
        void onPeriodChanged(int type);
    }

    public CaptialPeriodSelectorListener selectorListener;
    /**
     * Index of the highlighted tab; the constructor sets it to 0.
     */
    public int selected;

    public CaptialPeriodSelector(Context context) {
        this(context, null);
    }

    public CaptialPeriodSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = getResources().getStringArray(R.array.captial_period_names);
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setPadding(20, 10, 20, 10);
            // Copied into a final local so each click listener keeps its own index instead of
            // reading the changing loop variable.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // This call runs in the constructor, before any listener can be set, so no one hears of
        // the first selection; a listener set later hears only of taps or later select calls.
        select(0);
    }

    public void setCaptialPeriodSelectorListener(CaptialPeriodSelectorListener listener) {
        selectorListener = listener;
    }

    /**
     * The index is not range-checked: one outside the tabs leaves every tab gray but is still
     * stored and reported.
     */
    public void select(int index) {
        selected = index;
        // The tab at index turns captial_stock_blue and all others turn gray; the cast needs every
        // child to be a TextView, which holds while only the constructor adds children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.captial_stock_blue : R.color.gray));
        }
        if (selectorListener != null) {
            selectorListener.onPeriodChanged(index);
        }
    }
}
