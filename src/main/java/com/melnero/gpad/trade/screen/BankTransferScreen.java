/*
 * Builds on the shared transfer form. refresh sets which inputs show and asks for the bank list.
 * submit builds the request from the chosen bank row and the entered passwords. handleAnswer fills
 * the bank spinner or shows the result. The type given at construction decides which request is
 * sent and which answer is awaited.
 */
package com.melnero.gpad.trade.screen;

import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/**
 * The bank transfer pages: 263 bank to securities, 264 securities to bank (11122, as the app's transfer tabs send it,
 * from the banks TransferMenuNew asks for, 11104) and 265 the bank balance (11126, as BalanceInquire asks for it, from
 * its banks, 11130).
 */
public class BankTransferScreen extends TransferFormScreen {

    public BankTransferScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity, subType);
    }

    @Override
    public void refresh() {
        // The second flag is false only on the balance page 265.
        showInputs(false, type != 265, true);
        RequestPacket packet;
        if (type == 265) {
            packet = TradeManager.createRequest("11130");
        } else {
            packet = TradeManager.createRequest("11104");
            packet.params.put("1028", "0");
            packet.params.put("1026", "1");
            packet.params.put("1234", "1");
        }
        send(packet);
    }

    @Override
    protected void submit() {
        // The spinner position doubles as the row index into the bank list answer, which value()
        // reads.
        int bank = from.getSelectedItemPosition();
        RequestPacket packet;
        if (type == 265) {
            packet = TradeManager.createRequest("11126");
        } else {
            packet = TradeManager.createRequest("11122");
            // 1193 carries the direction: 0 for 263 (bank to securities) and 1 for 264.
            packet.params.put("1193", type == 263 ? "0" : "1");
            packet.params.put("1192", amount.getText().toString());
        }
        // Bank and currency fields come from the selected bank's row, so the request names that
        // bank.
        packet.params.put("1186", value(bank, "1186"));
        packet.params.put("1189", bankPassword.getText().toString());
        packet.params.put("1031", password.getText().toString());
        packet.params.put("1028", value(bank, "1028"));
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        // The list answer expected depends on which list was asked for: 11131 on page 265, 11105
        // otherwise. Each answer code is its request code plus one.
        if (what == (type == 265 ? 11131 : 11105)) {
            listAccounts(answer, "1186", null);
        } else if (what == 11123) {
            showResult(answer, "1208");
        } else if (what == 11127) {
            showResult(answer, "1194");
        }
    }
}
