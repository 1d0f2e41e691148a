/*
 * Handles clicks on the owner page's table. A header click on the current sort column flips the
 * sort order and reloads from page 0. A row click copies every table row into the owner's
 * appConfig, records the clicked row's position, and opens FundStockChartScreen with that row's
 * name, code and four values.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.screen.stock.FundStockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class TableEventListener implements TableLayoutGroup.TableClickListener {

    public final AutoRefreshPage owner;

    public TableEventListener(AutoRefreshPage owner) {
        this.owner = owner;
    }

    @Override
    public void onTableHeaderClick(int column) {
        // Only a click on the column already used for sorting is handled; a click on any other
        // column does nothing here.
        if (this.owner.sortColumn == column) {
            // The count is read before it is incremented, so repeated clicks alternate: count 0
            // gives order 0 and a false flag, count 1 gives 1 and true, count 2 gives 0 again.
            this.owner.sortOrder = this.owner.sortClickCount++ % 2;
            this.owner.tableGroup.setSortInfo(column, this.owner.sortOrder != 0);
            this.owner.tableGroup.reset();
            int pageIndex = 0;
            boolean reload = false;
            this.owner.loadPage(pageIndex, reload);
        }

    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow row) {

    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow row, int column, int index) {

    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow row, int index) {
        // 处理股票点击事件，显示K线图
        this.owner.appConfig.selectedStocks.clear();
        // The previous selection is cleared before the full row list is rebuilt below.
        this.owner.appConfig.stockRows = null;

        List dataList =this.owner.tableGroup.getDataModel();
        int trueIndex =0;
        Vector<String[]> stockList = new Vector<String[]>();
        for (int i=0;i<dataList.size(); i++) {
            TableLayoutGroup.TableRow s =(TableLayoutGroup.TableRow)dataList.get(i);
            // Rows are matched by identity; if the clicked row is not in the model, trueIndex
            // stays 0 and the first row opens.
            if (s==row) {
                trueIndex =i;
            }
            int tableWidth = s.cells.length;
            // Each copy is the row's cells plus the code from extraData[0] at the end: a row of 5
            // cells becomes an array of 6 with the code at index 5.
            String[] stockInfo = new String[tableWidth +1];
            for (int j=0; j<tableWidth; j++) {
                stockInfo[j] =s.cells[j];
            }
            stockInfo[tableWidth] =(String)s.extraData[0];
            stockList.add(stockInfo);
        }
        this.owner.appConfig.stockRows = stockList;
        this.owner.appConfig.selectedIndex = trueIndex;

        TableLayoutGroup.TableRow row2 =(TableLayoutGroup.TableRow)dataList.get(trueIndex);
        String[] values = row2.cells;
        String code = (String)row2.extraData[0];
        String name = values[0];
        final String[] stocks = new String[4];
        Arrays.fill(stocks, "");
        // Cell 0 is the name and cells 1 to 4 are the values passed on; a row needs at least 5
        // cells or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(values, 1, stocks, 0, 4);
        launch(name,code, stocks, this.owner.marketType);
    }

    private void launch(String name,String code,String[] values, int marketType) {
        Intent intent = new Intent(this.owner.getActivity(), FundStockChartScreen.class);
        Bundle bundle = CommonHelper.twoStringBundle("code",code ,"name", name);

        bundle.putStringArray("values", values);
        // Only marketType 4 adds the is_currency flag; other types send code, name and values
        // alone.
        if (marketType == 4) {
            bundle.putBoolean("is_currency", true);
        }
        intent.putExtras(bundle);
        this.owner.startActivity(intent);
    }
}
