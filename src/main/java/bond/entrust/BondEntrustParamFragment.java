/*
 * Bond history query screen that reads its category from the arguments, always uses query type 2,
 * adds no extra parameters and ignores row selection.
 */
package bond.entrust;

import android.os.Bundle;

import app.trade.packet.RequestPacket;
import app.trade.history.query.TradeHistoryFragment;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class BondEntrustParamFragment extends TradeHistoryFragment {

	@Override
	public QueryConfig buildQueryConfig(QueryConfig config) {
		// 两种类别均使用查询类型 2
		if (category != 4) {
			config.queryType = 2;
		} else {
			config.queryType = 2;
		}
		return config;
	}

	@Override
	public void onRowSelected(TableLayoutGroup.TableRow2 row, int checkedId, String[] update, String[] texts) {

	}

	@Override
	public void readArguments() {
		Bundle data = getArguments();
		if (data != null) {
			// A missing category key gives 0.
			this.category = data.getInt("category", 0);
		}
	}

	@Override
	public RequestPacket applyQueryParams(RequestPacket psr) {
		return psr;
	}

}
