/*
 * Shows an agreement text passed in the launching intent and, once the request held in prq gets a
 * successful reply, opens a non-cancellable dialog. Confirming the dialog sets the shared
 * agreement flag, starts one of four screens chosen by screenId and closes this activity. Header
 * setup goes through createTitleObj and getTitle, and theme changes are applied to the same
 * header.
 */
package com.android.dazhihui.ui.delegate.newtrade.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.net.protocol.ParsedMessage;
import app.net.protocol.ProtocolRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.ui.theme.LookFace;
import app.trade.packet.DataBuffer;
import app.trade.packet.RequestPacket;
import app.trade.packet2.Packet;
import app.trade.packet2.ParamBuilder;
import app.trade.agreement.AgreementClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.AccountDiagnosisMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.PortfolioScreen;
import com.android.dazhihui.ui.delegate.newtrade.riskcontrol.RiskControlScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

public class AgreementScreen extends NewTradeBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Read from the intent extras in init. Without extras, or without the key, it stays 0, so
     * confirming would open CaptialAnalMainScreen.
     */
    public int screenId;
    public Button button;
    public TextView textView;
    public DzhHeader mHeader;
    /**
     * Only a response whose request is this exact object, compared by reference, leads to the
     * dialog.
     */
    public ProtocolRequest prq = null;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.captial_agreement_layout);
        mHeader = (DzhHeader) findViewById(R.id.main_header);
        textView = findViewById(R.id.tv_content);
        button = findViewById(R.id.btn);
        // The button's click handling is handed to an AgreementClickListener built with this
        // activity.
        button.setOnClickListener(new AgreementClickListener(this));
        mHeader.setListeners(this, this);
        String agreementStr = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            screenId = bundle.getInt("screenId");
            agreementStr = bundle.getString("agreementStr");
        }
        // getString gives null when the key is absent, so null is shown as an empty text.
        textView.setText(agreementStr == null ? "" : agreementStr);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        Packet inPacket = ((ParsedMessage) response).packet;
        // A false result ends handling here, before the body is decoded or parsed.
        if (!Packet.notifyIfDisconnected(inPacket, this)) {
            return;
        }
        DataBuffer.decodeGbk(inPacket.body);
        RequestPacket packet = RequestPacket.parseBody(inPacket.body);
        if (request == this.prq) {
            // On failure the server's error message is shown as a toast and no dialog appears.
            if (!packet.isSuccess()) {
                showShortToast(packet.getErrorMessage());
                return;
            }
            BaseDialog dialog = new BaseDialog();
            dialog.title = "提示";
            dialog.titleVisible = true;
            String tips = "";
            // Without a table the dialog opens with empty content.
            if (packet.table != null) {
                tips = RequestPacket.getValue(packet.table, "1208");
            }
            dialog.content = tips;
            BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Set before navigating, so code that reads this shared static value sees the
                    // agreement as accepted.
                    ParamBuilder.agreementState = "1";
                    // For example, screenId 2 starts RiskControlScreen. Any value outside 0 to 3
                    // starts nothing, but this screen still finishes.
                    switch (screenId) {
                        case 0:
                            CommonHelper.startActivityOfClass(CaptialAnalMainScreen.class);
                            break;
                        case 1:
                            CommonHelper.startActivityOfClass(AccountDiagnosisMainScreen.class);
                            break;
                        case 2:
                            CommonHelper.startActivityOfClass(RiskControlScreen.class);
                            break;
                        case 3:
                            CommonHelper.startActivityOfClass(PortfolioScreen.class);
                            break;
                        default:
                            break;
                    }
                    finish();
                }
            };

            dialog.confirmText = "确定";
            dialog.confirmVisible = true;
            dialog.confirmListener = dialogListener;
            // Since the dialog cannot be cancelled, the confirm button is the only way to close
            // it.
            dialog.setCancelable(false);
            dialog.showSafely(this);
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
    }

    // get the header
    @Override
    public void getTitle(DzhHeader header) {
        // Replaces the header found in init with the one the header component hands back.
        this.mHeader = header;
    }

    @Override
    public boolean OnChildClick(View child) {
        // A tag of 0 closes the screen. Other tags do nothing, yet the click is still reported as
        // handled.
        switch ((Integer) child.getTag()) {
            case 0:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams param) {
        // Asks for header type 40 with this fixed title and makes this activity the header's click
        // listener.
        param.type = 40;
        param.title = "账户分析用户服务协议";
        param.listener = this;
    }


    @Override
    public void changeLookFace(LookFace look) {
        // A null look is ignored. Only ordinals 0 and 1 restyle the header, and only once mHeader
        // has been set.
        if (look == null) {
            return;
        }
        switch (look.ordinal()) {
            case 0:
            case 1:
                if (mHeader != null) {
                    mHeader.lookFace = look;
                    mHeader.applyLook();
                }
                break;
        }
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        super.netException(request, ex);
    }
}
