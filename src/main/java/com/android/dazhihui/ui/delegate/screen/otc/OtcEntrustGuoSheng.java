/*
 * Drives an OTC order-entry screen whose labels, list request and business codes depend on the
 * screenId extra read in init. init wires the views and listeners, then loadEntrustList pages the
 * product list into tableLayout. A code lookup through queryByCode fills the name and net-value
 * fields and then chains a funds or shares request. A submission through submitEntrust either ends
 * with a contract number or opens a follow-up dialog keyed by stepType, which resends the stored
 * packet or opens another screen. handleResponse picks its branch by comparing the incoming
 * request with the stored request fields by identity, so each field must be reassigned before its
 * packet is sent. currentRequest, lastRequest, stepType, sequence and the static
 * CacheHolder.signingPending flag carry state across these round trips.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.otc.CacheHolder;
import app.trade.otc.CodeFocusListener;
import app.trade.otc.CodeTouchListener;
import app.trade.otc.CodeWatcher;
import app.trade.otc.LoadMoreListener;
import app.trade.otc.ResetClickListener;
import app.trade.otc.RowClickListener;
import app.trade.otc.SubmitClickListener;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.ui.theme.LookFace;
import app.ui.listeners.SecureKeyboardController;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own header listener and as the SuitabilityFlow trade callback, so onSuccess, onError
 * and onTimeout arrive here from the suitability check that precedes a submission.
 */
public class OtcEntrustGuoSheng extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener,  SuitabilityFlow.TradeCallback {
    /**
     * Sent as field 1395 only by the list request of screens 16385, 16386, 16389 and 16390;
     * screens 16387 and 16391 never change it, and their list request does not send it.
     */
    public String businessType = "1";
    public Button btn_subscription;
    /**
     * Sent as field 1026 of the order packet; it stays empty if screenId matches none of the cases
     * in init.
     */
    public String businessCode = "";
    public EditText et_amount;
    public EditText et_available_funds;
    public EditText et_code;
    public EditText et_name;
    public EditText et_net;
    public Button btn_reset;
    public DzhHeader header;
    public TableLayoutGroup tableLayout;
    /**
     * Each ValidationRequest field holds the latest packet of its kind, and handleResponse,
     * handleTimeout and netException match replies against it with ==, so a reply to an older,
     * replaced request matches no branch.
     */
    public ValidationRequest queryRequest;
    public ValidationRequest codeQueryRequest;
    /**
     * Both this and lastRequest point to the same packet after submitEntrust; the confirm dialog
     * resends currentRequest on screens 16385, 16386 and 16387 and lastRequest on all other
     * screens.
     */
    public RequestPacket currentRequest;
    public RequestPacket lastRequest;
    public ValidationRequest submitRequest;
    public ValidationRequest retryRequest;
    public ValidationRequest contractRequest;
    public ValidationRequest checkRequest;
    public SecureKeyboardController keyboardController;

    public TextView tv_amount;
    public TextView tv_available_funds;
    /**
     * Rows requested per page (field 1277); a page that comes back full marks more data as
     * available.
     */
    public int pageSize = 20;
    /**
     * Row offset sent as field 1206 and passed to tableLayout.refreshData as the insert position;
     * it starts at 0, and within this code it is only read.
     */
    public int startPos = 0;
    public int recordCount = 0;
    /**
     * Set from field 1289 of each list reply; only the value -1 lets hasMore be recomputed.
     */
    public int errorCode = -1;
    public String entrustCode;
    public String stepType;
    public String titleText;
    public int screenId;
    public String[] fieldKeys;
    public String[] headerNames;
    public boolean hasMore;
    /**
     * Step counter sent as field 1396; submitEntrust resets it to 1 and each dialog confirm of
     * step "1" raises it before resending, so the first resend carries 2, the next carries 3.
     */
    public byte sequence = 1;

