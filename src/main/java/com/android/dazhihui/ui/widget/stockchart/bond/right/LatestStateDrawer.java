/*
 * Draws the one-row "最新报价" header of the bond right pane and opens a trading-state popup when its
 * state pill is tapped. onDraw paints a background strip of size.menuHeight and the fixed label.
 * When latestPriceData supplies non-empty deal-state text, it also draws a rounded pill coloured
 * by getState() and stores the pill's horizontal span in stateLeft and stateRight. handleClick
 * reads that span, so it relies on an earlier onDraw. It tracks the open popup through the static
 * PriceFormat.popupRef, so repeated taps do not stack windows.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import base.popup.DismissHolder;
import app.format.PriceFormat;

import app.format.PaintUtil;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondView;
import com.android.dazhihui.ui.widget.stockchart.bond.IViewData;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import com.android.melnero.ui.widget.stockchart.bond.right.BondSwitchDetailColor;

/**
 * 债券详情页—右侧窗口—最新报价区域
 * <pre>
 *
 *      ---------------------
 *    最新报价    STATE
 *      ---------------------
 *
 * </pre>
 */
public class LatestStateDrawer extends BaseBondDrawer
{
    /**
     * Measured on every draw; its width decides where the state pill starts.
     */
    public static final String LABEL_LATEST_PRICE = "最新报价";

    public final BondSwitchDetailColor skin;
    public final BondDetailSwitchViewSize size;
    public IBondLatestQuoteStateData latestPriceData;


    /**
     * Horizontal hit range of the pill in view coordinates, written by onDraw; both are -1 when no
     * state text was drawn.
     */
    public int stateLeft, stateRight;
    /**
     * Reused on every draw to hold the pill bounds instead of allocating a new RectF.
     */
    public final RectF roundCornerRect = new RectF();

    public LatestStateDrawer(BondDetailSwitchViewSize size, BondSwitchDetailColor skin)
    {
        this.size = size;
        this.skin = skin;
    }

