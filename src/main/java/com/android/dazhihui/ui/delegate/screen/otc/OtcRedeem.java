/*
 * Shows one OTC product passed in through the intent, fetches its redeemable amount and sends
 * redeem orders. init fills the views and starts the amount query. The buy button opens a
 * confirmation dialog whose confirm action goes to an OtcRedeemConfirmListener. sendRedeemRequest
 * builds the redeem packet from the input and redeemCount. handleResponse tells replies apart by
 * comparing the request against the stored queryRequest and redeemRequest fields. A successful
 * redeem either asks again through a dialog or reports the result and refreshes the amount.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.otc.OtcRedeemConfirmListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

/** OTC赎回*/
public class OtcRedeem extends DelegateBaseActivity implements DzhHeader.TitleProvider, DzhHeader.HeaderListener, View.OnClickListener {
    public DzhHeader header;
    public TextView productName;
    public TextView productCode;
    public TextView productWorth;
    public TextView buyTip;
    public EditText amountInput;
    public TextView remainAmountView;
    public Button selectTotalButton;
    public Button buyButton;

    /**
     * Set once from the intent extra. When it is null the views stay empty and no amount query is
     * sent from init.
     */
    public OtcProductInfo productInfo;
    /**
     * Holds the latest request of each kind so handleResponse can match replies by reference. Each
     * send replaces the field, so a reply to an older request matches neither branch.
     */
    public ValidationRequest queryRequest;
    public ValidationRequest redeemRequest;
    /**
     * Sent under key 1396 with every redeem. It starts at 1 and rises by one each time the user
     * accepts the follow-up dialog, so the first resend carries 2.
     */
    public int redeemCount = 1;

