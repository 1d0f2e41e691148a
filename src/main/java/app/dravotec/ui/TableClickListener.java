package app.dravotec.ui;

import android.os.Bundle;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;
import java.util.Vector;

/**
 * Row clicks of the A/H parity table: the clicked row's H share opens, with every row of the
 * table to step through. A row's tag holds { H code, A code }.
 */
public class TableClickListener implements TableLayoutGroup.TableClickListener {
    public final ParityListFragment fragment;

    public TableClickListener(ParityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
        List<TableLayoutGroup.RowData> rows = fragment.tableLayout.getDataModel();
        Vector<StockVo> list = new Vector<StockVo>();
        int position = 0;
        for (int i = 0; i < rows.size(); i++) {
            TableLayoutGroup.RowData value = rows.get(i);
            if (value == row) {
                position = i;
            }
            // The rows carry no stock type: -1 leaves it unknown.
            list.add(new StockVo(value.texts[0], (String) ((Object[]) value.tag)[0], -1, false));
        }
        if (list.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", list.get(position));
        StockNavigator.openStockDetail(fragment.getActivity(), list, position, bundle);
    }
}
