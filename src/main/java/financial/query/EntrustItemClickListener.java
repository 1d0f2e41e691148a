/*
 * Handles a tap on one entry of the entrust screen's itemList, picked by the index fixed at
 * construction. An item of type "0" sends a 12384 validation request with the item's code and the
 * product and account fields, and keeps it as itemRequest for the screen's response handling. An
 * item of type "1" opens the item's url in a trade browser, and any other type is ignored.
 */
package financial.query;

import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.util.Functions;

public class EntrustItemClickListener implements View.OnClickListener {
    public final FinancialEntrust entrust;
    public final int index;

    public EntrustItemClickListener(FinancialEntrust entrust, int index) {
        this.entrust = entrust;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // For example, type "1" maps to 1, while "2" maps to -1 and the click then does nothing.
        int type = entrust.itemList.get(index).type.equals("0") ? 0 : entrust.itemList.get(index).type.equals("1") ? 1 : -1;
        if (type == 0) {
            if (!TradeManager.isTradeReady()) {
                return;
            }
            RequestPacket requestPacket = TradeManager.createRequest("12384");
            requestPacket.params.put("1090", Functions.toStringValue(entrust.productId));
            requestPacket.params.put("1115", entrust.companyCode == null ? "" : entrust.companyCode);
            // Null code, company or account values go out as empty strings rather than being left
            // out of the packet.
            requestPacket.params.put("1868", entrust.itemList.get(index).code == null ? "" : entrust.itemList.get(index).code);
            requestPacket.params.put("1800", entrust.accountType == null ? "" : entrust.accountType);
            requestPacket.params.put("2315", "2");
            DataPacket[] dataPacketArr = new DataPacket[]{new DataPacket(requestPacket.build())};
            entrust.itemRequest = new ValidationRequest(dataPacketArr);
            entrust.registRequestListener(entrust.itemRequest);
            entrust.sendTradeRequest(entrust.itemRequest, true);
        } else if (type == 1) {
            TradeBrowser.open(entrust, entrust.itemList.get(index).url);
        }
    }
}
