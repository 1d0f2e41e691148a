package com.android.dazhihui.ui.model.stock.bond;

import app.format.QueryType;

/**
 * The left chart of bidding deals: single deals like the other deal types, of type BIDDING.
 */
public class LeftBiddingData extends LeftOtherDealData {

    public LeftBiddingData(BondVo vo) {
        super(vo, QueryType.BIDDING);
    }
}
