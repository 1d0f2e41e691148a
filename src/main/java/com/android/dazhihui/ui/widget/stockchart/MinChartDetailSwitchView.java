package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.List;

/**
 * The panel beside the minute chart: the five sell and five buy levels (trade queue), the latest
 * deals, or the stock's detail rows. A tap on the title row switches between the levels and the
 * deals while switching is enabled; while the fast trade bar is shown a tap on a level hands its
 * price to the price listener.
 */
public class MinChartDetailSwitchView extends View {

    /** What the panel shows. */
    public enum DetailDataType {
        TRADE_QUEUE_DATA, DEAL_DETAIL_DATA, STOCK_DETAIL_DATA_ONE,
    }

    /** Told the price of the level tapped while the fast trade bar is shown. */
    public interface SwitchListener {
        void onPriceSelected(String price);
    }

    public static final int LEVEL_ROWS = 10;
    public static final int DEAL_ROWS = 10;

    public MinChartContainer holder;
    public DetailDataType dataType = DetailDataType.TRADE_QUEUE_DATA;
    public boolean enableChange = true;
    public boolean tradeViewShow;
    public SwitchListener priceListener;
    /** The buy / sell volume rows the index view last computed. */
    public int[][] bsVolumeData;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int titleHeight;
    public final int textSize;

    public MinChartDetailSwitchView(Context context) {
        this(context, null);
    }

    public MinChartDetailSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
    }

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
    }

    public void switchTo(DetailDataType type) {
        dataType = type;
        postInvalidate();
    }

    /** New data of that kind came: redrawn when it is the kind shown. */
    public void updateData(DetailDataType type) {
        if (type == dataType) {
            postInvalidate();
        }
    }

    public void setEnableChange(boolean enable) {
        enableChange = enable;
    }

    public void setTradeViewShowFlag(boolean show) {
        tradeViewShow = show;
    }

    public void setTradeFestOnClickedPriceListener(SwitchListener listener) {
        priceListener = listener;
    }

    public SwitchListener getTradeFestOnClickedPriceListener() {
        return priceListener;
    }

    /** The title row that switches the panel is shown while switching is enabled. */
    public boolean isSwitchVisible() {
        return enableChange;
    }

    /** Where the rows start below the title row. */
    public int getTheTopoffSet() {
        return isSwitchVisible() ? titleHeight : 0;
    }

    public int getTheItemWidth() {
        return getWidth();
    }

    public int getRowHeight() {
        int rows = dataType == DetailDataType.DEAL_DETAIL_DATA ? DEAL_ROWS : LEVEL_ROWS;
        return Math.max(1, (getHeight() - getTheTopoffSet()) / rows);
    }

    public StockVo getStockVo() {
        return holder == null ? null : holder.getDataModel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float y = event.getY();
        if (y < getTheTopoffSet()) {
            if (enableChange && dataType != DetailDataType.STOCK_DETAIL_DATA_ONE) {
                switchTo(dataType == DetailDataType.TRADE_QUEUE_DATA ? DetailDataType.DEAL_DETAIL_DATA
                        : DetailDataType.TRADE_QUEUE_DATA);
            }
            return true;
        }
        StockVo vo = getStockVo();
        if (tradeViewShow && priceListener != null && vo != null && dataType == DetailDataType.TRADE_QUEUE_DATA
                && vo.getMinFiveRange() != null) {
            int row = (int) ((y - getTheTopoffSet()) / getRowHeight());
            int[][] levels = vo.getMinFiveRange();
            if (row >= 0 && row < levels.length && levels[row] != null && levels[row][0] != 0) {
                priceListener.onPriceSelected(StockVo.formatScaled(levels[row][0], vo.getmDecimalLen()));
            }
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StockVo vo = getStockVo();
        int width = getWidth();
        paint.setColor(0xFF8E8E8E);
        if (isSwitchVisible()) {
            String title = dataType == DetailDataType.DEAL_DETAIL_DATA ? "明细" : dataType == DetailDataType.TRADE_QUEUE_DATA ? "五档" : "详情";
            canvas.drawText(title, (width - paint.measureText(title)) / 2, titleHeight - textSize / 2f, paint);
        }
        if (vo == null) {
            return;
        }
        int rowHeight = getRowHeight();
        int top = getTheTopoffSet();
        if (dataType == DetailDataType.TRADE_QUEUE_DATA) {
            int[][] levels = vo.getMinFiveRange();
            for (int i = 0; levels != null && i < levels.length && i < LEVEL_ROWS; i++) {
                int[] level = levels[i];
                String label = i < 5 ? "卖" + (5 - i) : "买" + (i - 4);
                String price = level == null || level[0] == 0 ? "--" : StockVo.formatScaled(level[0], vo.getmDecimalLen());
                String volume = level == null || level.length < 2 ? "" : String.valueOf(level[1]);
                drawRow(canvas, top + rowHeight * (i + 1), label, price, volume,
                        level != null && level.length > 2 && level[2] != 0 ? level[2] : 0xFFFFFFFF);
            }
        } else if (dataType == DetailDataType.DEAL_DETAIL_DATA) {
            List<int[]> deals = vo.getMinDealData();
            int first = Math.max(0, deals.size() - DEAL_ROWS);
            for (int i = first; i < deals.size(); i++) {
                int[] deal = deals.get(i);
                int time = deal[0];
                String timeText = String.format(java.util.Locale.US, "%02d:%02d", time / 10000, time / 100 % 100);
                int color = deal[1] > vo.getCp() ? 0xFFFF0000 : deal[1] < vo.getCp() ? 0xFF00FF00 : 0xFFFFFFFF;
                drawRow(canvas, top + rowHeight * (i - first + 1), timeText,
                        StockVo.formatScaled(deal[1], vo.getmDecimalLen()), String.valueOf(deal[2]), color);
            }
        } else {
            String[] labels = vo.stockChartDetailLabels;
            String[] values = vo.getDetailData();
            int[] colors = vo.getDetailDataColor();
            for (int i = 0; i < labels.length && i < LEVEL_ROWS; i++) {
                drawRow(canvas, top + rowHeight * (i + 1), labels[i], values[i], "", colors[i]);
            }
        }
    }

    /** One row: the label on the left, the value in the middle in its colour, the volume right. */
    public void drawRow(Canvas canvas, int bottom, String label, String value, String volume, int color) {
        float baseline = bottom - textSize / 2f;
        int width = getWidth();
        paint.setColor(0xFF8E8E8E);
        canvas.drawText(label, 0, baseline, paint);
        paint.setColor(color);
        canvas.drawText(value, width / 3f, baseline, paint);
        paint.setColor(0xFFE0E0E0);
        canvas.drawText(volume, width - paint.measureText(volume), baseline, paint);
    }
}
