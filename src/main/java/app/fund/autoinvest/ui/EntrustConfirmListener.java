/*
 * On dialog confirm, advances the entrust screen. Fund mode bumps pageIndex and sends a confirm
 * request; other modes set submitMode to "1" and send an entrust request.
 */
package app.fund.autoinvest.ui;

import app.format.AppInfo;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

public class EntrustConfirmListener implements BaseDialog.DialogListener {

    public final FundEntrustNew owner;

    public EntrustConfirmListener(FundEntrustNew owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        if (AppInfo.isFundMode()) {
            this.owner.pageIndex++;
            this.owner.sendConfirmRequest(null);
        } else {
            this.owner.submitMode = "1";
            this.owner.sendEntrustRequest(null);
        }
        // The amount is cleared after either request, whichever branch was taken.
        FundEntrustNew.clearAmount(this.owner);
    }
}
