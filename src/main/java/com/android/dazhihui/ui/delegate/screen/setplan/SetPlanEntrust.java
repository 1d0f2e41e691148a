package com.android.dazhihui.ui.delegate.screen.setplan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.setplan.listener.CopyPriceClickListener;
import app.trade.setplan.listener.RefreshClickListener;
import app.trade.setplan.listener.SetPlanAmountWatcher;
import app.trade.setplan.listener.SetPlanSubmitClickListener;
import app.trade.setplan.listener.SpinnerSelectListener;
import app.trade.setplan.listener.StockCodeFillWatcher;
import app.trade.setplan.listener.StockCodeWatcher;
import app.trade.setplan.listener.TableLoadingListener;
import app.trade.setplan.listener.TableRowClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The set-plan (定投计划) entrust of an OTC product, one screen for its businesses by the extra
 * "screenId": 20481 and 20482 open a plan, 20483 buys by amount at the shown price, 20485 ends
 * plans (the spinner picks the plan list), 20486 changes a plan. The code typed (or a plan row
 * picked) fills the product; its agreements must be read and agreed before the first entrust,
 * then the suitability check (when on) runs before the order goes out. The table lists the
 * plans, paged.
 */
public class SetPlanEntrust extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback {

    /** Set by the fund account opening once an account was opened from this screen. */
    public static boolean fundAccountOpened;
    /** True while the code was typed (not taken from a plan row). */
    public static boolean manualCodeInput;

    public int entrustType;
    public String titleText;
    public DzhHeader header;
    public LayoutInflater inflater;

    public EditText codeEdit;
    public TextView nameView;
    public TextView priceView;
    public TextView amountView;
    public TextView amountLabel;
    public EditText amountEdit;
    public TextView totalAmountView;
    public TextView detailView;
    public TextView balanceView;
    public TextView changeAmountView;
    public TextView changeTimesView;
    public TextView changeTotalView;
    public Spinner listSpinner;
    public Button submitButton;
    public TableLayoutGroup tableLayout;

    /** The account reply (12710) that the first code query waits for. */
    public RequestPacket initData;
    public String pendingCode;
    public String code;
    public String holderCode;
    public String serialNo;
    public String planNo = "";
    /** 1 while no product is filled in, 0 once the code query answered. */
    public int codeState = 1;
    public int listType;

    public List<PlanProtocolItem> protocolList;
    public boolean[] protocolRead;
    public boolean protocolSigned;

    public int pageSize = 20;
    public int startIndex;
    public int totalCount;
    public int dataCount;

    public ValidationRequest initRequest;
    public ValidationRequest codeRequest;
    public ValidationRequest listRequest;
    public ValidationRequest entrustRequest;
    public ValidationRequest planRequest;
    public ValidationRequest protocolSignRequest;

    /** One agreement of the product: type "0" signed by request, "1" a web page, "5" a document. */
    public static class PlanProtocolItem {
        public String name;
        public String code;
        public String type;
        public String url;
    }

