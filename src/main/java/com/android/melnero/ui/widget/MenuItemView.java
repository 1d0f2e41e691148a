package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of menu tabs, one selected: the ranges of a fund's net value chart (menu type 8) or of a
 * money fund's yield chart (type 14). A tap on another tab selects it and tells the listener the
 * menu type and the tab's index.
 */
public class MenuItemView extends LinearLayout {
    public static final String[] RANGES = {"一月", "三月", "六月", "一年", "全部"};

    public interface OnChangeListener {
        void onChange(int id, int index);
    }

    public int type;
    public int selectedIndex;
    public OnChangeListener changeListener;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    /** Builds the tabs of the menu type, the first one selected. */
    public void setType(int type) {
        this.type = type;
        removeAllViews();
        String[] labels = RANGES;
        for (int i = 0; i < labels.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        selectedIndex = 0;
        updateTabs();
    }

    /** Selects the tab; the listener hears of it only when the selection changes. */
    public void select(int index) {
        if (index == selectedIndex || index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        updateTabs();
        if (changeListener != null) {
            changeListener.onChange(type, index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selectedIndex ? Color.RED : Color.GRAY);
        }
    }
}
