/*
 * Draws one day's minute chart: the previous close as a dashed line, then the price line and, when
 * given, the average line. The values are scaled from minValue at the bottom to maxValue at the
 * top, with totalPoint points spread across the width. Callers set the range, totalPoint, length
 * and the arrays through the public fields and setters, then redraw. onDraw checks the size and
 * range first and returns early on any degenerate value, so no division by zero is reached.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The minute chart of one day: the price line and the average-price line between minValue and
 * maxValue, over totalPoint minutes, with the previous close as a dashed middle line.
 */
public class MinutePriceView extends View {
    /**
     * Bottom and top of the value range; onDraw draws nothing unless maxValue is greater than
     * minValue.
     */
    public int maxValue;
    public int minValue;
    public int cursorIndex;
    public int cursorX;
    public StockVo stockVo;
    public int[] cycle;
    public int[] workingDays;

    /**
     * Number of minute slots the width is divided into; it must be at least 2, because drawLine
     * divides by totalPoint - 1.
     */
    private int totalPoint;
    /**
     * Number of points received so far, capping how many prices are drawn.
     */
    private int length;
    private int decLen;
    private int closePrice;
    private int stockType;
    private int detailsTag;
    private boolean historyMinChart;
    private int[] prices;
    private int[] averages;
    private int[] times;
    private int[] tradeData;
    private int[] volumes;
    private int priceColor;
    private int averageColor;
    private int closeColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MinutePriceView(Context context) {
        this(context, null);
    }

    public MinutePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateColors();
    }

    public void set2942TotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setdecLen(int decLen) {
        this.decLen = decLen;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setDetailstag(int detailsTag) {
        this.detailsTag = detailsTag;
    }

    public void setHistoryMinChartView(boolean historyMinChart) {
        this.historyMinChart = historyMinChart;
    }

    public void setData(int[] prices) {
        this.prices = prices;
    }

    public void setDataAverage(int[] averages) {
        this.averages = averages;
    }

    public void setDataTimes(int[] times) {
        this.times = times;
    }

    public void setTradeData(int[] tradeData) {
        this.tradeData = tradeData;
    }

    public void setDataCj(int[] volumes) {
        this.volumes = volumes;
    }

    /** Drops the data and the value range: the chart is empty until new data comes. */
    public void reset() {
        maxValue = 0;
        minValue = 0;
        length = 0;
        totalPoint = 0;
        volumes = null;
        times = null;
        prices = null;
    }

    /** The line colours of the current look: the white look draws on a light background. */
    public void updateColors() {
        if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
            priceColor = 0xFF3C7BD6;
            averageColor = 0xFFF2A200;
            closeColor = 0xFFB0B0B0;
        } else {
            priceColor = 0xFFFFFFFF;
            averageColor = 0xFFFFD800;
            closeColor = 0xFF555555;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Points actually drawn: the smaller of length and the array's size, so a length past the
        // array never indexes out of range.
        int count = Math.min(length, prices == null ? 0 : prices.length);
        if (width <= 0 || height <= 0 || totalPoint <= 1 || maxValue <= minValue) {
            return;
        }
        paint.setStrokeWidth(1);
        paint.setColor(closeColor);
        float closeY = valueY(closePrice, height);
        // Dash pattern with an 8 px period: 4 px drawn and 4 px left blank; with width 20 the
        // segments are 0-4, 8-12 and 16-20.
        for (float x = 0; x < width; x += 8) {
            canvas.drawLine(x, closeY, Math.min(x + 4, width), closeY, paint);
        }
        if (count > 0) {
            drawLine(canvas, prices, count, priceColor, width, height);
            if (averages != null) {
                // The average line is capped by its own array as well, since it may be shorter
                // than prices.
                drawLine(canvas, averages, Math.min(count, averages.length), averageColor, width, height);
            }
        }
    }

    /**
     * Joins each point to the one before it, so a count of 1 draws nothing. step puts point 0 at x
     * = 0 and point totalPoint - 1 at x = width; width 240 with 241 points gives step 1.
     */
    private void drawLine(Canvas canvas, int[] values, int count, int color, int width, int height) {
        paint.setColor(color);
        float step = (float) width / (totalPoint - 1);
        for (int i = 1; i < count; i++) {
            canvas.drawLine((i - 1) * step, valueY(values[i - 1], height), i * step, valueY(values[i], height), paint);
        }
    }

    /**
     * Maps minValue to the bottom edge and maxValue to the top. With min 100, max 200 and height
     * 100, the value 150 lands at y 50. Values outside the range fall outside the view.
     */
    private float valueY(int value, int height) {
        return height - (float) (value - minValue) * height / (maxValue - minValue);
    }
}
