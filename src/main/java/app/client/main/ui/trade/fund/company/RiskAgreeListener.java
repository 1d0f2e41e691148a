package app.client.main.ui.trade.fund.company;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The investor insists on the order after the risk statement: it is resubmitted as confirmed.
 */
public class RiskAgreeListener implements BaseDialog.DialogListener {
    public final FundEntrustNew fundEntrust;

    public RiskAgreeListener(FundEntrustNew fundEntrust) {
        this.fundEntrust = fundEntrust;
    }

    @Override
    public void onListener() {
        fundEntrust.submitMode = "1";
        fundEntrust.sendEntrustRequest(null);
        FundEntrustNew.clearAmount(fundEntrust);
    }
}
