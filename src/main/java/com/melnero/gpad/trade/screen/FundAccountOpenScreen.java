package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

import java.util.Hashtable;

/**
 * 基金开户, sent as the app's fund account opening page sends it: the customer's details are asked for first (12052)
 * and fill the form; the opening is 11918 with those details sent back, the fund company (1115), what the form
 * holds (1182, 1185, 1290, 2002, 1025), 1293 = 0 a new account or 1 an existing one added, whose number goes in
 * 1114.
 */
public class FundAccountOpenScreen extends FundFormScreen {
    private EditText companyEdit;
    private CheckBox addBox;
    private EditText accountEdit;
    private EditText idCardEdit;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText idNumberEdit;
    private EditText emailEdit;
    /** The customer's details the 12052 answer gave, sent again with the opening. */
    private Hashtable<String, String> details;

    public FundAccountOpenScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected View createView() {
        newForm();
        companyEdit = addInput("基金公司代码");
        addBox = new CheckBox(activity);
        addBox.setText("添加");
        form.addView(addBox);
        accountEdit = addInput("基金账号");
        idCardEdit = addInput("证件号码");
        nameEdit = addInput("姓名");
        mobileEdit = addInput("手机号码");
        idNumberEdit = addInput("证件编号");
        emailEdit = addInput("电子邮箱");
        addButton("确定");
        return form;
    }

    @Override
    public void refresh() {
        send(TradeManager.createRequest("12052"));
    }

    @Override
    protected void submit() {
        String email = emailEdit.getText().toString().replaceAll(" ", "");
        if (email.length() > 0 && !TradeManager.isValidEmail(email)) {
            showMessage("邮箱格式填写不正确");
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11918");
        if (details != null) {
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
        packet.params.put("1114", addBox.isChecked() ? accountEdit.getText().toString() : "");
        send(packet);
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = (RequestPacket) message.obj;
        if (message.what == 12053) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                details = answer.rows[0];
                idCardEdit.setText(details.get("1182"));
                nameEdit.setText(details.get("1185"));
                mobileEdit.setText(details.get("1290"));
                idNumberEdit.setText(details.get("2002"));
                emailEdit.setText(details.get("1025"));
            }
        } else if (message.what == 11919) {
            showMessage(answer.isSuccess() ? "您已开户成功！" : answer.getErrorMessage());
        }
    }
}
