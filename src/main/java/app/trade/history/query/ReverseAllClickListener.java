/*
 * Inverts the checks of the fragment's table by rebuilding its checked list from the indexes that
 * were checked before, then redraws the table.
 */
package app.trade.history.query;

import android.view.View;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.List;

/** Checks the unchecked rows and unchecks the checked ones. */
public class ReverseAllClickListener implements View.OnClickListener {

    public final TradeHistoryFragment fragment;

    public ReverseAllClickListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TableLayoutGroup table = fragment.tableLayout;
        List<Integer> wasChecked = table.getCheckedIndex();
        table.checked.clear();
        // Adds each row index that is not in wasChecked, in ascending order, up to the data
        // model's size.
        for (int i = 0; i < table.getDataModel().size(); i++) {
            if (!wasChecked.contains(i)) {
                table.checked.add(i);
            }
        }
        // The checked list is changed directly, so the adapter must be told to redraw the rows
        // with their new checks.
        table.adapter.notifyDataSetChanged();
    }
}
