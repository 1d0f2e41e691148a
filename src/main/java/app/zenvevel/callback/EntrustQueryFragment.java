package app.zenvevel.callback;

import app.trade.history.query.TradeHistoryFragment;

/**
 * The option account's entrusts of the day (the query of the "category" argument), with the
 * price columns shown.
 */
public class EntrustQueryFragment extends TradeHistoryFragment {
    @Override
    public void onSetupBottom() {
        isPriceColumns = true;
    }

    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        config.queryType = 2;
        return config;
    }
}
