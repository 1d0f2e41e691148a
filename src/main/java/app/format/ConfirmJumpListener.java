/*
 * Dialog confirm handler for the home screen. When the host's countdown is negative or the index
 * is not positive, it clears the request flag and then either runs the host callback (for one
 * broker code) or starts the trade flow with code 2 on the given activity. Otherwise it marks the
 * current dialog to suppress dismissal.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import com.android.melnero.ui.widget.BaseDialog;

import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.TradeManager;

public class ConfirmJumpListener implements BaseDialog.DialogListener {

    public final HomeScreen host;
    public final int index;
    public final Activity activity;

    public ConfirmJumpListener(HomeScreen host, int index, Activity activity) {
        this.host = host;
        this.index = index;
        this.activity = activity;
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
        // A non-negative countdown with a positive index skips the trade start and only keeps the
        // dialog from being dismissed.
        if (host.countdownMillis < 0 || index <= 0) {
            host.isRequesting = false;
            if (AppConfig.getBrokerCode() == 8627) {
                host.callback.onProceed();
            } else {
                SuitabilityFlow.getInstance().startTradeWithCode("2");
                TradeManager.startTrade(activity, 2);
            }
        }else{
            HomeScreen.currentDialog.suppressDismiss = true;
        }
    }

}
