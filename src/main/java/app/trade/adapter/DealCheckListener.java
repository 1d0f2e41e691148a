/*
 * Keeps a deal-object row's record in step with its checkbox. When the adapter is selectable, it
 * also keeps at most one row checked by tracking that row in adapter.selectedPosition, where -1
 * means none.
 */
package app.trade.adapter;

import android.widget.CompoundButton;

import app.bond.dealobject.DealObjectRecord;
import com.android.melnero.ui.delegate.adapter.DealObjectAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** Checkbox listener of a deal-object row: the record follows the box; a selectable list keeps one row checked. */
public class DealCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DealObjectAdapter adapter;
    public final DealObjectRecord item;
    public final BaseViewHolder holder;

    public DealCheckListener(DealObjectAdapter adapter, DealObjectRecord item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set in every mode, before the selectable check.
        item.success = isChecked;
        if (!adapter.selectable) {
            return;
        }
        int position = holder.getAdapterPosition();
        if (isChecked) {
            // Checking row 3 while row 1 is selected clears row 1's flag and redraws that row.
            // Checking the already selected row skips this step.
            if (adapter.selectedPosition != -1 && adapter.selectedPosition != position) {
                adapter.getData().get(adapter.selectedPosition).success = false;
                adapter.notifyItemChanged(adapter.selectedPosition);
            }
            adapter.selectedPosition = position;
        } else if (adapter.selectedPosition == position) {
            adapter.selectedPosition = -1;
        }
    }
}
