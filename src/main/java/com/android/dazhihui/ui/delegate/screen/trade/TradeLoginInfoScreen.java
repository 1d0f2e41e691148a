/*
 * Shows a list of login tips and lets the user act on them through per-row buttons: changing the
 * password, taking a risk evaluation, sending an acknowledgement request, or starting electronic
 * signing. Tips are gathered beforehand into the static tipItems array through addTip, and init
 * hands that array to TipAdapter. Button taps send two kinds of requests (12362 and 12376).
 * handleResponse tells their replies apart by comparing the request against the signCheckRequest
 * and statusRequest fields. A status reply tagged "0" can lead to a re-query tagged "1", and a "1"
 * reply can start the signing screen. When any launched screen returns result code 2, the "1"
 * query runs again.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.cancel.LoginInfoDialogListener;
import app.trade.cancel.LoginInfoFinishListener;
import app.trade.cancel.FinishClickListener;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class TradeLoginInfoScreen extends DelegateBaseActivity
        implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {

    public DzhHeader header;
    public ListView listView;
    public Button enterButton;

    public TipAdapter adapter;

    public static String tipText;

    public static boolean hasSigned;
    public static boolean noNotice;
    public static boolean pendingTest;
    /**
     * Row 0 of the latest non-empty status reply tagged "1"; it is what checkSignInfo reads when
     * field 1863 of that reply is 0.
     */
    public Hashtable<String, String> signedInfo;
    /**
     * Row 0 of the latest non-empty status reply tagged "0"; nothing in the shown code reads it
     * afterwards.
     */
    public Hashtable<String, String> unsignedInfo;

    @Override
    public void changeLookFace(LookFace oldFace) {
        super.changeLookFace(oldFace);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        config.type = 32;
        config.title = "登录提示";
        // Routes header child clicks to OnChildClick, which returns false for every view.
        config.listener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    @Override
    public void getTitle(DzhHeader title) {
        // init assigns header again from the layout, so the value kept here is replaced once init
        // runs.
        header = title;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        ResponsePacket responsePacket = ((ResponsePacket) response);
        DataPacket dataPacket = responsePacket.message;
        // A reply with no message body is ignored.
        if (dataPacket == null) return;

        RequestPacket content = RequestPacket.parse(dataPacket.payload);
        // Matching is by object identity with the most recent request. Each send replaces the
        // field, so a late reply to an earlier request of the same kind matches neither branch and
        // is dropped.
        if (request == signCheckRequest) {
            // 认可测评应答
            if (!content.isSuccess()) {
                promptTrade(content.getErrorMessage());
                return;
            }

            int size = content.getCount();
            // An empty result set shows nothing to the user.
            if (size == 0) return;

            // Only field 1208 of the first row is shown, through the same promptTrade path used
            // for the error message.
            String info = content.getString(0, "1208");
            promptTrade(info);
        } else if (request == statusRequest) {
            // 签约状态查询
            if (!content.isSuccess()) {
                promptTrade(content.getErrorMessage());
                return;
            }

            int size = content.getCount();
            if (size == 0) return;

            // The tag was stored as the request's extra by sendStatusRequest: "1" or "0".
            String s = (String) request.getExtra();
            int totalItem = content.getCount();

            if (s.equals("1")) {
                // signedInfo is replaced with the first row whenever rows came back; otherwise the
                // value from an earlier response stays.
                if (totalItem > 0 && content.rows != null && content.rows.length > 0) {
                    signedInfo = content.rows[0];
                }

                int quote = content.getInt(0, "1863");
                String hint = content.getString(0, "1864");
                String contract = content.getString(0, "1865");
                // For any other value of field 1863 nothing further happens for this reply.
                if (quote == 0) {
                    // 可签约，跳转去签约界面
                    checkSignInfo(signedInfo);
                }
            } else if (s.equals("0")) {
                // 未签查询
                if (totalItem > 0 && content.rows != null && content.rows.length > 0) {
                    unsignedInfo = content.rows[0];
                }

                int quote = content.getInt(0, "1863");
                String tip = content.getString(0, "1864");
                String contract = content.getString(0, "1865");

                if (quote == 0) {
                    // Any reply text other than this exact sentence is replaced by it, so the
                    // dialog always shows this fixed wording whatever field 1865 held.
                    if (!contract
                            .equals("您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约约定书》！")) {
                        contract =
                                "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约约定书》！";
                    }

                    BaseDialog cancelDialog = new BaseDialog();
                    cancelDialog.setTitle(getString(R.string.warn));
                    cancelDialog.content = contract;
                    // The confirm listener receives the tag "0" together with this screen.
                    LoginInfoDialogListener butclick = new LoginInfoDialogListener(this, s);
                    cancelDialog.confirmText = "马上签署";
                    cancelDialog.showConfirm = true;
                    cancelDialog.confirmListener = butclick;
                    LoginInfoFinishListener cancelClick = new LoginInfoFinishListener(this);
                    cancelDialog.cancelText = "稍后签署";
                    cancelDialog.showCancel = true;
                    cancelDialog.cancelListener = cancelClick;
                    // The dialog cannot be dismissed with Back, so the user must choose one of its
                    // two buttons.
                    cancelDialog.setCancelable(false);
                    cancelDialog.showDialog(this);
                } else if (quote == 1) {
                    // Code 1 moves on to the signed-status query. Its reply comes back here with
                    // tag "1" and may open the signing screen through checkSignInfo.
                    sendStatusRequest("1", 8);
                }
            }
        }
    }

    public ValidationRequest signCheckRequest;
    public ValidationRequest statusRequest;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.tradeloginifo);
        header = (DzhHeader) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.lv);
        enterButton = (Button) findViewById(R.id.btn_enter);
        // The continue button gets different wording only on channel 8661.
        if (AppConfig.getChannel() == 8661) {
            enterButton.setText("忽略提示，继续交易");
        }

        header.create(this, this);

        // The adapter keeps the array that tipItems points to at this moment. addTip always builds
        // a new array, so tips added after init do not appear in this list.
        adapter = new TipAdapter(this, tipItems);
        listView.setAdapter(adapter);

        FinishClickListener clicklistener = new FinishClickListener(this);
        enterButton.setOnClickListener(clicklistener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so result code 2 from any screen started here
        // re-queries the signed status. This covers the signing screen (request code 0) and any
        // risk evaluation screen whose result is delivered here.
        if (resultCode == 2) {
            sendStatusRequest("1", 8);
        }
    }

    /**
     * Queries the signing status; the tag tells which query the response belongs to.
     */
    public void sendStatusRequest(String className, int size) {
        RequestPacket packet = TradeManager.createRequest("12376");
        // The count goes into field 1026 as decimal text, for example 8 becomes "8". The tap on a
        // sign button sends 0, and the follow-up queries send 8.
        packet.params.put("1026", String.valueOf(size));

        DataPacket dataPacket = new DataPacket(packet.toBytes());
        statusRequest = new ValidationRequest(new DataPacket[] {dataPacket});
        // The request is registered before it is sent so that its reply is routed to
        // handleResponse.
        registRequestListener(statusRequest);
        // The tag must be set before sending, because handleResponse reads it through getExtra to
        // choose the branch.
        statusRequest.extra = className;
        sendRequest(statusRequest, true);
    }

    /**
     * Opens the electronic signing screen with the returned signing info,
     * unless it is already signed or signing is not allowed.
     */
    public final void checkSignInfo(Hashtable<String, String> signinfo) {
        String ESS1 = signinfo.get("1863");
        ESS1 = Functions.safeString(ESS1);
        // A value of "1" in field 1863 means the screen only shows the already-signed message and
        // opens nothing.
        boolean EES1 = ESS1.equals("1");

        if (EES1) {
            promptTrade("\t\t已签署");
            return;
        }

        String usesigning = signinfo.get("1871");
        if (usesigning == null) usesigning = "";
        String version = "";

        // Only an explicit "0" in field 1871 blocks signing; a missing field counts as "" and lets
        // signing continue.
        if (usesigning.equals("0")) {
            promptTrade("不允许签约");
            return;
        }

        String signtype = signinfo.get("1819");
        if (signtype == null) signtype = "";

        String accounttype = signinfo.get("1021");
        if (accounttype == null) accounttype = "";

        String limitPath = signinfo.get("1862");
        String field1043 = signinfo.get("1043");
        String fundcode = signinfo.get("1090");
        String fundCompany = signinfo.get("1115");
        String field1866 = signinfo.get("1866");
        String timeLimit = signinfo.get("1867");

        if (timeLimit == null) timeLimit = "";
        String promptText = signinfo.get("1865");
        String protocol = signinfo.get("1864");
        String callARG = signinfo.get("1800");

        if (fundcode == null) fundcode = "";

        if (fundCompany == null) fundCompany = "";

        if (callARG == null) callARG = "";

        if (protocol == null) protocol = "";
        if (signtype == null) signtype = "";

        if (accounttype == null) accounttype = "";

        if (promptText == null) promptText = "";

        String GZ6007 = signinfo.get("6007");
        if (GZ6007 == null) GZ6007 = "";
        String GZ6008 = signinfo.get("6008");
        // A missing field 6008 falls back to version, which is always "" here.
        if (GZ6008 == null) GZ6008 = version;

        // The bundle maps reply fields to extras. For example, 1090 becomes id_fundcode, 1115
        // becomes id_fundcompany, 1867 becomes id_document, 6007 becomes id_limits and 6008
        // becomes id_captial. id_Mark carries the status request's function number 12376.
        Bundle bundle = CommonHelper.intStringBundle("id_Mark", 12376, "id_fundcode", fundcode);
        bundle.putString("id_fundcompany", fundCompany);
        bundle.putString("id_document", timeLimit);
        bundle.putString("id_callARG", callARG);
        bundle.putString("id_protocol", protocol);
        bundle.putString("id_prompttext", promptText);
        bundle.putString("id_signtype", signtype);
        bundle.putString("id_accounttype", accounttype);
        bundle.putString("id_limits", GZ6007);
        bundle.putString("id_captial", GZ6008);

        Intent intent = new Intent(this, GalviLiaElectronSignForGuohai.class);
        intent.putExtras(bundle);
        // The signing screen is started with request code 0. If it finishes with result code 2,
        // onActivityResult queries the status again.
        startActivityForResult(intent, 0);
        return;
    }

    /**
     * Prepends a tip with function code "4", which getView draws with both buttons hidden. For
     * example, [[A,"4"]] followed by addTip(B) gives [[B,"4"],[A,"4"]], so the newest tip is
     * listed first.
     */
    public static void addTip(String tip) {
        String[] tip1 = new String[] {tip, "4"};
        // A null or empty array is replaced by a one-element array rather than copied.
        if (tipItems == null || tipItems.length == 0) {
            tipItems = new String[1][];
            tipItems[0] = tip1;
        } else {
            String[][] aa1 = new String[tipItems.length + 1][];
            aa1[0] = tip1;
            System.arraycopy(tipItems, 0, aa1, 1, tipItems.length);
            tipItems = aa1;
        }
    }

    /**
     * Sends request 12362 carrying the risk level from AppropriatenessMenu in field 1322. The
     * request is stored on the given screen so that its reply reaches the signCheckRequest branch
     * of handleResponse, which shows field 1208 of the first row.
     */
    public static void requestRiskLevel(TradeLoginInfoScreen ctx) {
        String riskLevel = Functions.safeString(AppropriatenessMenu.riskLevel);

        RequestPacket packet = TradeManager.createRequest("12362");
        packet.params.put("1322", riskLevel);
        DataPacket dataPacket = new DataPacket(packet.toBytes());
        ctx.signCheckRequest = new ValidationRequest(new DataPacket[] {dataPacket});
        ctx.registRequestListener(ctx.signCheckRequest);
        ctx.sendRequest(ctx.signCheckRequest, true);
    }

    public static String[][] tipItems = null;

    /**
     * True only when tips have been added and the array is not empty. Because tipItems is static,
     * the answer holds across screen instances until something resets the array.
     */
    public static boolean hasTips() {
        if (tipItems == null) {
            return false;
        }
        return tipItems.length != 0;
    }

    /**
     * Binds each tip row to a text view and up to two buttons. The button set is chosen by the
     * row's second element, the function code.
     */
    public class TipAdapter extends BaseAdapter {

        public Activity act;
        /**
         * Rows of two strings: the tip text first, then the function code.
         */
        public String[][] tips;

        public TipAdapter(Activity act, String[][] tips) {
            super();
            this.act = act;
            this.tips = tips;
        }

        @Override
        public int getCount() {
            return tips != null ? tips.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no array every position yields null; otherwise the row at that position is
            // returned.
            return tips != null ? tips[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView tip;
            public Button button1;
            public Button button2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder kept in the view's tag, so each branch
            // below sets both buttons' visibility to clear the state left by the previous row.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(act, R.layout.tradeloginifo_item, null);
                holder = new ViewHolder();
                holder.tip = ((TextView) convertView.findViewById(R.id.tv_tip));
                holder.button1 = ((Button) convertView.findViewById(R.id.btn_func1));
                holder.button2 = ((Button) convertView.findViewById(R.id.btn_func2));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (tips == null && tips.length <= position) {
                return convertView;
            }

            String[] strings = tips[position];
            String tip = strings[0];
            String func = strings[1];

            holder.tip.setText(tip);

            // Code "1" opens the password screen with type 0.
            if (func.equals("1")) {
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button1.setText("修改密码");
                holder.button1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /* 操作密码 */
                                Bundle budle = CommonHelper.intBundle("type", 0);
                                startActivity(AccountPass.class, budle);
                            }
                        });
            } else if (func.equals("2")) {
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button1.setText("风险评测");
                // When no risk test is needed the button is hidden, but its click listener is
                // still set.
                if (!AppConfig.needRiskTest()) {
                    holder.button1.setVisibility(View.GONE);
                }
                holder.button1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /* 风险测评 */
                                TradeManager.openRiskEvaluation((Activity) TradeLoginInfoScreen.this, 2);
                            }
                        });
            } else if (func.equals("3")) {
                // Code "3" shows two choices. The second button sends the acknowledgement request,
                // and the first opens the same risk evaluation as code "2".
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setText("认可测评");
                holder.button2.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestRiskLevel(TradeLoginInfoScreen.this);
                            }
                        });
                holder.button1.setText("自行评测");
                if (!AppConfig.needRiskTest()) {
                    holder.button1.setVisibility(View.GONE);
                }
                holder.button1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /* 自行测评 */
                                TradeManager.openRiskEvaluation((Activity) TradeLoginInfoScreen.this, 2);
                            }
                        });
            } else if (func.equals("4")) {
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
            } else if (func.equals("5")) {
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button1.setText("签署");
                holder.button1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /* 电子签约 */
                                sendStatusRequest("0", 0);
                            }
                        });
            } else if (func.equals("6")) {
                // Unlike codes "2" and "3", code "6" keeps its button visible whatever
                // AppConfig.needRiskTest returns.
                holder.button1.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
                holder.button1.setText("风险评测");
                holder.button1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /* 风险测评 */
                                boolean isNewRiskUser = AppConfig.isNewRiskUser();
                                // New risk users go to the common risk evaluation entry; all
                                // others open RiskEvaluationNew with type 1.
                                if (isNewRiskUser) {
                                    TradeManager.openRiskEvaluation(
                                            (Activity) TradeLoginInfoScreen.this, 2);
                                } else {
                                    Bundle budle = CommonHelper.intBundle("type", 1);
                                    startActivity(RiskEvaluationNew.class, budle);
                                }
                            }
                        });
            } else {
                // Unknown function codes show the tip text with no buttons.
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
