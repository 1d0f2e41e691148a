package com.melnero.gpad.trade.panel;

import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.screen.FormScreen;

/**
 * The margin frame's credit asset query (信用资产查询): the credit account's financing and lending limits, asked as the
 * app's credit limit page asks them (12326 in the account's currency, CreditChangeEntrustFragment), listed by name;
 * the frame hands its answer (12327) back here. A refusal is shown.
 */
public class CreditAssetPanel extends FormScreen {
    /** The answer's fields shown, with their names. */
    static final String[][] FIELDS = {{"1475", "融资当前额度"}, {"1542", "融资已用额度"}, {"1713", "融资可申请额度上限"},
            {"1485", "融券当前额度"}, {"1543", "融券已用额度"}, {"1714", "融券可申请额度上限"}};

    public CreditAssetPanel(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected void buildForm() {
        list();
    }

    @Override
    public void refresh() {
        RequestPacket packet = TradeManager.createRequest("12326");
        packet.params.put("1028", "0");
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (what != 12327) {
            return;
        }
        if (!answer.isSuccess()) {
            message(answer.getErrorMessage());
            return;
        }
        lines.clear();
        for (String[] field : FIELDS) {
            lines.add(field[1] + "：" + answer.getValue(0, field[0], ""));
        }
        listAdapter.notifyDataSetChanged();
    }
}
