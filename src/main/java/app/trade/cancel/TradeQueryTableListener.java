/*
 * Table click listener whose constructor ignores the TradeQuery it is given and whose header,
 * column, row and plate callbacks all do nothing, so table clicks routed to it have no effect.
 */
package app.trade.cancel;

import com.android.melnero.ui.delegate.screen.trade.TradeQuery;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TradeQueryTableListener implements TableLayoutGroup.TableClickListener{

	public TradeQueryTableListener(TradeQuery tradeQuery) {
		
	}

	@Override
	public void onTableHeaderClick(int index) {
		
	}

	@Override
	public void onTableColumnClick(TableLayoutGroup.RowData row, int index, int parentId) {
		
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
		
	}

	@Override
	public void onTablePlateClick(TableLayoutGroup.RowData row) {
		
	}

}
