package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text line under a news title: at most lineLimit lines, cut with an ellipsis where useEllipsis
 * says, else cut at the last line.
 */
public class AutoLineTextView extends TextView {
    public int lineLimit = 1;
    public boolean useEllipsis = true;

    public AutoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text in the size (pixels) and colour given, within lineLimit lines. */
    public void setStyledText(String text, int textSize, int color) {
        setMaxLines(lineLimit);
        setEllipsize(useEllipsis ? TextUtils.TruncateAt.END : null);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(color);
        setText(text);
    }
}
