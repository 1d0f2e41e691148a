/*
 * Confirm-button listener for the cancel dialog. It builds a 12608 cancel request from the order
 * number under "1800" in the row map it was given. It stores that request in the owning screen's
 * cancelRequest field, then registers and sends it.
 */
package financial.query;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class CancelEntrustListener implements BaseDialog.DialogListener {

	public final EntrustQueryScreen owner;
	public final Hashtable detail;

	public CancelEntrustListener(EntrustQueryScreen owner, Hashtable detail) {
		this.owner = owner;
		this.detail = detail;
	}

	@Override
	public void onListener() {
		// 发送撤单请求
		RequestPacket requestPacket = TradeManager.createRequest("12608");
		String orderNo = Functions.safeString((String) detail.get("1800"));
		requestPacket.params.put("1800", orderNo);
		requestPacket.params.put("2315", "2");
		DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.build())};
		// The field is assigned before sending so that the screen's handleResponse can recognise
		// the reply by comparing request identity.
		owner.registRequestListener(owner.cancelRequest = new ValidationRequest(dataPackets));
		owner.sendRequest(owner.cancelRequest, true);
	}
}
