package app.trade.otc;

import app.trade.history.query.TradeHistoryFragment;

/**
 * An OTC order or deal query page of OtcTabFragmentActivity, by its category: today's orders and
 * deals (12702, 12704) list at once, the history ones (12706, 12708) over a date range, a week
 * back at first.
 */
public class TradeQueryFragment extends TradeHistoryFragment {
    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        if (category == 12706 || category == 12708) {
            config.queryType = 1;
            config.defaultStart = -6;
        } else {
            config.queryType = 2;
        }
        return config;
    }
}
