package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;

/**
 * The self stock pages' tab row: a tab per page (ids 1002 to 1006), one checked at a time, and a
 * refresh button (1001) that checks none. The pages' titles are emptied in the app, so each tab
 * shows as a bar: the checked one in the accent colour, the others in the look face's text colour.
 */
public class TabIndicatorLayout extends LinearLayout implements View.OnClickListener {
    public static final int REFRESH = 1001;
    public static final int[] TAB_IDS = {1002, 1003, 1004, 1005, 1006};

    public interface OnCheckedChangeListener {
        void onTabChecked(int id);
    }

    public OnCheckedChangeListener listener;
    public int checkedId = -1;
    public LookFace lookFace = LookFace.BLACK;

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = getResources().getDimensionPixelOffset(R.dimen.dip40);
        for (int id : TAB_IDS) {
            View tab = new View(context);
            tab.setId(id);
            tab.setOnClickListener(this);
            LayoutParams params = new LayoutParams(0, height / 8, 1f);
            params.setMargins(height / 8, height * 7 / 16, height / 8, height * 7 / 16);
            addView(tab, params);
        }
        ImageView refresh = new ImageView(context);
        refresh.setId(REFRESH);
        refresh.setImageResource(R.drawable.icon_refresh);
        refresh.setOnClickListener(this);
        addView(refresh, new LayoutParams(height, height));
        applyLookFace(lookFace);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Checks the tab without telling the listener. */
    public void selectTab(int id) {
        checkedId = id;
        applyLookFace(lookFace);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != REFRESH) {
            selectTab(id);
        }
        if (listener != null) {
            listener.onTabChecked(id);
        }
    }

    public void applyLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        boolean black = lookFace == LookFace.BLACK;
        setBackgroundColor(getResources().getColor(black ? R.color.theme_black_main_screen_tab_bg
                : R.color.theme_white_main_screen_tab_bg_white));
        int normal = getResources().getColor(black ? R.color.bond_tab_indicator_text_normal_black
                : R.color.bond_tab_indicator_text_normal_white);
        int checked = getResources().getColor(R.color.bond_tab_indicator_text_selected_black);
        for (int id : TAB_IDS) {
            findViewById(id).setBackgroundColor(id == checkedId ? checked : normal);
        }
    }
}
