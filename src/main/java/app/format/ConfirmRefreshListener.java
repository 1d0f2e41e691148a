/*
 * Dialog confirm handler that, when the host's countdown is negative or the index is not positive,
 * clears the request flag, starts the suitability flow with code 1 and runs the host callback.
 * Otherwise it marks the current dialog to suppress dismissal.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

import app.trade.appropriateness.listener.SuitabilityFlow;

public class ConfirmRefreshListener implements BaseDialog.DialogListener {

    public final HomeScreen host;
    public final int index;

    public ConfirmRefreshListener(HomeScreen host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
        if (host.countdownMillis < 0 || index <= 0) {
            host.isRequesting = false;
            SuitabilityFlow.getInstance().startTradeWithCode("1");
            host.callback.onProceed();
            return;
        }
        HomeScreen.currentDialog.suppressDismiss = true;
    }

}
