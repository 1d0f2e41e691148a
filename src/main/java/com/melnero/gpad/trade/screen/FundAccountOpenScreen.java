/*
 * A fund account opening form. refresh asks 12052 for the customer's details, and its answer
 * (12053) fills five boxes and is kept whole. submit sends 11918 built from those kept details
 * overlaid with the boxes' contents, and 11919 shows success or the error. If no 12053 answer has
 * come first, the opening carries only what the form holds.
 */
package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

import java.util.Hashtable;

/**
 * 基金开户, sent as the app's fund account opening page (FundOpenFormNew) sends it: the customer's details are asked for
 * first (12052) and fill the form; the opening is 11918 with those details sent back, the fund company (1115), what
 * the form holds (1182, 1185, 1290, 2002, 1025), and 1293 = 0 a new account or 1 an existing one added, whose number
 * goes in 1114.
 */
public class FundAccountOpenScreen extends FormScreen {
    EditText companyEdit;
    /**
     * Checked means an existing fund account is added, and only then is accountEdit's number sent.
     */
    CheckBox addBox;
    EditText accountEdit;
    EditText idCardEdit;
    EditText nameEdit;
    EditText mobileEdit;
    EditText idNumberEdit;
    EditText emailEdit;
    /** The customer's details the 12052 answer gave, sent again with the opening. */
    Hashtable<String, String> details;

    public FundAccountOpenScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected void buildForm() {
        companyEdit = input("基金公司代码");
        addBox = new CheckBox(activity);
        addBox.setText("添加");
        form.addView(addBox);
        accountEdit = input("基金账号");
        idCardEdit = input("证件号码");
        nameEdit = input("姓名");
        mobileEdit = input("手机号码");
        idNumberEdit = input("证件编号");
        emailEdit = input("电子邮箱");
        button("确定", v -> submit());
    }

    @Override
    public void refresh() {
        send(TradeManager.createRequest("12052"));
    }

    void submit() {
        // Spaces are removed before the check and before sending; an empty address is not checked.
        String email = emailEdit.getText().toString().replaceAll(" ", "");
        if (email.length() > 0 && !TradeManager.isValidEmail(email)) {
            message("邮箱格式填写不正确");
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11918");
        if (details != null) {
            // These are copied first so that the form's values below replace the same keys; for
            // example, an edited name overrides the 1185 that 12053 gave.
            packet.params.putAll(details);
        }
        packet.params.put("1184", "");
        packet.params.put("1115", companyEdit.getText().toString());
        packet.params.put("1031", "");
        packet.params.put("1182", idCardEdit.getText().toString());
        packet.params.put("1185", nameEdit.getText().toString());
        packet.params.put("1290", mobileEdit.getText().toString());
        packet.params.put("2002", idNumberEdit.getText().toString());
        packet.params.put("1025", email);
        packet.params.put("1293", addBox.isChecked() ? "1" : "0");
        // When the box is unchecked, 1114 is sent empty even if a number was typed.
        packet.params.put("1114", addBox.isChecked() ? accountEdit.getText().toString() : "");
        send(packet);
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = answer(message);
        // A message with no answer packet, such as a timeout, is ignored.
        if (answer == null) {
            return;
        }
        if (message.what == 12053) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                // Only the first row is kept, and a later 12053 answer replaces it.
                details = answer.rows[0];
                idCardEdit.setText(details.get("1182"));
                nameEdit.setText(details.get("1185"));
                mobileEdit.setText(details.get("1290"));
                idNumberEdit.setText(details.get("2002"));
                emailEdit.setText(details.get("1025"));
            }
        } else if (message.what == 11919) {
            // Success only shows the message; the form keeps what it holds.
            message(answer.isSuccess() ? "您已开户成功！" : answer.getErrorMessage());
        }
    }
}
