/*
 * Draws price lines of single deals or quotes inside area, taking x positions from an optional
 * MoveManager so the chart can zoom and scroll. onDraw asks the manager for the visible index
 * range and passes it to leftData. It then reads the price bounds, strokes one path per series and
 * draws the texts. getX, getY and updateMoveDetail map a touch x back to an item index for the
 * cross line and its detail strip. Without a manager, items are spread evenly across the width by
 * getTotalCount.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.format.QueryType;
import app.format.TradeMode;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.PriceColor;

/**
 * Price chart of single deals or quotes that zooms and scrolls with a MoveManager. In DEAL mode
 * it draws the deal price (series 0); in QUOTE mode the buy (1) and sell (2) quote prices. A
 * price of 0 or less is a missing point and breaks the line.
 */
public class MovablePriceDrawer extends BasePriceDrawer {
    public final Path mPricePath = new Path();
    public MoveManager moveManager;

    public MovablePriceDrawer(Context context, TradeMode mode, QueryType type, BondTimeView bondTimeView, PriceColor skin) {
        super(context, mode, type, bondTimeView, skin);
    }

    public void setMoveData(MoveManager moveManager) {
        this.moveManager = moveManager;
    }

    private int[] getSeries() {
        return mode == TradeMode.DEAL ? new int[]{0} : new int[]{1, 2};
    }

    private float getXOf(int index, int totalCount) {
        if (moveManager == null) {
            // Index i lands at (i + 1) steps of (width - 1) / totalCount. E.g. width 101 and
            // totalCount 50 put index 0 at 2 px and index 49 at 100 px past area.left.
            return (area.width() - 1f) * (index + 1) / totalCount + area.left;
        }
        return moveManager.getPosition(index, totalCount, area.width()) + area.left;
    }

    private int getIndexOf(float x) {
        int totalCount = leftData.getTotalCount();
        int index;
        if (moveManager == null) {
            // Divides the offset by the same step. E.g. a step of 2 and an offset of 7 px give
            // index 3.
            index = (int) ((x - area.left) / ((area.width() - 1f) / totalCount));
        } else {
            index = moveManager.getIndex(x - area.left, totalCount, area.width());
        }
        // The index is clamped to the loaded items here, and to 0 below, since totalCount may
        // exceed itemCount.
        if (index >= leftData.getItemCount()) {
            index = leftData.getItemCount() - 1;
        }
        return Math.max(index, 0);
    }

    /**
     * Price v mapped into the area between min (bottom, less 2 px) and max (top).
     */
    private float getYOf(long v, long min, long max) {
        int height = area.height();
        long range = max - min;
        if (range <= 0) {
            return area.top + height / 2f;
        }
        // Example: height 102, min 100, max 200. v 150 gives 100 - 50 * 100 / 100 = 50 px from the
        // top; v 100 gives 100 and v 200 gives 0. Prices above max are held at the top by the
        // Math.max below.
        float top = height - 2 - 1f * (v - min) * (height - 2) / range;
        return area.top + Math.max(top, 0f);
    }

    @Override
    public int getX(float x) {
        if (leftData == null || leftData.getItemCount() == 0 || leftData.getTotalCount() == 0) {
            // With no data the cross line gets a negative x, a full area width to the left.
            return -area.width();
        }
        return (int) getXOf(getIndexOf(x), leftData.getTotalCount());
    }

    @Override
    public int getY(float x, float y) {
        if (leftData == null || leftData.getItemCount() == 0 || leftData.getTotalCount() == 0) {
            return -area.height();
        }
        int index = getIndexOf(x);
        // The first series is followed: the deal price in DEAL mode, the buy quote in QUOTE mode.
        // The bounds match onDraw's, so the point lies on the drawn line.
        int series = getSeries()[0];
        return (int) getYOf(leftData.getPrice(index, series), leftData.getMin(1), leftData.getMax(1));
    }

    @Override
    public String updateMoveDetail(float x, DetailDisplayData data, int hisIndex) {
        if (leftData == null || leftData.getItemCount() == 0 || leftData.getTotalCount() == 0) {
            return null;
        }
        return leftData.updateMoveDetail(getIndexOf(x), data, hisIndex);
    }

    @Override
    public void clear() {
        leftData = null;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (area.isEmpty() || leftData == null || leftData.getItemCount() == 0 || leftData.getTotalCount() == 0) {
            if (bondTimeView != null) {
                bondTimeView.setDisplay(null);
            }
            return;
        }
        int totalCount = leftData.getTotalCount();
        int itemCount = leftData.getItemCount();
        int begin = moveManager != null ? moveManager.getBeginIndex(totalCount) : 0;
        // end stops at the loaded items, even when the manager's range runs further.
        int end = Math.min(moveManager != null ? moveManager.getEndIndex(totalCount) : totalCount, itemCount);
        if (begin >= end) {
            return;
        }
        leftData.onDisplayRangeChange(begin, end);
        leftData.updateTexts();
        long max = leftData.getMax(1);
        long min = leftData.getMin(1);
        if (max < min) {
            return;
        }

        canvas.save();
        canvas.clipRect(area);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mLineWidth);
        for (int series : getSeries()) {
            mPricePath.reset();
            boolean open = false;
            // One point beyond each end is included so the line continues to the clipped edge
            // instead of stopping at the first or last visible point.
            for (int i = Math.max(begin - 1, 0); i < Math.min(end + 1, itemCount); i++) {
                long price = leftData.getPrice(i, series);
                // A missing price closes the current subpath, and the next valid price starts a
                // new one with moveTo. E.g. prices 101, 0, 103 give two separate pieces.
                if (price <= 0) {
                    open = false;
                    continue;
                }
                float x = getXOf(i, totalCount);
                float y = getYOf(price, min, max);
                if (open) {
                    mPricePath.lineTo(x, y);
                } else {
                    mPricePath.moveTo(x, y);
                    open = true;
                }
            }
            paint.setColor(skin.getPriceColor(series));
            canvas.drawPath(mPricePath, paint);
        }
        // Restored before the texts are drawn, so they are not clipped to area.
        canvas.restore();
        drawText(canvas, paint, leftData);
    }

    @Override
    public void setBondDealData(BaseLeftData data) {
        this.leftData = data;
    }
}
