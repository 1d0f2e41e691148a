/*
 * Responds to a tap on one row of the OTC entrust protocol list, chosen by the position fixed at
 * construction. Rows of type "0" send a 12384 request with the account, holder code, row code and
 * serial number, saved as the screen's protocolSignRequest. Rows of type "1" open the row URL in
 * the trade browser, and any other type is ignored.
 */
package app.trade.otc;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustV2;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.util.Functions;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

/**
 * 场外基金委托 - 协议列表项点击监听器.
 */
public class OtcEntrustItemClickListener implements View.OnClickListener{

	private final OtcEntrustV2 entrust;
	private final int position;

	public OtcEntrustItemClickListener(OtcEntrustV2 entrust, int position){
		this.entrust = entrust;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The list is read at click time, so position must still index protocolList and picks
		// whatever item is there now.
		OtcEntrust.ProtocolItem e = entrust.protocolList.get(position);
		if (e.type.equals("0")) {
			if (TradeManager.isReady()) {
				String zh = Functions.normalizeCode(entrust.code);
				String gddm = entrust.holderCode;
				if (gddm == null) {
					gddm = "";
				}
				// Like the holder code and serial number, a null row code is sent as an empty
				// string.
				String jjdm = e.code;
				if (jjdm == null) {
					jjdm = "";
				}
				String wtbh = entrust.serialNo;
				if (wtbh == null) {
					wtbh = "";
				}

				RequestPacket ipo = TradeManager.createRequest("12384");
				ipo.payload.put("1090", zh);
				ipo.payload.put("1115", gddm);
				ipo.payload.put("1868", jjdm);
				ipo.payload.put("1800", wtbh);
				ipo.payload.put("2315", "2");

				DataPacket[] reqPacket = new DataPacket[]{new DataPacket(ipo.build())};
				// The request is saved on the screen before it is registered and sent, so that
				// same object is what gets tracked.
				entrust.protocolSignRequest = new ValidationRequest(reqPacket);
				entrust.registRequestListener(entrust.protocolSignRequest);
				entrust.sendRequest(entrust.protocolSignRequest, true);
			}
		} else if (e.type.equals("1")) {// 打开链接
			TradeBrowser.open(entrust, e.url);
		}
	}
}
