/*
 * Holds the chosen bond deal query type and trade mode in two public mutable fields; the getters
 * return them, the two change methods replace them, and reset() restores QueryType.ALL and
 * TradeMode.DEAL.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import app.format.QueryType;
import app.format.TradeMode;

public class TabSelection {
    public static final QueryType DEFAULT = QueryType.ALL;

    public QueryType bondDeal = DEFAULT;

    public TradeMode bondMode = TradeMode.DEAL;

    public QueryType getPreviousBondDeal() {
        return bondDeal;
    }

    public TradeMode getPreviousBondMode() {
        return bondMode;
    }

    public void onChangeBondDealType(QueryType bondDealType) {
        this.bondDeal = bondDealType;
    }

    public void onChangeBondMode(TradeMode bondMode) {
        this.bondMode = bondMode;
    }

    public void reset() {
        bondDeal = DEFAULT;
        bondMode = TradeMode.DEAL;
    }
}
