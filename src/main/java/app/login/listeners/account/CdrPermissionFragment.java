/*
 * Lets the user pick accounts and sign a CDR agreement through three server requests. All three
 * replies arrive in handleResponse. onCreateView sends the load request (12376), and its reply
 * fills accounts plus one checkbox row per account. The view arrays are indexed in parallel with
 * accounts. When onSuccess fires, the checked accounts go to submitAccounts. That method either
 * shows the protocol dialog at once or first sends a sign request (12378) whose reply supplies the
 * dialog URL. Accepting the dialog sends the confirm request (12380). Replies are told apart only
 * by object identity against loadRequest, signRequest and confirmRequest, so each field must hold
 * the latest request of its kind.
 */
package app.login.listeners.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.trade.cancel.AccountFragment;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.screen.stock.PDFView;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.melnero.ui.widget.ProtocolContentBaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * CDR 适当性
 */

public class CdrPermissionFragment extends BaseTradeFragment implements SuitabilityFlow.TradeCallback {

    public LinearLayout contentLayout;
    public LinearLayout accountLayout;
    public Button confirmButton;
    /**
     * Set from the "type" argument. It selects the type code of the load request, and for 4101 it
     * makes a confirmed agreement set AccountFragment.agreementFlag.
     */
    public int requestType;
    /**
     * Held so handleResponse can recognise the reply to the account list request by identity.
     */
    public ValidationRequest loadRequest;

