/*
 * Sends the bank balance query when the confirm button of the query dialog is pressed. It reads
 * the bank number and bank type at the spinner's selected position and builds a "11126" request
 * with both password fields. For broker code 8647 it also adds the account name. The request is
 * registered on the screen and sent, and the dialog is dismissed whatever happened.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.view.View;

import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.bank.BalanceInquire;

public class ConfirmTransferListener implements View.OnClickListener {
    public final BalanceInquire screen;
    public final Dialog dialog;

    public ConfirmTransferListener(BalanceInquire screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If bankList or bankTypes is null, a "function closed" message is shown instead. If
        // trading is not active, nothing is sent and no message appears.
        if (screen.bankList != null && screen.bankTypes != null) {
            if (TradeManager.isTradeActive()) {
                // bankNos and bankTypes are both indexed by the spinner position, so they must be
                // parallel arrays in the spinner's order.
                String sendString = screen.bankNos[screen.bankNameView.getSelectedItemPosition()];
                int sendError = screen.bankTypes[screen.bankNameView.getSelectedItemPosition()];
                RequestPacket packet = TradeManager.createRequest("11126");
                packet.params.put("1186", sendString);
                String psw = screen.passwordView.getText().toString();
                packet.params.put("1189", psw);
                psw = screen.passwordView2.getText().toString();
                packet.params.put("1031", psw);
                packet.params.put("1028", String.valueOf(sendError));
                if (AppConfig.getBrokerCode() == 8647) {
                    String userName = screen.accountNameView.getText().toString();
                    packet.params.put("1017", userName);
                }
                DataPacket[] packets = {new DataPacket(packet.build())};
                // The request is kept in balanceRequest on the screen and registered there before
                // sendRequest is called.
                screen.balanceRequest = new ValidationRequest(packets);
                screen.registRequestListener(screen.balanceRequest);
                screen.sendRequest(screen.balanceRequest, true);
            }
        } else {
            screen.showMessage("此功能已经关闭.");
        }
        // Sits outside both branches, so the dialog closes whether or not a request went out.
        dialog.dismiss();
    }
}
