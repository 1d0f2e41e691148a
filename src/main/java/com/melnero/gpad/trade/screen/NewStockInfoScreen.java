package com.melnero.gpad.trade.screen;

import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;
import com.melnero.gpad.TradeBaseActivity;

/**
 * The new stocks of one category (the frame's AppConfig.newStockInfoType or pendingNewStockType), listed as the app's
 * new stock lists ask them: 12924 (12938 for the second trade mode) with the category as 1026; each row's name, code,
 * issue price and subscription limit.
 */
public class NewStockInfoScreen extends FormScreen {
    String category;

    public NewStockInfoScreen(LinearLayout container, TradeBaseActivity activity, String type) {
        super(container, activity);
        this.category = type;
    }

    @Override
    protected void buildForm() {
        list();
    }

    public void setCategory(String type) {
        category = type;
        refresh();
    }

    @Override
    public void refresh() {
        RequestPacket packet = TradeManager.createRequest(TradeManager.tradeType == 1 ? "12938" : "12924");
        packet.params.put("1036", "");
        packet.params.put("1022", "");
        packet.params.put("1023", "");
        packet.params.put("1206", "");
        packet.params.put("1277", "");
        packet.params.put("2315", "4");
        packet.params.put("1972", "");
        packet.params.put("1026", Functions.nonNull(category));
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (answer.isSuccess()) {
            showRows(answer, "1037", "1036", "1116", "2323");
        } else {
            message(answer.getErrorMessage());
        }
    }
}
