/*
 * Handles clicks on the futures table in FuturesActivity. A header click picks a sort type, resets
 * paging and table data, and requests the list again. A row click builds a StockVo list from every
 * row in the table model and opens the stock detail at the clicked row.
 */
package app.stock.chart.detail;

import android.os.Bundle;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.FuturesActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.List;
import java.util.Vector;

public class FuturesTableListener implements TableLayoutGroup.TableClickListener {
  public final FuturesActivity activity;

  public FuturesTableListener(FuturesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTableHeaderClick(int id) {
    Functions.log("seqtable id = " + id);
    int sortType;
    // Header id 1 maps to sort type 4, id 2 to sort type 1, and any other id to 0.
    if (id != 1) {
      if (id != 2) {
        sortType = 0;
      } else {
        sortType = 1;
      }
    } else {
      sortType = 4;
    }
    // clicking the same header again toggles the order
    if (sortType != activity.sortType) {
      activity.pageIndex = 0;
    } else {
      activity.pageIndex = activity.pageIndex == 0 ? 1 : 0;
    }
    activity.sortType = sortType;
    activity.startPos = 0;
    activity.pageSize = 30;
    activity.tableLayout.resetData();
    // The sort marker always goes on column 2, whichever header was clicked.
    activity.tableLayout.setSortColumn(2, activity.pageIndex != 0);
    activity.requestList(true);
  }

  @Override
  public void onTableRowClick(TableLayoutGroup.RowData rowData, int row) {
    List<TableLayoutGroup.RowData> datas = activity.tableLayout.getDataModel();
    Vector<StockVo> stockList = new Vector<>();
    // If the clicked row is not found in the model, index stays 0 and the first row opens.
    int index = 0;
    for (int i = 0; i < datas.size(); i++) {
      TableLayoutGroup.RowData data = datas.get(i);
      if (data == rowData) {
        index = i;
      }
      StockVo stockVo = new StockVo(
          data.values[0],
          data.code,
          data.rowType,
          data.loanable,
          data.values[1],
          data.values[2],
          data.values[3]);
      stockList.add(stockVo);
    }
    Bundle bundle = new Bundle();
    bundle.putParcelable("stock_vo", stockList.get(index));
    StockNavigator.openStockDetail(activity, stockList, index, bundle);
  }

  @Override
  public void onTableColumnClick(TableLayoutGroup.RowData rowData, int row, int column) {}

  @Override
  public void onTablePlateClick(TableLayoutGroup.RowData rowData) {}
}
