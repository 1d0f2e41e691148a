/*
 * A radio button that, while showIndicator is true, draws a 1dp-wide bar along its right edge over
 * the normal drawing. The bar's paint color follows the global theme each time
 * setBackgroundResource is called.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.DensityUtil;

public class HeaderRadioButton extends RadioButton {

    public Paint indicatorPaint = new Paint();

    public Rect indicatorRect;

    /**
     * Read only in onDraw, so changing it shows only after the view is redrawn.
     */
    public boolean showIndicator;

    public HeaderRadioButton(Context context) {
        super(context);
        initPaint();
    }

    public HeaderRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HeaderRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Called by every constructor; declared final so no subclass override runs during
     * construction.
     */
    public final void initPaint(){
        indicatorPaint.setColor(Color.parseColor("#688DF5"));
        indicatorRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showIndicator){
            // The x bounds are the width and the width minus 1dp, so the bar covers the full
            // height at the right edge. For example, width 100 with 1dp converting to 3px spans x
            // 97 to 100.
            indicatorRect.set(getWidth(),0,getWidth() - DensityUtil.dip2px(1.0F),getHeight());
            canvas.drawRect(indicatorRect,indicatorPaint);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The color is chosen before super runs so any redraw triggered by the new background
        // already uses it. WHITE gets one color and every other theme the other.
        if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
            indicatorPaint.setColor(Color.parseColor("#688DF5"));
        } else {
            indicatorPaint.setColor(Color.parseColor("#4B5663"));
        }
        super.setBackgroundResource(resid);
    }
}
