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
            FundEntrustNew owner = this.owner;
            owner.pageIndex++;
            owner.sendConfirmRequest(null);
        } else {
            FundEntrustNew owner2 = this.owner;
            owner2.submitMode = "1";
            owner2.sendEntrustRequest(null);
        }
        FundEntrustNew.clearAmount(this.owner);
    }
}
