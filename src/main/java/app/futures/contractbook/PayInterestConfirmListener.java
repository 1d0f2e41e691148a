package app.futures.contractbook;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The confirmed interest repayment: the amount typed is sent as the credit account's repayment of
 * interest (12026, direction 5, as the margin menu's interest page sends it); the screen's reply
 * handler prompts the result and asks for the amounts due again.
 */
public class PayInterestConfirmListener implements BaseDialog.DialogListener {
    public final PayMarginInterest interest;

    public PayInterestConfirmListener(PayMarginInterest interest) {
        this.interest = interest;
    }

    @Override
    public void onListener() {
        RequestPacket packet = TradeManager.createPacket("12026");
        packet.payload.put("1041", interest.et_wtjg.getText().toString());
        packet.payload.put("1026", "5");
        packet.payload.put("1558", "2");
        interest.submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.getData())});
        interest.registRequestListener(interest.submitRequest);
        interest.sendRequest(interest.submitRequest, true);
    }
}
