package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.otc.EntrustConfirmListener;
import app.trade.otc.EntrustItemClickListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

/**
 * The order of an OTC product, passed under "product_detail", for the business of the extra
 * "screenId": 16385 subscribe, 16386 purchase, 16387 redeem. The product's agreements (12382's
 * 1867) are listed and must be confirmed (12386) before an order, unless a redeem; then the
 * suitability check runs when on, and the order (12694) goes out.
 */
public class OtcEntrust extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback, View.OnClickListener {

    /** Set by the fund account opening once an account was opened: the product is asked again. */
    public static boolean fundAccountOpened;

    /** One entry of the agreement list: action "0" signed by request, "1" a web page, "5" a notice. */
    public static class EntrustItem {
        public String name;
        public String entrustNo;
        public String action;
        public String content;
        public String term;
        public String total;
        public String rate;
        public String line;
    }

    /** One agreement of a product: type "0" signed by request, "1" a web page. */
    public static class ProtocolItem {
        public String name;
        public String code;
        public String type;
        public String url;
    }

    /** One agreement of a financial product: type "0" signed by request, "1" a web page. */
    public static class ProductItem {
        public String name;
        public String code;
        public String type;
        public String url;
    }

    public DzhHeader header;
    public TextView nameView;
    public TextView codeView;
    public EditText quantityInput;
    public EditText priceInput;
    public LinearLayout entrustLayout;
    public Button submitButton;

    public OtcProductInfo product;
    public int entrustType;
    /** The order's direction, 1026: 100 subscribe, 101 purchase, 102 redeem. */
    public String tradeFlag;
    /** True once the agreements were confirmed (or need none). */
    public boolean needRiskCheck;
    public String customerCode;
    public String institutionCode;
    public String contractNo;
    public ArrayList<EntrustItem> entrustList = new ArrayList<EntrustItem>();

    public ValidationRequest productRequest;
    public ValidationRequest withdrawRequest;
    public ValidationRequest entrustRequest;
    public ValidationRequest submitRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_otc_entrust);
        entrustType = getIntent().getIntExtra("screenId", 16385);
        tradeFlag = entrustType == 16386 ? "101" : entrustType == 16387 ? "102" : "100";
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        nameView = (TextView) findViewById(R.id.tv_product_name);
        codeView = (TextView) findViewById(R.id.tv_product_code);
        quantityInput = (EditText) findViewById(R.id.edt_amount);
        priceInput = (EditText) findViewById(R.id.et_price);
        entrustLayout = (LinearLayout) findViewById(R.id.ll_book);
        submitButton = (Button) findViewById(R.id.btn_buy);
        submitButton.setOnClickListener(this);
        header.setup(this, this);
        product = getIntent().getParcelableExtra("product_detail");
        if (product != null) {
            customerCode = product.code;
            nameView.setText(product.name);
            codeView.setText(product.code);
            queryProduct();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fundAccountOpened) {
            fundAccountOpened = false;
            queryProduct();
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = entrustType == 16386 ? "申购" : entrustType == 16387 ? "赎回" : "认购";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean OnChildClick(View v) {
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    /** The product's institution, contract and agreements (12382). */
    public void queryProduct() {
        if (product == null || !TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12382");
        packet.params.put("1026", "4");
        packet.params.put("6002", product.code);
        packet.params.put("2315", "2");
        productRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(productRequest);
        sendRequest(productRequest, true);
    }

    /** The order; token is the suitability check's answer (6225), or null. */
    public void submitEntrust(String token) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12694");
        packet.params.put("6002", customerCode);
        packet.params.put("1040", quantityInput.getText().toString());
        packet.params.put("1041", priceInput.getText().toString());
        packet.params.put("1026", tradeFlag);
        packet.params.put("1021", "");
        packet.params.put("1019", "");
        packet.params.put("1396", String.valueOf(entrustType));
        packet.params.put("2315", "2");
        if (token != null) {
            packet.params.put("6225", token);
        }
        submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(submitRequest);
        sendTradeRequest(submitRequest, true);
    }

    @Override
    public void onClick(View v) {
        if (CommonHelper.isInputEmpty(quantityInput)) {
            showShortToast("请输入委托数量");
            return;
        }
        DialogModel model = DialogModel.create();
        model.add("产品代码:", customerCode);
        model.add("产品名称:", nameView.getText().toString());
        model.add("委托数量:", quantityInput.getText().toString());
        BaseDialog dialog = new BaseDialog();
        dialog.title = "交易确认";
        dialog.showTitle = true;
        dialog.setTableList(model.getTableList());
        dialog.message = "是否继续交易？";
        dialog.setConfirmButton(getString(R.string.confirm), new EntrustConfirmListener(this));
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.show(this);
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
            return;
        }
        if (request == productRequest) {
            fillProduct(packet);
        } else if (request == withdrawRequest) {
            showShortToast(packet.getMessage());
        } else if (request == entrustRequest) {
            // The agreements are confirmed: go on with the order.
            needRiskCheck = true;
            new EntrustConfirmListener(this).onListener();
        } else if (request == submitRequest) {
            promptTrade("委托请求提交成功。合同号为：" + packet.getString(0, "1042"));
            quantityInput.setText("");
            needRiskCheck = false;
        }
    }

    /** 1115 the institution, 1800 the contract, 1867 the agreements: name, code, action, content. */
    public final void fillProduct(RequestPacket packet) {
        if (packet.getRowCount() == 0) {
            promptTrade("没有该产品。");
            return;
        }
        institutionCode = packet.getString(0, "1115");
        contractNo = packet.getString(0, "1800");
        needRiskCheck = false;
        entrustList.clear();
        entrustLayout.removeAllViews();
        for (String[] parts : agreements(packet)) {
            EntrustItem item = new EntrustItem();
            item.name = parts[0];
            item.entrustNo = parts[1];
            item.action = parts[2];
            item.content = parts[3];
            entrustList.add(item);
            entrustLayout.addView(agreementView(this, item.name,
                    new EntrustItemClickListener(this, entrustList.size() - 1)));
        }
    }

    /** The agreements of a product reply's 1867: four parts each (name, code, type, address), 0x02 apart. */
    public static ArrayList<String[]> agreements(RequestPacket packet) {
        ArrayList<String[]> list = new ArrayList<String[]>();
        String info = packet.getString(0, "1867");
        if (!TextUtils.isEmpty(info)) {
            String[] parts = CommonHelper.splitByKey("", String.valueOf('\u0002'), info, -1);
            for (int i = 0; i + 3 < parts.length; i += 4) {
                list.add(new String[]{parts[i], parts[i + 1], parts[i + 2], parts[i + 3]});
            }
        }
        return list;
    }

    /** An agreement's line in the list, in the contract colour; a tap opens or signs it. */
    public static TextView agreementView(Context context, String name, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(name);
        view.setTextColor(context.getResources().getColor(R.color.contract_color));
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onError(String error) {
        if (error != null) {
            promptTrade(error);
        }
    }

    @Override
    public void onSuccess(String token) {
        submitEntrust(token);
    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }
}
