package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import galvilia.listeners.OneKeySignProtocolListener;
import galvilia.listeners.OneKeySignFlagListener;
import galvilia.listeners.OneKeySignRequestListener;
import galvilia.listeners.DismissDialogListener;
import galvilia.listeners.OneKeySignDismissListener;
import galvilia.listeners.OneKeySignConfirmListener;
import galvilia.listeners.GalviLiaStatus;
import app.ui.theme.LookFace;
import app.format.PreferenceStore;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.TradeManager;
import app.trade.packet.DataPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.melnero.ui.widget.ProtocolContentBaseDialog;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.delegate.screen.galvilia.GalviLiaElecSignActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class GalviLiaOneKeySignActivity extends DelegateBaseActivity implements View.OnClickListener, DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener, SuitabilityFlow.TradeCallback {
    public static int signReadState = 1;
    public static int contractReadState = 1;
    public ValidationRequest typeTwoRequest;
    public ValidationRequest statusRequest;
    public ValidationRequest signRequest;
    public DzhHeader header;
    public GalviLiaStatus status;
    public LinearLayout contractLayout;
    public LinearLayout signLayout;
    public String resultText;
    public boolean taEnabled;
    public ValidationRequest typeOneRequest;
    public CheckBox taCheck = null;
    public CheckBox contractCheck = null;
    public CheckBox signCheck = null;
    public CheckBox moneyCheck = null;
    public Button taSignButton = null;
    public Button contractButton = null;
    public Button signButton = null;
    public EditText moneyEdit = null;
    public Button oneKeyButton = null;
    public int requestSeq = 1;
    public int signType = 0;

    public static void refreshStatus(GalviLiaOneKeySignActivity activity) {
        activity.queryStatus();
    }

    @Override
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace newLookFace) {
        super.changeLookFace(newLookFace);
        this.header.refresh();
    }

    @Override
    public void createTitleObj(Context content, DzhHeader.TitleConfig titleObj) {
        titleObj.title = getResources().getString(R.string.GalviLiaMenu_YJQY);
        titleObj.style = 40;
        titleObj.listener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.header = title;
    }

    @Override
    public void onError(String message) {
        if (message != null) {
            promptTrade(message);
        }
    }

    @Override
    public void onSuccess(String cssText) {
        this.resultText = cssText;
        sendSignRequest(cssText);
    }

    public final void sendSignRequest(String customerSign) {
        // Builds the option flags sent as field 6155, one character per option
        String signStatus;
        if (AppConfig.getChannelId() == 8659) {
            StringBuilder builder = CommonHelper.newBuilder("");
            builder.append(this.status.contractSigned ? "0" : "1");
            builder.append(this.taCheck.isChecked() && this.taCheck.isEnabled() ? "1" : "0");
            builder.append(this.status.elecSigned ? "0" : "1");
            builder.append((this.moneyCheck.isChecked() && this.moneyCheck.isEnabled()) ? "1" : "0");
            signStatus = builder.toString();
        } else if (AppConfig.getChannelId() == 8675) {
            StringBuilder builder2 = CommonHelper.newBuilder("");
            builder2.append(this.contractCheck.isChecked() && this.contractCheck.isEnabled() ? "1" : "0");
            builder2.append(this.taCheck.isChecked() && this.taCheck.isEnabled() ? "1" : "0");
            builder2.append(this.status.elecSigned ? "0" : "1");
            builder2.append((this.moneyCheck.isChecked() && this.moneyCheck.isEnabled()) ? "1" : "0");
            signStatus = builder2.toString();
        } else {
            StringBuilder builder3 = CommonHelper.newBuilder("");
            builder3.append(this.contractCheck.isChecked() && this.contractCheck.isEnabled() ? "1" : "0");
            builder3.append(this.taCheck.isChecked() && this.taCheck.isEnabled() ? "1" : "0");
            builder3.append(this.signCheck.isChecked() && this.signCheck.isEnabled() ? "1" : "0");
            builder3.append((this.moneyCheck.isChecked() && this.moneyCheck.isEnabled()) ? "1" : "0");
            signStatus = builder3.toString();
        }
        RequestPacket packet = TradeManager.createPacket("12962");
        packet.params.put("1090", this.status.fundCode);
        packet.params.put("1115", this.status.fundName);
        packet.params.put("1026", "0");
        packet.params.put("1800", this.status.brokerCode);
        packet.params.put("6155", signStatus);
        packet.params.put("1396", String.valueOf(this.requestSeq));
        this.requestSeq++;
        String cashAmount = this.moneyEdit.getText().toString();
        packet.params.put("1737", cashAmount);
        if (!TextUtils.isEmpty(customerSign)) {
            packet.params.put("6225", customerSign);
        }
        DataPacket[] pack = {new DataPacket(packet.build())};
        this.signRequest = new ValidationRequest(pack);
        registRequestListener(this.signRequest);
        sendRequest(this.signRequest, true);
    }

    @Override
    public void handleResponse(Requestable requester, Response response) {
        super.handleResponse(requester, response);
        DataPacket packet = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(packet, this)) {
            if (requester == this.typeTwoRequest || requester == this.typeOneRequest) {
                RequestPacket qres = RequestPacket.parse(packet.payload);
                if (!qres.isSuccess()) {
                    promptTrade(qres.getMessage());
                } else if (qres.getRowCount() > 0) {
                    String customerZTXXCN = Functions.formatText(qres.getString(0, "1867"));
                    String fundCode = qres.getString(0, "1090");
                    if (fundCode == null) {
                        fundCode = "";
                    }
                    String fundName = qres.getString(0, "1115");
                    if (fundName == null) {
                        fundName = "";
                    }
                    String userPhone = qres.getString(0, "1864");
                    if (userPhone == null) {
                        userPhone = "";
                    }
                    String signDate = qres.getString(0, "1865");
                    if (signDate == null) {
                        signDate = "";
                    }
                    String brokerCode = qres.getString(0, "1800");
                    if (brokerCode == null) {
                        brokerCode = "";
                    }
                    String orgCode = qres.getString(0, "1819");
                    if (orgCode == null) {
                        orgCode = "";
                    }
                    String signAddress = qres.getString(0, "1021");
                    if (signAddress == null) {
                        signAddress = "";
                    }
                    ArrayList<SignDomin> signDominList2 = new ArrayList<>();
                    String[] customerSignDomins = CommonHelper.split("", String.valueOf('\u0002'), customerZTXXCN, -1);
                    int buyDomisADomins = customerSignDomins.length / 4;
                    for (int i = 0; i < buyDomisADomins; i++) {
                        signDominList2.add(new SignDomin(customerSignDomins[(i * 4) + 0], customerSignDomins[(i * 4) + 1], customerSignDomins[(i * 4) + 2], customerSignDomins[(i * 4) + 3]));
                    }
                    ElecSignInfo signInfo = new ElecSignInfo(fundCode, fundName, brokerCode, userPhone, orgCode, signAddress, signDate, customerZTXXCN, signDominList2);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ElecSignInfo", signInfo);
                    bundle.putInt("SignType", this.signType);
                    startActivity(GalviLiaElecSignActivity.class, bundle);
                }
            } else if (requester == this.statusRequest) {
                RequestPacket qres2 = RequestPacket.parse(packet.payload);
                if (!qres2.isSuccess()) {
                    promptTrade(qres2.getMessage());
                } else if (qres2.getRowCount() > 0) {
                    String fundCode = Functions.formatText(qres2.getString(0, "1090"));
                    String fundName = qres2.getString(0, "1115");
                    if (fundName == null) {
                        fundName = "";
                    }
                    String brokerCode = qres2.getString(0, "1800");
                    if (brokerCode == null) {
                        brokerCode = "";
                    }
                    boolean taStatus = "1".equals(qres2.getString(0, "1863"));
                    "1".equals(qres2.getString(0, "6040"));
                    boolean elecSignStatus = "1".equals(qres2.getString(0, "6041"));
                    boolean wtStatus = "1".equals(qres2.getString(0, "6154"));
                    boolean cashStatus = "1".equals(qres2.getString(0, "6156"));
                    boolean zhStatus = "1".equals(qres2.getString(0, "1946"));
                    this.status = new GalviLiaStatus(fundCode, fundName, brokerCode, taStatus, elecSignStatus, wtStatus, cashStatus, zhStatus);
                    refreshView();
                }
            } else if (requester == this.signRequest) {
                RequestPacket qres3 = RequestPacket.parse(packet.payload);
                if (!qres3.isSuccess()) {
                    promptTrade(qres3.getMessage());
                    queryStatus();
                } else {
                    String message = qres3.getString(0, "1947");
                    String title = qres3.getString(0, "1208");
                    if (!TextUtils.isEmpty(message)) {
                        new AlertDialog.Builder(this).setTitle("").setMessage(message).setPositiveButton("", new OneKeySignDismissListener(this)).setNegativeButton("", new DismissDialogListener(this)).show();
                    } else if (!TextUtils.isEmpty(title)) {
                        new AlertDialog.Builder(this).setTitle(R.string.warn).setMessage(title).setPositiveButton(R.string.confirm, new OneKeySignConfirmListener(this)).show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ta_sign) {
                String tipJson = PreferenceStore.getInstance(this).getString("");
                String url = null;
                if (!TextUtils.isEmpty(tipJson)) {
                    try {
                        url = new JSONArray(tipJson).getJSONObject(0).getJSONObject("data").getJSONArray("").getJSONObject(0).getString("info");
                    } catch (Exception e) {
                        Functions.logError(e);
                        url = null;
                    }
                }
                if (url != null) {
                    LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                    MyWebView webview = (MyWebView) view.findViewById(R.id.webview);
                    webview.loadUrl(url);
                    ProtocolContentBaseDialog dialog = new ProtocolContentBaseDialog();
                    dialog.contentView = view;
                    OneKeySignProtocolListener protocolListener = new OneKeySignProtocolListener(this, dialog);
                    dialog.confirmText = "";
                    dialog.showConfirm = true;
                    dialog.confirmListener = protocolListener;
                    OneKeySignFlagListener flagListener = new OneKeySignFlagListener(this);
                    dialog.cancelText = "";
                    dialog.showCancel = true;
                    dialog.cancelListener = flagListener;
                    dialog.showSafely(this);
                    return;
                }
                return;
        } else if (id == R.id.btn_elec_contract) {
                this.signType = 1;
                requestSign(1);
                return;
        } else if (id == R.id.btn_elec_sign) {
                this.signType = 2;
                requestSign(2);
                return;
        } else if (id == R.id.btn_one_key_sign) {
                if (AppConfig.getChannelId() == 8659 && this.status.taSigned && this.status.contractSigned && this.status.elecSigned && this.status.cashSigned) {
                    promptTrade("\u60a8\u5df2\u7b7e\u7ea6\u6210\u529f\uff01");
                    return;
                }
                boolean flag;
                if (AppConfig.getChannelId() == 8675) {
                    if (!this.taCheck.isChecked() || !this.contractCheck.isChecked() || !this.moneyCheck.isChecked()) {
                        showShortToast("\u8bf7\u52fe\u9009\u9700\u8981\u4e00\u952e\u7b7e\u7ea6\u7684\u9009\u9879");
                        flag = false;
                    } else if (this.moneyCheck.isChecked() && this.moneyCheck.isEnabled() && TextUtils.isEmpty(this.moneyEdit.getText())) {
                        showShortToast("");
                        flag = false;
                    } else {
                        flag = true;
                    }
                } else if (!((this.taCheck.isChecked() && this.taCheck.isEnabled()) || ((this.contractCheck.isChecked() && this.contractCheck.isEnabled()) || (this.signCheck.isChecked() && this.signCheck.isEnabled()))) && (!this.moneyCheck.isChecked() || !this.moneyCheck.isEnabled())) {
                    showShortToast("\u8bf7\u52fe\u9009\u9700\u8981\u4e00\u952e\u7b7e\u7ea6\u7684\u9009\u9879");
                    flag = false;
                } else if (this.moneyCheck.isChecked() && this.moneyCheck.isEnabled() && TextUtils.isEmpty(this.moneyEdit.getText())) {
                    showShortToast(CommonHelper.newBuilder("").append(getResources().getString(R.string.galvilia_set_galvilia_money)).toString());
                    flag = false;
                } else {
                    flag = true;
                }
                if (flag) {
                    if (AppConfig.getChannelId() == 8675) {
                        String[] flags = SuitabilityFlow.getInstance().getTipFlags(this);
                        if (flags != null && flags.length >= 2) {
                            ProtocolBaseDialog dialog2 = new ProtocolBaseDialog();
                            dialog2.setTitle(flags[0]);
                            dialog2.content = flags[1];
                            OneKeySignRequestListener requestListener = new OneKeySignRequestListener(this);
                            dialog2.confirmText = "";
                            dialog2.showConfirm = true;
                            dialog2.confirmListener = requestListener;
                            dialog2.cancelText = "";
                            dialog2.showCancel = true;
                            dialog2.cancelListener = null;
                            dialog2.showSafely(this);
                            return;
                        }
                        return;
                    }
                    this.requestSeq = 1;
                    if (AppConfig.isSuitabilityRequired()) {
                        CommonHelper.resetSingletonInstance().start(this, this, TextUtils.isEmpty(this.status.fundCode) ? "" : this.status.fundCode, null, null, "8", "3", "2");
                        return;
                    }
                    sendSignRequest(null);
                    return;
                }
                return;
        }
    }

    @Override
    public void onTimeout() {
        promptTrade("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
    }

    @Override
    public void onResume() {
        boolean isTopActivity;
        super.onResume();
        if (AppConfig.isSuitabilityRequired()) {
            if (this == SuitabilityFlow.getInstance().callback) {
                isTopActivity = true;
            } else {
                isTopActivity = false;
            }
            if (isTopActivity && SuitabilityFlow.getInstance().isNavigating) {
                SuitabilityFlow.getInstance().proceedNextStep();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (AppConfig.getChannelId() == 8675) {
            setContentView(R.layout.trade_galvilia_one_key_sign_layout_hengtai);
        } else {
            setContentView(R.layout.trade_galvilia_one_key_sign_layout);
        }
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setListeners(this, this);
        Intent i = getIntent();
        if (i != null) {
            Bundle extras = i.getExtras();
            if (extras != null) {
                this.status = (GalviLiaStatus) extras.getSerializable("SignInfo");
            }
        }
        this.taEnabled = true;
        this.taCheck = (CheckBox) findViewById(R.id.cb_ta);
        this.contractCheck = (CheckBox) findViewById(R.id.cb_elec_contract);
        this.signCheck = (CheckBox) findViewById(R.id.cb_elec_sign);
        this.moneyCheck = (CheckBox) findViewById(R.id.cb_galvilia_money);
        this.contractButton = (Button) findViewById(R.id.btn_elec_contract);
        this.signButton = (Button) findViewById(R.id.btn_elec_sign);
        this.moneyEdit = (EditText) findViewById(R.id.et_galvilia_money);
        this.oneKeyButton = (Button) findViewById(R.id.btn_one_key_sign);
        this.contractLayout = (LinearLayout) findViewById(R.id.ll_elec_contract);
        this.signLayout = (LinearLayout) findViewById(R.id.ll_elec_sign);
        if (AppConfig.getChannelId() == 8659) {
            this.contractLayout.setVisibility(View.GONE);
            this.signLayout.setVisibility(View.GONE);
        }
        refreshView();
        this.taCheck.setOnCheckedChangeListener(this.checkListener);
        this.contractCheck.setOnCheckedChangeListener(this.checkListener);
        this.signCheck.setOnCheckedChangeListener(this.checkListener);
        if (AppConfig.getChannelId() == 8657) {
            this.taCheck.setText(getResources().getString(R.string.galvilia_open_hta));
        } else if (AppConfig.getChannelId() == 8626) {
            this.taCheck.setText(getResources().getString(R.string.galvilia_open_yfdta));
        } else if (AppConfig.getChannelId() == 8675) {
            this.taSignButton = (Button) findViewById(R.id.btn_ta_sign);
        }
        if (AppConfig.getChannelId() == 8675) {
            this.taSignButton.setOnClickListener(this);
        }
        this.contractButton.setOnClickListener(this);
        this.signButton.setOnClickListener(this);
        this.oneKeyButton.setOnClickListener(this);
    }

    public final void requestSign(int signType) {
        switch (signType) {
            case 1:
                RequestPacket packet = TradeManager.createPacket("12382");
                packet.params.put("1026", "1");
                packet.params.put("6002", this.status.fundCode);
                DataPacket[] pack = {new DataPacket(packet.build())};
                this.typeOneRequest = new ValidationRequest(pack);
                registRequestListener(this.typeOneRequest);
                sendRequest(this.typeOneRequest, true);
                return;
            case 2:
                RequestPacket packet2 = TradeManager.createPacket("12376");
                packet2.params.put("1026", "0");
                packet2.params.put("6002", this.status.fundCode);
                DataPacket[] pack2 = {new DataPacket(packet2.build())};
                this.typeTwoRequest = new ValidationRequest(pack2);
                registRequestListener(this.typeTwoRequest);
                sendRequest(this.typeTwoRequest, true);
                return;
            default:
                return;
        }
    }

    public final void refreshView() {
        if (this.status.taSigned && this.status.contractSigned && this.status.elecSigned && this.status.cashSigned && AppConfig.getChannelId() != 8659) {
            showTipDialog("\u4e00\u952e\u7b7e\u7ea6\u6210\u529f\uff01", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    GalviLiaOneKeySignActivity.this.finish();
                }
            });
        }
        if (this.status.taSigned) {
            this.taEnabled = false;
            this.taCheck.setEnabled(false);
            this.taCheck.setChecked(true);
        }
        if (this.status.contractSigned && AppConfig.getChannelId() != 8659) {
            this.contractCheck.setEnabled(false);
            this.contractCheck.setChecked(true);
        }
        if (this.status.elecSigned && AppConfig.getChannelId() != 8659) {
            this.signCheck.setEnabled(false);
            this.signCheck.setChecked(true);
        }
        if (this.status.cashSigned) {
            this.moneyCheck.setEnabled(false);
            this.moneyEdit.setEnabled(false);
            this.moneyEdit.setFocusable(false);
            this.moneyCheck.setChecked(true);
            return;
        }
        if (AppConfig.getChannelId() == 8659) {
            this.moneyEdit.setText("1000");
        } else {
            this.moneyEdit.setText("100");
        }
        this.moneyEdit.requestFocus(this.moneyEdit.getText().length());
    }

    public final void queryStatus() {
        if (TradeManager.isLoggedIn()) {
            RequestPacket packet = TradeManager.createPacket("12796");
            DataPacket[] pack = {new DataPacket(packet.build())};
            this.statusRequest = new ValidationRequest(pack);
            registRequestListener(this.statusRequest);
            sendRequest(this.statusRequest, true);
        }
    }

    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.cb_ta) {
                    if (AppConfig.getChannelId() != 8675) {
                        return;
                    }
                    if (GalviLiaOneKeySignActivity.this.taEnabled) {
                        GalviLiaOneKeySignActivity.this.taCheck.setChecked(false);
                        GalviLiaOneKeySignActivity.this.promptTrade("");
                        return;
                    }
                    return;
            } else if (id == R.id.cb_elec_contract) {
                    if (GalviLiaOneKeySignActivity.contractReadState == 1 && isChecked) {
                        GalviLiaOneKeySignActivity.this.contractCheck.setChecked(false);
                        GalviLiaOneKeySignActivity.this.promptTrade("");
                        return;
                    } else if (GalviLiaOneKeySignActivity.contractReadState == 2 && isChecked) {
                        GalviLiaOneKeySignActivity.this.contractCheck.setChecked(false);
                        GalviLiaOneKeySignActivity.this.promptTrade("\u8fd8\u6709\u534f\u8bae\u5c1a\u672a\u9605\u8bfb");
                        return;
                    } else {
                        return;
                    }
            } else if (id == R.id.cb_elec_sign) {
                    if (AppConfig.getChannelId() == 8675) {
                        return;
                    }
                    if (GalviLiaOneKeySignActivity.signReadState == 1 && isChecked) {
                        GalviLiaOneKeySignActivity.this.signCheck.setChecked(false);
                        GalviLiaOneKeySignActivity.this.promptTrade("");
                        return;
                    } else if (GalviLiaOneKeySignActivity.signReadState == 2 && isChecked) {
                        GalviLiaOneKeySignActivity.this.signCheck.setChecked(false);
                        GalviLiaOneKeySignActivity.this.promptTrade("\u8fd8\u6709\u534f\u8bae\u5c1a\u672a\u9605\u8bfb");
                        return;
                    } else {
                        return;
                    }
            }
        }
    };
}
