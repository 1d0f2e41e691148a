/*
 * Shows one new-bond record, passed in as a Hashtable, and lets the user answer it with a trade
 * order. new_bond_type 3 selects report mode and 4 selects quote mode. onCreate copies the extras
 * into dataMap and fills the read-only fields from preferred or fallback keys. It then sets up the
 * amount and price adjusters for the mode, fills the account selector from
 * TradeManager.shareholderAccounts, and sends a lookup request when a stock code is present.
 * handleResponse tells the lookup reply from the order reply by comparing the requester with
 * queryRequest and orderRequest; the lookup reply sets marketCode, the selected account and the
 * name. showConfirmDialog and submitOrder are static and read the activity's fields, so those
 * fields must be filled before either one runs.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.trade.args.CommonHelper;
import app.format.DensityUtil;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.newbond.entrust.ClickQuoteAccountListener;
import app.trade.newbond.entrust.ClickQuoteButtonListener;
import app.trade.newbond.entrust.ClickQuoteDialogListener;
import app.trade.newbond.entrust.ClickQuoteEmptyDialogListener;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/** 新债点击成交 */
public class ClickQuoteActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public TextView codeView, nameView;
    public AccountSelectView accountSpinner;
    public TextView businessView, amountView, priceView, numberView;
    public Button operateButton;
    public TextView priceLabel, amountLabel;
    public AmountAdjustView amountAdjust, priceAdjust;
    //参数
    public String nameMark;
    public int bondType;
    public HashMap<String, String> dataMap;
    /**
     * stockCode, reportAmount, reportPrice and quoteNumber are filled in onCreate, and marketCode
     * comes from the lookup reply. All of these are read by showConfirmDialog and submitOrder.
     */
    public String stockCode, reportAmount, quoteNumber, reportPrice, marketCode, shareholderCode;
    public int direction;
    public Group priceGroup;
    /**
     * These references let handleResponse match each reply to its request by identity. Until a
     * request has been sent, its field cannot match any requester.
     */
    public ValidationRequest queryRequest = null;//请求
    public ValidationRequest orderRequest;//请求
    /**
     * 两个跳转方法
     */
    //申报
    public static void startReport(Context context, Hashtable data, String nameMark) {
        Intent intent = new Intent(context, ClickQuoteActivity.class);
        intent.putExtra("name_Mark", nameMark);
        intent.putExtra("data", data);
        // Report mode: the price input is hidden, and submitting sends request 22174 without a
        // price field.
        intent.putExtra("new_bond_type", 3);
        context.startActivity(intent);
    }
    //询价
    public static void startQuote(Context context, Hashtable data, String nameMark) {
        Intent intent = new Intent(context, ClickQuoteActivity.class);
        intent.putExtra("name_Mark", nameMark);
        intent.putExtra("data", data);
        // Quote mode: the price input is shown, and submitting sends request 22178 with the
        // entered price under 1041.
        intent.putExtra("new_bond_type", 4);
        context.startActivity(intent);
    }
    @Override
    public boolean OnChildClick(View v) {
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 0://点击返回
                finish();
                break;
            default:
                break;
        }
        return false;
    }
    //处理响应
    @Override
    public void handleResponse(Requestable requester, Response response) {
        super.handleResponse(requester, response);
        DataPacket dataPacket = ((ResponsePacket) response).message;
        // When checkConnected returns false, handling stops here and neither kind of reply is
        // parsed.
        if (!DataPacket.checkConnected(dataPacket, mContext)) {
            return;
        }
        RequestPacket result = RequestPacket.parse(dataPacket.payload);
        if (requester == orderRequest) {
            if (result.isSuccess()) {
                // The order number shown is column 1042 of row 0. Closing the message finishes the
                // activity.
                showMessage("  委托请求提交成功，委托号为："+result.getString(0, "1042"), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        finish();
                    }
                });
           //失败
            } else {
                promptTrade(result.getMessage());
            }
        } else if (requester == queryRequest) {
            // A failed lookup clears the name. A successful reply with no rows, or with an empty
            // 1036, leaves the name, market and account selection as they were.
            if (!result.isSuccess()) {
                nameView.setText("");
            } else if (result.getRowCount() != 0 && !result.getString(0, "1036").equals("")) {
                marketCode = result.getString(0, "1021");
                // Each account whose column 0 equals the reply's market code is selected in turn,
                // and the first match whose column 2 is "1" ends the walk. Example: with rows
                // [A,x,0] and [A,y,1] and market A, row 0 is selected, then row 1, and the loop
                // stops at row 1.
                int count = TradeManager.shareholderAccounts.length;
                boolean find = false;
                for (int i = 0; i < count; i++) {
                    if (TradeManager.shareholderAccounts[i][0].equals(marketCode)) {
                        String key = TradeManager.shareholderAccounts[i][2];
                        if (key != null && key.equals("1")) {
                            find = true;
                            accountSpinner.setData(accountSpinner.getDataList(), i, true);
                            break;
                        } else {
                            accountSpinner.setData(accountSpinner.getDataList(), i, true);
                        }
                    }
                }
                // When no match carries the "1" flag, the first loop has left the last match
                // selected, and this pass selects the first match instead. When no row matches at
                // all, the selection made in onCreate stays.
                if (!find) {
                    for (int i = 0; i < count; i++) {
                        if (TradeManager.shareholderAccounts[i][0].equals(marketCode)) {
                            accountSpinner.setData(accountSpinner.getDataList(), i, true);
                            break;
                        }
                    }
                }
                nameView.setText(result.getString(0, "1037"));
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_quote);
        //接收传值
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nameMark = extras.getString("name_Mark");
            // The Hashtable extra is copied into dataMap. dataMap supplies every record value read
            // below, and submitOrder later reads key 1800 from it.
            dataMap = new HashMap<String, String>((java.util.Map<String, String>) extras.getSerializable("data"));
            bondType = extras.getInt("new_bond_type");
        }
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setup(this, this);
        //初始化控件
        codeView = (TextView) findViewById(R.id.tv_stock_code);
        nameView = (TextView) findViewById(R.id.tv_stock_name);
        accountSpinner = (AccountSelectView) findViewById(R.id.account_spinner1);
        businessView = (TextView) findViewById(R.id.tv_business);
        amountView = (TextView) findViewById(R.id.tv_amount);
        priceView = (TextView) findViewById(R.id.tv_price);
        numberView = (TextView) findViewById(R.id.tv_number);
        //可调整的view
        amountAdjust = (AmountAdjustView) findViewById(R.id.adjust_amount_view);
        operateButton = (Button) findViewById(R.id.operate_btn);
        priceGroup = (Group) findViewById(R.id.group_price);
        priceAdjust = (AmountAdjustView) findViewById(R.id.adjust_price_view);
        amountLabel = (TextView) findViewById(R.id.tv_amount_name);
        priceLabel = (TextView) findViewById(R.id.tv_price_name);
        //参数设置
        if (bondType == 3) {
            amountAdjust.setStepRange(1000.0F);
        } else {
            amountAdjust.setStepRange(10.0F);
            amountAdjust.setStartNum(1000);
        }
        amountAdjust.setExactMode(false);
        amountAdjust.setControlBackground(Color.parseColor("#EEEEEE"));
        amountAdjust.getEdAmount().setHint("请输入委托数量");
        amountAdjust.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        amountAdjust.setEtFrame(R.drawable.shape_empty);
        // The price input is set to 4 decimal places, with the same look as the amount input.
        priceAdjust.setDecimalNum(4);
        priceAdjust.setExactMode(false);
        priceAdjust.setControlBackground(Color.parseColor("#EEEEEE"));
        priceAdjust.getEdAmount().setHint("请输入委托价格");
        priceAdjust.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
        priceAdjust.setEtFrame(R.drawable.shape_empty);
        //初始化数据
        final HashMap<String, String> fields = dataMap;
        stockCode = Functions.toSafeString(fields.get("1036"));
        codeView.setText(stockCode);
        // The direction code comes from 1026. When 1026 is empty, a 1027 equal to 买入 gives "0",
        // and any other value, including a missing one, gives "1". A non-numeric 1026 makes
        // parseInt throw.
        String businessString = fields.get("1026");/** 委托方向 */
        if (TextUtils.isEmpty(businessString)) {
            businessString = TextUtils.equals(fields.get("1027"), "买入") ? "0" : "1";
        }
        int business = Integer.parseInt(businessString);
        // direction holds the mapped code. A value of 0 is treated as buy below and in the confirm
        // dialog.
        direction = PriceFormat.mapDirection(business);
        // The amount prefers 6036 and falls back to 1040. The price prefers 3123 and falls back to
        // 1041, and the message number prefers 2447 and falls back to 1042. A missing fallback
        // becomes an empty string.
        reportAmount = fields.get("6036");
        reportAmount = reportAmount == null ? "" : reportAmount;
        if (TextUtils.isEmpty(reportAmount)) {
            reportAmount = fields.get("1040");
            reportAmount = reportAmount == null ? "" : reportAmount;
        }
        amountView.setText(reportAmount);
        reportPrice = fields.get("3123");
        reportPrice = reportPrice == null ? "" : reportPrice;
        if (TextUtils.isEmpty(reportPrice)) {
            reportPrice = fields.get("1041");
            reportPrice = reportPrice == null ? "" : reportPrice;
        }
        priceView.setText(reportPrice);
        quoteNumber = fields.get("2447");
        if (TextUtils.isEmpty(quoteNumber)) {
            quoteNumber = fields.get("1042");
            quoteNumber = quoteNumber == null ? "" : quoteNumber;
        }
        numberView.setText(quoteNumber);
        // The adjuster starts at the record's amount, so submitting without edits sends that
        // amount.
        amountAdjust.setText(reportAmount);
        //申报模式
        if (bondType == 3) {
            priceGroup.setVisibility(View.GONE);
            amountLabel.setText("申报数量");
            priceLabel.setText("申报价格");
        } else {
        //询价模式
            priceGroup.setVisibility(View.VISIBLE);
            priceAdjust.setText(reportPrice);
            amountLabel.setText("询价数量");
            priceLabel.setText("询价价格");
        }
        // Buy uses the buy colours; in report mode the button reads 接受成交, and in quote mode 买入报价.
        // Sell is handled the same way with the sell colours and 卖出申报.
        boolean isBuy = (direction == 0);
        if (isBuy) {
            businessView.setText("买入");
            businessView.setTextColor(ContextCompat.getColor(mContext, R.color.color_e83030));
            //买入时通用操作按钮
            operateButton.setBackgroundResource(R.drawable.wt_button_buy);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            String text = "接受成交";
            if (bondType == 4) {
                text = "买入报价";
            }
            operateButton.setText(text);
        } else {
            businessView.setText("卖出");
            businessView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff266be4));
            operateButton.setBackgroundResource(R.drawable.wt_button_sell);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            String text = "接受成交";
            if (bondType == 4) {
                text = "卖出申报";
            }
            operateButton.setText(text);
        }
        //账户选择框初始化
        ArrayList<String> shareHolderIdList = new ArrayList<>();
        if (TradeManager.shareholderAccounts != null) {
            String[] tmp;
            int count = TradeManager.shareholderAccounts.length;
            for (int i = 0; i < count; i++) {
                tmp = TradeManager.shareholderAccounts[i];
                StringBuilder sb = new StringBuilder();
                CommonHelper.appendMaskedText(tmp[0], sb, " ");
                sb.append(tmp[1]);
                shareHolderIdList.add(sb.toString());
            }
        }
        //账户选择框弹窗宽度
        accountSpinner.setPopupWidth(DensityUtil.dp2px(180.0F));
        accountSpinner.setVisibility(View.VISIBLE);
        accountSpinner.setOnItemChangeListener(new ClickQuoteAccountListener(this));
        // Row 0 is selected first, and the lookup reply may move the selection later.
        accountSpinner.setData(shareHolderIdList, 0, true);
        //业务按钮监听
        operateButton.setOnClickListener(new ClickQuoteButtonListener(this));
       //发送查询请求
        if (stockCode != null && !stockCode.equals("")) {
            RequestPacket rp = TradeManager.createRequest("11102");
            rp.fields.put("1003","0");
            rp.fields.put("1036",stockCode);
            DataPacket packet = new DataPacket(rp.build());
            DataPacket[] packets = {packet};
            queryRequest=new ValidationRequest(packets);
            registRequestListener(queryRequest);
            sendRequest(queryRequest, true);
        }
    }
    //保存header
    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }
    //设置header
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        // Header type 40 is used with the tab name passed in by the caller as the title.
        config.type = 40;
        config.title = nameMark;
        config.listener = this;
    }
    //主题改变时
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        header.refreshStyle();
    }

    public static void showConfirmDialog(ClickQuoteActivity activity) {
        DialogModel model = DialogModel.create();
        // The label for the message number depends on the mode. On the price row, report mode
        // shows the record's price because the price input is hidden, while quote mode shows the
        // edited price.
        String quoteName = (activity.bondType == 3) ? "报价消息编号:" : "询价消息编号:";
        model.add("股东帐号:", String.format("%s %s", TradeManager.getMarketName(activity.marketCode), activity.shareholderCode));
        model.add(quoteName, activity.quoteNumber);
        CommonHelper.addTextToModel(activity.codeView, model, "证券代码:");
        CommonHelper.addTextToModel(activity.nameView, model, "证券名称:");
        model.add("委托方向:", PriceFormat.formatDirection(activity.direction));
        model.add("申报价格:", activity.priceGroup.getVisibility() == View.GONE ? activity.reportPrice : activity.priceAdjust.getText());
        model.add("申报数量:", activity.amountAdjust.getText());
        BaseDialog dialog = new BaseDialog();
        dialog.setTable(model.getTableList());
        if (activity.bondType == 3) {
            dialog.title = "报价回复确认";
            dialog.hasTitle = true;
            boolean isBuy = (activity.direction == 0);
            SpannableStringBuilder text;
            if (isBuy) {
                text = new SpannableStringBuilder("您将买入债券，是否交易？");
                // Characters 2 to 4 of the prompt are 买入 or 卖出, and that span gets the highlight
                // colour.
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#002E00")), 2, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                text = new SpannableStringBuilder("您将卖出债券，是否交易？");
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#1B0000")), 2, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            dialog.contentText = text;
        } else {
            // Quote mode shows only the title and the table, with no prompt text.
            dialog.title = "申报回复确认";
            dialog.hasTitle = true;
        }
        dialog.setConfirmButton(activity.getString(R.string.confirm), new ClickQuoteDialogListener(activity));
        dialog.setCancelButton(activity.getString(R.string.cancel), new ClickQuoteEmptyDialogListener(activity));
        dialog.showSafely(activity);
    }

    public static void submitOrder(ClickQuoteActivity activity) {
        // When canTrade is false, the method returns without a message.
        if (!TradeManager.canTrade()) return;
        HashMap<String, String> data = activity.dataMap;
        // Key 1800 from the record is copied into the order. When it is missing or empty, a toast
        // is shown and no request is sent.
        String batchCode = data.get("1800");
        if (TextUtils.isEmpty(batchCode)) {
            ToastUtils.showShort("缺少关键参数");
            return;
        }
        RequestPacket rp;
        if (activity.bondType == 3) {
            rp = TradeManager.createRequest("22174");
        } else {
            rp = TradeManager.createRequest("22178");
            String price = activity.priceAdjust.getText();
            rp.fields.put("1041", price);
        }
        String marketCode = activity.marketCode;
        // The market, shareholder code and amount come from the activity's current state, not from
        // the record. 2315 is always sent as "0".
        rp.fields.put("1021", marketCode);
        String holderCode = activity.shareholderCode;
        rp.fields.put("1019", holderCode);
        String num = activity.amountAdjust.getText();
        rp.fields.put("1040", num);
        rp.fields.put("1800", batchCode);
        rp.fields.put("2315", "0");
        DataPacket packet = new DataPacket(rp.build());
        DataPacket[] packets = {packet};
        // The request is stored on the activity before it is sent, so handleResponse can recognise
        // the reply. A second submit replaces the stored request, and replies to the earlier one
        // no longer match.
        activity.orderRequest = new ValidationRequest(packets);
        activity.registRequestListener(activity.orderRequest);
        activity.sendRequest(activity.orderRequest, true);
    }
}
