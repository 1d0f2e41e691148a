package com.melnero.gpad.trade.screen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.util.DialogUtil;

/**
 * What the fund pages of the pad trade frame share: a column of inputs (their hints say what goes in them) and
 * texts over a button, a fund code that is looked up once it has six characters, and an order's answer shown as a
 * message (its contract number, or the error the server gave).
 */
abstract class FundFormScreen extends TradeScreen {
    protected LinearLayout form;

    FundFormScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    protected LinearLayout newForm() {
        form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        return form;
    }

    protected EditText addInput(String hint) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setSingleLine(true);
        form.addView(input);
        return input;
    }

    protected TextView addText() {
        TextView text = new TextView(activity);
        form.addView(text);
        return text;
    }

    /** The button that sends what the form holds (submit). */
    protected Button addButton(String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        form.addView(button);
        return button;
    }

    protected void submit() {
    }

    /** A code input whose six-character code is looked up (lookUp); a shorter one clears what the last lookup showed. */
    protected EditText addCodeInput() {
        EditText input = addInput("基金代码");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    lookUp(s.toString());
                } else {
                    clearLookup();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return input;
    }

    /** Looks the code up as the app's exchange-fund pages do (11102); its answer (11103) gives the name (1037) and market (1021). */
    protected void lookUp(String code) {
        RequestPacket packet = TradeManager.createRequest("11102");
        packet.params.put("1003", "0");
        packet.params.put("1036", code);
        send(packet);
    }

    /** Looks an open fund up as the app's fund pages do (11916); its answer (11917) gives the name (1091). */
    protected void askFund(String code) {
        RequestPacket packet = TradeManager.createRequest("11916");
        packet.params.put("1090", code);
        packet.params.put("1206", "0");
        packet.params.put("1277", "1");
        send(packet);
    }

    protected void clearLookup() {
    }

    /** The shareholder account of the market type (1021) a code lookup gave, else the first one: its type and number. */
    protected static String[] shareholder(String type) {
        if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
            return new String[]{"", ""};
        }
        for (String[] account : TradeManager.accounts) {
            if (account[0].equals(type)) {
                return account;
            }
        }
        return TradeManager.accounts[0];
    }

    protected void showMessage(String message) {
        DialogUtil.showMessage(message, activity);
    }

    /** An order's answer: its contract number (1042), or the server's error. */
    protected void showOrderAnswer(RequestPacket answer) {
        if (answer.isSuccess()) {
            String contract = answer.getString(0, "1042");
            showMessage("委托请求提交成功。合同号为：" + (contract == null ? "" : contract));
        } else {
            showMessage(answer.getErrorMessage());
        }
    }
}
