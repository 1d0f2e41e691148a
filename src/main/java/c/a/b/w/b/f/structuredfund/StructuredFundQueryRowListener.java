/*
 * Opens a TradeText screen with a name and value line for each column of a clicked query row.
 * Clicks on headers, columns and plates do nothing.
 */
package c.a.b.w.b.f.structuredfund;

import android.os.Bundle;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundQuery;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class StructuredFundQueryRowListener implements TableLayoutGroup.TableClickListener {

	public final StructuredFundQuery query;

	public StructuredFundQueryRowListener(StructuredFundQuery query) {
		this.query = query;
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.RowData row, int position) {
		// Positions outside the table's data model are ignored.
		if (position < 0 || position > query.tableLayout.getDataModel().size() - 1) {
			return;
		}
		String[] colNames = query.columnNames;
		String[] colFields = query.fieldKeys;
		String[] values = row.values;
		StringBuffer sb = new StringBuffer();
		String value;
		// The helper writes one column's name and value into the buffer and returns the next index
		for (int i = 0; i < values.length; i = CommonHelper.appendAndAdvance(sb, colNames[i], "", value, i, 1)) {
			value = values[i];
			if (value == null) {
				value = "";
			}
			sb.append("\n");
		}
		Bundle data = new Bundle();
		data.putString("str", sb.toString());
		query.startActivity(TradeText.class, data);
	}

	@Override
	public void onTableHeaderClick(int colIndex) {
	}

	@Override
	public void onTableColumnClick(TableLayoutGroup.RowData row, int position, int colIndex) {
	}

	@Override
	public void onTablePlateClick(TableLayoutGroup.RowData row) {
	}
}
