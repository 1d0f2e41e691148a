/*
 * Handles the reply to the add request that AddDealObjectDialog.sendRequest sends. The reply's
 * DataPacket is checked with DataPacket.checkConnected, and its payload is parsed into a
 * RequestPacket. On success the text under key "1208" is shown, the edit activity is reloaded
 * through the callback and the dialog is dismissed; on failure the packet's error message is
 * shown. Nothing happens when not connected, nor on timeout or network exception.
 */
package app.bond.dealobject;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.melnero.ui.delegate.screen.newbond.DealObjectEditActivity;

public class DealObjectRequestHandler implements RequestListener {

    public final AddDealObjectDialog dialog;

    /**
     * Instantiates a new request handler.
     *
     * @param dialog 添加交易对象的dialog
     */
    public DealObjectRequestHandler(AddDealObjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        // The response is cast to ResponsePacket; the dialog's context is used for the connection
        // check.
        DataPacket data = ((ResponsePacket)response).message;
        boolean connected = DataPacket.checkConnected(data, this.dialog.getContext());
        RequestPacket packet = RequestPacket.parse(data.payload);

        if(connected) {
            if(packet.isSuccess()) {
                // 提示添加成功
                String msg = "";
                // Without params the warning shows an empty message.
                if (packet.params != null)
                {
                    msg = packet.params.get("1208");
                }
                dialog.showWarning(msg);
                // 需要刷新界面
                AddDealObjectDialog.AddDealObjectCallback com_callback = dialog.callback;
                if(com_callback != null) {
                    // dialog交易完成后需要通知UI刷新
                    DealObjectEditActivity.reload(((DealObjectEditCallbackAdapter)com_callback).activity);

                }
                dialog.dismiss();
            } else {
                dialog.showWarning(packet.getErrorMessage());
            }
        }
    }



    @Override
    public void handleTimeout(Requestable requestable) {
    }

    @Override
    public void netException(Requestable requestable, Exception e) {
    }

}
