package app.trade.history.query;

import android.view.View;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;

/**
 * Confirms the choice of the checked rows: each checked row is handed to the page as a selected
 * row, in table order.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final TradeHistoryFragment fragment;

    public ConfirmClickListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TableLayoutGroup table = fragment.tableLayout;
        List<TableLayoutGroup.TableRow2> rows = table.getDataModel();
        for (int index : table.getCheckedIndex()) {
            if (index < rows.size()) {
                fragment.onRowSelected(rows.get(index), index, fragment.defaultHeaders, fragment.defaultKeys);
            }
        }
    }
}
