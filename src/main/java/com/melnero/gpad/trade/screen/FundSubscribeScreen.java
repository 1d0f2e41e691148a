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
 * 基金认购 (279) and 基金申购 (280) of an open fund, sent as the app's fund entrust page sends them: the code is looked
 * up (11916: the fund's name and net value), then the available funds (11104); the order is 11900 with 1088 = 0
 * subscription, 1 purchase, the code (1090) and the amount (1093).
 */
public class FundSubscribeScreen extends FundFormScreen {
    private int subType;
    private EditText codeEdit;
    private EditText amountEdit;
    private TextView nameView;
    private TextView netValueView;
    private TextView fundsView;

    public FundSubscribeScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        codeEdit.setText("");
        amountEdit.setText("");
        amountEdit.setHint(subType == 279 ? "认购金额" : "申购金额");
    }

    /** Fills the fund code, which looks the fund up; null leaves the code as it is. */
    public void setFundCode(String code) {
        if (code != null) {
            codeEdit.setText(code);
        }
    }

    @Override
    protected View createView() {
        newForm();
        codeEdit = addCodeInput();
        nameView = addText();
        netValueView = addText();
        fundsView = addText();
        amountEdit = addInput(subType == 279 ? "认购金额" : "申购金额");
        addButton("确定");
        return form;
    }

    @Override
    protected void lookUp(String code) {
        askFund(code);
    }

    @Override
    protected void clearLookup() {
        nameView.setText("");
        netValueView.setText("");
    }

    @Override
    protected void submit() {
        if (codeEdit.length() == 0 || amountEdit.length() == 0) {
            showMessage("　　基金代码和" + (subType == 279 ? "认购" : "申购") + "金额都必须填写。");
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11900");
        packet.params.put("1088", subType == 279 ? "0" : "1");
        packet.params.put("1090", codeEdit.getText().toString());
        packet.params.put("1093", amountEdit.getText().toString());
        packet.params.put("1396", "1");
        packet.params.put("1515", "0");
        packet.params.put("1092", "");
        packet.params.put("1097", "");
        send(packet);
        codeEdit.setText("");
        amountEdit.setText("");
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = (RequestPacket) message.obj;
        switch (message.what) {
            case 11917:
                if (answer.isSuccess() && answer.getRowCount() > 0) {
                    nameView.setText(answer.getString(0, "1091"));
                    netValueView.setText(answer.getString(0, "1094"));
                }
                // the available funds are asked for after every fund lookup, found or not
                RequestPacket packet = TradeManager.createRequest("11104");
                packet.params.put("1028", "0");
                packet.params.put("1234", "0");
                send(packet);
                break;
            case 11105:
                if (answer.isSuccess() && answer.getRowCount() > 0) {
                    // the row of the fund account (1415 = 1), else the first
                    int row = 0;
                    for (int i = 0; i < answer.getRowCount(); i++) {
                        if ("1".equals(answer.getString(i, "1415"))) {
                            row = i;
                            break;
                        }
                    }
                    fundsView.setText(answer.getString(row, "1078"));
                }
                break;
            case 11901:
                showOrderAnswer(answer);
                break;
            default:
                break;
        }
    }
}
