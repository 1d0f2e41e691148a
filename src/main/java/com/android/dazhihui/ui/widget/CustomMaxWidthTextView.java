package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view kept within the width its parent gives it: text that does not fit ends in
 * an ellipsis instead of pushing the views beside it away.
 */
public class CustomMaxWidthTextView extends TextView {
    public CustomMaxWidthTextView(Context context) {
        super(context);
        init();
    }

    public CustomMaxWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
