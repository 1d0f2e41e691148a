/*
 * Click handler for a paged stock table. A header click changes the loader's sort column or order
 * and reloads from page 0. A row click builds a StockVo for every loaded row and opens the clicked
 * stock, with the whole list passed to the navigator.
 */
package app.stock.chart.detail;

import android.os.Bundle;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;
import java.util.Vector;

public class StockTableListener implements TableLayoutGroup.TableClickListener {
    public final PagedListLoader screen;

    public StockTableListener(PagedListLoader screen) {
        this.screen = screen;
    }

    public void onTableHeaderClick(int columnIndex) {
        // A column index outside columnMap falls back to id 0.
        int id = 0;
        if (columnIndex >= 0) {
            int[] columnIds = this.screen.columnMap;
            if (columnIndex < columnIds.length) {
                id = columnIds[columnIndex];
            }
        }
        // Clicking the current sort column toggles the order, another column starts at order 0
        if (this.screen.sortColumn == id) {
            this.screen.sortOrder = (byte) (this.screen.sortOrder == 0 ? 1 : 0);
        } else {
            this.screen.sortColumn = id;
            this.screen.sortOrder = 0;
        }
        // The table's sort mark is true for any nonzero sortOrder.
        this.screen.tableLayout.setSort(columnIndex, this.screen.sortOrder != 0);
        this.screen.tableLayout.refresh();
        this.screen.loadPage(0, true);
    }

    public void onTableRowClick(TableLayoutGroup.RowData row, int columnIndex) {
        List<TableLayoutGroup.RowData> data = this.screen.tableLayout.getDataModel();
        Vector<StockVo> list = new Vector<>();
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            TableLayoutGroup.RowData rowData = data.get(i);
            // The clicked row is found by identity; if none matches, index stays 0 and the first
            // stock opens.
            if (rowData == row) {
                index = i;
            }
            list.add(new StockVo(rowData.marketIds[0], rowData.values[0], rowData.nameField, rowData.extraField));
        }
        Bundle bd = new Bundle();
        bd.putParcelable("stock_vo", list.get(index));
        StockNavigator.navigate(this.screen.getActivity(), list, index, bd);
    }

    public void onTablePlateClick(TableLayoutGroup.RowData row) {
    }

    public void onTableColumnClick(TableLayoutGroup.RowData row, int columnIndex, int column) {
    }
}
