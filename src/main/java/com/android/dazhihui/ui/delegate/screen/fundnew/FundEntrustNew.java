/*
 * Drives the fund subscription and purchase order screen, from the fund code the user types
 * through server checks to the final order request. When the code field reaches six characters,
 * its text watcher sends either the 11916 fund-info query or the 12692 product-detail query,
 * depending on AppInfo.useConfirmProtocol(). handleResponse routes each reply by comparing it with
 * the stored request fields, and then chains the next queries (11906 and 11104, or 12124) that
 * fill in the holdings and available money. The submit button opens a confirmation dialog or a
 * broker-specific notice. The SuitabilityFlow callback onResult then sends either an 11900 entrust
 * request or a 12694 confirm request. pendingRequestId, submitMode, pageIndex and the saved order
 * values carry state between sends, server prompts, resubmissions, timeouts and the back key.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.format.AppInfo;
import app.format.PreferenceStore;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.listeners.KeyboardScrollListener;
import app.ui.listeners.SecureKeyboardController;
import app.ui.theme.LookFace;
import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.TradeConstants;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.client.main.ui.trade.fund.company.ConfirmSubmitListener;
import app.client.main.ui.trade.fund.company.ProductConfirmListener;
import app.client.main.ui.trade.fund.company.RiskAgreeListener;
import app.client.main.ui.trade.fund.company.RiskCancelListener;
import app.client.main.ui.trade.fund.company.TipConfirmListener;
import app.client.main.ui.trade.fund.company.WarnCancelListener;
import app.fund.filter.menu.BottomMenuFragment;
import app.fund.filter.menu.MenuItem;
import app.fund.filter.menu.MenuItemClickListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.melnero.ui.widget.ReferrerSearchLayout;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that acts as header listener and as the SuitabilityFlow result listener, so the
 * suitability check calls back into onResult, onError and onTimeout here to continue or abort the
 * order.
 */
public class FundEntrustNew extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.ResultListener {

    /**
     * Static, so it is shared by every instance. When it is 1, onResume closes the screen for
     * broker code 8647 and skips the suitability step for 8646. finish() and init() for those two
     * brokers set it back to 0.
     */
    public static int returnFlag = 0;
    public static int refreshFlag = 0;
    public ImageView productImage;
    public DzhHeader header;
    public EditText fundCodeInput, amountInput;
    public TextView canUseMoneyView, fundNameView, netValueView, riskLevelView, holdNumView, selectAllView, chargeTypeView;
    public LinearLayout detailLayout;
    public Button submitButton;
    public ReferrerSearchLayout referrerSearchLayout;
    public SecureKeyboardController softKeyboard;
    public LofFundDialog tradeDialog;

    /**
     * 0 selects subscription (title 基金认购, business codes 65/100); any other value selects
     * purchase. It is set from the intent extra, from field 1338 of a fund-info reply, or from the
     * product screen's result.
     */
    public int screenId;
    /**
     * Sent as field 1026 of the 12694 confirm request; updateTitleAndCode sets it to "100" or
     * "101".
     */
    public String entrustCode = "";
    /**
     * Last six-character code typed, used by the 11916, 11906, 12692 and 12124 queries.
     */
    public String fundCode = "";
    /**
     * businessType goes out as 1395 in the 12692 query, businessCode as 1026 in the 12124 query,
     * and contractNumber, taken from field 1250 of the 12692 reply, as 1041 in the 12694 confirm
     * request.
     */
    public String businessType, businessCode, contractNumber;
    /**
     * Charge-type menu entries built from the comma-separated code and name fields of a fund
     * reply. Each reply appends to the list. The list is emptied when the code field leaves six
     * characters or resetInputs runs.
     */
    public List<MenuItem> chargeTypeList = new ArrayList<>();
    public MenuItem selectedChargeType;
    /**
     * Parallel arrays from the same comma split. The loop that builds menu items indexes the names
     * by the count of codes, so the names need at least as many entries as the codes.
     */
    public String[] chargeTypeNames, chargeTypeCodes;
    /**
     * Id of the last request sent, or -1 for none. handleTimeout, netException and onKeyDown
     * choose their message from it.
     */
    public int pendingRequestId = -1;
    /**
     * False for account type 10 or broker code 8634. In that case chargeTypeView is never looked
     * up and stays null, so every use of that view is guarded by this flag.
     */
    public boolean hasChargeType = true;

    /**
     * Sent as field 1396 of the 12694 request. It starts at 1 and grows by one each time the user
     * accepts a server prompt. Above 1, sendConfirmRequest reuses the saved order values instead
     * of reading the cleared inputs.
     */
    public int pageIndex = 1;

    /**
     * handleResponse compares requests by identity. Each send replaces its field, so only the
     * reply to the latest request of each kind is matched.
     */
    public ValidationRequest initRequest = null;
    public ValidationRequest fundInfoRequest, holdQueryRequest, accountCheckRequest,
            riskCheckRequest, submitRequest, chargeRequest, navRequest,
            productDetailRequest, confirmRequest, referrerRequest;
    /**
     * "0" marks a first 11900 submission that reads the inputs. Any other value resubmits the
     * saved order values. It becomes "1" when the user accepts an 11900 server prompt, and goes
     * back to "0" on cancel or when the code changes.
     */
    public String submitMode = "0";
    /**
     * Copies of the order kept because resetInputs clears the input fields right after every send.
     */
    public String orderFundCode, orderAmount;
    public String fundCompanyCode, fundCompanyName;
    /**
     * Code passed in the "codes" extra and pre-filled into the input. A fund-info reply for this
     * same code leaves screenId as the caller set it.
     */
    public String initCodes;
    @Override
    public boolean OnChildClick(View v) {
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Header colors are refreshed after the base class applies the new look.
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.flags = 40;
        // Initial title only; updateTitleAndCode sets the real title once screenId is known.
        headerParams.title = "基金认购";
        headerParams.listener = this;
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing so the next instance does not close itself on resume.
        returnFlag = 0;
    }

