/*
 * Dialog callback that, when fired, clears the home screen's requesting flag and then starts the
 * trade flow with the activity it was given.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import com.android.melnero.ui.widget.BaseDialog;

import app.trade.packet.TradeManager;

public class ActivityDialogListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;
    public final Activity activity;

    public ActivityDialogListener(HomeScreen owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        this.owner.isRequesting = false;
        TradeManager.start(this.activity);
    }
}
