/*
 * Handles clicks on the bond table by opening the stock detail screen. Header clicks clear the
 * table content and refresh it. Plate and row clicks both build a Vector of StockVo from the rows
 * in the table's data model, using values[0], tags[0] as a String, type and the marked flag. They
 * then call StockNavigator.openStockDetail with the list, a position and a bundle holding the
 * selected StockVo under "stock_vo". Column clicks do nothing.
 */
package app.ui.theme;

import android.os.Bundle;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;
import java.util.Vector;

/**
 * Bond table click listener.
 */
public class BondTableClickListener implements TableLayoutGroup.TableClickListener {

    public final BondListFragment fragment;

    public BondTableClickListener(BondListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTableHeaderClick(int columnIndex) {
        fragment.table.resetContent();
        fragment.refresh();
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 tableRow2) {
        Vector<StockVo> list = new Vector<StockVo>();
        // The clicked row goes first with marked set to false, and every model row is appended
        // after it. Position 0 therefore always opens the clicked row, and that row appears twice
        // when it is also in the model.
        StockVo vo = new StockVo(tableRow2.values[0], (String) tableRow2.tags[0], tableRow2.type, false);
        list.add(vo);
        for (TableLayoutGroup.TableRow2 value : fragment.table.<TableLayoutGroup.TableRow2>getDataModel()) {
            StockVo addVo = new StockVo(value.values[0], (String) value.tags[0], value.type, value.marked);
            list.add(addVo);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", list.get(0));
        int position = 0;
        StockNavigator.openStockDetail(fragment.getActivity(), list, position, bundle);
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 tableRow2, int index) {
        List<TableLayoutGroup.TableRow2> rowList = fragment.table.getDataModel();
        Vector<StockVo> list = new Vector<StockVo>();
        int position = 0;
        for (int i = 0; i < rowList.size(); i++) {
            TableLayoutGroup.TableRow2 value = rowList.get(i);
            // Rows are matched by identity. If the clicked row is not in the model, position stays
            // 0 and the first row is opened.
            if (value == tableRow2) {
                position = i;
            }
            StockVo vo = new StockVo(value.values[0], (String) value.tags[0], value.type, value.marked);
            list.add(vo);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", list.get(position));
        StockNavigator.openStockDetail(fragment.getActivity(), list, position, bundle);
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 tableRow2, int index, int columnCount) {
    }
}
