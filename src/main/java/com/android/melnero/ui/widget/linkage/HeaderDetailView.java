/*
 * Draws a single row of label and value pairs, one pair per equal-width column, each centred
 * vertically in the padded height. Callers fill a HeaderData and pass it to setDisplayData. Before
 * drawing, onDraw lowers the text size until every column fits the widest pair, measured by
 * measurePair.
 */
package com.android.melnero.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.ads.FontManager;
import app.format.PaintUtil;

import com.android.melnero.R;

public class HeaderDetailView extends View {
    public HeaderData displayData;
    public int horizontalGap;
    public Paint paint;
    public int textSize;
    public int verticalGap;

    /**
     * Parallel arrays: values and both colour arrays have the same length as labels and start
     * empty for the caller to fill.
     */
    public static class HeaderData {
        public final int[] labelColors;
        public final String[] labels;
        public final String[] values;
        public final int[] valueColors;

        public HeaderData(String[] labels) {
            this.labels = labels;
            this.values = new String[labels.length];
            this.labelColors = new int[labels.length];
            this.valueColors = new int[labels.length];
        }
    }

    public HeaderDetailView(Context context) {
        super(context);
    }

    public HeaderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.displayData != null && this.displayData.labels.length != 0) {
            // The paint and sizes from resources are set up once, on the first draw that has data.
            if (this.paint == null) {
                this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.textSize = getResources().getDimensionPixelSize(R.dimen.font15);
                this.horizontalGap = getResources().getDimensionPixelSize(R.dimen.dip5);
                this.verticalGap = getResources().getDimensionPixelSize(R.dimen.dip8);
            }
            int leftSpace = getPaddingLeft();
            int rightSpace = getPaddingRight();
            int totalWidth = getWidth();
            int totalHeight = getHeight();
            int topSpace = getPaddingTop();
            int bottomSpace = getPaddingBottom();
            int af_textsize = this.textSize;
            // shrink the text until all items fit; give up when it reaches zero
            while (true) {
                String[] labels = this.displayData.labels;
                String[] values = this.displayData.values;
                int itemWidth = 0;
                for (int i = 0; i < labels.length; i++) {
                    if (i == 0) {
                        itemWidth = measurePair(labels[i], values[i], af_textsize);
                    } else {
                        itemWidth = Math.max(measurePair(labels[i], values[i], af_textsize), itemWidth);
                    }
                }
                // Every item is sized to the widest pair: 3 items, widest 100, verticalGap 8 and
                // padding 10 + 10 need 16 + 300 + 20 = 336 px.
                int requiredWidth = (this.verticalGap * (labels.length - 1)) + (labels.length * itemWidth) + leftSpace + rightSpace;
                if (requiredWidth <= totalWidth) {
                    break;
                }
                af_textsize--;
                // When no size above zero fits, nothing is drawn.
                if (af_textsize <= 0) {
                    return;
                }
                this.paint.setTextSize((float) af_textsize);
            }
            // The padded width is split into equal columns and each pair starts at the left of its
            // column.
            int x_cursor = (totalWidth - leftSpace) - rightSpace;
            int ax = x_cursor / this.displayData.labels.length;
            int index = 0;
            while (index < this.displayData.labels.length) {
                int offset = (ax * index) + leftSpace;
                this.paint.setTypeface(Typeface.DEFAULT);
                this.paint.setColor(this.displayData.labelColors[index]);
                Rect labelBounds = PaintUtil.measureTextBounds(this.paint, this.displayData.labels[index]);
                // The text bounds are centred in the padded height; subtracting bounds.top, which
                // is negative for text above the baseline, turns that top position into a
                // baseline.
                canvas.drawText(this.displayData.labels[index], (float) offset, (((float) (((totalHeight - labelBounds.height()) - topSpace) - bottomSpace)) / 2.0f) + ((float) topSpace) - ((float) labelBounds.top), this.paint);
                // The value follows its label after horizontalGap and uses the medium font,
                // matching the layout measured in measurePair.
                int valueX = offset + labelBounds.width() + this.horizontalGap;
                FontManager.getInstance().applyMediumFont(this.paint);
                this.paint.setColor(this.displayData.valueColors[index]);
                Rect valueBounds = PaintUtil.measureTextBounds(this.paint, this.displayData.values[index]);
                canvas.drawText(this.displayData.values[index], (float) valueX, (((float) (((totalHeight - valueBounds.height()) - topSpace) - bottomSpace)) / 2.0f) + ((float) topSpace) - ((float) valueBounds.top), this.paint);
                index++;
            }
        }
    }

    /**
     * Returns label width + horizontalGap + value width at the given size; it leaves the paint at
     * that size and in the medium font.
     */
    public final int measurePair(String label, String value, int textSize2) {
        this.paint.setTextSize((float) textSize2);
        this.paint.setTypeface(Typeface.DEFAULT);
        int labelWidth = PaintUtil.measureTextBounds(this.paint, label).width();
        FontManager.getInstance().applyMediumFont(this.paint);
        return labelWidth + this.horizontalGap + PaintUtil.measureTextBounds(this.paint, value).width();
    }

    /**
     * Keeps the given data and schedules a redraw with postInvalidate, which may be called from a
     * non-UI thread.
     */
    public void setDisplayData(HeaderData displayData2) {
        this.displayData = displayData2;
        postInvalidate();
    }
}
