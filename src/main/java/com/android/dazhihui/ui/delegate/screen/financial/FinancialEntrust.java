/*
 * Runs the order screen for one financial product. init reads the parcelled product, derives
 * tradeType from its status, labels the amount field to match and, when a product is present,
 * sends the product query. handleResponse routes each reply by comparing the request object with
 * the four stored request fields. The product reply fills the company, account, balance and
 * agreement rows; the order reply either prompts its 1208 text with a retry option or reports the
 * contract number and resets state. Tapping submit checks the amount, then the account, then shows
 * a confirmation whose confirm goes to ConfirmEntrustListener, while SuitabilityFlow callbacks end
 * in submitEntrust.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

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
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import financial.query.CloseDialogListener;
import financial.query.ConfirmEntrustListener;
import financial.query.EntrustItemClickListener;
import financial.query.NoOpListener;
import financial.query.OpenGuoShengListener;
import financial.query.RetryListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

/**
 * The order of a financial product (认购 while the product is "可认购", else 申购), passed under
 * "product_detail" by its detail page. The product query (12604) gives its company (1115), its
 * account (1800) and its agreements (1867); without an account the user is offered the account
 * opening. On channel 8626 the agreements are confirmed (12386) before the first order; then the
 * suitability check runs when on, and the order (12606) goes out. A prompt in the order's reply
 * (1208) resends it on confirm with a raised retryCount (1396).
 */
public class FinancialEntrust extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback, View.OnClickListener {

    public DzhHeader header;
    public TextView nameView;
    public TextView codeView;
    public TextView balanceView;
    public TextView amountLabel;
    public EditText amountInput;
    public LinearLayout itemLayout;
    public Button submitButton;

    /**
     * Null when the intent has no product_detail extra; then no query is sent and productId stays
     * null.
     */
    public FinancialProductInfo product;
    /** 2 subscribe (认购), 1 purchase (申购). */
    public int tradeType;
    /**
     * Set from product.productCode in init and sent as 6002 by both the product query and the
     * order.
     */
    public String productId;
    /**
     * companyCode (1115) and accountType (1800) come from the first row of the product reply; an
     * empty or null accountType makes submit offer account opening instead of the order.
     */
    public String companyCode;
    public String accountType;
    /**
     * One entry per agreement of the product reply, in display order; EntrustItemClickListener
     * gets an entry's index into this list.
     */
    public ArrayList<OtcEntrust.ProductItem> itemList = new ArrayList<OtcEntrust.ProductItem>();
    /**
     * Set when the agreement confirmation reply succeeds, and cleared after a successful order.
     */
    public boolean agreementConfirmed;
    /** Sent as 1396: 1 first, one more each time a prompt of the reply is confirmed. */
    public int retryCount = 1;

