/*
 * Row click handler for the warrant table. It finds the column whose field key is 2285, writes
 * that row's value into the code input and sets countQuerying to true, the flag
 * WarrantQueryWatcher checks before sending its count request. The other table callbacks do
 * nothing.
 */
package app.zenvevel.callback;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 权证表格点击监听器
 *
 */
public class WarrantTableClickListener implements TableLayoutGroup.TableClickListener {

	public final ZenveVelWarrant warrant;

	public WarrantTableClickListener(ZenveVelWarrant warrant) {
		this.warrant = warrant;
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.RowData row, int position) {
		// Positions outside the table's data model are ignored, so a stale position from a
		// refreshed table changes nothing.
		if (position < 0 || position >= warrant.table.getDataModel().size())
			return;
		// If no field key equals 2285, the empty string is written and the code input is cleared.
		String contractCode = "";
		for (int i = 0; i < warrant.fieldKeys.length; i++) {
			if (warrant.fieldKeys[i].equals("2285")) {
				contractCode = row.values[i];
				break;
			}
		}
		warrant.codeEdit.setText(contractCode);
		warrant.countQuerying = true;
	}

	@Override
	public void onTableHeaderClick(int column) {

	}

	@Override
	public void onTablePlateClick(TableLayoutGroup.RowData row) {

	}

	@Override
	public void onTableColumnClick(TableLayoutGroup.RowData row, int position, int column) {

	}
}