    // 账户列表
    public ArrayList<AccountGroup> accounts;
    // 账户前面复选框
    public CheckBox[] checkBoxes;
    // 市场名称
    public TextView[] marketViews;
    // 账户
    public TextView[] accountViews;
    // 是否开通中
    public ImageView[] openIcons;
    /**
     * Kept from onCreateView because the load reply and showProtocolDialog inflate rows and dialog
     * bodies after onCreateView has returned.
     */
    public LayoutInflater inflater;
    /**
     * Code received in onSuccess. It is added as field 6225 of the confirm request only when
     * non-empty.
     */
    public String extraCode;
    /**
     * Replaced on each submitAccounts call that needs signing. Its extra carries the submitted
     * accounts to the reply handler.
     */
    public ValidationRequest signRequest;
    /**
     * Replaced on each confirm, so only the reply to the latest confirm request is matched in
     * handleResponse.
     */
    public ValidationRequest confirmRequest = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.trade_cdr_permission_layout,
                container, false);
        if (getArguments() != null) {
            requestType = getArguments().getInt("type", 4097);
        }

        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        accountLayout = (LinearLayout) view.findViewById(R.id.llAccount);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        // Stays hidden until a load reply yields at least one account.
        contentLayout.setVisibility(View.INVISIBLE);

        confirmButton.setOnClickListener(new AccountSelectClickListener(this));

        // Any requestType other than 4098, 4100 or 4101 keeps the default "13". For example, 4100
        // sends "18" in field 1026. Without arguments requestType stays 0 and also sends "13".
        String type = "13";
        if (requestType == 4097) {
            type = "13";
        } else if (requestType == 4098) {
            type = "14";
        } else if (requestType == 4100) {
            type = "18";
        } else if (requestType == 4101) {
            type = "20";
        }

        RequestPacket packet = TradeManager.createRequest("12376");
        packet.params.put("1026", type);
        DataPacket[] dataPackets = {new DataPacket(packet.build())};
        loadRequest = new ValidationRequest(dataPackets);
        registRequestListener(loadRequest);
        sendRequest(loadRequest, true);

        return view;
    }

    /**
     * Advances a pending SuitabilityFlow step on return to this screen only when every condition
     * holds: the user is logged in, the SUPPORT_CDR_APPROPRIATENESS resource is true, and the flow
     * is navigating.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isLoggedIn()
                && DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_CDR_APPROPRIATENESS)
                && SuitabilityFlow.getInstance().callback == this//需要验证的回调要和导航到这个页面的回调是同一个
                && SuitabilityFlow.getInstance().isNavigating
        ) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }

    /**
     * Nothing runs unless checkConnected accepts the reply packet. Replies matching none of the
     * three request fields are ignored.
     */
    @Override
    public void handleResponse(Requestable vRequest, Response response) {
        super.handleResponse(vRequest, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(data, getActivity())) {
            RequestPacket packet = RequestPacket.parse(data.payload);
            if (vRequest == loadRequest) {
                if (packet.isSuccess()) {
                    // With zero rows nothing is rebuilt, so the previous list and its visibility
                    // stay as they were.
                    if (packet.getRowCount() > 0) {
                        String string = Functions.safeString(packet.getValue(0, "1326"));
                        String flag = packet.getValue(0, "1867");
                        flag = flag == null ? "" : flag;
                        String code = packet.getValue(0, "1864");
                        code = code == null ? "" : code;
                        String protocolText = packet.getValue(0, "1800");
                        protocolText = protocolText == null ? "" : protocolText;
                        // Field 1326 holds pipe-separated entries of market, account and
                        // enabledFlag, separated by commas. For example, "A,1,0||B,2,1" gives two
                        // groups, and the empty middle entry is skipped. Each non-empty entry
                        // needs at least three fields.
                        String[] stringList = string.split("\\|");
                        //存储账户的集合
                        ArrayList<AccountGroup> list = new ArrayList<>();

                        for (String s : stringList) {
                            AccountGroup group = new AccountGroup();
                            if (!TextUtils.isEmpty(s)) {
                                String[] split = s.split(",");
                                group.market = split[0];
                                group.account = split[1];
                                group.enabledFlag = split[2];
                                // Every group gets the same session key, items and protocol text,
                                // all taken from row 0. Only market, account and enabledFlag
                                // differ between groups.
                                group.sessionKey = code;
                            } else {
                                continue;
                            }

                            // Field 1867 is split on the \2 character and read four values at a
                            // time as code, title, flag and url. Integer division drops an
                            // incomplete trailing group, so 9 values give two items.
                            String[] split = CommonHelper.split("", String.valueOf('\2'), flag, -1);
                            ArrayList<AccountItem> items = new ArrayList<>();
                            for (int j = 0; j < split.length / 4; j++) {
                                AccountItem item = new AccountItem();
                                item.code = split[j * 4 + 0];
                                item.title = split[j * 4 + 1];
                                item.flag = split[j * 4 + 2];
                                item.url = split[j * 4 + 3];
                                items.add(item);
                            }
                            group.items = items;
                            group.protocolText = protocolText;
                            list.add(group);
                        }

                        // accounts and the view arrays are filled in the same order. Index j in
                        // checkBoxes therefore refers to accounts.get(j), which onSuccess relies
                        // on.
                        accounts = list;
                        accountLayout.removeAllViews();

                        // With an empty list, onSuccess later returns early because accounts is
                        // empty.
                        if (list.isEmpty()) {
                            contentLayout.setVisibility(View.INVISIBLE);
                        } else {
                            checkBoxes = new CheckBox[list.size()];
                            marketViews = new TextView[list.size()];
                            accountViews = new TextView[list.size()];
                            openIcons = new ImageView[list.size()];

                            for (int j = 0; j < list.size(); j++) {
                                View view = this.inflater.inflate(
                                        R.layout.trade_cdr_account_item_layout, null);

                                checkBoxes[j] = (CheckBox) view.findViewById(R.id.cb);
                                marketViews[j] = (TextView) view.findViewById(R.id.tvMarket);
                                marketViews[j].setText(TradeManager.getMarketName(list.get(j).market));
                                accountViews[j] = (TextView) view.findViewById(R.id.tvAccount);
                                accountViews[j].setText(list.get(j).account);
                                openIcons[j] = (ImageView) view.findViewById(R.id.ivOpen);

                                // Only accounts whose enabledFlag is "0" can be selected, and they
                                // start checked. Any other value gets a disabled, unchecked box,
                                // so that account is never submitted.
                                if ("0".equals(list.get(j).enabledFlag)) {
                                    checkBoxes[j].setEnabled(true);
                                    checkBoxes[j].setChecked(true);
                                    openIcons[j].setImageResource(R.drawable.trade_cdr_unopen);
                                } else {
                                    checkBoxes[j].setEnabled(false);
                                    checkBoxes[j].setChecked(false);
                                    openIcons[j].setImageResource(R.drawable.trade_cdr_open);
                                }

                                // The first row hides its divider, so lines appear only between
                                // rows.
                                if (j == 0) {
                                    view.findViewById(R.id.vLine).setVisibility(View.GONE);
                                }
                                accountLayout.addView(view);
                            }
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showMessage(packet.getMessage());
                }
            } else if (vRequest == this.signRequest) {
                // The sign reply's URL (field 1208) feeds the dialog, titled with the first item's
                // code. The accounts come back from the extra set in submitAccounts.
                if (packet.isSuccess()) {
                    ArrayList<AccountGroup> acts = (ArrayList<AccountGroup>) vRequest.getExtra();
                    String authCode = acts.get(0).items.get(0).code;
                    String url = Functions.safeString(packet.getValue(0, "1208"));
                    String accountText = "";
                    showProtocolDialog(authCode, url, accountText, acts);
                } else {
                    showMessage(packet.getMessage());
                }
            } else if (vRequest == this.confirmRequest) {
                if (packet.isSuccess()) {
                    // Only for request type 4101 does a confirmed agreement set
                    // AccountFragment.agreementFlag to "1", before the result is shown.
                    if (requestType == 4101) {
                        AccountFragment.agreementFlag = "1";
                    }
                    showResultMessage(Functions.safeString(packet.getValue(0, "1208")), true);
                } else {
                    // Confirm failures use showAlert, while load and sign failures use
                    // showMessage.
                    showAlert(packet.getMessage());
                }
            }
        }
    }

    @Override
    public void onTimeout() {
        showAlert("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onError(String msg) {

        // A null message shows nothing.
        if (msg != null) {
            showAlert(msg);
        }
    }

    /**
     * Stores the code, then submits the checked accounts in list order. Nothing is sent before a
     * load has produced accounts.
     */
    @Override
    public void onSuccess(String code) {
        this.extraCode = code;
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        ArrayList<AccountGroup> groups = new ArrayList<>();
        for (int j = 0; j < checkBoxes.length; j++) {
            if (checkBoxes[j].isChecked()) {
                groups.add(accounts.get(j));
            }
        }
        submitAccounts(groups);
    }

    /**
     * Chooses the path from the first group's first item, since every group holds the same items.
     * With no items, the dialog opens with an empty title and text. Flag "0" sends the sign
     * request and waits for its reply. Any other flag opens the dialog directly, using the item's
     * code as title and its url as content. The list must not be empty.
     */
    public final void submitAccounts(ArrayList<AccountGroup> list) {
        if (list.get(0).items.isEmpty()) {
            showProtocolDialog("", "", "", list);
        } else if ("0".equals(list.get(0).items.get(0).flag)) {
            RequestPacket packet = TradeManager.createRequest("12378");
            packet.params.put("1864", list.get(0).sessionKey);

            packet.params.put("1868", list.get(0).items.get(0).title);

            packet.params.put("1800", list.get(0).protocolText);

            DataPacket[] dataPackets = {new DataPacket(packet.build())};
            signRequest = new ValidationRequest(dataPackets);
            // The list travels with the request so handleResponse can build the dialog for the
            // same accounts.
            signRequest.extra = list;
            registRequestListener(signRequest);
            sendRequest(signRequest, true);
            // 响应在 handleResponse 中处理
        } else {
            showProtocolDialog(
                    list.get(0).items.get(0).code, list.get(0).items .get(0).url,
                    "", list);
        }
    }

    /**
     * The dialog body depends on the first item's flag. "1" loads the url in a web view and "5"
     * loads it in a PDF view. Any other flag, including "0" after the sign reply, or no items at
     * all, shows the url as plain text content.
     */
    public final void showProtocolDialog(String authCode,
                                    final String url, String accountText, final ArrayList<AccountGroup> accounts) {
        ProtocolContentBaseDialog dialog = new ProtocolContentBaseDialog();
        if (accounts.get(0).items.isEmpty()) {
            dialog.content = url;
        } else {
            if ("1".equals(accounts.get(0).items.get(0).flag)) {
                // 1为网页协议url
                LinearLayout containerLayout = (LinearLayout) inflater
                        .inflate(R.layout.dialog_webview, null);

                MyWebView webView = (MyWebView) containerLayout
                        .findViewById(R.id.webview);
                webView.loadUrl(url);
                dialog.contentView = containerLayout;
            } else if ("5".equals(accounts.get(0).items.get(0).flag)) {
                // 5为pdf协议url
                LinearLayout containerLayout = (LinearLayout) inflater
                        .inflate(R.layout.dialog_pdfview, null);
                PDFView pDFView = (PDFView) containerLayout
                        .findViewById(R.id.mypdfview);
                pDFView.setPdfUrl(url);
                dialog.contentView = containerLayout;
            } else {
                dialog.content = url;
            }
        }
        dialog.title = authCode;
        dialog.hasTitle = true;
        String agree = "<font color='#FFC382'>我已阅读并同意</font><font color='#4992F7'>";
        // accountText sits inside the second font tag after the fixed agreement phrase. Every
        // caller in this class passes "".
        dialog.hintText = CommonHelper.concat(agree, accountText, "</font>");
        BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Joins each group's market, account and protocol text with commas in list order.
                // For example, markets "1" and "2" give "1,2". All three strings are sent under
                // the first group's session key.
                StringBuilder marketBuilder = new StringBuilder();
                StringBuilder accountBuilder = new StringBuilder();
                StringBuilder protocolBuilder = new StringBuilder();
                for (int j = 0; j < accounts.size(); j++) {
                    marketBuilder.append(accounts.get(j).market);
                    accountBuilder.append(accounts.get(j).account);
                    protocolBuilder.append(accounts.get(j).protocolText);
                    if (j < accounts.size() - 1) {
                        marketBuilder.append(",");
                        accountBuilder.append(",");
                        protocolBuilder.append(",");
                    }
                }
                reqeustConfirmAccounts(accounts.get(0).sessionKey,
                        marketBuilder.toString(), accountBuilder.toString(),
                        protocolBuilder.toString());
            }
        };

        dialog.confirmText = "";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = listener;

        dialog.cancelText = "";
        dialog.hasCancelButton = true;
        // No cancel listener is set, so declining sends nothing. setCancelable(false) keeps back
        // presses and outside touches from dismissing the dialog.
        dialog.cancelListener = null;
        dialog.setCancelable(false);
        dialog.showSafely(getActivity());
    }

    /**
     * The third parameter, named enabledFlag, receives the comma-joined accounts and goes in field
     * 1019. Field 1026 is always "0" here.
     */
    private void reqeustConfirmAccounts(String code, String market,
                                        String enabledFlag, String protocolText) {
        RequestPacket pkg = TradeManager.createRequest("12380");
        pkg.params.put("1026", String.valueOf(0));

        pkg.params.put("1864", code);

        pkg.params.put("1021", market);

        pkg.params.put("1019", enabledFlag);

        pkg.params.put("1800", protocolText);

        if (!TextUtils.isEmpty(this.extraCode)) {
            pkg.params.put("6225", this.extraCode);
        }
        DataPacket[] dataPackets = {new DataPacket(pkg.build())};
        confirmRequest = new ValidationRequest(dataPackets);
        registRequestListener(confirmRequest);
        sendRequest(confirmRequest, true);
        // handleResponse 中处理响应
    }

    /**
     * One four-value entry from field 1867. code becomes the dialog title, url is the content, and
     * flag chooses signing first ("0"), a web view ("1") or a PDF view ("5").
     */
    public static class AccountItem {
        public String code;
        public String title;
        public String flag;
        public String url;
    }

    /**
     * One account row. enabledFlag "0" means it can still be selected. sessionKey, items and
     * protocolText are the same in every group of one load.
     */
    public static class AccountGroup {
        public String market;

        public String account;

        public String enabledFlag;

        public String sessionKey;

        public ArrayList<AccountItem> items;

        public String protocolText;
    }
}
