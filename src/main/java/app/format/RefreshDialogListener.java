/*
 * Dialog callback that either clears the home screen's requesting flag and calls its proceed
 * callback, or keeps the current dialog from being dismissed.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

public class RefreshDialogListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;
    public final int count;

    public RefreshDialogListener(HomeScreen owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void onListener() {
        // Proceeds when the countdown is negative or count is not positive; for example, countdown
        // 5000 with count 3 only suppresses dismissal.
        if(owner.countdownMillis<0 || count<=0) {
            this.owner.isRequesting = false;
            this.owner.callback.onProceed();
        } else {
            HomeScreen.currentDialog.suppressDismiss = true;
        }
    }
}
