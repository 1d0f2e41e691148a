/*
 * On confirm of the merge dialog, sends a "12100" request for the BankCapitalMerge screen. The
 * request carries the screen's account code, type key and the password typed in validPassView. The
 * listener records 12100 as the screen's requestCode and keeps the request in submitRequest,
 * registering it before sending.
 */
package app.cardstack.view;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.bank.BankCapitalMerge;
import com.android.melnero.ui.widget.BaseDialog;

public class MergeConfirmListener implements BaseDialog.DialogListener {
    public final BankCapitalMerge screen;

    public MergeConfirmListener(BankCapitalMerge screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        // Without an accountCode nothing is sent, but the password field is still cleared below.
        if (screen.accountCode != null) {
            screen.requestCode = 12100;
            RequestPacket packet = TradeManager.createRequest("12100");
            packet.params.put("1406", screen.accountCode);
            packet.params.put("1028", screen.typeKey);
            String psw = screen.validPassView.getText().toString();
            packet.params.put("1031", psw);
            DataPacket[] packets = {new DataPacket(packet.build())};
            screen.submitRequest = new ValidationRequest(packets);
            screen.registRequestListener(screen.submitRequest);
            screen.sendRequest(screen.submitRequest, true);
        }
        // Runs on both paths. When a request is sent, the password has already been copied into
        // the packet before the field is cleared.
        screen.validPassView.setText("");
    }
}
