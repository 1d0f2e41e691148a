/*
 * Dialog callback that, when fired, passes one of the owner screen's two data fields to
 * handleSignStatus, picked by the fixed choice string; any other choice value does nothing.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

public class ChoiceDialogListener implements BaseDialog.DialogListener {
    public final String choice;
    public final HomeScreen owner;

    public ChoiceDialogListener(HomeScreen owner, String choice) {
        this.owner = owner;
        this.choice = choice;
    }

    @Override
    public void onListener() {
        if (this.choice.equals("8")) {
            this.owner.handleSignStatus(this.owner.signData);
        } else if (this.choice.equals("0")) {
            this.owner.handleSignStatus(this.owner.validData);
        }
    }
}
