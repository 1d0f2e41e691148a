package app.fund.autoinvest.ui;

import com.android.dazhihui.ui.widget.BaseDialog;

public class PurchaseConfirmListener implements BaseDialog.DialogListener {

    public final FundBuyPanel owner;

    public PurchaseConfirmListener(FundBuyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        FundBuyPanel.submitOrder(this.owner);
    }
}
