package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The strip at the top of the home page's self stock view (HomeView), above its sort menu. Nothing
 * in the tree puts anything in it, so it stays an empty row.
 */
public class IndexTopLayout extends LinearLayout {
    public IndexTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
