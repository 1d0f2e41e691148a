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
 * 场内基金: the exchange-traded fund's redemption (284), subscription (293) and purchase (294), sent as the app's
 * exchange-fund entrust page sends them: the code is looked up (11102: the fund's name and market), then what can
 * be dealt (12124, business 75 redemption, 73 subscription, 74 purchase); the order is 12896 with 1026 = 3
 * redemption, 1 subscription, 2 purchase, the code in 1036 and the amount or shares in 1040.
 */
public class FloorFundScreen extends FundFormScreen {
    private int subType;
    private EditText codeEdit;
    private EditText amountEdit;
    private TextView nameView;
    private TextView limitView;
    /** The market type (1021) of the fund looked up. */
    private String accountType = "";

    public FloorFundScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        codeEdit.setText("");
        amountEdit.setHint(byType("赎回份额", "认购金额", "申购金额"));
    }

    /** The one of the three that goes with the page: redemption, subscription, purchase. */
    private String byType(String redemption, String subscription, String purchase) {
        return subType == 284 ? redemption : subType == 293 ? subscription : purchase;
    }

    @Override
    protected View createView() {
        newForm();
        codeEdit = addCodeInput();
        nameView = addText();
        limitView = addText();
        amountEdit = addInput(byType("赎回份额", "认购金额", "申购金额"));
        addButton("确定");
        return form;
    }

    @Override
    protected void clearLookup() {
        nameView.setText("");
        limitView.setText("");
        amountEdit.setText("");
    }

    @Override
    protected void submit() {
        if (codeEdit.length() < 6) {
            showMessage("请输入完整代码");
            return;
        }
        if (amountEdit.length() == 0) {
            showMessage(subType == 284 ? "请输入份额" : "请输入金额");
            return;
        }
        String[] account = shareholder(accountType);
        RequestPacket packet = TradeManager.createRequest("12896");
        packet.params.put("1026", byType("3", "1", "2"));
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", codeEdit.getText().toString());
        packet.params.put("1040", amountEdit.getText().toString());
        packet.params.put("1041", "");
        packet.params.put("2315", "");
        send(packet);
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = (RequestPacket) message.obj;
        switch (message.what) {
            case 11103:
                if (answer.isSuccess() && answer.getRowCount() > 0) {
                    accountType = answer.getString(0, "1021");
                    nameView.setText(answer.getString(0, "1037"));
                    String[] account = shareholder(accountType);
                    RequestPacket packet = TradeManager.createRequest("12124");
                    packet.params.put("1026", byType("75", "73", "74"));
                    packet.params.put("1021", account[0]);
                    packet.params.put("1019", account[1]);
                    packet.params.put("1036", codeEdit.getText().toString());
                    packet.params.put("1041", "");
                    packet.params.put("1221", "");
                    packet.params.put("1028", "");
                    send(packet);
                }
                break;
            case 12125:
                if (answer.isSuccess() && answer.getRowCount() > 0) {
                    limitView.setText(answer.getString(0, "1462"));
                }
                break;
            case 12897:
                showOrderAnswer(answer);
                break;
            default:
                break;
        }
    }
}
