package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The volume bars under a minute price chart: one bar a minute, as high as its volume against the
 * largest one shown, red where the price rose from the minute before (the first from the close),
 * green where it fell.
 */
public class MinuteTradeVolumeView extends View {
    public int totalPoint;
    public int length;
    public int closePrice;
    public int[] prices;
    public int[] tradeData;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MinuteTradeVolumeView(Context context) {
        this(context, null);
    }

    public MinuteTradeVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set2942TotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    public void setData(int[] prices) {
        this.prices = prices;
    }

    public void setTradeData(int[] tradeData) {
        this.tradeData = tradeData;
    }

    public void reset() {
        length = 0;
        totalPoint = 0;
        prices = null;
        tradeData = null;
    }

    /** The bar colour of minute i: red when its price is not below the one before, else green. */
    public int barColor(int i) {
        int before = i == 0 ? closePrice : prices[i - 1];
        return prices[i] >= before ? 0xFFE83A3A : 0xFF2FB15B;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.min(length, Math.min(prices == null ? 0 : prices.length, tradeData == null ? 0 : tradeData.length));
        if (count <= 0 || totalPoint <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, tradeData[i]);
        }
        if (max <= 0) {
            return;
        }
        float step = (float) getWidth() / totalPoint;
        for (int i = 0; i < count; i++) {
            paint.setColor(barColor(i));
            float top = getHeight() - (float) tradeData[i] * getHeight() / max;
            canvas.drawRect(i * step, top, i * step + Math.max(1, step - 1), getHeight(), paint);
        }
    }
}
