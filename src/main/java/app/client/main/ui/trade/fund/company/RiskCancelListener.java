/*
 * Sets submitMode back to "0", undoing the "1" that RiskAgreeListener sets before it resubmits;
 * nothing is sent and no amount is cleared.
 */
package app.client.main.ui.trade.fund.company;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The risk statement declined: the next submission starts afresh.
 */
public class RiskCancelListener implements BaseDialog.DialogListener {
    public final FundEntrustNew fundEntrust;

    public RiskCancelListener(FundEntrustNew fundEntrust) {
        this.fundEntrust = fundEntrust;
    }

    @Override
    public void onListener() {
        fundEntrust.submitMode = "0";
    }
}
