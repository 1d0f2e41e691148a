/*
 * Dialog callback that does nothing when fired; the order fragment passed in is not kept.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;

public class EmptyPanelDialogListener implements BaseDialog.DialogListener {
    public EmptyPanelDialogListener(OrderFragment orderFragment) {
    }

    @Override
    public void onListener() {
    }
}
