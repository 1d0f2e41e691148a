/*
 * Dialog callback that either opens the trade page or keeps the owner's current dialog from being
 * dismissed.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import app.trade.packet.TradeManager;
import com.android.melnero.ui.widget.BaseDialog;

public class SettingsDialogListener implements BaseDialog.DialogListener {
    public final int code;
    public final Activity activity;
    public final HomeScreen owner;

    public SettingsDialogListener(HomeScreen owner, int code, Activity activity) {
        this.owner = owner;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // A negative countdown or a code of zero or less clears isRequesting and calls
        // TradeManager.openTradePage with argument 2; otherwise suppressDismiss is set on the
        // static currentDialog.
        if (this.owner.countdownMillis < 0 || this.code <= 0) {
            this.owner.isRequesting = false;
            TradeManager.openTradePage(this.activity, 2);
            return;
        }
        HomeScreen.currentDialog.suppressDismiss = true;
    }
}
