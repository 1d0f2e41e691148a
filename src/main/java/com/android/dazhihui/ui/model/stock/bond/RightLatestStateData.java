package com.android.dazhihui.ui.model.stock.bond;

import app.format.QueryType;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.right.LatestStateDrawer;

/**
 * The trading state chip of the bond detail panel. A temporarily suspended bond is fusing; a
 * bond whose quote carries a deal state is trading; without a deal state no chip is shown.
 */
public class RightLatestStateData implements LatestStateDrawer.IBondLatestQuoteStateData {
    public static final String TEXT_TRADING = "交易中";
    public static final String TEXT_FUSING = "熔断中";
    public static final String TEXT_CLOSED = "已收盘";

    public final QueryType deal;
    public final BondVo bondVo;

    public RightLatestStateData(QueryType deal, BondVo bondVo) {
        this.deal = deal;
        this.bondVo = bondVo;
    }

    @Override
    public int getState() {
        StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
        if (stockVo == null || stockVo.getStockDealState() == 0) {
            return 0;
        }
        return stockVo.isTemporarySuspension() ? STATE_FUSING : STATE_TRADING;
    }

    @Override
    public String getDealState() {
        switch (getState()) {
            case STATE_TRADING:
                return TEXT_TRADING;
            case STATE_FUSING:
                return TEXT_FUSING;
            case STATE_CLOSED:
                return TEXT_CLOSED;
            default:
                return null;
        }
    }

    @Override
    public BondDetailItem getDetailItem() {
        Bond3360 bond3360 = bondVo != null ? bondVo.getBond3360() : null;
        return bond3360 != null ? bond3360.item : null;
    }
}
