/*
 * Builds one equal-width TextView tab per title, tags each with its index and gives all of them
 * one shared TabClickListener; setCurrentTab marks only the tab at the index as selected.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.listeners.TabClickListener;

/**
 * 页签栏: one tab a title, the current one selected; a click on another tab switches to it and
 * reports onIndexScrolled, a click on the current one onIndexSelected (TabClickListener).
 */
public class CommonTabLayout extends LinearLayout {

    public interface OnTabSelectListener {
        void onIndexScrolled(int index);

        void onIndexSelected(int index);
    }

    public int currentTab;
    public OnTabSelectListener tabSelectListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTitles(String[] titles) {
        // Old tabs are removed first, so calling again replaces the whole row.
        removeAllViews();
        TabClickListener listener = new TabClickListener(this);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(listener);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The previous index is kept across a rebuild; if it is past the new count, no tab ends up
        // selected.
        setCurrentTab(currentTab);
    }

    public void setCurrentTab(int index) {
        // A negative or out of range index is stored as given and leaves every tab unselected.
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
