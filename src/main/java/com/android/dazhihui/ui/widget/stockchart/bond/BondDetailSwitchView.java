/*
 * Draws the bond detail panel by handing drawing, touch, scrolling and clicks to a replaceable
 * drawer held in `component`. When the container reports the MATCH deal type, `component` is a
 * match-type drawer; for any other type it is an other-type drawer. The deal type is re-read from
 * the container when the stock changes and when the view is resized, and each read builds a new
 * drawer. The last touch-down point is stored so that the click and long-click listeners can pass
 * it to the drawer. Tapping a range row opens a popup with buy and sell buttons; a button press
 * opens the trade screen with that row's price.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.trade.packet.TradeManager;
import app.format.QueryType;
import app.format.TradeMode;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseBondSwitchDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseRefreshableDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondDetailSwitchViewSize;
import com.android.melnero.ui.widget.stockchart.bond.right.BondSwitchDetailColor;
import com.android.dazhihui.ui.widget.stockchart.bond.right.MatchDetailSwitchDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.OtherDetailSwitchDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.TenRangeDetailDrawer;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;

public class BondDetailSwitchView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> implements IBondDetailSwitchView.IRefreshable, IBondDetailSwitchView, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, TenRangeDetailDrawer.ItemClickListener {

    /**
     * Passed to every drawer this view builds; changeLookFace updates this same skin object rather
     * than replacing it.
     */
    public BondDetailSwitchViewSize size;
    public BondSwitchDetailColor skin;
    /**
     * Position of the last ACTION_DOWN in view coordinates. Click listeners receive no
     * coordinates, so the drawer's click and long-click handlers read these instead.
     */
    public int downX, downY;
    /**
     * Held weakly so this view does not keep the listener alive; getOnPullDownListener returns
     * null once it has been collected.
     */
    public WeakReference<BondDetailSwitchViewPullDownListener> onPullDownListenerReference;
    public WeakReference<BondDetailSwitchViewModeChangeListener> onDetailModeChangeListenerReference;

    /**
     * The current drawer. changeType replaces it, so any state kept inside the old drawer is
     * discarded.
     */
    public BaseBondSwitchDrawer<C> component;

    public BondDetailSwitchView(Context context) {
        super(context);
    }

    public BondDetailSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BondDetailSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * size and skin are built before the first drawer because its constructor takes them. The
     * other-type drawer is the default until a deal type is known. The popup height read here is
     * used later to shift the popup above the tapped row.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        size = new BondDetailSwitchViewSize(context);
        skin = new BondSwitchDetailColor(getDisplayLookFace());

        mPopWindowWidth = getResources().getDimensionPixelSize(R.dimen.dip120);
        mPopWindowHeight = getResources().getDimensionPixelSize(R.dimen.dip50);

        component = new OtherDetailSwitchDrawer<>(this, size, skin);
        bottomLine = true;
        rightLine = true;
        topLine = true;
        // Both listeners pass the stored down point, because View click callbacks carry no
        // position.
        setOnClickListener(v -> component.handleClick(BondDetailSwitchView.this, downX, downY));
        setOnLongClickListener(v -> component.handleLongClick(BondDetailSwitchView.this, downX, downY));
    }

    public void clear() {
        component.clear();
    }

    @Override
    public BondDetailSwitchViewMode getDetailMode() {
        return component.getMode();
    }

    @Override
    public void onRefreshComplete() {
        // Only some drawers expose a refreshable part; when the drawer has none, the call does
        // nothing.
        BaseRefreshableDrawer drawer = component.getRefreshableComponent();
        if (drawer != null) {
            component.getRefreshableComponent().onRefreshComplete();
        }
    }

    @Override
    public void onChangeStock(StockVo stockVo) {
        if (container != null) {
            QueryType dealType = container.getDealType();
            changeType(dealType);
        }
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onChangeType(QueryType bondDeal) {
        changeType(bondDeal);
    }

    @Override
    public void onChangeMode(TradeMode mode) {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
        }
        if (component.contains(downX, downY)) {
            component.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Android calls computeScroll while drawing; this advances the drawer's scroll animation
        // only when it has a scroller.
        super.computeScroll();
        BaseScrollDrawer componentScroll = component.getScrollComponent();
        if (componentScroll != null && componentScroll.getScroller() != null) {
            componentScroll.computeScroll(this);
        }
    }

    @Override
    public void updateView(BondDetailSwitchViewMode model) {
        if (getDetailMode() == model) {
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(Color.BLACK);
        component.set(0, 0, getWidth(), getHeight());
        component.onDraw(canvas, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (container != null) {
            QueryType dealType = container.getDealType();
            changeType(dealType);
        }
    }

    /**
     * Example: MATCH builds a MatchDetailSwitchDrawer, while null or any other type builds an
     * OtherDetailSwitchDrawer. A fresh drawer is built even when the type has not changed.
     */
    public void changeType(QueryType dealType) {
        if (dealType == QueryType.MATCH) {
            component = new MatchDetailSwitchDrawer<>(this, size, skin);
            Functions.log("DebugBondSwitch","BondDetailSwitchView MatchDetailSwitchDrawer changeType BondDeal:" + dealType);
        } else {
            component = new OtherDetailSwitchDrawer<>(this, size, skin);
            Functions.log("DebugBondSwitch","BondDetailSwitchView OtherDealTypeDrawer changeType BondDeal:" + dealType);
        }
        component.setBondDeal(dealType);
        postInvalidate();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        skin.changeLookFace(lookFace);

        Resources resources = getResources();
        if (lookFace == LookFace.BLACK) {
            if (mPopDrawableBlack == null) {
                mPopDrawableWhite = null;
                mPopDrawableBlack = ResourcesCompat.getDrawable(resources, R.drawable.kuang, null);
            }
            mPopDrawable = mPopDrawableBlack;
            mPopDividerColor = 0xff4c4c4c;
        } else {
            mPopDividerColor = 0xffc8c8c8;
            if (mPopDrawableWhite == null) {
                mPopDrawableBlack = null;
                mPopDrawableWhite = ResourcesCompat.getDrawable(resources, R.drawable.kuang_white, null);
            }
            mPopDrawable = mPopDrawableWhite;
        }
        postInvalidate();
    }

    @Override
    public void onDetailModeChange(BondDetailSwitchViewMode mode, BondDetailSwitchViewMode preModel) {
        // The mode change is forwarded only while the listener is still reachable; otherwise it is
        // dropped.
        BondDetailSwitchViewModeChangeListener listener = onDetailModeChangeListenerReference != null ? onDetailModeChangeListenerReference.get() : null;
        if (listener != null) {
            listener.onDetailModeChange(mode, preModel);
        }
    }

    @Override
    public void setOnDetailModeChangeListener(BondDetailSwitchViewModeChangeListener listener) {
        onDetailModeChangeListenerReference = new WeakReference<>(listener);
    }

    public void setOnPullDownListener(BondDetailSwitchViewPullDownListener listener) {
        onPullDownListenerReference = new WeakReference<>(listener);
    }

    @Override
    public BondDetailSwitchViewPullDownListener getOnPullDownListener() {
        return onPullDownListenerReference != null ? onPullDownListenerReference.get() : null;
    }

    @Override
    public void onClickRangeItem(String rangeValue, int y, TenRangeDetailDrawer drawer) {
        // 无价格（"--"）时按 0 处理
        showPopView("--".equals(rangeValue) ? "0" : rangeValue, y - mPopWindowHeight, drawer);
        invalidate();
    }

    /**
     * Does nothing when the container has no bond stock. For each button, an active trade session
     * is reset only when it is in the default mode. The trade screen is then opened with the stock
     * code and the price extras, and the last argument differs per button.
     */
    private void doLongClick(View v, String rangeValue) {
        C c = getContainer();
        BondVo bondVo = c != null ? c.getBondData() : null;
        StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
        if (stockVo == null) {
            return;
        }
        if (v.getId() == R.id.trade_buy_view) {
            if (TradeManager.isActive() && TradeManager.currentMode == TradeManager.defaultMode) {
                TradeManager.reset();
            }
            TradeManager.openTrade(getRootView().getContext(), 1, stockVo.getCode(), priceExtras(rangeValue), 0);
        } else if (v.getId() == R.id.trade_sell_view) {
            if (TradeManager.isActive() && TradeManager.currentMode == TradeManager.defaultMode) {
                TradeManager.reset();
            }
            TradeManager.openTrade(getRootView().getContext(), 1, stockVo.getCode(), priceExtras(rangeValue), 1);
        } else if (v.getId() == R.id.del_view) {
            if (TradeManager.isActive() && TradeManager.currentMode == TradeManager.defaultMode) {
                TradeManager.reset();
            }
            TradeManager.openTrade(getRootView().getContext(), 1, stockVo.getCode(), priceExtras(rangeValue), 2);
        }
    }

    /**
     * The trade screen's extras carrying the chosen price.
     */
    private static Bundle priceExtras(String price) {
        Bundle extras = new Bundle();
        extras.putString("price", price);
        return extras;
    }

    /**
     * Popup style state, filled by init and changeLookFace and read when the popup is shown.
     */
    public Drawable mPopDrawable, mPopDrawableBlack, mPopDrawableWhite;
    public int mPopWindowHeight, mPopWindowWidth;
    public int mPopDividerColor;
    public PopupWindow popupWindow;

    private void showPopView(final String rangeValue, int y, final TenRangeDetailDrawer drawer) {

        // The popup is built only on the first call and reused afterwards. The dismiss handling
        // is set on every show so it targets the current drawer.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(BondDetailSwitchView.this);
            final ViewGroup layout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.selfstock_edit_min_popup, null);
            popupWindow.setContentView(layout);
            CommonHelper.applyPopupStyle(0, popupWindow);
            popupWindow.setWidth(mPopWindowWidth);
            popupWindow.setHeight(mPopWindowHeight);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        // The listener is replaced on each show so that dismissing clears the long-click state of
        // the drawer that opened the popup.
        popupWindow.setOnDismissListener(() -> {
            drawer.clearLongClick();
            invalidate();
        });
        LinearLayout layout = (LinearLayout) popupWindow.getContentView();
        View divideLine1 = layout.findViewById(R.id.divide_line1);
        // Background and divider colour are applied on every show, so a look-face change made
        // between shows is picked up.
        layout.setBackground(mPopDrawable);
        divideLine1.setBackgroundColor(mPopDividerColor);

        TextView buyView = (TextView) layout.findViewById(R.id.trade_buy_view);// 挂买按钮
        TextView sellView = (TextView) layout.findViewById(R.id.trade_sell_view);// 挂卖按钮
        TextView delTextView = (TextView) layout.findViewById(R.id.del_view);// 删除按钮
        TextView clearTextView = (TextView) layout.findViewById(R.id.move_view);// 移动按钮
        View divideLine1_ = layout.findViewById(R.id.divide_line1);
        View divideLine2_ = layout.findViewById(R.id.divide_line2);
        View divideLine3_ = layout.findViewById(R.id.divide_line3);
        // Only the buy and sell buttons stay visible; the delete, move and extra dividers are
        // hidden each time.
        clearTextView.setVisibility(View.GONE);
        divideLine3_.setVisibility(View.GONE);
        divideLine2_.setVisibility(View.GONE);
        delTextView.setVisibility(View.GONE);
        delTextView.setText("撤");
        // A new listener is made on each show so that the buttons use the price from this tap and
        // not an earlier one.
        OnClickListener listener = v -> {
            doLongClick(v, rangeValue);
            popupWindow.dismiss();
        };
        buyView.setOnClickListener(listener);
        sellView.setOnClickListener(listener);
        delTextView.setOnClickListener(listener);

        // The popup is aligned to the view's left edge on screen and placed vertically at the
        // view's top plus y.
        int[] location = new int[2];
        BondDetailSwitchView.this.getLocationOnScreen(location);
        popupWindow.showAtLocation(BondDetailSwitchView.this, Gravity.NO_GRAVITY, location[0], location[1] + y);
    }
}
