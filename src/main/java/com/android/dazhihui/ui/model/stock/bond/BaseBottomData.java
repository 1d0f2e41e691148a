/*
 * Wraps a sparse array of source items for a bond list drawer, showing at most five of them with
 * the highest-keyed entries first, and carries a right-hand detail block that is cleared together
 * with the model. Call getItemCount before getItemData, because only getItemCount reloads the
 * cached items from getDataArray.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewDrawer;

public abstract class BaseBottomData<Source> extends BondModelData implements BondListViewDrawer.BondListViewData<Source> {
	public static final int MAX_DISPLAY_COUNT = 5;
	public SparseArray<Source> items;
	public DetailDisplayData rightData;
	@Override
	public void clear() {
		super.clear();
		if (rightData != null) {
			rightData.clear();
		}
	}
	public abstract SparseArray<Source> getDataArray();

	@Override
	public int getItemCount() {
		items = getDataArray();
		int size = items == null ? 0 : items.size();
		return Math.min(size, MAX_DISPLAY_COUNT);
	}

	@Override
	public Source getItemData(int position) {
		int count = items == null ? 0 : items.size();
		if(count == 0){
			return null;
		}
		// 倒序取数据，最新的在前
		return items.valueAt(count - 1 - position);
	}

	@Override
	public DetailDisplayData getRightDetailData() {
		return rightData;
	}
}
