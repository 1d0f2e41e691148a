/*
 * Sends the revoke request for the order chosen in OtcRevokeFragment once the user confirms the
 * dialog. The function it calls depends on the fragment's category.
 */
package app.trade.otc;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class RevokeConfirmListener implements BaseDialog.DialogListener {

    public final OtcRevokeFragment fragment;

    public RevokeConfirmListener(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 撤单确认
     */
    @Override
    public void onListener() {
        String function;
        // Category 12698 maps to function "12700" and 12714 maps to "12716". Any other category
        // sends nothing.
        if (fragment.category == 12698) {
            function = "12700";
        } else if (fragment.category == 12714) {
            function = "12716";
        } else {
            return;
        }

        // 仅 12698 类别在发送前校验
        if (fragment.category == 12698 && !TradeManager.checkTradeLogin()) {
            return;
        }

        RequestPacket packet = TradeManager.createRequest(function);
        // A null orderNo is sent as an empty string.
        packet.fields.put("1800", fragment.orderNo == null ? "" : fragment.orderNo);
        packet.fields.put("2315", "2");

        DataPacket[] packets = new DataPacket[1];
        packets[0] = new DataPacket(packet.build());
        // Stored in revokeRequest so the fragment's handleResponse recognises the reply, shows its
        // message and reloads on success.
        fragment.registRequestListener(fragment.revokeRequest = new ValidationRequest(packets));
        fragment.sendRequest(fragment.revokeRequest, true);
    }

}
