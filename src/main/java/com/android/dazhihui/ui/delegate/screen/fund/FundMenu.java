/*
 * Shows the fund trading menu as a numbered list and turns each tap into navigation. Most items
 * open a fund screen with an id_Mark/mark_type bundle, some depend on the broker id, and a few
 * send a trade request first. Taps are matched by label text against string resources in
 * MenuItemClickListener. Two request types go out through sendRequest and come back in
 * handleResponse, which tells them apart by the stored request objects; for the risk-level check,
 * the chosen destination waits in entrustScreen between the tap and the reply. The account-opening
 * item can start a SuitabilityFlow, whose results arrive through onSuccess, onError and onTimeout,
 * and which onResume continues.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.autoinvest.ui.FundStatusUtils;
import app.base.main.ui.trade.screen.fund.RiskConfirmListener;
import app.format.AppConfig;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoInvestmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * Acts as header listener, header click listener and suitability-flow callback at once, so one
 * instance receives title setup, header taps and flow results.
 */
public class FundMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback {
    /**
     * These fields are static, so the last queried risk values outlive this screen and are shared
     * by every instance; only the riskQueryRequest reply in handleResponse writes them.
     */
    public static String riskExpiryDate;
    public static String riskLevel;
    public static String riskLevelText;
    public static String riskNotice;
    /**
     * Destination chosen before requestRiskLevel: 0 and 1 select an entrust screenId and 6 selects
     * the account screen. handleResponse reads it when the reply arrives, so it must be set before
     * the request is sent.
     */
    public int entrustScreen;
    /**
     * Assigned in init from the layout and again in getTitle; changeLookFace dereferences it, so
     * it must be set before any theme change.
     */
    public DzhHeader header;
    /**
     * Loaded from the OpenFundMenu array only while still null; init then rewrites the entries in
     * place with a number prefix.
     */
    public String[] menuItems;
    /**
     * Kept so handleResponse can recognise the reply by reference. Each field stays null until the
     * first request of its kind is sent, and each new request replaces it.
     */
    public ValidationRequest riskLevelRequest = null;
    public ValidationRequest riskQueryRequest = null;

