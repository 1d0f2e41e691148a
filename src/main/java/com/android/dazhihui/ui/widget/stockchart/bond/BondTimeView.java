/*
 * Draws a single row of time labels whose text, x position and alignment are set from outside
 * through setDisplay. MovablePriceDrawer clears the row with null when it has nothing to draw.
 * onMeasure fixes the height to one line of text plus padding, and onDraw draws every non-null
 * item on one shared baseline.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;

/**
 * The time row under the bond price chart: the labels the price drawer places (session start,
 * session boundaries and close), each at its x with its own alignment.
 */
public class BondTimeView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {

    public static class DisplayItem {
        public String text;
        /**
         * An absolute x within this view. With CENTER or RIGHT alignment it marks the text's
         * middle or right end instead of its start.
         */
        public float x;
        public Paint.Align align = Paint.Align.LEFT;
    }

    public DisplayItem[] items;
    public int textSize;

    public BondTimeView(Context context) {
        super(context);
    }

    public BondTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        textSize = getResources().getDimensionPixelSize(R.dimen.font11);
    }

    /**
     * Null clears the row.
     */
    public void setDisplay(DisplayItem[] items) {
        this.items = items;
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size is set here too, because measuring can run before onDraw first sets it.
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The height ignores the parent's spec: text height plus padding plus 4 px, split as 2
        // above and 2 below. E.g. ascent -11 and descent 3 with no padding give 18 px.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom() + 4;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayItem[] items = this.items;
        if (items == null) {
            return;
        }
        int color = getDisplayLookFace() == LookFace.WHITE ? R.color.minute_white_volum_text_color
                : R.color.minute_default_volum_text_color;
        paint.setColor(ResourcesCompat.getColor(getResources(), color, null));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // The baseline sits 2 px below the top padding plus the ascent, matching the 2 px top
        // margin allowed in onMeasure.
        float y = getPaddingTop() + 2 - paint.getFontMetrics().ascent;
        for (DisplayItem item : items) {
            if (item == null || item.text == null) {
                continue;
            }
            paint.setTextAlign(item.align);
            canvas.drawText(item.text, item.x, y, paint);
        }
    }
}
