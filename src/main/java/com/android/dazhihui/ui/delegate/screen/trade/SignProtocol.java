/*
 * Runs the signing flow for a trading-board protocol. The protocol type comes from the intent.
 * Tapping an exchange sends a query request, and its reply either opens a confirmation dialog
 * straight away or first lets the user pick matching shareholder accounts. Confirming either sends
 * the sign request directly or, after trade login, starts SuitabilityFlow. That flow reports back
 * through onSuccess, onError, showMessage or onTimeout, and onSuccess sends the sign request with
 * the returned document id. The selectedAccounts and accountToExchange collections carry the
 * user's choice from the query reply into sendSignRequest.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.cancel.ProtocolChoiceListener;
import app.trade.cancel.ProtocolConfirmListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SignProtocol extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback {
    /**
     * Filled from the query reply. Its keys are column 1 of the matched accountList rows and its
     * values are column 0, and sendSignRequest reads it by the same keys.
     */
    public HashMap<String, String> accountToExchange;
    public DzhHeader header;
    public ValidationRequest queryRequest;
    public HashSet<String> selectedAccounts;
    public ValidationRequest signRequest;
    public String title;
    /**
     * Set in init from the Protocol extra to "0" or "1". It is sent as field 1820 and decides
     * which SuitabilityFlow step code is used.
     */
    public String protocolType = null;
    public HashMap<String, String> exchangeNameMap = new HashMap<>();
    /**
     * Item clicks match these exact strings to choose the exchange code, so the labels shown must
     * stay identical to the strings compared in onItemClick.
     */
    public String[] exchangeList = {"上海证券交易所", "深圳证券交易所"};
    public String[] shanghaiExchangeList = {"上海证券交易所"};
    public String accountType = null;

    @Override
    public boolean OnChildClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        switch (index) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onError(String error) {
        showMessage(error);
    }

    @Override
    public void showMessage(String msg) {
        if (msg != null) {
            promptTrade(msg);
        }
    }

    @Override
    public void onSuccess(String filename) {
        // The suitability flow calls this when it finishes. The returned file name becomes the
        // document id of the sign request, using the account type saved by showConfirmDialog.
        sendSignRequest(this.accountType, filename);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.style = 40;
        headerParams.title = this.title;
        headerParams.clickListener = this;
    }

    public final void showConfirmDialog(String text, final String accountType) {
        // The type is saved in a field because the confirm listener and onSuccess run later and
        // both read it from there.
        this.accountType = accountType;
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(this.title);
        dialog.content = text;
        BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Flow state is cleared before each confirmation so that a flow left over from an
                // earlier attempt does not carry into this one.
                SuitabilityFlow.getAltInstance().clearState();
                // Without trade login the request goes out at once with no document id. With
                // login, protocol "0" starts the flow with "12" and any other protocol with "13";
                // the other arguments are the same.
                if (!AppConfig.isTradeLogin()) {
                    SignProtocol.this.sendSignRequest(SignProtocol.this.accountType, null);
                } else if (SignProtocol.this.protocolType.equals("0")) {
                    SuitabilityFlow.getAltInstance().start(SignProtocol.this, SignProtocol.this, null, null, null, "23", "12", "0");
                } else {
                    SuitabilityFlow.getAltInstance().start(SignProtocol.this, SignProtocol.this, null, null, null, "23", "13", "0");
                }
            }
        };
        dialog.confirmText = "";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = dialogListener;
        dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.showSafely(this);
    }

    /**
     * Builds request 12334. Only type "1" fills the exchange and account lists, and both use the
     * same loop over selectedAccounts, so the entries line up by position. For example, if the
     * selection is {X} and accountToExchange maps X to Y, then 1021 is "Y," and 1019 is "X,", each
     * with a trailing comma. For any other type both fields are sent empty.
     */
    public final void sendSignRequest(String type, String docID) {
        StringBuilder exchanges = new StringBuilder("");
        StringBuilder accounts = new StringBuilder("");
        if (type.equals("1")) {
            for (String account : this.selectedAccounts) {
                exchanges.append(this.accountToExchange.get(account));
                exchanges.append(",");
                accounts.append(account);
                accounts.append(",");
            }
        }
        RequestPacket requestPacket = TradeManager.createPacket("12334");
        requestPacket.fields.put("1026", "0");
        requestPacket.fields.put("1021", exchanges.toString());
        requestPacket.fields.put("1019", accounts.toString());
        requestPacket.fields.put("1820", this.protocolType);
        // Field 6225 is added only when the suitability flow returned a document id.
        if (docID != null) {
            requestPacket.fields.put("6225", docID);
        }
        DataPacket[] packets = {new DataPacket(requestPacket.build())};
        this.signRequest = new ValidationRequest(packets);
        // The request is registered before it is sent, so its reply is delivered to
        // handleResponse.
        registRequestListener(this.signRequest);
        sendRequest(this.signRequest, true);
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // A reply without a message body is ignored.
        DataPacket packet = ((ResponsePacket) response).message;
        if (packet == null) {
            return;
        }
        RequestPacket responsePacket = RequestPacket.parse(packet.payload);
        // Replies are matched to requests by identity. After a second tap replaces queryRequest,
        // the reply to the older query matches neither branch and is dropped.
        if (request == this.queryRequest) {
            if (!responsePacket.isSuccess()) {
                promptTrade(responsePacket.getErrorMessage());
                return;
            }
            // Field 1208 holds the text shown in the dialog, 1819 the type (treated as "0" when
            // absent), and 1021 the comma-separated list that is matched against accountList.
            String text = responsePacket.getField(0, "1208");
            String type = responsePacket.getField(0, "1819");
            String accountlist = responsePacket.getField(0, "1021");
            String[] accounts = new String[0];
            if (type == null) {
                type = "0";
            }
            if (accountlist != null) {
                accounts = accountlist.split(",");
            }
            // Type "0" needs no account choice and goes straight to confirmation.
            if (type.equals("0")) {
                showConfirmDialog(text, type);
                return;
            }
            if (TradeManager.accountList == null) {
                promptTrade("");
                return;
            }
            if (accounts == null) {
                promptTrade("下发账号类型出错");
            }
            int accountLen = accounts.length;
            int accountlStockListLen = TradeManager.accountList.length;
            // keep only the shareholder accounts the server returned, keyed by account
            for (int i = 0; i < accountLen; i++) {
                for (int j = 0; j < accountlStockListLen; j++) {
                    if (accounts[i].equals(TradeManager.accountList[j][0])) {
                        this.accountToExchange.put(TradeManager.accountList[j][1], TradeManager.accountList[j][0]);
                    }
                }
            }
            if (this.accountToExchange.isEmpty()) {
                promptTrade("没有匹配的股东账号");
                return;
            }
            // All matched keys start out selected, with every checkbox set to true. The dialog's
            // items, its checked states and the array given to ProtocolChoiceListener all follow
            // the same keySet order, so a given index refers to the same account in each.
            Set<String> accountSet = this.accountToExchange.keySet();
            String[] accountList = accountSet.toArray(new String[0]);
            this.selectedAccounts.addAll(accountSet);
            int length = accountList.length;
            boolean[] checked = new boolean[length];
            for (int i = 0; i < length; i++) {
                checked[i] = true;
            }
            String[] items = new String[accountList.length];
            for (int i = 0; i < items.length; i++) {
                String exchange = this.accountToExchange.get(accountList[i]);
                items[i] = CommonHelper.buildTwoTexts(this.exchangeNameMap.get(exchange), "").append(accountList[i]).toString();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog)).setTitle("");
            builder.setMultiChoiceItems(items, checked, new ProtocolChoiceListener(this, accountList));
            // ProtocolConfirmListener gets the reply text and type, so confirming can lead on to
            // showConfirmDialog.
            builder.setPositiveButton("", new ProtocolConfirmListener(this, text, type));
            builder.setNegativeButton("", null);
            builder.show();
        } else if (request == this.signRequest) {
            if (!responsePacket.isSuccess()) {
                promptTrade(responsePacket.getErrorMessage());
                return;
            }
            // After a successful sign, the text from field 1208 of the reply is shown to the user.
            promptTrade(responsePacket.getField(0, "1208"));
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        this.exchangeNameMap.put(String.valueOf(3), "");
        this.exchangeNameMap.put(String.valueOf(2), "");
        this.exchangeNameMap.put(String.valueOf(5), "");
        this.exchangeNameMap.put(String.valueOf(4), "");
        // Both collections are created here, before any click can send a query, because the click
        // handler and handleResponse write to them without checking for null.
        this.selectedAccounts = new HashSet<>();
        this.accountToExchange = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing or unknown Protocol value falls back to protocol "0".
            int type = extras.getInt("Protocol", -1);
            switch (type) {
                case 0:
                    this.title = "退市整理板开通";
                    this.protocolType = String.valueOf(0);
                    break;
                case 1:
                    this.title = "风险警示板开通";
                    this.protocolType = String.valueOf(1);
                    break;
                default:
                    this.title = "退市整理板开通";
                    this.protocolType = String.valueOf(0);
                    break;
            }
        }
        setContentView(R.layout.trade_signprotocol);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        ListView listView = (ListView) findViewById(R.id.TradeMenu_ListView);
        // Channel 8606 lists only the Shanghai exchange.
        if (AppConfig.getChannelId() == 8606) {
            listView.setAdapter(new ExpandableChildAdapter(this, this.shanghaiExchangeList));
        } else {
            listView.setAdapter(new ExpandableChildAdapter(this, this.exchangeList));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String exchange = null;
                // The exchange is chosen from the row's displayed label: Shanghai maps to "3" and
                // Shenzhen to "2". Any other label sends nothing.
                String name = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
                if (name.equals("上海证券交易所")) {
                    exchange = String.valueOf(3);
                } else if (name.equals("深圳证券交易所")) {
                    exchange = String.valueOf(2);
                }
                // The previous selection and account map are emptied on every tap, so the next
                // reply starts from a clean state.
                SignProtocol.this.selectedAccounts.removeAll(SignProtocol.this.selectedAccounts);
                SignProtocol.this.accountToExchange.clear();
                if (exchange != null) {
                    RequestPacket requestPacket = TradeManager.createPacket("12332");
                    requestPacket.fields.put("1820", SignProtocol.this.protocolType);
                    requestPacket.fields.put("1021", exchange);
                    DataPacket[] packets = {new DataPacket(requestPacket.build())};
                    SignProtocol.this.queryRequest = new ValidationRequest(packets);
                    SignProtocol.this.registRequestListener(SignProtocol.this.queryRequest);
                    SignProtocol.this.sendRequest(SignProtocol.this.queryRequest, true);
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen moves the suitability flow on to its next step, but only when
        // this activity is the flow's callback and the flow is still navigating.
        if (AppConfig.isTradeLogin() && SuitabilityFlow.getAltInstance().callback == this && SuitabilityFlow.getAltInstance().isNavigating) {
            SuitabilityFlow.getAltInstance().proceedNextStep();
        }
    }
}
