package com.melnero.gpad.trade.screen;

import android.view.View;
import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/**
 * The account's funds (11104) above its holdings (11146), asked for as the app's holdings page asks (HoldingFragment):
 * the funds' row on the message line, the holdings in the list.
 */
public class CapitalStocksScreen extends RecordScreen {
    /** The funds' row, or why they could not be had. */
    private String funds = "";

    public CapitalStocksScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    public void refresh() {
        clear();
        dates.setVisibility(View.GONE);
        RequestPacket packet = TradeManager.createRequest("11104");
        packet.params.put("1028", "");
        packet.params.put("1234", "1");
        send(packet);
        packet = TradeManager.createRequest("11146");
        packet.params.put("1019", "");
        packet.params.put("1036", "");
        packet.params.put("1206", "");
        packet.params.put("1277", "");
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (what == 11147) {
            showRows(answer, "11146");
            if (answer.isSuccess()) {
                message.setText(funds);
            }
        } else if (what == 11105) {
            funds = answer.isSuccess() ? line(answer, 0, "11104") : answer.getErrorMessage();
            message.setText(funds);
        }
    }
}
