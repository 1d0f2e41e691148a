/*
 * Tunes the history query by category and broker, and reloads when shown. Category 22024 uses
 * query type 16 with a default range of -6 to 0; other categories use type 2. Broker 8661 blanks
 * the period labels and uses offsets -6, -15 and -30.
 */
package vote.ui;

import app.trade.history.query.TradeHistoryFragment;
import app.format.AppConfig;

public class VoteBaseScreen extends TradeHistoryFragment {
	@Override
    public TradeHistoryFragment.QueryConfig buildQueryConfig(TradeHistoryFragment.QueryConfig queryConfig) {
        if (category != 22024) {
        	queryConfig.queryType = 2;
 		} else {
 			queryConfig.queryType = 16;
 			queryConfig.defaultStart = -6;
 			queryConfig.defaultEnd = 0;
 		}
         if(AppConfig.getBrokerId()==8661){
         	weekLabel = "";
 			oneMonthLabel = "";
 			threeMonthLabel = "";
 			weekOffset = -6;
 			monthOffset = -15;
 			quarterOffset = -30;
         }
        return queryConfig;
    }
	
	/**
	 * 刷新数据
	 */
	@Override
	public void show() {
		super.show();
		// Reload happens only once tableLayout exists, and only for categories 12886 and 22024.
		if (tableLayout == null) {
			return;
		}
		switch (category) {
		case 12886:
		case 22024:
			reload();
			break;
		}
	}
	
}
