/*
 * Confirm handler for the cancel dialog in RobotCancelFragment. It builds request 18008 carrying
 * the chosen row's remark in field 1800, stores it as the fragment's cancelRequest and sends it
 * with the fragment as listener.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

public class CancelConfirmListener implements BaseDialog.DialogListener {

    public final RobotCancelFragment owner;
    public final RobotCancelFragment.RobotItem item;

    public CancelConfirmListener(RobotCancelFragment owner, RobotCancelFragment.RobotItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onListener(){
        RobotCancelFragment owner = this.owner;
        String remark = item.remark;
        RequestPacket request = TradeManager.newRequest("18008");

        request.params.put("1800", remark);

        DataPacket[] packets = { new DataPacket(request.build()) };
        // Stored on the owner because its handleResponse tells the cancel reply apart from the
        // query reply by comparing against cancelRequest by reference.
        owner.cancelRequest = new ValidationRequest(packets);

        owner.cancelRequest.setListener(owner);
        owner.sendRequest(owner.cancelRequest, true);
    }
}
