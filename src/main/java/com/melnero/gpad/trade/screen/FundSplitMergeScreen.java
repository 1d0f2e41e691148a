package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/**
 * 基金合并 (321) and 基金拆分 (322), sent as the app's fund split/merge page sends them: the code is looked up (11102:
 * the fund's name and market), and the order is 22030 with the shareholder account of that market, the code (1036),
 * the shares (1040) and 1026 = 1 merge, 0 split.
 */
public class FundSplitMergeScreen extends FundFormScreen {
    private int subType;
    private EditText codeEdit;
    private EditText countEdit;
    private TextView nameView;
    private String accountType = "";

    public FundSplitMergeScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        codeEdit.setText("");
        countEdit.setText("");
    }

    @Override
    protected View createView() {
        newForm();
        codeEdit = addCodeInput();
        nameView = addText();
        countEdit = addInput("份额");
        addButton("确定");
        return form;
    }

    @Override
    protected void clearLookup() {
        nameView.setText("");
    }

    @Override
    protected void submit() {
        if (codeEdit.length() < 6 || countEdit.length() == 0) {
            showMessage("请选择基金并输入份额");
            return;
        }
        String[] account = shareholder(accountType);
        RequestPacket packet = TradeManager.createRequest("22030");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", codeEdit.getText().toString());
        packet.params.put("1040", countEdit.getText().toString());
        packet.params.put("1026", subType == 321 ? "1" : "0");
        send(packet);
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = (RequestPacket) message.obj;
        if (message.what == 11103) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                accountType = answer.getString(0, "1021");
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
