/*
 * Dialog callback that always clears the home screen's requesting flag first and then invokes its
 * proceed callback.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

public class ResetDialogListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;

    public ResetDialogListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        this.owner.isRequesting = false;
        this.owner.callback.onProceed();
    }
}
