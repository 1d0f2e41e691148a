/*
 * Dialog callback that does nothing when fired; the fragment passed in is not kept.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class NoopDialogListener implements BaseDialog.DialogListener {

    public NoopDialogListener(PrioritySettingFragment prioritySettingFragment) {
    }

    public void onListener() {
        /* No-op */
    }
}
