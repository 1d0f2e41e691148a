/*
 * Base for drawers that paint a bond's price area: it picks a stroke width from the screen width
 * and theme, maps touch x positions to data items, maps prices to y coordinates and draws three
 * price and rate labels. Data comes in through setBondDealData and is read by getX, getY and
 * updateMoveDetail. Each of these divides x by the slot width, which is the area width less one
 * divided by getTotalCount, then clamps the result to the last loaded item. Until data is set, or
 * while it is empty, they return off-screen negative positions or null.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.ads.AppSettings2;
import app.ads.FontManager;
import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.PriceColor;

public abstract class BasePriceDrawer extends BaseBondDrawer {
    public static final int ITEM_COUNT = 3;
    public static final int SCREEN_WIDTH_XHDPI = 720;
    public static final int SCREEN_WIDTH_XXHDPI = 1080;
    public final BondTimeView bondTimeView;
    public final QueryType dealType;
    public BaseLeftData leftData;
    public float mLineWidth;
    public final int mTextSize;
    public final TradeMode mode;
    /**
     * Starts true only under the white theme; setNeedDrawShadow can change it later.
     */
    public boolean needDrawShadow;
    public final PriceColor skin;

    public void setBondDealData(BaseLeftData data) {
        this.leftData = data;
    }

    public BasePriceDrawer(Context context, TradeMode mode, QueryType type, BondTimeView bondTimeView, PriceColor skin) {
        this.mTextSize = context.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.mode = mode;
        this.dealType = type;
        this.bondTimeView = bondTimeView;
        this.skin = skin;
        getStrokeLineWidth(context);
        this.needDrawShadow = AppSettings2.getContext().lookFace == LookFace.WHITE;
    }

    /**
     * Widths of at least 1080 pixels get 3.2, at least 720 get 2.3 or 2.2, and any other nonzero
     * width gets 1.7 or 1.55, the smaller value applying outside the white theme; a zero width
     * leaves mLineWidth unchanged.
     */
    private void getStrokeLineWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (width >= SCREEN_WIDTH_XXHDPI) {
            this.mLineWidth = 3.2f;
            if (AppSettings2.getContext().lookFace != LookFace.WHITE) {
                this.mLineWidth = 3.2f;
            }
        } else if (width >= SCREEN_WIDTH_XHDPI) {
            this.mLineWidth = 2.3f;
            if (AppSettings2.getContext().lookFace != LookFace.WHITE) {
                this.mLineWidth = 2.2f;
            }
        } else if (width != 0) {
            this.mLineWidth = 1.7f;
            if (AppSettings2.getContext().lookFace != LookFace.WHITE) {
                this.mLineWidth = 1.55f;
            }
        }
    }

    // Maps a value offset within the given range to a y coordinate inside the drawing area.
    private float getTopPaddingByRatio(long total, long ratio) {
        int height = this.area.height();
        // With height 102, a total of 50 and a ratio of 100, the result is 102 - 50 * 100 / 100 -
        // 2 = 50; a negative total counts as 0 and gives height - 2, and results below 0 are
        // clamped to 0.
        float result = ((float) height) - (((((float) (total < 0 ? 0 : total)) * 1.0f) * ((float) (height - 2))) / ((float) ratio)) - 2.0f;
        return result > 0.0f ? result : 0.0f;
    }

    /**
     * Returns the right edge of the touched slot; for example, width 201 and total count 100 give
     * w = 2, so x = 9 gives index 4 and returns 5 * 2 + 1 = 11.
     */
    public int getX(float x) {
        if (this.leftData == null || this.leftData.getItemCount() == 0) {
            return -this.area.width();
        }
        float w = (((float) this.area.width()) - 1.0f) / ((float) this.leftData.getTotalCount());
        int index = (int) (x / w);
        if (index < 0) {
            index = 0;
        }
        if (index >= this.leftData.getItemCount()) {
            index = this.leftData.getItemCount() - 1;
        }
        return (int) ((((float) (index + 1)) * w) + 1.0f);
    }

    /**
     * The item's price in column 0 is placed relative to the min and max of series 1, so the y
     * value follows that series' range.
     */
    public int getY(float x, float y) {
        if (this.leftData == null || this.leftData.getItemCount() == 0) {
            return -this.area.height();
        }
        int index = (int) (x / ((((float) this.area.width()) - 1.0f) / ((float) this.leftData.getTotalCount())));
        if (index < 0) {
            index = 0;
        }
        if (index >= this.leftData.getItemCount()) {
            index = this.leftData.getItemCount() - 1;
        }
        long dif = this.leftData.getMax(1) - this.leftData.getMin(1);
        float p = getTopPaddingByRatio(this.leftData.getPrice(index, 0) - this.leftData.getMin(1), dif);
        return (int) p;
    }

    /**
     * Labels are drawn only when both arrays hold at least three entries, and the saved typeface
     * is restored only in that case.
     */
    public void drawText(Canvas canvas, Paint paint, BaseLeftData leftTypeData) {
        float y;
        int width = this.area.width();
        int height = this.area.height();
        int textSize = this.mTextSize;
        paint.setFakeBoldText(false);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setStrokeWidth(0.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((float) textSize);
        Typeface backTypeface = paint.getTypeface();
        FontManager.getInstance().applyMediumFont(paint);
        String[] priceTips = leftTypeData.getPriceTexts();
        String[] rateTips = leftTypeData.getRateTexts();
        if (priceTips != null && priceTips.length >= 3 && rateTips != null && rateTips.length >= 3) {
            for (int i = 0; i < 3; i++) {
                // Rows are spread evenly from the top to the bottom; height 100 and text size 20
                // give y values 2, 39 and 77 through the integer division.
                y = ((float) ((((height - textSize) - 5) * i) / 2)) + 2.0f;
                String price = priceTips[i];
                String rate = rateTips[i];
                if (i < 1) {
                    paint.setColor(this.skin.getUpPriceColor());
                } else if (i == 1) {
                    paint.setColor(this.skin.getClosePriceColor());
                } else {
                    paint.setColor(this.skin.getDownPriceColor());
                }
                paint.setTextAlign(Paint.Align.LEFT);
                // Subtracting the ascent, which is negative, moves the baseline down so the top of
                // the text sits at y.
                canvas.drawText(price, 2.0f, y - paint.getFontMetrics().ascent, paint);
                // The middle row shows only its price; rates are drawn right-aligned for the top
                // and bottom rows.
                if (i != 1) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(rate, (float) (width - 2), y - paint.getFontMetrics().ascent, paint);
                }
            }
            paint.setTypeface(backTypeface);
        }
    }

    public void setNeedDrawShadow(boolean needDrawShadow) {
        this.needDrawShadow = needDrawShadow;
    }

    /**
     * Uses the same x-to-index mapping and clamping as getY, and hands the index to the data
     * object to fill the detail display.
     */
    public String updateMoveDetail(float x, DetailDisplayData data, int hisIndex) {
        if (this.leftData != null) {
            int index = (int) (x / ((((float) this.area.width()) - 1.0f) / ((float) this.leftData.getTotalCount())));
            if (index < 0) {
                index = 0;
            }
            if (index >= this.leftData.getItemCount()) {
                index = this.leftData.getItemCount() - 1;
            }
            return this.leftData.updateMoveDetail(index, data, hisIndex);
        }
        return null;
    }
}
