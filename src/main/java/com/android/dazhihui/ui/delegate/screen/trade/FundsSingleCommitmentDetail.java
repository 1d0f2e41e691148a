package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.trade.cancel.CommitmentClickListener;

/**
 * The commitment of a fund with one agreement: as FundsCommitmentDetail, but the agreement's text
 * shows under its title at once (so it counts as read). With "isneedsign" false it is only shown:
 * no agree box and no sign buttons.
 */
public class FundsSingleCommitmentDetail extends FundsCommitmentDetail {
    public boolean needSign = true;
    // the agreement's sign under the names its confirm (CommitmentClickListener) reads: the box, whether it must be
    // ticked, the mark (12376: an account permission, 12380 signs it) and the 12380 fields the screen was handed
    public CheckBox agreementCheckBox;
    public boolean needAgreement;
    public int commitType;
    public String businessType;
    public String stockCode;
    public String stockName;
    public String entrustAmount;
    public String shareholderCode;
    public ValidationRequest commitRequest;
    /** The round (1396) the commitment goes with; a resend asked by the answer counts it up (RefreshDialogListener). */
    public int requestCount = 1;
    /** 1 once a flag prompt of the commitment was confirmed. */
    public int agreementState;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            needSign = bundle.getBoolean("isneedsign", true);
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                TextView contentView = new TextView(this);
                contentView.setTextSize(14);
                contentView.setText(items.get(i).content);
                bookFrame.addView(contentView);
                checkedStates[i] = true;
            }
        }
        agreementCheckBox = agreeCheckBox;
        needAgreement = needSign;
        commitType = markType;
        businessType = tradeCode;
        stockCode = protocolId;
        stockName = callArg;
        entrustAmount = accountType;
        shareholderCode = accountId;
        confirmButton.setOnClickListener(new CommitmentClickListener(this));
        if (!needSign) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            agreeCheckBox.setVisibility(View.GONE);
        }
    }

    /** The commitment (12386) in the round requestCount says. */
    public static void sendCommit(FundsSingleCommitmentDetail detail) {
        detail.operateType = detail.requestCount;
        detail.sendCommitmentRequest();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request == commitRequest) {
            electricRequest = commitRequest; // the 12380 sign: answered as the list screen's
        }
        super.handleResponse(request, response);
    }
}
