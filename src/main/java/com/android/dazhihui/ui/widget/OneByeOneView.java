/*
 * Draws rows of trade data as text columns of time, price and volume; setData stores the rows and
 * onDraw paints them. Each row is an int array: slot 0 is formatted as a time, slot 1 as a price
 * with the stored precision, and slot 2 as a volume, while slots 3 and 4 hold the price and volume
 * colors. Up to 22 rows are drawn in the left half of the view. With more rows, the first 22 go in
 * the left half and the rest in the right half, both halves using the same three columns. The text
 * size starts above a base size and shrinks until 22 rows, or fewer when there are fewer, fit the
 * height.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.format.PriceFormat;

import app.stock.chart.detail.StockChartFragment;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class OneByeOneView extends View {
	/**
	 * One Paint serves every column, so onDraw sets its color and alignment again before each
	 * drawText.
	 */
	public Paint paint;
    /**
     * The list passed to setData is held by reference, not copied. Each array needs at least five
     * slots, because onDraw reads indexes 0 to 4.
     */
    public ArrayList<int[]> rows;
    public int textColor = 0xFF595959;
    /**
     * This is a pixel size used as the base font size. onDraw starts at this value plus 3 and
     * shrinks from there.
     */
    public int textWidth;
    /**
     * This decides how the volume column is formatted, and it may be null.
     */
    public StockVo stock;

    public int padding;
    public int margin;
    /**
     * The number of digits passed to PriceFormat.formatValue for the price column.
     */
    public int precision;

    public OneByeOneView(Context context) {
        super(context);
        initResources();
    }

    public OneByeOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    /**
     * Both constructors call this, so the paint and sizes exist before the first draw.
     * getDimensionPixelSize returns pixels, which is the unit Paint.setTextSize expects.
     */
    public final void initResources() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        padding = getResources().getDimensionPixelSize(R.dimen.dip1);
        margin = getResources().getDimensionPixelSize(R.dimen.dip10);//数字左右边距
        textWidth =getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
    }

    /**
     * postInvalidate asks for a redraw and can be called from a thread other than the UI thread.
     */
    public void setData(ArrayList<int[]> rows, int precision, StockVo stock){
        this.rows = rows;
        this.precision = precision;
        this.stock = stock;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows == null || rows == null || rows.size() <= 0) {
            return;
        }
        canvas.save();
        final int firstPageCount = 22;//第一列显示的个数

        // With 22 rows or fewer, one block fills the left half. Otherwise, the rows are split
        // between the two halves.
        if (rows.size() <= firstPageCount) {
            int middle = getWidth() / 2;
            int totalHeight = getHeight();
            int startTop = getPaddingTop();
            int startLeft = getPaddingLeft() + padding;
            paint.setStyle(Paint.Style.FILL);

            //getDimensionPixelSize取出来的是像素值,paint.setTextSize要传进来的也是像素值,如果取出来的是sp值就会导致界面显示问题

            // 从字号+3开始逐步缩小，直到所有行都能放下
            int textSize=textWidth+3;
            // offsets is worked out once from the starting size and is never recalculated, so
            // shrinking the text only reduces itemHeights.
            int offsets=CommonHelper.subtractScaleDivide(textSize,firstPageCount,totalHeight,firstPageCount+1);
            int itemHeights=textSize+offsets;
            // For example, with totalHeight 500, offsets 4, textSize 20 and 21 rows: 21*24+4 = 508
            // is too tall, so textSize drops to 19, and 21*23+4 = 487 fits.
            while (rows.size()*itemHeights+offsets>totalHeight) {
                textSize--;
                itemHeights=textSize+offsets;
            }
            paint.setTextSize(textSize);
            // The first row's top sits one offsets gap below the top padding.
            int startTopItem = startTop + offsets;

            //测量显示
            int fontTopOffset = (int) paint.getFontMetrics().ascent;

            String temp;
            for (int i = 0; i < rows.size(); i++) {
                // 绘制第一列数字,left
                paint.setColor(textColor);
                temp = PriceFormat.formatTime(rows.get(i)[0]);
                paint.setTextAlign(Paint.Align.LEFT);
                // The font ascent is negative, so subtracting it moves the baseline down and puts
                // the top of the text at startTopItem.
                canvas.drawText(temp, startLeft + margin, startTopItem
                        - fontTopOffset, paint);
                // 绘制第二列,中间
                int[] second = rows.get(i);
                paint.setColor(second[3]);
                temp = PriceFormat.formatValue(second[1], precision);
                paint.setTextAlign(Paint.Align.CENTER);
                // The price is centred at a quarter of the width plus margin. For example, a
                // 400-pixel-wide view gives 100+margin.
                canvas.drawText(temp, (middle) / 2 + margin,
                        startTopItem - fontTopOffset, paint);
                // 绘制第三列
                int[] third = rows.get(i);
                paint.setColor(third[4]);
                paint.setTextAlign(Paint.Align.RIGHT);
                temp = PriceFormat.formatValue(third[2]);
                // Raw-volume stocks go through ValueFormatter.formatRaw. Otherwise, when
                // hasTradeRight holds and the market type is 0, the text goes through
                // Functions.scaleByFactor with "100" and 1.
                if (stock != null && Functions.isRawVolumeStock(stock))
                    temp = ValueFormatter.formatRaw(temp);
                else if (StockChartFragment.hasTradeRight(stock)) {
                    if (stock.getMarketType() == 0)
                        temp = Functions.scaleByFactor(temp, "100", 1).toString();
                }
                // The volume is right-aligned against the middle of the view, less margin.
                canvas.drawText(temp, middle - margin, startTopItem
                        - fontTopOffset, paint);
                // Every row moves down by the same itemHeights step.
                startTopItem += itemHeights;
            }
        } else {
            // ----包含两列的情况
            int middle = getWidth() / 2;
            int totalHeight = getHeight();
            int startTop = getPaddingTop();
            int startLeft = getPaddingLeft() + padding;
            paint.setStyle(Paint.Style.FILL);
            // 从字号+3开始逐步缩小，直到一列的所有行都能放下
            int textSize=textWidth+3;
            int offsets=CommonHelper.subtractScaleDivide(textSize,firstPageCount,totalHeight,firstPageCount+1);
            int itemHeights=textSize+offsets;
            // The height is fitted to a full left block of 22 rows, not to rows.size(), because
            // the right half reuses the same itemHeights.
            while (22*itemHeights+offsets>totalHeight) {
                textSize--;
                itemHeights=textSize+offsets;
            }
            paint.setTextSize(textSize);
            //测量显示
            int fontTopOffset = (int) paint.getFontMetrics().ascent;
            int startTopRight = startTop + offsets;

            String temp;
            // The left half takes exactly the first 22 rows, which exist because this branch needs
            // more than 22.
            for (int i = 0; i < firstPageCount; i++) {
                // 绘制第一列数字,left
                paint.setColor(textColor);
                temp = PriceFormat.formatTime(rows.get(i)[0]);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(temp, startLeft + margin, startTopRight
                        - fontTopOffset, paint);
                // 绘制第二列,中间
                int[] second = rows.get(i);
                paint.setColor(second[3]);
                temp = PriceFormat.formatValue(second[1], precision);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(temp, (middle) / 2 + margin, startTopRight
                        - fontTopOffset, paint);
                // 绘制第三列,right
                int[] third = rows.get(i);
                paint.setColor(third[4]);
                paint.setTextAlign(Paint.Align.RIGHT);
                temp = PriceFormat.formatValue(third[2]);
                if (stock != null && Functions.isRawVolumeStock(stock))
                    temp = ValueFormatter.formatRaw(temp);
                else if (StockChartFragment.hasTradeRight(stock)) {
                    if (stock.getMarketType() == 0)
                        temp = Functions.scaleByFactor(temp, "100", 1).toString();
                }
                canvas.drawText(temp, middle - margin, startTopRight
                        - fontTopOffset, paint);
                startTopRight += itemHeights;
            }

            // ----绘制右边，第二列数据
            int startTopLeft = startTop + offsets;// 右边开始高度
            // The remaining rows restart at the top, with every x position shifted right by
            // middle. On a 400-pixel view, the price is centred at 300+margin and the volume ends
            // at width-margin.
            for (int i = firstPageCount; i < rows.size(); i++) {
                // 绘制第一列数字,left
                paint.setColor(textColor);
                temp = PriceFormat.formatTime(rows.get(i)[0]);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(temp, startLeft + middle + margin, startTopLeft
                        - fontTopOffset, paint);
                // 绘制第二列,中间
                int[] second = rows.get(i);
                paint.setColor(second[3]);
                temp = PriceFormat.formatValue(second[1], precision);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(temp, (getWidth() + middle) / 2 + margin,
                        startTopLeft - fontTopOffset, paint);
                // 绘制第三列，right
                int[] third = rows.get(i);
                paint.setColor(third[4]);
                paint.setTextAlign(Paint.Align.RIGHT);
                temp = PriceFormat.formatValue(third[2]);
                if (stock != null && Functions.isRawVolumeStock(stock))
                    temp = ValueFormatter.formatRaw(temp);
                else if (StockChartFragment.hasTradeRight(stock)) {
                    if (stock.getMarketType() == 0)
                        temp = Functions.scaleByFactor(temp, "100", 1).toString();
                }
                canvas.drawText(temp, getWidth() - margin, startTopLeft
                        - fontTopOffset, paint);
                startTopLeft += itemHeights;
            }

        }
        // This pairs with the save before the layout work.
        canvas.restore();
    }
}