    // Used by the screen's listeners to clear the entry fields.
    public static void clearFields(OtcEntrustGuoSheng screen) {
        // Unlike clearInput, this leaves the product code in et_code and clears only the dependent
        // fields and stepType.
        screen.resetFields();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only the header button tagged 0 closes the screen; every click, handled or not, returns
        // false.
        if (((Integer) view.getTag()).intValue() == 0) {
            this.finish();
        }

        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // The base class applies the new skin first; the header is then refreshed so it follows
        // the same look.
        this.header.refreshSkin();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 16424;
        // titleText is assigned in init before header.create(this, this) runs, so the header
        // receives the title of the current screen.
        params.title = this.titleText;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class sees every reply first; the branches below then act only on the request
        // fields they recognise.
        super.handleResponse(request, response);
        DataPacket dataPacket;
        if(request == this.queryRequest) {
            dataPacket = ((ResponsePacket)response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                int i;
                RequestPacket packet = RequestPacket.parse(dataPacket.payload);
                if (packet.isSuccess()) {
                    this.recordCount = packet.getRowCount();
                    // When 1289 holds anything other than -1, hasMore keeps the value from the
                    // previous page.
                    this.errorCode = RequestPacket.getInt(packet.fields, "1289");
                    if (this.errorCode == -1) {
                        // With pageSize 20, a page of 20 rows sets hasMore to true and a page of
                        // 13 sets it to false.
                        if(this.recordCount == this.pageSize) {
                            this.hasMore = true;
                        } else {
                            this.hasMore = false;
                        }
                    }

                    // The no-record background is shown only when this page is empty and the table
                    // has no earlier rows; an empty later page leaves the existing rows untouched.
                    if ((this.recordCount == 0) && (this.tableLayout.getDataModel().size() == 0)) {
                        this.tableLayout.setBackgroundResource(R.drawable.norecord);
                    } else {
                        if (this.recordCount > 0) {
                            ArrayList<TableLayoutGroup.RowData> rowList = new ArrayList<>();
                            for (i = 0; i < this.recordCount; ++i) {
                                TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                                // headerNames and fieldKeys come from the same column descriptor
                                // in init, so index j names the column and its reply key together.
                                String[] content = new String[this.headerNames.length]; // 字符串 list
                                int[] color = new int[this.headerNames.length]; // 颜色list
                                for (int j = 0; j < this.headerNames.length; j++) {
                                    try {
                                        content[j] = packet.getString(i, this.fieldKeys[j]).trim();
                                        if (content[j] == null) {
                                            content[j] = "--";
                                        }
                                    } catch (Exception e) {
                                        // Any exception while reading or trimming a cell turns
                                        // that cell into "--" instead of dropping the row.
                                        content[j] = "--";
                                    }
                                    // Formatting runs on every cell, including the "--" fallback,
                                    // and is chosen by the column's field key.
                                    content[j] = TradeManager.formatValue(this.fieldKeys[j], content[j]);
                                    color[j] = getResources().getColor(R.color.list_header_text_color);
                                }
                                rowData.data = content;
                                rowData.colors = color;
                                rowList.add(rowData);
                            }
                            // Rows are placed at startPos, so paging depends on startPos matching
                            // the offset that was requested.
                            this.tableLayout.refreshData(rowList, this.startPos);
                        }
                    }
                }

            }
        } else if (request == this.codeQueryRequest) {
            dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                String name;
                String netWroth;
                int rowIndex;
                RequestPacket packet = RequestPacket.parse(dataPacket.payload);
                // A failed lookup shows the server message and stops here, so no funds or shares
                // request follows.
                if (!packet.isSuccess()) {
                    promptTrade(packet.getMessage());
                    return;
                }
                if (packet.getRowCount() == 0) {
                    // Nothing returned for the code: look it up in the rows already shown.
                    List<TableLayoutGroup.RowData> data = this.tableLayout.getDataModel();
                    rowIndex = -1;
                    // The loop does not break, so when several rows share the code, the last match
                    // wins; only the column whose key is 6002 is compared.
                    for (int i = 0; i < data.size(); i++) {
                        String[] rowData = (String[]) data.get(i).data;
                        for (int j = 0; j < this.fieldKeys.length; j++) {
                            if (this.fieldKeys[j].equals("6002")) {
                                if (CommonHelper.editTextEquals(this.et_code, rowData[j])) {
                                    rowIndex = i;
                                }
                            }
                        }
                    }
                    if (rowIndex != -1) {
                        String[] dataValue = (String[]) data.get(rowIndex).data;
                        name = "";
                        netWroth = "";
                        // The name comes from the 2363 column and the net value from the 2421
                        // column of the matched row; if no row matches, both fields are cleared.
                        for (int j = 0; j < this.fieldKeys.length; j++) {
                            if (this.fieldKeys[j].equals("2363")) {
                                name = dataValue[j];
                            } else if (this.fieldKeys[j].equals("2421")) {
                                netWroth = dataValue[j];
                            }
                        }
                    } else {
                        name = "";
                        netWroth = "";
                    }
                } else {
                    // When the server returns the product, the first row supplies both values
                    // directly.
                    name = packet.getString(0, "2363");
                    netWroth = packet.getString(0, "2421");
                }
                this.et_name.setText(name);
                this.et_net.setText(netWroth);
                // Screens 16385, 16386, 16389 and 16390 send request 12710, whose reply fills
                // et_available_funds from key 1078; all other screens send 12124 with the current
                // code, and that reply fills the field from key 1462.
                if(this.screenId == 16385 || this.screenId == 16386 || this.screenId == 16389 || this.screenId == 16390) {
                    RequestPacket requestPacket = TradeManager.createRequest("12710");
                    requestPacket.fields.put("1028", "0");
                    requestPacket.fields.put("2315", "2");
                    DataPacket[] packet_set = {new DataPacket(requestPacket.build())};
                    // The field is reassigned before sending so the reply matches the
                    // contractRequest branch below.
                    registRequestListener (contractRequest = new ValidationRequest(packet_set));
                    sendRequest(contractRequest);
                } else {
                    RequestPacket requestPacket = TradeManager.createRequest("12124");
                    requestPacket.fields.put("1026", "67");
                    requestPacket.fields.put("1021", "");
                    requestPacket.fields.put("1019", "");
                    requestPacket.fields.put("1036", "");
                    requestPacket.fields.put("1041", "");
                    requestPacket.fields.put("6002", et_code.getText().toString());
                    requestPacket.fields.put("2315", "2");
                    DataPacket[] packet_set = {new DataPacket(requestPacket.build())};
                    registRequestListener(checkRequest = new ValidationRequest(packet_set));
                    sendRequest(checkRequest);
                }

            }
        } else if (request == this.checkRequest) {
            dataPacket = ((ResponsePacket)response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket packet = RequestPacket.parse(dataPacket.payload);
                // A failed reply is ignored without a prompt, and et_available_funds keeps
                // whatever it showed before.
                if(!packet.isSuccess()) {
                    return;
                }

                this.et_available_funds.setText(packet.getString(0, "1462"));
            }
        } else if(request == this.submitRequest || request == this.retryRequest) {
            // The first submission and its follow-up resends share this branch; retryRequest is
            // used only when lastRequest is resent.
            dataPacket = ((ResponsePacket)response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket packet = RequestPacket.parse(dataPacket.payload);
                if (packet.isSuccess()) {
                    String contractNumber = packet.getString(0, "1042");
                    String organName = Functions.normalizeCode(packet.getString(0, "6110"));
                    // A reply without key 1042 means the server wants another step before
                    // accepting the order; a reply with it means the order was accepted.
                    if (contractNumber == null) {
                        String dialogContent = packet.getString(0, "1208");
                        if (dialogContent == null) {
                            dialogContent = "";
                        }
                        String dialogBtnName = null;
                        // stepType picks both the button label and the confirm action: "1"
                        // resends, "2" and "4" open signing, "3" opens the institution screen and
                        // "5" opens risk evaluation; any other value gets the default label, and
                        // confirming it does nothing.
                        this.stepType = packet.getString(0, "1010");
                        if (this.stepType != null) {
                            if (this.stepType.equals("1")) {
                                dialogBtnName = "继续购买";
                            } else if (this.stepType.equals("2") || this.stepType.equals("4")) {
                                dialogBtnName = "立即签署";
                            } else if (this.stepType.equals("3")) {
                                dialogBtnName = "立即开户";
                            } else if (this.stepType.equals("5")) {
                                dialogBtnName = "立即测评";
                            } else {
                                dialogBtnName = "确定";
                            }
                        } else {
                            // A missing step is stored as "", which matches no branch in the
                            // confirm listener, so confirming only closes the dialog.
                            this.stepType = "";
                            dialogBtnName = "确定";
                        }
                        promptTrade("提示", dialogContent, dialogBtnName, "取消", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                if (OtcEntrustGuoSheng.this.stepType != null) {
                                    if (OtcEntrustGuoSheng.this.stepType.equals("1")) {
                                        // On screens 16385, 16386 and 16387 the resend goes
                                        // through currentRequest and submitRequest; on all other
                                        // screens it goes through lastRequest and retryRequest,
                                        // and both replies come back to this same branch.
                                        if (OtcEntrustGuoSheng.this.screenId == 16385 || OtcEntrustGuoSheng.this.screenId == 16386 || OtcEntrustGuoSheng.this.screenId == 16387) {
                                            if(OtcEntrustGuoSheng.this.currentRequest != null) {
                                                sequence++;
                                                OtcEntrustGuoSheng.this.currentRequest.fields.put("1396", String.valueOf(sequence));
                                                // The accepted step is echoed back in 1010 together
                                                // with the raised sequence, on the same packet
                                                // object built by submitEntrust.
                                                OtcEntrustGuoSheng.this.currentRequest.fields.put("1010", stepType);
                                                DataPacket[] packet_set = {new DataPacket(OtcEntrustGuoSheng.this.currentRequest.build())};
                                                OtcEntrustGuoSheng.this.registRequestListener(submitRequest = new ValidationRequest(packet_set));
                                                OtcEntrustGuoSheng.this.sendTradeRequest(OtcEntrustGuoSheng.this.submitRequest, true);

                                            }
                                        } else {
                                            if (OtcEntrustGuoSheng.this.lastRequest != null) {
                                                sequence++;
                                                OtcEntrustGuoSheng.this.lastRequest.fields.put("1396", String.valueOf(sequence));
                                                OtcEntrustGuoSheng.this.lastRequest.fields.put("1010", stepType);
                                                DataPacket[] packet_set = {new DataPacket(OtcEntrustGuoSheng.this.lastRequest.build())};
                                                OtcEntrustGuoSheng.this.registRequestListener(retryRequest = new ValidationRequest(packet_set));
                                                OtcEntrustGuoSheng.this.sendTradeRequest(OtcEntrustGuoSheng.this.retryRequest, true);
                                            }
                                        }

                                    } else if(!(OtcEntrustGuoSheng.this.stepType.equals("2"))) {
                                        if(!OtcEntrustGuoSheng.this.stepType.equals("4")) {
                                            // Reached only for steps other than "1", "2" and "4":
                                            // "3" opens the institution screen and "5" opens risk
                                            // evaluation.
                                            if(OtcEntrustGuoSheng.this.stepType.equals("3")) {
                                                OtcEntrustGuoSheng.this.startActivity(OtcInstitutionGuoSheng.class);
                                            } else if(OtcEntrustGuoSheng.this.stepType.equals("5")) {
                                                Bundle bundle4 = CommonHelper.intBundle("type", 7);
                                                // organName comes from key 6110 of this reply, after
                                                // normalizeCode.
                                                bundle4.putString("otcinstitutioncode", organName);
                                                OtcEntrustGuoSheng.this.startActivity(RiskEvaluationNew.class, bundle4);
                                                // After opening risk evaluation, the amount is
                                                // cleared so the order has to be re-entered.
                                                OtcEntrustGuoSheng.this.et_amount.setText("");
                                            }
                                        } else {
                                            // signingPending makes the next submitEntrust reset
                                            // stepType to "0" whatever the previous step was;
                                            // steps "2" and "4" take identical paths.
                                            CacheHolder.signingPending = true;
                                            Bundle cashBundle = CommonHelper.intStringBundle("id_Mark", 12382, "name_Mark", "电子合同签署");
                                            cashBundle.putString("id_type", "2");
                                            // entrustCode is the code captured at submission time,
                                            // not the code currently in et_code.
                                            cashBundle.putString("code_mark", entrustCode);
                                            OtcEntrustGuoSheng.this.startActivity(GalviLiaQuirys.class, cashBundle);
                                        }
                                    } else {
                                        CacheHolder.signingPending = true;
                                        Bundle cashBundle = CommonHelper.intStringBundle("id_Mark", 12382, "name_Mark", "电子合同签署");
                                        cashBundle.putString("id_type", "2");
                                        cashBundle.putString("code_mark", entrustCode);
                                        OtcEntrustGuoSheng.this.startActivity(GalviLiaQuirys.class, cashBundle);
                                    }
                                }
                            }
                        }, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // Cancelling drops both stored packets and the pending-signing
                                // flag, so the next submission starts from step "0" with sequence
                                // 1.
                                currentRequest = null;
                                lastRequest = null;
                                OtcEntrustGuoSheng.this.stepType = null;
                                CacheHolder.signingPending = false;
                            }
                        },null);
                    } else {
                        promptTrade("委托请求提交成功。合同号为：" + contractNumber);
                        // After success, the code and every dependent field are cleared, together
                        // with the stored packets and the step.
                        clearInput();
                        currentRequest = null;
                        lastRequest = null;
                        stepType = null;
                    }
                } else {
                    // A rejected order clears the inputs and the pending state before showing the
                    // server message.
                    this.clearInput();
                    this.currentRequest = null;
                    this.lastRequest = null;
                    this.stepType = null;
                    promptTrade(packet.getMessage());
                }
            }
        } else if (request == this.contractRequest) {
            dataPacket = ((ResponsePacket)response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket packet = RequestPacket.parse(dataPacket.payload);
                if (!packet.isSuccess()) {
                    return;
                }
                this.et_available_funds.setText(packet.getString(0, "1078"));
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // Only a list request stops the table's loading indicator; the network error appears only
        // while this activity is the current one.
        if(request == this.queryRequest) {
            this.tableLayout.finishLoading();
        }

        if(this == AppContext.getInstance().getCurrentActivity()) {
            this.showNetError(1);
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Views are looked up after setContentView, so the view ids must exist in
        // trade_otc_entrust_guosheng.
        this.setContentView(R.layout.trade_otc_entrust_guosheng);
        this.header = (DzhHeader)this.findViewById(R.id.mainmenu_upbar);
        this.tv_available_funds = (TextView) findViewById(R.id.tv_available_funds);
        this.tv_amount = (TextView) findViewById(R.id.tv_amount);
        this.et_code = (EditText) findViewById(R.id.et_code);
        this.et_name = (EditText) findViewById(R.id.et_name);
        this.et_net = (EditText) findViewById(R.id.et_net);
        this.et_available_funds = (EditText) findViewById(R.id.et_available_funds);
        this.et_amount = (EditText) findViewById(R.id.et_amount);
        this.btn_subscription = (Button) findViewById(R.id.btn_subscription);
        this.btn_reset = (Button) findViewById(R.id.btn_reset);
        Bundle bundle = this.getIntent().getExtras();
        // screenId must be present in the launch extras; an id without a case leaves the layout's
        // default labels and an empty businessCode.
        this.screenId = bundle.getInt("screenId");
        switch(this.screenId) {
            case 16385: {
                this.tv_available_funds.setText("可用资金");
                this.tv_amount.setText("认购金额");
                this.btn_subscription.setText("认购");
                this.header.setTitle("OTC认购");
                this.titleText = "OTC认购";
                this.businessType = "1";
                this.businessCode = "100";
                break;
            }
            case 16386: {
                this.tv_available_funds.setText("可用资金");
                this.tv_amount.setText("申购金额");
                this.btn_subscription.setText("申购");
                this.header.setTitle("OTC申购");
                this.titleText = "OTC申购";
                this.businessType = "2";
                this.businessCode = "101";
                break;
            }
            // The redemption cases leave businessType at its default and only set businessCode to
            // "102".
            case 16387: {
                this.tv_available_funds.setText("可赎份额");
                this.tv_amount.setText("赎回份额");
                this.btn_subscription.setText("赎回");
                this.header.setTitle("OTC赎回");
                this.titleText = "OTC赎回";
                this.businessCode = "102";
                break;
            }
            case 16389: {
                this.tv_available_funds.setText("可用资金");
                this.tv_amount.setText("预约金额");
                this.btn_subscription.setText("认购");
                this.header.setTitle("预约认购");
                this.titleText = "预约认购";
                this.businessType = "6";
                this.businessCode = "100";
                break;
            }
            case 16390: {
                this.tv_available_funds.setText("可用资金");
                this.tv_amount.setText("预约金额");
                this.btn_subscription.setText("申购");
                this.header.setTitle("预约申购");
                this.titleText = "预约申购";
                this.businessType = "7";
                this.businessCode = "101";
                break;
            }
            case 16391: {
                this.tv_available_funds.setText("可赎份额");
                this.tv_amount.setText("赎回份额");
                this.btn_subscription.setText("赎回");
                this.header.setTitle("预约赎回");
                this.titleText = "预约赎回";
                this.businessCode = "102";
                break;
            }
        }

        this.header.setOnHeaderButtonClickListener(this);
        this.header.create(this, this);
        this.tableLayout = (TableLayoutGroup) this.findViewById(R.id.entrustable_tableLayout);
        String[][] entrustDesc = null;
        // The descriptor's row 0 holds the column titles and row 1 holds the reply keys read in
        // handleResponse.
        if(this.screenId != 16387 && this.screenId != 16391) {
            // 认购/申购(16385，16386，16389，16390)
            entrustDesc = PriceFormat.getTableColumns("12693");
        } else {
            // 赎回(16387，16391)
            entrustDesc = PriceFormat.getTableColumns("12697");
        }
        this.headerNames = entrustDesc[0];
        this.fieldKeys = entrustDesc[1];
        this.tableLayout.setHeaderColumn(this.headerNames);
        // Pull-down refresh is off, and continuous loading is on, so further pages are requested
        // through LoadMoreListener as the list scrolls.
        this.tableLayout.setPullDownLoading(false);
        this.tableLayout.setColumnClickable(null);
        this.tableLayout.setContinuousLoading(true);
        this.tableLayout.setHeaderBackgroundColor(this.getResources().getColor(R.color.list_backgroud_color));
        this.tableLayout.setDrawHeaderSeparateLine(false);
        this.tableLayout.setHeaderTextColor(this.getResources().getColor(R.color.list_header_text_color));
        this.tableLayout.setHeaderFontSize(this.getResources().getDimension(R.dimen.font_smaller));
        this.tableLayout.setHeaderHeight(((int)this.getResources().getDimension(R.dimen.dip30)));
        this.tableLayout.setLeftPadding(25);
        this.tableLayout.setListDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
        this.tableLayout.setStockNameColor(this.getResources().getColor(R.color.list_header_text_color));
        // Every listener gets this activity, so the code lookup, submission, reset, paging and row
        // selection all act on the fields declared above.
        this.et_code.addTextChangedListener(new CodeWatcher(this));
        this.btn_subscription.setOnClickListener(new SubmitClickListener(this));
        this.btn_reset.setOnClickListener(new ResetClickListener(this));
        this.tableLayout.setOnLoadingListener(new LoadMoreListener(this));
        this.tableLayout.setOnTableLayoutClickListener(new RowClickListener(this));
        EditText editText = this.et_code;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keep the system soft keyboard hidden; the secure keyboard is used instead.
        try {
            // The method is looked up by reflection, so if the lookup or the call fails, the
            // exception is only logged and init continues.
            Method e = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            e.setAccessible(true);
            e.invoke(editText, new Object[]{Boolean.valueOf(false)});
        } catch (Exception e) {
            Functions.logException(e);
        }

        // The secure keyboard is bound to et_code and starts hidden; the touch and focus listeners
        // below decide when to show it.
        this.keyboardController = new SecureKeyboardController(this, this, this.et_code, null);
        this.keyboardController.hide();
        this.et_code.setOnTouchListener(new CodeTouchListener(this));
        this.et_code.setOnFocusChangeListener(new CodeFocusListener(this));

        // The first page is requested last, after tableLayout and its columns are ready to receive
        // rows.
        loadEntrustList();
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
        // Same handling as a timeout, but with a different error code passed to showNetError.
        if(request == this.queryRequest) {
            this.tableLayout.finishLoading();
        }

        if(this == AppContext.getInstance().getCurrentActivity()) {
            this.showNetError(9);
        }

    }

    @Override
    public void onTimeout() {
        // Called when the suitability check cannot finish; the order is not submitted.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onBackPressed() {
        // While the secure keyboard is open, Back only hides it; a second Back then leaves the
        // screen.
        if(this.keyboardController != null && this.keyboardController.isShowing()) {
            if(this.keyboardController != null && this.keyboardController.isShowing()) {
                this.keyboardController.hide();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(AppConfig.isSuitabilityEnabled()) {
            SuitabilityFlow suitabilityFlowProxy = SuitabilityFlow.getInstance();
            // The suitability flow is resumed only when it was navigating away from this very
            // activity, for example after an evaluation screen returns here.
            if(this == suitabilityFlowProxy.activity && suitabilityFlowProxy.isNavigating) {
                suitabilityFlowProxy.resume();
            }
        }

    }

    public void clearInput() {
        this.et_code.setText("");
        // resetFields does the rest, so clearInput also clears stepType.
        this.resetFields();
    }

    public final void resetFields() {
        this.et_name.setText("");
        this.et_net.setText("");
        this.et_available_funds.setText("");
        this.et_amount.setText("");
        // Clearing stepType means the next submitEntrust starts again at step "0".
        this.stepType = null;
    }

    public final void loadEntrustList() {
        // Without a trade login, nothing is sent and the table stays as it is.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket requestPacket;
        // For example, screen 16386 sends 12692 with 1395 set to "2", screen 16391 sends 12696
        // with 1026 set to "1", and screen 16387 sends 12696 with neither.
        if(this.screenId == 16385 || this.screenId == 16386 || this.screenId == 16389 || this.screenId == 16390) {
            requestPacket = TradeManager.createRequest("12692");
            requestPacket.fields.put("1395", this.businessType);
        } else {
            requestPacket = TradeManager.createRequest("12696");
            if(this.screenId == 16391) {
                requestPacket.fields.put("1026", "1");
            }
        }

        // Paging fields are shared by both request types; startPos and pageSize decide which slice
        // of rows comes back.
        requestPacket.fields.put("1206", String.valueOf(this.startPos));
        requestPacket.fields.put("1277", String.valueOf(this.pageSize));
        requestPacket.fields.put("2315", "2");
        DataPacket[] packet = {new DataPacket(requestPacket.build())};
        registRequestListener(queryRequest = new ValidationRequest(packet));
        sendRequest(queryRequest);
    }

    public final void submitEntrust(String token) {
        currentRequest = null;
        sequence = 1;
        // A null step, or a pending signing, starts over at "0"; otherwise the step left by the
        // last dialog is sent again, so after a "3" reply a later submission still carries "3".
        if(stepType == null || CacheHolder.signingPending) {
            stepType = "0";
        }
        CacheHolder.signingPending = false;

        RequestPacket requestPacket = TradeManager.createRequest("12694");
        requestPacket.fields.put("6002", this.et_code.getText().toString());
        // The amount from et_amount goes under both 1040 and 1041, and the code goes under 6002.
        requestPacket.fields.put("1040", this.et_amount.getText().toString());
        requestPacket.fields.put("1026", this.businessCode);
        requestPacket.fields.put("1021", "");
        requestPacket.fields.put("1019", "");
        requestPacket.fields.put("1041", this.et_amount.getText().toString());
        requestPacket.fields.put("1396", String.valueOf(sequence));
        requestPacket.fields.put("1010", stepType);
        requestPacket.fields.put("2315", "2");

        // The suitability token is optional; when onSuccess passes null, field 6225 is left out.
        if(token != null) {
            requestPacket.fields.put("6225", token);
        }

        // Both references share one packet, so the dialog's puts of 1396 and 1010 change the same
        // object whichever reference is resent.
        this.currentRequest = requestPacket;
        this.lastRequest = requestPacket;
        this.entrustCode = this.et_code.getText().toString();
        DataPacket[] packetSet = {new DataPacket(requestPacket.build())};
        this.registRequestListener(this.submitRequest = new ValidationRequest(packetSet));
        // submitRequest is reassigned before sending, so only the reply to this packet reaches the
        // submit branch.
        this.sendTradeRequest(this.submitRequest, true);
    }

    @Override
    public void onError(String type) {
        // A null message shows no prompt, but the inputs are cleared either way.
        if(type != null) {
            promptTrade(type);
        }

        this.clearInput();
    }

    @Override
    public void onSuccess(String token) {
        // A passed suitability check leads straight to a new order, with its token forwarded as
        // field 6225.
        this.submitEntrust(token);
    }

    /**
     * Static, so the code listeners can call it with the screen; it asks for one row of request
     * 12692 for the given code without field 1395, and the reply is handled by the
     * codeQueryRequest branch.
     */
    public static void queryByCode(OtcEntrustGuoSheng screen, String code) {
        RequestPacket requestPacket = TradeManager.createRequest("12692");
        requestPacket.fields.put("1206", String.valueOf(0));
        requestPacket.fields.put("1277", String.valueOf(1));
        requestPacket.fields.put("6002", code);
        requestPacket.fields.put("2315", "2");
        DataPacket[] packetSet = {new DataPacket(requestPacket.build())};
        screen.registRequestListener(screen.codeQueryRequest = new ValidationRequest(packetSet));
        screen.sendTradeRequest(screen.codeQueryRequest, true);
    }

    /**
     * Code 0 builds its message from the current amount label, so it follows the per-screen text
     * set in init; any code other than 0, 1 or 2 shows nothing.
     */
    public final void showErrorToast(int errorCode) {
        Toast toast = null;
        switch(errorCode) {
            case 0: {
                toast = Toast.makeText(this, CommonHelper.newBuilder("请输入").append(this.tv_amount.getText()).append("。").toString(), Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
            case 1: {
                toast = Toast.makeText(this, "请输入6位产品代码。", Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
            case 2: {
                toast = Toast.makeText(this, "没有股东账号，无法完成委托。", Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
        }
    }
}
