/*
 * Handles taps on a sortable stock table, keeping the sort state in a TableSortController. Header
 * taps map the visible column to a sort column id, toggle or reset the order, mirror it onto the
 * TableLayoutGroup, then either request page 0 or reload, depending on the controller's request
 * type. Row and plate taps build a StockVo list from the table model and open the stock page at
 * the chosen entry.
 */
package app.stock.chart.detail;

import android.os.Bundle;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;
import java.util.Vector;

/**
 * Handles table item click events, delegating to a {@link TableSortController} instance.
 */
public class StockTableClickListener implements TableLayoutGroup.TableClickListener {

    public final TableSortController controller;

    public StockTableClickListener(TableSortController controller) {
        this.controller = controller;
    }

    @Override
    public void onTableHeaderClick(int visibleColumnIndex) {
        int sortColumn;
        // Any index outside sortColumnIds falls back to sort column 0.
        if (visibleColumnIndex >= 0 && visibleColumnIndex < controller.sortColumnIds.length) {
            sortColumn = controller.sortColumnIds[visibleColumnIndex];
        } else {
            sortColumn = 0;
        }
        // Clicking the current sort column toggles the order
        if (controller.sortColumn == sortColumn) {
            // Order 0 shows as ascending and 1 as descending, as sortDescending below reflects.
            // For example, tapping column 5 while it is sorted with order 0 switches it to order
            // 1.
            controller.sortOrder = (byte) (controller.sortOrder == 0 ? 1 : 0);
        } else {
            controller.sortColumn = sortColumn;
            // A newly chosen column always starts at order 0.
            controller.sortOrder = 0;
        }
        TableLayoutGroup tableGroup = controller.tableGroup;
        // The table keeps the visible column index, while the controller keeps the mapped column
        // id.
        tableGroup.sortColumnIndex = visibleColumnIndex;
        tableGroup.sortDescending = controller.sortOrder != 0;
        tableGroup.headerView.invalidate();
        controller.tableGroup.reset();
        // Request type 0 restarts paging at page 0, and any other type reloads the data as a
        // whole.
        if (controller.requestType == 0) {
            controller.requestPage(0);
        } else {
            controller.reloadData();
        }
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData rowData, int rowIndex) {
        List<TableLayoutGroup.RowData> allRows = controller.tableGroup.getDataModel();
        Vector<StockVo> stockVos = new Vector<>();
        int pos = 0;
        for (int i = 0; i < allRows.size(); i++) {
            TableLayoutGroup.RowData r = allRows.get(i);
            // Rows are matched by identity; if no row matches, pos stays 0 and the first stock
            // opens.
            if (r == rowData) {
                pos = i;
            }
            // Every row is added, using only the first code and name of each.
            stockVos.add(new StockVo(r.codes[0], (String) r.names[0], r.market, r.special));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stockVos.get(pos));
        StockNavigator.openStockPage(controller.getActivity(), stockVos, pos, bundle);
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.RowData rowData, int rowIndex, int colIndex) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.RowData plateData) {
        Vector<StockVo> stockVos = new Vector<>();
        // The plate entry goes first with special set to false and the table rows follow it, so
        // index 0 opens the plate.
        stockVos.add(new StockVo(plateData.codes[0], (String) plateData.names[0], plateData.market, false));
        List<TableLayoutGroup.RowData> allRows = controller.tableGroup.getDataModel();
        for (TableLayoutGroup.RowData r : allRows) {
            stockVos.add(new StockVo(r.codes[0], (String) r.names[0], r.market, r.special));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stockVos.get(0));
        StockNavigator.openStockPage(controller.getActivity(), stockVos, 0, bundle);
    }
}
