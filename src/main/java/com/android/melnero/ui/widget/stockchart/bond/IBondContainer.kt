/*
 * Describes a view group that hosts bond views and exposes the price view, bond data and detail
 * switch mode. Mode defaults to DEAL and deal type to ALL.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.view.ViewGroup
import app.format.QueryType
import app.format.TradeMode
import com.android.dazhihui.ui.model.stock.bond.BondVo

interface IBondContainer<C> : IBondView<C> where C : ViewGroup?, C : IBondContainer<C>? {
    val priceView: BondPriceView<C>?

    val bondData: BondVo?

    val mode: TradeMode?
        get() = TradeMode.DEAL

    val dealType: QueryType?
        get() = QueryType.ALL

    val detailSwitchMode: IBondDetailSwitchView.BondDetailSwitchViewMode?
}
