/*
 * Runs the cash-treasure status query for GalviLiaPermissionChecker. execute encodes the request
 * into one DataPacket, attaches a listener and sends it through the NetworkManager singleton. A
 * reply leads to one onResult call only when the connection check passes, the reply belongs to
 * this request, it succeeds, and it has at least one row. Any other reply ends without a listener
 * call, and a failed reply also shows a toast. Timeouts and network errors go straight to the
 * listener.
 */
package galvilia.listeners;

import android.app.Activity;

import app.request.NetworkManager;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.FinishListener;
import app.trade.packet.ResultListener;

import com.android.dazhihui.util.Functions;

/**
 * Sends trade 12796 and turns row 0 of the reply into a GalviLiaStatus. The checker argument is not
 * stored.
 */
public class PermissionLoader implements FinishListener.ResultCallback {

    public final Activity activity;

    public PermissionLoader(GalviLiaPermissionChecker checker, Activity activity){
        this.activity=activity;
    }

    @Override
    public void execute(final ResultListener listener) {
        // When trading is not ready, nothing is sent and the listener is never called.
        if (!TradeManager.isTradeReady()) {
            return;
        }

        final RequestPacket params = TradeManager.createRequest("12796");
        DataPacket[] data = {new DataPacket(params.encode())};
        final ValidationRequest request = new ValidationRequest(data);

        request.setListener(new app.net.protocol.RequestListener() {
            @Override
            public void handleResponse(Requestable requester, Response response) {
                DataPacket result = ((ResponsePacket) response).message;
                // checkConnected receives the activity, and replies it rejects are dropped here.
                if (!DataPacket.checkConnected(result, activity)) {
                    return;
                }
                // Identity check: the handler only acts on its own request.
                if (requester == request) {
                    RequestPacket resultPacket = RequestPacket.fromParams(result.payload);
                    // 返回失败
                    if (!resultPacket.isSuccess()) {
                        app.format.PriceFormat.showToast(activity, resultPacket.errorMessage());
                        return;
                    }
                    // An empty result builds no status, so the caller never reaches onResult.
                    if (resultPacket.getCount() > 0) {
                        // A missing 1090 goes through safeString; missing 1115 and 1800 become
                        // empty strings.
                        String productCode = Functions.safeString(resultPacket.getField(0, "1090"));
                        String fundBalance = resultPacket.getField(0, "1115");
                        if (fundBalance == null) fundBalance = "";
                        String enableBalance = resultPacket.getField(0, "1800");
                        if (enableBalance == null) enableBalance = "";
                        // Each flag is true only for the exact string "1"; "0", other text or a
                        // missing field gives false. For example, 6154 = "1" and 6156 = "0" give
                        // redeem true and purchase false.
                        boolean enabled = "1".equals(resultPacket.getField(0, "1863"));
                        "1".equals(resultPacket.getField(0, "6040"));
                        boolean openPermission = "1".equals(resultPacket.getField(0, "6041"));
                        boolean redeemPermission = "1".equals(resultPacket.getField(0, "6154"));
                        boolean purchasePermission = "1".equals(resultPacket.getField(0, "6156"));
                        boolean extraPermission = "1".equals(resultPacket.getField(0, "1946"));
                        // Arguments follow the constructor's order, with extraPermission last.
                        GalviLiaStatus status = new GalviLiaStatus(productCode, fundBalance, enableBalance, enabled,
                                openPermission, redeemPermission, purchasePermission, extraPermission);
                        listener.onResult(status);
                    }
                }
            }

            @Override
            public void handleTimeout(Requestable requester) {
                listener.handleTimeout(requester);
            }

            @Override
            public void netException(Requestable requester, Exception error) {
                listener.netException(requester, error);
            }
        });
        NetworkManager.getInstance().send(request);
    }

}
