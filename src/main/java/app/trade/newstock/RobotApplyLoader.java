/*
 * Sends one 18016 query through a host trade fragment and hands the first result row, as an
 * ApplyResult, to a callback. load builds the request, keeps it in the request field, registers it
 * with the host and sends it. onResponse reacts only to a reply for that same request object. An
 * error reply shows a toast instead, and an empty result invokes nothing.
 */
package app.trade.newstock;

import com.android.dazhihui.util.Functions;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import java.io.Serializable;

public class RobotApplyLoader implements DialogClickListener {


    public BaseTradeFragment host = null;
    public ResultCallback callback = null;

    public ValidationRequest request = null;

    public RobotApplyLoader(BaseTradeFragment host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public void load() {
        RequestPacket request = TradeManager.newRequest("18016");
        DataPacket[] packets = { new DataPacket(request.build()) };
        // Kept so onResponse can match the reply by reference; calling load again replaces it, so
        // a reply to the earlier call is then ignored.
        this.request = new ValidationRequest(packets);

        host.registRequestListener(this.request);
        host.sendRequest(this.request, true);
    }

    public void onResponse(Requestable request, Response response) {

        DataPacket material = ((ResponsePacket) response).message;
        // Returns before parsing when checkConnected rejects the reply packet.
        if (!DataPacket.checkConnected(material, host.getActivity())) {
            return;
        }


        if (request == this.request) {
            RequestPacket data = RequestPacket.parse(material.payload);
            if (data.isOk() == true) {
                int count = data.getRowCount();
                if (count > 0) {
                    // Only row 0 is read: field 1208, passed through Functions.safeText, becomes
                    // the name, and enabled is true only when field 1863 is exactly "1".
                    ApplyResult result = new ApplyResult(Functions.safeText(data.getString(0, "1208")),
                            "1".equals(data.getString(0, "1863")));

                    callback.onResult(result);
                }

            } else {
                CommonHelper.showToastAt(
                        data,
                        host.getActivity(),
                        0,
                        17,
                        0, 0);
            }
        }
    }

    public static class ApplyResult implements Serializable {
        public final String stockName;
        public final boolean enabled;

        public ApplyResult(String stockName, boolean enabled) {
            this.stockName = stockName;
            this.enabled = enabled;
        }
    }
}
