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
 * Locks ("证券锁定", the "category" extra) or unlocks ("证券解锁") covered securities of the option
 * account: the stock code and the amount go out as request 12582 (operation 1 lock, 2 unlock).
 */
public class ZenveVelLockActivity extends DelegateBaseActivity {
    public static final String LOCK = "证券锁定";

    public String category;
    public EditText codeEdit;
    public EditText countEdit;
    public Button confirmButton;
    public ValidationRequest lockRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        category = extras != null && extras.getString("category") != null ? extras.getString("category") : LOCK;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(category);
        root.addView(title);
        codeEdit = new EditText(this);
        codeEdit.setHint("证券代码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeEdit);
        countEdit = new EditText(this);
        countEdit.setHint(LOCK.equals(category) ? "锁定数量" : "解锁数量");
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(countEdit);
        confirmButton = new Button(this);
        confirmButton.setText(category);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(confirmButton);
        setContentView(root);
    }

    /** "1" to lock, "2" to unlock. */
    public String getOperationType() {
        return LOCK.equals(category) ? "1" : "2";
    }

    public void submit() {
        String code = codeEdit.getText().toString().trim();
        String count = countEdit.getText().toString().trim();
        if (code.length() == 0 || count.length() == 0) {
            promptTrade("请输入证券代码和数量");
            return;
        }
        if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
            promptTrade("没有股东账号");
            return;
        }
        RequestPacket packet = TradeManager.buildRequest("12582");
        packet.params.put("1026", getOperationType());
        packet.params.put("1021", TradeManager.accounts[0][0]);
        packet.params.put("1019", TradeManager.accounts[0][1]);
        packet.params.put("2287", code);
        packet.params.put("1040", count);
        lockRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(lockRequest);
        sendRequest(lockRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != lockRequest) {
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
        promptTrade(category + "委托已提交");
        codeEdit.setText("");
        countEdit.setText("");
    }
}
