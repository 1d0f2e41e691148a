/*
 * Keeps at most one row of the adapter checked. A row's checkbox change sets that row record's
 * success flag. Turning a row on stores its position in the adapter's shared selectedPosition,
 * clears the success flag of the row selected before and schedules that row to rebind. Turning off
 * the selected row resets selectedPosition to -1.
 */
package app.trade.adapter;

import android.widget.CompoundButton;

import app.bond.dealobject.DealObjectRecord;

import com.android.melnero.ui.delegate.adapter.SelfObjectAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** Checkbox listener that keeps at most one item of the adapter checked. */
public class CheckedSelectionListener implements CompoundButton.OnCheckedChangeListener {

    public final SelfObjectAdapter adapter;
    public final DealObjectRecord item;
    public final BaseViewHolder holder;

    public CheckedSelectionListener(SelfObjectAdapter adapter, DealObjectRecord item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The record follows the checkbox before the shared selection is updated, so the flag is
        // set even when the selection does not change.
        item.success = isChecked;
        if (isChecked) {
            // -1 means nothing is selected. Re-checking the row that is already selected skips
            // clearing itself.
            if (adapter.selectedPosition != -1 && adapter.selectedPosition != holder.getAdapterPosition()) {
                adapter.getData().get(adapter.selectedPosition).success = false;
                int previous = adapter.selectedPosition;
                buttonView.post(() -> adapter.notifyItemChanged(previous)); // after the list's layout, which a bind's setChecked runs in
            }
            adapter.selectedPosition = holder.getAdapterPosition();
        } else if (adapter.selectedPosition == holder.getAdapterPosition()) {
            // Only the row that owns the selection clears it. An uncheck from any other row leaves
            // selectedPosition untouched.
            adapter.selectedPosition = -1;
        }
    }
}
