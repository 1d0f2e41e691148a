/*
 * Handles a tap on one row of the entrust query list. The row's action code decides the result:
 * send a withdraw request, open a browser page with the row content, or show the content as a
 * notice. The listener is bound to a fixed index into entrust.entrustList, so the list must still
 * hold that row when the tap arrives.
 */
package app.trade.otc;

import android.app.Activity;
import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.util.Functions;

/**
 * 委托查询，选择了一项委托后的操作
 */
public class EntrustItemClickListener implements View.OnClickListener {

    public final OtcEntrust entrust;
    public final int index;

    public EntrustItemClickListener(OtcEntrust entrust, int index) {
        this.entrust = entrust;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        OtcEntrust.EntrustItem entity;
        entity = entrust.entrustList.get(index);

        // Action "0" sends a withdraw request for the row's entrust number, and only when a trade
        // login is present. Any action other than "0", "1" or "5" is ignored.
        if (entity.action.equals("0")) {
            if (!TradeManager.checkTradeLogin()) {
                return;
            }

            RequestPacket packet = TradeManager.createRequest("12384");
            packet.fields.put("1090", Functions.formatText(entrust.customerCode));
            packet.fields.put("1115", entrust.institutionCode == null ? "" : entrust.institutionCode);
            packet.fields.put("1868", entity.entrustNo == null ? "" : entity.entrustNo);
            packet.fields.put("1800", entrust.contractNo == null ? "" : entrust.contractNo);
            packet.fields.put("2315", "2");

            DataPacket packets[] = new DataPacket[1];
            packets[0] = new DataPacket(packet.build());
            // Kept in entrust.withdrawRequest and registered with the screen, so the screen can
            // match the reply to this withdrawal.
            entrust.registRequestListener(entrust.withdrawRequest = new ValidationRequest(packets));
            entrust.sendTradeRequest(entrust.withdrawRequest, true);

        } else if (entity.action.equals("1")) {
            TradeBrowser.open(entrust, entity.content);
        } else if (entity.action.equals("5")) {
            // The screen is cast to Activity here, so action "5" only works when the OtcEntrust
            // instance is an Activity.
            TradeManager.showNotice((Activity) entrust, entity.content);
        }
    }

}
