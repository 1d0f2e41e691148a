package com.melnero.gpad.trade.screen;

import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/**
 * Moving funds between the customer's capital accounts (listed by 12092, as the app's collection and allocation
 * screens ask for them): 274 collects the others' funds into one account (12100, as BankCapitalMerge sends it; the
 * active account is chosen first), 275 moves an amount from one account to another (12094, as BankCapitalTransfer sends it).
 */
public class CapitalAllocationScreen extends TransferFormScreen {

    public CapitalAllocationScreen(LinearLayout container, TradeBaseActivity activity, int requestCode) {
        super(container, activity, requestCode);
    }

    @Override
    public void refresh() {
        showInputs(type == 275, type == 275, false);
        send(TradeManager.createRequest("12092"));
    }

    @Override
    protected void submit() {
        int out = from.getSelectedItemPosition();
        RequestPacket packet;
        if (type == 274) {
            packet = TradeManager.createRequest("12100");
            packet.params.put("1406", value(out, "1017"));
        } else {
            packet = TradeManager.createRequest("12094");
            packet.params.put("1405", value(out, "1017"));
            packet.params.put("1406", value(to.getSelectedItemPosition(), "1017"));
            packet.params.put("1192", amount.getText().toString());
        }
        packet.params.put("1028", value(out, "1028"));
        packet.params.put("1031", password.getText().toString());
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (what == 12093) {
            listAccounts(answer, "1017", "1187");
            for (int i = 0; accounts != null && i < accounts.getRowCount(); i++) {
                if (value(i, "1415").equals("1")) {
                    from.setSelection(i);
                }
            }
        } else if (what == 12101 || what == 12095) {
            showResult(answer, "1208");
        }
    }
}