    /**
     * Starts the order path after the fund company account is confirmed. hint "1" comes from the
     * LOF dialog and is stored as SuitabilityFlow.tradeType; null stores 0. A hint that is not
     * numeric would throw in parseInt. For broker code 8675 nothing happens unless getTipFlags
     * returns at least a title and content.
     */
    public final void startTradeFlow(String hint) {
        if (AppInfo.isSuitabilityEnabled()) {
            if(AppInfo.getBrokerCode() == 8675) {
                String[] strArray = SuitabilityFlow.getInstance().getTipFlags(this);
                if(null != strArray && strArray.length >= 2)
                    showProtocolDialog(strArray, hint);
            } else {
                // Suitability source "2" with "4" for subscription or "3" for purchase; onResult
                // maps source "2" back to sending the order.
                SuitabilityFlow.getInstance().start(this, this,
                        this.fundCodeInput.getText().toString(), (String) null, (String) null, "2",
                        this.screenId == 0 ? "4" : "3", "0");
                SuitabilityFlow.getInstance().tradeType = hint == null ? 0 : Integer.parseInt(hint);
            }
        } else {
            // Without suitability checking, the 11900 order goes out directly with no verification
            // code.
            this.sendEntrustRequest(null);
        }
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void handleResponse(final Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        // Cleared first so a reply ends the pending state that onKeyDown and the timeout handlers
        // check.
        pendingRequestId = -1;
        DataPacket message = ((ResponsePacket) response).message;
        // A missing message leaves the result unknown. For an order submission the user is told to
        // check today's orders; replies to queries are dropped silently.
        if (message == null) {
            if (requestable == this.submitRequest)
                promptTrade("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            return;
        }
        // Reply to the 12796 query that init sends for broker code 8647. On failure the server
        // message appears as a centered toast. When field 1863 is "0", a non-cancelable warning
        // with text 1208 appears, and its cancel button goes to WarnCancelListener.
        if (requestable == initRequest) {
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket resPkt = RequestPacket.parse(message.payload);
                if (!resPkt.isSuccess()) {
                    Toast toast = Toast.makeText(this, resPkt.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Stored in a static on FundMenu, so other screens read the same value.
                FundMenu.riskNotice = resPkt.getString(0, "1863");
                if (FundMenu.riskNotice != null && FundMenu.riskNotice.equals("0")) {
                    String fxts = Functions.safeString(resPkt.getString(0, "1208"));
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getString(R.string.warn));
                    dialog.content = fxts;
                    dialog.setPositiveButton(getResources().getString(R.string.confirm),(BaseDialog.DialogListener) null);
                    dialog.setNegativeButton(getResources().getString(R.string.cancel),new WarnCancelListener(this));
                    dialog.setCancelable(false);
                    dialog.showSafely(FundEntrustNew.this);
                }
            }
        } else if (requestable == fundInfoRequest) {//基金信息查询
            // Reply to 11916: fills the fund name, net value and risk text, and may switch
            // screenId and load the charge types.
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess() && resPkt.getRowCount() > 0) {
                fundNameView.setText(resPkt.getString(0, "1091"));
                detailLayout.setVisibility(View.VISIBLE);
                netValueView.setText(Functions.safeString(resPkt.getString(0, "1094")));
                String riskLevel = resPkt.getString(0, "1323");
                if(riskLevel == null){
                    riskLevel = "";
                }
                String riskTitle = resPkt.getString(0, "1336");//基金风险等级
                if(riskTitle == null){
                    riskTitle = "";
                }

                // For these broker codes the numeric level in field 1323 picks the color and the
                // title in 1336 is shown unchanged. An empty title hides the risk view.
                if (AppInfo.getBrokerCode() == 8646 || AppInfo.getBrokerCode() == 8661 || AppInfo.getBrokerCode() == 8642 || AppInfo.getBrokerCode() == 8628 ||
                        AppInfo.getBrokerCode() == 8624 || AppInfo.getBrokerCode() == 8635 || AppInfo.getBrokerCode() == 8650 || AppInfo.getBrokerCode() == 8657 || AppInfo.getBrokerCode() == 8606) {
                    if (TextUtils.isEmpty(riskTitle)) {
                        riskLevelView.setVisibility(View.GONE);
                        riskLevelView.setText("");
                    } else {
                        // Levels 1 and 2 share one color, 3 and 4 another, 5 and 6 a third. Any
                        // other value keeps the color the view already has.
                        if(riskLevel.equals("1")){
                            riskLevelView.setTextColor(0xff62D2B3);
                        }else if(riskLevel.equals("2")){
                            riskLevelView.setTextColor(0xff62D2B3);
                        }else if(riskLevel.equals("3")){
                            riskLevelView.setTextColor(0xfff88e32);
                        }else if(riskLevel.equals("4")){
                            riskLevelView.setTextColor(0xfff88e32);
                        }else if(riskLevel.equals("5")){
                            riskLevelView.setTextColor(0xffff0000);
                        }else if(riskLevel.equals("6")){
                            riskLevelView.setTextColor(0xffff0000);
                        }
                        riskLevelView.setVisibility(View.VISIBLE);
                        riskLevelView.setText(riskTitle);
                    }
                } else {
                    // Other brokers take the color from the first two characters of the title and
                    // show the text between index 3 and the last character. For example, "R3(中风险)"
                    // has length 7, so it gets the R3 color and shows substring(3,6), "中风险". A
                    // title of three characters or fewer clears the text.
                    if(riskTitle.length()>3){
                        String levelNumber = riskTitle.substring(0, 2);
                        if(levelNumber.equals("R1")){
                            riskLevelView.setTextColor(0xff62D2B3);
                        }else if(levelNumber.equals("R2")){
                            riskLevelView.setTextColor(0xff62D2B3);
                        }else if(levelNumber.equals("R3")){
                            riskLevelView.setTextColor(0xfff88e32);
                        }else if(levelNumber.equals("R4")){
                            riskLevelView.setTextColor(0xfff88e32);
                        }else if(levelNumber.equals("R5")){
                            riskLevelView.setTextColor(0xffff0000);
                        }
                        riskLevelView.setText(riskTitle.substring(3,riskTitle.length()-1));
                    }else{
                        riskLevelView.setText("");
                    }
                }
                if(!riskLevel.equals("")){
                    int rlevel = Integer.parseInt(riskLevel);
                }

                // Only a code different from initCodes may switch the screen. Field 1338 "01"
                // selects subscription, while "10" or "11" select purchase. Other values leave
                // screenId unchanged, but the title and business codes are still refreshed.
                if(!TextUtils.equals(initCodes, resPkt.getString(0, "1090"))){
                    String netLevel = resPkt.getString(0, "1338");
                    if(netLevel == null){
                        netLevel = "";
                    }
                    if(netLevel.equals("01")){
                        screenId = 0;
                    }else if(netLevel.equals("10")){
                        screenId = 1;
                    }else if(netLevel.equals("11")){
                        screenId = 1;
                    }
                    updateTitleAndCode();
                }

                fundCompanyCode = resPkt.getString(0, "1115");
                // Kept for the 11924 account query in requestFundCompany, which refuses an empty
                // code.
                fundCompanyCode = (fundCompanyCode != null) ? fundCompanyCode : "";

                if (hasChargeType) {
                    String chargeType = resPkt.getString(0, "1255");//收费方式代码
                    String chargeTypeName = resPkt.getString(0, "1256");
                    // For example, codes "1,2" with names "前端,后端" add two menu items. An empty
                    // field adds none.
                    this.chargeTypeCodes = !TextUtils.isEmpty(chargeType) ? chargeType.split(",") : new String[0];
                    this.chargeTypeNames = !TextUtils.isEmpty(chargeTypeName) ? chargeTypeName.split(",") : new String[0];
                    for (int i = 0; i < chargeTypeCodes.length; i++) {
                        MenuItem item = new MenuItem();
                        item.title = chargeTypeNames[i];
                        item.name = chargeTypeCodes[i];
                        this.chargeTypeList.add(item);
                    }
                    // Enabling the view makes it clickable, and it also makes the send methods
                    // include field 1255.
                    chargeTypeView.setEnabled(true);
                }
            }
            // These follow-ups run whether or not the fund query succeeded. 11906 fills the
            // holding figure and 11104 fills the available money. Because both set
            // pendingRequestId, the value ends as 11104.
            if (TradeManager.isLoggedIn()) {
                pendingRequestId = 11906;
                RequestPacket requestPacket = TradeManager.createRequest("11906");
                requestPacket.params.put("1090", fundCode);//基金代码
                requestPacket.params.put("1206", "0");
                requestPacket.params.put("1277", "1");
                DataPacket[] params = {new DataPacket(requestPacket.build())};
                navRequest = new ValidationRequest(params);
                registRequestListener(navRequest);
                sendRequest((Requestable) navRequest, true);
            }
            if (TradeManager.isLoggedIn()) {
                pendingRequestId = 11104;
                RequestPacket requestPacket = TradeManager.createRequest("11104");
                requestPacket.params.put("1028", "0");
                requestPacket.params.put("1234", "0");
                DataPacket[] params = {new DataPacket(requestPacket.build())};
                holdQueryRequest = new ValidationRequest(params);
                registRequestListener(holdQueryRequest);
                sendRequest((Requestable) holdQueryRequest, false);
            }
        } else if (requestable == holdQueryRequest) {
            // Uses the first row whose 1415 flag is "1" as the money row. For example, flags
            // "0","1" pick row 1, and flags "0","0" fall back to row 0. Field 1078 of that row is
            // shown as available money.
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess() && resPkt.getRowCount() > 0) {
                int i = 0;
                for (i = 0; i < resPkt.getRowCount(); i++) {
                    String isFund = resPkt.getString(i, "1415");
                    if (isFund != null && isFund.equals("1"))
                        break;
                }
                // no row flagged: fall back to the first row
                if (i >= resPkt.getRowCount()) {
                    i = 0;
                }
                canUseMoneyView.setText(resPkt.getString(i, "1078"));
            }
        } else if(requestable == accountCheckRequest) {//是否开户
            // Account-opened check. A failure shows the server message, and a 1944 value of "0"
            // offers to open the fund company account. The open button starts suitability source
            // "25" for broker 8606, or for 8635 after evaluation, calls openAccount for 8634, and
            // otherwise opens TipActivity type 6 with the company code and name.
            final RequestPacket check =RequestPacket.parse(message.payload);
            if (!check.isSuccess()) {
                promptTrade(check.getMessage());
                return;
            }
            if (check.isSuccess() && check.getRowCount() > 0) {
                String ifOpen = check.getString(0, "1944");
                if("0".equals(ifOpen)){//0-未开户
                    promptTrade(getResources().getString(R.string.warn),
                            "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel),
                            new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    fundCompanyName = Functions.safeString(check.getString(0,"1089"));
                                    fundCompanyCode = check.getString(0, "1115");
                                    fundCompanyCode = (fundCompanyCode != null) ? fundCompanyCode : "";
                                    if(AppInfo.isSuitabilityEnabled() && (AppInfo.getBrokerCode() == 8606 || (AppInfo.getBrokerCode() == 8635 && RiskEvaluationNew.evaluationFlag == 1))) {
                                        SuitabilityFlow.getInstance().start(FundEntrustNew.this, FundEntrustNew.this,null, (String) null,
                                                (String) null, "25", "18", "0");
                                    }else if (AppInfo.getBrokerCode() == 8634){
                                        TradeManager.openAccount(FundEntrustNew.this, "2");
                                    }else {
                                        Bundle bundle = CommonHelper.newBundle("type", 6,
                                                "directopen", true);
                                        bundle.putString("fundcompanycode", fundCompanyCode);
                                        bundle.putString("fundcompanyname", fundCompanyName != null ? fundCompanyName : "");
                                        startActivity(TipActivity.class, bundle);
                                    }
                                }
                            }, null, null);
                }else{
                    // An opened account continues to the order. Under suitability it goes through
                    // the protocol dialog for 8675 or source "4" for others, and otherwise the
                    // 12694 confirm request is sent straight away.
                    if(AppInfo.isSuitabilityEnabled()) {
                        if(AppInfo.getBrokerCode() == 8675) {
                            String[] strArray = SuitabilityFlow.getInstance().getTipFlags(this);
                            if(null != strArray && strArray.length >= 2)
                                showProtocolDialog(strArray, null);
                        } else {
                            SuitabilityFlow.getInstance().start(this, this,
                                    this.fundCodeInput.getText().toString(), (String) null,
                                    (String) null, "4", this.screenId == 0 ? "4" : "3", "0");
                        }
                    }else{
                        sendConfirmRequest(null);
                    }
                }
            }
        } else if(requestable == riskCheckRequest) {//基金公司开户查询
            // Reply to the 11924 query sent by requestFundCompany. The not-opened branch matches
            // the account check above except that it has no 8634 case. An opened account either
            // shows the LOF dialog or starts the trade flow.
            final RequestPacket check = RequestPacket.parse(message.payload);
            if (!check.isSuccess()) {
                promptTrade(check.getMessage());
                return;
            }
            if (check.isSuccess() && check.getRowCount() > 0) {
                String ifOpen = check.getString(0, "1944");
                if("0".equals(ifOpen)){//0-未开户
                    promptTrade(getResources().getString(R.string.warn),
                            "您购买的基金尚未开通基金公司账号，是否开通？", "开户", getString(R.string.cancel),
                            new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    fundCompanyName = Functions.safeString(check.getString(0,"1089"));
                                    fundCompanyCode = check.getString(0, "1115");
                                    fundCompanyCode = (fundCompanyCode != null) ? fundCompanyCode : "";
                                    if(AppInfo.isSuitabilityEnabled() && (AppInfo.getBrokerCode() == 8606 || (AppInfo.getBrokerCode() == 8635 && RiskEvaluationNew.evaluationFlag == 1))) {
                                        SuitabilityFlow.getInstance().start(FundEntrustNew.this, FundEntrustNew.this,null, (String) null,
                                                (String) null, "25", "18", "0");
                                    }else {
                                        Bundle bundle = CommonHelper.newBundle("type", 6,
                                                "directopen", true);
                                        bundle.putString("fundcompanycode", fundCompanyCode);
                                        bundle.putString("fundcompanyname", fundCompanyName != null ? fundCompanyName : "");
                                        startActivity(TipActivity.class, bundle);
                                    }
                                }
                            }, null, null);
                }else if(AppInfo.isLofDialogEnabled()) {
                    // A local copy, captured by the dialog callback below; it shadows the field of
                    // the same name.
                    final String fundCompanyCode = Functions.safeString(check.getString(0, "1115"));
                    // The dialog is created once and reused for later orders on this screen.
                    if (tradeDialog == null)
                        tradeDialog = new LofFundDialog(this);
                    tradeDialog.showDialog(fundNameView.getText().toString(), fundCodeInput.getText().toString(),
                            () -> {
                                // When the user confirms, a trade record is submitted for the fund
                                // and company, and then startTradeFlow continues with hint "1".
                                SuitabilityFlow.getInstance().submitTradeRecord(fundCodeInput.getText().toString(),
                                        fundNameView.getText().toString(), "2",
                                        screenId == 0 ? "4" : "3", fundCompanyCode,
                                        TradeConstants.recordType, TradeConstants.recordSource);
                                startTradeFlow("1");
                            });
                }else {
                    startTradeFlow(null);
                }
            }
        } else if (requestable == submitRequest) {//基金委托11900
            // Reply to the 11900 order. A prompt in field 1208 asks the user to confirm a
            // resubmission. For broker 8623, accepting shows the risk statement; for others it
            // sets submitMode "1" and resends the saved order values. The return keeps the success
            // message from showing while the prompt is open.
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess()) {
                //委托提交
                try {
                    String tshx = resPkt.getString(0, "1208");
                    if (tshx != null) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getString(R.string.tishixinxi));
                        dialog.content = tshx;
                        dialog.setPositiveButton(getString(R.string.confirm),new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                if(AppInfo.getBrokerCode() == 8623){
                                    showRiskDialog(FundEntrustNew.this);
                                }else{
                                    submitMode = "1";
                                    sendEntrustRequest(null);
                                    clearAmount(FundEntrustNew.this);
                                }
                            }
                        });
                        dialog.setNegativeButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                submitMode = "0";
                            }
                        });
                        dialog.showSafely(FundEntrustNew.this);
                        return;
                    }
                } catch (Exception e) {
                }
                // Without a prompt the order is done: the saved values are dropped and the
                // contract number in 1042 is shown.
                clearOrderVars();
                showTradeResult("委托请求提交成功。合同号为：" + Functions.safeString(resPkt.getString(0, "1042")), true);
                clearOrderVars();
            } else {
                // A rejected order clears both the saved values and the form before the server
                // message is shown.
                clearOrderVars();
                resetInputs();
                promptTrade(resPkt.getMessage());
            }
        } else if (requestable == chargeRequest) {//基金信息查询12692
            // Reply to 12692: fills the name from 2363, the contract number from 1250, the company
            // code from 6003 and the charge types. Then it asks 12124 for product details,
            // whichever way the query ended.
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess() && resPkt.getRowCount() > 0) {
                fundNameView.setText(Functions.safeString(resPkt.getString(0,"2363")));//基金名称
                String contractNumber = resPkt.getString(0, "1250");//合同序号
                this.contractNumber = (contractNumber != null) ? contractNumber : "";
                String fundCompanyCode = resPkt.getString(0, "6003");//公司代码
                this.fundCompanyCode = (fundCompanyCode != null) ? fundCompanyCode : "";

                if (hasChargeType) {
                    String chargeType = resPkt.getString(0, "1255");//收费方式代码
                    String chargeTypeName = resPkt.getString(0, "1256");//收费方式名称
                    this.chargeTypeCodes = (chargeType != null) ? chargeType.split(",") : new String[0];
                    this.chargeTypeNames = (chargeTypeName != null) ? chargeTypeName.split(",") : new String[0];
                    for (int i = 0; i < chargeTypeCodes.length; i++) {
                        MenuItem item = new MenuItem();
                        item.title = chargeTypeNames[i];
                        item.name = chargeTypeCodes[i];
                        this.chargeTypeList.add(item);
                    }
                    chargeTypeView.setEnabled(true);
                }
            }
            //产品详情12124
            if (TradeManager.isLoggedIn()) {
                pendingRequestId = 12124;
                RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12124));
                // businessCode is "65" for subscription or "66" for purchase, as set by
                // updateTitleAndCode.
                requestPacket.params.put("1026", businessCode);//业务代码
                requestPacket.params.put("1021", "");
                requestPacket.params.put("1019", "");
                requestPacket.params.put("1036", "");
                requestPacket.params.put("1041", "");
                requestPacket.params.put("6002", fundCode);//基金代码
                requestPacket.params.put("2315", "2");
                DataPacket[] params = {new DataPacket(requestPacket.build())};
                productDetailRequest = new ValidationRequest(params);
                registRequestListener(productDetailRequest);
                sendRequest((Requestable) productDetailRequest, false);
            }
        } else if (requestable == productDetailRequest) {//产品详情12124
            // Product details only supply the available money in field 1078.
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess() && resPkt.getRowCount() > 0) {
                canUseMoneyView.setText(Functions.safeString(resPkt.getString(0, "1078")));
            }
        } else if (requestable == confirmRequest) {//委托提交12694
            // Reply to the 12694 confirm request. A prompt in 1208 asks the user to continue. For
            // broker 8623, accepting shows the risk statement; for others it raises pageIndex and
            // resends, so 1396 goes out as 2 after the first prompt, along with the saved code and
            // amount. Cancel leaves the page as it is.
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess()) {
                try {
                    String tshx = resPkt.getString(0, "1208");//提示信息
                    String contractID = Functions.safeString(resPkt.getString(0, "1042"));//合同号
                    if (tshx != null) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getString(R.string.tishixinxi));
                        dialog.content = tshx;
                        dialog.setPositiveButton(getString(R.string.confirm),new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                if(AppInfo.getBrokerCode() == 8623){
                                    showRiskDialog(FundEntrustNew.this);
                                }else{
                                    pageIndex = pageIndex + 1;
                                    sendConfirmRequest(null);
                                    clearAmount(FundEntrustNew.this);
                                }
                            }
                        });
                        dialog.setNegativeButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        dialog.showSafely(FundEntrustNew.this);
                    } else {
                        promptTrade("委托请求提交成功。合同号为：" + contractID);
                    }
                } catch (Exception e) {
                }
            } else {
                clearOrderVars();
                resetInputs();
                promptTrade(resPkt.getMessage());
            }
        } else if (requestable == navRequest) {//11906
            // Reply to 11906. Field 1092 is the holding figure; a failed or empty reply shows
            // "0.00".
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess() && resPkt.getRowCount() > 0) {
                holdNumView.setText(resPkt.getString(0, "1092"));
            }else{
                holdNumView.setText("0.00");
            }
        }else if (requestable == referrerRequest) {//介绍人查询
            // Field 1083 holds referrer entries separated by "|", escaped because split takes a
            // regex. For example, "A|B" gives two entries for the search list.
            RequestPacket resPkt = RequestPacket.parse(message.payload);
            if (resPkt.isSuccess()) {
                String referrerString = resPkt.getString(0, "1083");//多个，以|分隔
                if(!TextUtils.isEmpty(referrerString)){
                    String[] referrers = referrerString.split("\\|");
                    referrerSearchLayout.setData(referrers);
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        getLoadingDialog().dismiss();
        switch (pendingRequestId) {
            case 11104:
                promptTradeOnUi("网络中断，请设置网络连接");
                break;
            case 11900:
                promptTradeOnUi("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
            case 11916:
            case 12124:
            case 12692:
                promptTradeOnUi("网络中断，请设置网络连接");
                break;
            case 12694:
                promptTradeOnUi("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
        }
        pendingRequestId = -1;
    }

    /**
     * Posts the prompt to the UI thread so it can be called from network callbacks whatever thread
     * they run on.
     */
    public final void promptTradeOnUi(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptTrade(message);
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.screenId = bundle.getInt("screenId");
            initCodes = bundle.getString("codes");
        }
        if (AppInfo.getAccountType() == 10) {
            hasChargeType = false;
        }
        if (AppInfo.getBrokerCode() == 8634) {
            hasChargeType = false;
        }
        setContentView(R.layout.trade_fundentrust_new);
        TextView txv = (TextView) findViewById(R.id.fe_name2);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.create(this, this);
        fundCodeInput = (EditText) findViewById(R.id.fe_tx1);
        amountInput = (EditText) findViewById(R.id.fe_tx2);
        canUseMoneyView = (TextView) findViewById(R.id.fe_tx3);
        fundNameView = (TextView) findViewById(R.id.fe_tx4);
        netValueView = (TextView) findViewById(R.id.tv_value);
        riskLevelView = (TextView) findViewById(R.id.tv_level);
        holdNumView = (TextView) findViewById(R.id.tv_holdnum);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);

        productImage = (ImageView) this.findViewById(R.id.img_goto_product);
        // Opens the product list with request code 1. onActivityResult takes the chosen fund when
        // the result code is 2.
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FundEntrustNew.this, FundProductInfoActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, 1);
            }
        });

        selectAllView = (TextView) this.findViewById(R.id.tv_all);
        // Copies the available money into the amount. An empty value or the "--" placeholder
        // writes "0". The cursor goes to the end.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cash = canUseMoneyView.getText().toString();
                amountInput.requestFocus();
                if(cash.isEmpty() || "--".equals(cash)){
                    amountInput.setText("0");
                    amountInput.setSelection(1);
                }else{
                    amountInput.setText(cash);
                    amountInput.setSelection(cash.length());
                }

            }
        });

        referrerSearchLayout = (ReferrerSearchLayout)this.findViewById(R.id.referrer_search_layout);
        referrerSearchLayout.initViews();
        Drawable arrow = getResources().getDrawable(R.drawable.down);
        referrerSearchLayout.setArrow(arrow);
        LinearLayout referrerSearch = (LinearLayout) findViewById(R.id.tab_referrer_search);//介绍人查询
        TableRow canUseMoneyTR = (TableRow) findViewById(R.id.tab_canUseMoney);
        TableRow chargeTypeTR = (TableRow) findViewById(R.id.FundEntrust_chargeTypeLayout);
        // The charge-type view starts disabled and is enabled only once a fund reply has delivered
        // charge types.
        if (!hasChargeType) {
            chargeTypeTR.setVisibility(View.GONE);
        } else {
            chargeTypeView = (TextView) findViewById(R.id.charge_type);
            chargeTypeView.setEnabled(false);
            chargeTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new bottom menu is built on each click, and every item's listener is
                    // rebound to it. Picking an item shows its title, and its name is sent later
                    // as field 1255.
                    BottomMenuFragment menu = new BottomMenuFragment();
                    for (final MenuItem item : chargeTypeList) {
                        item.listener = new MenuItemClickListener(menu, item) {
                            @Override
                            public void onMenuItemClick(View view, MenuItem item) {
                                chargeTypeView.setText(item.title);
                                selectedChargeType = item;
                            }
                        };
                    }
                    menu.items = chargeTypeList;
                    menu.showMenu(FundEntrustNew.this.getSupportFragmentManager(), "BottomMenuFragment");
                    return;
                }
            });
        }

        //隐藏可用余额
        if(AppInfo.getBrokerCode() == 8651){
            canUseMoneyTR.setVisibility(View.GONE);
        }

        canUseMoneyView.setFocusable(false);
        fundNameView.setFocusable(false);

        fundCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Exactly six characters start a fund query. Any other length, including the empty
            // text that resetInputs writes, clears the fund details, suitability state, page and
            // contract number, and puts the charge type back to the 前端收费 label. For example,
            // typing the sixth digit sends a query, and deleting one digit clears it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    // A new code always starts as a first submission.
                    submitMode = "0";
                    fundCode = s.toString();
                    if (AppInfo.useConfirmProtocol()) {
                        requestProductDetail();
                    } else {
                        requestFundInfo();
                    }
                } else {
                    chargeTypeList.clear();
                    SuitabilityFlow.getInstance().clearState();
                    canUseMoneyView.setText("");
                    fundNameView.setText("");
                    netValueView.setText("");
                    riskLevelView.setText("");
                    holdNumView.setText("");
                    detailLayout.setVisibility(View.GONE);
                    pageIndex = 1;
                    contractNumber = "";
                    if (hasChargeType) {
                        selectedChargeType = null;
                        chargeTypeView.setText("前端收费");
                        chargeTypeNames = new String[0];
                        chargeTypeCodes = new String[0];
                        chargeTypeView.setEnabled(false);
                    }
                    submitMode = "0";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton = (Button) findViewById(R.id.fe_btn);//委托提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = fundCodeInput.getText().toString();
                String money = amountInput.getText().toString();
                if (code.length() == 0 || money.length() == 0) {
                    String tip = "　　基金代码和" + ((screenId == 0) ? "认购" : "申购") + "金额都必须填写。";
                    showShortToast(tip);
                    return;
                }
                pageIndex = 1;

                // For broker code 8661, subscription and purchase show a product-documents notice
                // handled by ProductConfirmListener. Any other screenId shows the stored tip
                // dialog.
                if(AppInfo.getBrokerCode() == 8661){
                    if (screenId != 0 && screenId != 1) {
                        showTipDialog(FundEntrustNew.this);
                    } else {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                        dialog.content = "购买产品前，请您通过示例券商官网阅读基金合同、招募说明书、风险揭示书、产品公告等文件，并确认知悉产品的资料概要及存在的风险。";
                        dialog.setPositiveButton(getResources().getString(R.string.confirm), new ProductConfirmListener(FundEntrustNew.this));
                        dialog.showSafely(FundEntrustNew.this);
                    }
                }else{
                    showConfirmDialog(FundEntrustNew.this);
                }
            }
        });

        // Runs after header and submitButton are bound, since it writes their text and the
        // business codes the queries need.
        updateTitleAndCode();

        if(!TextUtils.isEmpty(initCodes)){
            // Setting the text fires the watcher, so a six-character code starts its query right
            // away.
            fundCodeInput.setText(initCodes);
        }
        setupKeyboard();
        // Broker code 8647 sends the 12796 query handled at the top of handleResponse. Broker code
        // 8646 shows referrer search, scrolls the layout when the keyboard opens, and loads the
        // referrer list with 22036.
        if (AppInfo.getBrokerCode() == 8647) {
            returnFlag = 0;
            RequestPacket requestPacket = TradeManager.createRequest("12796");
            requestPacket.params.put("1026", "3");
            DataPacket[] params = {new DataPacket(requestPacket.build())};
            initRequest = new ValidationRequest(params);
            registRequestListener(initRequest);
            sendRequest((Requestable) initRequest, true);
        } else if (AppInfo.getBrokerCode() == 8646) {
            returnFlag = 0;
            referrerSearch.setVisibility(View.VISIBLE);
            View root = this.findViewById(R.id.root);
            referrerSearchLayout.scrollView = root;
            root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardScrollListener(referrerSearchLayout, root, submitButton));
            if (TradeManager.isLoggedIn()) {
                RequestPacket requestPacket = TradeManager.createRequest("22036");
                requestPacket.params.put("1026", String.valueOf(2));
                DataPacket[] params = {new DataPacket(requestPacket.build())};
                referrerRequest = new ValidationRequest(params);
                registRequestListener(referrerRequest);
                sendRequest((Requestable) referrerRequest, false);
            }
        }
    }

    /**
     * Builds the 11900 order. A resubmission (submitMode other than "0") sends the saved values
     * with 1515 "1", with no verification code. A first submission copies the inputs into the
     * saved values and sends 1396 "1", 1515 "0" and any verification code as 6225. Without a login
     * it returns silently.
     */
    public final void sendEntrustRequest(String verifyCode) {
        if (!TradeManager.isLoggedIn()) return;
        RequestPacket message;
        pendingRequestId = 11900;//基金委托11900
        if (!"0".equals(submitMode)) {
            message = TradeManager.createRequest("11900");
            message.params.put("1088", String.valueOf(screenId));//委托类别
            message.params.put("1090", orderFundCode);//基金代码
            message.params.put("1093", orderAmount);//委托数量
            message.params.put("1515", "1");//提交方式 0-首次提交  1-非首次提交
            message.params.put("1092", "");
            message.params.put("1097", "");
            // Charge type is sent only while the view is enabled, as an empty string when nothing
            // was picked.
            if (hasChargeType && chargeTypeView.isEnabled()) {
                String chargeType = (selectedChargeType != null) ? selectedChargeType.name : "";
                message.params.put("1255", chargeType);//收费方式
            }
            if (AppInfo.getBrokerCode() == 8646) {
                String referrerInformation = referrerSearchLayout.getReferrerInformation();
                message.params.put("1273", referrerInformation);//介绍人
            }
        } else {
            orderFundCode = fundCodeInput.getText().toString();
            orderAmount = amountInput.getText().toString();
            message = TradeManager.createRequest("11900");
            message.params.put("1088", String.valueOf(screenId));//委托类别
            message.params.put("1090", orderFundCode);//基金代码
            message.params.put("1093", orderAmount);//委托数量
            message.params.put("1396", "1");
            message.params.put("1515", submitMode);//提交方式 0-首次提交  1-非首次提交
            message.params.put("1092", "");
            message.params.put("1097", "");
            if (hasChargeType && chargeTypeView.isEnabled()) {
                String chargeType = (selectedChargeType != null) ? selectedChargeType.name : "";
                message.params.put("1255", chargeType);//收费方式
            }
            if (verifyCode != null) {
                message.params.put("6225", verifyCode);
            }
            if (AppInfo.getBrokerCode() == 8646) {
                String referrerInformation = referrerSearchLayout.getReferrerInformation();
                message.params.put("1273", referrerInformation);//介绍人
            }
        }

        DataPacket[] params = {new DataPacket(message.build())};
        submitRequest = new ValidationRequest(params);
        registRequestListener(submitRequest);
        sendRequest((Requestable) submitRequest, true);
        // The form is cleared right after sending; the saved order values stay for a possible
        // resubmission.
        resetInputs();
    }

    /**
     * A first submission reads fund code and amount from the inputs, and a resubmission after a
     * prompt reuses the saved order values. The contract number comes from the last
     * 12692 reply and is empty if none arrived.
     */
    public final void sendConfirmRequest(String verifyCode) {
        if (!TradeManager.isLoggedIn()) return;
        pendingRequestId = 12694;//委托提交12694
        RequestPacket message = TradeManager.createRequest(String.valueOf(12694));
        // On a prompted resend the inputs are already cleared, so the saved values are used.
        String fundCode = pageIndex > 1 ? orderFundCode : fundCodeInput.getText().toString();
        message.params.put("6002", fundCode);//基金代码
        String confirmAmount = pageIndex > 1 ? orderAmount : amountInput.getText().toString();
        message.params.put("1040", confirmAmount);
        message.params.put("1026", entrustCode);//业务类别
        message.params.put("1021", "");
        message.params.put("1019", "");
        message.params.put("1041", contractNumber);//合同号
        message.params.put("1396", String.valueOf(pageIndex));
        message.params.put("2315", "2");
        if (hasChargeType && chargeTypeView.isEnabled()) {
            String chargeType = (selectedChargeType != null) ? selectedChargeType.name : "";
            message.params.put("1255", chargeType);//收费方式
        }
        if (verifyCode != null) {
            message.params.put("6225", verifyCode);
        }

        DataPacket[] params = {new DataPacket(message.build())};
        confirmRequest = new ValidationRequest(params);
        registRequestListener(confirmRequest);
        sendRequest((Requestable) confirmRequest, true);
        orderFundCode = fundCode;
        orderAmount = confirmAmount;
        // resetInputs clears the code field, which can fire the watcher that resets pageIndex to 1
        // and contractNumber to "". Both are kept and restored, so a prompted resend still carries
        // the right page and contract.
        int sentPage = pageIndex;
        String sentContract = contractNumber;
        resetInputs();
        pageIndex = sentPage;
        contractNumber = sentContract;
    }

    @Override
    public void netException(Requestable requestable, Exception exception) {
        getLoadingDialog().dismiss();
        switch (pendingRequestId) {
            case 11900://基金委托
                promptTradeOnUi("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
            case 12694:
                promptTradeOnUi("请求超时，请查看委托查询，确认是否成功提交 ");
                break;
        }
        pendingRequestId = -1;
    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            if (requestCode == 1) {
                String fundCode = data.getStringExtra("fund_code");
                screenId = data.getIntExtra("screenId", 0);
                updateTitleAndCode();
                resetInputs();
                fundCodeInput.setText(fundCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.softKeyboard != null && this.softKeyboard.isKeyboardShowing()) {
            this.softKeyboard.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.softKeyboard.isKeyboardShowing()) {
            setupKeyboard();
            this.softKeyboard.showKeyboard();
        } else {
            setupKeyboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ((pendingRequestId == 11900)
                || (pendingRequestId == 12694)) && (pendingRequestId != -1)) {
            showTradeResult("委托请求已发送，请查看委托查询，确认是否成功提交", true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppInfo.getBrokerCode() == 8647) {
            if (returnFlag == 1) {
                finish();
                return;
            }
        } else if (AppInfo.getBrokerCode() == 8646) {
            referrerSearchLayout.scrollView.scrollTo(0, 0);
            referrerSearchLayout.scrollOffset = 0;
            if(returnFlag ==1)
                return;
        }
        if (AppInfo.isSuitabilityEnabled() && this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating){
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }


    /**
     * For example, screenId 0 gives business type "1", business code "65", entrust code "100" and
     * the 认购 button; any other value gives "2", "66", "101" and 申购.
     */
    public final void updateTitleAndCode() {
        if (this.screenId == 0) {
            header.setTitle("基金认购");
            businessType = "1";
            businessCode = "65";
            entrustCode = "100";
            submitButton.setText("认购");
        } else {
            header.setTitle("基金申购");
            businessType = "2";
            businessCode = "66";
            entrustCode = "101";
            submitButton.setText("申购");
        }
    }

    /**
     * Clears the form and the fund details but leaves submitMode and the saved order values.
     * Clearing the code field also fires the watcher's clearing branch.
     */
    public final void resetInputs() {
        fundCodeInput.setText("");
        amountInput.setText("");
        canUseMoneyView.setText("");
        fundNameView.setText("");
        netValueView.setText("");
        riskLevelView.setText("");
        holdNumView.setText("");
        detailLayout.setVisibility(View.GONE);

        chargeTypeList.clear();
        if (hasChargeType) {
            selectedChargeType = null;
            chargeTypeView.setEnabled(false);
        }
        if (AppInfo.getBrokerCode() == 8646) {
            referrerSearchLayout.nameView.setText(referrerSearchLayout.defaultName);
            referrerSearchLayout.searchInput.setText("");
        }
    }
    /**
     * Empties the saved order so a later resubmission cannot reuse it.
     */
    public final void clearOrderVars() {
        orderFundCode = "";
        orderAmount = "";
    }

    /**
     * The reply is handled in the fundInfoRequest branch. Without a login nothing is sent.
     */
    private void requestFundInfo() {
        if (!TradeManager.isLoggedIn()) return;
        pendingRequestId = 11916;
        RequestPacket request = TradeManager.createRequest("11916");
        request.params.put("1090", fundCode);//基金代码
        request.params.put("1206", "0");
        request.params.put("1277", "1");
        DataPacket[] params = {new DataPacket(request.build())};
        fundInfoRequest = new ValidationRequest(params);
        registRequestListener(fundInfoRequest);
        sendRequest((Requestable) fundInfoRequest, true);
    }

    /**
     * businessType must already be set by updateTitleAndCode, which init calls before any code is
     * typed.
     */
    private void requestProductDetail() {
        if (!TradeManager.isLoggedIn()) return;
        pendingRequestId = 12692;
        RequestPacket req = TradeManager.createRequest(String.valueOf(12692));
        req.params.put("1206", String.valueOf(0));
        req.params.put("1277", String.valueOf(1));
        req.params.put("6002", fundCode);//基金代码
        req.params.put("1395", businessType);//业务类型 1-认购  2-申购
        req.params.put("2315", "2");
        DataPacket[] params = {new DataPacket(req.build())};
        chargeRequest = new ValidationRequest(params);
        registRequestListener(chargeRequest);
        sendRequest((Requestable) chargeRequest, true);
    }

    /**
     * Static helpers that let dialog listener classes reach the form.
     */
    public static void clearAmount(FundEntrustNew fundEntrust) {
        fundEntrust.amountInput.setText("");
    }

    public static void resetForm(FundEntrustNew fundEntrust) {
        fundEntrust.resetInputs();
    }

    /**
     * Builds a table from the values now on screen, with a charge-type row only when that view
     * exists. Confirm hands over to ConfirmSubmitListener.
     */
    public static void showConfirmDialog(FundEntrustNew fundEntrust) {
        DialogModel model = DialogModel.create();
        CommonHelper.addTextRow(fundEntrust.fundNameView, model, "基金名称");
        CommonHelper.addEditRow(fundEntrust.fundCodeInput, model, "基金代码");
        String amountHint, tipTitle;
        if (fundEntrust.screenId == 0) {
            CommonHelper.addEditRow(fundEntrust.amountInput, model, "认购金额");
            amountHint = "是否认购?";
            tipTitle = "认购提示";
        } else {
            CommonHelper.addEditRow(fundEntrust.amountInput, model, "申购金额");
            amountHint = "是否申购?";
            tipTitle = "申购提示";
        }
        CommonHelper.addTextRow(fundEntrust.riskLevelView, model, "风险等级");
        CommonHelper.addTextRow(fundEntrust.netValueView, model, "当前净值");
        if (fundEntrust.chargeTypeView != null) CommonHelper.addTextRow(fundEntrust.chargeTypeView, model, "收费方式");

        BaseDialog dialog = new BaseDialog();
        dialog.title = tipTitle;
        dialog.hasTable = true;
        dialog.setTable(model.getTableList());
        dialog.content = amountHint;
        dialog.setPositiveButton(fundEntrust.getString(R.string.confirm), new ConfirmSubmitListener(fundEntrust));
        dialog.setNegativeButton(fundEntrust.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(fundEntrust);
    }

    /**
     * Reads the TIP_JSON preference and takes data.jjts[0] from its first array element, using
     * flag_id as the title and info as the text. An empty preference shows nothing, and any parse
     * error is logged with no dialog.
     */
    public static void showTipDialog(FundEntrustNew fundEntrust) {
        String jypz = PreferenceStore.getInstance(fundEntrust).getString(
                "TIP_JSON");
        if (!TextUtils.isEmpty(jypz)) {
            try {
                JSONArray array = new JSONArray(jypz);
                JSONObject object = array.getJSONObject(0);
                object = object.getJSONObject("data");
                JSONArray types = object.getJSONArray("jjts");
                JSONObject getSession = types.getJSONObject(0);
                BaseDialog dialog = new BaseDialog();
                String flag = getSession.getString("flag_id");
                dialog.setTitle(flag);
                dialog.content = getSession.getString("info");
                dialog.setPositiveButton(fundEntrust.getString(R.string.confirm),new TipConfirmListener(fundEntrust));
                dialog.setNegativeButton(fundEntrust.getResources().getString(R.string.cancel),(BaseDialog.DialogListener) null);
                dialog.setCancelable(false);
                dialog.showSafely(fundEntrust);
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
    }

    /**
     * Sends the 11924 account query for the stored company code, and its reply goes to the
     * riskCheckRequest branch. An empty code stops here with a prompt. Because pendingRequestId
     * becomes 11900, a timeout or back press treats this query as an order.
     */
    public static void requestFundCompany(FundEntrustNew fundEntrust){
        if (TradeManager.isLoggedIn()) {
            if(TextUtils.isEmpty(fundEntrust.fundCompanyCode)){
                fundEntrust.promptTrade("未获取到基金公司代码！");
                return;
            }
            fundEntrust.pendingRequestId = 11900;
            RequestPacket requestPacket = TradeManager.createRequest("11924");//基金公司开户查询
            requestPacket.params.put("1011", "0");
            requestPacket.params.put("1115", fundEntrust.fundCompanyCode);
            DataPacket[] param = {new DataPacket(requestPacket.build())};
            fundEntrust.riskCheckRequest = new ValidationRequest(param);
            fundEntrust.registRequestListener(fundEntrust.riskCheckRequest);
            fundEntrust.sendRequest((Requestable) fundEntrust.riskCheckRequest, true);
        }
    }

    /**
     * Shown to broker 8623 users after a server prompt. Agree and cancel go to RiskAgreeListener
     * and RiskCancelListener.
     */
    public static void showRiskDialog(FundEntrustNew fundEntrust){
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(fundEntrust.getString(R.string.tishixinxi));
        String risk = "本投资者， 认真阅读了产品或服务合同的相关提示后，已充分了解 该产品或服务的特征和风险，经审慎考虑，仍坚持投资 该产品，并愿意承担该项投资可能引起的损失和其他后 果。";
        dialog.content = risk;
        dialog.setPositiveButton(fundEntrust.getString(R.string.confirm),new RiskAgreeListener(fundEntrust));
        dialog.setNegativeButton(fundEntrust.getString(R.string.cancel),new RiskCancelListener(fundEntrust));
        dialog.showSafely(fundEntrust);
    }

    /**
     * Replaces the system keyboard on the code field with SecureKeyboardController. The hidden
     * reflective call turns off the system keyboard on focus, and a failure there is only logged.
     * The touch listener consumes the event, so it opens the keyboard, binds the field and places
     * the cursor at the touch position itself.
     */
    public final void setupKeyboard() {
        EditText editText = fundCodeInput;
        View view = editText;
        // The system keyboard stays closed when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method =
                    EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke((Object) editText, new Object[]{false});
        } catch (Exception e) {
            Functions.logException(e);
        }
        this.softKeyboard = new SecureKeyboardController(this, this, (EditText) view, (ScrollView) null);
        this.softKeyboard.hideKeyboard();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                FundEntrustNew.this.softKeyboard.showKeyboard();
                FundEntrustNew.this.softKeyboard.bindEditText(fundCodeInput);
                FundEntrustNew.this.fundCodeInput.requestFocus();
                FundEntrustNew.this.softKeyboard.placeCursorAt(p2.getX());
                return true;
            }
        });
        // Gaining focus binds and opens the keyboard with a done action that closes it; losing
        // focus closes it.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p1, boolean p2) {
                if (p2) {
                    FundEntrustNew.this.softKeyboard.bindEditText(fundCodeInput);
                    FundEntrustNew.this.softKeyboard.showKeyboard();
                    FundEntrustNew.this.softKeyboard.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
                        @Override
                        public void onDone() {
                            FundEntrustNew.this.softKeyboard.hideKeyboard();
                        }
                    };
                } else {
                    FundEntrustNew.this.softKeyboard.hideKeyboard();
                }
            }
        });
    }

    /**
     * strArray[0] is the title and strArray[1] the text, which callers check by requiring a length
     * of at least 2. Confirm starts suitability source "2", storing the hint as tradeType as
     * startTradeFlow does. Cancel clears the form.
     */
    public final void showProtocolDialog(String[] strArray, final String hint) {
        BaseDialog modalDialog = new ProtocolBaseDialog();
        modalDialog.setTitle(strArray[0]);
        modalDialog.content = strArray[1];
        BaseDialog.DialogListener confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                SuitabilityFlow.getInstance().start(FundEntrustNew.this, FundEntrustNew.this,
                        FundEntrustNew.this.fundCodeInput.getText().toString(), (String) null,
                        (String) null, "2", FundEntrustNew.this.screenId == 0 ? "4" : "3", "0");
                SuitabilityFlow.getInstance().tradeType = hint == null ? 0 : Integer.parseInt(hint);
            }
        };
        modalDialog.positiveText = "确定";
        modalDialog.positiveVisible = true;
        modalDialog.positiveListener = confirmListener;
        BaseDialog.DialogListener cancelListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                FundEntrustNew.resetForm(FundEntrustNew.this);
            }
        };
        modalDialog.negativeText = "取消";
        modalDialog.negativeVisible = true;
        modalDialog.negativeListener = cancelListener;
        modalDialog.showSafely(this);
    }

    @Override
    public void onResult(String fe, String sourceType) {
        if ("2".equals(sourceType) || "4".equals(sourceType)) {
            if (AppInfo.useConfirmProtocol()) {
                sendConfirmRequest(fe);
            } else {
                sendEntrustRequest(fe);
            }
        }else if( "25".equals(sourceType)) {
            Bundle bundle = CommonHelper.newBundle("type", 6,
                    "directopen", true);
            bundle.putString("fundcompanycode", fundCompanyCode);
            bundle.putString("fundcompanyname", fundCompanyName != null ? fundCompanyName : "");
            startActivity(TipActivity.class, bundle);
        }
    }

    @Override
    public void onError(String sourceType) {
        if(sourceType != null){
            promptTrade(sourceType);
        }
        clearOrderVars();
        resetInputs();
        return;
    }

    @Override
    public void onSuccess(String sourceType) {
    }
}
