/*
 * Confirmation callback for a dialog on the auto-investment add screen: when the dialog fires its
 * listener, it passes the held activity to the static checkFundAccount call.
 */
package app.fund.auto;

import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoAddActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class FundAutoAddConfirmListener implements BaseDialog.DialogListener {

    public final FundAutoAddActivity activity;

    public FundAutoAddConfirmListener(FundAutoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        FundAutoAddActivity.checkFundAccount(activity);
    }
}
