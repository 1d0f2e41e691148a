package core.app.base.ui.trade.screen.offer.repurchase;

import app.trade.history.query.TradeHistoryFragment;

/**
 * A quote-repurchase query tab of AlriVelTabFragmentActivity: today's entrusts (12284) and deals
 * (12290) are queried at once, the entrust history (12340) over a date range (the last week first).
 */
public class FundInputPanel extends TradeHistoryFragment {
    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        if (category == 12340) {
            config.queryType = 16;
            config.defaultStart = -6;
        } else {
            config.queryType = 2;
        }
        return config;
    }
}
