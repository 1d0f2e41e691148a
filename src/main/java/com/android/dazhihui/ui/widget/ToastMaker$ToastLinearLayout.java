/*
 * A LinearLayout that draws its children as usual and then outlines its own bounds with a 2-pixel
 * anti-aliased stroke rectangle. The stroke color is a fixed packed ARGB value that every
 * constructor sets through initPaint.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ToastMaker$ToastLinearLayout extends LinearLayout {
    public Paint paint = new Paint();

    public ToastMaker$ToastLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public ToastMaker$ToastLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public ToastMaker$ToastLinearLayout(Context context)
    {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        this.paint.setColor(-1439005729);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Style, anti-aliasing and width are set again on every draw, so changes made to the
        // public paint between draws are overwritten, except for its color.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(2.0F);
        // The right and bottom edges are pulled in by the stroke width so the outline stays inside
        // the view, e.g. a 100-pixel-wide view gets its right edge at 98.
        canvas.drawRect(0.0F, 0.0F, getWidth() - this.paint.getStrokeWidth(), getHeight() - this.paint.getStrokeWidth(), this.paint);
        canvas.restore();
    }
}
