/*
 * A LinearLayout that paints a red vertical cursor line and a horizontal midline in its own
 * onDraw. The children are drawn afterwards, on top of these lines. The cursor position is stored
 * as a field and is reset to the view width whenever the size changes.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

public class MinuteParentView extends LinearLayout {
    public int cursor;
    public int width;
    public int height;

    public MinuteParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinuteParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // ViewGroups skip onDraw by default until a background is set or will-not-draw is cleared.
        super.onDraw(canvas);
        // 绘制游标线
        int flag = CommonHelper.scaleDivideAdd(this.cursor, 0, 241, 1);
        CanvasTextUtils.linePaint.setColor(Color.RED);
        CanvasTextUtils.drawColoredLine(flag, 2, flag, height, Color.RED, canvas);
        // 绘制水平中线
        CanvasTextUtils.drawColoredLine(1f, height / 2, width - 2, height / 2, 0xFFD7E3EC, canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // 游标线的初始化
        this.cursor = w;
    }

}
