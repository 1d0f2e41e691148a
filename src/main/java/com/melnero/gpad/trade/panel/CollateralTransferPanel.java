package com.melnero.gpad.trade.panel;

import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.screen.FormScreen;

/**
 * The margin frame's collateral transfer (担保品划转): the securities a transfer in or out can take, asked as the app's
 * collateral screen asks its in and out tabs for them (12350, MarginColScreen), a code and name a line; a refusal is
 * shown. The transfer order itself is one of the strings the app hides (MarginEntrustPage's function and fields are
 * emptied), so it is not sent from here.
 */
public class CollateralTransferPanel extends FormScreen {

    public CollateralTransferPanel(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected void buildForm() {
        list();
    }

    @Override
    public void refresh() {
        send(TradeManager.createRequest("12350"));
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (what != 12351) {
            return;
        }
        if (answer.isSuccess()) {
            showRows(answer, "1036", "1037");
        } else {
            message(answer.getErrorMessage());
        }
    }
}
