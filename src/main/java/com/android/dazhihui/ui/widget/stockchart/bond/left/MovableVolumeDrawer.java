/*
 * Draws one vertical bar per deal, positioned by the shared MoveManager and scaled to the largest
 * volume in the visible range, then labels the chart with that maximum. Without a bondVo or a
 * manager, all drawing is left to VolumeDrawer.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.format.PaintUtil;

import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.widget.stockchart.bond.VolumeColor;

/**
 * Volume bars of single deals that zoom and scroll with the price chart's MoveManager.
 */
public class MovableVolumeDrawer extends VolumeDrawer {
    public MoveManager moveManager;

    public MovableVolumeDrawer(Context context, VolumeColor skin) {
        super(context, skin);
    }

    public void setMoveData(MoveManager moveManager) {
        this.moveManager = moveManager;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (bondVo == null || moveManager == null) {
            super.onDraw(canvas, paint);
            return;
        }
        BaseLeftData dealData = bondVo.getDealData();
        if (dealData == null || dealData.getItemCount() == 0 || dealData.getTotalCount() == 0) {
            return;
        }
        int totalCount = dealData.getTotalCount();
        int itemCount = dealData.getItemCount();
        int begin = moveManager.getBeginIndex(totalCount);
        int end = Math.min(moveManager.getEndIndex(totalCount), itemCount);
        long max = 0;
        // Only the visible range sets max, so the bars rescale whenever that range changes.
        for (int i = begin; i < end; i++) {
            max = Math.max(max, dealData.getVolume(i));
        }
        float strokeWidth = paint.getStrokeWidth();
        // Bars are drawn 3 px wide; the caller's stroke width is restored after the loop.
        paint.setStrokeWidth(3);
        canvas.save();
        canvas.clipRect(area);
        for (int i = Math.max(begin - 1, 0); i < Math.min(end + 1, itemCount); i++) {
            float x = moveManager.getPosition(i, totalCount, area.width()) + area.left;
            // The interpolation pairs max with mTextSize and 0 with area.bottom, keeping the bar
            // tops below the two text lines.
            int top = (int) PaintUtil.interpolate(dealData.getVolume(i), max, 0L, mTextSize, area.bottom);
            // a deal at a price not below the one before it counts as up
            long previous = i == 0 ? bondVo.stockVo.getCp() : dealData.getPrice(i - 1, 0);
            // E.g. prices 100, 100, 99 give an up bar, an up bar and a low bar.
            paint.setColor(dealData.getPrice(i, 0) >= previous ? skin.getUpColor() : skin.getLowColor());
            canvas.drawLine(x, top, x, area.height() - 1, paint);
        }
        canvas.restore();
        paint.setStrokeWidth(strokeWidth);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(mTextSize);
        paint.setColor(skin.getTextColor());
        paint.setTextAlign(Paint.Align.LEFT);
        // Two left-aligned lines, both 2 px in from the area's left edge: the label, then max on
        // the line below it.
        canvas.drawText("成交量", area.left + 2, -paint.getFontMetrics().ascent + 2, paint);
        canvas.drawText(String.valueOf(max), area.left + 2, mTextSize + 2 - paint.getFontMetrics().ascent, paint);
    }
}
