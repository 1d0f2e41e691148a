/*
 * Draws a scrollable list of individual deals for a bond, one row per trade: a rounded type badge,
 * then time, price and volume text. Tapping a row opens a detail screen for it. The inherited
 * state (area, scrollY, visible range, displayData) drives layout. getItemHeight sizes rows from
 * the area height and caches the result. exitDrawing skips drawing while that cached height is not
 * positive; otherwise it recomputes text size and column positions, which drawItem then uses for
 * every row. getIndex maps a touch back to a row with the same cached height, so it returns -1
 * until getItemHeight has produced a nonzero value.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;

import app.format.PriceFormat;

import app.format.PaintUtil;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.RightDealDetailData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;

import java.util.Arrays;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseRefreshableDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BondSwitchDetailColor;

public class DealDetailDrawer<C extends ViewGroup & IBondContainer<C>>
       extends BaseRefreshableDrawer<BondDetailSwitchView<C>, BondDealItem> {
    /**
     * Same object handed to the base class as display data; kept typed here so the click listener
     * and getIndex can look up items and counts.
     */
    public final RightDealDetailData dealDetailData;
    public final BondDetailSwitchViewSize size;
    public final BondSwitchDetailColor skin;
    /**
     * Reused for every row: drawItem overwrites it before drawing the badge, then reads its top
     * and height to align all four texts.
     */
    public final RectF typeRect;
    public final int displayItemCount = 10;//最多显示逐笔成交数目
    /**
     * Pixel widths of the time, price and volume columns, in the same order as display[0..2];
     * zeroed and remeasured on each autoFitTextSize.
     */
    public final int[] itemWidth = new int[3];

    public int timeCenterX;
    public int priceCenterX;
    public int volumeCenterX;
    /**
     * Cached by getItemHeight and read by exitDrawing and getIndex; stays 0 until the first height
     * computation.
     */
    public float itemHeight;
    public int detailTextSize;
    public int priceStartX;


    public DealDetailDrawer(BondDetailSwitchView<C> view,
                            RightDealDetailData data,
                            BondDetailSwitchViewSize size,
                            BondSwitchDetailColor skin) {
        super(view, data);
        this.typeRect = new RectF();
        this.dealDetailData = data;
        this.size = size;
        this.skin = skin;

        // Returns false when the index has no item, so the click is not consumed; a missing
        // container or bond data passes a null StockVo along.
        setItemClickListener((v, index) -> {
            BondDealItem item = dealDetailData.getItemSource(index);
            if (item != null) {
                ViewGroup container = view.getContainer();
                BondVo vo = container != null ? ((IBondContainer) container).getBondData() : null;
                StockVo stockVo = vo != null ? vo.stockVo : null;
                PriceFormat.launchDealDetail(view.getViewAttachedActivity(), item,
                                             view.getDisplayLookFace(), stockVo);
                return true;
            }
            return false;
        });
    }

    @Override
    public float getLoadingHeight() {
        // The loading placeholder takes the height of two title rows.
        return size.titleHeight * 2;
    }

    @Override
    public float getItemHeight() {
        // Drops one row at a time until rows are at least as tall as the badge, then stretches
        // them to fill the area exactly. Example: height 300 and badge 40 give 30, then 33.3, then
        // 37.5, then 42.9 with 7 rows. With a zero-height area the loop runs down to 1 row and
        // returns 0.
        float typeRectHeight = size.typeRectHeight;
        int maxDisplayItemCount = displayItemCount;
        float screenHeight = (1f * area.height());
        float itemHeight = screenHeight / maxDisplayItemCount;
        while (itemHeight < typeRectHeight && maxDisplayItemCount > 1) {
            maxDisplayItemCount--;
            itemHeight = (1f * area.height()) / maxDisplayItemCount;
        }
        return this.itemHeight = itemHeight;
    }

    @Override
    public float initFixedHeight() {
        return 0;//固定高度
    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(skin.loadingText);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        final String loading = "loading....";
        Rect textBounds = PaintUtil.measureTextBounds(paint, loading);
        float x = area.centerX();
        float y = area.top + fixedHeight - loadingHeight - scrollY;
        // Subtracting textBounds.top, which is negative for glyphs above the baseline, turns the
        // computed top position into the baseline that drawText expects.
        y = CommonHelper.divideOffsetFloat(loadingHeight, textBounds.height(), 2, y) - textBounds.top;
        canvas.drawText(loading, x, y, paint);
    }

    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        // 项目高度无效时不绘制
        if (itemHeight <= 0) {
            return true;
        }

        // Refitted every frame because the visible rows, and so the widest strings, change as the
        // list scrolls.
        autoFitTextSize(paint);
        return false;
    }

    private void autoFitTextSize(Paint paint) {
        // Clears widths from the previous frame so a narrower visible range can shrink the columns
        // again.
        Arrays.fill(itemWidth, 0);

        detailTextSize = size.detailTextSize;
        paint.setTextSize(detailTextSize);
        if (displayData.getItemCount() > 0) {
            // 时间大小固定
            itemWidth[0] = PaintUtil.measureTextBounds(paint, "00:00").width();
            String maxPrice = "";
            String maxVolume = "";
            // Only rows currently visible are measured. The widest price and volume strings are
            // kept as samples for shrinking.
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                String[] display = displayData.getItemDisplay(i);
                String price = display[1];
                int priceWidth = PaintUtil.measureTextBounds(paint, price).width();
                if (priceWidth > itemWidth[1]) {
                    itemWidth[1] = priceWidth;
                    maxPrice = price;
                }

                String volume = display[2];
                int volumeWidth = PaintUtil.measureTextBounds(paint, volume).width();
                if (volumeWidth > itemWidth[2]) {
                    itemWidth[2] = volumeWidth;
                    maxVolume = volume;
                }
            }
            // Shrinks the text size until the three columns, the badge and the gaps fit the area
            // width.
            measureTextSize(paint, "00:00", maxPrice, maxVolume);
        }

        int areaWidth = area.width();
        int typeRectWidth = size.typeRectLeft + size.typeRectWidth +
                size.typeRectRight + itemWidth[0];
        // Slack left after every fixed part. Example: area 400, badge part plus time 100, gaps 10
        // each, price 60, volume 80, padding 10 give 400-(100+10+60+10+80+10)=130. Half of it (65)
        // pushes the price column right.
        int textWidth = areaWidth - (typeRectWidth + size.textSpace + itemWidth[1] +
                size.textSpace + itemWidth[2] + size.viewRightPadding);

        timeCenterX = CommonHelper.sumFour(area.left, size.typeRectLeft, size.typeRectWidth, size.typeRectRight)
                + itemWidth[0] / 2;
        priceCenterX = CommonHelper.sumFour(area.left, size.typeRectLeft, size.typeRectWidth, size.typeRectRight)
                + itemWidth[0] + size.textSpace + textWidth / 2
                + itemWidth[1] / 2;
        volumeCenterX = area.right - itemWidth[2] / 2;
        // Left edge of the price text: badge part, time width, one gap and half the slack.
        // drawItem draws price left-aligned from here.
        priceStartX = CommonHelper.sumFour(
                CommonHelper.sumFour(area.left, size.typeRectLeft, size.typeRectWidth, size.typeRectRight),
                itemWidth[0], size.textSpace, textWidth / 2);
    }

    private void measureTextSize(Paint paint, String timeSample,
                                 String priceSample,
                                 String volumeSample) {
        int parentAvailableWidth = area.width();
        // Lowers the size one unit at a time and remeasures all three samples. It stops early at
        // zero, leaving detailTextSize at 0 and the widths from the last size tried.
        while (size.typeRectLeft + size.typeRectWidth + size.typeRectRight + itemWidth[0] +
                size.textSpace + itemWidth[1] + size.textSpace + itemWidth[2] +
                size.viewRightPadding > parentAvailableWidth) {
            detailTextSize--;
            if (detailTextSize <= 0) //宽度不够
                return;
            paint.setTextSize(detailTextSize);
            itemWidth[0] = PaintUtil.measureTextBounds(paint, timeSample).width();
            itemWidth[1] = PaintUtil.measureTextBounds(paint, priceSample).width();
            itemWidth[2] = PaintUtil.measureTextBounds(paint, volumeSample).width();
        }
    }

    @Override
    public void drawItem(Canvas canvas, Paint paint,
                            int index, float top, float bottom) {
        // Every colour slot is set to the time colour before price and volume read slots 1 and 2.
        int[] colors = displayData.getColors();
        // 默认都用时间文字颜色
        Arrays.fill(colors, skin.timeText);

        // Display order is 0 time, 1 price, 2 volume, 3 type.
        String[] display = displayData.getItemDisplay(index);
        String type = display[3];
        String time = display[0];
        String price = display[1];
        String volume = display[2];

        // 画type圆角矩形
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size.typeTextSize);
        paint.setColor(skin.typeRectBackground);
        // The badge starts at the row top with its own fixed height, so all row texts are centred
        // on the badge rather than on the full row height.
        typeRect.set(area.left + size.typeRectLeft, top, area.left + size.typeRectLeft + size.typeRectWidth,
                top + size.typeRectHeight);
        canvas.drawRoundRect(typeRect, size.typeRectCorner, size.typeRectCorner, paint);

        // 画文本
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        Rect bounds = PaintUtil.measureTextBounds(paint, type);
        paint.setColor(skin.typeText);
        float drawTextY = CommonHelper.divideOffsetFloat(typeRect.height(),
                                                           bounds.height(), 2, typeRect.top) - bounds.top;
        canvas.drawText(type, typeRect.centerX(), drawTextY, paint);

        paint.setTextSize(detailTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        bounds = PaintUtil.measureTextBounds(paint, time);
        paint.setColor(skin.timeText);
        // 绘制时间
        drawTextY = CommonHelper.divideOffsetFloat(typeRect.height(),
                                                     bounds.height(), 2, typeRect.top) - bounds.top;
        // Time is left-aligned just past the badge's right margin.
        canvas.drawText(time, typeRect.right + size.typeRectRight, drawTextY, paint);

        bounds = PaintUtil.measureTextBounds(paint, price);
        paint.setColor(colors[1]);
        // 绘制价格
        drawTextY = CommonHelper.divideOffsetFloat(typeRect.height(),
                                                     bounds.height(), 2, typeRect.top) - bounds.top;
        canvas.drawText(price, priceStartX, drawTextY, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        bounds = PaintUtil.measureTextBounds(paint, volume);
        paint.setColor(colors[2]);
        // 绘制成交量
        drawTextY = CommonHelper.divideOffsetFloat(typeRect.height(),
                                                     bounds.height(), 2, typeRect.top) - bounds.top;
        // Volume is right-aligned against the right padding, so long values grow leftward.
        canvas.drawText(volume, area.right - size.viewRightPadding, drawTextY, paint);
    }

    @Override
    public int getIndex(int x, int y) {
        // Returns -1 until a row height exists, when there is no data, or for y values below
        // titleHeight.
        if (y < size.titleHeight || itemHeight == 0 || dealDetailData == null
                || dealDetailData.getItemCount() == 0)
            return -1;

        // Adds the scroll offset before dividing. Example: area.top 100, y 250, scrollY 20,
        // itemHeight 40 give (150+20)/40 = 4.25, which truncates to row 4.
        int index = (int) (((y - area.top) + scrollY) / itemHeight);
        return index >= dealDetailData.getItemCount() ? -1 : index;
    }
}
