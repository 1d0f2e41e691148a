/*
 * Lets the user open or cancel the Shanghai (type 0) or Shenzhen (type 1) connect permission on
 * each eligible trading account. onResume sends the protocol query. Its reply stores the protocol
 * row in protocolData and builds accountItems from field 1326. When the first account is not yet
 * open, it also sends the account-list query, whose reply draws the account rows and the condition
 * tips. Each account button is handled by OpenClickListener, which may run SuitabilityFlow; that
 * flow's onSuccess, or the listener itself, calls showProtocolDetail to submit request 12380 or
 * open FundsCommitmentDetail, and every submit or cancel reply re-runs the protocol query.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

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
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.net.protocol.Response;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.format.SanbanData;
import app.ggt.ui.TipListRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.google.gson.Gson;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.FundCommitmentData;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 沪港通/深港通权限开通页面
 */
public class GhGgtAuthorityActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback {
    public DzhHeader header;

    public LinearLayout contentLayout;
    public LinearLayout accountLayout;
    public LinearLayout tipsLayout, tipContentLayout;
    public LinearLayout ll_conditionLayout;
    /**
     * Per-row views rebuilt by showAccounts, replaced on every call and indexed like the list
     * passed to it.
     */
    public CheckBox[] checkBoxes;
    public TextView[] accountViews, marketViews, statusViews;
    public Button[] openButtons;

    /**
     * 适当性匹配结果标记
     */
    public String riskSerial;

    /**
     * Raw rule text from field 6202 of the account-list reply, never null once that reply arrives;
     * TradeManager.parseRules turns it into rows of flag id, status and an optional detail text.
     */
    public String ggtRules_json;
    /**
     * Fields 1350 and 6233 of the account-list reply. On product 8650, tradeFlag "0" with riskFlag
     * "1" shortens the built-in condition list, and OpenClickListener refuses to open unless
     * tradeFlag is "0".
     */
    public String tradeFlag;
    public String riskFlag;

    /**
     * 开通类型。0沪港通权限，1深港通权限
     */
    public int type;