    /**
     * Routes a tap by the item's visible text, not its position, so reordering the menu array does
     * not change which screen opens. A label that matches no branch does nothing.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The text from child_tv includes the number prefix that init added, so it goes
            // through substringAfterIndex before any comparison below.
            String itemName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            itemName = CommonHelper.substringAfterIndex(itemName, ".", 1);
            Resources resource = FundMenu.this.getResources();
            Bundle mBundle;
            if (itemName.equals(resource.getString(R.string.HZ_JJXX))) {
                mBundle = new Bundle();
                // useNewMarkIds picks between two sets of id_Mark values, and the items below
                // follow the same pattern; for example, this item sends 12692 or 11916 with
                // mark_type 1.
                if (AppConfig.useNewMarkIds()) {
                    mBundle.putInt("id_Mark", 12692);
                } else {
                    mBundle.putInt("id_Mark", 11916);
                }
                mBundle.putInt("mark_type", 1);
                mBundle.putString("name_Mark", resource.getString(R.string.HZ_JJXX));
                FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
            } else if (itemName.equals(resource.getString(R.string.HZ_JJRG))) {
                // Three-way split on broker id. 8631 opens a browser page at the fund trade URL,
                // and 8654 first asks the server whether risk confirmation is needed. Any other id
                // opens FundEntrustNew directly with screenId 0.
                if (AppConfig.getBrokerId() == 8631) {
                    mBundle = new Bundle();
                    mBundle.putString("nexturl", FundStatusUtils.getFundTradeUrl());
                    mBundle.putString("names", "示例财富");
                    FundMenu.this.startActivity(BrowserActivity.class, mBundle);
                } else if (AppConfig.getBrokerId() == 8654) {
                    // Set before the request so that the reply handler opens screenId 0.
                    FundMenu.this.entrustScreen = 0;
                    FundMenu.this.requestRiskLevel();
                } else {
                    mBundle = new Bundle();
                    mBundle.putInt("screenId", 0);
                    FundMenu.this.startActivity(FundEntrustNew.class, mBundle);
                }
            } else if (itemName.equals(resource.getString(R.string.HZ_JJSG))) {
                if (AppConfig.getBrokerId() == 8631) {
                    mBundle = new Bundle();
                    mBundle.putString("nexturl", FundStatusUtils.getFundTradeUrl());
                    mBundle.putString("names", "示例财富");
                    FundMenu.this.startActivity(BrowserActivity.class, mBundle);
                } else if (AppConfig.getBrokerId() == 8654) {
                    // Same flow as the item above but with screenId 1; only the stored destination
                    // differs.
                    FundMenu.this.entrustScreen = 1;
                    FundMenu.this.requestRiskLevel();
                } else {
                    mBundle = new Bundle();
                    mBundle.putInt("screenId", 1);
                    FundMenu.this.startActivity(FundEntrustNew.class, mBundle);
                }
            } else if (itemName.equals(resource.getString(R.string.HZ_JJSH))) {
                mBundle = new Bundle();
                if (AppConfig.useNewMarkIds()) {
                    mBundle.putInt("id_Mark", 12696);
                } else {
                    mBundle.putInt("id_Mark", 11906);
                }
                // mark_type tells apart screens that share an id_Mark. The 12696/11906 pair is
                // sent here with 3, for HZ_FGMX with 1, for HZ_FHFS with 5 and for HZ_JJZH with 6.
                mBundle.putInt("mark_type", 3);
                mBundle.putString("name_Mark", FundMenu.this.getResources().getString(R.string.HZ_JJSH));
                FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
            } else if (itemName.equals(resource.getString(R.string.HZ_JJDT))) {
                FundMenu.this.startActivity(FundAutoInvestmentActivity.class);
            } else if (itemName.equals(resource.getString(R.string.HZ_JJCD))) {
                mBundle = new Bundle();
                if (AppConfig.useNewMarkIds()) {
                    mBundle.putInt("id_Mark", 12698);
                } else {
                    mBundle.putInt("id_Mark", 11908);
                }
                mBundle.putInt("mark_type", 1);
                mBundle.putString("name_Mark", resource.getString(R.string.HZ_JJCD));
                FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
            } else if (itemName.equals(resource.getString(R.string.HZ_WTCX))) {
                mBundle = new Bundle();
                if (AppConfig.useNewMarkIds()) {
                    mBundle.putInt("id_Mark", 12702);
                } else {
                    mBundle.putInt("id_Mark", 1);
                }
                mBundle.putInt("mark_type", 1);
                mBundle.putString("name_Mark", resource.getString(R.string.HZ_WTCX));
                FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
            } else if (itemName.equals(resource.getString(R.string.HZ_LSCJ))) {
                mBundle = new Bundle();
                if (AppConfig.useNewMarkIds()) {
                    mBundle.putInt("id_Mark", 12708);
                } else {
                    mBundle.putInt("id_Mark", 11912);
                }
                mBundle.putInt("mark_type", 1);
                mBundle.putString("name_Mark", resource.getString(R.string.HZ_LSCJ));
                FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
            } else if (itemName.equals(resource.getString(R.string.HZ_FGMX))) {
                mBundle = new Bundle();
                if (AppConfig.useNewMarkIds()) {
                    mBundle.putInt("id_Mark", 12696);
                } else {
                    mBundle.putInt("id_Mark", 11906);
                }
                mBundle.putInt("mark_type", 1);
                mBundle.putString("name_Mark", resource.getString(R.string.HZ_FGMX));
                FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
            } else if (itemName.equals(resource.getString(R.string.HZ_FHFS))) {
                if (AppConfig.getBrokerId() == 8631) {
                    mBundle = new Bundle();
                    mBundle.putString("nexturl", FundStatusUtils.getFundTradeUrl());
                    mBundle.putString("names", "示例财富");
                    FundMenu.this.startActivity(BrowserActivity.class, mBundle);
                    // Returns after the browser page, so the bundle built below is never used for
                    // broker 8631.
                    return;
                }
                mBundle = new Bundle();
                if (AppConfig.useNewMarkIds()) {
                    mBundle.putInt("id_Mark", 12696);
                } else {
                    mBundle.putInt("id_Mark", 11906);
                }
                mBundle.putInt("mark_type", 5);
                mBundle.putString("name_Mark", FundMenu.this.getResources().getString(R.string.HZ_FHFS));
                FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
            } else if (itemName.equals(resource.getString(R.string.HZ_JJZH))) {
                if (AppConfig.getBrokerId() == 8631) {
                    mBundle = new Bundle();
                    mBundle.putString("nexturl", FundStatusUtils.getFundTradeUrl());
                    mBundle.putString("names", "示例财富");
                    FundMenu.this.startActivity(BrowserActivity.class, mBundle);
                } else if (AppConfig.getBrokerId() == 8654) {
                    // For broker 8654 the account screen is also gated by the risk-level reply.
                    // When entrustScreen is 6, handleResponse rebuilds the same bundle as the else
                    // branch below.
                    FundMenu.this.entrustScreen = 6;
                    FundMenu.this.requestRiskLevel();
                } else {
                    mBundle = new Bundle();
                    if (AppConfig.useNewMarkIds()) {
                        mBundle.putInt("id_Mark", 12696);
                    } else {
                        mBundle.putInt("id_Mark", 11906);
                    }
                    mBundle.putInt("mark_type", 6);
                    mBundle.putString("name_Mark", FundMenu.this.getResources().getString(R.string.HZ_JJZH));
                    FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
                }
            } else if (itemName.equals(resource.getString(R.string.HZ_JJFC)) || itemName.equals(resource.getString(R.string.HZ_JJHB))) {
            } else {
                if (itemName.equals(resource.getString(R.string.HZ_JJKH))) {
                    if (AppConfig.getBrokerId() == 8631) {
                        mBundle = new Bundle();
                        mBundle.putString("nexturl", FundStatusUtils.getFundTradeUrl());
                        mBundle.putString("names", "示例财富");
                        FundMenu.this.startActivity(BrowserActivity.class, mBundle);
                        return;
                    } else if ((AppConfig.getBrokerId() == 8606 || (AppConfig.getBrokerId() == 8635 && RiskEvaluationNew.evaluationFlag == 1)) && AppConfig.isSuitabilityEnabled()) {
                        // Passes this activity both as context and as TradeCallback, so the
                        // outcome returns through onSuccess, onError or onTimeout. onResume also
                        // relies on this instance being the flow's stored callback.
                        SuitabilityFlow.getInstance().start(FundMenu.this, FundMenu.this, null, null, null, "25", "18", "0");
                        return;
                    } else if (AppConfig.getBrokerId() == 8634) {
                        TradeManager.startAccountOpening(FundMenu.this, "2");
                        return;
                    } else {
                        mBundle = new Bundle();
                        mBundle.putInt("type", 6);
                        FundMenu.this.startActivity(TipActivity.class, mBundle);
                        return;
                    }
                } else if (itemName.equals(resource.getString(R.string.HZ_JJZHCX))) {
                    mBundle = new Bundle();
                    if (AppConfig.useNewMarkIds()) {
                        mBundle.putInt("id_Mark", 12898);
                    } else {
                        mBundle.putInt("id_Mark", 11926);
                    }
                    mBundle.putInt("mark_type", 1);
                    mBundle.putString("name_Mark", resource.getString(R.string.HZ_JJZHCX));
                    FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
                    return;
                } else if (itemName.equals(resource.getString(R.string.HZ_JJFXCF))) {
                    TradeManager.startRiskEvaluation(FundMenu.this, 2);
                    return;
                } else if (itemName.equals(resource.getString(R.string.HZ_JJJBCX))) {
                    // With suitability enabled, the RiskAbilityQuery screen handles the query;
                    // otherwise a request is sent from here and handleResponse turns its reply
                    // into a prompt.
                    if (AppConfig.isSuitabilityEnabled()) {
                        FundMenu.this.startActivity(RiskAbilityQuery.class);
                        return;
                    } else {
                        RequestPacket requestPacket = TradeManager.createRequest("12282");
                        requestPacket.params.put("1671", "2");
                        DataPacket[] dps = new DataPacket[]{new DataPacket(requestPacket.encode())};
                        // Stored in riskQueryRequest before sending so the reply can be matched by
                        // reference.
                        FundMenu.this.riskQueryRequest = new ValidationRequest(dps);
                        FundMenu.this.registRequestListener(FundMenu.this.riskQueryRequest);
                        FundMenu.this.sendRequest(FundMenu.this.riskQueryRequest, true);
                        return;
                    }
                } else if (itemName.equals(resource.getString(R.string.HZ_CNJJ))) {
                    FundMenu.this.startActivity(IFundMenu.class);
                    return;
                } else if (itemName.equals(resource.getString(R.string.HZ_DQLCCPFE))) {
                    // Built with the helper rather than putInt calls; unlike the other items, it
                    // sends one id_Mark whatever useNewMarkIds returns.
                    mBundle = CommonHelper.twoIntBundle("id_Mark", 12374, "mark_type", 1);
                    mBundle.putString("name_Mark", resource.getString(R.string.HZ_DQLCCPFE));
                    FundMenu.this.startActivity(FundFragmentActivity.class, mBundle);
                }
            }
        }
    }

    public FundMenu() {
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only the header child whose tag is 0 closes the screen; the tag must be an Integer or
        // the cast throws. The method returns false in every case.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onError(final String message) {
        // A null message shows nothing, so a failure without text stays silent.
        if (message != null) {
            promptTrade(message);
        }
    }

    @Override
    public void onSuccess(String message) {
        // Success of the suitability flow opens TipActivity type 6, the screen the default
        // account-opening branch uses, with the flow's message under str6225.
        startActivity(TipActivity.class, CommonHelper.intStringBundle("type", 6, "str6225", message));
    }

    // Asks whether a risk confirmation is required before opening the chosen fund screen.
    public void requestRiskLevel() {
        RequestPacket requestPacket = TradeManager.createRequest("12796");
        requestPacket.params.put("1026", "3");
        requestPacket.params.put("2315", "0");
        DataPacket[] dp = new DataPacket[1];
        dp[0] = new DataPacket(requestPacket.encode());
        // Overwrites the field, so once a new request of this kind is sent, a reply to an earlier
        // one no longer matches; the tapped destination is read from entrustScreen when the reply
        // arrives.
        this.riskLevelRequest = new ValidationRequest(dp);
        registRequestListener(this.riskLevelRequest);
        sendRequest(this.riskLevelRequest, true);
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        // Refreshes the header after the base theme change; header must already be set.
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.flags = 40;
        headerParams.title = "基金交易";
        // Registers this activity as the header's child click listener, so header taps arrive in
        // OnChildClick.
        headerParams.childClickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class sees the response first. Null responses are then dropped, and the request
        // is identified by comparing references with the two stored fields, so a reply to any
        // other request falls through both checks.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (request == this.riskQueryRequest) {
            ResponsePacket responsePacket = (ResponsePacket) response;
            DataPacket d = responsePacket.message;
            // If checkConnected rejects the packet, nothing further happens here.
            if (DataPacket.checkConnected(d, this)) {
                RequestPacket pk = RequestPacket.parse(d.payload);
                if (pk.isSuccess()) {
                    pk.getString(0, "1393");
                    riskLevelText = pk.getString(0, "1336");
                    riskLevel = pk.getString(0, "1322");
                    pk.getString(0, "1351");
                    riskExpiryDate = pk.getString(0, "1337");
                    // Both the level and its text are required; if either is empty, the user gets
                    // a not-found prompt while the static fields keep the values just read.
                    if (TextUtils.isEmpty(riskLevelText) || TextUtils.isEmpty(riskLevel)) {
                        promptTrade("未查询到您的风险等级");
                        return;
                    }
                    StringBuilder str = new StringBuilder();
                    // The message is built as level, comma, text and full stop; the expiry part is
                    // appended only when an expiry date was returned.
                    CommonHelper.appendPairTo(CommonHelper.newBuilder("当前用户风险等级：").append(riskLevel).append(","), riskLevelText, "。", str);
                    if (riskExpiryDate != null) {
                        CommonHelper.appendPairTo(CommonHelper.newBuilder("\n风险测评到期日为："), riskExpiryDate, ",", str);
                    }
                    // Expiry and trade date are compared as numbers through parseNumber. With 5
                    // for the expiry and 7 for the trade date, the expired sentence is added; with
                    // 7 and 7, or 9 and 7, the sentence asking for a retest before that date is
                    // added instead. Without an expiry, neither is added.
                    if (riskExpiryDate != null && Functions.parseNumber(riskExpiryDate) < Functions.parseNumber(TradeManager.getTradeDate())) {
                        str.append("您的风险测评已过期，请再次参加测评。");
                    } else if (riskExpiryDate != null) {
                        str.append("请于此日期前再次参加测评。");
                    }
                    promptTrade(str.toString());
                } else {
                    // A non-success reply is shown as a short centred toast carrying the server's
                    // message.
                    Toast toast = Toast.makeText(this, pk.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return;
            }
            return;
        }
        if (request == this.riskLevelRequest) {
            DataPacket d = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(d, this)) {
                RequestPacket pk = RequestPacket.parse(d.payload);
                if (pk.isSuccess()) {
                    String riskEnable = pk.getString(0, "6040");
                    // The dialog appears only when field 6040 is exactly "0"; an empty value or
                    // any other value skips it and opens the stored destination at once.
                    if (!(TextUtils.isEmpty(riskEnable) || !riskEnable.equals("0"))) {
                        String tip = pk.getString(0, "1208");
                        BaseDialog log = new BaseDialog();
                        log.setTitle(getString(R.string.warn));
                        log.content = tip;
                        // Confirm is handled by a RiskConfirmListener built on this activity,
                        // cancel has no listener, and the dialog is made non-cancelable.
                        log.setPositiveButton(getResources().getString(R.string.confirm), new RiskConfirmListener(this));
                        log.setNegativeButton(getResources().getString(R.string.cancel), null);
                        log.setCancelable(false);
                        log.showDialog(this);
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        // entrustScreen 0 and 1 give the same bundles that the non-8654 branches
                        // send, and 6 gives the account bundle with mark_type 6; any other value
                        // opens nothing.
                        if (this.entrustScreen == 0) {
                            bundle.putInt("screenId", 0);
                            startActivity(FundEntrustNew.class, bundle);
                            return;
                        } else if (this.entrustScreen == 1) {
                            bundle.putInt("screenId", 1);
                            startActivity(FundEntrustNew.class, bundle);
                            return;
                        } else if (this.entrustScreen == 6) {
                            if (AppConfig.useNewMarkIds()) {
                                bundle.putInt("id_Mark", 12696);
                            } else {
                                bundle.putInt("id_Mark", 11906);
                            }
                            bundle.putInt("mark_type", 6);
                            bundle.putString("name_Mark", getResources().getString(R.string.HZ_JJZH));
                            startActivity(FundFragmentActivity.class, bundle);
                            return;
                        } else {
                            return;
                        }
                    }
                }
                // Reached only when the reply is not a success, because every path in the success
                // branch returns.
                Toast toast = Toast.makeText(this, pk.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Resets the shared SuitabilityFlow state before the screen is built, so the flow starts
        // afresh from this menu.
        SuitabilityFlow.getInstance().clearState();
        setContentView(R.layout.trade_fundmenu);
        int i;
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        ListView list = (ListView) findViewById(R.id.FundMenu_ListView);
        if (this.menuItems == null) {
            this.menuItems = getResources().getStringArray(R.array.OpenFundMenu);
        }
        // Numbers the entries in place: index 0 "A" becomes "1.A" and index 1 "B" becomes "2.B".
        // The click listener passes labels through substringAfterIndex before matching them.
        for (i = 0; i < this.menuItems.length; i++) {
            this.menuItems[i] = i + 1 + "." + this.menuItems[i];
        }
        list.setAdapter(new ExpandableChildAdapter(this, this.menuItems));
        list.setOnItemClickListener(new MenuItemClickListener());
    }

    @Override
    public void onTimeout() {
        // A timeout of the suitability flow is reported as an interruption prompt, and no retry is
        // made here.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continue a suitability flow that this screen started before leaving.
        if (AppConfig.isSuitabilityEnabled() && this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }
}
