/*
 * Confirm handler for a transfer dialog: it checks the hosting TransferMenuNew activity's bank
 * data and the login state, builds a transfer packet from the fragment's password, amount and
 * selected-bank fields, and sends it through the fragment. If bank types or passwords are not
 * loaded yet, it asks the activity for them instead.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.view.View;

import app.format.AppConfig;
import app.net.protocol.TradeRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;

public class TransferClickListener implements View.OnClickListener {
    public final TransferTwoFragment owner;
    public final Dialog dialog;

    public TransferClickListener(TransferTwoFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // No bank data means the feature is treated as closed and only a message is shown.
        if (((TransferMenuNew) this.owner.getActivity()).bankData == null) {
            this.owner.showMessage("\u6b64\u529f\u80fd\u5df2\u7ecf\u5173\u95ed.");
        } else if (TradeManager.isLoggedIn()) {
            String rPassword = this.owner.passwordConfirmEdit.getText().toString();
            String password = this.owner.passwordEdit.getText().toString();
            String rAmount = this.owner.moneyEdit.getText().toString();
            // If either array is missing, bank info is requested and nothing is sent on this
            // click.
            if (((TransferMenuNew) this.owner.getActivity()).bankTypes == null || ((TransferMenuNew) this.owner.getActivity()).bankPasswords == null) {
                ((TransferMenuNew) this.owner.getActivity()).requestBankInfo();
            } else {
                // Both arrays are indexed by the spinner position, so their order must match the
                // bank list shown in the spinner.
                int typeId = ((TransferMenuNew) this.owner.getActivity()).bankTypes[this.owner.bankNameView.getSelectedItemPosition()];
                String bankPassword = ((TransferMenuNew) this.owner.getActivity()).bankPasswords[this.owner.bankNameView.getSelectedItemPosition()];
                RequestPacket packet = TradeManager.createPacket("11122");
                packet.params.put("1193", String.valueOf(1));
                packet.params.put("1186", bankPassword);
                packet.params.put("1189", rPassword);
                packet.params.put("1031", password);
                packet.params.put("1192", rAmount);
                packet.params.put("1028", String.valueOf(typeId));
                // Only under this config id does the account name go into the request.
                if (AppConfig.getConfigId() == 8647) {
                    packet.params.put("1017", this.owner.accountNameEdit.getText().toString());
                }
                DataPacket[] pcks = new DataPacket[]{new DataPacket(packet.build())};
                // The request is kept in the fragment's transferRequest field, then registered
                // with the fragment and sent through it.
                this.owner.transferRequest = new TradeRequest(pcks);
                this.owner.registRequestListener(this.owner.transferRequest);
                this.owner.sendRequest(this.owner.transferRequest, true);
            }
        }
        // Runs on every path, so the dialog closes even when nothing was sent.
        this.dialog.dismiss();
    }
}
