package app.stock.chart.detail;

import android.content.DialogInterface;

/**
 * When deleteCodes != null, sends the pending codes via the
 * fragment's requestAddWarnings(deleteCodes), then clears it.
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final WarnListFragment owner;

    public DialogConfirmListener(WarnListFragment warnListFragment) {
        owner = warnListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.deleteCodes != null) {
            owner.requestAddWarnings(owner.deleteCodes);
            // Clearing after applying means a repeated confirm does nothing until a new selection
            // is pending.
            owner.deleteCodes = null;
        }
    }
}