    /**
     * Replies are routed in handleResponse by comparing the request object with these fields, so
     * sending a new request replaces the field and a late reply to the old one matches no branch.
     */
    public ValidationRequest accountListRequest;
    public ValidationRequest protocolRequest;
    /**
     * Set by OpenClickListener before the opening flow and passed to the agreement screen as
     * id_account; null until an open button has been pressed.
     */
    public String selectedAccount;
    /**
     * Condition definitions (flag id and text) from which tipItems is built; while this is null
     * OpenClickListener skips every condition check.
     */
    public List<TipJson.Content> tips;
    /**
     * Cleared when any parsed rule row has flag "8" with status "0"; nothing here sets it back,
     * and while false an open click asks for the detail protocol instead.
     */
    public boolean allowOpen = true;
    /**
     * One RiskTip per entry of tips, cleared and rebuilt on each account-list reply.
     */
    public ArrayList<RiskTip> tipItems = new ArrayList<GhGgtAuthorityActivity.RiskTip>();
    /**
     * Accounts from the last protocol reply with main accounts first; read by OpenClickListener
     * and by the product 8650 submit.
     */
    public ArrayList<AccountItem> accountItems = new ArrayList<GhGgtAuthorityActivity.AccountItem>();
    /**
     * 获取协议内容
     */
    public Hashtable<String, String> protocolData = null;
    /**
     * 注销请求
     */
    public ValidationRequest cancelProtocolRequest = null;

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        params.title = type == 0 ? "沪港通权限" : "深港通权限";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The cast assumes every clicked header child carries an Integer tag; tag 0 closes the
        // screen and the click is never reported as consumed.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        header.applyLookFace();
    }

    /**
     * Product 8650 submit sent by showProtocolDetail; a successful reply re-runs the protocol
     * query so the account statuses refresh.
     */
    public ValidationRequest submitRequest;

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket message = ((ResponsePacket) response).message;
        // The base handler runs first; a lost connection or a failed reply stops here, the failure
        // shown as a toast, before any request-specific handling.
        if (!DataPacket.checkConnected(message, this)) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(message.payload);
        if (!packet.isSuccess()) {
            showShortToast(packet.getErrorMessage());
            return;
        }
        if (request == accountListRequest) {
            // 账户列表
            showAccounts(accountItems);
            String value = packet.getValue(0, "6202");
            ggtRules_json = Functions.nonNull(value);
            value = packet.getValue(0, "1350");
            tradeFlag = value;
            value = packet.getValue(0, "6233");
            riskFlag = value;
            // With an empty rule string the tip panel and tipItems are left as they were.
            if (!TextUtils.isEmpty(ggtRules_json)) {
                String[][] parseRules = TradeManager.parseRules(ggtRules_json);
                TipJson json = SanbanData.getInstance().tipJson;

                // Any exception while building the list, such as a JSON parse error or a short
                // rule row, is swallowed, leaving tipItems partly built and the panel not redrawn.
                try {
                    tipItems.clear();
                    // Product 8650 uses built-in conditions: flags 13 and 1 when tradeFlag is "0"
                    // and riskFlag is "1", otherwise flags 13, 1, 3 and 2. org.json accepts the
                    // single-quoted text, and JSONArray.toString re-emits it as standard JSON for
                    // Gson.
                    if (AppConfig.getProductId() == 8650) {
                        if ("0".equals(tradeFlag) && "1".equals(riskFlag)) {
                            String conditionsJson = "[{'flag_id':'13', 'info':'无不良诚信记录'},{'flag_id':'1', 'info':'前20日日均资产不少于50万元'}]";
                            JSONArray array = new JSONArray(conditionsJson);
                            tips = new Gson().fromJson(array.toString(), new TipListRequest(this).getType());
                        } else {
                            String conditionsJson = "[{'flag_id':'13', 'info':'无不良诚信记录'},{'flag_id':'1', 'info':'前20日日均资产不少于50万元'},"
                                    + "{'flag_id':'3', 'info':'港股通测评得分达70'},{'flag_id':'2', 'info':'风险等级在C4积极型及以上'}]";
                            JSONArray array = new JSONArray(conditionsJson);
                            tips = new Gson().fromJson(array.toString(), new TipListRequest(this).getType());
                        }

                    } else {
                        // Other products take the condition list from the shared SanbanData tip
                        // configuration.
                        tips = json.getData().getGgtkf();
                    }
                    RiskTip item;
                    if (tips != null) {
                        // Each tip copies status, flag id and detail from the rule row with the
                        // same flag id, a later matching row overwriting an earlier one. Example:
                        // rule row ["3","0","text"] gives the flag-3 tip status "0" and detail
                        // "text", making it unmet and clickable.
                        for (int i = 0; i < tips.size(); i++) {
                            item = new RiskTip();
                            item.info = tips.get(i).getInfo();
                            boolean flag = false;
                            for (int j = 0; j < parseRules.length; j++) {
                                if (parseRules[j][0].equals(tips.get(i).getFlag_id())) {
                                    item.status = parseRules[j][1];
                                    item.flagId = parseRules[j][0];
                                    if (parseRules[j].length >= 3) {
                                        item.detail = parseRules[j][2];
                                    } else {
                                        item.detail = "";
                                    }
                                    flag = true;
                                }
                                // This check sits inside the tip loop, so it only runs when tips
                                // is non-empty.
                                if (parseRules[j][0].equals("8") && parseRules[j][1].equals("0")) {
                                    allowOpen = false;
                                }
                            }
                            // A condition with no matching rule row counts as unmet with status
                            // "0"; its detail stays null.
                            if (!flag) {
                                item.status = "0";
                                item.flagId = tips.get(i).getFlag_id();
                            }
                            // Only unmet conditions get a test button: flags 3 and 2 on product
                            // 8650, flag 3 alone elsewhere.
                            if (AppConfig.getProductId() == 8650
                                    && (tips.get(i).getFlag_id().equals("3") || tips.get(i).getFlag_id().equals("2"))
                                    && item.status.equals("0")) {
                                item.clickable = true;
                            } else if (tips.get(i).getFlag_id().equals("3") && item.status.equals("0")) {
                                item.clickable = true;
                            } else {
                                item.clickable = false;
                            }
                            tipItems.add(item);

                        }
                        // On product 8650 the panel is drawn only while
                        // RiskEvaluationNew.evaluationFlag is 0, though tipItems is still rebuilt
                        // for the open-button checks.
                        if (AppConfig.getProductId() == 8650) {
                            if (RiskEvaluationNew.evaluationFlag == 0) {
                                showTips(tipItems);
                            }
                        } else {
                            showTips(tipItems);
                        }

                    }
                } catch (Exception e) {
                }
            }
        } else if (request == protocolRequest) {
            // 获取协议回来
            if (packet.getRowCount() > 0) {
                Hashtable[] results = packet.results;
                // Both protocol queries share this request field, so the isDetailProtocol flag
                // stored in extra by requestProtocol tells their replies apart; a reply with no
                // rows is ignored.
                boolean isDetailProtocol = (boolean) request.getExtra();
                Hashtable<String, String> protocolData = null;
                // Only a single-row reply is kept. The detail reply goes into a local variable, so
                // it never overwrites the protocolData that the open and cancel paths read.
                if (results != null && results.length == 1) {
                    if (isDetailProtocol) {
                        protocolData = results[0];
                    } else {
                        this.protocolData = results[0];
                    }
                }
                if (isDetailProtocol) {
                    if (protocolData != null) {
                        // Shown with isCancelProtocol set, which outside product 8650 opens the
                        // agreement under the electronic-signature title.
                        showProtocolDetail(protocolData, true);
                    }
                } else {
                    // 可开通户列表
                    String value = packet.getValue(0, "1326");
                    if (!TextUtils.isEmpty(value)) {
                        // Each parsed row is read as market type, account number and open status.
                        String[][] rows = TradeManager.parseAccountRows(value);
                        ArrayList<AccountItem> aList = new ArrayList<AccountItem>();
                        ArrayList<AccountItem> bList = new ArrayList<AccountItem>();
                        AccountItem item;

                        // 沪港通
                        if (type == 0) {
                            for (int i = 0; i < rows.length; i++) {
                                if (rows[i][0].equals("3")) {
                                    item = new AccountItem();
                                    item.marketType = rows[i][0];
                                    item.accountNo = rows[i][1];
                                    item.isMain = TradeManager.isMainAccount(rows[i][1], "3");
                                    item.openStatus = rows[i][2];
                                    aList.add(item);
                                } else if (rows[i][0].equals("17")) {
                                    item = new AccountItem();
                                    if (AppConfig.getProductId() == 8650) {
                                        item.marketType = "17";
                                    } else {
                                        item.marketType = "3";
                                    }
                                    item.accountNo = rows[i][1];
                                    item.isMain = TradeManager.isMainAccount(rows[i][1], "3");
                                    item.openStatus = rows[i][2];
                                    bList.add(item);
                                }
                            }
                        } else {
                            // 深港通
                            for (int i = 0; i < rows.length; i++) {
                                if (rows[i][0].equals("2")) {
                                    item = new AccountItem();
                                    item.marketType = rows[i][0];
                                    item.accountNo = rows[i][1];
                                    item.isMain = TradeManager.isMainAccount(rows[i][1], "2");
                                    item.openStatus = rows[i][2];
                                    aList.add(item);
                                } else if (rows[i][0].equals("21")) {
                                    item = new AccountItem();
                                    if (AppConfig.getProductId() == 8650) {
                                        item.marketType = "21";
                                    } else {
                                        item.marketType = "2";
                                    }
                                    item.accountNo = rows[i][1];
                                    item.isMain = TradeManager.isMainAccount(rows[i][1], "2");
                                    item.openStatus = rows[i][2];
                                    bList.add(item);
                                }
                            }
                        }
                        // Cleared before rebuilding; when TradeManager.cache is null the list
                        // stays empty and nothing is shown or requested.
                        accountItems.clear();
                        if (TradeManager.cache != null) {
                            // 将aList中bList没有的账号加入bList
                            Iterator<AccountItem> it = aList.iterator();
                            while (it.hasNext()) {
                                AccountItem aItem = it.next();
                                boolean found = false;
                                Iterator<AccountItem> it2 = bList.iterator();
                                while (it2.hasNext()) {
                                    AccountItem bItem = it2.next();
                                    if (aItem.accountNo.equals(bItem.accountNo)) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    bList.add(aItem);
                                }
                            }
                            // Tip panels stay hidden until an account-list reply redraws them.
                            tipsLayout.setVisibility(View.GONE);
                            tipContentLayout.setVisibility(View.GONE);
                            ll_conditionLayout.setVisibility(View.GONE);
                            if (bList.size() > 0) {
                                // Only the first account's status decides. If it is "0" (not
                                // open), the account-list query is sent and its reply draws the
                                // rows; otherwise the rows are drawn here and the tips stay
                                // hidden.
                                boolean isOpen = true;
                                if (bList.size() > 0) {
                                    if ("0".equals(bList.get(0).openStatus)) {
                                        isOpen = false;
                                    }
                                }
                                if (!isOpen) {
                                    requestAccountList();
                                }
                                // Each main account is inserted at index 0, so mains come first in
                                // reverse order. Example: [S1, M1, M2] becomes [M2, M1, S1].
                                for (AccountItem account : bList) {
                                    if (account.isMain) {
                                        accountItems.add(0, account);
                                    } else {
                                        accountItems.add(account);
                                    }
                                }
                                if (isOpen) {
                                    showAccounts(accountItems);
                                }
                            } else {
                                // Same message as when field 1326 is empty: nothing matched the
                                // market codes for this type.
                                showMessageDialog("无可开通的账号", true);
                            }
                        }
                    } else {
                        showMessageDialog("无可开通的账号", true);
                    }
                }
            }
        } else if (request == cancelProtocolRequest) {
            // 注销结果
            if (!packet.isSuccess()) {
                promptTrade(packet.getErrorMessage());
                return;
            }
            // The cancel reply's field 1208 text is shown, and closing the dialog re-runs the
            // protocol query so the row switches back to 开通.
            String content = packet.getValue(0, "1208");
            showMessage(Functions.nonNull(content), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    requestProtocol(false);
                }
            });
        } else if (request == submitRequest) {
            if (!packet.isSuccess()) {
                promptTrade(packet.getErrorMessage());
                return;

            }
            // 提交成功
            requestProtocol(false);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.cd_ggt_authority_activity);
        header = (DzhHeader) findViewById(R.id.header);
        header.create(this, this);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        accountLayout = (LinearLayout) findViewById(R.id.llAccount);
        tipsLayout = (LinearLayout) findViewById(R.id.llTips);
        tipContentLayout = (LinearLayout) findViewById(R.id.llTipContent);
        ll_conditionLayout = (LinearLayout) findViewById(R.id.ll_Condition);
        // Kept hidden until showAccounts has rows to show.
        contentLayout.setVisibility(View.INVISIBLE);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // getInt yields 0 when the key is missing, so the screen defaults to Shanghai.
            type = bundle.getInt("type");
        }
        header = (DzhHeader) findViewById(R.id.header);
        header.create(this, this);

    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onError(String message) {
        if (message != null) {
            promptTrade(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FundsCommitmentDetail and ApproriatenessTest both start with request code 0, and the
        // code is not checked here. Result 2 restarts the suitability flow after releasing the old
        // one, but only when logged in. On product 8650, any other result reloads the account list
        // and tips behind a loading dialog.
        if (resultCode == 2) {
            if (AppConfig.isLoggedIn()) {
                SuitabilityFlow.getAltInstance().release();
                if (type == 0) {
                    SuitabilityFlow.getAltInstance().start(this, this, null, null, null, "23", "14", "3");
                } else {
                    SuitabilityFlow.getAltInstance().start(this, this, null, null, null, "23", "15", "0");
                }
            }
        } else {
            if (AppConfig.getProductId() == 8650) {
                getLoadingDialog().show();
                requestAccountList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取协议
        requestProtocol(false);

        if (AppConfig.isLoggedIn()) {
            // If an unfinished suitability flow has this screen as its callback, it continues from
            // its next step.
            if (this == SuitabilityFlow.getAltInstance().callback) {
                if (SuitabilityFlow.getAltInstance().isNavigating) {
                    SuitabilityFlow.getAltInstance().proceedNextStep();
                }
            }
        }

    }

    /**
     * 查询账户列表
     */
    public final void requestAccountList() {

        RequestPacket requestPacket = TradeManager.createRequest("12876");
        // Sends the connect type (0 or 1) with the query; the reply fills the rule fields and
        // tips.
        requestPacket.params.put("6738", String.valueOf(type));
        requestPacket.params.put("2315", "3");
        DataPacket[] packets = {new DataPacket(requestPacket.build())};
        accountListRequest = new ValidationRequest(packets);
        registRequestListener(accountListRequest);
        sendRequest(accountListRequest, true);


    }

    /**
     * 启动页面
     * 
     * @param frameActivity
     * @param type
     *            0沪港通权限，1深港通权限
     */
    public static void start(Context frameActivity, int type) {
        // Entry point; type 0 opens the Shanghai screen, 1 the Shenzhen one.
        Intent intent = new Intent(frameActivity, GhGgtAuthorityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        frameActivity.startActivity(intent);
    }

    /**
     * 表格式展示账户
     */
    public final void showAccounts(ArrayList<AccountItem> items) {
        // 清除之前数据
        accountLayout.removeAllViews();
        // 没有要填充的账号数据，隐藏面板
        if (items.isEmpty()) {
            // With no accounts the whole content area is hidden and the row arrays keep their
            // previous contents.
            contentLayout.setVisibility(View.INVISIBLE);
            return;
        }
        checkBoxes = new CheckBox[items.size()];
        marketViews = new TextView[items.size()];
        accountViews = new TextView[items.size()];
        statusViews = new TextView[items.size()];
        openButtons = new Button[items.size()];
        AccountItem item = null;
        View view = null;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            view = getLayoutInflater().inflate(R.layout.cd_ggt_authority_account_item, null);
            checkBoxes[i] = (CheckBox) view.findViewById(R.id.cb);
            marketViews[i] = (TextView) view.findViewById(R.id.tvMarket);
            if (item.isMain) {
                marketViews[i].setText(TradeManager.getMarketName(items.get(i).marketType) + "（主）");
            } else {
                marketViews[i].setText(TradeManager.getMarketName(items.get(i).marketType) + "（副）");
            }
            accountViews[i] = (TextView) view.findViewById(R.id.tvAccount);
            accountViews[i].setText(item.accountNo);
            openButtons[i] = (Button) view.findViewById(R.id.btnOpen);
            statusViews[i] = (TextView) view.findViewById(R.id.tvTip);
            // Status "0" shows 未开通 with an open button; any other status shows 已开通 with a cancel
            // button, which products 8664 and 8650 hide.
            if ("0".equals(item.openStatus)) {
                statusViews[i].setText("未开通");
                statusViews[i].setTextColor(0xFF4A84FA);
                openButtons[i].setBackgroundResource(R.drawable.wt_button);
                openButtons[i].setText("开通");
            } else {
                statusViews[i].setText("已开通");
                statusViews[i].setTextColor(0xFFFF9567);
                // 该产品不显示注销按钮
                if (AppConfig.getProductId() == 8664) {
                    openButtons[i].setVisibility(View.GONE);
                } else {
                    openButtons[i].setBackgroundResource(R.drawable.wt_cancel_button);
                    openButtons[i].setText("注销");
                    if (AppConfig.getProductId() == 8650) {
                        openButtons[i].setVisibility(View.GONE);
                    }
                }
            }
            // The listener gets the row's own item, so a click acts on that account's status,
            // number and market type.
            openButtons[i].setOnClickListener(new OpenClickListener(this, item));
            if (i == 0) {
                // The first row drops its top divider.
                view.findViewById(R.id.vLine).setVisibility(View.GONE);
            }
            accountLayout.addView(view);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    public final void showTips(ArrayList<RiskTip> itemlist) {
        tipContentLayout.removeAllViews();
        ImageView[] imgs = new ImageView[itemlist.size()];
        ImageView[] infos = new ImageView[itemlist.size()];
        TextView[] tvtips = new TextView[itemlist.size()];
        Button[] btns = new Button[itemlist.size()];
        RiskTip item = null;
        View view = null;
        for (int i = 0; i < itemlist.size(); i++) {
            item = itemlist.get(i);
            view = getLayoutInflater().inflate(R.layout.ggt_authority_tip_item, null);
            tvtips[i] = (TextView) view.findViewById(R.id.tv_tips);
            tvtips[i].setText(item.info);
            btns[i] = (Button) view.findViewById(R.id.btn_test);
            // Final copy so the click listeners below see this row's tip.
            final RiskTip tip = item;
            if (item.clickable) {
                btns[i].setVisibility(View.VISIBLE);
                btns[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Flag 2 opens the risk-level query; any other clickable tip opens the
                        // appropriateness test with category 3 for Shanghai or 4 for Shenzhen.
                        // That test's result returns to onActivityResult.
                        if (tip.flagId.equals("2")) {
                            startActivity(RiskAbilityQuery.class);
                        } else {
                            Bundle bundle = new Bundle();
                            if (type == 0) {
                                bundle.putInt("category", 3);
                            } else {
                                bundle.putInt("category", 4);
                            }
                            bundle.putBoolean("isnewggtopen", true);
                            Intent intent = new Intent();
                            intent.setClass(GhGgtAuthorityActivity.this, ApproriatenessTest.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                        }

                    }
                });
            } else {
                btns[i].setVisibility(View.GONE);
            }
            imgs[i] = (ImageView) view.findViewById(R.id.img);
            infos[i] = (ImageView) view.findViewById(R.id.img_detail);
            // Unmet conditions show the disfit icon. Outside product 8650, an unmet row always
            // shows the detail icon, while a met row hides it unless its flag is "3".
            if ("0".equals(item.status)) {
                imgs[i].setImageResource(R.drawable.disfit);
                if (AppConfig.getProductId() == 8650) {
                    if (!tip.flagId.equals("2")) {
                        infos[i].setVisibility(View.VISIBLE);
                        infos[i].setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                promptTrade("系统提示", tip.detail, null, null, null, null, null);
                            }
                        });

                    } else {
                        infos[i].setVisibility(View.GONE);
                    }
                } else if (AppConfig.getProductId() == 8650) {
                    infos[i].setVisibility(View.GONE);
                } else {
                    infos[i].setVisibility(View.VISIBLE);
                }
            } else {
                imgs[i].setImageResource(R.drawable.fit);
                if (AppConfig.getProductId() == 8650) {
                    infos[i].setVisibility(View.GONE);
                } else {
                    if (!tip.flagId.equals("3")) {
                        infos[i].setVisibility(View.GONE);
                    }
                }

            }
            // This listener replaces any set above, so every info icon, when visible, shows the
            // tip's detail in a dialog.
            infos[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    promptTrade("系统提示", tip.detail, null, null, null, null, null);

                }
            });
            // The last item drops its bottom divider.
            if (itemlist.size() - 1 == i) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }

            if (AppConfig.getProductId() == 8650) {
                tipContentLayout.addView(view);
            } else {
                // Outside product 8650, a nonzero evaluationFlag limits the panel to the flag-3
                // row.
                if (RiskEvaluationNew.evaluationFlag != 0) {
                    if (tip.flagId.equals("3")) {
                        tipContentLayout.addView(view);
                    }
                } else {
                    tipContentLayout.addView(view);
                }
            }
        }
        // The condition, tips and tip-content panels become visible even when no rows were added.
        ll_conditionLayout.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.VISIBLE);
        tipContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取协议内容
     * 
     * @param isDetailProtocol
     *            是否是详情协议内容
     */
    public final void requestProtocol(boolean isDetailProtocol) {
        // Example mapping: a detail request sends "0"; otherwise type 0 sends "4", type 1 sends
        // "9", and any other type sends an empty string.
        String productType = "";
        if (isDetailProtocol) {
            productType = "0";
        } else {
            if (type == 0) {
                // 沪港通
                productType = "4";
            } else if (type == 1) {
                // 深港通
                productType = "9";
            }
        }
        RequestPacket requestPacket = TradeManager.createRequest("12376");
        requestPacket.params.put("1026", productType);
        DataPacket[] packets = {new DataPacket(requestPacket.build())};
        protocolRequest = new ValidationRequest(packets);
        registRequestListener(protocolRequest);
        // The flag is attached before sending, so handleResponse can read it from the reply's
        // request.
        protocolRequest.extra = isDetailProtocol;
        sendRequest(protocolRequest, true);


    }

    @Override
    public void onSuccess(String serial) {
        // Called by SuitabilityFlow when the check passes; the serial is sent later as field 6225
        // (or str6225), and the cached protocolData is used, so a protocol reply must already have
        // arrived.
        riskSerial = serial;
        showProtocolDetail(protocolData, false);

    }

    /**
     * 显示协议详细内容
     * 
     * @param response
     *            协议数据
     * @param isCancelProtocol
     *            是否是注销协议
     */

    public final void showProtocolDetail(final Hashtable<String, String> response, final boolean isCancelProtocol) {
        // Each optional field becomes an empty string when missing, so the request and bundle
        // never carry null for them.
        String accountType = Functions.nonNull(response.get("1021"));
        String protocol = response.get("1864");
        if (protocol == null) {
            protocol = "";
        }

        String riskResult = response.get("1819");// 为"1"时提交账户列表
        if (riskResult == null) {
            riskResult = "";
        }
        String promptData = response.get("1865");
        if (promptData == null) {
            promptData = "";
        }
        String count = response.get("1866");
        if (count == null) {
            count = "";
        }
        String totalData = response.get("1867");
        if (totalData == null) {
            totalData = "";
        }
        String callArg = response.get("1800");
        if (callArg == null) {
            callArg = "";
        }

        if (AppConfig.getProductId() == 8650) {
            String requestId = String.valueOf(12380);
            StringBuilder accountTypes = new StringBuilder();
            StringBuilder accountInfos = new StringBuilder();
            // Account lists go only when field 1819 is "1". Example: items (17, A1) and (3, A2)
            // give "17,3" and "A1,A2"; otherwise both fields are sent empty.
            if (riskResult.equals("1")) {
                for (int i = 0; i < accountItems.size(); i++) {
                    if (i == accountItems.size() - 1) {
                        accountTypes.append(accountItems.get(i).marketType);
                        accountInfos.append(accountItems.get(i).accountNo);
                    } else {
                        accountTypes.append(accountItems.get(i).marketType).append(",");
                        accountInfos.append(accountItems.get(i).accountNo).append(",");
                    }
                }
            }
            RequestPacket requestPacket = TradeManager.createRequest(requestId);
            requestPacket.params.put("1864", Functions.nonNull(protocol));
            requestPacket.params.put("1026", "0");
            requestPacket.params.put("1021", accountTypes.toString());
            requestPacket.params.put("1019", accountInfos.toString());
            requestPacket.params.put("1800", callArg);
            // The suitability serial is only sent when a flow has succeeded.
            if (riskSerial != null) {
                requestPacket.params.put("6225", riskSerial);// 适当性匹配结果标记
            }

            DataPacket[] packets = {new DataPacket(requestPacket.build())};
            submitRequest = new ValidationRequest(packets);
            registRequestListener(submitRequest);
            sendRequest(submitRequest, true);

        } else {

            // Outside product 8650, the protocol fields go by bundle to FundsCommitmentDetail, and
            // its result comes back through onActivityResult.
            Bundle bundle = CommonHelper.intStringBundle("id_Mark", 12376, "id_document", totalData); // 文件目录内容
            bundle.putString("id_callARG", callArg);
            bundle.putString("id_protocol", protocol);
            bundle.putString("id_prompttext", promptData);
            FundCommitmentData bean = new FundCommitmentData();
            bean.setGeneralInfo(totalData);
            bean.setCallArg(callArg);
            bean.setTips(promptData);
            bundle.putInt("sh_sz_type", type);// 上海、深圳区分
                                              // 0 上海，1深圳
            if (isCancelProtocol) {
                bundle.putString("title", "电子签名约定书");
                bundle.putBoolean("iselectric", true);
            } else {
                if (!TextUtils.isEmpty(riskSerial)) {
                    bundle.putString("str6225", riskSerial);// 适当性匹配结果标记
                }
                if (type == 1) {
                    bundle.putString("title", "深港通协议签署");
                } else {
                    bundle.putString("title", "沪港通协议签署");
                }
            }
            bundle.putString("id_accounttype", accountType);
            // Null unless an open button has been pressed.
            bundle.putString("id_account", selectedAccount);// 账户
            // Both counts open the agreement screen; larger counts pass type 1. Both return through
            // onActivityResult with request code 0.
            if (Functions.toInt(count) <= 1) {
                // 仅一条协议内容
                bundle.putSerializable("data", bean);
                Intent intent = new Intent(this, FundsCommitmentDetail.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            } else {
                bundle.putSerializable("data", bean);// 基金协议对象
                bundle.putInt("type", 1);
                Intent intent = new Intent(this, FundsCommitmentDetail.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        }

    }


    /**
     * 适当性匹配
     */
    public static class RiskTip {
        /**
         * Status "0" means unmet; clickable and detail follow from the matched rule row.
         */
        public String flagId;
        public String status;
        public String info;
        /**
         * 置灰帮助信息
         */
        public String detail;
        /**
         * 是否能点击Button
         */
        public boolean clickable;

    }

    /**
     * 账户
     */
    public static class AccountItem {
        public String marketType;
        public String accountNo;
        /**
         * Main accounts are listed first and labeled （主）, others （副）.
         */
        public String openStatus;// 0未开通
        public boolean isMain;
    }

}
