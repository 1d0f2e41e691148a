package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

/**
 * The open fund's 基金赎回 (281), 分红方式 (282), 基金转换 (283) and 份额明细 (285). The three orders are the app's order
 * on a fund held (its fund transfer page, FundTransferFragment, which it opens for the dividend method and the
 * conversion): the code is looked up (11916: the fund's name), and the order is 11904 with the code (1090), the shares
 * (1095) and the trade password (1093, 1092). The share details are the fund holdings (11906) in the trade
 * dictionary's columns, a row each.
 */
public class FundOperationScreen extends FormScreen {
    int subType;
    EditText codeEdit;
    TextView nameView;
    EditText sharesEdit;
    EditText passwordEdit;

    public FundOperationScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        codeEdit.setText("");
        sharesEdit.setText("");
        passwordEdit.setText("");
        refresh();
    }

    @Override
    protected void buildForm() {
        codeEdit = codeInput("基金代码", code -> {
            nameView.setText("");
            if (code != null) {
                send(FundSubscribeScreen.fundInfo(code));
            }
        });
        nameView = text("基金名称");
        sharesEdit = input("份额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        passwordEdit = password("交易密码");
        button("确定", v -> submit());
        list();
    }

    /** The share details show the list and ask for the holdings; the order pages show the form. */
    @Override
    public void refresh() {
        for (int i = 0; i < form.getChildCount(); i++) {
            form.getChildAt(i).setVisibility((form.getChildAt(i) == listView) == (subType == 285) ? View.VISIBLE : View.GONE);
        }
        if (subType == 285) {
            RequestPacket packet = TradeManager.createRequest("11906");
            packet.params.put("1206", "0");
            packet.params.put("1277", "100");
            send(packet);
        }
    }

    void submit() {
        if (codeEdit.length() != 6) {
            message("请输入完整代码");
        } else if (sharesEdit.getText().toString().trim().length() == 0) {
            message("请输入数量");
        } else if (passwordEdit.length() == 0) {
            message("请输入密码");
        } else {
            RequestPacket packet = TradeManager.createRequest("11904");
            packet.params.put("1090", codeEdit.getText().toString());
            packet.params.put("1095", sharesEdit.getText().toString());
            packet.params.put("1396", "1");
            packet.params.put("1515", "0");
            packet.params.put("1093", passwordEdit.getText().toString());
            packet.params.put("1092", passwordEdit.getText().toString());
            send(packet);
            passwordEdit.setText("");
        }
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
            }
        } else if (message.what == 11905) {
            showOrderAnswer(answer);
        } else if (message.what == 11907) {
            if (answer.isSuccess()) {
                showRows(answer, PriceFormat.getQueryFields("11907")[1]);
            } else {
                message(answer.getErrorMessage());
            }
        }
    }
}
