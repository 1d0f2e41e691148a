package com.android.thinkive.framework.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Thinkive framework's KeyInputPreviewView (com.android.thinkive.framework, an SDK no registry
 * serves): the bubble shown above a pressed key, with the key's text large and centred.
 */
public class KeyInputPreviewView extends TextView {
    public KeyInputPreviewView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(Color.BLACK);
    }
}
