/*
 * A TextView whose setTypeface(Typeface, int) replaces the requested typeface with one of two font
 * files from the app's assets, chosen by the style argument; setText passes straight through.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.DzhApplication;

import java.util.regex.Pattern;

public class DzhNewTffTextView extends AppCompatTextView {

    static {
        Pattern.compile("[a-zA-Z]");
    }

    public Typeface defaultTypeface;

    public DzhNewTffTextView(Context context) {
        super(context);
    }

    public DzhNewTffTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzhNewTffTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        if (DzhApplication.getInstance() == null) {
            throw null;
        }
        // 忽略传入的字体，按样式使用内置字体
        if (defaultTypeface == null) {
            // Keeps the typeface in effect at the first call.
            defaultTypeface = getTypeface();
        }
        Typeface typeface;
        // Only exactly Typeface.BOLD selects the medium font; BOLD_ITALIC and every other style
        // get the regular one, and the asset is loaded again on each call.
        if (style == Typeface.BOLD) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/dzh_medium.ttf");
        } else {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/dzh_regular.ttf");
        }
        super.setTypeface(typeface);
    }
}
