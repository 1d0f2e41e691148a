package com.melnero.gpad.trade.screen;

import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/** The bank transfer records over the date range (11124, what the app's bank transfer query sends), listed. */
public class TransferQueryScreen extends RecordScreen {

    public TransferQueryScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    public void refresh() {
        clear();
        RequestPacket packet = TradeManager.createRequest("11124");
        putDates(packet, true);
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (what == 11125) {
            showRows(answer, "11124");
        }
    }
}
