/*
 * Puts a warrant exercise together from three requests in a fixed order. Typing the code sends the
 * 11102 lookup. Its answer fills the name and price, picks the account and keeps the client id,
 * then asks 11110 for the most that can be exercised. The confirmed order goes out as 12020. The
 * code typed (stockCode) and the lookup's client id (clientId) are fields shared by the lookup
 * answer, the quantity query and the order, so the order uses whatever code the last callback
 * reported.
 */
package com.melnero.gpad.trade.screen;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;
import com.melnero.gpad.TradeBaseActivity;

/**
 * Warrant exercise as the app's Warrant screen does it: the exercise code's name, market and price from 11102 (the
 * last price 1181, else 1178), the most that can be exercised from 11110 (1026 = 12), and the confirmed exercise as
 * 12020; the answer's contract number or error is shown.
 */
public class WarrantExerciseScreen extends FormScreen {
    EditText codeEdit;
    TextView nameText;
    EditText priceEdit;
    TextView canText;
    EditText countEdit;
    String stockCode;
    /**
     * The lookup's 1003; it is sent as "0" while it is null.
     */
    String clientId;

    public WarrantExerciseScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected void buildForm() {
        accounts();
        codeEdit = codeInput("行权代码", code -> {
            stockCode = code;
            if (code != null) {
                RequestPacket packet = TradeManager.createRequest("11102");
                packet.params.put("1003", "0");
                packet.params.put("1036", code);
                send(packet);
            } else {
                // A null code empties the client id and the looked-up fields, so an earlier code's
                // name and price do not stay on the form.
                clientId = null;
                clearFields();
            }
        });
        nameText = text("证券名称");
        priceEdit = input("行权价格", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        canText = text("可行权数量");
        countEdit = input("行权数量", InputType.TYPE_CLASS_NUMBER);
        button("确定", v -> submit());
    }

    private void clearFields() {
        priceEdit.setText("");
        nameText.setText("");
        canText.setText("");
    }

    private void submit() {
        if (codeEdit.length() == 0 || countEdit.length() == 0) {
            message("　　行权代码、数量都必须填写。");
            return;
        }
        // Empty fields are checked first, so a short code gets its own message only once both
        // fields are filled.
        if (codeEdit.length() != 6) {
            message("　　行权代码须为完整 6 位。");
            return;
        }
        // The account, price and count are read now and captured by the confirm action; stockCode
        // and clientId are read only when the order is sent.
        String[] account = account();
        String price = priceEdit.getText().toString();
        String count = countEdit.getText().toString();
        confirm("权证行权", "股东账号：" + account[1] + "\n行权代码：" + stockCode + "\n证券名称：" + nameText.getText()
                + "\n行权价格：" + price + "\n行权数量：" + count, () -> {
            RequestPacket packet = TradeManager.createRequest("12020");
            packet.params.put("1021", account[0]);
            packet.params.put("1019", account[1]);
            packet.params.put("1003", clientId == null ? "0" : clientId);
            packet.params.put("1036", stockCode);
            packet.params.put("1041", price);
            packet.params.put("1040", count);
            send(packet);
        });
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        // An answer without rows changes nothing; selectAccount runs first so that the 11110 query
        // below uses the account matching the answer's 1021.
        if (what == 11103 && answer.getRowCount() > 0) {
            selectAccount(answer.getString(0, "1021"));
            clientId = answer.getString(0, "1003");
            nameText.setText(answer.getString(0, "1037"));
            String price = answer.getString(0, "1181");
            // A last price that does not parse above zero, such as "0.00", gives way to 1178.
            priceEdit.setText(Functions.parseFloat(price) > 0 ? price : answer.getString(0, "1178"));
            String[] account = account();
            RequestPacket packet = TradeManager.createRequest("11110");
            packet.params.put("1021", account[0]);
            packet.params.put("1019", account[1]);
            packet.params.put("1003", clientId == null ? "0" : clientId);
            packet.params.put("1036", stockCode);
            // The price just put into priceEdit, so the query always uses the price the form
            // shows.
            packet.params.put("1041", priceEdit.getText().toString());
            packet.params.put("1026", "12");
            packet.params.put("1078", "0");
            packet.params.put("1247", "0");
            send(packet);
        } else if (what == 11111) {
            // An answer without rows empties the figure rather than leaving the previous code's.
            canText.setText(answer.getRowCount() == 0 ? "" : answer.getString(0, "1061"));
        } else if (what == 12021) {
            // The form is emptied whatever the answer says; showOrderAnswer then reports it.
            codeEdit.setText("");
            countEdit.setText("");
            clearFields();
            showOrderAnswer(answer);
        }
    }
}
