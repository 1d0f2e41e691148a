/*
 * Shows whether the user meets a set of conditions, lists the shareholder accounts that can be
 * opened, and submits a signing request. On resume it asks the server either for condition flags
 * or straight for the account list, depending on the broker id. Every reply arrives in
 * handleResponse, which tells replies apart by comparing the request object with tipsRequest,
 * accountRequest or confirmRequest, so a newer request replaces the one whose reply is accepted.
 * Condition flags are joined with tip texts stored in preferences and drawn by showTips, and
 * accounts are drawn as checkbox rows. Signing goes through showProtocol, which either opens a
 * commitment screen or sends the final request after a confirmation dialog, and an external
 * suitability flow reports back through onSuccess, onTimeout and onError.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.techmarket.TechnologyAuthorityClickListener;
import app.format.AppConfig;
import app.format.PreferenceStore;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own header listener, header click listener and suitability-flow callback, so header
 * taps, flow results and server replies all land on this one instance.
 */
public class TechnologyAuthorityActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback {
    public String accountType;
    public LinearLayout accountLayout;
    /**
     * Single row kept from a non-electronic account-list reply that had exactly one row; onSuccess
     * later passes it to showProtocol, and it stays null until such a reply has arrived.
     */
    public Hashtable<String, String> accountInfo = null;
    /**
     * Latest account-list request; a reply is handled only if it belongs to this exact object, and
     * the object carries the electronic flag as its extra.
     */
    public ValidationRequest accountRequest;
    /**
     * checkBoxes, marketViews, accountViews and statusViews are parallel arrays rebuilt on each
     * account reply, with index i matching position i of accountItems.
     */
    public CheckBox[] checkBoxes;
    public LinearLayout contentLayout;
    public Button confirmButton;
    /**
     * Set only when the confirmation dialog in showProtocol is accepted; its reply shows a message
     * and then reloads the screen.
     */
    public ValidationRequest confirmRequest = null;
    public LinearLayout conditionLayout;
    public DzhHeader header;
    /**
     * Starts true and is only ever set to false here, when a condition reply carries flag "8" with
     * status "0".
     */
    public boolean isAllowed = true;
    public ImageView[] statusViews;
    /**
     * Latest condition-flag request, matched by identity in handleResponse.
     */
    public ValidationRequest tipsRequest;
    public LinearLayout tipsLayout;
    public LinearLayout tipContentLayout;
    /**
     * Raw JSON read from the "TIP_JSON" preference; the code expects an array whose first object
     * holds data.kcbkf, an array of objects with flag_id and info.
     */
    public String tipJson;
    /**
     * Accounts currently shown, preferred ones first; refilled on each account-list reply.
     */
    public ArrayList<AccountItem> accountItems = new ArrayList<>();
    public ArrayList<TipItem> tipItems = new ArrayList<>();
    public TextView[] marketViews;
    /**
     * Value handed back by the suitability flow through onSuccess; sent as field "6225" on
     * submission and put in the bundle as str6225.
     */
    public String protocolArg;
    public TextView[] accountViews;
    /**
     * Field "6202" of the condition reply, which splitFlags turns into rows whose first cell is a
     * flag id, second a status and optional third a detail text.
     */
    public String riskResult;
    public String stockAccount;

