/*
 * Applies a picker choice to the in side of the transfer. It splits displayText into bank and
 * account, writes them into the in fields and stores the picked index as inIndex.
 */
package app.cardstack.view;

import app.fund.dispatch.OnePicker;

import com.android.dazhihui.ui.delegate.screen.bank.BankCapitalTransfer;

public class TransferOutAccountListener implements OnePicker.ItemSelectedListener {
    public final BankCapitalTransfer transfer;

    public TransferOutAccountListener(BankCapitalTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onSelected(String displayText, int index) {
        String[] label = BankCapitalTransfer.splitLabelFor(transfer, displayText);
        // A null split leaves the in fields and inIndex unchanged. Unlike the out-side picker, no
        // valid-amount update happens here.
        if (label != null) {
            transfer.inAccountText.setText(label[1]);
            transfer.inBankText.setText(label[0]);
            transfer.inIndex = index;
        }
    }
}
