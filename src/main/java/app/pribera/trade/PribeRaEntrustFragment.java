/*
 * An order-entry screen for buying or selling a stock. A stock code arrives from the fuzzy query
 * view, the fragment arguments or a clicked table row, and triggers trade request "11102". Its
 * reply selects the account and may fill the price, then starts a market-quote subscription
 * through packets 2939 and 2940, whose handler fills the three-level or five-level bid/ask
 * display. A background thread wakes every 500 ms and repeats the available-quantity and quote
 * requests once their pending flags are set and their tick counters reach fixed counts. Every
 * reply comes back through handleResponse: quote packets are routed by payload code, and trade
 * replies by comparing the request with the request fields stored when it was sent. submitOrder
 * picks between two order function codes depending on whether the five-level panel is shown with a
 * non-first entrust type, and onDismissed returns all of this state to its blank start.
 */
package app.pribera.trade;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaFragmentActivity;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.cancel.CommitItem;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.ui.listeners.QuantityKeyboardController;
import app.ui.theme.LookFace;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Serves as the callback for two flows: the suitability flow, where onSuccess hands an OTP value
 * to submitOrder, and the fuzzy stock query, where a chosen or typed code leads to
 * requestStockQuote.
 */
public class PribeRaEntrustFragment extends TradeBaseTableFragment implements SuitabilityFlow.TradeCallback, TradeStockFuzzyQueryView.FuzzyQueryListener {
    /* screenId * 0：买入，非0：卖出*/
    public int screenId;
    // 股票代码
    public String stockCode = "";
    // 传入价格
    public String stockPrice = "";
    /**
     * Read from the "scode" argument; when non-null, initViews puts it in the query view and
     * requests the stock data at once.
     */
    public String initialCode = null;
    /**
     * Read from the "saccount" argument; in the 11102 reply it overrides the default account
     * choice, but only for a row whose column 1 equals it and whose column 0 equals the returned
     * account code.
     */
    public String initialAccount = null;
    /**
     * Stays true until a price has been written into priceEdit from a reply, or until a
     * special-account quote finds that the field already holds a price; onDismissed sets it back,
     * so the price is auto-filled at most once per stock.
     */
    public boolean autoFillPriceFromQuote = true;
    public double fundAmount = 0;
    /**
     * Passed to TradeManager.pickQuotePrice and pickTablePrice to choose which quoted price fills
     * the field, and also shown on operateButton.
     */
    public String buttonText = "";
    /**
     * Label shown in canNumText; it is set once in initViews from screenId.
     */
    public String canNumLabel = "";
    // 提交状态：-1表示未提交，1表示已发送委托请求
    public int submitStatus = -1;
    /**
     * Set from decimalLength for the special account or from reply header 3801 otherwise; it is
     * used when formatting the upper limit price.
     */
    public int decimalScale = 2;
    /**
     * Rebuilt from the auto-filled price with one append per digit after the decimal point, so
     * "10.25" gives two appends and a price without a point leaves it reset.
     */
    public String decimalPadding = "";
    /**
     * False until the first 2939 reply is parsed; requestQuote sends 2939 together with 2940 while
     * it is false and sends only 2940 afterwards.
     */
    public boolean quoteSubscribed = false;
    /**
     * Set when the 2939 reply has category 67 with trade type 1 or 2; while it is set, the first
     * buy level price is also copied into refPriceText.
     */
    public boolean specialDisplay = false;
    /**
     * True only for broker id 8661; in that case the limit prices and the auto-filled price come
     * from the 2939/2940 quote instead of the 11102 trade reply.
     */
    public boolean isSpecialAccount = false;
    /**
     * Holds the price the user had typed before switching to a non-first entrust type, and is
     * restored when position 0 is chosen again; onDismissed drops it.
     */
    public String savedPriceInput = null;
    /**
     * The category byte from the last 2939 reply; it drives updateFiveBuySellVisibility, and
     * isSpecialType tests it for 67.
     */
    public int lastCode = 0;
    /**
     * Declared volatile because the refresh thread reads it in its loop while the UI thread sets
     * it in onDestroy; while it is true, initViews starts a new thread.
     */
    public volatile boolean threadStopped = true;
    // 市场前缀
    public String marketPrefix;

    /**
     * Remembers the last quote request; quote replies are routed by payload code, not by comparing
     * them with this field.
     */
    public ScreenRequest quoteRequest;
    /**
     * handleResponse matches trade replies against this field by reference, so a newer request of
     * the same kind replaces it and a late reply to the older request no longer matches any
     * branch.
     */
    public ValidationRequest stockQuoteRequest = null;
    /**
     * Replaced on every requestCanNum call, including the periodic ones, and matched by reference
     * when the reply arrives.
     */
    public ValidationRequest canNumRequest = null;
    /**
     * Replaced by submitOrder; its reply resets submitStatus and clears the form.
     */
    public ValidationRequest orderRequest = null;

    /**
     * Rebuilt by initQuantityKeyboard, including on configuration change. Its quantity field holds
     * the available count from the canNum reply, and its activeCalculator switches between the
     * default and the step calculator.
     */
    public QuantityKeyboardController quantityKeyboard;
    /**
     * Set to null in onDestroy, so code that can still run afterwards first copies it into a local
     * variable.
     */
    public PeriodicRefreshThread refreshThread;

    public TradeStockFuzzyQueryView stockQueryView;//股票查询
    public ImageView numPlusButton, numAddButton, pricePlusButton, priceAddButton;
    public Button operateButton;
    public EditText priceEdit, operateEdit;
    public DropDownEditTextView accountSpinner, entrustTypeSpinner;

    /**
     * Returns the form to its blank state. It clears the stock, the price and the quantity, puts
     * "--" and black text back into every quote cell, and drops the parsed quote data. It clears
     * quotePending so the thread stops re-requesting quotes, and sets quoteSubscribed to false so
     * the next quote request sends 2939 again.
     */
    @Override
    public void onDismissed() {
        // The available quantity is forgotten and the default calculator is restored, because the
        // step calculator applies only to a five-level or category-67 stock.
        if (quantityKeyboard != null) {
            quantityKeyboard.quantity = 0;
            quantityKeyboard.activeCalculator = quantityKeyboard.defaultCalculator;
        }
        stockCode = "";
        marketPrefix = "";
        savedPriceInput = null;
        priceEdit.setText("");
        operateEdit.setText("");
        canNumValueText.setText("--");
        lowerLimitText.setText("--");
        upperLimitText.setText("--");
        buy01PriceText.setText("--");
        buy01PriceText.setTextColor(Color.BLACK);
        sell01PriceText.setText("--");
        sell01PriceText.setTextColor(Color.BLACK);
        buy02PriceText.setText("--");
        buy02PriceText.setTextColor(Color.BLACK);
        sell02PriceText.setText("--");
        sell02PriceText.setTextColor(Color.BLACK);
        buy03PriceText.setText("--");
        buy03PriceText.setTextColor(Color.BLACK);
        sell03PriceText.setText("--");
        sell03PriceText.setTextColor(Color.BLACK);
        latestPriceText.setText("--");
        latestPriceText.setTextColor(Color.BLACK);
        refPriceText.setText("--");
        refPriceText.setTextColor(Color.BLACK);
        buy01NumText.setText("--");
        buy01NumText.setTextColor(Color.BLACK);
        buy02NumText.setText("--");
        buy02NumText.setTextColor(Color.BLACK);
        buy03NumText.setText("--");
        buy03NumText.setTextColor(Color.BLACK);
        sell01NumText.setText("--");
        sell01NumText.setTextColor(Color.BLACK);
        sell02NumText.setText("--");
        sell02NumText.setTextColor(Color.BLACK);
        sell03NumText.setText("--");
        sell03NumText.setTextColor(Color.BLACK);
        // Forces the next requestQuote to include 2939, so that the name, decimals and limits are
        // read again for the next stock.
        quoteSubscribed = false;
        lastPriceText = null;
        decimalLength = 0;
        prevClose = 0;
        refreshThread.quotePending = false;
        autoFillPriceFromQuote = true;
        buy1NameText.setText("");
        sell1NameText.setText("");
        buy2NameText.setText("");
        sell2NameText.setText("");
        buy3NameText.setText("");
        sell3NameText.setText("");
        modeText.setText("");
        dealTypeText.setText("");
        specialDisplay = false;
        matchedAccountCode = null;
        priceEdit.setHint("");
        stockVo = null;
        buySellFiveWidget.clearValues();
        // With the category cleared, the panel visibility is recomputed and the entrust types
        // reload at position 0, so an old five-level selection cannot leak into the next order.
        lastCode = 0;
        updateFiveBuySellVisibility(lastCode);
        loadEntrustTypes();
        // Clears the suitability flow's state so a half-finished check is not carried over to the
        // next order.
        SuitabilityFlow.getInstance().clearState();
    }

