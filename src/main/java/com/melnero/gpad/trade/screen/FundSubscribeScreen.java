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
 * 基金认购 (279) and 基金申购 (280) of an open fund, sent as the app's fund entrust page (FundEntrustNew) sends them: the
 * code is looked up (11916: the fund's name and net value), then the available funds (11104); the order is 11900 with
 * 1088 = 0 subscription, 1 purchase, the code (1090) and the amount (1093).
 */
public class FundSubscribeScreen extends FormScreen {
    int subType;
    EditText codeEdit;
    TextView nameView;
    TextView netValueView;
    TextView fundsView;
    EditText amountEdit;

    public FundSubscribeScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        codeEdit.setText("");
        amountEdit.setText("");
        relabel(amountEdit, subType == 279 ? "认购金额" : "申购金额");
    }

    /** Fills the fund code, which looks the fund up; null leaves the code as it is. */
    public void setFundCode(String code) {
        if (code != null) {
            codeEdit.setText(code);
        }
    }

    /** The fund's lookup as the app's fund pages ask it (11916); its answer gives the name (1091) and net value (1094). */
    static RequestPacket fundInfo(String code) {
        RequestPacket packet = TradeManager.createRequest("11916");
        packet.params.put("1090", code);
        packet.params.put("1206", "0");
        packet.params.put("1277", "1");
        return packet;
    }

    @Override
    protected void buildForm() {
        codeEdit = codeInput("基金代码", code -> {
            nameView.setText("");
            netValueView.setText("");
            if (code != null) {
                send(FundSubscribeScreen.fundInfo(code));
            }
        });
        nameView = text("基金名称");
        netValueView = text("基金净值");
        fundsView = text("可用资金");
        amountEdit = input(subType == 279 ? "认购金额" : "申购金额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        button("确定", v -> submit());
    }

    void submit() {
        if (codeEdit.length() == 0 || amountEdit.length() == 0) {
            message("　　基金代码和" + (subType == 279 ? "认购" : "申购") + "金额都必须填写。");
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
        RequestPacket answer = answer(message);
        if (answer == null) {
            return;
        }
        if (message.what == 11917) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                nameView.setText(answer.getString(0, "1091"));
                netValueView.setText(answer.getString(0, "1094"));
            }
            // the available funds are asked for after every fund lookup, found or not
            RequestPacket packet = TradeManager.createRequest("11104");
            packet.params.put("1028", "0");
            packet.params.put("1234", "0");
            send(packet);
        } else if (message.what == 11105) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                // the row of the fund account (1415 = 1), else the first
                int row = 0;
                for (int i = answer.getRowCount() - 1; i >= 0; i--) {
                    if ("1".equals(answer.getString(i, "1415"))) {
                        row = i;
                    }
                }
                fundsView.setText(answer.getString(row, "1078"));
            }
        } else if (message.what == 11901) {
            showOrderAnswer(answer);
        }
    }
}
