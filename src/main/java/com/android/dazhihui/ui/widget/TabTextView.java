package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab's title that can carry a red dot at its top right corner (unread news in that tab).
 */
public class TabTextView extends TextView {

    public int redHot;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabTextView(Context context) {
        this(context, null);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
    }

    /** 1 shows the red dot, 0 hides it. */
    public void setRedHot(int redHot) {
        if (this.redHot != redHot) {
            this.redHot = redHot;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redHot != 0) {
            float radius = getResources().getDisplayMetrics().density * 3;
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, dotPaint);
        }
    }
}
