/*
 * Draws a bond quote detail list inside the drawer's area: a fixed title row with three column
 * headers, then rows that each show a type label in a rounded box, a time, and two price/volume
 * lines stacked one above the other. getItemHeight picks a row height from the space under the
 * title. exitDrawing then calls autoFitTextSize, which shrinks the detail font and stores the
 * column X positions that drawTitle and drawItem read. A tap is mapped to a row by getIndex, and
 * the click listener shows that row's source quote using the stock data of the view's container.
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
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.RightQuoteDetailData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;

import java.util.Arrays;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseRefreshableDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BondSwitchDetailColor;

public class QuoteDetailDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseRefreshableDrawer<BondDetailSwitchView<C>, BondQuoteItem> {
    public static final String TITLE_DEAL = "报买/报卖";
    public static final String TITLE_TIME = "时间";
    public static final String TITLE_VOLUME = "量";
    public static final String[] HEADERS = {TITLE_TIME, TITLE_DEAL, TITLE_VOLUME};
    /**
     * Same object passed to the base class. Kept typed here so the click listener and getIndex can
     * read source items and the item count.
     */
    public final RightQuoteDetailData quoteDetailData;
    public final BondSwitchDetailColor skin;
    public final BondDetailSwitchViewSize size;
    public final int displayItemCount;
    /**
     * Title-size widths of HEADERS in order: time, deal, volume. Only slot 2 is read afterwards,
     * for volumeCenterX.
     */
    public final int[] headerWidth = new int[3];
    /**
     * Detail-size widths per column, indexed like the display row: 0 time (sampled with "00:00"),
     * 1 price1, 2 volume1, 3 price2, 4 volume2.
     */
    public final int[] contentWidth = new int[5];
    public final RectF typeRect = new RectF();
    /**
     * Row height last computed by getItemHeight. Zero or less makes exitDrawing return true and
     * getIndex return -1.
     */
    public float itemHeight;
    /**
     * Detail font size after fitting, somewhere between a third of size.detailTextSize and the
     * full size.
     */
    public int detailTextSize;
    /**
     * These X positions are written only by autoFitTextSize, so they stay zero until it has run
     * once.
     */
    public int priceCenterX;
    public int priceStartX;
    public int timeCenterX;
    public int volumeCenterX;

    public QuoteDetailDrawer(final BondDetailSwitchView<C> view, RightQuoteDetailData quoteDetailData, BondDetailSwitchViewSize size, BondSwitchDetailColor skin, int displayItemCount) {
        super(view, quoteDetailData);
        this.quoteDetailData = quoteDetailData;
        this.size = size;
        this.skin = skin;
        this.displayItemCount = displayItemCount;
        // Returns true only when both the tapped row's source item and the container's stock data
        // exist. The stock's cp and decimal length are passed along so the quote can be formatted.
        setItemClickListener((host, index) -> {
            boolean handled = false;
            BondQuoteItem quoteItem = QuoteDetailDrawer.this.quoteDetailData.getItemSourceData(index);
            C container = view.getContainer();
            StockVo stockVo = null;
            BondVo bondData = container != null ? container.getBondData() : null;
            if (bondData != null) {
                stockVo = bondData.stockVo;
            }
            if (!(quoteItem == null || stockVo == null)) {
                PriceFormat.showQuoteItem(view.getViewAttachedActivity(), quoteItem, view.getDisplayLookFace(), stockVo.getCp(), stockVo.getmDecimalLen());
                handled = true;
            }
            return handled;
        });
    }

    @Override
    public float initFixedHeight() {
        return (float) this.size.titleHeight;
    }

    @Override
    public float getLoadingHeight() {
        return (float) (this.size.titleHeight * 2);
    }

    @Override
    public float getItemHeight() {
        // Minimum row height: two type boxes, one per price/volume line.
        float itemHeight = (float) (this.size.typeRectHeight * 2);
        int count = this.displayItemCount;
        int h = this.area.height() - this.size.titleHeight;
        // Show fewer items until each one is at least two type rects tall
        while (true) {
            this.itemHeight = (((float) h) * 1.0f) / ((float) count);
            if (!(this.itemHeight < itemHeight) || count <= 1) {
                break;
            }
            count--;
            h = this.area.height() - this.size.titleHeight;
        }
        return this.itemHeight;
    }

    @Override
    public void drawFixedPart(Canvas canvas, Paint paint) {
        drawTitle(canvas, paint);
    }

    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        // Returns true, measuring nothing, while no positive row height exists. Otherwise it
        // refits fonts and column positions before drawing.
        if (this.itemHeight <= 0.0f) {
            return true;
        }
        autoFitTextSize(paint);
        return false;
    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(this.skin.loadingText);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);
        Rect rect = PaintUtil.measureTextBounds(paint, "loading....");
        // The loading band is loadingHeight tall and ends at the bottom of the fixed part. It is
        // shifted by -scrollY, so a negative scroll moves it down. Subtracting rect.top turns the
        // wanted top edge into a text baseline.
        canvas.drawText("loading....", (float) this.area.centerX(), CommonHelper.divideOffsetFloat(this.loadingHeight, (float) rect.height(), 2.0f, ((((float) this.area.top) + this.fixedHeight) - this.loadingHeight) - this.scrollY) - ((float) rect.top), paint);
    }

    @Override
    public void drawItem(Canvas canvas, Paint paint, int index, float beginOffset, float endOffset) {
        float offsetDelta;
        Paint paint2 = paint;
        // Every colour slot is set to the title text colour, so all columns draw in that colour.
        int[] colors = this.displayData.getColors();
        Arrays.fill(colors, this.skin.titleText);
        // Display row layout: 0 time, 1 price1, 2 volume1, 3 price2, 4 volume2, 5 type label.
        String[] data = this.displayData.getItemDisplay(index);
        String type = data[5];
        String time = data[0];
        String price1 = data[1];
        String volume1 = data[2];
        String price2 = data[3];
        String volume2 = data[4];
        paint2.setStyle(Paint.Style.FILL);
        paint2.setTextSize((float) this.size.typeTextSize);
        paint2.setColor(this.skin.typeRectBackground);
        // The type box starts at the row's beginOffset. Its height, typeRectHeight, also sets the
        // band in which the first line is centred.
        this.typeRect.set((float) (this.area.left + this.size.typeRectLeft), beginOffset, (float) (this.area.left + this.size.typeRectLeft + this.size.typeRectWidth), ((float) this.size.typeRectHeight) + beginOffset);
        canvas.drawRoundRect(this.typeRect, (float) this.size.typeRectCorner, (float) this.size.typeRectCorner, paint2);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setStrokeWidth(0.0f);
        Rect rect = PaintUtil.measureTextBounds(paint2, type);
        paint2.setColor(this.skin.typeText);
        canvas.drawText(type, this.typeRect.centerX(), CommonHelper.divideOffsetFloat(this.typeRect.height(), (float) rect.height(), 2.0f, this.typeRect.top) - ((float) rect.top), paint2);
        paint2.setTextSize((float) this.detailTextSize);
        paint2.setTextAlign(Paint.Align.LEFT);
        rect = PaintUtil.measureTextBounds(paint2, time);
        paint2.setColor(this.skin.titleText);
        // time is left-aligned just past the type box plus its right gap.
        canvas.drawText(time, (this.typeRect.right + ((float) this.size.typeRectRight)) + ((float) 0), CommonHelper.divideOffsetFloat(this.typeRect.height(), (float) rect.height(), 2.0f, this.typeRect.top) - ((float) rect.top), paint2);
        rect = PaintUtil.measureTextBounds(paint2, price1);
        paint2.setColor(colors[1]);
        canvas.drawText(price1, (float) (this.priceStartX + 0), CommonHelper.divideOffsetFloat(this.typeRect.height(), (float) rect.height(), 2.0f, this.typeRect.top) - ((float) rect.top), paint2);
        paint2.setTextAlign(Paint.Align.RIGHT);
        rect = PaintUtil.measureTextBounds(paint2, volume1);
        paint2.setColor(colors[2]);
        // Volumes are right-aligned to the area's right edge minus viewRightPadding. Prices start
        // at priceStartX.
        canvas.drawText(volume1, ((float) this.area.right) - ((float) this.size.viewRightPadding), CommonHelper.divideOffsetFloat(this.typeRect.height(), (float) rect.height(), 2.0f, this.typeRect.top) - ((float) rect.top), paint2);
        // Measuring all five strings joined gives one height covering the tallest glyphs in the
        // row.
        int itemColumnHeight = PaintUtil.measureTextBounds(paint2, new StringBuilder(String.valueOf(time)).append(price1).append(volume1).append(price2).append(volume2).toString()).height();
        int itemHeight = Math.max(this.size.typeRectHeight, itemColumnHeight);
        // Example: typeRectHeight 20, text height 14, endOffset 60. Line height is 20 and pad is
        // (60-40)/4 = 5. Because the text is shorter than the box, pad is reduced by (20-14)/2 =
        // 3, giving offsetDelta 2. Only this shorter-text branch clamps to zero.
        float pad = (endOffset - ((float) (itemHeight * 2))) / 4.0f;
        if (itemColumnHeight >= this.size.typeRectHeight) {
            offsetDelta = pad;
        } else {
            pad -= ((float) (this.size.typeRectHeight - itemColumnHeight)) / 2.0f;
            offsetDelta = pad < 0.0f ? 0.0f : pad;
        }
        paint2.setTextAlign(Paint.Align.LEFT);
        rect = PaintUtil.measureTextBounds(paint2, price2);
        paint2.setColor(colors[3]);
        // Second line: same band height, moved down by one line height plus offsetDelta.
        canvas.drawText(price2, (float) (this.priceStartX + 0), CommonHelper.divideOffsetFloat(this.typeRect.height(), (float) rect.height(), 2.0f, (this.typeRect.top + ((float) itemHeight)) + offsetDelta) - ((float) rect.top), paint2);
        paint2.setTextAlign(Paint.Align.RIGHT);
        rect = PaintUtil.measureTextBounds(paint2, volume2);
        paint2.setColor(colors[4]);
        canvas.drawText(volume2, ((float) this.area.right) - ((float) this.size.viewRightPadding), CommonHelper.divideOffsetFloat(this.typeRect.height(), (float) rect.height(), 2.0f, (this.typeRect.top + ((float) itemHeight)) + offsetDelta) - ((float) rect.top), paint2);
    }

    @Override
    public int getIndex(int x, int y) {
        // Taps in the title band, before any row height exists, or with no data get -1.
        if (y < this.area.top + this.size.titleHeight || this.itemHeight == 0.0f || this.quoteDetailData == null || this.quoteDetailData.getItemCount() == 0) {
            return -1;
        }
        // Example: area.top 100, titleHeight 40, y 190, scrollY 30, itemHeight 43 gives (50+30)/43
        // = 1.86, so row 1.
        int index = (int) ((((float) ((y - this.area.top) - this.size.titleHeight)) + this.scrollY) / this.itemHeight);
        if (index >= this.quoteDetailData.getItemCount()) {
            return -1;
        }
        return index;
    }

    private void drawTitle(Canvas canvas, Paint paint) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((float) this.size.titleTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(this.skin.titleText);
        paint.setStrokeWidth(0.0f);
        Rect rect = PaintUtil.measureTextBounds(paint, TITLE_TIME);
        // Each header is centred horizontally on its column's X and vertically within titleHeight
        // from area.top.
        canvas.drawText(TITLE_TIME, (float) this.timeCenterX, (((float) (this.size.titleHeight - rect.height())) / 2.0f) + ((float) this.area.top) - ((float) rect.top), paint);
        rect = PaintUtil.measureTextBounds(paint, TITLE_DEAL);
        canvas.drawText(TITLE_DEAL, (float) this.priceCenterX, (((float) (this.size.titleHeight - rect.height())) / 2.0f) + ((float) this.area.top) - ((float) rect.top), paint);
        rect = PaintUtil.measureTextBounds(paint, TITLE_VOLUME);
        canvas.drawText(TITLE_VOLUME, (float) this.volumeCenterX, (((float) (this.size.titleHeight - rect.height())) / 2.0f) + ((float) this.area.top) - ((float) rect.top), paint);
    }

    private void autoFitTextSize(Paint paint) {
        Arrays.fill(this.headerWidth, 0);
        Arrays.fill(this.contentWidth, 0);
        paint.setTextSize((float) this.size.titleTextSize);
        for (int i = 0; i < 3; i++) {
            this.headerWidth[i] = PaintUtil.measureTextBounds(paint, HEADERS[i]).width();
        }
        // Fitting restarts from the configured size on every call, so a font shrunk for wide rows
        // grows back once they scroll away.
        this.detailTextSize = this.size.detailTextSize;
        paint.setTextSize((float) this.detailTextSize);
        this.contentWidth[0] = PaintUtil.measureTextBounds(paint, "00:00").width();
        String maxVolume1OfWidth = "";
        String maxVolume2OfWidth = "";
        String maxPrice1OfWidth = "";
        String maxPrice2OfWidth = "";
        // With no items, only the time width is nonzero, and the layout below uses it alone.
        if (this.displayData.getItemCount() > 0) {
            // Only rows between firstVisibleItem and lastVisibleItem count. For each column the
            // widest string is kept; on a tie the first one seen wins.
            for (int i = this.firstVisibleItem; i <= this.lastVisibleItem; i++) {
                String[] itemDisplays = this.displayData.getItemDisplay(i);
                String displayPrice1 = itemDisplays[1];
                int price1Width = PaintUtil.measureTextBounds(paint, displayPrice1).width();
                if (price1Width > this.contentWidth[1]) {
                    this.contentWidth[1] = price1Width;
                    maxPrice1OfWidth = displayPrice1;
                }
                String displayPrice2 = itemDisplays[3];
                int price2Width = PaintUtil.measureTextBounds(paint, displayPrice2).width();
                if (price2Width > this.contentWidth[3]) {
                    this.contentWidth[3] = price2Width;
                    maxPrice2OfWidth = displayPrice2;
                }
                String displayVolume1 = itemDisplays[2];
                int volume1Width = PaintUtil.measureTextBounds(paint, displayVolume1).width();
                if (volume1Width > this.contentWidth[2]) {
                    this.contentWidth[2] = volume1Width;
                    maxVolume1OfWidth = displayVolume1;
                }
                String displayVolume2 = itemDisplays[4];
                int volume2Width = PaintUtil.measureTextBounds(paint, displayVolume2).width();
                if (volume2Width > this.contentWidth[4]) {
                    this.contentWidth[4] = volume2Width;
                    maxVolume2OfWidth = displayVolume2;
                }
            }
            // Shrink the detail text until each row fits, down to a third of the original size
            while (this.size.typeRectLeft + this.size.typeRectWidth + this.size.typeRectRight + getColumnWidth(0) + this.size.textSpace + getColumnWidth(1) + this.size.textSpace + getColumnWidth(2) + this.size.viewRightPadding > this.area.width()) {
                this.detailTextSize--;
                if (this.detailTextSize <= this.size.detailTextSize / 3) {
                    break;
                }
                paint.setTextSize((float) this.detailTextSize);
                this.contentWidth[0] = PaintUtil.measureTextBounds(paint, "00:00").width();
                this.contentWidth[1] = PaintUtil.measureTextBounds(paint, maxPrice1OfWidth).width();
                this.contentWidth[2] = PaintUtil.measureTextBounds(paint, maxVolume1OfWidth).width();
            }
            // Second line check, starting from whatever size the first loop left. On reaching the
            // floor it sets exactly a third of the configured size. Example: configured 30 gives a
            // floor of 10.
            while (this.size.typeRectLeft + this.size.typeRectWidth + this.size.typeRectRight + getColumnWidth(0) + this.size.textSpace + getColumnWidth(3) + this.size.textSpace + getColumnWidth(4) + this.size.viewRightPadding > this.area.width()) {
                this.detailTextSize--;
                if (this.detailTextSize <= this.size.detailTextSize / 3) {
                    this.detailTextSize = this.size.detailTextSize / 3;
                    break;
                }
                paint.setTextSize((float) this.detailTextSize);
                this.contentWidth[0] = PaintUtil.measureTextBounds(paint, "00:00").width();
                this.contentWidth[3] = PaintUtil.measureTextBounds(paint, maxPrice2OfWidth).width();
                this.contentWidth[4] = PaintUtil.measureTextBounds(paint, maxVolume2OfWidth).width();
            }
        }
        int time2CenterWidth = getColumnWidth(0);
        int price12CenterWidth = Math.max(getColumnWidth(1), getColumnWidth(3));
        int volume12CenterWidth = Math.max(getColumnWidth(2), getColumnWidth(4));
        // Space left over after all columns, gaps and padding. Half of it goes before the price
        // column. It goes negative when the rows still overflow at the floor size.
        int actualTextSpace = (((((this.area.width() - (((this.size.typeRectLeft + this.size.typeRectWidth) + this.size.typeRectRight) + time2CenterWidth)) - this.size.textSpace) - price12CenterWidth) - this.size.textSpace) - volume12CenterWidth) - this.size.viewRightPadding;
        // Example: left offset 0, type block 4+30+6 = 40, time 40, textSpace 10, price 60, volume
        // 50, padding 8, width 300. Leftover is 82, timeCenterX 60, priceStartX 131, priceCenterX
        // 161.
        this.timeCenterX = this.area.left + ((this.size.typeRectLeft + this.size.typeRectWidth) + this.size.typeRectRight) + (time2CenterWidth / 2);
        this.priceCenterX = (this.area.left + ((((this.size.typeRectLeft + this.size.typeRectWidth) + this.size.typeRectRight) + time2CenterWidth) + this.size.textSpace + (actualTextSpace / 2))) + (price12CenterWidth / 2);
        // The volume header centres on the wider of the column values and its own text, measured
        // from area.right itself.
        this.volumeCenterX = this.area.right - (Math.max(volume12CenterWidth, this.headerWidth[2]) / 2);
        this.priceStartX = (this.area.left + (((this.size.typeRectLeft + this.size.typeRectWidth) + this.size.typeRectRight) + time2CenterWidth)) + this.size.textSpace + (actualTextSpace / 2);
    }

    private int getColumnWidth(int col) {
        return this.contentWidth[col];
    }
}
