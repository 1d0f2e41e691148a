/*
 * Dialog callback that calls TradeManager.openPage with page 2 from the entrust screen. The cast
 * requires FundEntrustNew to be an Activity; otherwise it throws ClassCastException.
 */
package app.fund.autoinvest.ui;

import android.app.Activity;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

public class OpenMarketDialogListener implements BaseDialog.DialogListener {

    public final FundEntrustNew owner;

    public OpenMarketDialogListener(FundEntrustNew owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        TradeManager.openPage((Activity) this.owner, 2);
    }
}
