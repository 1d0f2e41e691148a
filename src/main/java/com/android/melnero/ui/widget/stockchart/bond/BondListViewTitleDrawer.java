/*
 * Paints a bond section title bar. It shows an optional indicator drawable on the left and the
 * bold left label beside it. When the title data offers right-side detail, it adds an arrow at the
 * right edge and lays out name and value pairs leftward from it. setTitleData must be called
 * before drawing, because drawTitle reads titleData once the label is drawn. All vertical
 * placement is centered within size.titleHeight, starting at areaTop.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.format.PaintUtil;
import app.trade.args.CommonHelper;

import bond.defaults.BondTitleDataDefaultsKt;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView;
import com.android.melnero.ui.model.stock.DetailDisplayData;

/**
 * 标题绘制。
 *
 */
public class BondListViewTitleDrawer extends BaseBondDrawer {
    public final String leftLabel;
    public final BondListView.BondListViewSize size;
    public final BondListView.BondListViewColor skin;
    public final Drawable leftDrawable;
    /**
     * Source of the right-side detail; set through setTitleData.
     */
    public BondTitleData titleData;

    public BondListViewTitleDrawer(
            Drawable leftDrawable,
            String leftLabel,
            BondListView.BondListViewSize size,
            BondListView.BondListViewColor skin) {
        this.leftDrawable = leftDrawable;
        this.leftLabel = leftLabel;
        this.size = size;
        this.skin = skin;
    }

    public void drawTitle(Canvas canvas, Paint paint, int areaTop) {
        if (leftDrawable != null) {
            final int areaLeft = area.left;
            int left = areaLeft + size.indicatorLeft;
            int titleHeight = size.titleHeight;
            int indicatorHeight = size.indicatorHeight;
            // The indicator is indicatorWidth wide and starts indicatorLeft from the area's left
            // edge. Its bottom is half the spare height below areaTop plus indicatorHeight; for
            // example, titleHeight 40, indicatorHeight 16 and areaTop 0 give 12 + 16 = 28.
            leftDrawable.setBounds(left,
                    CommonHelper.divideOffsetInt(titleHeight,
                            indicatorHeight, 2, areaTop),
                    left + size.indicatorWidth,
                    (titleHeight - indicatorHeight) / 2 + areaTop + indicatorHeight);
            leftDrawable.draw(canvas);
        }

        paint.setColor(skin.labelText);
        paint.setTextSize(size.titleTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(true);

        final String labelText = leftLabel;
        Rect bounds = PaintUtil.measureTextBounds(paint, labelText);
        // The label starts after the indicator's left offset, width and right gap, even when no
        // drawable is set.
        float x = area.left + size.indicatorLeft + size.indicatorWidth + size.indicatorRight;
        // This baseline vertically centers the measured text. bounds.top is relative to the
        // baseline and usually negative; for example, titleHeight 40, text height 18 and top -14
        // give 11 + 14 = 25.
        float y = areaTop + (size.titleHeight - bounds.height()) / 2.0f - bounds.top;
        canvas.drawText(labelText, x, y, paint);
        // Only the label is bold; the flag is reset so later text on the shared paint is regular.
        paint.setFakeBoldText(false);

        // draw right arrow.
        final DetailDisplayData detailData = titleData.getRightDetailData();
        // Without detail data, the title ends after the label.
        if (detailData == null) {
            return;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(size.titleRightTextSize);
        // draw arrow.
        int x0 = area.right - size.arrowRight;
        paint.setStrokeWidth(size.arrowStroke);
        paint.setColor(skin.titleText);
        canvas.drawLine(x0, areaTop + size.titleHeight / 2.0f,
                x0 - size.arrowWidth, areaTop + size.titleHeight / 2.0f - size.arrowHeight / 2.0f, paint);
        canvas.drawLine(x0, areaTop + size.titleHeight / 2.0f,
                x0 - size.arrowWidth, areaTop + size.titleHeight / 2.0f + size.arrowHeight / 2.0f, paint);

        // Invalid detail still shows the arrow, but no text.
        if (detailData.isInvalid()) {
            return;
        }
        // Called before the loop reads detailColors and nameColor, passing the normal, sell and
        // buy skin colors.
        titleData.updateRightDetailData(
                skin.menuNormalTextColor,
                skin.sellColor, skin.buyColor);

        // Zero stroke for the text, after the thicker arrow stroke.
        paint.setStrokeWidth(0);
        y = areaTop;

        // The texts are right-aligned, so x0 is the right edge of the next text; it starts
        // arrowLeft beyond the arrow's left end.
        x0 = x0 - (size.arrowWidth + size.arrowLeft);
        // Walks the pairs from last to first, so the last pair sits nearest the arrow. Each pair
        // draws its value at x0, then its name just left of the value, then moves x0 left by the
        // name width plus titleRightTextGap.
        for (int i = detailData.names.length - 1; i >= 0; --i) {
            final String text = detailData.details[i];
            paint.setColor(detailData.detailColors[i]);
            bounds = PaintUtil.measureTextBounds(paint, text);
            canvas.drawText(text, x0, y + (size.titleHeight - bounds.height()) / 2.0f - bounds.top, paint);
            paint.setColor(detailData.nameColor);
            x0 = x0 - bounds.width();
            bounds = PaintUtil.measureTextBounds(paint, detailData.names[i]);
            canvas.drawText(detailData.names[i],
                    x0, y + (size.titleHeight - bounds.height()) / 2.0f - bounds.top,
                    paint);
            x0 = x0 - (bounds.width() + size.titleRightTextGap);
        }
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        drawTitle(canvas, paint, area.top);
    }

    public void setTitleData(BondTitleData titleData) {
        this.titleData = titleData;
    }

    /**
     * Supplies the right-side detail for the title; both methods default to static helpers in
     * BondTitleDataDefaultsKt, so implementers need not override them.
     */
    public interface BondTitleData {

        default DetailDisplayData getRightDetailData() {
            return BondTitleDataDefaultsKt.$default$getRightDetailData(this);
        }

        default void updateRightDetailData(int normalColor, int lowColor, int highColor) {
            BondTitleDataDefaultsKt.$default$updateRightDetailData(this, normalColor, lowColor, highColor);
        }
    }
}
