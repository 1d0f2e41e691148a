/*
 * Applies a picker choice to the out side of the transfer. It splits displayText into bank and
 * account, writes them into the out fields, stores the picked index as outIndex and recomputes the
 * valid amount.
 */
package app.cardstack.view;

import app.fund.dispatch.OnePicker;

import com.android.dazhihui.ui.delegate.screen.bank.BankCapitalTransfer;

public class TransferInAccountListener implements OnePicker.ItemSelectedListener {
    public final BankCapitalTransfer transfer;

    public TransferInAccountListener(BankCapitalTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onSelected(String displayText, int index) {
        String[] label = BankCapitalTransfer.splitLabelFor(transfer, displayText);
        // A null split leaves the out fields, outIndex and the valid amount unchanged.
        if(label != null) {
            transfer.outAccountText.setText(label[1]);
            transfer.outBankText.setText(label[0]);
            transfer.outIndex = index;
            transfer.updateValidAmount();
        }
    }
}
