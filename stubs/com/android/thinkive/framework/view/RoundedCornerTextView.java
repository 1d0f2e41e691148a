package com.android.thinkive.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Thinkive framework's RoundedCornerTextView (com.android.thinkive.framework, an SDK no registry
 * serves): a text view drawn on a rounded rectangle of its background colour,
 * with an optional overlay of the foreground colour (a key's pressed look).
 */
public class RoundedCornerTextView extends TextView {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float cornerRadius;
    public int bgColor;
    public int fgColor;

    public RoundedCornerTextView(Context context) {
        this(context, null);
    }

    public RoundedCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setRoundedCornerBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setRoundedCornerFgColor(int color) {
        this.fgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(bgColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        if (fgColor != 0) {
            paint.setColor(fgColor);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        super.onDraw(canvas);
    }
}
