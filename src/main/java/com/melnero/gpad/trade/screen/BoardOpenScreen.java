/*
 * Builds a vertical box with one checkbox per eligible account from the 12332 answer, keeping
 * items and checkBoxes aligned by index. The open button shows the answer's question and, once it
 * is confirmed, sends 12334 with the markets and accounts of the checked rows, each joined by
 * commas. A successful open shows its message and lists the accounts again. Any failed answer
 * shows its error instead.
 */
package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;
import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;

/**
 * Opens the delisting board (0) or the risk warning board (1) for the shareholder accounts, as the app's
 * DelistOrRiskOpen does: 12332 lists the accounts (1326: "market,account,delist status,risk status" entries, markets
 * 2 and 3 only; status 0 not yet opened, checked and choosable), 12334 opens the checked ones once the answer's
 * question (1208) is confirmed.
 */
public class BoardOpenScreen extends FormScreen {
    /**
     * 0 picks the delisting board, and anything else the risk board; it sets both the status
     * column read and the 1820 value sent.
     */
    int orderType;
    LinearLayout accountLayout;
    /**
     * items.get(i) is the parsed entry shown by checkBoxes.get(i).
     */
    final ArrayList<String[]> items = new ArrayList<>();
    final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Taken from 12333's 1208 and shown in the confirm dialog.
     */
    String confirmMessage = "";
    /**
     * Taken from 12333's 1819. Only "1" makes open send the checked accounts; otherwise the market
     * and account lists go out empty.
     */
    String checkFlag = "0";

    public BoardOpenScreen(LinearLayout container, TradeBaseActivity activity, int orderType) {
        super(container, activity);
        this.orderType = orderType;
    }

    @Override
    protected void buildForm() {
        accountLayout = new LinearLayout(activity);
        accountLayout.setOrientation(LinearLayout.VERTICAL);
        form.addView(accountLayout);
        button("开通", v -> {
            // With nothing listed, no confirm dialog appears.
            if (!items.isEmpty()) {
                confirm(orderType == 0 ? "退市整理板开通" : "风险警示板开通", confirmMessage, this::open);
            }
        });
    }

    /**
     * Lists the accounts again, since the status column differs between the boards.
     */
    public void setType(int orderType) {
        this.orderType = orderType;
        refresh();
    }

    private String openTypeCode() {
        return orderType == 0 ? "0" : "1";
    }

    /** The accounts and whether each has the board open. */
    @Override
    public void refresh() {
        RequestPacket packet = TradeManager.createRequest("12332");
        packet.params.put("1820", openTypeCode());
        packet.params.put("1021", "");
        send(packet);
    }

    private void open() {
        StringBuilder markets = new StringBuilder();
        StringBuilder accounts = new StringBuilder();
        // Each value keeps a trailing comma: checked rows in markets 2 and 3 with accounts a and b
        // give "2,3," and "a,b,".
        if (checkFlag.equals("1")) {
            for (int i = 0; i < items.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    markets.append(items.get(i)[0]).append(",");
                    accounts.append(items.get(i)[1]).append(",");
                }
            }
        }
        RequestPacket packet = TradeManager.createRequest("12334");
        packet.params.put("1026", "0");
        packet.params.put("1021", markets.toString());
        packet.params.put("1019", accounts.toString());
        packet.params.put("1820", openTypeCode());
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        // A refusal is handled before the answer code is checked, so a failed answer of any kind
        // shows its error.
        if (!answer.isSuccess()) {
            message(answer.getErrorMessage());
        } else if (what == 12335) {
            message(answer.getString(0, "1208"));
            // Listing again makes the newly opened accounts show as opened and disabled.
            refresh();
        } else if (what == 12333 && answer.getRowCount() > 0) {
            String text = answer.getString(0, "1208");
            confirmMessage = text == null ? "" : text;
            // A missing 1819 counts as "0".
            checkFlag = answer.getString(0, "1819") == null ? "0" : answer.getString(0, "1819");
            items.clear();
            checkBoxes.clear();
            // All three are cleared together so they stay aligned when rebuilt.
            accountLayout.removeAllViews();
            for (String entry : Functions.decode(answer.getString(0, "1326")).split("\\|")) {
                String[] parts = entry.split(",");
                // Board 0 needs at least 3 fields and board 1 at least 4. For example, entry
                // "2,x,0,1" on board 0 has status "0" and shows as not opened, enabled and
                // checked; on board 1 its status "1" shows as opened, disabled and unchecked.
                if (parts.length > (orderType == 0 ? 2 : 3) && (parts[0].equals("2") || parts[0].equals("3"))) {
                    String status = parts[orderType == 0 ? 2 : 3];
                    CheckBox box = new CheckBox(activity);
                    box.setText(TradeManager.getMarketName(parts[0]) + " " + parts[1] + ("0".equals(status) ? " 未开通" : " 已开通"));
                    // Accounts already opened cannot be ticked and start unchecked, so only
                    // unopened accounts are ever sent.
                    box.setEnabled("0".equals(status));
                    box.setChecked("0".equals(status));
                    accountLayout.addView(box);
                    items.add(parts);
                    checkBoxes.add(box);
                }
            }
        }
    }
}
