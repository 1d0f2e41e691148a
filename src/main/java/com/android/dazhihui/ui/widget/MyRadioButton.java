package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A header's radio button; its change listener binds it to the header (HeaderRadioBinding).
 */
public class MyRadioButton extends RadioButton {

    public interface OnRadioChangeListener {
    }

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
