/*
 * Handles clicks on StockTableScreen's table. A header tap changes the screen's sort key and
 * order, mirrors them into the table and reloads from the first page. A row tap opens
 * PlateListScreen for the row's industry, and column and plate taps do nothing.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableRowClickListener implements TableLayoutGroup.TableClickListener {
    public final StockTableScreen screen;

    public TableRowClickListener(StockTableScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int columnIndex, int rawIndex) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }

    @Override
    public void onTableHeaderClick(int columnIndex) {
        int newKey;
        // Columns outside HEADER_SORT_KEYS map to key 0.
        if (columnIndex >= 0 && columnIndex < StockTableScreen.HEADER_SORT_KEYS.length) {
            newKey = StockTableScreen.HEADER_SORT_KEYS[columnIndex];
        } else {
            newKey = 0;
        }
        // Tapping the same column again flips the order between 0 and 1, while a new column starts
        // at 0. For example, two taps on column 2 give order 0 and then 1.
        if (screen.sortKey == newKey) {
            screen.sortOrder = (byte) (screen.sortOrder == 0 ? 1 : 0);
        } else {
            screen.sortKey = newKey;
            screen.sortOrder = 0;
        }
        TableLayoutGroup tableGroup = screen.tableGroup;
        tableGroup.sortColumnIndex = columnIndex;
        // The table shows descending for any nonzero order, and loadPage(0, true) then refetches
        // from the first page.
        tableGroup.sortDescending = screen.sortOrder != 0;
        tableGroup.headerView.invalidate();
        screen.tableGroup.refreshLayout();
        screen.loadPage(0, true);
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int columnIndex) {
        // tags[1] must hold an Integer industry id, with 0 meaning no target, and tags[0] must
        // hold the code string. The name in cells[0] must be non-empty and not "--".
        int industryId = (Integer) row.tags[1];
        if (industryId != 0) {
            if (!TextUtils.isEmpty(row.cells[0]) && !"--".equals(row.cells[0])) {
                String marketName = row.cells[0];
                MarketVo vo = new MarketVo(marketName, false, false, industryId);
                Bundle bundle = new Bundle();
                String code = (String) row.tags[0];
                bundle.putString("code", code);
                bundle.putParcelable("market_vo", vo);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(screen.getActivity(), PlateListScreen.class);
                screen.startActivity(intent);
            }
        }
    }
}
