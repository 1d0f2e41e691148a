package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view whose text keeps the size it was built with, at most maxSize (px), and shrinks
 * until the text fits the width, so it never outgrows the height its row was measured for.
 */
public class CustomTextView extends TextView {

    public static final float MIN_SIZE = 8;
    public float maxSize;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        maxSize = getTextSize();
    }

    public void setMaxSize(int size) {
        maxSize = Math.min(size, maxSize);
        fitText(getWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitText(getWidth());
    }

    public void fitText(int width) {
        int room = width - getPaddingLeft() - getPaddingRight();
        if (room <= 0 || maxSize <= 0) {
            return;
        }
        float size = maxSize;
        String text = getText().toString();
        getPaint().setTextSize(size);
        while (size > MIN_SIZE && getPaint().measureText(text) > room) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
