/*
 * Handles clicks on the plate list table. A header click picks a type from SORT_TYPES, toggles or
 * resets the order, writes the result into the table widget and reloads. A row click opens
 * PlateListScreen for that plate. The sort state lives on the owning fragment's selectedType and
 * sortOrder, which the header handler both reads and writes.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class PlateTableListener implements TableLayoutGroup.TableClickListener {

    private final PlateListFragment owner;

    public PlateTableListener(PlateListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTableHeaderClick(int index) {
        int marketType;
        // A header index outside SORT_TYPES falls back to type 0.
        if (index >= 0 && index < PlateListFragment.SORT_TYPES.length) {
            marketType = PlateListFragment.SORT_TYPES[index];
        } else {
            marketType = 0;
        }
        // Clicking the same type again flips sortOrder between 0 and 1, and a different type
        // starts at 0, e.g. three clicks on one column give 0, 1, 0.
        if (owner.selectedType == marketType) {
            boolean isDesc = owner.sortOrder == 0;
            owner.sortOrder = isDesc ? (byte) 1 : (byte) 0;
        } else {
            owner.selectedType = marketType;
            owner.sortOrder = 0;
        }
        TableLayoutGroup tableGroup = owner.tableGroup;
        // sortDescending is true only when sortOrder is non-zero, so the first click on a column
        // sets it false.
        boolean descending = owner.sortOrder != 0;
        tableGroup.sortColumn = index;
        tableGroup.sortDescending = descending;
        tableGroup.contentView.invalidate();
        owner.tableGroup.refresh();
        owner.reload(0, true);
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int position) {
        // extras[1] must hold an Integer type and extras[0] the code String, or the casts throw.
        int marketType = ((Integer) row.extras[1]).intValue();
        // Rows with type 0, or with a name cell that is empty or "--", open nothing.
        if (marketType == 0 || TextUtils.isEmpty(row.texts[0]) || "--".equals(row.texts[0])) {
            return;
        }
        MarketVo marketVo = new MarketVo(row.texts[0], false, false, marketType);
        Bundle bundle = new Bundle();
        bundle.putString("code", (String) row.extras[0]);
        bundle.putParcelable("market_vo", marketVo);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(owner.getActivity(), PlateListScreen.class);
        owner.startActivity(intent);
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int position, int columnIndex) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }
}
