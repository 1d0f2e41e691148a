/*
 * Handles the sign button. If the agreement box is ticked, it builds request "12380" from the
 * account chosen in the spinner. It stores the request in signRequest, registers it, then sends
 * it. If the box is not ticked, it shows a prompt to tick it.
 */
package app.alrivel.listeners;

import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAgreementSign;

public class AgreementSignClickListener implements View.OnClickListener {

    private final AlriVelAgreementSign sign;

    public AgreementSignClickListener(AlriVelAgreementSign sign) {
        this.sign = sign;
    }

    @Override
    public void onClick(View v) {
        if (sign.protocolChecked) {
            // With no accounts it returns silently, with no prompt and no request.
            if (sign.accounts == null || sign.accounts.isEmpty()) {
                return;
            }
            // getRealPosition must be a valid index into accounts, since it picks the entry whose
            // remark, account number and market code fill the request.
            AlriVelAgreementSign.AccountEntry accountInfo = sign.accounts.get(sign.accountSpinner.getRealPosition());
            RequestPacket reqPacket = TradeManager.newRequest("12380");
            // Field "1026" is always sent as "0" here.
            reqPacket.fields.put("1026", String.valueOf(0));
            reqPacket.fields.put("1864", accountInfo.remark);
            reqPacket.fields.put("1021", accountInfo.accountNo);
            reqPacket.fields.put("1019", accountInfo.marketCode);
            DataPacket[] req = {new DataPacket(reqPacket.build())};
            sign.signRequest = new ValidationRequest(req);
            sign.registRequestListener(sign.signRequest);
            sign.sendRequest(sign.signRequest, true);
        } else {
            sign.showConfirmDialog("提示", "阅读完以上协议,请打钩");
        }
    }
}
