/*
 * Changes one of three secrets, chosen by type, through one form. submit checks the three boxes in
 * order and shows the first problem found, or sends the old and new values. The answer empties the
 * boxes and shows the server's words or error. setType switches which secret the title names and
 * empties the boxes.
 */
package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/**
 * Changes the trade password (356), the funds password (303) or the auth code (325), as the app's password change
 * (PasswordChangeClickListener) does: old, new and confirm checked in its order, then 13070 with the old (1324) and
 * the new (1208); the answer's message is shown and the three boxes emptied.
 */
public class PasswordScreen extends FormScreen {
    /**
     * 303 and 325 pick the funds password and auth code names; any other value shows the trade
     * password.
     */
    int type;
    TextView titleView;
    EditText oldInput;
    EditText newInput;
    EditText confirmInput;

    public PasswordScreen(LinearLayout container, TradeBaseActivity activity, int type) {
        super(container, activity);
        this.type = type;
    }

    private String name() {
        return type == 303 ? "资金密码" : type == 325 ? "认证口令" : "交易密码";
    }

    @Override
    protected void buildForm() {
        titleView = new TextView(activity);
        titleView.setText("修改" + name());
        form.addView(titleView);
        oldInput = password("旧的密码");
        newInput = password("新的密码");
        confirmInput = password("确认密码");
        button("确定", v -> submit());
    }

    /**
     * Relies on buildForm having created the title and the boxes; otherwise setText throws
     * NullPointerException.
     */
    public void setType(int type) {
        this.type = type;
        titleView.setText("修改" + name());
        oldInput.setText("");
        newInput.setText("");
        confirmInput.setText("");
    }

    private void submit() {
        String oldPassword = oldInput.getText().toString();
        String newPassword = newInput.getText().toString();
        // The checks run in order, so only the first failure is shown: an empty old box hides a
        // mismatch between the new and confirm boxes.
        if (oldPassword.length() == 0) {
            message("  没有填写“旧的密码”！");
        } else if (newPassword.length() == 0) {
            message("  没有填写“新的密码”！");
        } else if (confirmInput.length() == 0) {
            message("  没有填写“确认密码”！");
        } else if (!newPassword.equals(confirmInput.getText().toString())) {
            message("  “确认密码”与“新的密码”填写不一致！");
        } else if (newPassword.equals(oldPassword)) {
            message("  “旧的密码”与“新的密码”一致！");
        } else {
            RequestPacket packet = TradeManager.createRequest("13070");
            packet.params.put("1324", oldPassword);
            packet.params.put("1208", newPassword);
            send(packet);
        }
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        // Other answers are ignored. For this one the boxes are emptied whether it succeeded or
        // not.
        if (what != 13071) {
            return;
        }
        oldInput.setText("");
        newInput.setText("");
        confirmInput.setText("");
        message(answer.isSuccess() ? answer.getString(0, "1208") : answer.getErrorMessage());
    }
}
