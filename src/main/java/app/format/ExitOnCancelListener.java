/*
 * Dialog callback that clears the owner's isRequesting flag, then either runs a cancel refresh or
 * calls the owner's proceed callback.
 */
package app.format;

import android.app.Activity;

import app.main.client.format.HomeScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class ExitOnCancelListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;
    public final boolean exitTrade;

    public ExitOnCancelListener(HomeScreen owner, boolean exitTrade) {
        this.owner = owner;
        this.exitTrade = exitTrade;
    }

    @Override
    public void onListener() {
        owner.isRequesting = false;
        // With no host or no attached activity the refresh cannot run, so even an exitTrade
        // listener falls back to onProceed.
        Activity activity = owner.host == null ? null : owner.host.getActivity();
        if (exitTrade && activity != null) {
            HomeScreen.refreshAfterCancel(owner, activity);
        } else {
            owner.callback.onProceed();
        }
    }
}
