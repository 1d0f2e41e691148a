package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import core.app.base.ui.trade.screen.otc.CancelClickListener;
import core.app.base.ui.trade.screen.otc.ConfirmClickListener;
import core.app.base.ui.trade.screen.otc.FundInputPanel;
import app.trade.otc.OtcEntrustConfirmListener;
import app.trade.otc.OtcEntrustItemClickListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class OtcEntrustV2 extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.OnChildClick, SuitabilityFlow.TradeCallback, View.OnClickListener {

    public int entrustType = 1;

    public DzhHeader header;

    public TextView productNameText;
    public TextView productCodeText;
    public TextView productTypeText;
    public TextView productDesText;
    public TextView remainAmountText;
    public TextView buyTipText;
    public EditText amountEdit;
    public Button buyButton;
    public LinearLayout bookLayout;
    public CheckBox agreementCheck;
    public Button selectAllButton;
    public String availableAmount;
    public String amountText;
    public OtcProductInfo productInfo;

    public String productId;
    public String serialNo;
    public String riskLevel;

    public int marketType;
    public boolean hasRisk;
    public ArrayList<OtcEntrust.EntrustItem> entrustItems;

    public ValidationRequest accountCheckRequest;    //查询开户请求
    public ValidationRequest productDetailRequest;
    public ValidationRequest balanceRequest;        //资金余额查询
    public ValidationRequest purchaseCheckRequest;
    public ValidationRequest suitabilityRequest;
    public ValidationRequest submitRequest;
    /** The product's agreements and their signing (OtcEntrustItemClickListener, OtcEntrustConfirmListener). */
    public ArrayList<OtcEntrust.ProtocolItem> protocolList = new ArrayList<OtcEntrust.ProtocolItem>();
    public boolean protocolChecked;
    public String code;
    public String holderCode;
    public OtcProductInfo fundInfo;
    public ValidationRequest protocolQueryRequest;
    public ValidationRequest protocolSignRequest;

    @Override
    public boolean OnChildClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0:
                finish();
                break;
            default:

                break;
        }
        return false;
    }


    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onError(String err) {
        if (err != null) {
            promptTrade(err);
        }
    }

    @Override
    public void onSuccess(String wtwh) {
        sendEntrust(wtwh);
    }


    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        params.title = "";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    public final void sendEntrust(String wtwh) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        String functionId = "12694";
        RequestPacket packet = TradeManager.newPacket(functionId);

        packet.fields.put("6002",productInfo.code);
        String amount =amountEdit.getText().toString();
        packet.fields.put("1040",amount);

        String counterparty;
        switch (marketType) {
            case 16386:
                counterparty = "101";
                break;

            case 16387:
                counterparty = "102";
                break;

            default:
                counterparty = "100";
                break;
        }
        packet.fields.put("1026", counterparty);
        packet.fields.put("1021", "");
        packet.fields.put("1019", "");

        String entrustAmount = amountEdit.getText().toString();
        packet.fields.put("1041", entrustAmount);

        packet.fields.put("1396", String.valueOf(entrustType));
        packet.fields.put("2315", "2");

        if (wtwh != null) {
            packet.fields.put("6225", wtwh);
        }
        DataPacket[] reqs = new DataPacket[1];
        reqs[0] = new DataPacket(packet.toBytes());
        submitRequest = new ValidationRequest(reqs);
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        RequestPacket sendPacket;
        ResponsePacket responsePacket = (ResponsePacket) response;
        DataPacket dataPacket = responsePacket.message;
        if (!DataPacket.checkConnected(dataPacket, this)) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(dataPacket.payload);
        if (request == productDetailRequest) {
            if (packet.isSuccess() && packet.getCode() != 0) {
                String ProductName = packet.getField(0, "1819");
                String ProductCode = packet.getField(0, "1021");
                String fundCode = packet.getField(0, "1862");
                String fundName = packet.getField(0, "1043");
                riskLevel = packet.getField(0, "1090");
                productId = packet.getField(0, "1115");
                String entrustProp = packet.getField(0, "1864");
                String btEntrustProp = packet.getField(0, "1865");
                String amount = packet.getField(0, "1866");
                String repoMask = packet.getField(0, "1867");
                hasRisk = (packet.getField(0, "1863") == null) ? false : (packet.getField(0, "1863").equals("1")) ? true : false;
                serialNo = packet.getField(0, "1800");

                //----委托明细----
                if (repoMask != null) {
                    ArrayList<OtcEntrust.EntrustItem> entrusts = new ArrayList<OtcEntrust.EntrustItem>();
                    String[] entrustMask = CommonHelper.splitByKey("", String.valueOf('\u0002'), repoMask, -1);
                    // each item takes four consecutive values
                    int len = entrustMask.length / 4;
                    for (int i = 0; i < len; i++) {
                        OtcEntrust.EntrustItem entrust = new OtcEntrust.EntrustItem();
                        entrust.term = entrustMask[i * 4 + 0];
                        entrust.total = entrustMask[i * 4 + 1];
                        entrust.rate = entrustMask[i * 4 + 2];
                        entrust.line = entrustMask[i * 4 + 3];
                        entrusts.add(entrust);
                    }
                    this.entrustItems = entrusts;
                }

                bookLayout.removeAllViews();
                if (entrustItems != null) {
                    int len = entrustItems.size();
                    for (int i = 0; i < len; i++) {
                        TextView textView = new TextView(this);
                        textView.setTextSize(14.0f);
                        textView.setTextColor(getResources().getColor(R.color.contract_color));
                        textView.setClickable(true);
                        textView.setText(String.format("", entrustItems.get(i).term));
                        textView.setOnClickListener(new OtcEntrustItemClickListener(this, i));
                        textView.setPadding(0, 0, 20, 0);
                        bookLayout.addView(textView);
                    }
                    bookLayout.setVisibility(View.VISIBLE);
                }
            }

        } else if (request == purchaseCheckRequest) {
            if (packet.isSuccess()) {
                String errorDesc = packet.getField(0, "1208");
                promptTrade(errorDesc);
            }
        } else if (request == accountCheckRequest) {
            if (packet.isSuccess()) {
                int count = packet.getCode();
                String errorCode = (count != 0) ? packet.getField(0, "1944") : "";
                if ("0".equals(errorCode) || count == 0) {
                    if (AppConfig.isFundOpenEnabled()) {
                        promptTrade("", "", "", "",
                                new FundInputPanel(this), null, null);
                    } else {
                        promptTrade("", "该产品尚未开户，请去营业部现场开通。谢谢！", "", "", null, null, null);
                    }
                } else if (TradeManager.isLoggedIn()) {
                    String productCode = "";
                    switch (marketType) {
                        case 16385:
                            productCode = "65";
                            break;
                        case 16386:
                            productCode = "66";
                            break;
                    }
                    sendPacket = TradeManager.newPacket("12124");
                    sendPacket.fields.put("1026", productCode);
                    sendPacket.fields.put("1021", "");
                    sendPacket.fields.put("1019", "");
                    sendPacket.fields.put("1036", "");
                    sendPacket.fields.put("1041", "");
                    sendPacket.fields.put("6002", productInfo.code);
                    sendPacket.fields.put("2315", "2");
                    DataPacket[] reqs = new DataPacket[1];
                    reqs[0] = new DataPacket(sendPacket.toBytes());
                    balanceRequest = new ValidationRequest(reqs);
                    registRequestListener(balanceRequest);
                    sendRequest(balanceRequest, true);
                }
            }
        } else if (request == balanceRequest) { //查询余额
            if (packet.isSuccess()) {
                if (packet.getField(0, "1078") != null) {
                    availableAmount = packet.getField(0, "1078");
                } else {
                    availableAmount = "";
                }
                remainAmountText.setText(availableAmount);
                requestProductDetail();
            } else {
                promptTrade(packet.getErrorMessage());
                requestProductDetail();
            }
        } else if (request == suitabilityRequest) {
            if (packet.isSuccess()) {
                if (AppConfig.isSpecialAccount()) {
                    String amount = (marketType == 0x4002) ? "3" : "4";

                    SuitabilityFlow.getInstance()
                            .start(this, this, productInfo.code, null, null, "4", amount, "2");
                } else {
                    sendEntrust(null);
                }
            } else {
                promptTrade(packet.getErrorMessage());
            }
        } else if (request == submitRequest) {
            if (packet.isSuccess()) {
                String errorDesc = packet.getField(0, "1208");
                String contractNo = packet.getField(0, "1042");
                if (errorDesc != null) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "";
                    dialog.cancelable = true;
                    dialog.message = errorDesc;
                    dialog.setConfirm(getString(com.android.dazhihui.R.string.confirm),
                            new ConfirmClickListener(this));
                    dialog.setCancel(getString(com.android.dazhihui.R.string.cancel),
                            new CancelClickListener(this));
                    dialog.show(this);
                } else {
                    promptTrade("委托请求提交成功。合同号为：" + contractNo);
                    amountEdit.setText("");
                }

            } else {
                promptTrade(packet.getErrorMessage());
            }
        }
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.activity_otc_entrust_v2);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        productCodeText = (TextView) findViewById(R.id.tv_product_code);
        productTypeText = (TextView) findViewById(R.id.tv_product_type);
        productDesText = (TextView) findViewById(R.id.tv_product_des);
        remainAmountText = (TextView) findViewById(R.id.tv_remain_amount);
        buyTipText = (TextView) findViewById(R.id.tv_buy_tip);
        amountEdit = (EditText) findViewById(R.id.edt_amount);
        buyButton = (Button) findViewById(R.id.btn_buy);
        bookLayout = (LinearLayout) findViewById(R.id.ll_book);
        agreementCheck = (CheckBox) findViewById(R.id.checkBox);
        selectAllButton = (Button) findViewById(R.id.btn_select_total);
        selectAllButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        header.setup(this,this);

        productInfo = getIntent().getParcelableExtra("product_detail");
        amountText = getIntent().getStringExtra("product_buy_amount");
        if (productInfo != null) {
            if (!TextUtils.isEmpty(amountText)) {
                amountEdit.setText(amountText);
            }
            // Picks the market type from the product's market
            String market = productInfo.market;
            if (market.equals("")) {
                marketType = 16385;
            } else if (market.equals("")) {
                marketType = 16386;
            } else if (market.equals("")) {
                marketType = 16386;
            } else {
                marketType = 16385;
            }
            productNameText.setText(productInfo.name);
            productCodeText.setText(productInfo.code);
            productTypeText.setText(productInfo.type);
            productDesText.setText(String.format("", productInfo.minPurchase, productInfo.increment));
            amountEdit.setHint(String.format("%s元起购，%s元递增", productInfo.minPurchase, productInfo.increment));
            if (marketType == 16386) {
                buyButton.setText("");
            } else {
                buyButton.setText("");
            }

            String fundCode = productInfo.fundCode;
            if (TradeManager.isLoggedIn() &&!TextUtils.isEmpty(fundCode)) {
                RequestPacket packet;
                if (AppConfig.getBrokerId() == 8662) {
                    packet = TradeManager.newPacket("12898");
                    packet.fields.put("1011", "0");
                    packet.fields.put("6110", fundCode);
                    packet.fields.put("2315", "2");
                } else {
                    packet = TradeManager.newPacket("11926");
                    packet.fields.put("1206", "0");
                    packet.fields.put("1277", "1000");
                    packet.fields.put("1115", fundCode);
                    packet.fields.put("2315", "2");
                }
                DataPacket[] reqs = new DataPacket[1];
                reqs[0] = new DataPacket(packet.toBytes());
                accountCheckRequest = new ValidationRequest(reqs) ;
                this.registRequestListener(accountCheckRequest);
                sendRequest(accountCheckRequest, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select_total) {
            {
                if (TextUtils.isEmpty(availableAmount)) {
                    showShortToast("未获取到资金余额");
                } else {
                    amountEdit.setText(availableAmount);
                }
            }
        } else if (id == R.id.btn_buy) {
            {
                if (CommonHelper.isEditEmpty(amountEdit)) {
                    showShortToast("");
                } else if (!agreementCheck.isChecked()) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "";
                    dialog.cancelable = true;
                    dialog.message = "本业务需要用户阅读并确认业务规则后方可继续。";
                    dialog.setConfirm(getString(com.android.dazhihui.R.string.confirm), null);
                    dialog.show(this);
                } else {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "";
                    dialog.cancelable = true;
                    DialogModel model = DialogModel.create();
                    model.add("", productInfo.code);
                    model.add("", productInfo.name);
                    model.add(buyTipText.getText() + ":", amountEdit.getText().toString());
                    dialog.setTableList(model.getTableList());
                    dialog.message = "是否继续交易？";
                    dialog.confirmText = "";
                    dialog.hasConfirm = true;
                    dialog.confirmListener = new OtcEntrustConfirmListener(this);
                    dialog.cancelText = "";
                    dialog.hasCancel = true;
                    dialog.cancelListener = null;
                    dialog.show(this);
                }
            }
        }
    }

    public final void requestProductDetail() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (productInfo.code.length()!=6) {
            return;
        }
        String functionId = "12382";
        RequestPacket packet = TradeManager.newPacket(functionId);
        packet.fields.put("1026", "4");
        packet.fields.put("6002", productInfo.code);
        packet.fields.put("2315", "2");
        DataPacket[] reqs = new DataPacket[1];
        reqs[0] = new DataPacket(packet.toBytes());
        productDetailRequest = new ValidationRequest(reqs);
        registRequestListener(productDetailRequest);
        sendRequest(productDetailRequest, true);
    }

}