    /**
     * Header taps arrive here because createTitleObj registers this activity as click listener; a
     * view tagged 0 closes the screen, and the method returns false in every case.
     */
    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() != 0) {
            return false;
        }
        finish();
        return false;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.style = 40;
        headerParams.title = "科创板权限";
        headerParams.clickListener = this;
    }

    /**
     * The suitability flow has finished: keep its argument and open the non-electronic protocol
     * for the row saved from the last account reply.
     */
    @Override
    public void onSuccess(String arg) {
        this.protocolArg = arg;
        showProtocol(this.accountInfo, false);
    }

    /**
     * One shareholder account row: market code, account number, status ("0" means not yet opened
     * and selectable) and whether TradeManager marks it preferred, which puts it first in the
     * list.
     */
    public static class AccountItem {
        public String market;
        public String account;
        public String status;
        public boolean preferred;
    }

    /**
     * One condition row built from a tip JSON entry and the matching server flag; status "0" means
     * the condition is not met, and showTest marks unmet flags "2" and "3".
     */
    public static class TipItem {
        public String flagId;
        public String status;
        public String info;
        public String detail;
        public boolean showTest;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // The header is refreshed after a theme change so it picks up the new look.
        super.changeLookFace(lookFace);
        this.header.refresh();
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.trade_technology_open_layout);
        this.header = (DzhHeader) findViewById(R.id.header);
        this.header.setup(this, this);
        this.contentLayout = (LinearLayout) findViewById(R.id.llContent);
        this.accountLayout = (LinearLayout) findViewById(R.id.llAccount);
        this.tipsLayout = (LinearLayout) findViewById(R.id.llTips);
        this.tipContentLayout = (LinearLayout) findViewById(R.id.llTipContent);
        this.conditionLayout = (LinearLayout) findViewById(R.id.ll_Condition);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(new TechnologyAuthorityClickListener(this));
        // Content stays hidden until an account reply produces at least one row, which makes it
        // visible.
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.header = (DzhHeader) findViewById(R.id.header);
        this.header.setup(this, this);
    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broker id 8628 skips the condition check and goes straight to the account list; every
        // other broker loads condition flags first, and that reply then requests the account list
        // itself. Because this runs on every resume, data is reloaded after returning from tests
        // or commitment screens.
        if (AppConfig.getBrokerId() == 8628) {
            requestAccountList(false);
        } else {
            requestAuthorityInfo();
        }
        // If the suitability flow launched another screen with this activity as its callback,
        // coming back moves that flow on to its next step.
        if (AppConfig.isSuitabilityEnabled() && this == SuitabilityFlow.getAltInstance().callback && SuitabilityFlow.getAltInstance().isNavigating) {
            SuitabilityFlow.getAltInstance().proceedNextStep();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 2 from any child screen, whatever the request code, restarts the
        // suitability flow when it is enabled.
        if (resultCode == 2 && AppConfig.isSuitabilityEnabled()) {
            launchOpenFlow();
        }
    }

    @Override
    public void onError(String message) {
        if (message != null) {
            promptTrade(message);
        }
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        DataPacket dataPacket = ((ResponsePacket) response).message;
        // Replies that fail the connection check are dropped before parsing.
        if (DataPacket.checkConnected(dataPacket, this)) {
            RequestPacket packet = RequestPacket.parse(dataPacket.payload);
            if (requestable == this.tipsRequest) {
                if (!packet.isSuccess()) {
                    showPrompt(packet.getMessage(), true);
                    return;
                }
                // Field "6202" of the first row holds the flag string; when it is empty no tip
                // rows are rebuilt, but the account list is still requested below.
                this.riskResult = Functions.safeString(packet.getString(0, "6202"));
                if (!TextUtils.isEmpty(this.riskResult)) {
                    String[][] flags = TradeManager.splitFlags(this.riskResult);
                    this.tipJson = PreferenceStore.getInstance(this).getString("TIP_JSON");
                    try {
                        // If the stored JSON lacks this path or cannot be parsed, the exception is
                        // swallowed, the tips are not redrawn, and execution continues to the
                        // account request.
                        JSONArray jSONArray = new JSONArray(this.tipJson).getJSONObject(0).getJSONObject("data").getJSONArray("kcbkf");
                        this.tipItems.clear();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            TipItem tipItem = new TipItem();
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            tipItem.info = jSONObject.getString("info");
                            boolean found = false;
                            // Each JSON entry scans every flag row; a match copies status, id and
                            // detail, with detail set to empty when the row has only two cells.
                            for (int j = 0; j < flags.length; j++) {
                                if (flags[j][0].equals(jSONObject.getString("flag_id"))) {
                                    tipItem.status = flags[j][1];
                                    tipItem.flagId = flags[j][0];
                                    if (flags[j].length >= 3) {
                                        tipItem.detail = flags[j][2];
                                    } else {
                                        tipItem.detail = "";
                                    }
                                    found = true;
                                }
                                // flag "8" with status "0" means opening is not allowed
                                if (flags[j][0].equals("8") && flags[j][1].equals("0")) {
                                    this.isAllowed = false;
                                }
                            }
                            // Worked example: flags {{"2","0"},{"8","0"}} with JSON entries "2"
                            // and "5" give entry "2" status "0", detail "" and a test button;
                            // entry "5" has no match, so it gets status "0" and no button; and
                            // isAllowed becomes false.
                            if (!found) {
                                tipItem.status = "0";
                                tipItem.flagId = jSONObject.getString("flag_id");
                            }
                            // unmet conditions "2" and "3" can be completed by taking a test
                            if ((jSONObject.getString("flag_id").equals("3") || jSONObject.getString("flag_id").equals("2")) && tipItem.status.equals("0")) {
                                tipItem.showTest = true;
                            } else {
                                tipItem.showTest = false;
                            }
                            this.tipItems.add(tipItem);
                        }
                        showTips(this.tipItems);
                    } catch (JSONException e) {
                    }
                }
                // Runs after both a parsed flag list and an empty flag string, so the account list
                // always follows a successful condition reply.
                requestAccountList(false);
            } else if (requestable == this.accountRequest) {
                if (!packet.isSuccess()) {
                    showPrompt(packet.getMessage(), true);
                } else if (packet.getRowCount() > 0) {
                    Hashtable[] rows = packet.rows;
                    // The extra set in requestAccountList tells the electronic-signature reply
                    // apart from the plain account listing.
                    boolean electronic = ((Boolean) requestable.getExtra()).booleanValue();
                    Hashtable hashtable = null;
                    // A row is saved only when the reply has exactly one row; otherwise hashtable
                    // stays null and accountInfo keeps its previous value.
                    if (rows != null && rows.length == 1) {
                        if (electronic) {
                            hashtable = rows[0];
                        } else {
                            this.accountInfo = rows[0];
                        }
                    }
                    if (electronic) {
                        showProtocol(hashtable, true);
                        return;
                    }
                    // Field "1326" of the first row lists the accounts; splitAccounts yields rows
                    // of market, account and status.
                    String accountData = packet.getString(0, "1326");
                    if (TextUtils.isEmpty(accountData)) {
                        showPrompt("没有可以开通的股东账号", true);
                        return;
                    }
                    String[][] accounts = TradeManager.splitAccounts(accountData);
                    ArrayList<AccountItem> candidates = new ArrayList<>();
                    ArrayList<AccountItem> openedAccounts = new ArrayList<>();
                    for (int i = 0; i < accounts.length; i++) {
                        // Only market "3" accounts become candidates; all other markets are
                        // ignored.
                        if (accounts[i][0].equals("3")) {
                            AccountItem accountItem = new AccountItem();
                            accountItem.market = accounts[i][0];
                            accountItem.account = accounts[i][1];
                            accountItem.preferred = TradeManager.isPreferredAccount(accounts[i][1], "3");
                            accountItem.status = accounts[i][2];
                            candidates.add(accountItem);
                        }
                    }
                    if (candidates.size() > 0) {
                        this.accountItems.clear();
                        ArrayList<AccountItem> merged = new ArrayList<>();
                        // The list is rebuilt only when TradeManager.accountList is non-null;
                        // otherwise accountItems has just been cleared while the rows already
                        // drawn stay as they were.
                        if (TradeManager.accountList != null) {
                            Iterator<AccountItem> it = candidates.iterator();
                            while (it.hasNext()) {
                                AccountItem candidate = it.next();
                                // A candidate takes the status of any entry in openedAccounts with
                                // the same account number.
                                Iterator<AccountItem> openedIt = openedAccounts.iterator();
                                while (openedIt.hasNext()) {
                                    AccountItem opened = openedIt.next();
                                    if (candidate.account.equals(opened.account)) {
                                        candidate.status = opened.status;
                                    }
                                }
                                merged.add(candidate);
                            }
                            // preferred accounts are listed first
                            Iterator<AccountItem> preferredIt = merged.iterator();
                            while (preferredIt.hasNext()) {
                                AccountItem item = preferredIt.next();
                                if (item.preferred) {
                                    this.accountItems.add(item);
                                }
                            }
                            // The second pass appends non-preferred accounts, so each group keeps
                            // the server order; for example A, B (preferred), C becomes B, A, C.
                            Iterator<AccountItem> otherIt = merged.iterator();
                            while (otherIt.hasNext()) {
                                AccountItem item = otherIt.next();
                                if (!item.preferred) {
                                    this.accountItems.add(item);
                                }
                            }
                            ArrayList<AccountItem> items = this.accountItems;
                            this.accountLayout.removeAllViews();
                            // With no rows left the content area is hidden again and no view
                            // arrays are built.
                            if (items.isEmpty()) {
                                this.contentLayout.setVisibility(View.INVISIBLE);
                                return;
                            }
                            this.checkBoxes = new CheckBox[items.size()];
                            this.marketViews = new TextView[items.size()];
                            this.accountViews = new TextView[items.size()];
                            this.statusViews = new ImageView[items.size()];
                            for (int i = 0; i < items.size(); i++) {
                                View inflate = getLayoutInflater().inflate(R.layout.trade_cdr_account_item_layout, null);
                                this.checkBoxes[i] = (CheckBox) inflate.findViewById(R.id.cb);
                                this.marketViews[i] = (TextView) inflate.findViewById(R.id.tvMarket);
                                this.marketViews[i].setText(TradeManager.getMarketName(items.get(i).market));
                                this.accountViews[i] = (TextView) inflate.findViewById(R.id.tvAccount);
                                this.accountViews[i].setText(items.get(i).account);
                                this.statusViews[i] = (ImageView) inflate.findViewById(R.id.ivOpen);
                                // Status "0" rows are enabled and pre-checked with the unopened
                                // icon; any other status is locked unchecked with the opened icon,
                                // so only unopened accounts can be selected.
                                if ("0".equals(items.get(i).status)) {
                                    this.checkBoxes[i].setEnabled(true);
                                    this.checkBoxes[i].setChecked(true);
                                    this.statusViews[i].setImageResource(R.drawable.trade_cdr_unopen);
                                } else {
                                    this.checkBoxes[i].setEnabled(false);
                                    this.checkBoxes[i].setChecked(false);
                                    this.statusViews[i].setImageResource(R.drawable.trade_cdr_open);
                                }
                                // The first row hides its divider line.
                                if (i == 0) {
                                    inflate.findViewById(R.id.vLine).setVisibility(View.GONE);
                                }
                                this.accountLayout.addView(inflate);
                            }
                            this.contentLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    }
                    // Reached when field "1326" listed no market "3" account.
                    showPrompt("没有可以开通的股东账号", true);
                }
            } else if (requestable == this.confirmRequest) {
                if (!packet.isSuccess()) {
                    promptTrade(packet.getMessage());
                    return;
                }
                // On success the message in field "1208" is shown, and closing it reloads the
                // screen by the same broker rule as onResume, so account statuses are refreshed.
                showMessage(Functions.safeString(packet.getString(0, "1208")), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (AppConfig.getBrokerId() == 8628) {
                            TechnologyAuthorityActivity.this.requestAccountList(false);
                        } else {
                            TechnologyAuthorityActivity.this.requestAuthorityInfo();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends request "12876" with field "6738" set to "2"; storing it in tipsRequest before sending
     * is what lets handleResponse match the reply.
     */
    public final void requestAuthorityInfo() {
        RequestPacket packet = TradeManager.newRequest("12876");
        packet.params.put("6738", String.valueOf(2));
        DataPacket[] packets = {new DataPacket(packet.build())};
        this.tipsRequest = new ValidationRequest(packets);
        registRequestListener(this.tipsRequest);
        sendRequest(this.tipsRequest, true);
    }

    /**
     * Field "1026" is "0" for the electronic-signature query and "16" for the account list.
     */
    public final void requestAccountList(boolean electronic) {
        String operation;
        if (electronic) {
            operation = "0";
        } else {
            operation = "16";
        }
        RequestPacket packet = TradeManager.newRequest("12376");
        packet.params.put("1026", operation);
        DataPacket[] packets = {new DataPacket(packet.build())};
        this.accountRequest = new ValidationRequest(packets);
        registRequestListener(this.accountRequest);
        // The flag rides on the request so the reply handler knows which mode it answered.
        this.accountRequest.extra = electronic;
        sendRequest(this.accountRequest, true);
    }

    /**
     * Clears earlier flow state, then starts the suitability flow with the same fixed codes; only
     * broker 8618 passes the account type and stock account, and others pass null. Results come
     * back through onSuccess, onTimeout or onError.
     */
    public final void launchOpenFlow() {
        SuitabilityFlow.getAltInstance().clearState();
        if (AppConfig.getBrokerId() == 8618) {
            SuitabilityFlow.getAltInstance().start(this, this, null, this.accountType, this.stockAccount, "23", "32", "0");
        } else {
            SuitabilityFlow.getAltInstance().start(this, this, null, null, null, "23", "32", "0");
        }
    }

    /**
     * Rebuilds the condition list from scratch; the per-row view arrays are local and are
     * discarded after drawing.
     */
    public final void showTips(ArrayList<TipItem> tips) {
        this.tipContentLayout.removeAllViews();
        ImageView[] fitIcons = new ImageView[tips.size()];
        ImageView[] detailIcons = new ImageView[tips.size()];
        TextView[] tipTexts = new TextView[tips.size()];
        Button[] testButtons = new Button[tips.size()];
        for (int i = 0; i < tips.size(); i++) {
            // Declared final so the click listeners below capture this row's item.
            final TipItem tipItem = tips.get(i);
            View inflate = getLayoutInflater().inflate(R.layout.ggt_authority_tip_item, null);
            tipTexts[i] = (TextView) inflate.findViewById(R.id.tv_tips);
            tipTexts[i].setText(tipItem.info);
            testButtons[i] = (Button) inflate.findViewById(R.id.btn_test);
            if (tipItem.showTest) {
                testButtons[i].setVisibility(View.VISIBLE);
                testButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only flags "2" and "3" have actions, and the button is shown only for
                        // those when unmet, so the default branch does nothing.
                        switch (tipItem.flagId) {
                            case "2":
                                // risk evaluation
                                TradeManager.startRiskEvaluation((Activity) TechnologyAuthorityActivity.this, 2);
                                break;
                            case "3":
                                // appropriateness test
                                Bundle bundle = CommonHelper.bundleOfInt("category", 11);
                                Intent intent = new Intent();
                                intent.setClass(TechnologyAuthorityActivity.this, ApproriatenessTest.class);
                                intent.putExtras(bundle);
                                // Request code 0 is used here; onActivityResult ignores it and
                                // reacts only to result code 2.
                                TechnologyAuthorityActivity.this.startActivityForResult(intent, 0);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                testButtons[i].setVisibility(View.GONE);
            }
            fitIcons[i] = (ImageView) inflate.findViewById(R.id.img);
            detailIcons[i] = (ImageView) inflate.findViewById(R.id.img_detail);
            // Unmet conditions show the not-fit icon and always expose the detail icon; met
            // conditions hide it, except flag "3", which keeps the layout's own visibility.
            if ("0".equals(tipItem.status)) {
                fitIcons[i].setImageResource(R.drawable.disfit);
                detailIcons[i].setVisibility(View.VISIBLE);
            } else {
                fitIcons[i].setImageResource(R.drawable.fit);
                if (!tipItem.flagId.equals("3")) {
                    detailIcons[i].setVisibility(View.GONE);
                }
            }
            // The detail dialog shows the third cell of the matched flag row.
            detailIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TechnologyAuthorityActivity.this.showTipDialog(tipItem.detail, false);
                }
            });
            // When RiskEvaluationNew.evaluationFlag is non-zero, only the flag "3" row is shown.
            if (RiskEvaluationNew.evaluationFlag != 0) {
                if (tipItem.flagId.equals("3")) {
                    this.tipContentLayout.addView(inflate);
                }
            } else {
                this.tipContentLayout.addView(inflate);
            }
        }
        // All three containers are made visible even when evaluationFlag has filtered out every
        // row.
        this.conditionLayout.setVisibility(View.VISIBLE);
        this.tipsLayout.setVisibility(View.VISIBLE);
        this.tipContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the extras for a commitment screen from fields "1864" to "1867" and "1800" of the
     * given row; missing values become empty strings, while the protocol goes through safeString.
     * Nothing happens unless both stockAccount and accountType are non-empty.
     */
    public final void showProtocol(Hashtable<String, String> hashtable, boolean electronic) {
        if (!TextUtils.isEmpty(this.stockAccount) && !TextUtils.isEmpty(this.accountType)) {
            final String protocol = Functions.safeString(hashtable.get("1864"));
            String tips = hashtable.get("1865");
            String callArg = "";
            if (tips == null) {
                tips = "";
            }
            String signMode = hashtable.get("1866");
            if (signMode == null) {
                signMode = "";
            }
            String document = hashtable.get("1867");
            if (document == null) {
                document = "";
            }
            String callArgValue = hashtable.get("1800");
            if (callArgValue != null) {
                callArg = callArgValue;
            }
            // id_Mark 12376 is the same number as the account request; sh_sz_type 2 and the data
            // object go to whichever detail screen is opened.
            Bundle bundle = CommonHelper.bundleOfIntAndString("id_Mark", 12376, "id_document", document);
            bundle.putString("id_callARG", callArg);
            bundle.putString("id_protocol", protocol);
            bundle.putString("id_prompttext", tips);
            FundCommitmentData data = new FundCommitmentData();
            data.setGeneralInfo(document);
            data.setCallArg(callArg);
            data.setTips(tips);
            bundle.putInt("sh_sz_type", 2);
            // The electronic variant sets iselectric; the plain variant adds the flow's argument
            // as str6225 only when it is non-empty.
            if (electronic) {
                bundle.putString("title", "电子签名约定书");
                bundle.putBoolean("iselectric", true);
            } else {
                if (!TextUtils.isEmpty(this.protocolArg)) {
                    bundle.putString("str6225", this.protocolArg);
                }
                bundle.putString("title", "科创板协议签署");
            }
            bundle.putString("id_accounttype", this.accountType);
            bundle.putString("id_account", this.stockAccount);
            // Sign mode 0: the electronic variant opens the single commitment screen, and the
            // plain variant asks for confirmation and submits directly. Mode 1 always opens the
            // single screen; any other value opens the multi-item commitment screen with type 1.
            if (Functions.toInt(signMode) == 0) {
                if (electronic) {
                    bundle.putSerializable("data", data);
                    Intent intent = new Intent(this, FundsSingleCommitmentDetail.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                } else {
                    // Copied into a final local so the dialog listener can capture it.
                    final String finalCallArg = callArg;
                    showConfirmDialog("确认提交科创板权限开通申请。", new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // Submission request "12380" carries the protocol, operation "0",
                            // account type, stock account and call argument; field "6225" is added
                            // whenever protocolArg is non-null, even if it is empty.
                            RequestPacket packet = TradeManager.newRequest("12380");
                            packet.params.put("1864", protocol);
                            packet.params.put("1026", "0");
                            packet.params.put("1021", accountType);
                            packet.params.put("1019", stockAccount);
                            packet.params.put("1800", finalCallArg);
                            if (protocolArg != null) {
                                packet.params.put("6225", protocolArg);
                            }
                            DataPacket[] packets = {new DataPacket(packet.build())};
                            // Storing the request in confirmRequest lets handleResponse show the
                            // result and reload.
                            confirmRequest = new ValidationRequest(packets);
                            registRequestListener(confirmRequest);
                            sendRequest(confirmRequest, true);
                        }
                    }, null, false);
                }
            } else if (Functions.toInt(signMode) == 1) {
                bundle.putSerializable("data", data);
                Intent intent = new Intent(this, FundsSingleCommitmentDetail.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            } else {
                bundle.putSerializable("data", data);
                bundle.putInt("type", 1);
                Intent intent = new Intent(this, FundsCommitmentDetail.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        }
    }
}