    /* 可用金额/可买股数/可卖股数 */
    public TextView canNumText;
    /* 可用股数/可买金额/可卖金额 */
    public TextView canNumValueText;
    /* 涨停价跌停价 */
    public TextView upperLimitText, lowerLimitText;
    public TextView buy01PriceText, sell01PriceText, buy02PriceText, sell02PriceText, buy03PriceText, sell03PriceText;
    public TextView buy01NumText, buy02NumText, buy03NumText, sell01NumText, sell02NumText, sell03NumText;
    public TextView latestPriceText, refPriceText;
    public LinearLayout buy1Layout, buy2Layout, buy3Layout, sell1Layout, sell2Layout, sell3Layout, latestPriceLayout, refPriceLayout;
    public LinearLayout fiveBuySellContainer;
    public LinearLayout priceLayout, countLayout, contentLayout3;// 价格部分，数量部分，//整体内容
    //特殊交易
    public TextView buy1NameText, buy2NameText, buy3NameText, sell1NameText, sell2NameText, sell3NameText;
    public TextView modeText, dealTypeText;
    // 股票名
    public String stockName;
    // 精度
    public int decimalLength;
    // 昨收
    public int prevClose;
    /**
     * The chosen row of TradeManager.accounts. Column 0 is sent as field 1021 and column 1 as
     * field 1019, and column 2 equal to "1" marks the row preferred when several rows share a
     * column-0 value.
     */
    public String[] selectedAccountRow;

    //五档买卖对象
    public StockVo stockVo;

    //五档买卖view
    public BuySellFiveWidget buySellFiveWidget;

    /**
     * Formatted latest trade price from the last 2940 reply; the special-account auto-fill passes
     * it to pickQuotePrice.
     */
    public String lastPriceText;

    //五档买卖
    public View fiveBuySellLayout, threeBuySellLayout;

    /**
     * Field 1021 from the 11102 reply. When there is no market prefix, requestQuote builds the
     * quote code from it, and five-level orders send it as field 1003.
     */
    public String matchedAccountCode;

