/*
 * Draws a bond list block: a header row of column labels, then one row per item. Each row is built
 * by passing the item through a BondListDataFormatter, which writes texts and colors into the
 * shared detailData arrays before they are painted. setListData supplies the rows and clear drops
 * them. getHeight and getIndex use the same header height and row height as drawing, single-line
 * or two-line as chosen at construction, so layout, hit testing and painting agree. updateDate
 * forwards the current BondVo to the formatter, so it should run before drawing for formatting to
 * use that bond.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.ads.AppSettings2;
import app.ads.FontManager;
import app.format.PaintUtil;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListDataFormatter;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewDrawer;
import com.android.melnero.ui.model.stock.ListPaintData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;

/**
 * 列表项的绘制。
 *
 */
public class BondListViewItemDrawer<Source> extends BaseBondListDrawer {
    public final ListPaintData headerData;
    public final ListPaintData detailData;
    public final String[] detailLabels;
    public final BondListView.BondListViewColor skin;
    public final BondListView.BondListViewSize size;
    /**
     * Picks the row height for drawing, sizing and hit testing: towLineItemHeight when true,
     * itemHeight otherwise.
     */
    public final boolean twoLines;
    public final BondListDataFormatter<Source> dataFormatter;
    /**
     * Rows to draw; while null, nothing is drawn, the height is 0 and every hit test returns -1.
     */
    public BondListViewDrawer.BondListViewData<Source> listData;

    public BondListViewItemDrawer(BondBottomItemDrawerData detailData,
                                  BondListView.BondListViewColor skin,
                                  BondListView.BondListViewSize size,
                                  BondListDataFormatter<Source> dataFormatter) {
        // Defaults to single-line rows.
        this(detailData, skin, size, dataFormatter, false);
    }

    public BondListViewItemDrawer(BondBottomItemDrawerData detailData,
                                  BondListView.BondListViewColor skin,
                                  BondListView.BondListViewSize size,
                                  BondListDataFormatter<Source> dataFormatter,
                                  boolean twoLines) {
        this.headerData = detailData.getHeaderData();
        this.detailData = detailData.getDetailData();
        this.detailLabels = detailData.getDetailLabels();
        this.skin = skin;
        this.size = size;
        this.dataFormatter = dataFormatter;
        this.twoLines = twoLines;
    }

    @Override
    public void clear() {
        // Clears the current data object itself before dropping the reference.
        if (listData != null) {
            listData.clear();
        }
        listData = null;
    }

    @Override
    public int getHeight() {
        // No rows means no header either, so an empty list takes no space.
        if (listData == null || listData.getItemCount() == 0) {
            return 0;
        }
        // Header plus one row height per item; for example, header 40, itemHeight 60 and 3 items
        // give 40 + 60 * 3 = 220.
        int height = size.headerHeight;
        height += (twoLines
                ? size.towLineItemHeight
                : size.itemHeight) * listData.getItemCount();
        return height;
    }

    @Override
    public int getIndex(int x, int y) {
        // Taps on the header or above the block are not rows.
        if (y < area.top + size.headerHeight || listData == null) {
            return -1;
        }
        if (listData.getItemCount() == 0 || size.itemHeight == 0) {
            return -1;
        }
        // Divides the offset below the header by the row height and truncates. For example,
        // area.top 100, header 40, row 60 and y 205 give (205 - 140) / 60 = 1. Rows past the last
        // item map to -1.
        int index = (y - (area.top + size.headerHeight)) / (twoLines ? size.towLineItemHeight : size.itemHeight);
        if (index >= listData.getItemCount()) {
            index = -1;
        }
        return index;
    }

    public BondListViewDrawer.BondListViewData<Source> getListData() {
        return listData;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (area.isEmpty() || listData == null || listData.getItemCount() == 0) {
            return;
        }

        // Column widths are recomputed from the current area width on every draw, before the
        // header labels are painted.
        headerData.calcWidth(area.width());
        paint.setColor(skin.titleText);
        paint.setTextSize(size.headerTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(skin.menuNormalTextColor);
        headerData.initTextColor(skin.titleText);
        headerData.drawText(canvas, paint, area.left, area.top, size.headerHeight, size.detailTextSpace);

        detailData.calcWidth(area.width());
        // Keeps the caller's typeface, which is restored after each row so the shared paint is
        // left as it was.
        Typeface typeface = paint.getTypeface();
        float itemHeight = (twoLines ? size.towLineItemHeight : size.itemHeight);
        paint.setTextSize(size.detailTextSize);
        if (twoLines) {
            Rect testDetailBounds = PaintUtil.measureTextBounds(paint, "-123456789.0%");
            int testTextsHeight = testDetailBounds.height() * 2 + size.twoLineTextVerticalGap;
            int testHeight = (size.towLineItemHeight - testTextsHeight) / 3;
        }

        for (int i = 0; i < listData.getItemCount(); i++) {
            final Source sourceData = listData.getItemData(i);
            // The formatter overwrites detailData.texts and colors in place for this item, so the
            // arrays hold only the current row and must be drawn before the next iteration.
            dataFormatter.format(sourceData,
                    detailLabels, detailData.texts, detailData.colors);
            // Rows stack directly below the header, each itemHeight tall.
            float top = area.top + size.headerHeight + i * itemHeight;
            // When the first skip flag is set, texts[0] is shown as a badge: drawRoundedRect
            // paints the rounded background, and its result is used to center the text.
            if (detailData.skips != null && detailData.skips[0]) {
                float right = area.left + size.typeRectLeft;
                PaintUtil.drawCenteredText(canvas, paint,
                        PaintUtil.drawRoundedRect(canvas, paint,
                                skin.typeBackgroundColor,
                                size.typeRectWidth, size.typeRectHeight, size.typeRectCorner, right, top, itemHeight),
                        detailData.texts[0], skin.typeTextColor, size.typeTextSize);
                // The badge was drawn with typeTextSize, so the detail size is set again for the
                // row text.
                paint.setTextSize(size.detailTextSize);
            }
            FontManager fontManager = FontManager.getInstance();
            AppSettings2.getInstance();
            Typeface detailTypeface = fontManager.regularTypeface;
            paint.setTypeface(detailTypeface);
            // Two-line mode uses the overload that takes vertical gaps for stacking text within a
            // row.
            if (twoLines) {
                detailData.drawText(canvas, paint, area.left, top, itemHeight, size.detailTextSpace, size.twoLineVerticalGap, size.twoLineTextVerticalGap);
            } else {
                detailData.drawText(canvas, paint, area.left, top, itemHeight, size.detailTextSpace);
            }
            paint.setTypeface(typeface);
        }
    }

    public void setListData(BondListViewDrawer.BondListViewData<Source> listData) {
        this.listData = listData;
    }

    @Override
    public void updateDate(BondVo vo) {
        super.updateDate(vo);
        // The formatter reads the bond through getBondVo, so the values it passes to PriceFormat
        // follow this call.
        dataFormatter.setBondVo(vo);
    }
}
