/*
 * A click on the bound view ticks every row of the fragment's table through setAllChecked(true),
 * so rows that were already checked stay checked.
 */
package app.trade.history.query;

import android.view.View;

/** Checks every row of the table. */
public class ChooseAllClickListener implements View.OnClickListener {

    public final TradeHistoryFragment fragment;

    public ChooseAllClickListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.tableLayout.setAllChecked(true);
    }
}
