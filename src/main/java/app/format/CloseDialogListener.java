/*
 * Dialog callback that, when fired, calls onProceed on the owner screen's callback, and does
 * nothing while that callback is null.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

public class CloseDialogListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;

    public CloseDialogListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        if (this.owner.callback != null) {
            this.owner.callback.onProceed();
        }
    }
}
