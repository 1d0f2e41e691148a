/*
 * Shows an account's risk-tolerance and suitability details that the trade server returns, using
 * the "12282" query. init binds the views, reads the optional "category" extra, wires the header
 * and button listeners and sends the first query; onResume sends it again. handleResponse accepts
 * only the reply to the request held in validationRequest and reads its first record. It fills the
 * rows, the RiskLevelView and the tips, and sets isPassed, rule1–rule3, dqDate and markText on
 * this activity, which is passed to the click listeners. Many steps branch on
 * AppConfig.getAppId(), so each app build shows a different set of rows.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.client.core.ui.delegate.screen.appropriateness.QueryClickListener;
import app.client.core.ui.delegate.screen.appropriateness.QrsClickListener;
import app.client.core.ui.delegate.screen.appropriateness.TipClickListener;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

public class RiskAbilityQuery extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public TextView testDateText, dqDateNameText, dqDateText, dqFlagText, investSignText,
            investTermText, investKindText, avaMaxLossText, riskControlText,
            investmentExpertText, topTipText, riskTipText, bottomTipText, riskNumText;
    public RiskLevelView riskLevelView;
    public DzhHeader header;
    public LinearLayout investTermLayout, investKindLayout, avaMaxLossLayout, expectedReturnLayout,
            investmentExpertLayout, riskControlLayout, riskNumLayout;
    public TextView expectedReturnText;
    public Button queryButton;
    /**
     * Holds the most recent query. handleResponse compares against it by identity, so a reply to
     * any earlier or other request is ignored.
     */
    public ValidationRequest validationRequest = null;
    /**
     * Defaults to 2 when the launching intent has no "category" extra. It chooses both the header
     * title and the parameters that requestRiskAbility sends.
     */
    public int category = 2;//7 为OTC投资者适当性信息
    /**
     * Stays false until a successful reply is handled; handleResponse recomputes it on every
     * reply.
     */
    public boolean isPassed = false;
    /**
     * rule1–rule3 are never null after a reply, because they are read with an empty default.
     * dqDate can be null. markText is set only on the 8650 path when the 6234 flag is "1".
     */
    public String rule1,rule2,rule3,dqDate,markText;
    public Button qrsButton;

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams mTitle) {
        // Category 7 gets a fixed OTC title; every other category uses the string resource.
        if (category == 7) {
            mTitle.title = "OTC投资者适当性信息";
        } else {
            mTitle.title = getString(R.string.TradeAppropriatenessMenu_FXXXCX);
        }
        mTitle.height = 40;
        mTitle.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The clicked view's tag must be an Integer, since unboxing a missing tag would throw.
        // Only tag 0 (closing the screen) is handled, and the method returns false in every case.
        int position = (Integer) v.getTag();
        switch (position) {
            case 0:
                finish();
                break;
        }

        return false;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        if (response == null) {
            return;
        }
        // Replies to other requests are left to the superclass call above.
        if (requestable == validationRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket result = RequestPacket.parse(message.payload);
                // On a failed reply or one with no rows, a centered toast shows the server's error
                // text and no field or view is changed.
                if (!result.isSuccess() || result.getCount() == 0) {
                    Toast erTip = Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT);
                    erTip.setGravity(Gravity.CENTER, 0, 0);
                    erTip.show();
                    return;
                }
                String riskDegree = Functions.nonNull(result.getString(0, "1580")).trim();
                String riskLevel = result.getString(0, "1336");
                riskLevel = riskLevel == null ? "" : riskLevel;// 风险等级
                // Published to the static TradeManager.riskLevel before any display logic, so it
                // keeps the server value even when the local copy is cleared later for app 8684.
                TradeManager.riskLevel = riskLevel;
                String cptDate = result.getString(0, "1337");// 风险测评到期日
                String introTime = result.getString(0, "1351");// 测评时间
                String investTermStr = result.getString(0, "6079");
                String investKindStr = result.getString(0, "6080");
                String bjmtFlag = result.getString(0, "6085");
                String avaMaxLoss = result.getString(0, "6217");
                String expectedReturn = result.getString(0, "6222");
                String markValue = result.getString(0, "6227");
                String scaleLevel = result.getString(0, "6228");
                String scoreValue = result.getString(0, "1393");
                String investmentExpertFlag = result.getString(0, "6233");
                String investmentExpertTextFlag = result.getString(0, "6234");
                String warnLine = result.getString(0, "1208");
                String riskNum = result.getString(0, "2451");
                // getStringOr falls back to "", so the length checks that decide the qrs button
                // cannot meet null.
                rule1 = result.getStringOr(0, "6219", "");
                rule2 = result.getStringOr(0, "6220", "");
                rule3 = result.getStringOr(0, "6224", "");
                dqDate = result.getString(0,"6280");

                // 交易日早于 dqDate 时视为未通过
                if(AppConfig.getAppId()==8650 && !TextUtils.isEmpty(bjmtFlag) && "1".equals(bjmtFlag)){
                    isPassed = true;
                } else if (Functions.parseNumber(TradeManager.getTradeDate()) < Functions.parseNumber(dqDate)) {
                    isPassed = false;
                } else {
                    isPassed = true;
                }

                if(AppConfig.getAppId()==8650){
                    if("1".equals(investmentExpertTextFlag)) {
                        topTipText.setVisibility(View.VISIBLE);
                        topTipText.setText("您是风险承受能力最低类别投资者");
                        markText = markValue;
                    }

                }
                // When riskDegree is "0", app 8650 forces isPassed to true, overriding the date
                // result, and prompts with the warning line. Other apps only warn: one toast if no
                // level came back, and another if the expiry date is numerically earlier than the
                // trade date.
                if (riskDegree.equals("0")) {
                    if (AppConfig.getAppId() == 8650) {
                        isPassed = true;
                        if (!TextUtils.isEmpty(warnLine)){
                            promptTrade(warnLine);
                        }
                    } else {
                        if (riskLevel.length() == 0) {
                            showShortToast("未查询到风险等级，您可能还未测评，请进行测评。");
                        }
                        if (cptDate == null) {
                            cptDate = "";
                        }
                        if (cptDate.length() > 0
                                && Functions.parseNumber(cptDate) < Functions.parseNumber(TradeManager.getTradeDate())) {
                            showShortToast("您的风险测评已过期，请再次参加测评。");
                        }
                    }
                }
                if (introTime == null) {
                    introTime = "";
                }
                testDateText.setText(introTime);
                // App 8661 shows the 6073 flag in place of the expiry date. Values "0" and "1"
                // both set empty text, while null or any other value shows "--".
                if (AppConfig.getAppId() == 8661) {
                    dqFlagText.setVisibility(View.VISIBLE);
                    dqDateText.setVisibility(View.GONE);
                    dqDateNameText.setVisibility(View.GONE);
                    String dqFlag = result.getString(0, "6073");
                    if (dqFlag != null && dqFlag.equals("0")) {
                        dqFlagText.setText("");
                    } else if (dqFlag != null && dqFlag.equals("1")) {
                        dqFlagText.setText("");
                    } else {
                        dqFlagText.setText("--");
                    }
                } else {
                    // Needed again here because cptDate is only defaulted above when riskDegree is
                    // "0".
                    if (cptDate == null) {
                        cptDate = "";
                    }
                    dqDateText.setText(cptDate);
                }
                // Each optional row below becomes visible only when its value has non-blank text.
                // Nothing here hides a row again, so a row shown by an earlier reply stays visible
                // after a later reply without that value.
                if (investTermStr == null) {
                    investTermStr = "";
                }
                if (investTermStr.trim().length() > 0) {
                    investTermLayout.setVisibility(View.VISIBLE);
                    investTermText.setText(investTermStr);
                    // For 8678, init hides investSignText, and any one of the four investment rows
                    // being present shows it again.
                    if (AppConfig.getAppId() == 8678) {
                        investSignText.setVisibility(View.VISIBLE);
                    }
                }
                if (investKindStr == null) {
                    investKindStr = "";
                }
                if (investKindStr.trim().length() > 0) {
                    investKindLayout.setVisibility(View.VISIBLE);
                    investKindText.setText(investKindStr);
                    if (AppConfig.getAppId() == 8678) {
                        investSignText.setVisibility(View.VISIBLE);
                    }
                }
                if (avaMaxLoss == null) {
                    avaMaxLoss = "";
                }
                if (avaMaxLoss.trim().length() > 0) {
                    avaMaxLossLayout.setVisibility(View.VISIBLE);
                    avaMaxLossText.setText(avaMaxLoss == null ? "" : avaMaxLoss);
                    if (AppConfig.getAppId() == 8678) {
                        investSignText.setVisibility(View.VISIBLE);
                    }
                }
                if (expectedReturn == null) {
                    expectedReturn = "";
                }
                if (expectedReturn.trim().length() > 0) {
                    expectedReturnLayout.setVisibility(View.VISIBLE);
                    expectedReturnText.setText(expectedReturn == null ? "" : expectedReturn);
                    if (AppConfig.getAppId() == 8678) {
                        investSignText.setVisibility(View.VISIBLE);
                    }
                }
                if (investmentExpertFlag == null) {
                    investmentExpertFlag = "";
                }
                // The row's visibility depends only on whether the flag is non-blank; both flag
                // branches set the same empty text.
                if (investmentExpertFlag.trim().length() > 0) {
                    investmentExpertLayout.setVisibility(View.VISIBLE);
                    if (investmentExpertFlag == null) investmentExpertFlag = "";
                    if (investmentExpertFlag.equals("1")) {
                        investmentExpertText.setText("");
                    } else {
                        investmentExpertText.setText("");
                    }
                }
                if (investmentExpertTextFlag == null) {
                    investmentExpertTextFlag = "";
                }
                if (investmentExpertTextFlag.trim().length() > 0) {
                    riskControlLayout.setVisibility(View.VISIBLE);
                    if (investmentExpertTextFlag == null) investmentExpertTextFlag = "";
                    if (investmentExpertTextFlag.equals("1")) {
                        riskControlText.setText("");
                    } else {
                        riskControlText.setText("");
                    }
                }
                // The warning line is shown in riskTipText for every app, in addition to the
                // prompt raised on the 8650 path.
                if (!TextUtils.isEmpty(warnLine)) {//风险警告
                    riskTipText.setVisibility(View.VISIBLE);
                    riskTipText.setText(warnLine);
                }
                // Only app 8635 passes the score to the level view.
                if (8635 == AppConfig.getAppId()) {
                    if (scoreValue == null) {
                        scoreValue = "";
                    }
                    if (scoreValue.trim().length() > 0) {
                        riskLevelView.setMyScore(scoreValue);
                    }
                }
                // For 8684 with the 6234 flag "1", clearing the local level skips setMyLevel and
                // passes "" to setScaleAndLevel.
                if (AppConfig.getAppId() == 8684) {
                    if (!TextUtils.isEmpty(investmentExpertTextFlag) && investmentExpertTextFlag.equals("1")) {
                        riskLevel = "";
                    }
                }
                if (riskLevel.trim().length() > 0) {
                    riskLevelView.setMyLevel(riskLevel);// 风险等级
                }
                if (scaleLevel == null) {
                    scaleLevel = "";
                }
                // The scale arrives as a pipe-separated list; for example "A|B|C" splits into
                // three entries, which are drawn with the current level.
                if (scaleLevel.trim().length() > 0) {
                    String[] level = scaleLevel.split("\\|");
                    riskLevelView.setScaleAndLevel(level, riskLevel);
                }
                if (AppConfig.getAppId() == 8638) {
                    riskNumLayout.setVisibility(View.VISIBLE);
                    CommonHelper.setTextConcat(riskNum, "", riskNumText);
                }
                // The qrs button is shown only when all three rules are non-empty; for example,
                // rule3 = "" hides it even if rule1 and rule2 are set.
                if(!((rule1.length()>0)&&(rule2.length()>0)&&(rule3.length()>0))){
                    qrsButton.setVisibility(View.GONE);
                } else {
                    qrsButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The layout must be set before any findViewById call below, and those views must exist
        // before handleResponse can write to them.
        setContentView(R.layout.risk_ability_query_layout);

        header = (DzhHeader) findViewById(R.id.header);
        ScrollView sv = (ScrollView) findViewById(R.id.sv_risk_level);

        riskLevelView = (RiskLevelView) findViewById(R.id.risklevelview);

        testDateText = (TextView) findViewById(R.id.tv_test_date);
        dqDateNameText = (TextView) findViewById(R.id.tv_dq_date_name);
        dqDateText = (TextView) findViewById(R.id.tv_dq_date);
        dqFlagText = (TextView) findViewById(R.id.tv_dq_flag);
        investSignText = (TextView) findViewById(R.id.tv_invest_sign);
        investTermLayout = (LinearLayout) findViewById(R.id.ll_invest_term);
        investTermText = (TextView) findViewById(R.id.tv_invest_term);
        investKindLayout = (LinearLayout) findViewById(R.id.ll_invest_kind);
        investKindText = (TextView) findViewById(R.id.tv_invest_kind);
        avaMaxLossLayout = (LinearLayout) findViewById(R.id.ll_ava_max_loss);
        avaMaxLossText = (TextView) findViewById(R.id.tv_ava_max_loss);
        expectedReturnLayout = (LinearLayout) findViewById(R.id.ll_expected_return);
        expectedReturnText = (TextView) findViewById(R.id.tv_expected_return);
        investmentExpertLayout = (LinearLayout) findViewById(R.id.ll_investment_expert);
        investmentExpertText = (TextView) findViewById(R.id.tv_investment_expert);
        riskControlLayout = (LinearLayout) findViewById(R.id.ll_risk_control);
        riskControlText = (TextView) findViewById(R.id.tv_risk_control);
        riskNumLayout = (LinearLayout) findViewById(R.id.ll_risk_num);
        riskNumText = (TextView) findViewById(R.id.tv_risk_num);
        topTipText = (TextView) findViewById(R.id.tv_topTip);
        bottomTipText = (TextView) findViewById(R.id.tv_bottomTip);
        riskTipText = (TextView) findViewById(R.id.riskTip);
        queryButton = (Button) findViewById(R.id.btn);
        qrsButton = (Button) findViewById(R.id.btn_qrs);
        // The query button is hidden for the listed app ids, and for 8602 only when
        // TradeManager.accountType is 1. App 8638 is hidden further down.
        if(AppConfig.getAppId()==8624||AppConfig.getAppId()==8660||AppConfig.getAppId()==8642||AppConfig.getAppId()==8665
                ||AppConfig.getAppId()==8702||(AppConfig.getAppId()==8602 && TradeManager.accountType == 1)){
            queryButton.setVisibility(View.GONE);
        }
        if(AppConfig.getAppId()==8678){
            investSignText.setVisibility(View.GONE);
        }
        // The category must be read before requestRiskAbility at the end of this method, so the
        // first query carries the right parameters.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            category = extras.getInt("category", 2);
        }
        header.setListeners(this, this);
        if(AppConfig.getAppId()==8638){
            queryButton.setVisibility(View.GONE);
        }
        // Each listener is given this activity, so it works from the fields that handleResponse
        // last filled.
        queryButton.setOnClickListener(new QueryClickListener(this));
        qrsButton.setOnClickListener(new QrsClickListener(this));
        topTipText.setOnClickListener(new TipClickListener(this));
        // onResume sends the query again. If both run on first launch, validationRequest is
        // replaced, and only the second reply is handled.
        requestRiskAbility();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestRiskAbility();
    }

    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        // The header is redrawn after a theme change so it picks up the new look.
        header.refresh();
    }

    public final void requestRiskAbility() {
        RequestPacket requestPacket = TradeManager.createRequest("12282");  //风险信息查询
        // Category 7 sends 2315 = "2" with an empty 1671, category 1 sends 1671 = "1", and every
        // other category sends 1671 = "2".
        if (category == 7) {
            requestPacket.params.put("2315", "2");
            requestPacket.params.put("1671", "");
        } else if(category==1){
            requestPacket.params.put("1671", "1");
        } else {
            requestPacket.params.put("1671", "2");
        }
        // A fresh request object is made on every call. It is registered for replies before it is
        // sent, so its response reaches handleResponse and matches the identity check there.
        validationRequest = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.build())});
        registRequestListener(validationRequest);
        sendRequest(validationRequest, true);
    }


}
