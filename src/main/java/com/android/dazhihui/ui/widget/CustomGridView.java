/*
 * onMeasure asks GridView for the height all its rows need. dispatchDraw then draws the cells'
 * lines over the children in dividerPaint's colour, which changeLookFace sets from the theme.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import app.ui.theme.LookFace;

/**
 * A grid as tall as all its rows (it sits in a list's header), with lines between its cells
 * unless setNotDrawDivider(true).
 */
public class CustomGridView extends GridView {
    public boolean notDrawDivider;
    public final Paint dividerPaint = new Paint();

    public CustomGridView(Context context) {
        this(context, null);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(Color.LTGRAY);
    }

    /** The lines between the cells take the colour of the theme. */
    public void changeLookFace(LookFace face) {
        dividerPaint.setColor(face == LookFace.BLACK ? 0xFF2C3649 : Color.LTGRAY);
        invalidate();
    }

    public void setNotDrawDivider(boolean notDraw) {
        notDrawDivider = notDraw;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a size too large to limit anything makes the grid report its full
        // content height. Shifting right by two keeps the value inside MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (notDrawDivider) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Each cell draws only its right and bottom edges, so the grid has no lines along its
            // outer top and left sides.
            canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), dividerPaint);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), dividerPaint);
        }
    }
}
