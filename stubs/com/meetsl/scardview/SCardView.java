package com.meetsl.scardview;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.cardview.SCardView2;

/**
 * Stand-in for SCardView (com.meetsl.scardview), which no registry serves: the app's own card
 * (app.ui.cardview.SCardView2: a rounded background over its shadow) under the library's name.
 */
public class SCardView extends SCardView2 {
    public SCardView(Context context) {
        this(context, null);
    }

    public SCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
