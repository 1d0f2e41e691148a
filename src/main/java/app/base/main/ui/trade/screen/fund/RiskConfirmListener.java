package app.base.main.ui.trade.screen.fund;

import android.app.Activity;

import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Confirm button of the fund menu's risk-level warning: opens the trade login page, as the fund
 * screens' warnings do.
 */
public class RiskConfirmListener implements BaseDialog.DialogListener {
    public final FundMenu activity;

    public RiskConfirmListener(FundMenu activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        TradeManager.openLoginPage((Activity) activity, 2);
    }
}
