/*
 * A stock order form: a six-digit code asks 11102 for the name, and that answer selects the
 * account of the code's market and then asks 12124 for the most that can be traded at the typed
 * price. The button confirms and sends the order. The holdings list is refilled by refresh and
 * after each accepted order. Each answer arrives under its request's number plus one and is
 * handled in handleAnswer. setType needs buildForm to have run first, since it writes the button
 * and the count box.
 */
package com.melnero.gpad.trade.screen;

import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;

/**
 * Buy (type 0) or sell (any other type) as the app's order page (OrderInputFragment) does: the code's name from 11102,
 * the most that can be traded from 12124, the confirmed order as 11116 (1026 = 0 buys, 1 sells; on the margin frame's
 * pages 304 to 309 as the credit order 12134, and 306 融资买入 / 307 融券卖出 as 12026 with 1026 = 1 / 2, as the credit
 * account's order widget does), and the holdings (11146)
 * below, whose row the tree's sub menu picks.
 */
public class EntrustScreen extends FormScreen {
    /**
     * 0, or one of the margin frame's pages 304 to 309; it sets the direction, the button's text
     * and which request submit builds.
     */
    int type;
    String initialCode;
    EditText codeEdit;
    TextView nameView;
    EditText priceEdit;
    EditText countEdit;
    TextView availableView;
    Button entrustButton;
    String stockCode;
    String stockName;
    /**
     * The code (1036) of each holdings row, kept in the list's order so that a clicked position
     * indexes its code.
     */
    final ArrayList<String> holdingCodes = new ArrayList<>();

    public EntrustScreen(LinearLayout container, TradeBaseActivity activity, int type) {
        super(container, activity);
        this.type = type;
    }

    @Override
    protected void buildForm() {
        accounts();
        // Runs on every edit: a six-digit code starts the lookup, and anything shorter drops the
        // name and the maximum so they never outlive their code.
        codeEdit = codeInput("证券代码", code -> {
            stockCode = code;
            if (code != null) {
                requestStock();
            } else {
                stockName = null;
                nameView.setText("");
                availableView.setText("");
            }
        });
        nameView = text("证券名称");
        priceEdit = input("委托价格", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        availableView = text("最大数量");
        countEdit = input("委托数量", InputType.TYPE_CLASS_NUMBER);
        entrustButton = button(buying() ? "买入" : "卖出", v -> submit());
        list();
        // This comes last because the text change runs the code listener, which writes nameView
        // and availableView, so both must already exist.
        codeEdit.setText(initialCode);
    }

    /** Buys on 0 and on the margin frame's buying pages (304 普通买入, 306 融资买入, 309 买券还券). */
    boolean buying() {
        return type == 0 || type == 304 || type == 306 || type == 309;
    }

    /**
     * Clearing the count and asking 12124 again shows the maximum for the new direction; with no
     * full code, requestVolume sends nothing.
     */
    public void setType(int type) {
        this.type = type;
        entrustButton.setText(buying() ? "买入" : "卖出");
        countEdit.setText("");
        requestVolume();
    }

    /** The code the page opens with (a held stock's, a cancelled order's); null leaves the code empty. */
    public void setInitialCode(String code) {
        initialCode = code;
        // Before buildForm runs, the code is only stored, and buildForm puts it in the box.
        if (codeEdit != null) {
            codeEdit.setText(code);
        }
    }

    /** The holding of that row of the list, taken into the form as the app's holdings table does. */
    public void selectItem(int position) {
        // Positions outside the holdings are ignored; a valid row's code fills the box and so
        // starts its lookup.
        if (position >= 0 && position < holdingCodes.size()) {
            codeEdit.setText(holdingCodes.get(position));
        }
    }

    @Override
    protected void onRowClick(int position) {
        selectItem(position);
    }

    /** The holdings again. */
    @Override
    public void refresh() {
        RequestPacket packet = TradeManager.createRequest("11146");
        packet.params.put("1019", "");
        packet.params.put("1036", "");
        packet.params.put("1206", "");
        packet.params.put("1277", "");
        send(packet);
    }

    private void requestStock() {
        RequestPacket packet = TradeManager.createRequest("11102");
        packet.params.put("1003", "0");
        packet.params.put("1036", stockCode);
        send(packet);
    }

    /**
     * The price is read as typed at this moment, even if empty; editing only the price asks
     * nothing again.
     */
    private void requestVolume() {
        if (stockCode == null) {
            return;
        }
        String[] account = account();
        RequestPacket packet = TradeManager.createRequest("12124");
        packet.params.put("1026", buying() ? "0" : "1");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", stockCode);
        packet.params.put("1041", priceEdit.getText().toString());
        send(packet);
    }

    private void submit() {
        if (stockCode == null) {
            message("请输入完整的证券代码。");
            return;
        }
        String price = priceEdit.getText().toString();
        String count = countEdit.getText().toString();
        if (price.length() == 0 || count.length() == 0) {
            message("请输入委托价格和委托数量。");
            return;
        }
        String[] account = account();
        confirm(buying() ? "买入确认" : "卖出确认", "股东账号：" + account[1] + "\n证券代码：" + stockCode
                + "\n证券名称：" + (stockName == null ? "" : stockName) + "\n委托价格：" + price + "\n委托数量：" + count, () -> {
            // This runs on 确定 and reads type at that moment. For example, 306 sends 12026 with
            // 1026 = 1, 307 sends 12026 with 2, 305 sends 12134 with 1 because it is not buying,
            // and 0 sends 11116 with 0.
            boolean credit = type == 306 || type == 307;
            RequestPacket packet = TradeManager.createRequest(credit ? "12026" : type >= 304 ? "12134" : "11116");
            packet.params.put("1026", credit ? (type == 306 ? "1" : "2") : buying() ? "0" : "1");
            packet.params.put("1021", account[0]);
            packet.params.put("1019", account[1]);
            packet.params.put("1003", "0");
            packet.params.put("1036", stockCode);
            packet.params.put("1041", price);
            packet.params.put("1029", "1");
            packet.params.put("1040", count);
            packet.params.put("1396", "1");
            send(packet);
        });
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        switch (what) {
            case 11103:
                // Selecting the account before requestVolume makes 12124 carry the account of the
                // code's market; a failed or empty lookup changes nothing.
                if (answer.isSuccess() && answer.getRowCount() > 0) {
                    stockName = answer.getString(0, "1037");
                    nameView.setText(stockName);
                    selectAccount(answer.getString(0, "1021"));
                    requestVolume();
                }
                break;
            case 12125:
                if (answer.isSuccess() && answer.getRowCount() > 0) {
                    availableView.setText((buying() ? "可买" : "可卖") + answer.getString(0, "1462"));
                }
                break;
            case 11147:
                // A failed query keeps the old list and codes together; both are refilled from the
                // same answer, so their positions keep matching.
                if (answer.isSuccess()) {
                    showRows(answer, "1037", "1060", "1061", "1062", "1181", "1064");
                    holdingCodes.clear();
                    for (int i = 0; i < answer.getRowCount(); i++) {
                        holdingCodes.add(answer.getString(i, "1036"));
                    }
                }
                break;
            case 11117:
            case 12027:
            case 12135:
                // An accepted order changes the maximum and the holdings, so both are asked again;
                // the message shows the contract number or the error either way.
                if (answer.isSuccess()) {
                    countEdit.setText("");
                    requestVolume();
                    refresh();
                }
                showOrderAnswer(answer);
                break;
        }
    }
}
