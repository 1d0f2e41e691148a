package com.android.dazhihui.ui.delegate.screen.zenvevel;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * An option order: opens ("postype" 0) or closes (1) a position in the contract typed in, at the
 * price and amount typed in, as the option warrant order does (request 12562; field 2286 says
 * open "" or close by the "type" extra: 0 buy "1", 1 sell "0", 2 covered "2").
 */
public class ZenveVelPosActivity extends DelegateBaseActivity {
    public int tradeType;
    public int posType;
    public EditText codeEdit;
    public EditText priceEdit;
    public EditText countEdit;
    public Button confirmButton;
    public ValidationRequest entrustRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tradeType = extras.getInt("type", 0);
            posType = extras.getInt("postype", 0);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(posType == 0 ? "开仓" : "平仓");
        root.addView(title);
        codeEdit = new EditText(this);
        codeEdit.setHint("合约代码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeEdit);
        priceEdit = new EditText(this);
        priceEdit.setHint("价格");
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(priceEdit);
        countEdit = new EditText(this);
        countEdit.setHint("数量");
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(countEdit);
        confirmButton = new Button(this);
        confirmButton.setText(posType == 0 ? "开仓" : "平仓");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(confirmButton);
        setContentView(root);
    }

    /** The close direction of the trade type; "" when opening. */
    public String getEntrustType() {
        if (posType != 1) {
            return "";
        }
        switch (tradeType) {
            case 0:
                return "1";
            case 1:
                return "0";
            case 2:
                return "2";
            default:
                return "";
        }
    }

    public void submit() {
        String code = codeEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String count = countEdit.getText().toString().trim();
        if (code.length() == 0 || price.length() == 0 || count.length() == 0) {
            promptTrade("请输入合约代码、价格和数量");
            return;
        }
        if (TradeManager.stockList == null || TradeManager.stockList.length == 0) {
            promptTrade("没有股东账号");
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12562");
        packet.params.put("1019", TradeManager.stockList[0][1]);
        packet.params.put("1021", TradeManager.stockList[0][0]);
        packet.params.put("2285", code);
        packet.params.put("1041", price);
        packet.params.put("1040", count);
        packet.params.put("2286", getEntrustType());
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != entrustRequest) {
            return;
        }
        DataPacket message = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(message, this)) {
            return;
        }
        RequestPacket result = RequestPacket.fromPayload(message.payload);
        if (!result.isSuccess()) {
            promptTrade(result.getErrorMessage());
            return;
        }
        promptTrade("委托已提交");
        priceEdit.setText("");
        countEdit.setText("");
    }
}
