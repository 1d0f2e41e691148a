/*
 * A horizontally scrolling strip of equal-width text tabs, rebuilt from the titles list each time
 * refresh runs. Every setter that changes what is drawn calls refresh, which discards all tab
 * views and creates new ones; setting the listener does not. A tap stores the new index, rebuilds
 * the strip, then notifies the listener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles without a pager (tabDisplayNumber of them fit the width): a tap selects a title
 * and tells the listener its index; the selected title shows in the theme's highlight colour.
 */
public class TitleIndicator extends HorizontalScrollView {

    /**
     * Called with the tapped tab's index, even when that tab was already selected.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /** The listener under the names its callers give it. */
    public interface OnTabReselectListener extends OnTabReselectedListener {
    }

    public interface OnReselectListener extends OnTabReselectedListener {
    }

    public final LinearLayout tabLayout;
    public final List<String> titles = new ArrayList<>();
    public OnTabReselectedListener listener;
    /**
     * Tabs sharing the screen width; refresh divides by it.
     */
    public int tabDisplayNumber = 4;
    /**
     * Not range-checked: an index outside the titles leaves no tab highlighted.
     */
    public int selectedIndex;
    public boolean changeSelectedTextSize;

    public TitleIndicator(Context context) {
        this(context, null);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabDisplayNumber(int number) {
        // Zero or a negative number becomes 1, so each tab then spans the whole screen width.
        tabDisplayNumber = Math.max(1, number);
        refresh();
    }

    public void setChangeSelectedTextSize(boolean change) {
        changeSelectedTextSize = change;
        refresh();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.listener = listener;
    }

    public void setTabs(List<String> tabs, int selected) {
        titles.clear();
        // The titles are copied, so later changes to the caller's list show only after the next
        // setTabs.
        titles.addAll(tabs);
        selectedIndex = selected;
        refresh();
    }

    public void setTitles(List<String> tabs, int selected) {
        setTabs(tabs, selected);
    }

    /** Builds the titles again, the selected one highlighted. */
    public void refresh() {
        tabLayout.removeAllViews();
        // Uses screen width, not this view's width: 1080 px with 4 tabs gives 270 px each, and
        // integer division drops any remainder.
        int width = getResources().getDisplayMetrics().widthPixels / tabDisplayNumber;
        // The theme is read again on every rebuild, which is why refreshTheme only calls refresh.
        boolean white = AppSettings2.getInstance().lookFace == LookFace.WHITE;
        for (int i = 0; i < titles.size(); i++) {
            TabTextView tab = new TabTextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.parseColor(white ? "#286DF7" : "#3B8CFF") : white ? Color.DKGRAY : Color.LTGRAY);
            // 17 sp only for the selected tab when the size option is on; otherwise 15 sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected && changeSelectedTextSize ? 17 : 15);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and rebuild happen before the callback, so the listener already
                    // sees the new selectedIndex and fresh views.
                    selectedIndex = index;
                    refresh();
                    if (listener != null) {
                        listener.onTabReselected(index);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void refreshTheme() {
        refresh();
    }
}