    /**
     * Each reply is matched to its purpose by identity with these fields, so a new send replaces
     * the field and only the newest request of each kind is recognised.
     */
    public ValidationRequest productRequest;
    public ValidationRequest itemRequest;
    public ValidationRequest confirmRequest;
    public ValidationRequest entrustRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_financial_entrust);
        product = getIntent().getParcelableExtra("product_detail");
        // A null product or any other status gives 1; status 可认购 gives 2, which the product query
        // sends as 1395=1 and the order as 1026=2.
        tradeType = product != null && "可认购".equals(product.status) ? 2 : 1;
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        nameView = (TextView) findViewById(R.id.tv_product_name);
        codeView = (TextView) findViewById(R.id.tv_product_code);
        balanceView = (TextView) findViewById(R.id.tv_remain_amount);
        amountLabel = (TextView) findViewById(R.id.tv_buy_tip);
        amountInput = (EditText) findViewById(R.id.edt_amount);
        itemLayout = (LinearLayout) findViewById(R.id.ll_book);
        submitButton = (Button) findViewById(R.id.btn_buy);
        // The label text is reused in the empty-amount toast and as the name of the dialog's
        // amount row.
        amountLabel.setText(tradeType == 2 ? "认购金额" : "申购金额");
        submitButton.setOnClickListener(this);
        header.setup(this, this);
        if (product != null) {
            productId = product.productCode;
            nameView.setText(product.productName);
            codeView.setText(product.productCode);
            // Without a product no query is sent, so companyCode and accountType stay null.
            queryProduct();
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.title = "理财委托";
        params.clickListener = this;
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

    /** The product of the code: company, account, balance and agreements. */
    public void queryProduct() {
        // Without a trade login nothing is sent and the fields stay as they were.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12604");
        packet.params.put("1206", "0");
        packet.params.put("1277", "1");
        packet.params.put("6002", productId);
        packet.params.put("1395", tradeType == 2 ? "1" : "2");
        packet.params.put("2315", "2");
        productRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(productRequest);
        sendTradeRequest(productRequest, true);
    }

    /** Sends the order again, after a prompt of its reply was confirmed; token as submitEntrust. */
    public void refreshData(String token) {
        submitEntrust(this, token);
    }

    /** The order (12606); token is the suitability check's answer (6225), or null. */
    public static void submitEntrust(FinancialEntrust entrust, String token) {
        // When not logged in, no order is sent and no message is shown; the method reads
        // everything from the passed activity and stores the new request in its entrustRequest.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12606");
        packet.params.put("6002", entrust.productId);
        // The amount is sent exactly as typed; onClick only checks that it is not empty.
        packet.params.put("1040", entrust.amountInput.getText().toString());
        packet.params.put("1026", String.valueOf(entrust.tradeType));
        // Null company or account codes are sent as empty strings rather than left out.
        packet.params.put("1115", entrust.companyCode == null ? "" : entrust.companyCode);
        packet.params.put("1800", entrust.accountType == null ? "" : entrust.accountType);
        packet.params.put("1396", String.valueOf(entrust.retryCount));
        packet.params.put("2315", "2");
        // A null token leaves 6225 out of the packet entirely.
        if (token != null) {
            packet.params.put("6225", token);
        }
        // Stored on the activity before sending so handleResponse can match the reply.
        entrust.entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        entrust.registRequestListener(entrust.entrustRequest);
        entrust.sendTradeRequest(entrust.entrustRequest, true);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order, amount then account, so an empty amount is reported even when no
        // account exists.
        if (CommonHelper.isInputEmpty(amountInput)) {
            showShortToast("请输入" + amountLabel.getText());
        } else if (TextUtils.isEmpty(accountType)) {
            // Confirm goes to OpenGuoShengListener for account opening; cancel goes to
            // NoOpListener.
            promptTrade(null, "您尚未开立该产品的理财账户，是否现在开户？", "开户", getString(R.string.cancel),
                    new OpenGuoShengListener(this), new NoOpListener(this), null);
        } else {
            // The dialog repeats the code, name and amount as typed; the order itself goes out
            // only after confirm, through ConfirmEntrustListener.
            DialogModel model = DialogModel.create();
            model.add("产品代码:", productId);
            model.add("产品名称:", nameView.getText().toString());
            model.add(amountLabel.getText() + ":", amountInput.getText().toString());
            BaseDialog dialog = new BaseDialog();
            dialog.title = "交易确认";
            dialog.showTitle = true;
            dialog.setTableList(model.getTableList());
            dialog.message = "是否继续交易？";
            dialog.setConfirmButton(getString(R.string.confirm), new ConfirmEntrustListener(this));
            dialog.setCancelButton(getString(R.string.cancel), new NoOpListener(this));
            dialog.show(this);
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Replies that fail DataPacket.checkConnected are dropped before parsing.
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(data.payload);
        // A failed reply to any request only shows the server message; retryCount and
        // agreementConfirmed are left unchanged.
        if (!packet.isSuccess()) {
            promptTrade(packet.getMessage());
            return;
        }
        if (request == productRequest) {
            fillProduct(packet);
        } else if (request == itemRequest) {
            showShortToast(packet.getMessage());
        } else if (request == confirmRequest) {
            // The agreements are confirmed: go on with the order.
            agreementConfirmed = true;
            // Continues on the same path a dialog confirm takes, now with agreementConfirmed true.
            new ConfirmEntrustListener(this).onListener();
        } else if (request == entrustRequest) {
            // A non-null 1208 in the first row is shown with RetryListener on confirm and
            // NoOpListener on cancel; retryCount is reset only on a plain success.
            String message = packet.getString(0, "1208");
            if (message != null) {
                promptTrade(null, message, null, getString(R.string.cancel),
                        new RetryListener(this), new NoOpListener(this), null);
            } else {
                // On success the contract number from 1042 is shown, then the amount, retry
                // counter and agreement flag are reset so the next order starts fresh.
                promptTrade("委托请求提交成功。合同号为：" + packet.getString(0, "1042"));
                amountInput.setText("");
                retryCount = 1;
                agreementConfirmed = false;
            }
        }
    }

    /** 1115 the company, 1800 the account, 1078 the balance, 1867 the agreements: name, code, type, url. */
    public final void fillProduct(RequestPacket packet) {
        // With no rows a not-found prompt is shown, whose button goes to CloseDialogListener, and
        // the earlier company, account and agreements stay.
        if (packet.getRowCount() == 0) {
            promptTrade(null, "没有该产品。", null, null, new CloseDialogListener(this), null, null);
            return;
        }
        companyCode = packet.getString(0, "1115");
        accountType = packet.getString(0, "1800");
        String balance = packet.getString(0, "1078");
        balanceView.setText(balance == null ? "" : balance);
        // Both the list and the views are cleared so a repeated query does not duplicate
        // agreements.
        itemList.clear();
        itemLayout.removeAllViews();
        // Each array from OtcEntrust.agreements is read by position and must hold at least four
        // entries.
        for (String[] parts : OtcEntrust.agreements(packet)) {
            OtcEntrust.ProductItem item = new OtcEntrust.ProductItem();
            item.name = parts[0];
            item.code = parts[1];
            item.type = parts[2];
            item.url = parts[3];
            itemList.add(item);
            itemLayout.addView(OtcEntrust.agreementView(this, item.name,
                    new EntrustItemClickListener(this, itemList.size() - 1)));
        }
    }

    @Override
    public void onError(String error) {
        // A null error is ignored without a prompt.
        if (error != null) {
            promptTrade(error);
        }
    }

    @Override
    public void onSuccess(String token) {
        // The suitability token goes straight into the order as 6225.
        submitEntrust(this, token);
    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }
}
