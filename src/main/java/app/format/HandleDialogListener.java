/*
 * Dialog callback that clears the home screen's isRequesting flag, then starts TradeManager with
 * the activity captured at construction.
 */
package app.format;

import android.app.Activity;

import app.main.client.format.HomeScreen;
import app.trade.packet.TradeManager;
import com.android.melnero.ui.widget.BaseDialog;

public class HandleDialogListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;
    public final Activity activity;

    public HandleDialogListener(HomeScreen owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // The flag is cleared before the trade start, so it is already false whatever start does.
        this.owner.isRequesting = false;
        TradeManager.start(this.activity);
    }
}
