package app.fund.autoinvest.ui;

import app.format.AppInfo;

import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class EntrustConfirmListener implements BaseDialog.DialogListener {

    public final FundEntrust owner;

    public EntrustConfirmListener(FundEntrust owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        if (AppInfo.isFundMode()) {
            FundEntrust owner = this.owner;
            owner.retryCount++;
            owner.doEntrust(null);
        } else {
            FundEntrust owner2 = this.owner;
            owner2.confirmFlag = "1";
            owner2.doCheck(null);
        }
        FundEntrust.finishEntrust(this.owner);
    }
}
