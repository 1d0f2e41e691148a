/*
 * On confirm of the transfer dialog, sends a "12094" transfer request. It takes the out and in
 * account numbers from transferAccounts at outIndex and inIndex, the money-type key from the
 * spinner position, and the typed amount and password. It stores 12094 as pendingRequestCode,
 * keeps the request in confirmRequest, registers and sends it, then clears the amount and password
 * fields.
 */
package app.cardstack.view;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.bank.BankCapitalTransfer;
import com.android.melnero.ui.widget.BaseDialog;

public class TransferSubmitListener implements BaseDialog.DialogListener {
    public final BankCapitalTransfer transfer;

    public TransferSubmitListener(BankCapitalTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onListener() {
        int max = transfer.transferAccounts.size();
        // Only the upper bound is checked. For example, with 3 accounts and outIndex 3 nothing is
        // sent and the typed amount and password are kept.
        if (transfer.outIndex < max && transfer.inIndex < max) {
            // The key is re-read from the spinner at submit time, so the request uses the
            // currently shown money type.
            transfer.pendingSelection = transfer.sortedKeys.get(transfer.moneyTypeSpinner
                    .getSelectedItemPosition());
            String outAccountCode = transfer.transferAccounts.get(transfer.outIndex).accountNo;
            String inAccountCode = transfer.transferAccounts.get(transfer.inIndex).accountNo;
            transfer.pendingRequestCode = 12094;
            RequestPacket packet = TradeManager.createRequest("12094");
            packet.params.put("1405", outAccountCode);
            packet.params.put("1406", inAccountCode);
            packet.params.put("1028", transfer.pendingSelection);
            String amount = transfer.outAmountEdit.getText().toString();
            packet.params.put("1192", amount);
            String psw = transfer.passwordEdit.getText().toString();
            packet.params.put("1031", psw);
            DataPacket[] packets = {new DataPacket(packet.build())};
            transfer.confirmRequest = new ValidationRequest(packets);
            transfer.registRequestListener(transfer.confirmRequest);
            transfer.sendRequest(transfer.confirmRequest, true);
            // Fields are cleared only after the request has been sent; the skipped path leaves
            // them intact.
            transfer.outAmountEdit.setText("");
            transfer.passwordEdit.setText("");
        }
    }
}
