/*
 * Dialog callback that either cancels and refreshes the owner screen or keeps its current dialog
 * from being dismissed.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import com.android.melnero.ui.widget.BaseDialog;

public class ExitDialogListener implements BaseDialog.DialogListener {
    public final int code;
    public final Activity activity;
    public final HomeScreen owner;

    public ExitDialogListener(HomeScreen owner, int code, Activity activity) {
        this.owner = owner;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // The cancel path runs when the owner's countdown is negative or the code is zero or less;
        // otherwise suppressDismiss is set on the static currentDialog.
        if (this.owner.countdownMillis < 0 || this.code <= 0) {
            this.owner.isRequesting = false;
            HomeScreen.refreshAfterCancel(this.owner, this.activity);
            return;
        }
        HomeScreen.currentDialog.suppressDismiss = true;
    }
}
