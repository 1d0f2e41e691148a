/*
 * Draws a trading day's time labels across the view's width from a DealTime. Nothing is drawn
 * until setDealTime supplies one with sessions and a non-zero sum; colour follows setColorTheme,
 * which starts with the black look. All labels share one vertically centred baseline.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.DealTime;

/**
 * The minute chart's time axis under the price chart: the first open at the left, the close at
 * the right and, between sessions, the break time where it falls on the axis.
 */
public class StockBondTimeView extends View {
    public DealTime dealTime;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StockBondTimeView(Context context) {
        this(context, null);
    }

    public StockBondTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font10));
        setColorTheme(LookFace.BLACK);
    }

    public void setDealTime(DealTime dealTime) {
        this.dealTime = dealTime;
        postInvalidate();
    }

    public void setColorTheme(LookFace face) {
        paint.setColor(getResources().getColor(face == LookFace.WHITE ? R.color.white_style_text_black : R.color.black_style_text_white));
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DealTime time = dealTime;
        // The sum check also keeps the passed / sum division below from dividing by zero.
        if (time == null || time.timeNum == 0 || time.sum == 0) {
            return;
        }
        // Ascent is negative, so this centres the text: height 30, ascent -10, descent 3 gives (30
        // + 10 - 3) / 2 = 18.5.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2f;
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(PriceFormat.formatTime(time.firstOpen), getPaddingLeft(), y, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(PriceFormat.formatTime(time.latestClose), getWidth() - getPaddingRight(), y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int passed = 0;
        // For each of the timeNum - 1 breaks, passed adds the count getCount gives for the session
        // just ended, and the "end/next start" label is centred at passed / sum of the width; two
        // sessions of 120 each (sum 240) on a 300 px width put it 150 px past the left padding.
        for (int i = 0; i < time.timeNum - 1; i++) {
            passed += time.getCount(time.dealTimes[i][0], time.dealTimes[i][1]);
            String text = PriceFormat.formatTime(time.dealTimes[i][1]) + "/" + PriceFormat.formatTime(time.dealTimes[i + 1][0]);
            canvas.drawText(text, getPaddingLeft() + width * (float) passed / time.sum, y, paint);
        }
    }
}
