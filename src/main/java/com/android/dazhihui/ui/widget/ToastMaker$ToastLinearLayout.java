package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ToastMaker$ToastLinearLayout extends LinearLayout {
    public Paint paint = new Paint();

    public ToastMaker$ToastLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initPaint();
    }

    public ToastMaker$ToastLinearLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initPaint();
    }

    public ToastMaker$ToastLinearLayout(Context paramContext)
    {
        super(paramContext);
        initPaint();
    }

    public final void initPaint() {
        this.paint.setColor(-1439005729);
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        paramCanvas.save();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(2.0F);
        paramCanvas.drawRect(0.0F, 0.0F, getWidth() - this.paint.getStrokeWidth(), getHeight() - this.paint.getStrokeWidth(), this.paint);
        paramCanvas.restore();
    }
}
