/*
 * Holds one BondBiddingPriceLayout and answers IBondContainer for it. Mode, type, stock and data
 * changes go to the layout's price view, and data changes also redraw the layout's children. The
 * look is kept here and handed down to the layout.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.AppSettings2;
import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;

/**
 * The bidding chart: a bond's bidding price curve (BondBiddingPriceLayout) over the bond's
 * data, in bidding deals.
 */
public class BondBiddingContainer extends FrameLayout implements IBondContainer<BondBiddingContainer> {
    public final BondBiddingPriceLayout priceLayout;
    public BondVo bondVo;
    /**
     * Read once, at construction, from the app settings. It may be null, which getDisplayLookFace
     * covers.
     */
    public LookFace lookFace = AppSettings2.getInstance().lookFace;

    public BondBiddingContainer(Context context) {
        this(context, null);
    }

    public BondBiddingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        priceLayout = new BondBiddingPriceLayout(context);
        addView(priceLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The layout is linked back to this container before it gets its look, so the layout can
        // reach the container from here on.
        priceLayout.setContainer(this);
        priceLayout.changeLookFace(getDisplayLookFace());
    }

    /** The bond whose bids the curve draws. */
    public void setBondData(BondVo bondVo) {
        this.bondVo = bondVo;
        // A new bond refreshes the price view and redraws at once. No separate call is needed.
        onDataChanged();
    }

    @Override
    public BondPriceView<BondBiddingContainer> getPriceView() {
        return priceLayout.getPriceView();
    }

    @Override
    public BondVo getBondData() {
        return bondVo;
    }

    @Override
    public QueryType getDealType() {
        // This container always reports bidding deals. onChangeType still passes any type it gets
        // to the price view.
        return QueryType.BIDDING;
    }

    @Override
    public IBondDetailSwitchView.BondDetailSwitchViewMode getDetailSwitchMode() {
        return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        getPriceView().onChangeMode(mode);
    }

    @Override
    public void onChangeType(QueryType dealType) {
        getPriceView().onChangeType(dealType);
    }

    @Override
    public void onDataChanged() {
        getPriceView().onDataChanged();
        priceLayout.invalidateChildView();
    }

    @Override
    public void onChangeStock(StockVo vo) {
        getPriceView().onChangeStock(vo);
    }

    @Override
    public BondBiddingContainer getContainer() {
        return this;
    }

    @Override
    public void setContainer(BondBiddingContainer container) {
    }

    @Override
    public void changeLookFace(LookFace look) {
        lookFace = look;
        priceLayout.changeLookFace(look);
    }

    @Override
    public LookFace getDisplayLookFace() {
        // A null look falls back to BLACK.
        return lookFace != null ? lookFace : LookFace.BLACK;
    }

    @Override
    public Activity getViewAttachedActivity() {
        // Null when the view's context is not an Activity, so callers must check.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }
}
