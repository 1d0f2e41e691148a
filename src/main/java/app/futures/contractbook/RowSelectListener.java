/*
 * Table click handler for CancelListFragmentAlt that acts only on row clicks. The clicked position
 * is written to both selectedIndex and selectedRow before the static onRowSelected is called with
 * the same position.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class RowSelectListener implements TableLayoutGroup.TableClickListener {

	public final CancelListFragmentAlt host;

	public RowSelectListener(CancelListFragmentAlt host) {
		this.host = host;
	}

	@Override
	public void onTableRowClick(TableLayoutGroup.RowData rowData, int position) {
		CancelListFragmentAlt target = this.host;
		target.selectedIndex = position;
		target.selectedRow = position;
		CancelListFragmentAlt.onRowSelected(target, position);
	}

	@Override
	public void onTableColumnClick(TableLayoutGroup.RowData rowData, int position, int column) {
	}

	@Override
	public void onTableHeaderClick(int column) {
	}

	@Override
	public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
	}
}
