/*
 * Handles the confirm button of the over-the-counter fund entrust dialog. When protocolChecked is
 * set, or the broker id is 8606, it starts the suitability flow or sends the entrust directly,
 * depending on config. Otherwise it first sends a 12386 request with the account, holder code and
 * serial number. That request is stored in the screen's protocolQueryRequest field, then
 * registered and sent through the screen.
 */
package app.trade.otc;

import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustV2;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

/**
 * 场外基金委托 - 委托请求对话框的确认按钮监听器.
 */
public class OtcEntrustConfirmListener implements BaseDialog.DialogListener{

	private final OtcEntrustV2 entrust;

	public OtcEntrustConfirmListener(OtcEntrustV2 entrust){
		this.entrust = entrust;
	}

	@Override
	public void onListener() {
		// Broker 8627 has its checked flag cleared here, so for that broker the test below is
		// always false and the query branch runs.
		if (AppConfig.getBrokerId() == 8627) {
			entrust.protocolChecked = false;
		}
		if (entrust.protocolChecked || AppConfig.getBrokerId() == 8606) {
			if (AppConfig.isSuitabilityEnabled()) {// 处理适当性
				// Entrust type 16386 passes flag "3"; every other type passes "4".
				String flag = (entrust.entrustType == 16386 ? "3" : "4");
				SuitabilityFlow flow = SuitabilityFlow.getInstance();
				flow.start(entrust, entrust, entrust.fundInfo.code, null, null, "4", flag, "2");
			} else {
				entrust.sendEntrust(null);
			}
		} else {
			// When the trade manager is not ready, nothing is built or sent and the click has no
			// effect.
			if (TradeManager.isReady()) {
				String zh = Functions.normalizeCode(entrust.code);
				String gddm = entrust.holderCode;
				// Null holder code and serial number are sent as empty strings, so every payload
				// field gets a value.
				if (gddm == null) {
					gddm = "";
				}
				String wtbh = entrust.serialNo;
				if (wtbh == null) {
					wtbh = "";
				}

				RequestPacket ipo = TradeManager.createRequest("12386");
				ipo.payload.put("1090", zh);
				ipo.payload.put("1115", gddm);
				ipo.payload.put("1026", "0");
				ipo.payload.put("1800", wtbh);
				ipo.payload.put("2315", "2");

				DataPacket[] reqPacket = new DataPacket[]{new DataPacket(ipo.build())};
				// The same request object is saved on the screen, registered for responses and
				// then sent, in that order.
				entrust.protocolQueryRequest = new ValidationRequest(reqPacket);
				entrust.registRequestListener(entrust.protocolQueryRequest);
				entrust.sendRequest(entrust.protocolQueryRequest, true);
			}
		}
	}
}
