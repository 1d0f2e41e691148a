/*
 * Shows a bond quote-deal screen. onCreate reads a title and a map of trade fields from the
 * launching intent, fills the own and counterpart amount and price views, styles the screen for
 * buy or sell from the direction, and lists the TradeManager accounts in the selector. When a code
 * is present, onCreate sends a query. The reply sets marketCode, selects a matching account and
 * shows the name. submitOrder sends the deal request from tradeData, marketCode and accountNo,
 * which this class reads but never assigns. Both replies arrive in handleResponse, which tells
 * them apart by comparing against the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.pricedeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.newbond.trade.order.PriceAccountSelectListener;
import app.newbond.trade.order.PriceQuoteCancelListener;
import app.newbond.trade.order.PriceQuoteClickListener;
import app.newbond.trade.order.PriceQuoteConfirmListener;
import app.ui.theme.LookFace;
import app.format.DensityUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 报价成交界面
 */
public class PriceQuoteActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    /**
     * 页面标题
     */
    public String title;

    /**
     * 自定义标题栏控件
     */
    public DzhHeader header;

    /**
     * 本方数量
     */
    public TextView selfAmount;

    /**
     * 本方价格
     */
    public TextView selfPrice;

    /**
     * 对方数量
     */
    public TextView sideAmount;

    /**
     * 对方价格
     */
    public TextView sidePrice;

    /**
     * 成交操作按钮
     */
    public Button operateButton;

    /**
     * 股票代码
     */
    public TextView stockCode;

    /**
     * 股票名称
     */
    public TextView stockName;

    /**
     * 账号选择器
     */
    public AccountSelectView accountSelect;

    /**
     * 委托方向
     */
    public TextView business;

    /**
     * 委托数据
     */
    public HashMap<String, String> tradeData;

    /**
     * 当前债券代码
     */
    public String code;

    /**
     * 当前账号
     */
    public String accountNo;

    /**
     * 交易市场代码
     */
    public String marketCode;

    /**
     * 当前股票委托方向
     */
    public int direction;

    /**
     * 提交委托请求
     */
    public ValidationRequest submitRequest;

    /**
     * 查询债券基本信息
     */
    public ValidationRequest queryRequest = null;

    /**
     * Puts the title under "name_Mark" and the table under "data", the two keys onCreate reads
     * back. The table's keys and values must be strings, because onCreate copies it as a Map of
     * String to String.
     */
    public static void launch(Context context, Hashtable data, String title) {

        Intent entrust = new Intent(context, PriceQuoteActivity.class);
        entrust.putExtra("name_Mark", title);
        entrust.putExtra("data", data);
        context.startActivity(entrust);
    }

    /**
     * Returns silently when not logged in. Shows a toast and sends nothing when the "1800" or
     * "6036" entry of tradeData is missing or empty.
     */
    public static void submitOrder(PriceQuoteActivity context) {

        if (!TradeManager.isLoggedIn()) {
            return;
        }

        String price = context.tradeData.get("1800");

        String amount = context.tradeData.get("6036");
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(amount)) {
            ToastUtils.showShort("缺少关键参数");
            return;
        }

        RequestPacket mRequestPacket = TradeManager.createRequest("22180");

        String optionalId = context.marketCode;
        // marketCode is only assigned by the query reply in handleResponse, so it stays null until
        // that reply has arrived with a row.
        mRequestPacket.params.put("1021", optionalId);

        String accountNo = context.accountNo;
        mRequestPacket.params.put("1019", accountNo);
        mRequestPacket.params.put("1040", amount);
        mRequestPacket.params.put("1800", price);
        mRequestPacket.params.put("2315", "0");

        DataPacket[] a = new DataPacket[]{new DataPacket(mRequestPacket.build())};
        // The request is stored on the activity so handleResponse can recognise its reply by
        // identity, not by content.
        context.submitRequest = new ValidationRequest(a);
        context.registRequestListener(context.submitRequest);
        context.sendRequest(context.submitRequest, true);
    }

    @Override
    public boolean OnChildClick(View child) {

        // The tag must be an Integer, or the cast throws. Tag 0 closes the screen, other tags do
        // nothing, and every call returns false.
        if (((Integer) child.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace skin) {

        super.changeLookFace(skin);
        // The header is refreshed after the superclass applies the skin. The header field is set
        // both by getTitle and by onCreate.
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {

        params.style = 40;
        // The title is filled from the "name_Mark" extra in onCreate, just before header.setup is
        // called.
        params.title = title;
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {

        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {

        super.handleResponse(request, response);
        ResponsePacket packet = (ResponsePacket) response;
        // Replies that fail checkConnected are dropped here for both requests.
        if (DataPacket.checkConnected(packet.message, mContext)) {

            RequestPacket res = RequestPacket.parse(packet.message.payload);
            if (request == submitRequest) {

                // On success the order number comes from field "1042" of row 0. Dismissing the
                // dialog closes the screen. On failure the server message is shown and the screen
                // stays open.
                if (res.isSuccess()) {
                    showMessage("  委托请求提交成功，委托号为：" + res.getString(0, "1042"), new BaseDialog.DialogListener() {

                        @Override
                        public void onListener() {

                            PriceQuoteActivity.this.finish();
                        }
                    });
                } else {
                    promptTrade(res.getMessage());
                }
            } else if (request == queryRequest) {

                // A failed query clears the name and leaves marketCode and the account selection
                // as they were.
                if (!res.isSuccess()) {
                    stockName.setText("");
                    return;
                }

                //无记录或代码为空时不处理
                int s = res.getRowCount();
                // With no rows, or an empty "1036" code in row 0, the name, marketCode and
                // selection stay unchanged.
                if (s == 0 || res.getString(0, "1036").equals("")) {
                    return;
                }

                marketCode = res.getString(0, "1021");

                // Each accounts row holds the market code in column 0 and a flag in column 2.
                // Every row matching marketCode gets selected in turn. A row flagged "1" is
                // selected and ends the search. Without a flag the last match is left selected at
                // this point.
                int num = TradeManager.accounts.length;
                boolean bFlag = false;
                //寻找是否有默认市场，如果有默认市场则默认选择市场;如果没有则还是默认选择第一个市场
                for (int i = 0; i < num; i++) {
                    if (TradeManager.accounts[i][0].equals(marketCode)) {
                        String flag = TradeManager.accounts[i][2];
                        if (flag != null && flag.equals("1")) {
                            accountSelect.setData(accountSelect.getDataList(), i, true);
                            bFlag = true;
                            break;
                        }
                        accountSelect.setData(accountSelect.getDataList(), i, true);
                    }
                }

                // Without a flagged row, the first match wins. For example, if rows 1 and 3 match
                // and neither is flagged, the first loop selects 1 and then 3, and this loop
                // reselects 1. The index i works because the selector list is built in the same
                // order as accounts.
                if (!bFlag) {
                    for (int i = 0; i < num; i++) {
                        if (TradeManager.accounts[i][0].equals(marketCode)) {
                            accountSelect.setData(accountSelect.getDataList(), i, true);
                            break;
                        }
                    }
                }

                stockName.setText(res.getString(0, "1037"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_price_quote);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("name_Mark");
            // The extra is copied into a new HashMap, so the activity works on its own map.
            tradeData = new HashMap<String, String>((java.util.Map<String, String>) bundle.getSerializable("data"));
        }

        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setup(this, this);

        stockCode = (TextView) findViewById(R.id.tv_stock_code);
        stockName = (TextView) findViewById(R.id.tv_stock_name);
        accountSelect = (AccountSelectView) findViewById(R.id.account_spinner1);
        business = (TextView) findViewById(R.id.tv_business);
        selfAmount = (TextView) findViewById(R.id.tv_self_amount);
        selfPrice = (TextView) findViewById(R.id.tv_self_price);
        sideAmount = (TextView) findViewById(R.id.tv_side_amount);
        sidePrice = (TextView) findViewById(R.id.tv_side_price);
        operateButton = (Button) findViewById(R.id.operate_btn);

        //获取债券代码
        code = Functions.toSafeString(tradeData.get("1036"));
        stockCode.setText(code);

        //获取委托方向
        String d = tradeData.get("1026");
        if (TextUtils.isEmpty(d)) {
            d = tradeData.get("1027");
            direction = !TextUtils.equals(d, "买入") ? 1 : 0;
        } else {
            direction = Integer.parseInt(d);
        }
        direction = PriceFormat.mapDirection(direction);

        // A missing key shows as empty text, not "null".
        selfAmount.setText(tradeData.get("1040") == null ? "" : tradeData.get("1040"));
        selfPrice.setText(tradeData.get("1041") == null ? "" : tradeData.get("1041"));
        sideAmount.setText(tradeData.get("6036") == null ? "" : tradeData.get("6036"));
        sidePrice.setText(tradeData.get("3123") == null ? "" : tradeData.get("3123"));

        boolean bBuy = direction == 0;
        // Both branches use the same button label. Only the direction text, its colour, and the
        // button background and text colours differ.
        if (bBuy) {
            business.setText("买入");
            business.setTextColor(ContextCompat.getColor(mContext, R.color.color_e83030));
            operateButton.setBackgroundResource(R.drawable.wt_button_buy);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            operateButton.setText("接受成交");
        } else {
            business.setText("卖出");
            business.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff266be4));
            operateButton.setBackgroundResource(R.drawable.wt_button_sell);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            operateButton.setText("接受成交");
        }

        //设置可操作账号
        ArrayList<String> mList = new ArrayList<String>();
        if (TradeManager.accounts != null) {
            StringBuilder sBuilder;
            for (int i = 0; i < TradeManager.accounts.length; i++) {
                sBuilder = new StringBuilder();
                sBuilder.append(TradeManager.accounts[i][0]);
                sBuilder.append(" ");
                sBuilder.append(TradeManager.accounts[i][1]);
                mList.add(sBuilder.toString());
            }
        }
        accountSelect.setPopupWidth(DensityUtil.dpToPx(180.0f));
        accountSelect.setVisibility(View.VISIBLE);
        accountSelect.setOnItemChangeListener(new PriceAccountSelectListener(this));
        // The first entry is selected until the query reply picks an account for the market.
        accountSelect.setData(mList, 0, true);

        operateButton.setOnClickListener(new PriceQuoteClickListener(this));

        // Without a code no query is sent, so the name stays empty and marketCode stays null.
        if (code == null || code.equals("")) {
            return;
        }

        RequestPacket packet = TradeManager.createPacket("11102");
        packet.params.put("1003", "0");
        packet.params.put("1036", code);

        DataPacket[] a = new DataPacket[]{new DataPacket(packet.build())};
        queryRequest = new ValidationRequest(a);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    /**
     * Builds the confirmation table from the current views and fields. The price comes from "3123"
     * and the amount from "6036", the same keys shown as the counterpart price and amount. The
     * highlighted span covers characters 2 to 4, the two-character action word. Direction 0 picks
     * the buy text. Both buttons get listeners that are given the activity.
     */
    public static void showConfirmDialog(PriceQuoteActivity context) {

        DialogModel model = DialogModel.create();
        model.add("股东帐号:", String.format("%s %s", TradeManager.getMarketName(context.marketCode), context.accountNo));
        model.add("证券代码:", context.stockCode.getText().toString());
        model.add("证券名称:", context.stockName.getText().toString());
        model.add("委托方向:", PriceFormat.formatDirection(context.direction));
        model.add("委托价格:", Functions.toSafeString(context.tradeData.get("3123")));

        String amount = context.tradeData.get("6036");
        model.add("委托数量:", amount == null ? "" : amount);

        BaseDialog dialog = new BaseDialog();
        dialog.title = "成交回复确认";
        dialog.hasTitle = true;
        dialog.setTable(model.getTableList());
        if (context.direction == 0) {
            SpannableStringBuilder s = new SpannableStringBuilder("您将买入债券，是否交易？");
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#002E00")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.contentText = s;
        } else {
            SpannableStringBuilder s = new SpannableStringBuilder("您将卖出债券，是否交易？");
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#1B0000")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.contentText = s;
        }
        dialog.setPositiveButton(context.getString(R.string.confirm), new PriceQuoteConfirmListener(context));
        dialog.setNegativeButton(context.getString(R.string.cancel), new PriceQuoteCancelListener(context));
        dialog.showSafely(context);
    }
}
