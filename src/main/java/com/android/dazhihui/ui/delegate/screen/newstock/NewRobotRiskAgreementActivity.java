/*
 * Shows a risk-disclosure text passed in the "content" extra. Tapping the confirm button sends
 * agreement request "18018". The reply is matched through the agreementRequest field. On success,
 * field "1208" is toasted, NewRobotTabActivity is opened and this screen closes. On a server
 * failure or a failed connection, a centred toast is shown and the screen stays open, so the
 * button can be tapped again.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 打新机器人风险揭示书
 */
public class NewRobotRiskAgreementActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    /**
     * 自定义标题栏控件
     */
    public DzhHeader header;

    /**
     * 风险提示内容控件
     */
    public TextView contentText;

    /**
     * 确认按钮
     */
    public Button confirmButton;

    /**
     * 风险提示内容
     */
    public String content;

    /**
     * 提交协议请求
     */
    public ValidationRequest agreementRequest;

    /**
     * Does nothing when not logged in. The activity is set as the request's listener, and the
     * request is kept in agreementRequest so handleResponse can recognise the reply by identity.
     */
    public static void requestAgreement(NewRobotRiskAgreementActivity activity) {

        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket mRequestPacket = TradeManager.createPacket("18018");
        DataPacket[] a = new DataPacket[]{new DataPacket(mRequestPacket.build())};
        activity.agreementRequest = new ValidationRequest(a);
        activity.agreementRequest.setListener(activity);
        activity.sendRequest(activity.agreementRequest, true);
    }

    @Override
    public boolean OnChildClick(View child) {

        // The tag must be an Integer. Tag 0 closes the screen, other tags do nothing, and the
        // method always returns false.
        if (((Integer) child.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace skin) {

        super.changeLookFace(skin);
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {

        // The title is fixed here and does not come from the intent.
        params.style = 40;
        params.title = "打新机器人服务协议";
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {

        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {

        super.handleResponse(request, response);
        if (request == agreementRequest) {

            ResponsePacket packet = (ResponsePacket) response;
            if (DataPacket.checkConnected(packet.message, this)) {
                RequestPacket res = RequestPacket.parse(packet.message.payload);
                if (res.isSuccess()) {
                    // The success toast shows field "1208" of row 0, then the tab screen opens and
                    // this screen finishes.
                    Toast toast = Toast.makeText(this, res.getString(0, "1208"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    startActivity(NewRobotTabActivity.class);
                    finish();
                } else {
                    Toast toast = Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                // Unlike the server-failure case, this branch shows a fixed text because there is
                // no parsed reply to read a message from.
                Toast toast = Toast.makeText(this, "　　连接失败，请重试。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

        super.init(savedInstanceState);

        setContentView(R.layout.riskagreement_layout);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Without the extra, content stays null, and the TextView then shows empty text.
            content = mBundle.getString("content");
        }

        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentText.setText(content);
        confirmButton = (Button) findViewById(R.id.btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                requestAgreement(NewRobotRiskAgreementActivity.this);
            }
        });
    }
}
