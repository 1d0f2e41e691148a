/*
 * Confirmation callback for a dialog on the auto-investment detail screen: when the dialog fires
 * its listener, it passes the held activity to the static requestStop call.
 */
package app.fund.auto;

import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoDetailActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class FundAutoDetailConfirmListener implements BaseDialog.DialogListener {

    public final FundAutoDetailActivity activity;

    public FundAutoDetailConfirmListener(FundAutoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        FundAutoDetailActivity.requestStop(activity);
    }
}
