/*
 * Sends a cancel request for the order picked in an OrderQueryFragment after the user confirms the
 * dialog. The order number comes from the fragment's orderNo. The request is stored in the
 * fragment's cancelRequest so that its handleResponse can match the reply by identity.
 */
package app.zenvevel.callback;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class CancelOrderListener implements BaseDialog.DialogListener {
    public final OrderQueryFragment fragment;
    public final Hashtable params;

    public CancelOrderListener(OrderQueryFragment fragment, Hashtable params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onListener() {
        // Nothing is sent without a logged-in trade session or when no tapped row has set an order
        // number.
        if (!TradeManager.isLoggedIn() || fragment.orderNo == null) {
            return;
        }
        RequestPacket request = TradeManager.createRequest("12564");
        request.params.put("1800", fragment.orderNo);
        DataPacket[] packets = {new DataPacket(request.build())};
        fragment.cancelRequest = new ValidationRequest(packets);
        fragment.registRequestListener(fragment.cancelRequest);
        fragment.sendRequest(fragment.cancelRequest, true);
    }
}