    /** The agreements in the protocol dialog; the ones read are greyed. */
    public class ProtocolAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return protocolList == null ? 0 : protocolList.size();
        }

        @Override
        public Object getItem(int position) {
            return protocolList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(SetPlanEntrust.this);
            view.setPadding(20, 10, 20, 10);
            view.setText(protocolList.get(position).name);
            view.setTextColor(getResources().getColor(protocolRead[position] ? R.color.text_gray : R.color.contract_color));
            return view;
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = titleText;
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_set_plan_entrust);
        Bundle extras = getIntent().getExtras();
        entrustType = extras == null ? 20481 : extras.getInt("screenId", 20481);
        titleText = extras == null ? null : extras.getString("name_Mark");
        if (titleText == null) {
            titleText = "定投计划";
        }
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        codeEdit = (EditText) findViewById(R.id.et_code);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        amountView = (TextView) findViewById(R.id.tv_amount);
        amountLabel = (TextView) findViewById(R.id.tv_amount_label);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        totalAmountView = (TextView) findViewById(R.id.tv_total);
        detailView = (TextView) findViewById(R.id.tv_detail);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        changeAmountView = (TextView) findViewById(R.id.et_change_amount);
        changeTimesView = (TextView) findViewById(R.id.et_change_times);
        changeTotalView = (TextView) findViewById(R.id.tv_change_total);
        listSpinner = (Spinner) findViewById(R.id.sp_list);
        submitButton = (Button) findViewById(R.id.btn_entrust);
        tableLayout = (TableLayoutGroup) findViewById(R.id.tableLayout);

        boolean fromPlan = entrustType == 20485 || entrustType == 20486;
        amountLabel.setText(entrustType == 20485 ? "目标日期" : "委托金额");
        findViewById(R.id.change_layout).setVisibility(entrustType == 20486 ? View.VISIBLE : View.GONE);
        listSpinner.setVisibility(entrustType == 20485 ? View.VISIBLE : View.GONE);
        listSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"当前计划", "历史计划"}));
        listSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));

        codeEdit.addTextChangedListener(fromPlan ? new StockCodeFillWatcher(this) : new StockCodeWatcher(this));
        amountEdit.addTextChangedListener(new SetPlanAmountWatcher(this));
        amountView.setOnClickListener(new CopyPriceClickListener(this));
        submitButton.setOnClickListener(new SetPlanSubmitClickListener(this));
        findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this));

        tableLayout.setHeaderColumn(new String[]{"产品名称", "产品代码", "计划编号", "状态", "每期金额", "日期"});
        tableLayout.setPullDownLoading(false);
        tableLayout.setContinuousLoading(true);
        tableLayout.setOnLoadingListener(new TableLoadingListener(this));
        tableLayout.setOnTableLayoutClickListener(new TableRowClickListener(this));
        requestData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An account was opened for the product meanwhile: ask for it again.
        if (fundAccountOpened) {
            fundAccountOpened = false;
            if (code != null) {
                queryCode(this, code);
            }
        }
    }

    /** The plans, a page from startIndex (the row keys the table shows). */
    public static final String[] LIST_KEYS = {"2363", "6002", "6003", "1336", "1065", "1110"};

    public void requestData(boolean showLoading) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12702");
        packet.params.put("1026", String.valueOf(listType));
        packet.params.put("1206", String.valueOf(startIndex));
        packet.params.put("1277", String.valueOf(pageSize));
        packet.params.put("2315", "2");
        listRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(listRequest);
        sendRequest(listRequest, showLoading);
    }

    /** The account (available funds) the code query waits for. */
    public void loadInitData() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12710");
        packet.params.put("1028", "0");
        packet.params.put("2315", "2");
        initRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(initRequest);
        sendRequest(initRequest, true);
    }

    /** Asks for the product of the code: name, price, agreements. */
    public static void queryCode(SetPlanEntrust entrust, String code) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12692");
        packet.params.put("1206", "0");
        packet.params.put("1277", "1");
        packet.params.put("6002", code);
        packet.params.put("2315", "2");
        entrust.codeRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        entrust.registRequestListener(entrust.codeRequest);
        entrust.sendRequest(entrust.codeRequest, true);
    }

    /** The agreements were read and agreed to: go on with the entrust. */
    public static void onProtocolAgreed(SetPlanEntrust entrust) {
        entrust.protocolSigned = true;
        if (AppConfig.isSuitabilityEnabled()) {
            SuitabilityFlow.getInstance().start(entrust, entrust, entrust.codeEdit.getText().toString(),
                    null, null, "", "", "");
        } else if (entrust.entrustType == 20486) {
            entrust.sendChangeEntrust(null);
        } else {
            entrust.sendEntrust(null);
        }
    }

    /** Opens, buys or ends by the screen's business; token is the suitability check's answer. */
    public void sendEntrust(String token) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12694");
        packet.params.put("6002", codeEdit.getText().toString());
        packet.params.put("1040", amountEdit.getText().toString());
        packet.params.put("1026", String.valueOf(entrustType - 20480));
        packet.params.put("6003", planNo);
        packet.params.put("2315", "2");
        if (token != null) {
            packet.params.put("6225", token);
        }
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    /** Changes the picked plan to the new amount and times. */
    public void sendChangeEntrust(String token) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12694");
        packet.params.put("6002", codeEdit.getText().toString());
        packet.params.put("6003", planNo);
        packet.params.put("1026", String.valueOf(entrustType - 20480));
        packet.params.put("1040", changeAmountView.getText().toString());
        packet.params.put("1041", changeTimesView.getText().toString());
        packet.params.put("2315", "2");
        if (token != null) {
            packet.params.put("6225", token);
        }
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    /** Empties the form and reads the plans again from the first page. */
    public void refresh() {
        codeEdit.setText("");
        amountEdit.setText("");
        startIndex = 0;
        tableLayout.clearDataModel();
        tableData.rows.clear();
        requestData(true);
    }

    /** 0: the amount is missing, 1: the code is not six digits. */
    public void showInputWarning(int type) {
        if (type == 0) {
            showShortToast("请输入" + amountLabel.getText() + "。");
        } else if (type == 1) {
            showShortToast("请输入6位产品代码。");
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(data.payload);
        if (!packet.isSuccess()) {
            promptTrade(packet.getMessage());
            if (request == listRequest) {
                tableLayout.finishLoading();
            }
            return;
        }
        if (request == initRequest) {
            initData = packet;
            if (pendingCode != null) {
                queryCode(this, pendingCode);
            }
        } else if (request == codeRequest) {
            fillProduct(packet);
        } else if (request == listRequest) {
            showPlans(packet);
        } else if (request == entrustRequest || request == planRequest) {
            promptTrade("委托请求提交成功。合同号为：" + packet.getString(0, "1042"));
            protocolSigned = false;
            refresh();
        } else if (request == protocolSignRequest) {
            showShortToast(packet.getMessage());
        }
    }

    /** The code query's product: its fields, the funds of the account, the agreements to read. */
    public final void fillProduct(RequestPacket packet) {
        if (packet.getRowCount() == 0) {
            promptTrade("没有该产品。");
            return;
        }
        code = packet.getString(0, "6002");
        nameView.setText(packet.getString(0, "2363"));
        priceView.setText(packet.getString(0, "2421"));
        holderCode = packet.getString(0, "1115");
        serialNo = packet.getString(0, "1800");
        if (initData != null) {
            balanceView.setText(initData.getString(0, "1078"));
        }
        if (manualCodeInput) {
            // A typed code is no plan row.
            planNo = "";
            manualCodeInput = false;
        }
        codeState = 0;
        pendingCode = null;
        protocolSigned = false;
        protocolList = new ArrayList<>();
        String info = packet.getString(0, "1867");
        if (!TextUtils.isEmpty(info)) {
            // Four parts an agreement: name, code, type, address.
            String[] parts = CommonHelper.splitByKey("", String.valueOf('\u0002'), info, -1);
            for (int i = 0; i + 3 < parts.length; i += 4) {
                PlanProtocolItem item = new PlanProtocolItem();
                item.name = parts[i];
                item.code = parts[i + 1];
                item.type = parts[i + 2];
                item.url = parts[i + 3];
                protocolList.add(item);
            }
        }
        protocolRead = new boolean[protocolList.size()];
    }

    public final void showPlans(RequestPacket packet) {
        int count = packet.getRowCount();
        totalCount = RequestPacket.getInt(packet.fields, "1289");
        if (totalCount < 0) {
            totalCount = startIndex + count;
        }
        saveTableData(packet, startIndex);
        dataCount = startIndex + count;
        ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
            String[] cells = new String[LIST_KEYS.length];
            int[] colors = new int[LIST_KEYS.length];
            for (int j = 0; j < LIST_KEYS.length; j++) {
                String value = packet.getString(i, LIST_KEYS[j]);
                cells[j] = value == null ? "--" : TradeManager.formatValue(LIST_KEYS[j], value.trim());
                colors[j] = getResources().getColor(R.color.list_header_text_color);
            }
            row.data = cells;
            row.colors = colors;
            rows.add(row);
        }
        tableLayout.refreshData(rows, startIndex);
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (request == listRequest) {
            tableLayout.finishLoading();
        }
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
        if (request == listRequest) {
            tableLayout.finishLoading();
        }
    }

    @Override
    public void onError(String error) {
        if (error != null) {
            promptTrade(error);
        }
    }

    @Override
    public void onSuccess(String token) {
        if (entrustType == 20486) {
            sendChangeEntrust(token);
        } else {
            sendEntrust(token);
        }
    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }
}
