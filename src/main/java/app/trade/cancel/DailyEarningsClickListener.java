/*
 * Handles a tap on one row of the daily earnings dialog by looking up that row's item on the host
 * screen and acting on its actionType. Type 0 sends a request for the row's product, type 1 opens
 * actionUrl in the in-app browser, and type 5 hands actionUrl to TradeManager.openPage; any other
 * type does nothing. The position is fixed when the listener is built, so it must still index the
 * screen's items list at tap time.
 */
package app.trade.cancel;

import android.app.Activity;
import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.delegate.screen.trade.DailyEarningsCanYu;
import com.android.dazhihui.util.Functions;

/**
 * 每日收益列表项点击监听：按类型处理点击事件
 */
public class DailyEarningsClickListener implements View.OnClickListener {
    public final DailyEarningsDialog parent;
    public final int position;

    public DailyEarningsClickListener(DailyEarningsDialog parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DailyEarningsDialog.Callback callback = parent.host;
        // The cast assumes the dialog's host is a DailyEarningsCanYu.EarningsCallback; any other
        // Callback implementation throws ClassCastException here.
        DailyEarningsCanYu.EarningsCallback earningsCallback = (DailyEarningsCanYu.EarningsCallback) callback;
        DailyEarningsCanYu screen = earningsCallback.screen;
        DailyEarningsCanYu.EarningItem item = screen.items.get(position);
        if (item.actionType.equals("0")) {
            // Without a trade login nothing is sent and the tap has no effect.
            if (TradeManager.isLoggedIn()) {
                RequestPacket requestPacket = TradeManager.newRequest("12384");
                String account = Functions.trimStockCode(screen.account);
                requestPacket.params.put("1090", account);
                String extraValue = screen.extraValue;
                // Null screen and item fields are sent as empty strings, so every parameter key is
                // present in the packet.
                if (extraValue == null) {
                    extraValue = "";
                }
                requestPacket.params.put("1115", extraValue);
                String productCode = item.productCode;
                if (productCode == null) {
                    productCode = "";
                }
                requestPacket.params.put("1868", productCode);
                String branchCode = screen.branchCode;
                if (branchCode == null) {
                    branchCode = "";
                }
                requestPacket.params.put("1800", branchCode);
                requestPacket.params.put("2315", "2");
                DataPacket[] dataPackets = {new DataPacket(requestPacket.toBytes())};
                // The request is kept on the screen and registered with it before sending, so the
                // screen receives the response.
                screen.earningsRequest = new ValidationRequest(dataPackets);
                screen.registRequestListener(screen.earningsRequest);
                screen.sendRequest(screen.earningsRequest, true);
            }
        } else if (item.actionType.equals("1")) {
            String url = item.actionUrl;
            if (url.contains("http://") || url.contains("https://")) {
                TradeBrowser.open(screen, url);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("http://");
                sb.append(url);
                TradeBrowser.open(screen, sb.toString());
            }
        } else if (item.actionType.equals("5")) {
            // The cast requires the screen to be an Activity.
            TradeManager.openPage((Activity) screen, item.actionUrl);
        }
    }
}
