/*
 * Dialog callback that submits through FundBuyPanel.submitOrder. SubmitClickListener2 attaches it
 * to the confirm button of its document-notice dialog.
 */
package app.fund.autoinvest.ui;

import com.android.melnero.ui.widget.BaseDialog;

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
