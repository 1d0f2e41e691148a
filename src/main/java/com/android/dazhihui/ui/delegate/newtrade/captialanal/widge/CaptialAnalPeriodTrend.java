package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.capital.analysis.data.TradeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The capital analysis period trend: one point per record of the period (its key is the date,
 * its value the figure), joined by a line; the period (dataType 0 to 4) names the range.
 */
public class CaptialAnalPeriodTrend extends View {

    public final List<TradeRecord> items = new ArrayList<TradeRecord>();
    public int dataType;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CaptialAnalPeriodTrend(Context context) {
        this(context, null);
    }

    public CaptialAnalPeriodTrend(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
        invalidate();
    }

    /** Replaces the points; animate is taken as a redraw like any other. */
    public void setItems(List<TradeRecord> records, boolean animate) {
        items.clear();
        if (records != null) {
            items.addAll(records);
        }
        invalidate();
    }

    /** The date of point i, or "" past the points. */
    public String getLabel(int i) {
        return i >= 0 && i < items.size() && items.get(i).key != null ? items.get(i).key : "";
    }

    public float valueAt(int i) {
        try {
            return Float.parseFloat(items.get(i).value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        if (n < 2) {
            return;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            min = Math.min(min, valueAt(i));
            max = Math.max(max, valueAt(i));
        }
        float range = max > min ? max - min : 1;
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 1; i < n; i++) {
            canvas.drawLine(getPaddingLeft() + w * (i - 1) / (n - 1), getPaddingTop() + h * (max - valueAt(i - 1)) / range,
                    getPaddingLeft() + w * i / (n - 1), getPaddingTop() + h * (max - valueAt(i)) / range, linePaint);
        }
    }
}
