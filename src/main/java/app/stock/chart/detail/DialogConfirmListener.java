package app.stock.chart.detail;

import android.content.DialogInterface;

/**
 * When pendingItems != null, applies the pending selection via the
 * fragment's applyItems(pendingItems), then clears it.
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final WarnListFragment owner;

    public DialogConfirmListener(WarnListFragment warnListFragment) {
        owner = warnListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.pendingItems != null) {
            owner.applyItems(owner.pendingItems);
            // Clearing after applying means a repeated confirm does nothing until a new selection
            // is pending.
            owner.pendingItems = null;
        }
    }
}
