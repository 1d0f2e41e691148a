package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.format.PriceFormat;

import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The parameter line of the K chart: the after-hours (fixed-price) volume and amount of the
 * newest item of the stock's 3303 (STAR) or 3313 (ChiNext) data.
 */
public class KChartParamView extends View {

    public KChartContainer holder;
    public String paramText = "";
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KChartParamView(Context context) {
        this(context, null);
    }

    public KChartParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        paint.setColor(0xFF8E97A8);
    }

    public void setHolder(KChartContainer holder) {
        this.holder = holder;
    }

    /** Takes the newest after-hours item again; empty when the stock has none. */
    public void refreshParams() {
        StockVo vo = holder != null ? holder.getDataModel() : null;
        paramText = "";
        if (vo == null) {
            return;
        }
        Stock3303Vo data = vo.getStock3303Vo().getCount() > 0 ? vo.getStock3303Vo() : vo.getStock3313Vo();
        int count = data.getCount();
        if (count > 0) {
            Stock3303Vo.Item item = data.getItem(count - 1);
            paramText = "盘后量:" + PriceFormat.formatAmount(item.getVolume())
                    + "  盘后额:" + PriceFormat.formatAmount(item.getAmount());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paramText.length() > 0) {
            canvas.drawText(paramText, getPaddingLeft(), getPaddingTop() - paint.ascent(), paint);
        }
    }
}
