package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The new third board: the orders 295 to 302 (limit, fixed-price, deal confirmation and mutual deal confirmation buy and
 * sell) go out as the app's third board order pages send them, 12526 with the business type 1026 = 81 to 88 in that
 * order (a deal confirmation names its contract number 1347, a mutual one also the other side's seat 1059 and account
 * 2324); 355 lists a code's fixed-price quotes (12518), and the row picked opens the deal confirmation that answers it,
 * as the app's quote table does (a buy quote, 1026 odd, is confirmed by a sale).
 */
public class ThirdBoardScreen extends FormScreen {
    int subType;
    EditText codeEdit;
    TextView nameView;
    EditText priceEdit;
    EditText countEdit;
    EditText contractEdit;
    EditText seatEdit;
    EditText otherAccountEdit;
    String stockCode;
    final ArrayList<Hashtable<String, String>> quotes = new ArrayList<>();

    public ThirdBoardScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    @Override
    protected void buildForm() {
        if (subType == 355) {
            codeEdit = input("证券代码", InputType.TYPE_CLASS_NUMBER);
            button("查询", v -> {
                if (codeEdit.length() != 6) {
                    message("股票代码必须为6位");
                } else {
                    refresh();
                }
            });
            list();
            return;
        }
        accounts();
        codeEdit = codeInput("证券代码", code -> {
            stockCode = code;
            nameView.setText("");
            if (code != null) {
                RequestPacket packet = TradeManager.createRequest("11102");
                packet.params.put("1003", "");
                packet.params.put("1036", code);
                send(packet);
            }
        });
        nameView = text("证券名称");
        priceEdit = input("委托价格", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        countEdit = input("委托数量", InputType.TYPE_CLASS_NUMBER);
        if (subType >= 299) {
            contractEdit = input("约定号", InputType.TYPE_CLASS_NUMBER);
        }
        if (subType >= 301) {
            seatEdit = input("对方席位");
            otherAccountEdit = input("对方股东");
        }
        button(subType % 2 == 1 ? "买入" : "卖出", v -> submit());
    }

    /** The fixed-price quotes of the code given (355); the order pages ask nothing. */
    @Override
    public void refresh() {
        if (subType != 355 || codeEdit.length() != 6) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12518");
        packet.params.put("1206", "0");
        packet.params.put("1277", "20");
        packet.params.put("1036", codeEdit.getText().toString());
        send(packet);
    }

    public void setStockAndPrice(String code, String price) {
        codeEdit.setText(code);
        if (priceEdit != null) {
            priceEdit.setText(price);
        }
    }

    /** A quote of the list (355): its deal confirmation, with its code, price and contract number. */
    public void selectItem(int position) {
        if (subType != 355 || position < 0 || position >= quotes.size()) {
            return;
        }
        Hashtable<String, String> quote = quotes.get(position);
        String side = quote.getOrDefault("1026", "");
        if (!side.matches("8[1-9]|90")) {
            return;
        }
        subType = Integer.parseInt(side) % 2 == 1 ? 300 : 299;
        view = null;
        show();
        setStockAndPrice(quote.getOrDefault("1036", ""), quote.getOrDefault("1041", ""));
        contractEdit.setText(quote.getOrDefault("1347", ""));
    }

    @Override
    protected void onRowClick(int position) {
        selectItem(position);
    }

    private static String text(EditText edit) {
        return edit == null ? "" : edit.getText().toString();
    }

    private void submit() {
        if (stockCode == null || priceEdit.length() == 0 || countEdit.length() == 0) {
            message("请输入证券代码、委托价格和委托数量。");
            return;
        }
        String[] account = account();
        RequestPacket packet = TradeManager.createRequest("12526");
        packet.params.put("1026", String.valueOf(subType - 214));
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", stockCode);
        packet.params.put("1041", text(priceEdit));
        packet.params.put("1040", text(countEdit));
        packet.params.put("1059", text(seatEdit));
        packet.params.put("1347", text(contractEdit));
        packet.params.put("2324", text(otherAccountEdit));
        packet.params.put("2325", "");
        packet.params.put("1024", "");
        send(packet);
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (what == 11103) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                nameView.setText(answer.getString(0, "1037"));
                selectAccount(answer.getString(0, "1021"));
            }
        } else if (what == 12519) {
            if (!answer.isSuccess()) {
                message(answer.getErrorMessage());
                return;
            }
            quotes.clear();
            for (int i = 0; i < answer.getRowCount(); i++) {
                quotes.add(answer.rows[i]);
            }
            showRows(answer, "1036", "1037", "1026", "1041", "1040", "1347");
        } else if (what == 12527) {
            if (answer.isSuccess()) {
                codeEdit.setText("");
            }
            showOrderAnswer(answer);
        }
    }
}
