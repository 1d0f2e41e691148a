/*
 * A TextView that, instead of ellipsizing, cuts characters off the end of its text until it fits
 * the width inside its horizontal padding, repeating this whenever the width changes.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.dazhihui.R;

public class NoEllipsisTextView extends TextView {
	
	public NoEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoEllipsisTextView(Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) { // 宽改变才截字
            String text = getText().toString();
            if (w > 0 && !TextUtils.isEmpty(text)) {
                int maxWidth = w - getPaddingLeft() - getPaddingRight();

                TextPaint p = new TextPaint();
                p.set(getPaint());
                p.setTextSize(getTextSize());

                // Trimming removes one character per pass. If not even one character fits, the
                // text ends up empty.
                while (text.length() > 0 && p.measureText(text) > maxWidth) { // 逐字删除，为了结尾字符的完整性
                    text = text.substring(0, text.length() - 1);
                }

                // The stored text is replaced, so a later widening starts from the trimmed text
                // and cannot restore the removed characters.
                setText(text);

            }
        }
    }

}
