/*
 * Reject handler of a HomeScreen dialog. It either ends the pending request and proceeds, or
 * leaves the dialog standing.
 */
package app.format;

import app.main.client.format.HomeScreen;
import app.trade.appropriateness.listener.SuitabilityFlow;
import com.android.melnero.ui.widget.BaseDialog;

public class RejectDialogListener implements BaseDialog.DialogListener {
    public final HomeScreen host;
    public final int index;

    public RejectDialogListener(HomeScreen host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onListener() {
        // A negative countdown, or an index of zero or less, ends the wait. The flag is cleared,
        // the suitability flow starts with code "2" and the callback proceeds.
        if (host.countdownMillis < 0 || index <= 0) {
            host.isRequesting = false;
            SuitabilityFlow.getInstance().startTradeWithCode("2");
            host.callback.onProceed();
            return;
        }
        // Otherwise only suppressDismiss is set on the current dialog. isRequesting stays true and
        // the callback is not called.
        HomeScreen.currentDialog.suppressDismiss = true;
    }
}