    @Override
    public boolean handleClick(View view, int x, int y)
    {
        // The vertical test covers the whole area and the horizontal test covers only the pill;
        // the span only becomes non-negative after onDraw drew a state, which needs
        // latestPriceData.
        if (y >= area.top && y <= area.bottom && x>= stateLeft && x <= stateRight)
        {
            BondDetailItem data = latestPriceData.getDetailItem();
            LookFace lookFace = ((IBondView) view).getDisplayLookFace();
            // x_ is the pill centre; the popup is as wide as the view and placed at the view's
            // left edge, so x_ can serve directly as the arrow's left margin, while y_ is the
            // header bottom relative to the view.
            int x_ = (stateLeft + stateRight)/2;
            int y_ = area.top + size.menuHeight;
            //仅在弹窗未显示时创建并显示
            WeakReference<Pair<FixedPopupWindow, View>> popupRef = PriceFormat.popupRef;
            // A cleared weak reference and a dismissed window both count as not shown, so a new
            // popup is created.
            Pair<FixedPopupWindow, View> pair = popupRef != null ? popupRef.get() : null;
            FixedPopupWindow shownWindow = pair != null ? pair.first : null;
            if (shownWindow == null || !shownWindow.isShowing())
            {
                FixedPopupWindow window = new FixedPopupWindow();
                window.setBackgroundDrawable(new ColorDrawable(0));
                // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                window.setOnDismissListener(DismissHolder.INSTANCE);
                View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_deal_state, null);
                // Recorded so a later tap finds this window; the weak reference does not keep the
                // window alive once nothing else holds it.
                PriceFormat.popupRef = new WeakReference<>(new Pair<>(window, contentView));
                ((FrameLayout.LayoutParams) ((ImageView) contentView.findViewById(R.id.arrow)).getLayoutParams()).leftMargin = x_;
                if (data != null)
                {
                    PriceFormat.bindDetailItem(data, lookFace);
                }
                window.setContentView(contentView);
                window.setWidth(view.getWidth());
                window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(0));
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // getLocationInWindow gives the view's top-left in window coordinates; adding y_
                // puts the popup top at the header bottom, e.g. view at y 400, area.top 0 and
                // menuHeight 60 give 460.
                window.showAtLocation(view, Gravity.LEFT | Gravity.TOP, location[0], location[1] + y_);
            }
            // Consumed even when a popup was already showing, so the tap never reaches super.
            return true;
        }
        return super.handleClick(view, x, y);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        Functions.log("DebugBondView", "LatestStateDrawer onDraw");
        //绘制背景
        paint.setColor(skin.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // The background covers only the menuHeight row from area.top, not the rest of area.
        canvas.drawRect(area.left, area.top, area.right, area.top + size.menuHeight, paint);

        //绘制最新报价文字
        paint.setTextSize(size.latestPriceTextSize);
        paint.setColor(skin.normalTextColor);
        // The paint is shared and onDraw leaves it centre-aligned, so alignment, style and size
        // are set explicitly before each use.
        paint.setTextAlign(Paint.Align.LEFT);
        Rect latestPriceTextRect = PaintUtil.measureTextBounds(paint, LABEL_LATEST_PRICE);
        float latestPriceX = area.left + size.latestPriceLeft;
        // Centres the glyph box vertically: bounds.top is negative (above the baseline), so
        // subtracting it moves the baseline down; with menuHeight 60, text height 30 and
        // bounds.top -24 the baseline is area.top + 15 + 24 = area.top + 39.
        float latestPriceY = area.top + (size.menuHeight - latestPriceTextRect.height()) / 2.0F - latestPriceTextRect.top;
        canvas.drawText(LABEL_LATEST_PRICE, latestPriceX, latestPriceY, paint);

        //绘制状态文字
        roundCornerRect.left = area.left + size.latestPriceLeft
                + latestPriceTextRect.width() + size.latestPriceRight;
        String deaState = latestPriceData != null ? latestPriceData.getDealState() : null;
        if (!TextUtils.isEmpty(deaState))
        {
            paint.setTextSize(size.stateTextSize);
            // Available width runs from the pill start to area.right - size.stateRight, minus
            // padding on both sides; whatever text size this call leaves on the paint is the one
            // measured and drawn.
            PaintUtil.shrinkTextToWidth(paint, deaState, area.right -
                    size.stateRight - roundCornerRect.left - size.stateTextPadding * 2);
            Rect stateTextRect = PaintUtil.measureTextBounds(paint, deaState);
            // Pill width is the text plus padding, at least stateRectWidth, and its right edge
            // never passes area.right - size.stateRight; e.g. text 40 and padding 8 give 56, which
            // is raised to 80 if stateRectWidth is 80.
            roundCornerRect.right = Math.min(roundCornerRect.left + Math.max(
                    stateTextRect.width() + size.stateTextPadding * 2, size.stateRectWidth),
                    area.right - size.stateRight);
            roundCornerRect.top = area.top + (size.menuHeight - size.stateRectHeight) / 2.0F;
            roundCornerRect.bottom = roundCornerRect.top + size.stateRectHeight;

            // STATE_CLOSED and any unrecognised state keep the closed colour.
            int roundRectColor = skin.stateClosedBackground;
            int state = latestPriceData.getState();
            if (state == IBondLatestQuoteStateData.STATE_TRADING) roundRectColor  = skin.stateTradingBackground;
            else if (state == IBondLatestQuoteStateData.STATE_FUSING) roundRectColor  = skin.stateFusingBackground;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(roundRectColor);
            canvas.drawRoundRect(roundCornerRect, size.typeRectCorner, size.typeRectCorner, paint);
            stateLeft = (int) roundCornerRect.left;
            stateRight = (int) roundCornerRect.right;

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(0);
            paint.setColor(skin.stateTextColor);
            Rect textBounds = PaintUtil.measureTextBounds(paint, deaState);
            float textX = roundCornerRect.centerX();
            // Same centring as the label but within the pill's height; Align.CENTER puts the text
            // midpoint at the pill's centerX.
            float textY = (roundCornerRect.height() - textBounds.height()) / 2.0F + roundCornerRect.top;
            canvas.drawText(deaState, textX, textY - textBounds.top, paint);
        }
        else
        {
            // No state text, so nothing is drawn and the span from an earlier draw no longer
            // matches taps.
            stateLeft = stateRight = -1;
        }
    }

    public void setLatestPriceData(IBondLatestQuoteStateData latestPriceData)
    {
        this.latestPriceData = latestPriceData;
    }

    /**
     * Data for this drawer: getState picks the pill colour from the constants below, getDealState
     * is the pill text (empty hides the pill), and getDetailItem is bound into the popup when
     * non-null.
     */
    public interface IBondLatestQuoteStateData extends IViewData<BondVo>
    {
        /** 交易中 */
        int STATE_TRADING = 1;
        /** 熔断中 */
        int STATE_FUSING = 2;
        /** 已收盘 */
        int STATE_CLOSED = 3;

        int getState();

        String getDealState();

        BondDetailItem getDetailItem();
    }
}
