package app.base.main.ui.trade.screen.fund;

import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;
import com.android.melnero.ui.widget.BaseDialog;

/** The plan confirmation's confirm button: checks the fund company account first (its reply submits the plan). */
public class ConfirmListener implements BaseDialog.DialogListener {
    public final FundAddInvestmentActivity activity;

    public ConfirmListener(FundAddInvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        FundAddInvestmentActivity.queryFundCompanyAccount(activity);
    }
}
