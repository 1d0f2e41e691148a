package app.client.main.ui.trade.fund.company;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The order confirmed: the fund company account is checked first, and its reply starts the trade.
 */
public class ConfirmSubmitListener implements BaseDialog.DialogListener {
    public final FundEntrustNew fundEntrust;

    public ConfirmSubmitListener(FundEntrustNew fundEntrust) {
        this.fundEntrust = fundEntrust;
    }

    @Override
    public void onListener() {
        FundEntrustNew.requestFundCompany(fundEntrust);
    }
}
