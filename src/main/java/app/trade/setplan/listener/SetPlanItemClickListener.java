/*
 * Handles a tap on a row of the plan protocol dialog. Type "0" rows build and send a 12384 request
 * from the account, holder code, row code and serial number, saved as protocolSignRequest. Type
 * "1" rows open the URL in the trade browser, and type "5" rows open it through
 * TradeManager.openProtocol. Every tapped row is then marked read and the adapter redrawn. That
 * mark is what ProtocolCheckListener checks before it allows the agreement box to be ticked.
 */
package app.trade.setplan.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;
import com.android.dazhihui.util.Functions;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

/**
 * 定投计划委托 - 协议对话框中的Item点击监听器.
 */
public class SetPlanItemClickListener implements AdapterView.OnItemClickListener {

    private final SetPlanEntrust entrust;
    private final SetPlanEntrust.ProtocolAdapter adapter;

    public SetPlanItemClickListener(SetPlanEntrust entrust, SetPlanEntrust.ProtocolAdapter adapter) {
        this.entrust = entrust;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the list view, so the adapter must present protocolList in the same
        // order.
        SetPlanEntrust.PlanProtocolItem e = entrust.protocolList.get(position);
        if (e.type.equals("0")) {
            if (TradeManager.isReady()) {
                String zh = Functions.normalizeCode(entrust.code);
                String gddm = entrust.holderCode;
                if (gddm == null) {
                    gddm = "";
                }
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
                entrust.protocolSignRequest = new ValidationRequest(reqPacket);
                entrust.registRequestListener(entrust.protocolSignRequest);
                entrust.sendRequest(entrust.protocolSignRequest, true);
            }
        } else if (e.type.equals("1")) {// 打开链接，缺少协议头时补上 http://
            if (e.url.contains("http://") || e.url.contains("https://")) {
                TradeBrowser.open(entrust, e.url);
            } else {
                TradeBrowser.open(entrust, "http://" + e.url);
            }
        } else if (e.type.equals("5")) {
            // The cast requires the entrust screen to be an Activity.
            TradeManager.openProtocol((Activity) entrust, e.url);
        }
        // The row is marked read even when the trade manager was not ready or the type matched no
        // branch; position must also be within protocolRead.
        entrust.protocolRead[position] = true;
        adapter.notifyDataSetChanged();
    }
}
