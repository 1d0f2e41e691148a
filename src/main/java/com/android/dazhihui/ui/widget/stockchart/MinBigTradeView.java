/*
 * Draws a two-half panel summarising large trades: a title row with buy and sell deal counts and
 * the average volume per deal, then a four-row table of volumes derived from percentage ratios.
 * All data is pulled from the holder's trade info on each onDraw pass, so setHolder must be called
 * before values other than the field defaults appear. onSizeChanged supplies the width and height
 * that onDraw needs, and onDraw draws nothing while either is zero. setTheme swaps the colours and
 * requests a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class MinBigTradeView extends View
{
    /**
     * Read on every draw; while it or its trade info is null, the arrays and counts below keep
     * their previous values.
     */
    public MinListTabView holder;
    public DisplayMetrics metrics = null;
    public int textSize = 0;// 字体大小
    public int padding = 0;
    public int rowHeight = 0;
    public int height;
    public int width;
    public int originX;
    public int originY;
    /**
     * Index 0 colours the left (blue) half and index 1 the right (red) half; setTheme overwrites
     * both from resources.
     */
    public int[] textColors = {0xff4ca92a, 0xffef3939};//蓝线，红线
    public int axisColor = 0xff3a3a3b;
    public int gridColor = 0xff3a3a3b;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These four arrays are replaced by the holder's arrays in onDraw; the lengths of bigBuy and
     * bigSell decide how many ratio entries are checked when sizing the digit column.
     */
    public int[] bigBuy = new int[2];
    public float[] buyRatio = new float[4];
    public int[] bigSell = new int[2];
    public float[] sellRatio = new float[4];

    /**
     * Total volume that every ratio and average is taken from; scaled by the stock unit in onDraw.
     */
    public long totalNumber;
    public int bigBuyVolume, bigSellVolume;// 大宗买卖成交笔数

    public int lineStroke;

    public MinBigTradeView(Context context) {
        this(context, null, 0);
    }

    public MinBigTradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * rowHeight is the text size plus a fixed 12px padding, and the theme is applied last so
     * colours match the current look face from the first draw.
     */
    public MinBigTradeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService("");
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        Resources r = context.getResources();
        textSize = r.getDimensionPixelSize(R.dimen.list_table_size);
        padding = 12;
        rowHeight = textSize + padding;
        lineStroke = r.getDimensionPixelSize(R.dimen.lineStroke);
        setTheme(AppSettings2.getInstance().lookFace);
    }

    public void setTheme(LookFace theme) {
        if (theme == LookFace.BLACK) {
            textColors[1] = getResources().getColor(R.color.minute_default_red);
            textColors[0] = getResources().getColor(R.color.minute_default_blue);
            axisColor = 0xff3a3a3b;
            gridColor = 0xff3a3a3b;

        } else {
            textColors[1] = getResources().getColor(R.color.minute_white_red);
            textColors[0] = getResources().getColor(R.color.minute_white_blue);
            axisColor = 0xffc8c8c8;
            gridColor = 0xffd6d6d6;
        }
        // postInvalidate can be called from any thread, so theme changes may come from outside the
        // UI thread.
        postInvalidate();
    }

    public static final String[] buyLabels = {"", "", "",
            ""};
    public static final String[] sellLabels = {"", "", "",
            ""};

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The early return still restores, keeping the save/restore calls on the canvas balanced.
        if (this.width == 0 || this.height == 0) {
            canvas.restore();
            return;
        }
        // 坐标轴
        int width = this.width;
        int height = this.height;
        int vCenter = width / 2;
        CanvasTextUtils.clipRect(originX, originY, width, height, canvas);
        CanvasTextUtils.strokePaint.setColor(axisColor);
        CanvasTextUtils.strokeRect(originX, originY, width, height, canvas);
        paint.setColor(0xffd7e3ec);
        paint.setTextSize(textSize + 2);
        int titleTop = originY;
        CanvasTextUtils.strokePaint.setColor(axisColor);
        paint.setTextSize(textSize);
        if (holder != null && holder.getTradeInfo() != null) {
            bigBuy = holder.getTradeInfo().getBigBuy();
            bigSell = holder.getTradeInfo().getBigSell();
            buyRatio = holder.getTradeInfo().getBuyRatio();
            sellRatio = holder.getTradeInfo().getSellRatio();
            totalNumber = holder.getTradeInfo().getAllNumber();
            if (holder.getBigTradeData() != null) {
                // Even indices 6 to 12 are summed as buy deal counts and odd indices 7 to 13 as
                // sell counts, so the array needs at least 14 entries.
                bigBuyVolume = holder.getBigTradeData()[6]
                        + holder.getBigTradeData()[8]
                        + holder.getBigTradeData()[10]
                        + holder.getBigTradeData()[12];
                bigSellVolume = holder.getBigTradeData()[7]
                        + holder.getBigTradeData()[9]
                        + holder.getBigTradeData()[11]
                        + holder.getBigTradeData()[13];
            }
        }
        int textTop = titleTop + padding;
        StockVo stockVo = null;
        if (holder != null && holder.getHolder() != null) {
            stockVo = holder.getHolder().getStockVo();
        }
        // Volume is multiplied by the per-lot unit for unit stocks, except for the one client code
        // that is skipped.
        if (Functions.isUnitStock(stockVo)
                && 8671 != AppConfig.getClientCode()) {
            totalNumber = totalNumber * stockVo.getUnit();
        }
        String priceUnit = Functions.getVolumeUnit("", stockVo);
        String bigSellNumber = CommonHelper.newBuilder("")
                .append(PriceFormat.formatLargeNumber(bigSellVolume)).append("")
                .toString();// 卖成交笔数
        // Float division, so a zero deal count gives Infinity or NaN instead of an exception; the
        // unit string below is then blanked so the average is not shown.
        float bigSellAveVol = (float) totalNumber / bigSellVolume;// 大宗卖平均成交量
        boolean isUnit = Functions.isUnitStock(stockVo);
        boolean isZhiShu = Functions.isIndex(stockVo);
        // Indexes and ordinary stocks show one decimal; unit stocks go through
        // ValueFormatter.formatPrice instead.
        String bigSellVol = isZhiShu ? PriceFormat.formatFloat(
                bigSellAveVol, 1) : (isUnit ? ValueFormatter
                .formatPrice(bigSellAveVol) : PriceFormat.formatFloat(
                bigSellAveVol, 1));

        String bigSellUnit = bigSellVolume == 0 ? ""
                : CommonHelper.concatTexts(bigSellVol, priceUnit);
        String bigBuyNumber = CommonHelper.newBuilder("")
                .append(PriceFormat.formatLargeNumber(bigBuyVolume)).append("")
                .toString();// 买成交笔数
        float bigBuyAveVol = (float) totalNumber / bigBuyVolume;// 大宗买平均成交量
        String bigBuyVol = isZhiShu ? PriceFormat.formatFloat(
                bigBuyAveVol, 1) : (isUnit ? ValueFormatter
                .formatPrice(bigBuyAveVol) : PriceFormat.formatFloat(
                bigBuyAveVol, 1));
        String bigBuyUnit = bigBuyVolume != 0
                ? CommonHelper.concatTexts(bigBuyVol, priceUnit) : "";

        // The count width places the average text 10px after the count, because the count starts
        // at offset 27 and the average at 37 within each half.
        int sellLabelWidth = CanvasTextUtils.measureTextWidthAt(bigSellNumber,
                textSize);
        int buyLabelWidth = CanvasTextUtils
                .measureTextWidthAt(bigBuyNumber, textSize);
        PriceFormat.drawTextAligned(canvas, bigBuyNumber,
                originX + 27, textTop, textColors[0], textSize,
                20);
        PriceFormat.drawTextAligned(canvas, bigBuyUnit,
                originX + 37 + buyLabelWidth, textTop,
                textColors[0], textSize, 20);
        PriceFormat.drawTextAligned(canvas, bigSellNumber,
                vCenter + 27, textTop, textColors[1],
                textSize, 20);
        PriceFormat.drawTextAligned(canvas, bigSellUnit,
                vCenter + 37 + sellLabelWidth, textTop,
                textColors[1], textSize, 20);
        // Divider under the title row, spanning the full width.
        int titleBottom = textTop + rowHeight;
        CanvasTextUtils.drawColoredLine(originX, titleBottom, this.width, titleBottom, axisColor, canvas);
        int textWidth = 0;

        // 计算数值的最大位数
        for (int i = 0; i < bigBuy.length; i++) {
            if (textWidth < String.valueOf((int) (buyRatio[i] * totalNumber)).length()) {
                textWidth = String.valueOf((int) (buyRatio[i] * totalNumber)).length();
            }
        }
        for (int i = 0; i < bigSell.length; i++) {
            if (textWidth < String.valueOf((int) (sellRatio[i] * totalNumber)).length()) {
                textWidth = String.valueOf((int) (sellRatio[i] * totalNumber)).length();
            }
        }
        // A string of that many zeros stands in for the widest value when measuring the column.
        char[] slap = new char[textWidth];
        Arrays.fill(slap, '0');
        String slash = new String(slap);

        int tableSize = textSize;
        int textX1 = 0;
        int textX2 = 0;
        int textX3 = 0;
        // Shrinks the font by 2px per pass until both label widths plus the value width fit within
        // half the view minus 20px.
        do {
            // 测量买大单中单文字宽度
            textX1 = CanvasTextUtils.measureTextWidthAt(
                    "", tableSize);
            textX2 = CanvasTextUtils.measureTextWidthAt(
                    "", tableSize);
            textX3 = CanvasTextUtils.measureTextWidthAt(slash,
                    tableSize);
            tableSize = tableSize - 2;
        } while (textX1 + textX2 + textX3 > vCenter - 20);
        // The loop exits one step below the last size tried, so adding 2 back gives that size:
        // with textSize 30 and a 180px budget, if 30 needs 190px and 28 needs 175px, the loop ends
        // at 26 and 28 is used.
        tableSize = tableSize + 2;
        paint.setTextSize(tableSize);
        textTop = titleBottom + padding;
        int textBottom = 0;
        // Draws one table row per label; the left half uses textColors[0] with sellLabels and
        // sellRatio, and the right half uses textColors[1] with buyLabels and buyRatio.
        for (int i = 0; i < buyLabels.length; i++) {
            paint.setColor(textColors[0]);
            CanvasTextUtils.drawTextAlignedWithPaint(
                    sellLabels[i], CommonHelper.sumFour(
                    originX, 8, 13, 6), textTop, Paint.Align.LEFT, canvas, paint);
            // Values are right-aligned 25px before the centre line; the right half's values end
            // 25px before vCenter * 2.
            CanvasTextUtils
                    .drawTextAlignedWithPaint(
                            formatValue(
                                    Math.round(sellRatio[i] * totalNumber / 100),
                                    isUnit, isZhiShu), vCenter - 25, textTop,
                            Paint.Align.RIGHT, canvas, paint);
            paint.setColor(textColors[1]);
            CanvasTextUtils
                    .drawTextAlignedWithPaint(
                            buyLabels[i],
                            vCenter + 2 + lineStroke / 2 + 8 + 13 + 6,
                            textTop, Paint.Align.LEFT, canvas, paint);
            CanvasTextUtils
                    .drawTextAlignedWithPaint(
                            formatValue(
                                    Math.round(buyRatio[i] * totalNumber / 100),
                                    isUnit, isZhiShu), vCenter * 2 - 25,
                            textTop, Paint.Align.RIGHT, canvas, paint);
            textBottom = textTop + rowHeight;
            // Grid lines go only between rows, so there is none under the last row.
            if (i != buyLabels.length - 1) {
                paint.setColor(gridColor);
                canvas.drawLine(originX, textBottom, this.width, textBottom,
                        paint);
            }
            textTop = textBottom + padding;
        }
        canvas.restore();
    }

    /**
     * Indexes always get the plain integer; unit stocks in mode zero show the value divided by 100
     * with two decimals and an empty string for zero; everything else gets the plain integer.
     */
    public final String formatValue(int value, boolean isUnit, boolean isIndex) {
        String result = "";
        if (isIndex) {
            result = String.valueOf(value);
            return result;
        }
        if (isUnit) {
            // For example, 12345 becomes "123.45" when mode zero is on, and "12345" when it is
            // off.
            result = ValueFormatter.isModeZero() ? (value == 0 ? "" : PriceFormat
                    .formatFloat((float) value / 100, 2)) : String
                    .valueOf(value);
        } else {
            result = String.valueOf(value);
        }
        return result;
    }

    /**
     * @see View#measure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        int measureModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact height from the parent is kept; otherwise the view asks for room for a title
        // row plus four table rows.
        if (measureModel == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // For example, textSize 24 gives rowHeight 36, so the height is 5 × (36 + 12) = 240px.
            height = 5 * (rowHeight + padding);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads these fields, so nothing is drawn until the first size change sets a
        // non-zero width and height; the origin is always the top-left corner.
        this.width = w;
        this.height = h;
        this.originX = 0;
        this.originY = 0;
    }

    public void setHolder(MinListTabView holder) {
        this.holder = holder;
    }

}
