/*
 * Declares what a bond chart container gives its child views: its price view, bond data and detail
 * switch mode, with deal mode and all query types by default.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.ViewGroup;

import app.format.QueryType;
import app.format.TradeMode;

import com.android.dazhihui.ui.model.stock.bond.BondVo;

/**
 * C is the container's own class, so a container is also an IBondView whose getContainer may
 * return itself.
 */
public interface IBondContainer<C extends ViewGroup & IBondContainer<C>> extends IBondView<C> {
    BondPriceView<C> getPriceView();

    BondVo getBondData();

    default TradeMode getMode() {
        return TradeMode.DEAL;
    }

    default QueryType getDealType() {
        return QueryType.ALL;
    }

    IBondDetailSwitchView.BondDetailSwitchViewMode getDetailSwitchMode();
}
