/*
 * Abstract chart view that adds K-line parameter state to the shared bond view base: a count, a
 * start offset, a container reference and a plain position with a getter and setter. Subclasses
 * decide which indicator type is shown by implementing the abstract getter and setter.
 */
package com.android.melnero.ui.widget.linkage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.chart.indicator.IndicatorType;
import app.stock.chart.KLineContainer;

public abstract class BaseStockBondKChartView extends BaseStockBondView {
    public int kParamCount;
    public KLineContainer kParamHolder;
    public int kParamStart;
    public int position;

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position2) {
        this.position = position2;
    }

    public BaseStockBondKChartView(Context context) {
        super(context);
        new Rect();
    }

    public BaseStockBondKChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
    }

    public BaseStockBondKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Rect();
    }

    public abstract IndicatorType getKParam();

    public abstract void setKParam(IndicatorType param);
}
