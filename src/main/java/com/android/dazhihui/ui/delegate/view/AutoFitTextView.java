/*
 * A TextView that shrinks its font at draw time until the text fits in the width between its left
 * and right padding.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
    public float fittedTextSize;
    public Paint paint;

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shrinks a copy of the paint by 1 pixel per try, e.g. a 40px size that is too wide tries 39,
     * 38 and so on until the text fits, then applies that size in pixels. Each draw starts from
     * the current text size, so the font does not grow back when the text gets shorter.
     */
    public void onDraw(Canvas canvas) {
        String text = getText().toString();
        if (text != null && getWidth() > 0) {
            this.paint = new Paint();
            this.paint.set(getPaint());
            float trySize = (float) ((getWidth() - getPaddingLeft()) - getPaddingRight());
            float textWidth = this.paint.measureText(text);
            this.fittedTextSize = getTextSize();
            while (textWidth > trySize) {
                this.fittedTextSize -= 1.0f;
                this.paint.setTextSize(this.fittedTextSize);
                textWidth = this.paint.measureText(text);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fittedTextSize);
        }
        super.onDraw(canvas);
    }
}
