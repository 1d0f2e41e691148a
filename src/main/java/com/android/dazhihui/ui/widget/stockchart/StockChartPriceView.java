/*
 * Draws a stock's current price centred in the upper two thirds of the view and two change values
 * side by side in the lower third, taking the data model from the holder container on every draw.
 * Each draw resets the text sizes from the app-wide font size mode, then shrinks them one pixel at
 * a time until the text fits its area. The text color follows the sign of the change value.
 * Because onDraw replaces dataModel with holder.getDataModel(), setHolder must be called before
 * anything is drawn, and setDataModel mainly serves to request a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.theme.FontSizeMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class StockChartPriceView extends View {

    /**
     * One Paint is shared by every drawing step; size and alignment are set again before each use,
     * so the order of steps in onDraw matters.
     */
    public Paint paint = new Paint();

    public StockVo dataModel;

    public StockChartContainer holder;

    public String currentValue;
    public String zfValue;
    public String zf;

    /**
     * Scratch rectangle that receives the measured bounds of whichever string was measured last.
     */
    public Rect textBounds = new Rect();

    public int viewWidth;
    public int viewHeight;

    /**
     * Recomputed on each draw: one color for a zero or missing change, one for a positive change
     * and one for a negative change.
     */
    public int textColor = 0xFFFF0000;

    public int spacingSmall = getResources().getDimensionPixelOffset(R.dimen.dip4);
    public int spacingLarge = getResources().getDimensionPixelOffset(R.dimen.dip5);
    /**
     * Starting sizes only; onDraw reassigns both from the font size mode before measuring.
     */
    public int largeTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
    public int smallTextSize = getResources().getDimensionPixelSize(R.dimen.font20);

    public StockChartPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockChartPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a holder there is no source for the model, so nothing is drawn.
        if (holder == null) {
            return;
        }
        // The sizes are reset on every draw because the shrink loops below decrement these same
        // fields; without the reset, each redraw would start from the previous, already reduced
        // size.
        if (AppSettings2.getInstance().fontSizeMode == FontSizeMode.LARGE) {
            smallTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
            largeTextSize = getResources().getDimensionPixelSize(R.dimen.font50);
        } else {
            smallTextSize = getResources().getDimensionPixelSize(R.dimen.font20);
            largeTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
        }
        dataModel = holder.getDataModel();
        if (dataModel == null) {
            return;
        }
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Example: height 300 and spacingSmall 8 give priceHeight 300*2/3 - 32 = 168 for the price
        // and chartHeight 100 for the change row.
        int priceHeight = viewHeight * 2 / 3 - 4 * spacingSmall;
        int chartHeight = viewHeight * 1 / 3;

        currentValue = dataModel.getCurrentValue();
        dataModel.getCp();
        zfValue = dataModel.getZfValue();
        if (TextUtils.isEmpty(currentValue)) {
            currentValue = "--";
        }
        if (TextUtils.isEmpty(zfValue) || zfValue.equals("-")) {
            zfValue = "--";
        }
        zf = dataModel.getZf();
        if (TextUtils.isEmpty(zf) || zf.equals("-")) {
            zf = "--";
        }
        // The placeholder is tested first so that "--" is never passed to Float.valueOf, which
        // would throw NumberFormatException on it.
        if (zfValue.equals("--") || Float.valueOf(zfValue) == 0) {
            textColor = 0xFF989898;
        } else if (Float.valueOf(zfValue) > 0) {
            textColor = 0xFFDD0000;
        } else {
            textColor = 0xFF0DB800;
        }
        paint.setColor(textColor);
        paint.setTextSize(largeTextSize);
        paint.getTextBounds(currentValue, 0, currentValue.length(), textBounds);

        paint.setTextAlign(Paint.Align.LEFT);
        // shrink the price text until it fits the upper area
        while (largeTextSize > 1 && (priceHeight < textBounds.height() || textBounds.width() >= viewWidth - spacingSmall)) {
            // The size stops at 1 even if the text still does not fit, so the loop always ends.
            paint.setTextSize(--largeTextSize);
            paint.getTextBounds(currentValue, 0, currentValue.length(), textBounds);
        }
        currentValue = dataModel.getCurrentValue();
        if (TextUtils.isEmpty(currentValue)) {
            currentValue = "--";
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is the top offset minus the font ascent, which is negative, so the text's
        // top lands near the offset; long prices in large mode are moved down to spacingSmall*3.
        if (currentValue.length() > 5 && AppSettings2.getInstance().fontSizeMode == FontSizeMode.LARGE) {
            canvas.drawText(currentValue, viewWidth / 2, spacingSmall * 3 - fontMetrics.ascent, paint);
        } else {
            canvas.drawText(currentValue, viewWidth / 2, spacingSmall / 4 - fontMetrics.ascent, paint);
        }
        // After these two measurements textBounds holds the bounds of zf, and the loop's height
        // test uses that height.
        paint.setTextSize(smallTextSize);
        paint.getTextBounds(zfValue, 0, zfValue.length(), textBounds);
        int zfValueWidth = textBounds.width();
        paint.getTextBounds(zf, 0, zf.length(), textBounds);
        int zfWidth = textBounds.width();
        // shrink both change texts until they fit side by side in the lower area
        while (smallTextSize > 1 && ((viewWidth / 4 - spacingLarge - 5 > 0 && viewWidth / 4 - spacingLarge - 5 < zfValueWidth / 2)
                || (viewWidth / 4 + spacingLarge - 5 > 0 && viewWidth / 4 + spacingLarge - 5 < zfWidth / 2)
                || zfValueWidth + zfWidth + (4 * spacingLarge) > viewWidth
                || chartHeight - spacingLarge < textBounds.height())) {
            // Example: width 400 and spacingLarge 10 put the left centre at 90, so zfValue must be
            // at most 170 wide, and both widths plus 40 must total at most 400. The "> 0" guards
            // skip the half-width tests on views too narrow for them.
            paint.setTextSize(--smallTextSize);
            paint.getTextBounds(zfValue, 0, zfValue.length(), textBounds);
            zfValueWidth = textBounds.width();
            paint.getTextBounds(zf, 0, zf.length(), textBounds);
            zfWidth = textBounds.width();
        }

        paint.setTextSize(smallTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = paint.getFontMetrics();
        // Both values share one baseline just inside the lower third; their centres sit at a
        // quarter and three quarters of the width, each moved left by spacingLarge.
        canvas.drawText(zfValue, viewWidth / 4 - spacingLarge, viewHeight - chartHeight - fontMetrics.ascent
                - spacingLarge, paint);
        canvas.drawText(zf, viewWidth * 3 / 4 - spacingLarge, viewHeight - chartHeight - fontMetrics.ascent
                - spacingLarge, paint);
    }


    /**
     * postInvalidate makes the redraw request usable from threads other than the UI thread.
     */
    public void setDataModel(StockVo stockDetailModel) {
        this.dataModel = stockDetailModel;
        postInvalidate();
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }
}