    /**
     * Builds the screen and wires its listeners, reads the arguments, starts the refresh thread,
     * fills the account list, colours the controls by side, and finally requests data for a preset
     * stock code.
     */
    @Override
    public void initViews() {
        View rootView = layoutInflater.inflate(R.layout.three_trade_entrust_new, null);
        setContentView(rootView);

        stockQueryView = (TradeStockFuzzyQueryView) rootView.findViewById(R.id.fuzzy_query_code);
        canNumText = (TextView) rootView.findViewById(R.id.can_num_text);
        accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.account_spinner1);
        operateButton = (Button) rootView.findViewById(R.id.operate_btn);
        LinearLayout entrustMethodContainer = (LinearLayout) rootView.findViewById(R.id.ll_zrfs_cj);
        modeText = (TextView) rootView.findViewById(R.id.tv_zrfs);
        dealTypeText = (TextView) rootView.findViewById(R.id.tv_cj);
        priceEdit = (EditText) rootView.findViewById(R.id.stock_price_et);
        lowerLimitText = (TextView) rootView.findViewById(R.id.tv_dt);
        operateEdit = (EditText) rootView.findViewById(R.id.stock_operate_et);
        canNumValueText = (TextView) rootView.findViewById(R.id.can_num_value_text);
        upperLimitText = (TextView) rootView.findViewById(R.id.tv_zt);
        buy1NameText = (TextView) rootView.findViewById(R.id.tv_buy1_name);
        buy2NameText = (TextView) rootView.findViewById(R.id.tv_buy2_name);
        buy3NameText = (TextView) rootView.findViewById(R.id.tv_buy3_name);
        sell1NameText = (TextView) rootView.findViewById(R.id.tv_sell1_name);
        sell2NameText = (TextView) rootView.findViewById(R.id.tv_sell2_name);
        sell3NameText = (TextView) rootView.findViewById(R.id.tv_sell3_name);
        buy01PriceText = (TextView) rootView.findViewById(R.id.buy01_price_text);
        sell01PriceText = (TextView) rootView.findViewById(R.id.sell01_price_text);
        buy02PriceText = (TextView) rootView.findViewById(R.id.buy02_price_text);
        sell02PriceText = (TextView) rootView.findViewById(R.id.sell02_price_text);
        buy03PriceText = (TextView) rootView.findViewById(R.id.buy03_price_text);
        sell03PriceText = (TextView) rootView.findViewById(R.id.sell03_price_text);
        buy01NumText = (TextView) rootView.findViewById(R.id.buy01_num_text);
        buy02NumText = (TextView) rootView.findViewById(R.id.buy02_num_text);
        buy03NumText = (TextView) rootView.findViewById(R.id.buy03_num_text);
        sell01NumText = (TextView) rootView.findViewById(R.id.sell01_num_text);
        sell02NumText = (TextView) rootView.findViewById(R.id.sell02_num_text);
        sell03NumText = (TextView) rootView.findViewById(R.id.sell03_num_text);
        latestPriceText = (TextView) rootView.findViewById(R.id.tv_zxcjj);
        refPriceText = (TextView) rootView.findViewById(R.id.tv_ckcjj);
        numPlusButton = (ImageView) rootView.findViewById(R.id.num_plus_btn);
        numAddButton = (ImageView) rootView.findViewById(R.id.num_add_btn);
        pricePlusButton = (ImageView) rootView.findViewById(R.id.price_plus_btn);
        priceAddButton = (ImageView) rootView.findViewById(R.id.price_add_btn);
        buy1Layout = (LinearLayout) rootView.findViewById(R.id.buy_1);
        buy2Layout = (LinearLayout) rootView.findViewById(R.id.buy_2);
        buy3Layout = (LinearLayout) rootView.findViewById(R.id.buy_3);
        sell1Layout = (LinearLayout) rootView.findViewById(R.id.sall_1);
        sell2Layout = (LinearLayout) rootView.findViewById(R.id.sall_2);
        sell3Layout = (LinearLayout) rootView.findViewById(R.id.sall_3);
        refPriceLayout = (LinearLayout) rootView.findViewById(R.id.ll_ckcjc);
        latestPriceLayout = (LinearLayout) rootView.findViewById(R.id.ll_zxcjj);
        fiveBuySellContainer = (LinearLayout) rootView.findViewById(R.id.five_buyorsell);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.ll_price);// 价格
        countLayout = (LinearLayout) rootView.findViewById(R.id.ll_count);//数量
        contentLayout3 = (LinearLayout) rootView.findViewById(R.id.ll_content3);
        entrustTypeSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_wtsf);
        buySellFiveWidget = (BuySellFiveWidget) rootView.findViewById(R.id.bsfw);
        fiveBuySellLayout = rootView.findViewById(R.id.llFiveBuySell);
        threeBuySellLayout = rootView.findViewById(R.id.llThreeBuySell);

        // Must run after operateEdit is looked up, because the controller is built around that
        // field.
        initQuantityKeyboard();

        /*模糊查询组件回掉*/
        stockQueryView.setTradeStockFuzzyQueryListener(this);

        // 账户切换
        accountSpinner.setOnItemChangeListener(new DropDownSelectTwoListener(this));
        /* 下单按钮 */
        operateButton.setOnClickListener(new OperateClickListener(this));
        /* 操作数量 */
        operateEdit.setOnTouchListener(new CountTouchListener(this));
        /* 操作焦点 */
        operateEdit.setOnFocusChangeListener(new CountFocusListener(this));
        // 数量减
        numPlusButton.setOnClickListener(new CountMinusListener(this));
        // 数量加
        numAddButton.setOnClickListener(new CountPlusListener(this));
        // 价格减
        pricePlusButton.setOnClickListener(new PriceMinusListener(this));
        // 价格加
        priceAddButton.setOnClickListener(new PricePlusListener(this));
        // 涨停价、跌停价点击
        upperLimitText.setOnClickListener(new ReverseVolumeFillClickListener(this));
        lowerLimitText.setOnClickListener(new FillPriceClickListener(this));

        priceEdit.setOnEditorActionListener(new PriceEditorActionListener(this));
        // 输入改变
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        operateEdit.addTextChangedListener(new QuantityTextWatcher(this));

        // 买卖档位点击
        buy1Layout.setOnClickListener(new SellPriceFillListener(this));
        buy2Layout.setOnClickListener(new SellQtyFillListener(this));
        buy3Layout.setOnClickListener(new SellMaxFillListener(this));
        sell1Layout.setOnClickListener(new SellCapFillListener(this));
        sell2Layout.setOnClickListener(new TransferFieldTwoClickListener(this));
        sell3Layout.setOnClickListener(new TransferFieldFourClickListener(this));
        refPriceLayout.setOnClickListener(new TransferFieldSixClickListener(this));
        latestPriceLayout.setOnClickListener(new SellLimitFillListener(this));

        // Each five-level widget cell carries its TextView as its tag; a "--" cell has no price,
        // so it is ignored instead of being copied into priceEdit.
        buySellFiveWidget.setClickListener(view -> {
            TextView textView = (TextView) view.getTag();
            if ("--".equals(textView.getText()))
                return;
            CommonHelper.copyTextToEdit(textView, priceEdit);
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            screenId = bundle.getInt("screenId");
            initialCode = bundle.getString("scode");
            stockPrice = bundle.getString("price");
            initialAccount = bundle.getString("saccount");
        }
        if (AppConfig.getBrokerId() == 8661) {
            isSpecialAccount = true;
        }

        // A new thread is made on each call, but it is started only while threadStopped is true;
        // the flag is then cleared so the loop in run keeps going.
        refreshThread = new PeriodicRefreshThread();
        if (threadStopped) {
            refreshThread.start();
            threadStopped = false;
        }
        /* 买入卖出，初始显示 */
        buttonText = (screenId == 0) ? "" : "";
        canNumLabel = (screenId == 0) ? "" : "";
        operateButton.setText(buttonText);
        canNumText.setText(canNumLabel);
        entrustTypeSpinner.setEditable(false);

        // Builds one label per account row: the builder gets column 0, and the loop index is
        // advanced by the value that CommonHelper.appendAndRecordSum returns, which also receives
        // column 1 and the data list.
        ArrayList<String> data = new ArrayList<String>();
        if (TradeManager.accounts != null) {
            StringBuilder builder;
            for (int i = 0; i < TradeManager.accounts.length; i = CommonHelper.appendAndRecordSum(builder, TradeManager.accounts[i][1], data, i, 1)) {
                builder = new StringBuilder();
                CommonHelper.appendTexts(TradeManager.accounts[i][0], builder, "");
            }
        }

        accountSpinner.setVisibility(View.VISIBLE);
        accountSpinner.setEditable(false);
        accountSpinner.setDataList(data, 0, true);
        // Reads the spinner's selected position to pick the account row; an empty account table
        // gives a three-element row instead, so later reads of indexes 0 and 1 still work.
        int startDefault = accountSpinner.getSelectedItemPosition();
        // 选择默认
        selectedAccountRow = TradeManager.accounts.length == 0 ?
                new String[]{"", "", ""} : TradeManager.accounts[startDefault];
        /// 设置投资方向顺序
        buySellFiveWidget.setBuySellType(screenId);
        // 颜色设置
        if (screenId == 0 || screenId == 0) {
            entrustTypeSpinner.setBackgroundResource(R.drawable.wt_frame_red);
            accountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
            fiveBuySellContainer.setBackgroundResource(R.drawable.trade_et_red_frame);
            contentLayout3.setBackgroundResource(R.drawable.trade_et_red_frame);
            stockQueryView.getmEtCode().setBackgroundResource(R.drawable.trade_et_red_frame);
            priceLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
            countLayout.setBackgroundResource(R.drawable.trade_et_red_frame);

            pricePlusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            priceAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            numPlusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            numAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            operateButton.setBackgroundResource(R.drawable.wt_button_buy);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));

            buy1Layout.setBackgroundResource(R.drawable.xc_buy);
            buy2Layout.setBackgroundResource(R.drawable.xc_buy);
            buy3Layout.setBackgroundResource(R.drawable.xc_buy);

            sell1Layout.setBackgroundResource(R.drawable.xc_buy);
            sell2Layout.setBackgroundResource(R.drawable.xc_buy);
            sell3Layout.setBackgroundResource(R.drawable.xc_buy);
            refPriceLayout.setBackgroundResource(R.drawable.xc_buy);
            latestPriceLayout.setBackgroundResource(R.drawable.xc_buy);

        } else {
            entrustTypeSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
            accountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
            fiveBuySellContainer.setBackgroundResource(R.drawable.trade_et_blue_frame);
            contentLayout3.setBackgroundResource(R.drawable.trade_et_blue_frame);
            stockQueryView.getmEtCode().setBackgroundResource(R.drawable.trade_et_blue_frame);
            priceLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
            countLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);

            pricePlusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
            priceAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
            numPlusButton.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
            numAddButton.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
            operateButton.setBackgroundResource(R.drawable.wt_button_sell);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));

            buy1Layout.setBackgroundResource(R.drawable.xc_sell);
            buy2Layout.setBackgroundResource(R.drawable.xc_sell);
            buy3Layout.setBackgroundResource(R.drawable.xc_sell);

            sell1Layout.setBackgroundResource(R.drawable.xc_sell);
            sell2Layout.setBackgroundResource(R.drawable.xc_sell);
            sell3Layout.setBackgroundResource(R.drawable.xc_sell);
            refPriceLayout.setBackgroundResource(R.drawable.xc_sell);
            latestPriceLayout.setBackgroundResource(R.drawable.xc_sell);
        }
        //委托方式
        entrustTypeSpinner.setOnItemChangeListener((item, realPosition) -> {
            if (item == null)
                return;
            if (realPosition == 0) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                if (TextUtils.isEmpty(savedPriceInput)) {
                    priceEdit.setText("");
                } else {
                    priceEdit.setText(savedPriceInput);
                }
                priceEdit.setHint("");
                CommonHelper.setCursorToEndEdit(priceEdit);
            } else {
                String currPrice = priceEdit.getText().toString();
                if (!TextUtils.isEmpty(currPrice) && !currPrice.equals("--")
                        && TextUtils.isEmpty(savedPriceInput)) {
                    savedPriceInput = currPrice;
                }
                priceEdit.setHint("");
                priceEdit.setText("");
                CommonHelper.setCursorToEndEdit(priceEdit);
                priceEdit.requestFocus();
                // 设置软键盘一直弹出
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
            // On the buy side the available quantity depends on the entrust type, which goes out
            // as field 1213, so it is reset to "--" and asked for again.
            if (screenId == 0) {
                canNumValueText.setText("--");
                requestCanNum();
            }
        });
        loadEntrustTypes();
        //非查询页发过来的请求
        stockQueryView.clearText();
        if (initialCode != null) {
            stockQueryView.setStockCode(initialCode);
            this.stockCode = initialCode;
            requestStockQuote();
        }
    }

    /**
     * Delegates to the base table fragment's page request, with true as its argument.
     */
    @Override
    public void loadData() {
        this.requestPage(true);
    }

    @Override
    public void onSetupExtra() {
        // Sets the base fragment's isSpecialMode flag during setup.
        isSpecialMode = true;
    }

    /**
     * Stops the window from showing the keyboard again and hides it from the window that holds
     * priceEdit.
     */
    public final void hideSoftKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
    }

    /**
     * Casts the host to PribeRaFragmentActivity, so any other host activity fails with
     * ClassCastException; the controller is attached to that activity's mask view and its
     * trade_content_base child.
     */
    public final void initQuantityKeyboard() {
        View mask = ((PribeRaFragmentActivity) getActivity()).maskView;
        quantityKeyboard = new QuantityKeyboardController(mask, getActivity(), operateEdit, mask.findViewById(R.id.trade_content_base));
    }

    public final boolean isFiveBuySellShown() {
        return fiveBuySellLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True when the five-level panel is visible and an entrust type beyond position 0 is chosen.
     * It decides which order function code is used and whether field 1213 is sent.
     */
    public final boolean isFiveModeWithSelection() {
        return isFiveBuySellShown() && entrustTypeSpinner.getRealPosition() > 0;
    }

    /** Set once the price has been edited: a quantity change then refreshes at once. */
    public boolean priceEdited;

    /**
     * Currently only re-requests the available quantity.
     */
    public void refreshState() {
        requestCanNum();
    }

    /**
     * Sends request "12124" for the available amount or quantity. It returns without sending
     * unless the code has exactly 6 characters and an account row exists, so a 5-character code
     * such as "60051" sends nothing.
     */
    public void requestCanNum() {
        // 查询可用资金/可买股数
        if (stockCode == null || stockCode.length() != 6 || null == selectedAccountRow) {
            return;
        }
        PeriodicRefreshThread thread = refreshThread; // null once the page is destroyed, while its last tick may still ask
        if (thread != null) thread.canNumPending = false;
        // Uses the typed price when priceEdit is non-empty, and otherwise the price kept in
        // stockPrice from the last quote reply.
        String price = (CommonHelper.editTextLength(priceEdit)) > 0 ? priceEdit.getText().toString() : stockPrice;
        String tmpOperateType;
        // screenId 0 sends operation "44" and 1 sends "45"; any other value puts null into field
        // 1026.
        if (screenId == 0) {
            // 买入可买资金查询
            tmpOperateType = "44";
        } else if (screenId == 1) {
            // 卖出可卖股份查询
            tmpOperateType = "45";
        } else {
            tmpOperateType = null;
        }
        RequestPacket dataPacket = TradeManager.createRequest("12124");
        dataPacket.params.put("1026", tmpOperateType);
        String zhlb = selectedAccountRow[0];
        dataPacket.params.put("1021", zhlb);
        String accountCode = selectedAccountRow[1];
        dataPacket.params.put("1019", accountCode);
        dataPacket.params.put("1036", stockCode);
        dataPacket.params.put("1041", Functions.nonNull(price));
        if (isFiveModeWithSelection()) {
            // The real position indexes the same option list "9" whose names loadEntrustTypes
            // shows, so the code sent matches the visible choice.
            String wtfs = TradeManager.getOptionCodes("9")[entrustTypeSpinner.getRealPosition()];
            dataPacket.params.put("1213", wtfs);
        }
        DataPacket[] dp = new DataPacket[1];
        dp[0] = new DataPacket(dataPacket.build());
        canNumRequest = new ValidationRequest(dp);
        registRequestListener(canNumRequest);
        // Sent without a loading dialog; the reply is recognised in handleResponse by comparing it
        // with canNumRequest.
        sendRequest(canNumRequest, false);
    }

    // 查询股票信息
    public void requestStockQuote() {
        if (stockCode == null || stockCode.equals(""))
            return;

        RequestPacket dataPacket3 = TradeManager.createRequest("11102");
        dataPacket3.params.put("1003", Functions.nonNull(marketPrefix));
        dataPacket3.params.put("1036", stockCode);
        DataPacket[] dataPackets3 = new DataPacket[]{new DataPacket(dataPacket3.build())};
        stockQuoteRequest = new ValidationRequest(dataPackets3);
        registRequestListener(stockQuoteRequest);
        sendRequest(stockQuoteRequest, false);
    }

    /**
     * Shows a dialog that cannot be cancelled; confirming it clears the query text, which removes
     * the stock the dialog rejected.
     */
    public final void showOtherTradeTypeTip() {
        BaseDialog dialog = new BaseDialog();
        dialog.content = getResources().getString(R.string.threeban_disable_other_trade_type_tip);
        BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                stockQueryView.clearText();
            }
        };
        dialog.confirmText = "";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = listener;
        dialog.setCancelable(false);
        dialog.showSafely(getActivity());
    }

    /**
     * Fills the entrust-type spinner with the names of option list "9" and selects position 0.
     */
    public final void loadEntrustTypes() {
        String[] keys = TradeManager.getOptionNames("9");
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            data.add(keys[i]);
        }
        entrustTypeSpinner.setDataList(data, 0, false);
    }

    /**
     * The item name carries a market prefix in front of the code; stripMarketPrefix gives the
     * code, and when the name is longer than 2 characters its first two characters become
     * marketPrefix, otherwise the previous prefix stays.
     */
    @Override
    public void onStockSelected(CommitItem commitItem, boolean isFund) {
        stockCode = Functions.stripMarketPrefix(commitItem.name);
        if (commitItem.name.length() > 2)
            marketPrefix = commitItem.name.substring(0, 2);
        requestStockQuote();
    }

    /**
     * Takes the code as typed and keeps the current marketPrefix before requesting the stock data.
     */
    @Override
    public void onQueryNeeded(String stockCode) {
        this.stockCode = stockCode;
        requestStockQuote();
    }

    @Override
    public void onInputChanged(CharSequence text) {
    }

    /**
     * Hook on the base fragment's request: it sets field 1026 to "1", overwrites fields 1036, 1206
     * and 1277, and returns the same packet.
     */
    @Override
    public RequestPacket postprocessResponse(RequestPacket rp) {
        rp.params.put("1026", "1");
        rp.params.put("1036", "");
        rp.params.put("1206", "");
        rp.params.put("1277", "");
        return rp;
    }

    /**
     * Reached when the suitability flow passes; the OTP value, if any, is sent as field 6225 of
     * the order.
     */
    @Override
    public void onSuccess(String otpValue) {
        submitOrder(otpValue);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
    }

    /**
     * Compares raw prices at the same scale: 1012 against a previous close of 1000 gives red, an
     * equal value gives gray, and a lower one gives the dzh_green colour resource.
     */
    public final int priceColor(int nowPrice, int basePrice) {
        if (nowPrice > basePrice)
            return Color.RED;
        else if (nowPrice == basePrice)
            return Color.GRAY;
        else
            return getResources().getColor(R.color.dzh_green);
    }

    /**
     * Builds the quote code from marketPrefix plus the code, or from Functions.buildStockCode with
     * matchedAccountCode when there is no prefix. Before the first 2939 reply it sends 2939 and
     * 2940 together, and afterwards only 2940.
     */
    public void requestQuote(boolean showDialog) {
        if (!TradeManager.canRequestQuote()) {
            return;
        }
        if (stockCode == null) {
            return;
        }
        String stockCodeNum = null;
        if (Functions.nonNull(marketPrefix).length() > 0) {
            stockCodeNum = CommonHelper.appendTwoTexts(new StringBuilder(), marketPrefix, stockCode);
        } else {
            stockCodeNum = Functions.buildStockCode(stockCode, matchedAccountCode);
        }
        PacketWriter[] reqs = null;
        if (!quoteSubscribed) {
            reqs = new PacketWriter[2];
            PacketWriter req1 = new PacketWriter(2939);
            reqs[0] = req1;
            PacketWriter req2 = CommonHelper.setNameAndCreate(req1,
                    stockCodeNum, 2940);
            reqs[1] = req2;
            String code = stockCodeNum;
            req2.writeString(code);
        } else {
            reqs = new PacketWriter[1];
            PacketWriter req2 = new PacketWriter(2940);
            reqs[0] = req2;
            String code = stockCodeNum;
            req2.writeString(code);
        }
        ScreenRequest req = new ScreenRequest(reqs);
        quoteRequest = req;
        registRequestListener(req);
        sendRequest(req, showDialog);
        PeriodicRefreshThread thread = refreshThread; // null once the page is destroyed, while its last tick may still ask
        // Resetting the tick counter makes the thread's next automatic quote wait another 10 ticks
        // of 500 ms, about five seconds after this request.
        if (thread != null) thread.quoteTicks = 0;

    }

    /**
     * Two families of reply arrive here: quote packets, told apart by payload code 2939 or 2940,
     * and trade ResponsePackets, told apart by which stored request they answer.
     */
    @Override
    public void handleResponse(Requestable req, Response response) {
        if (response == null)
            return;
        if ((response instanceof Packet)) {
            Packet pkt = (Packet) response;// 报文
            Packet.Payload payload = pkt.payload;
            if (payload != null) {
                if (payload.code == 2939) {
                    // The reply is used only while the query field holds text, so a late reply
                    // after the form was cleared does not fill it in again.
                    String edStock = stockQueryView.getmEtCode().getText().toString();
                    if (!TextUtils.isEmpty(edStock) && payload != null && payload.data != null && payload.data.length > 0) {
                        // Each read, including the discarded ones, consumes bytes in a fixed wire
                        // order; adding, removing or reordering a read shifts every field after
                        // it.
                        PacketReader reader = new PacketReader(payload.data);
                        String code = reader.readString();
                        stockName = reader.readString();
                        reader.readSignedByte();
                        decimalLength = reader.readSignedByte();// 数位
                        reader.readShort();
                        prevClose = reader.readInt();// 昨收
                        int ztj = reader.readInt();//涨停价
                        int dtj = reader.readInt();//跌停价
                        reader.readInt();
                        reader.readInt();
                        reader.readSignedByte();
                        reader.readInt();
                        int tradetype = reader.readSignedByte();
                        reader.readShort();
                        reader.readInt();
                        reader.readString();
                        reader.readShort();
                        int zqlx = reader.readSignedByte();
                        reader.close();
                        stockQueryView.setStockName(stockName);

                        if (zqlx == 84) {
                            modeText.setText("");
                        } else if (zqlx == 77) {
                            modeText.setText("");
                        } else if (zqlx == 66) {
                            modeText.setText("");
                        } else if (zqlx == 67) {
                            modeText.setText("");
                        } else if (zqlx == 48) {
                            modeText.setText("");
                        }
                        // Category 67 with trade type 1 or 2 switches to the special level display
                        // and marks it in specialDisplay.
                        if (zqlx == 67 && (tradetype == 1 || tradetype == 2)) {
                            buy1NameText.setText("");
                            sell1NameText.setText("");
                            buy2NameText.setText("");
                            sell2NameText.setText("");
                            buy3NameText.setText("");
                            sell3NameText.setText("");
                            specialDisplay = true;
                        }
                        if (tradetype == 1) {
                            dealTypeText.setText("");
                        } else if (tradetype == 2) {
                            dealTypeText.setText("");
                        } else if (tradetype == 3) {
                            if (AppConfig.useAlternateDealType()) {
                                dealTypeText.setText("");
                            } else {
                                dealTypeText.setText("");
                            }
                        }
                        // Only the special account takes the limit prices from this quote; the
                        // other accounts get them from the 11102 reply.
                        if (isSpecialAccount) {
                            decimalScale = decimalLength;
                            upperLimitText.setText(formatPrice(ztj, decimalScale));
                            lowerLimitText.setText(formatPrice(dtj, decimalLength));
                        }
                        // lastCode must be stored before the visibility update and the
                        // isSpecialType check below, because both depend on it.
                        lastCode = zqlx;
                        updateFiveBuySellVisibility(zqlx);
                        // A StockVo is built only while the five-level panel is visible, so the
                        // 2940 handler feeds the widget only in that case.
                        if (isFiveBuySellShown()) {
                            stockVo = new StockVo(stockName, code, 1, false);
                            stockVo.setCp(prevClose);
                            stockVo.setUnit(decimalLength);
                            stockVo.setmDecimalLen(decimalLength);
                            stockVo.setZtTradeValue(ztj);
                            stockVo.setDtTradeValue(dtj);
                        }
                        // The step calculator is created once and reused; it is active for
                        // five-level stocks and category 67, and every other stock uses the
                        // default calculator.
                        if (isFiveBuySellShown() || isSpecialType(this)) {
                            if (quantityKeyboard.stepCalculator == null) {
                                quantityKeyboard.stepCalculator = new QuantityKeyboardController.HundredCapCalculator();
                            }
                            quantityKeyboard.activeCalculator = quantityKeyboard.stepCalculator;
                        } else {
                            quantityKeyboard.activeCalculator = quantityKeyboard.defaultCalculator;
                        }
                        // From now on requestQuote sends only 2940.
                        quoteSubscribed = true;
                        if (AppConfig.getBrokerId() != 8661
                                && ((matchedAccountCode != null ? matchedAccountCode : "").equals("23") || (tradetype == 3 || code.startsWith("")))) {
                            showOtherTradeTypeTip();
                        }
                    }
                    return;
                } else if (payload.code == 2940) {

                    // The 2940 body is a flag byte, the latest trade price and eight skipped ints.
                    // When the flag is 1, three more values are consumed, and then a depth count
                    // of price/volume int pairs follows.
                    if (payload != null && payload.data != null && payload.data.length > 0) {
                        PacketReader reader = new PacketReader(payload.data);
                        int lbflag = reader.readSignedByte();
                        int cjj = reader.readInt(); // 成交价
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        if (lbflag == 1) {
                            CommonHelper.flushThrice(reader);
                        }
                        reader.readShort();
                        int count = reader.readShort();// 深度数目
                        // The first half of the entries are sell levels ending at level one and
                        // the second half are buy levels from level one. With count 10, half is 5:
                        // sell 1 to 3 are indexes 4, 3 and 2, and buy 1 to 3 are indexes 5, 6 and
                        // 7.
                        int half = count / 2;
                        String[] priceStrs = new String[count];
                        String[] numStr = new String[count];
                        int[] colors = new int[count];
                        // Keeps every raw price and volume interleaved, so the five-level StockVo
                        // gets all levels, while the text rows below show only three.
                        int[] tags = new int[count * 2];
                        for (int i = 0; i < count; i++) {
                            int tmpPrice = reader.readInt();
                            int tmpNum = reader.readInt();
                            tags[i * 2] = tmpPrice;
                            tags[i * 2 + 1] = tmpNum;
                            priceStrs[i] = formatPrice(tmpPrice, decimalLength);
                            numStr[i] = CommonHelper.concatInt(tmpNum, "");
                            colors[i] = priceColor(tmpPrice, prevClose);
                        }
                        reader.close();
                        if (null != stockCode && !TextUtils.isEmpty(stockQueryView.getmEtCode().getText().toString())) {
                            if (isFiveBuySellShown() && stockVo != null) {
                                stockVo.set2940DealsData(tags);
                                buySellFiveWidget.updateQuote(stockVo);
                            }
                            for (int j = 0; j < half; j++) {
                                if (j == 0) {
                                    sell01PriceText.setText(priceStrs[half - 1 - j]);
                                    sell01NumText.setText(numStr[half - 1 - j]);
                                    sell01PriceText.setTextColor(colors[half - 1 - j]);

                                    buy01PriceText.setText(priceStrs[half + j]);
                                    buy01NumText.setText(numStr[half + j]);
                                    buy01PriceText.setTextColor(colors[half + j]);
                                    if (specialDisplay) {
                                        refPriceText.setText(priceStrs[half + j]);
                                        refPriceText.setTextColor(colors[half + j]);
                                    }
                                } else if (j == 1) {
                                    sell02PriceText.setText(priceStrs[half - 1 - j]);
                                    sell02NumText.setText(numStr[half - 1 - j]);
                                    sell02PriceText.setTextColor(colors[half - 1 - j]);

                                    buy02PriceText.setText(priceStrs[half + j]);
                                    buy02NumText.setText(numStr[half + j]);
                                    buy02PriceText.setTextColor(colors[half + j]);
                                } else if (j == 2) {
                                    sell03PriceText.setText(priceStrs[half - 1 - j]);
                                    sell03NumText.setText(numStr[half - 1 - j]);
                                    sell03PriceText.setTextColor(colors[half - 1 - j]);

                                    buy03PriceText.setText(priceStrs[half + j]);
                                    buy03NumText.setText(numStr[half + j]);
                                    buy03PriceText.setTextColor(colors[half + j]);
                                }
                            }

                            // The latest price is stored as text because the special-account
                            // auto-fill passes it to pickQuotePrice.
                            lastPriceText = formatPrice(cjj, decimalLength);
                            latestPriceText.setText(lastPriceText);
                            latestPriceText.setTextColor(priceColor(cjj, prevClose));

                            // For the special account the quote price also becomes stockPrice, the
                            // fallback price for requestCanNum. A price that is already in an
                            // enabled field ends auto-filling for this stock.
                            if (isSpecialAccount) {
                                stockPrice = lastPriceText;
                                if (!autoFillPriceFromQuote) {
                                    reader.close();
                                    return;
                                }
                                if (priceEdit.isEnabled() && CommonHelper.editTextLength(priceEdit) > 0 && !CommonHelper.editTextEquals(priceEdit, "")) {
                                    autoFillPriceFromQuote = false;
                                    reader.close();
                                    return;
                                }
                                // Only an empty field is filled, with the price pickQuotePrice
                                // chooses from buy 1, sell 1, the latest price and the previous
                                // close.
                                if (CommonHelper.editTextLength(priceEdit) == 0) {
                                    String buyPrice = TradeManager.formatDecimal(buy01PriceText.getText().toString(), decimalLength);
                                    String sellPrice = TradeManager.formatDecimal(sell01PriceText.getText().toString(), decimalLength);
                                    String finalPrice = TradeManager.pickQuotePrice(buttonText, buyPrice, sellPrice, lastPriceText, formatPrice(prevClose, decimalLength));
                                    // dLen counts the digits after the point: "10.25" has the
                                    // point at 2, so 5 - 2 - 1 = 2.
                                    int dPos = finalPrice.indexOf(".");
                                    if (dPos > 0) {
                                        int dLen = finalPrice.length() - dPos - 1;
                                        if (dLen > 0) {
                                            decimalPadding = "";
                                            for (int j = 0; j < dLen; j++) {
                                                decimalPadding = CommonHelper.appendTwoTexts(new StringBuilder(), decimalPadding, "");
                                            }
                                        } else {
                                            decimalPadding = "";
                                        }
                                    } else {
                                        decimalPadding = "";
                                    }
                                    priceEdit.setText(finalPrice);
                                    autoFillPriceFromQuote = false;
                                }
                            }
                        }
                    }
                    return;

                }
            }
        }
        // The base class handles the reply first; nothing further runs unless checkConnected
        // accepts the packet.
        if ((response instanceof ResponsePacket)) {
            super.handleResponse(req, response);
            ResponsePacket resp = (ResponsePacket) response;// 响应包
            DataPacket pkt = resp.message;
            if (DataPacket.checkConnected(pkt, getActivity())) {
                if (req == stockQuoteRequest) {
                    // -------------解析行情--------------------
                    RequestPacket rp = RequestPacket.parse(pkt.payload);
                    String encoding = DataBuffer.getEncoding(pkt.payload);
                    // A failed reply clears the shown stock name; a reply with no rows, or with no
                    // code in its first row, stops here without starting a quote subscription.
                    if (!rp.isSuccess()) {
                        stockQueryView.setStockName("");
                        return;
                    }
                    // 查询无结果
                    if (rp.getRowCount() == 0) {
                        return;
                    }
                    if (rp.getString(0, "1036").equals("")) {
                        return;
                    }
                    String accountCode = Functions.nonNull(rp.getString(0, "1021")).trim();
                    // Brokers other than 8661 with the account-type check enabled reject a
                    // returned account type that is not allowed; they show the tip instead of
                    // selecting an account or subscribing to quotes.
                    if (AppConfig.getBrokerId() != 8661 && AppConfig.checkAccountType() && !Functions.isAllowedAccountType(accountCode)) {
                        showOtherTradeTypeTip();
                    } else {
                        matchedAccountCode = accountCode;
                        // Among the rows whose column 0 matches the account code, the first one
                        // marked default "1" is selected and the loop stops; without such a row
                        // the last matching row is left selected.
                        boolean updated = false;
                        int tradeAccountNum = TradeManager.accounts.length;
                        for (int i = 0; i < tradeAccountNum; i++) {
                            if (TradeManager.accounts[i][0].equals(accountCode)) {
                                // 优先选中默认账户
                                String defaultValue = TradeManager.accounts[i][2];
                                if (defaultValue != null && defaultValue.equals("1")) {
                                    accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                                    updated = true;
                                    break;
                                } else {
                                    accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                                }
                            }
                        }
                        // With no default row, the first matching row is selected, so for two
                        // plain matches at 0 and 1 the selection ends at 0.
                        if (!updated) {
                            for (int j = 0; j < tradeAccountNum; j++) {
                                if (TradeManager.accounts[j][0].equals(accountCode)) {
                                    accountSpinner.setDataList(accountSpinner.getDataList(), j, true);
                                    break;
                                }
                            }
                        }
                        // 优先选中传入的账户
                        if (initialAccount != null && !initialAccount.equals("")) {
                            int selectAccountNum = TradeManager.accounts.length;
                            for (int i = 0; i < selectAccountNum; i++) {
                                if (initialAccount.equals(TradeManager.accounts[i][1]) && TradeManager.accounts[i][0].equals(accountCode)) {
                                    accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                                    break;
                                }
                            }
                        }

                        stockQueryView.setStockName(rp.getString(0, "1037"));
                        if (!isSpecialAccount) {
                            String tmpDec = rp.getHeaderValue(encoding, "3801");
                            // The decimal count stays -1 when header 3801 is absent or not a
                            // number, and that value is passed to formatDecimal and stored in
                            // decimalScale.
                            int decimal = -1;
                            if (tmpDec != null) {
                                try {
                                    decimal = Integer.parseInt(tmpDec);
                                } catch (Exception e) {
                                    // 解析失败时保留默认精度
                                }
                            }
                            decimalScale = decimal;
                            String b1Text = TradeManager.formatDecimal(rp.getString(0, "1181"), decimal);
                            String s1Text = TradeManager.formatDecimal(rp.getString(0, "1178"), decimal);
                            String b1Str = TradeManager.normalizePrice(b1Text);
                            String s1Str = TradeManager.normalizePrice(s1Text);
                            // The normalised buy price becomes stockPrice, which requestCanNum
                            // sends when priceEdit is empty.
                            stockPrice = b1Str;
                            String upperLimit = TradeManager.formatLimitPrice(rp.getString(0, "1172"), tmpDec);
                            String lowerLimit = TradeManager.formatLimitPrice(rp.getString(0, "1173"), tmpDec);
                            upperLimitText.setText(upperLimit);
                            lowerLimitText.setText(lowerLimit);
                            TradeManager.formatDecimal(rp.getString(0, "1172"), decimal);
                            TradeManager.formatDecimal(rp.getString(0, "1173"), decimal);

                            // Auto-fills only while the flag is still set and the field is
                            // disabled or has no usable price; pickTablePrice chooses among fields
                            // 1156 and 1167 and the normalised buy and sell prices.
                            if (autoFillPriceFromQuote && (!priceEdit.isEnabled() || CommonHelper.editTextLength(priceEdit) <= 0 || CommonHelper.editTextEquals(priceEdit, ""))) {
                                b1Text = TradeManager.formatDecimal(rp.getString(0, "1156"), decimal);
                                s1Text = TradeManager.formatDecimal(rp.getString(0, "1167"), decimal);
                                String finalPrice = TradeManager.pickTablePrice(buttonText, b1Text, s1Text, b1Str, s1Str);
                                int dPos = finalPrice.indexOf(".");
                                if (dPos > 0) {
                                    int dLen = finalPrice.length() - dPos - 1;
                                    if (dLen > 0) {
                                        decimalPadding = "";
                                        for (int j = 0; j < dLen; j++) {
                                            decimalPadding = CommonHelper.appendTwoTexts(new StringBuilder(), decimalPadding, "");
                                        }
                                    } else {
                                        decimalPadding = "";
                                    }
                                } else {
                                    decimalPadding = "";
                                }
                                priceEdit.setText(finalPrice);
                                autoFillPriceFromQuote = false;
                            }
                        }
                        // The first quote request goes out straight away; quotePending then lets
                        // the thread repeat requestQuote about every five seconds.
                        requestQuote(false);
                        refreshThread.quoteTicks = 0;
                        refreshThread.quotePending = true;
                        return;
                    }
                } else if (req == canNumRequest) {
                    RequestPacket dataPacket = RequestPacket.parse(pkt.payload);
                    if (!dataPacket.isSuccess()) {
                        // 当返回码为失败时
                        canNumValueText.setText("--");
                        return;
                    }
                    if (dataPacket.getRowCount() == 0) {
                        canNumValueText.setText("--");
                    } else {
                        // Field 1462 holds the available count; it becomes the keyboard's
                        // quantity, and Integer.valueOf throws if the text is not an integer.
                        String canNum = Functions.nonNull(dataPacket.getString(0, "1462"));
                        if (!TextUtils.isEmpty(canNum)) {
                            quantityKeyboard.quantity = Integer.valueOf(canNum);
                            // The buy side treats the count as inexact and the sell side as exact.
                            if (screenId == 0)
                                quantityKeyboard.setExactQuantity(false);
                            else
                                quantityKeyboard.setExactQuantity(true);
                        }
                        canNumValueText.setText(canNum);
                    }
                } else if (req == orderRequest) {
                    // Any order reply ends the pending state, clears the form, reloads the table
                    // and hides the keyboard, and then shows either contract number 1042 or the
                    // server's message.
                    submitStatus = -1;
                    RequestPacket dataPacket = RequestPacket.parse(pkt.payload);
                    stockQueryView.clearText();
                    reload();
                    hideSoftKeyboard();
                    if (dataPacket.isSuccess()) {
                        showMessage("委托请求提交成功。合同号为：" + dataPacket.getString(0, "1042"));
                    } else {
                        String rzhq = dataPacket.getMessage();
                        showMessage(rzhq);
                    }
                }
            }
        }

    }

    /**
     * Closes the loading dialog; only a pending order gets a warning, posted to the UI thread, to
     * check the order list because its result is unknown.
     */
    @Override
    public void handleTimeout(Requestable req) {
        getLoadingDialog().dismiss();
        if (submitStatus == 1) {
            getActivity().runOnUiThread(new ShowMessageRunnable(this, "请求超时，请查看委托查询，确认是否成功提交 。"));
        }
        submitStatus = -1;
    }

    @Override
    public void netException(Requestable request, Exception e) {
        // Same rule as handleTimeout, after the base class has handled the exception.
        super.netException(request, e);
        if (submitStatus == 1) {
            getActivity().runOnUiThread(new ShowMessageRunnable(this, "请求超时，请查询当日委托，确认是否成功提交 "));
        }
        submitStatus = -1;
    }

    /**
     * Shows exactly one of the two panels: five-level when the category is a five-level type and
     * the feature is enabled, three-level otherwise.
     */
    public final void updateFiveBuySellVisibility(int selectedCategory) {
        if (Functions.isFiveLevelType(selectedCategory) && AppConfig.isFiveLevelEnabled()) {
            fiveBuySellLayout.setVisibility(View.VISIBLE);
            threeBuySellLayout.setVisibility(View.GONE);
        } else {
            fiveBuySellLayout.setVisibility(View.GONE);
            threeBuySellLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTimeout() {
        // Called by the suitability flow when its check cannot finish; only a message is shown.
        showMessage("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The controller is rebuilt for the new layout, and the keyboard is shown again when the
        // new controller reports it as showing.
        super.onConfigurationChanged(config);
        initQuantityKeyboard();
        if (quantityKeyboard.isKeyboardShowing()) {
            quantityKeyboard.showKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread's loop ends after its current sleep; the field is cleared, which is why code
        // run by a last tick reads a local copy first.
        threadStopped = true;
        refreshThread = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When suitability is enabled, this fragment is the flow's callback and the flow is
        // navigating, returning to the screen moves the flow on to its next step.
        if (AppConfig.isSuitabilityEnabled()) {
            // 适当性模式已启用
            if (this == SuitabilityFlow.getInstance().callback) {
                if (SuitabilityFlow.getInstance().isNavigating) {
                    SuitabilityFlow.getInstance().proceedNextStep();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the fuzzy query popup when the page stops being visible.
        if (!getUserVisibleHint()) {
            if (stockQueryView != null)
                stockQueryView.dismissPopup();
        }
    }

    /**
     * Puts the clicked row's stock code into the query view and selects an account by field 1021.
     * It returns at the first matching row marked default "1"; otherwise the last matching row
     * stays selected.
     */
    @Override
    public void fillRow(TableLayoutGroup.TableRow2 headMap, int pos, String[] item, String[] headList) {
        stockQueryView.clearText();
        Hashtable info = getRowData(pos);
        String stockCode = (String) info.get("1036");
        if (!TextUtils.isEmpty(stockCode)) {
            stockQueryView.setStockCode(stockCode);
        }
        String rzhq = (String) info.get("1021");
        int tradeAccountNum = TradeManager.accounts.length;
        for (int i = 0; i < tradeAccountNum; i++) {
            if (TradeManager.accounts[i][0].equals(rzhq)) {
                // 优先选中默认账户
                String defaultValue = TradeManager.accounts[i][2];
                if (defaultValue != null && defaultValue.equals("1")) {
                    accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                    return;
                } else {
                    accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                }
            }
        }

    }

    // 判断是否为特殊业务
    public static boolean isSpecialType(PribeRaEntrustFragment fragment) {
        if (fragment.lastCode == 67 ){
            return true;
        }
        return false;
    }

    @Override
    public int getCellColor(RequestPacket request, int row, int column) {
        // The colour follows the sign of field 1064: positive gives -65536, the ARGB value of
        // Color.RED; negative gives market_down_color; zero gives -16777216, the value of
        // Color.BLACK. Double.parseDouble throws if the field is not numeric.
        int color = -16777216;
        String flag = request.getString(row, "1064");
        if ((null != flag) && (Double.parseDouble(flag) > 0.0D)) {
            color = -65536;
        } else if ((null != flag) && (Double.parseDouble(flag) < 0.0D)) {
            color = getResources().getColor(R.color.market_down_color);
        }
        return color;
    }

    @Override
    public void onError(String message) {
        // Shows the message if there is one and clears the query text either way.
        if (message != null)
            showMessage(message);
        stockQueryView.clearText();
    }

    /*提交委托*/
    public void submitOrder(String otpValue) {
        if (selectedAccountRow == null) {
            return;
        }
        submitStatus = 1;
        String code = CommonHelper.stockInputText(stockQueryView);// 代码
        String price = priceEdit.getText().toString();// 委托价格
        String count = operateEdit.getText().toString();// 委托数
        String tmpOperateType = null;
        if (screenId == 0) {
            tmpOperateType = isFiveModeWithSelection() ? "0" : "81";
        } else if (screenId == 1) {
            tmpOperateType = isFiveModeWithSelection() ? "1" : "82";
        }
        RequestPacket dataPacket = null;
        if (isFiveModeWithSelection()) {
            dataPacket = TradeManager.createRequest("22080");
            dataPacket.params.put("1026", tmpOperateType);
            String zhlb = selectedAccountRow[0];
            dataPacket.params.put("1021", zhlb);
            String accountCode = selectedAccountRow[1];
            dataPacket.params.put("1019", accountCode);
            dataPacket.params.put("1003", Functions.nonNull(matchedAccountCode));
            dataPacket.params.put("1036", code);
            dataPacket.params.put("1041", price);
            dataPacket.params.put("1040", count);
            dataPacket.params.put("1029", "1");
            // This index comes from the spinner's selected position, while requestCanNum indexes
            // the same option list "9" by its real position.
            String wtfs = TradeManager.getOptionCodes("9")[entrustTypeSpinner.getSelectedItemPosition()];
            dataPacket.params.put("1213", wtfs);
        } else {
            dataPacket = TradeManager.createRequest("12526");
            dataPacket.params.put("1026", tmpOperateType);
            String zhlb = selectedAccountRow[0];
            dataPacket.params.put("1021", zhlb);
            String accountCode = selectedAccountRow[1];
            dataPacket.params.put("1019", accountCode);
            dataPacket.params.put("1036", code);
            dataPacket.params.put("1041", price);
            dataPacket.params.put("1040", count);
            dataPacket.params.put("1059", "");
            dataPacket.params.put("1347", "");
            dataPacket.params.put("2324", "");
            dataPacket.params.put("2325", "");
            dataPacket.params.put("1024", "");

        }
        // The OTP from the suitability flow is added only when one was supplied.
        if (otpValue != null) {
            dataPacket.params.put("6225", otpValue);
        }
        DataPacket[] dp = new DataPacket[1];
        dp[0] = new DataPacket(dataPacket.build());
        orderRequest = new ValidationRequest(dp);
        registRequestListener(orderRequest);
        // Sent with a loading dialog; the query text is cleared as soon as the request is out.
        sendRequest(orderRequest, true);
        stockQueryView.clearText();
    }

    // 定时刷新可用数量和行情
    public class PeriodicRefreshThread extends Thread {
        public int canNumTicks = 0;
        public boolean canNumPending = false;
        public int quoteTicks = 0;
        public boolean quotePending = false;

        @Override
        public void run() {
            while (!threadStopped) {
                // Fires on the fourth tick only while canNumPending is set; requestCanNum clears
                // that flag again.
                if (canNumPending && canNumTicks == 4) {
                    requestCanNum();
                }
                // requestQuote resets quoteTicks to 0, so this fires about every ten loops,
                // roughly five seconds apart.
                if (quotePending && quoteTicks == 10) {
                    requestQuote(false);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                canNumTicks++;
                quoteTicks++;
            }
        }
    }

    /**
     * Turns a raw scaled integer into text with dPos decimals; 0 becomes "--", and the sign is
     * dropped by Math.abs.
     */
    public String formatPrice(int value, int dPos) {
        if (value == 0)
            return "--";
        String result = String.valueOf(Math.abs(value));
        // Pads the front of the digits until they are longer than dPos, so at least one digit
        // remains before the split: value 5 with dPos 2 is padded to three characters.
        while (result.length() <= dPos) {
            result = CommonHelper.concatTexts("", result);
        }
        if (dPos == 0)
            return result;
        // Splits the padded digits so that the last dPos digits form the decimal part.
        result = CommonHelper.appendSubstringsJoined(result, dPos, 0, new StringBuilder(), "", dPos);
        return result;
    }
}
