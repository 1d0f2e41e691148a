/*
 * Fetches a region string from the server as one asynchronous task step. execute shows a loading
 * dialog and sends a 10004 request that carries the user code. Every listener callback closes the
 * dialog. A successful reply passes the first row's 1208 field, formatted, to the task listener,
 * while a timeout or network error is forwarded to it unchanged.
 */
package c.a.b.w.b.f.region;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.net.protocol.BaseRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.FinishListener;
import app.trade.packet.ResultListener;

import app.format.PriceFormat;

import com.android.dazhihui.util.Functions;

public class RegionListLoader implements FinishListener.ResultCallback {
    public final Activity activity;

    /**
     * The RegionContext argument is not kept. Only the activity is kept, for the dialog, the
     * validity check and the toast.
     */
    public RegionListLoader(RegionContext regionContext, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(final ResultListener taskListener) {
        final Dialog showProgressDialog = PriceFormat.showLoadingDialog(this.activity);
        RequestPacket requestPacket = new RequestPacket("10004");
        requestPacket.params.put("1205", "13");
        requestPacket.params.put("1208", "0");
        requestPacket.params.put("1750", TradeManager.getUserCode());
        DataPacket[] dataPacketArr = new DataPacket[]{new DataPacket(requestPacket.build())};
        BaseRequest validationRequest = new ValidationRequest(dataPacketArr);
        // Each of the three callbacks dismisses the dialog first, so it closes however the request
        // ends through this listener.
        validationRequest.setListener(new RequestListener() {
            @Override
            public void handleResponse(Requestable requestable, Response response) {
                showProgressDialog.dismiss();
                DataPacket dataPacket = ((ResponsePacket) response).message;
                boolean valid = DataPacket.isValid(dataPacket, RegionListLoader.this.activity);
                RequestPacket result = RequestPacket.parse(dataPacket.data);
                // When the packet is invalid or the reply reports failure, taskListener receives
                // no call at all.
                if (valid) {
                    if (result.isSuccess()) {
                        taskListener.onResult(Functions.formatValue(result.getString(0, "1208")));
                    } else {
                        // A failed reply only shows a fixed toast message.
                        PriceFormat.showToast((Context) RegionListLoader.this.activity, "\u8bfb\u53d6\u8425\u4e1a\u90e8\u5217\u8868\u5931\u8d25\uff01");
                    }
                }
            }

            @Override
            public void handleTimeout(Requestable requestable) {
                showProgressDialog.dismiss();
                taskListener.handleTimeout(requestable);
            }

            @Override
            public void netException(Requestable requestable, Exception exception) {
                showProgressDialog.dismiss();
                taskListener.netException(requestable, exception);
            }
        });
        // Sent through the shared NetworkManager. execute returns at once, and the result arrives
        // later through the listener above.
        NetworkManager.getInstance().sendRequest(validationRequest);
    }
}
