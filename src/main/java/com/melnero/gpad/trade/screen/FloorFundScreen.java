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
 * 场内基金: the exchange-traded fund's redemption (284), subscription (293) and purchase (294), sent as the app's
 * exchange-fund entrust page (FundEntrustFragment) sends them: the code is looked up (11102: the fund's name and the
 * account of its market), then what can be dealt (12124, business 75 redemption, 73 subscription, 74 purchase); the
 * order is 12896 with 1026 = 3 redemption, 1 subscription, 2 purchase, the code in 1036 and the amount or shares in
 * 1040.
 */
public class FloorFundScreen extends FormScreen {
    int subType;
    EditText codeEdit;
    TextView nameView;
    TextView limitView;
    EditText amountEdit;

    public FloorFundScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        codeEdit.setText("");
        relabel(amountEdit, byType("赎回份额", "认购金额", "申购金额"));
    }

    /** The one of the three that goes with the page: redemption, subscription, purchase. */
    String byType(String redemption, String subscription, String purchase) {
        return subType == 284 ? redemption : subType == 293 ? subscription : purchase;
    }

    @Override
    protected void buildForm() {
        accounts();
        codeEdit = codeInput("基金代码", code -> {
            if (code != null) {
                RequestPacket packet = TradeManager.createRequest("11102");
                packet.params.put("1003", "0");
                packet.params.put("1036", code);
                send(packet);
            } else {
                nameView.setText("");
                limitView.setText("");
                amountEdit.setText("");
            }
        });
        nameView = text("基金名称");
        limitView = text("可用数量");
        amountEdit = input(byType("赎回份额", "认购金额", "申购金额"), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        button("确定", v -> submit());
    }

    void submit() {
        if (codeEdit.length() < 6) {
            message("请输入完整代码");
            return;
        }
        if (amountEdit.length() == 0) {
            message(subType == 284 ? "请输入份额" : "请输入金额");
            return;
        }
        send(order("12896", byType("3", "1", "2")));
    }

    /** A request of the page's fund, business and account; the order also carries the amount. */
    RequestPacket order(String function, String business) {
        String[] account = account();
        RequestPacket packet = TradeManager.createRequest(function);
        packet.params.put("1026", business);
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", codeEdit.getText().toString());
        packet.params.put("1041", "");
        if (function.equals("12896")) {
            packet.params.put("1040", amountEdit.getText().toString());
            packet.params.put("2315", "");
        } else {
            packet.params.put("1221", "");
            packet.params.put("1028", "");
        }
        return packet;
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = answer(message);
        if (answer == null) {
            return;
        }
        if (message.what == 11103) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                selectAccount(answer.getString(0, "1021"));
                nameView.setText(answer.getString(0, "1037"));
                send(order("12124", byType("75", "73", "74")));
            }
        } else if (message.what == 12125) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                limitView.setText(answer.getString(0, "1462"));
            }
        } else if (message.what == 12897) {
            showOrderAnswer(answer);
        }
    }
}
