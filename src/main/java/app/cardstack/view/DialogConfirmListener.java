/*
 * Handles the confirm button of the transfer dialog. It reads the amount, both passwords and the
 * chosen bank position from TransferFragment, then builds a request with code 11122 using the host
 * activity's lookup arrays. It sends that request through the fragment, whose handleResponse
 * matches the reply against pendingRequest. If the activity has no query result, a message is
 * shown instead; if the lookup arrays are missing, the activity reloads the bank list. The dialog
 * is dismissed on every path, including when the trade connection is down.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;

public class DialogConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final TransferFragment fragment;

    public DialogConfirmListener(TransferFragment transferFragment, Dialog dialog) {
        this.fragment =transferFragment;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        // The cast assumes the fragment is hosted by TransferMenuNew; any other host throws
        // ClassCastException.
        if (((TransferMenuNew)fragment.getActivity()).queryResult == null) {
            fragment.showMessage("此功能已经关闭.");
        }else if (TradeManager.isConnected()) {
            String passWord = fragment.passwordEdit.getText().toString();
            String passWord2 = fragment.passwordEdit2.getText().toString();
            String zjzh = fragment.moneyEdit.getText().toString();
            if ((((TransferMenuNew)fragment.getActivity()).typeCodes != null) && (((TransferMenuNew)fragment.getActivity()).accountCodes != null)) {
                // The same spinner position indexes typeCodes and accountCodes, so both arrays
                // must line up with the spinner items; a position past either array's end throws.
                int typeCode = ((TransferMenuNew)fragment.getActivity()).typeCodes[fragment.bankSpinner.getSelectedItemPosition()];

                String bankKey = ((TransferMenuNew)fragment.getActivity()).accountCodes[fragment.bankSpinner.getSelectedItemPosition()];

                RequestPacket request = TradeManager.createRequest("11122");

                request.fields.put("1193", String.valueOf(0));

                request.fields.put("1186", bankKey);
                request.fields.put("1189", passWord);

                request.fields.put("1031", passWord2);

                request.fields.put("1192", zjzh);

                //转账类型
                request.fields.put("1028", String.valueOf(typeCode));

                // accountNameEdit exists only for this market, since TransferFragment creates it
                // under the same check.
                if (AppConfig.getMarketType() == 8647) {
                    String accountNo = fragment.accountNameEdit.getText().toString();

                    request.fields.put("1017", accountNo);
                }

                DataPacket[] packets = new DataPacket[1];
                packets[0] = new DataPacket(request.toBytes());

                // Stored on the fragment so handleResponse can tell this reply apart; a newer
                // request replaces it, and a late reply to the older one is then ignored.
                fragment. pendingRequest = new ValidationRequest(packets);

                fragment.registRequestListener(fragment. pendingRequest);
                fragment.sendRequest(fragment. pendingRequest, true);
            } else {
                ((TransferMenuNew)fragment.getActivity()).requestBankList();
            }
        }
        dialog.dismiss();
    }

}
