/*
 * Dialog button callback that drops the warning list fragment's pending deleteCodes, so a later
 * DialogConfirmListener click finds null and sends no request.
 */
package app.stock.chart.detail;

import android.content.DialogInterface;

/**
 * Clears the pending selection of the owning fragment.
 */
public class DialogDismissListener2 implements DialogInterface.OnClickListener {
    public final WarnListFragment owner;

    public DialogDismissListener2(WarnListFragment warnListFragment) {
        owner = warnListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteCodes = null;
    }
}
