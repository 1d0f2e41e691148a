package app.fund.autoinvest.ui;

import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class EntrustCancelListener implements BaseDialog.DialogListener {

    public final FundEntrust owner;

    public EntrustCancelListener(FundEntrust owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        this.owner.confirmFlag = "0";
    }
}