    /**
     * The last amount from a successful query reply. It is an empty string when the reply lacked
     * it and null before any reply. The select-all button copies it into the input.
     */
    public String remainAmount;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_otc_redeem);

        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        productName = (TextView) findViewById(R.id.tv_product_name);
        productCode = (TextView) findViewById(R.id.tv_product_code);
        TextView productType = (TextView) findViewById(R.id.tv_product_type);
        productWorth = (TextView) findViewById(R.id.tv_product_worth);
        buyTip = (TextView) findViewById(R.id.tv_buy_tip);
        amountInput = (EditText) findViewById(R.id.edt_amount);
        remainAmountView = (TextView) findViewById(R.id.tv_remain_amount);
        selectTotalButton = (Button) findViewById(R.id.btn_select_total);
        buyButton = (Button) findViewById(R.id.btn_buy);

        selectTotalButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        header.setup(this,this);

        // The query needs the product code, so it is only sent when the extra is present.
        productInfo = getIntent().getParcelableExtra("product_detail");
        if (productInfo != null) {
            productName.setText(productInfo.name);
            productCode.setText(productInfo.code);
            productWorth.setText(productInfo.worth);

            queryRemainAmount();
        }
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        header.applyLookFace();
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header children carry an Integer tag. Tag 0 closes the screen and other tags fall
        // through with no effect.
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // When checkConnected returns false, handling stops here and neither branch below sees the
        // reply.
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        final RequestPacket responsePacket = RequestPacket.parse(data.payload);
        if (request == redeemRequest) {
            if (responsePacket.isSuccess()) {
                final String msg = responsePacket.getString(0, "1208");
                String confirmId = responsePacket.getString(0, "1042");

                // On success, a non-null value under 1208 is shown with confirm and cancel
                // buttons. Confirm resends with redeemCount raised by one and no reverse token;
                // cancel does nothing. Without that value, the 1042 value is shown in the prompt,
                // the input is cleared and the remaining amount is queried again.
                if (msg != null) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "提示";
                    dialog.showTitle = true;
                    dialog.message = msg;
                    dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            redeemCount += 1;
                            sendRedeemRequest(OtcRedeem.this, null);
                        }
                    });
                    dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                        }
                    });
                    dialog.show(this);
                } else {
                    promptTrade("委托请求提交成功。合同号为："+ confirmId);
                    amountInput.setText("");
                    queryRemainAmount();
                }
            } else {
                // A failed redeem only shows the server message and keeps the input, so the user
                // can correct it and retry.
                promptTrade(responsePacket.getMessage());
            }
        } else if (request == queryRequest) {
            if (responsePacket.isSuccess()) {
                // A missing 1462 value becomes an empty string, which clears the view and makes
                // the select-all button show its toast. A failed query leaves the previous value
                // in place.
                String remainAmount = responsePacket.getString(0, "1462");
                if (remainAmount == null) {
                    remainAmount = "";
                }
                this.remainAmount = remainAmount;
                remainAmountView.setText(remainAmount);
            }
        }
    }

    /**
     * This method is static and works through the given activity: it reads the product code, the
     * input text and redeemCount from it. It returns without sending when no one is logged in.
     * Keys 1040 and 1041 both carry the raw input text, and 6225 is added only for a non-null
     * reverseToken. The request is stored in redeemRequest before sending so the reply can be
     * recognised.
     */
    public static void sendRedeemRequest(OtcRedeem activity, String reverseToken) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket requestPacket = TradeManager.createRequest("12694");
        requestPacket.payload.put("6002", activity.productInfo.code);
        requestPacket.payload.put("1040", activity.amountInput.getText().toString());
        requestPacket.payload.put("1026", "102");
        requestPacket.payload.put("1021", "");
        requestPacket.payload.put("1019", "");
        requestPacket.payload.put("1041", activity.amountInput.getText().toString());
        requestPacket.payload.put("1396", String.valueOf(activity.redeemCount));
        requestPacket.payload.put("2315", "2");
        if (reverseToken != null) requestPacket.payload.put("6225", reverseToken);

        DataPacket[] requests = new DataPacket[1];
        requests[0] = new DataPacket(requestPacket.build());
        activity.redeemRequest = new ValidationRequest(requests);
        activity.registRequestListener(activity.redeemRequest);
        activity.sendRequest(activity.redeemRequest, true);
    }

    /**
     * This does nothing when no one is logged in. Otherwise it replaces queryRequest and sends the
     * query for the current product code, which init and a successful redeem both rely on to
     * refresh the displayed amount.
     */
    public void queryRemainAmount() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket requestPacket = TradeManager.createRequest("12124");
        requestPacket.payload.put("1026", "67");
        requestPacket.payload.put("1021", "");
        requestPacket.payload.put("1019", "");
        requestPacket.payload.put("1036", "");
        requestPacket.payload.put("1041", "");
        requestPacket.payload.put("6002", productInfo.code);
        requestPacket.payload.put("2315", "2");

        DataPacket[] requests = new DataPacket[1];
        requests[0] = new DataPacket(requestPacket.build());
        queryRequest = new ValidationRequest(requests);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = "OTC赎回";
        // Setting this activity as the listener routes header taps to OnChildClick.
        params.listener = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_total:
                // Before any successful query, or when the reply lacked the amount, the input is
                // left unchanged and a toast is shown.
                if (TextUtils.isEmpty(remainAmount)) {
                    showShortToast("未获取到可赎份额");
                } else {
                    amountInput.setText(remainAmount);
                }
                break;
            case R.id.btn_buy:
                // An empty amount only shows a toast and opens no dialog.
                if (CommonHelper.isInputEmpty(amountInput)) {
                    showShortToast("请输入赎回金额");
                } else {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "赎回确认";
                    dialog.showTitle = true;
                    DialogModel model = DialogModel.create();
                    model.add("产品代码:", productInfo.code);
                    model.add("产品名称:", productInfo.name);
                    // The amount row is labelled with buyTip's current text followed by a colon.
                    model.add(buyTip.getText()+":", amountInput.getText().toString());
                    dialog.setTableList(model.getTableList());
                    dialog.message = "是否赎回以上产品？";
                    // No request is sent here. The confirm button is handed to a listener built on
                    // this activity, and cancel only closes the dialog.
                    OtcRedeemConfirmListener confirmListener = new OtcRedeemConfirmListener(this);
                    dialog.confirmText = "确认";
                    dialog.showConfirm = true;
                    dialog.confirmListener = confirmListener;
                    dialog.cancelText = "返回";
                    dialog.showCancel = true;
                    dialog.cancelListener = null;
                    dialog.show(this);
                }
                break;
        }
    }
}
