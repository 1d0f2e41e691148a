/*
 * A structured fund merge or split form. A six-digit code asks 11102, and its answer (11103) shows
 * the name and selects the account of the fund's market. submit sends 22030 with the selected
 * account, and 22031 clears the shares on success and shows the contract number or the error.
 */
package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/**
 * 基金合并 (321) and 基金拆分 (322), sent as the app's fund split/merge page (StructuredFundSplitOrMerge) sends them: the
 * code is looked up (11102: the fund's name and the account of its market), and the order is 22030 with that account,
 * the code (1036), the shares (1040) and 1026 = 1 merge, 0 split.
 */
public class FundSplitMergeScreen extends FormScreen {
    int subType;
    EditText codeEdit;
    TextView nameView;
    EditText countEdit;

    public FundSplitMergeScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        // Clearing the code runs its listener, which also clears the name.
        codeEdit.setText("");
        countEdit.setText("");
    }

    @Override
    protected void buildForm() {
        accounts();
        codeEdit = codeInput("基金代码", code -> {
            // The name is cleared on every edit, so a name shown always belongs to the code now
            // typed.
            nameView.setText("");
            if (code != null) {
                RequestPacket packet = TradeManager.createRequest("11102");
                packet.params.put("1003", "0");
                packet.params.put("1036", code);
                send(packet);
            }
        });
        nameView = text("基金名称");
        countEdit = input("份额", InputType.TYPE_CLASS_NUMBER);
        button("确定", v -> submit());
    }

    void submit() {
        // Only lengths are checked here; the account sent is the spinner's current choice, which a
        // lookup answer may have moved.
        if (codeEdit.length() < 6 || countEdit.length() == 0) {
            message("请选择基金并输入份额");
            return;
        }
        String[] account = account();
        RequestPacket packet = TradeManager.createRequest("22030");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", codeEdit.getText().toString());
        packet.params.put("1040", countEdit.getText().toString());
        // For example, 321 sends 1 (merge), while 322 or any other type sends 0 (split).
        packet.params.put("1026", subType == 321 ? "1" : "0");
        send(packet);
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = answer(message);
        // Messages without an answer packet are ignored.
        if (answer == null) {
            return;
        }
        if (message.what == 11103) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                selectAccount(answer.getString(0, "1021"));
                nameView.setText(answer.getString(0, "1037"));
            }
        } else if (message.what == 22031) {
            if (answer.isSuccess()) {
                countEdit.setText("");
            }
            showOrderAnswer(answer);
        }
    }
}
