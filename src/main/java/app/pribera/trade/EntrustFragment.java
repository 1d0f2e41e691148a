/*
 * Runs an order-entry screen for four kinds of trade, chosen by bizId. It fills the account
 * drop-down from TradeManager.accounts and styles the form by bizId. Choosing or typing a stock
 * code calls requestStockQuote. Its reply, handled in handleResponse, selects a matching account,
 * fills the limit prices and a default price, then calls requestPrices for the 2939/2940 quote
 * packets that fill the five sell and buy rows. Two background threads share counters and flags
 * with the fragment: TimerThread ticks every 500 ms and raises flags, and PollThread checks them
 * every 100 ms and calls requestCanNum or requestPrices. submitOrder sends the order; its reply
 * clears the code and reloads the table, and onDismissed resets every field and cell.
 */
package app.pribera.trade;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.cancel.CommitItem;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.listeners.QuantityKeyboardController;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaFragmentActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class EntrustFragment extends TradeBaseTableFragment implements SuitabilityFlow.TradeCallback, TradeStockFuzzyQueryView.FuzzyQueryListener {
    /**
     * Placeholder put in every price and volume cell when there is no data; formatPrice also
     * returns it for a zero value.
     */
    private static final String EMPTY_VALUE = "--";
    /**
     * Text put in front of the quantity from the requestCanNum reply in stockPriceText; failure,
     * empty replies and onDismissed write it with an empty value.
     */
    public String canNumPrefix = "";
    /**
     * Holds the canBuy, quote or order constant of the last request sent, so netException can
     * choose its message; each network exception resets it to -1.
     */
    public int canNumRequestId = -1;
    /**
     * Last quantity string from a successful requestCanNum reply; a failed reply, an empty reply
     * or onDismissed empties it.
     */
    public String canNumValue;
    public DropDownEditTextView capitalAccountSpinner;
    public Button orderBtn;
    public EditText priceInput, orderNum;
    /**
     * stockCode is the code without its two-character prefix, marketPrefix is that prefix when
     * onStockSelected sees one, and marketCode comes from field 1021 of the stock-price reply;
     * requestPrices builds its code from these three.
     */
    public String marketCode, stockCode = "", marketPrefix;
    /**
     * Bound to the orderNum quantity field in initTradeBase; its quantity is set from the
     * requestCanNum reply and reset to 0 in onDismissed.
     */
    public QuantityKeyboardController priceSelector;
    /**
     * handleResponse tells replies apart by comparing the request object with these references, so
     * each new send replaces the one a reply can match, and a reply to an older request object
     * falls through every branch.
     */
    public ValidationRequest stockPriceRequest = null, canBuyNumRequest = null, orderRequest = null; // 查询买入委托价格请求
    /**
     * Written onto orderBtn and passed to TradeManager.defaultPriceFromQuote and
     * defaultPriceFromInfo when a default price is chosen.
     */
    public String buttonText = "";
    public LinearLayout buy_1, buy_2, buy_3, buy_4, buy_5;
    public LinearLayout sell_1, sell_2, sell_3, sell_4, sell_5;
    public LinearLayout zuixin_1, bid_five_layout, ll_zj;
    /**
     * Column indexes into currentAccountInfo: requestCanNum and submitOrder put column 0 under
     * field 1021 and column 1 under 1019.
     */
    private final int PRICE_INDEX = 0;
    private final int NUM_INDEX = 1;
    /**
     * Values stored in canNumRequestId; quote and order equal the function codes that
     * requestStockQuote ("11102") and submitOrder ("12526") send.
     */
    private final int canBuy = 11110;
    private final int quote = 11102;
    private final int order = 12526;
    public ImageView reduceNumBtn, addNumBtn, reducePriceBtn, addPriceBtn;

    public TextView sell1, sell2, sell3, sell4, sell5, buy1, buy2, buy3, buy4, buy5; // 买卖 1-5 价
    public TextView sell1Num, sell2Num, sell3Num, sell4Num, sell5Num, buy1Num, buy2Num, buy3Num, buy4Num, buy5Num; // 买卖 1-5 量
    public TextView stockPrice, dtStockPrice; // 涨停/跌停 价格

    public String stockName, latestPrice;
    /**
     * Both come from the 2939 packet. formatPrice uses priceScale as the decimal count for every
     * quote price, and priceColor uses volumeScale as the base that prices are compared against.
     */
    public int priceScale, volumeScale;
    public TextView stockPriceText, avgPriceText;
    public LinearLayout ll_price, ll_count;

    public TradeStockFuzzyQueryView stockFuzzyQueryView;

    /**
     * Both threads start in initViews; onDestroy ends TimerThread through isDestroy and PollThread
     * through its threadIsRunning flag.
     */
    public TimerThread timerThread;
    public PollThread pollThread;
    /**
     * Read from the "screenId" argument. Values 0 to 3 pick the request codes in requestCanNum and
     * submitOrder and the TimerThread interval; 0 or 2 also picks the red styling and non-exact
     * quantity, any other value the blue styling and exact quantity.
     */
    public int bizId;
    public String defaultStockCode = null;
    /**
     * Account from the arguments. After a stock-price reply, the account row whose column 1 equals
     * it and whose market matches is selected, overriding the default choice.
     */
    public String saccount = null;
    /**
     * Fallback price for requestCanNum when priceInput is empty. It is set from the "price"
     * argument, then from the latest price in isBjsMode, or from the normalized field-1181 price
     * otherwise.
     */
    public String defaultPrice = "";
    /**
     * The default price is written into priceInput only while this is false.
     */
    public boolean flag = false;
    /**
     * When true, PollThread calls requestCanNum once and clears it.
     */
    public boolean timeFlag = false;
    public double tent = 0.0;

    /**
     * TimerThread copies lastcode into eptCode and raises stockQuoteUpdated when the two differ,
     * its counter is at 4 and its threadIsRunning flag is set.
     */
    public String lastcode = "";
    public String eptCode = "";
    /**
     * Rebuilt each time a default price is filled: it gets one CommonHelper.appendTwoTexts step
     * per digit after the decimal point of that price.
     */
    public String decimalValue = "";
    /**
     * While false, requestPrices asks for both the 2939 and 2940 packets; a processed 2939 reply
     * sets it, after which only 2940 is requested, until onDismissed clears it.
     */
    public boolean isReceiveStockInfo = false;// 是否收到行情信息
    /**
     * Set when the broker id is 8661. In this mode the limit prices and the default price come
     * from the quote packets rather than the stock-price reply, and onQueryNeeded sends no
     * stock-price request.
     */
    public boolean isBjsMode = false;
    public boolean isThreeBanMode = false;
    public ScreenRequest stockQuoteRequest;
    /**
     * Loop condition of TimerThread; onDestroy sets it.
     */
    public boolean isDestroy = false;
    /**
     * Copy of the price scale in use: priceScale from the 2939 packet in isBjsMode, otherwise the
     * parsed field 3801, which is -1 when that field cannot be parsed.
     */
    public int poiny = 2;
    /**
     * Counts default-price fills; a fill needs it to be 0 and then increments it, so no later
     * reply fills the price again unless something resets it.
     */
    public int stockPriceTimer = 0;
    /**
     * Row of TradeManager.accounts for the spinner position read in initViews, or three empty
     * strings when there are no accounts.
     */
    public String[] currentAccountInfo;

    @Override
    public void initViews() {
        // Every view below must be looked up before the listeners and backgrounds further down are
        // applied to it.
        View v = layoutInflater.inflate(R.layout.three_trade_entrust, null);
        setContentView(v);
        stockFuzzyQueryView = (TradeStockFuzzyQueryView) v.findViewById(R.id.tradestock_fuzzyquery);
        capitalAccountSpinner = (DropDownEditTextView) v.findViewById(R.id.account_spinner1);
        orderBtn = (Button) v.findViewById(R.id.operate_btn);
        priceInput = (EditText) v.findViewById(R.id.stock_price_et);
        dtStockPrice = (TextView) v.findViewById(R.id.tv_dt); // 跌停价
        orderNum = (EditText) v.findViewById(R.id.stock_operate_et);
        stockPriceText = (TextView) v.findViewById(R.id.can_num_value_text);
        stockPrice = (TextView) v.findViewById(R.id.tv_zt); // 涨停价
        ll_zj = (LinearLayout) v.findViewById(R.id.ll_zj);
        avgPriceText = (TextView) v.findViewById(R.id.tv_zj);
        buy1 = (TextView) v.findViewById(R.id.buy01_price_text);
        sell1 = (TextView) v.findViewById(R.id.sell01_price_text);
        buy2 = (TextView) v.findViewById(R.id.buy02_price_text);
        sell2 = (TextView) v.findViewById(R.id.sell02_price_text);
        buy3 = (TextView) v.findViewById(R.id.buy03_price_text);
        sell3 = (TextView) v.findViewById(R.id.sell03_price_text);
        buy4 = (TextView) v.findViewById(R.id.buy04_price_text);
        sell4 = (TextView) v.findViewById(R.id.sell04_price_text);
        buy5 = (TextView) v.findViewById(R.id.buy05_price_text);
        sell5 = (TextView) v.findViewById(R.id.sell05_price_text);
        buy1Num = (TextView) v.findViewById(R.id.buy01_num_text);
        buy2Num = (TextView) v.findViewById(R.id.buy02_num_text);
        buy3Num = (TextView) v.findViewById(R.id.buy03_num_text);
        buy4Num = (TextView) v.findViewById(R.id.buy04_num_text);
        buy5Num = (TextView) v.findViewById(R.id.buy05_num_text);
        sell1Num = (TextView) v.findViewById(R.id.sell01_num_text);
        sell2Num = (TextView) v.findViewById(R.id.sell02_num_text);
        sell3Num = (TextView) v.findViewById(R.id.sell03_num_text);
        sell4Num = (TextView) v.findViewById(R.id.sell04_num_text);
        sell5Num = (TextView) v.findViewById(R.id.sell05_num_text);
        reduceNumBtn = (ImageView) v.findViewById(R.id.num_plus_btn);
        addNumBtn = (ImageView) v.findViewById(R.id.num_add_btn);
        reducePriceBtn = (ImageView) v.findViewById(R.id.price_plus_btn);
        addPriceBtn = (ImageView) v.findViewById(R.id.price_add_btn);
        buy_1 = (LinearLayout) v.findViewById(R.id.buy_1);
        buy_2 = (LinearLayout) v.findViewById(R.id.buy_2);
        buy_3 = (LinearLayout) v.findViewById(R.id.buy_3);
        buy_4 = (LinearLayout) v.findViewById(R.id.buy_4);
        buy_5 = (LinearLayout) v.findViewById(R.id.buy_5);
        sell_1 = (LinearLayout) v.findViewById(R.id.sall_1);
        sell_2 = (LinearLayout) v.findViewById(R.id.sall_2);
        sell_3 = (LinearLayout) v.findViewById(R.id.sall_3);
        sell_4 = (LinearLayout) v.findViewById(R.id.sall_4);
        sell_5 = (LinearLayout) v.findViewById(R.id.sall_5);
        zuixin_1 = (LinearLayout) v.findViewById(R.id.zuixin_1);
        bid_five_layout = (LinearLayout) v.findViewById(R.id.five_buyorsell);
        ll_price = (LinearLayout) v.findViewById(R.id.ll_price);
        ll_count = (LinearLayout) v.findViewById(R.id.ll_count);

        // 获取外围调转传来的参数
        Bundle bundle = getArguments();
        // screenId selects the trade kind; scode and price prefill the stock code and price;
        // saccount names the preferred account.
        if (bundle != null) {
            bizId = bundle.getInt("screenId");
            defaultStockCode = bundle.getString("scode");
            defaultPrice = bundle.getString("price");
            saccount = bundle.getString("saccount");
            bundle.getString("name");
            isThreeBanMode = bundle.getBoolean("");
        }
        // Turns on isBjsMode, which changes where limit and default prices come from in
        // handleResponse.
        if (AppConfig.getBrokerId() == 8661) {
            isBjsMode = true;
        }
        // 处理数据查询得定时任务
        timerThread = new TimerThread();
        // A new TimerThread starts with threadIsRunning false, so it is started here; the same
        // flag gates the code-change check in its run loop.
        if (!timerThread.threadIsRunning) {
            timerThread.start();
        }
        // Sets the flag before start so the poll loop runs from its first pass; onDestroy clears
        // it.
        pollThread = new PollThread();
        pollThread.threadIsRunning = true;
        pollThread.start();
        // 定义不同的股的交易类型的参数
        buttonText = (bizId == 0 || bizId == 2) ? "" : "";
        canNumPrefix = (bizId == 0 || bizId == 2) ? "" : "";
        // The row ll_zj, where handleResponse writes the latest price, is shown only in the
        // three-board version.
        if (AppConfig.isThreeBoardVersion()) {
            ll_zj.setVisibility(View.VISIBLE);
        } else {
            ll_zj.setVisibility(View.GONE);
        }
        // Registers this fragment for the query view's callbacks, so the code-entry methods
        // further down receive the typed or chosen codes.
        stockFuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        // Creates priceSelector, which the can-num reply, onDismissed and onConfigurationChanged
        // use.
        initTradeBase();
        // 填充资金账号
        ArrayList<String> caiCodes = new ArrayList<String>();
        // One spinner label is built per account row from columns 0 and 1 through CommonHelper,
        // which also advances i; when accounts is null the list stays empty.
        if (TradeManager.accounts != null) {
            StringBuilder builder;
            for (int i = 0; i < TradeManager.accounts.length; i = CommonHelper.addToListAndAdvance(builder,
                    TradeManager.accounts[i][1], caiCodes, i, 1)) {
                builder = new StringBuilder();
                CommonHelper.appendToBuilder(TradeManager.accounts[i][0], builder, "");
            }
        }

        capitalAccountSpinner.setVisibility(View.VISIBLE);
        capitalAccountSpinner.setEditable(false);
        // Shows the labels with entry 0 selected and read-only text; the position read next picks
        // currentAccountInfo.
        capitalAccountSpinner.setItems(caiCodes, 0, true);
        capitalAccountSpinner.setOnItemChangeListener(new DropDownSelectListener(this));
        int accindex = capitalAccountSpinner.getSelectedItemPosition();
        // With an empty account array, the three-string placeholder keeps columns 0 and 1 readable
        // in requestCanNum and submitOrder.
        currentAccountInfo = TradeManager.accounts.length == 0 ? new String[]{"", "", ""}
                : TradeManager.accounts[accindex];
        // 设置交易按钮文本
        if (buttonText != null) {
            orderBtn.setText(buttonText);
        }
        // 交易按钮
        orderBtn.setOnClickListener(new OrderButtonClickListener(this));
        orderNum.setOnTouchListener(new QuantityTouchListener(this));
        orderNum.setOnFocusChangeListener(new QuantityFocusChangeListener(this));
        // 加减按钮
        reduceNumBtn.setOnClickListener(new QuantityDecreaseClickListener(this));
        addNumBtn.setOnClickListener(new QuantityIncreaseClickListener(this));
        reducePriceBtn.setOnClickListener(new PriceDownClickListener(this));
        addPriceBtn.setOnClickListener(new PriceUpClickListener(this));

        dtStockPrice.setOnClickListener(new ClearFillClickListener(this));
        stockPrice.setOnClickListener(new VolumeFillClickListener(this));
        ll_zj.setOnClickListener(new PrimaryFillClickListener(this));
        priceInput.setOnEditorActionListener(new AmountEditorActionListener(this));
        priceInput.addTextChangedListener(new StockCodeWatcher(this));

        buy_1.setOnClickListener(new PriceFillListener(this));
        buy_2.setOnClickListener(new QuantityFillListener(this));
        buy_3.setOnClickListener(new MaxFillListener(this));
        buy_4.setOnClickListener(new CapFillListener(this));
        buy_5.setOnClickListener(new TransferFieldOneClickListener(this));
        sell_1.setOnClickListener(new TransferFieldThreeClickListener(this));
        sell_2.setOnClickListener(new TransferFieldFiveClickListener(this));
        sell_3.setOnClickListener(new TransferFieldSevenClickListener(this));
        sell_4.setOnClickListener(new TransferFieldEightClickListener(this));
        sell_5.setOnClickListener(new AltPriceFillListener(this));

        // 根据业务编号填充背景色
        if (bizId == 2 || bizId == 0) {
            // 买入
            capitalAccountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
            bid_five_layout.setBackgroundResource(R.drawable.trade_et_red_frame);
            stockFuzzyQueryView.setEtFrame(R.drawable.trade_et_red_frame);
            ll_price.setBackgroundResource(R.drawable.trade_et_red_frame);
            ll_count.setBackgroundResource(R.drawable.trade_et_red_frame);
            reducePriceBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            addPriceBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            reduceNumBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            addNumBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            orderBtn.setBackgroundResource(R.drawable.wt_button_buy);
            orderBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            zuixin_1.setBackgroundResource(R.drawable.xc_buy);
            buy_1.setBackgroundResource(R.drawable.xc_buy);
            buy_2.setBackgroundResource(R.drawable.xc_buy);
            buy_3.setBackgroundResource(R.drawable.xc_buy);
            buy_4.setBackgroundResource(R.drawable.xc_buy);
            buy_5.setBackgroundResource(R.drawable.xc_buy);
            sell_1.setBackgroundResource(R.drawable.xc_buy);
            sell_2.setBackgroundResource(R.drawable.xc_buy);
            sell_3.setBackgroundResource(R.drawable.xc_buy);
            sell_4.setBackgroundResource(R.drawable.xc_buy);
            sell_5.setBackgroundResource(R.drawable.xc_buy);
        } else {
            // 卖出
            capitalAccountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
            bid_five_layout.setBackgroundResource(R.drawable.trade_et_blue_frame);
            stockFuzzyQueryView.setEtFrame(R.drawable.trade_et_blue_frame);
            ll_price.setBackgroundResource(R.drawable.trade_et_blue_frame);
            ll_count.setBackgroundResource(R.drawable.trade_et_blue_frame);
            reducePriceBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
            addPriceBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
            reduceNumBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
            addNumBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
            orderBtn.setBackgroundResource(R.drawable.wt_button_sell);
            orderBtn.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            zuixin_1.setBackgroundResource(R.drawable.xc_sell);
            buy_1.setBackgroundResource(R.drawable.xc_sell);
            buy_2.setBackgroundResource(R.drawable.xc_sell);
            buy_3.setBackgroundResource(R.drawable.xc_sell);
            buy_4.setBackgroundResource(R.drawable.xc_sell);
            buy_5.setBackgroundResource(R.drawable.xc_sell);
            sell_1.setBackgroundResource(R.drawable.xc_sell);
            sell_2.setBackgroundResource(R.drawable.xc_sell);
            sell_3.setBackgroundResource(R.drawable.xc_sell);
            sell_4.setBackgroundResource(R.drawable.xc_sell);
            sell_5.setBackgroundResource(R.drawable.xc_sell);
        }
        // A stock code from the arguments is used as typed: marketPrefix is not set on this path,
        // so the stock-price request uses whatever marketPrefix holds, null at first.
        stockFuzzyQueryView.clearText();
        if (defaultStockCode != null) {
            stockFuzzyQueryView.setStockCode(defaultStockCode);
            stockCode = defaultStockCode;
            priceInput.setText(defaultPrice);
            requestStockQuote();
        }
    }

    @Override
    public void loadData() {
        // Asks the base table for its first page; preprocessResponse and fillRow then handle its
        // rows.
        requestPage(true);
    }

    @Override
    public void onSetupExtra() {
        isSpecialMode = true;
    }

    /**
     * Builds the quantity keyboard on the host activity's rootView, so this fragment must be
     * hosted by PribeRaFragmentActivity. onConfigurationChanged calls it again to rebuild
     * priceSelector against the new layout.
     */
    public final void initTradeBase() {
        View tradeContainerView = ((PribeRaFragmentActivity) this
                .getActivity()).rootView;
        priceSelector = new QuantityKeyboardController(tradeContainerView, this.getActivity(),
                orderNum, tradeContainerView.findViewById(R.id.trade_content_base));
    }

    /**
     * 查询可买数量
     */
    public void requestCanNum() {
        // Without account info there is nothing to send, so no request is made.
        if (currentAccountInfo == null) {
            return;
        }
        // Marks a can-num request, so netException shows its message for a timeout.
        canNumRequestId = canBuy;
        String price = "";
        // Prefers the typed price and falls back to defaultPrice when the field is empty.
        if (CommonHelper.editTextLength(priceInput)> 0) {
            price = priceInput.getText().toString();
        } else {
            price = defaultPrice;
        }
        String name = null;
        // Maps trade kinds 0 to 3 to codes "44" to "47"; any other bizId leaves name null, and
        // null goes under field 1026.
        switch (bizId) {
            case 0:
                name = "44";
                break;
            case 1:
                name = "45";
                break;
            case 2:
                name = "46";
                break;
            case 3:
                name = "47";
                break;
        }

        // Sends function "12124" as a ValidationRequest. PollThread also calls this method, so it
        // runs from the UI and from that thread; the reply is handled in the canBuyNumRequest
        // branch of handleResponse.
        final RequestPacket requestPacket = TradeManager.createRequest("12124");
        requestPacket.fields.put("1026", name);
        requestPacket.fields.put("1021", currentAccountInfo[PRICE_INDEX]);// 市场代码
        requestPacket.fields.put("1019", currentAccountInfo[NUM_INDEX]);// 证券账号
        requestPacket.fields.put("1036", stockCode);// 证券代码
        requestPacket.fields.put("1041", price);// 委托价格
        DataPacket[] packet = new DataPacket[]{new DataPacket(
                requestPacket.toBytes())};
        canBuyNumRequest = new ValidationRequest(packet);
        registRequestListener(canBuyNumRequest);
        sendRequest(canBuyNumRequest, false);
    }

    /**
     * 获取股票的价格
     */
    public void requestStockQuote() {
        // An empty or null code sends nothing; otherwise the reply is matched by stockPriceRequest
        // and its handling ends with requestPrices.
        if (stockCode != null && !stockCode.equals("")) {
            canNumRequestId = quote;
            String prefix = marketPrefix;
            String market = stockCode;
            final RequestPacket requestPacket = TradeManager.createRequest("11102");
            // The prefix goes under field 1003 and the stripped code under 1036.
            prefix = Functions.nonNull(prefix);
            requestPacket.fields.put("1003", prefix);// 市场代码
            requestPacket.fields.put("1036", market);// 证券代码
            DataPacket[] packets = new DataPacket[]{new DataPacket(
                    requestPacket.toBytes())};
            stockPriceRequest = new ValidationRequest(packets);
            registRequestListener(stockPriceRequest);
            sendRequest(stockPriceRequest, false);
        }
    }

    /**
     * 显示三板版本或北金所版本，的错误提示
     */
    public final void showDisableTip() {
        // Shows a non-cancelable dialog whose text depends on isThreeBanMode; confirming it clears
        // the stock code field, which also stops later quote replies from repainting the rows.
        BaseDialog errorDialog = new BaseDialog();
        errorDialog.content = isThreeBanMode ? getResources().getString(
                R.string.bjs_disable_other_trade_type_tip) : getResources().getString(
                R.string.threeban_disable_other_trade_type_tip);
        BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                stockFuzzyQueryView.clearText();
            }
        };
        errorDialog.confirmText = "";
        errorDialog.hasConfirmButton = true;
        errorDialog.dialogListener = dialogListener;
        errorDialog.setCancelable(false);
        errorDialog.showSafely(this.getActivity());
    }


    @Override
    public void onStockSelected(CommitItem stock, boolean isCommit) {
        // stock.name carries the prefixed code: the code without the prefix becomes stockCode, and
        // the first two characters become marketPrefix only when the name is longer than two
        // characters.
        this.stockCode = Functions.stripMarketPrefix(stock.name);
        if (stock.name.length() > 2) {
            this.marketPrefix = stock.name.substring(0, 2);
        }
        requestStockQuote();
        // Every new stock resets the SuitabilityFlow state.
        SuitabilityFlow.getInstance().clearState();
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket packet) {
        packet.fields.put("1019", "");// 证券账号
        packet.fields.put("1036", "");// 证券代码
        packet.fields.put("1206", "");
        packet.fields.put("1277", "");
        return packet;
    }

    @Override
    public void onSuccess(String data) {
        submitOrder(data);
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
    }

    @Override
    public void onInputChanged(CharSequence text) {

    }

    @Override
    public void onQueryNeeded(String code) {
        // The typed code replaces stockCode but marketPrefix keeps its old value; in isBjsMode no
        // stock-price request is sent here.
        this.stockCode = code;
        if (!isBjsMode) {
            requestStockQuote();
        }
        SuitabilityFlow.getInstance().clearState();
    }

    /**
     * 请求五档买卖信息以及涨跌停价格
     */
    public void requestPrices(boolean auto) {
        // Nothing is sent when quotes are disabled or there is no code.
        if (!TradeManager.isQuoteEnabled() || stockCode == null) {
            return;
        }
        // Uses marketPrefix plus the code when a prefix is known, for example "AB" and "123456"
        // give "AB123456"; otherwise Functions.buildStockCode combines the code with marketCode.
        String currentCode = TextUtils.isEmpty(marketPrefix) ? Functions
                .buildStockCode(stockCode, marketCode) : marketPrefix + stockCode;

        PacketWriter[] packets;
        // The first request after a reset carries two packets, 2939 and a 2940 made by
        // CommonHelper from the first; once the 2939 reply is processed, only 2940 is sent.
        if (!isReceiveStockInfo) {
            packets = new PacketWriter[2];
            packets[0] = new PacketWriter(2939);
            packets[1] = CommonHelper.setNameAndCreate(packets[0], currentCode, 2940);
            packets[1].writeString(currentCode);
        } else {
            packets = new PacketWriter[1];
            packets[0] = new PacketWriter(2940);
            packets[0].writeString(currentCode);
        }

        stockQuoteRequest = new ScreenRequest(packets);
        registRequestListener(stockQuoteRequest);
        sendRequest(stockQuoteRequest, auto);
        // Restarts the TimerThread count so the next periodic refresh waits a full interval from
        // this request.
        timerThread.stockQuoteTimer = 0;
    }


    @Override
    public void handleResponse(Requestable request, Response response) {
        // Packet responses are quote packets handled by payload code; ResponsePacket responses are
        // trade replies matched by request identity.
        if (response == null) {
            return;
        }
        if (response instanceof Packet) {
            Packet packet = (Packet) response;
            Packet.Payload payload = packet.payload;
            if (payload != null) {
                // 处理与股票基本资料资料的返回
                switch (payload.code) {
                    case 2939:
                        // A reply that arrives after the code field was cleared is dropped.
                        if (TextUtils.isEmpty(stockFuzzyQueryView.getmEtCode().getText().toString())) {
                            return;
                        }
                        byte[] data = payload.data;
                        if (data != null && data.length > 0) {
                            // Fields are read in fixed order; each discarded read skips a field,
                            // and removing one would shift every later value.
                            PacketReader in = new PacketReader(data);
                            String stockCode = in.readString();
                            stockName = in.readString();
                            in.readSignedByte();
                            priceScale = in.readSignedByte();
                            in.readShort();
                            volumeScale = in.readInt();
                            int ztj = in.readInt(); // 涨停价
                            int dtj = in.readInt(); // 跌停价
                            in.readInt();
                            in.readInt();
                            in.readSignedByte();
                            in.readInt();
                            int fxzt = in.readSignedByte();
                            in.close();
                            if (fxzt == 3 || stockCode.startsWith("")) {
                                if (AppConfig.isAccountHintEnabled() && !TradeManager.hasSpecialAccount() && isThreeBanMode) {
                                    capitalAccountSpinner.setEntry("", "");
                                }
                            }
                            // The stock name is always written; limit prices come from this packet
                            // only in isBjsMode, scaled by priceScale.
                            stockFuzzyQueryView.setStockName(stockName);
                            if (isBjsMode) {
                                poiny = priceScale;
                                stockPrice.setText(formatPrice(ztj, priceScale));
                                dtStockPrice.setText(formatPrice(dtj, priceScale));
                            }
                            isReceiveStockInfo = true;
                            // Outside broker 8661, marketCode, fxzt and the code are checked
                            // against the current mode and may lead to showDisableTip.
                            if (AppConfig.getBrokerId() != 8661) {
                                if (!isThreeBanMode
                                        && (Functions.nonNull(marketCode)
                                        .equals("23") || fxzt == 3 || stockCode
                                        .startsWith(""))) {
                                    showDisableTip();
                                } else if (isThreeBanMode
                                        && !Functions.nonNull(marketCode).equals("23")
                                        && !stockCode.startsWith("")
                                        && stockCode.startsWith("")
                                        && fxzt != 3) {
                                    showDisableTip();
                                }
                            }
                        }
                        return;
                    case 2940:
                        // Layout: a type byte, the latest price, eight skipped ints, three more
                        // skipped through CommonHelper.flushThrice when type is 1, a short, then a
                        // level count followed by that many price and volume pairs.
                        byte[] data1 = payload.data;
                        if (data1 != null && data1.length > 0) {
                            PacketReader iin = new PacketReader(data1);
                            int type = iin.readSignedByte();// type
                            int newPrice = iin.readInt();// 最新价格
                            iin.readInt();
                            iin.readInt();
                            iin.readInt();
                            iin.readInt();
                            iin.readInt();
                            iin.readInt();
                            iin.readInt();
                            iin.readInt();
                            if (type == 1) {
                                CommonHelper.flushThrice(iin);
                            }
                            iin.readShort();
                            int count = iin.readShort();// 买卖档位数量
                            // The arrays hold every level in reply order, formatted with
                            // priceScale and colored against volumeScale.
                            String prices[] = new String[count];
                            String nums[] = new String[count];
                            int[] colors = new int[count];
                            for (int i = 0; i < count; i++) {
                                int price = iin.readInt();
                                int num = iin.readInt();
                                prices[i] = formatPrice(price, priceScale);
                                nums[i] = CommonHelper.concatInt(num, "");
                                colors[i] = priceColor(price, volumeScale);
                            }
                            iin.close();
                            // Formatting runs first, but nothing is drawn once the code is gone or
                            // the input was cleared.
                            if (stockCode == null
                                    || TextUtils.isEmpty(stockFuzzyQueryView.getmEtCode().getText().toString())) {
                                return;
                            }
                            // The first half of the levels are sells, far to near, and the second
                            // half buys, near to far. For count 10, size is 5: i=0 draws sell1
                            // from index 4 and buy1 from index 5, and i=4 draws sell5 from index 0
                            // and buy5 from index 9. An odd count such as 11 leaves index 10
                            // unused, and levels past five are ignored.
                            for (int i = 0, size = count / 2; i < size; i++) {
                                switch (i) {
                                    case 0:
                                        sell1.setText(prices[size - 1 - i]);
                                        sell1Num.setText(nums[size - 1 - i]);
                                        sell1.setTextColor(colors[size - 1 - i]);
                                        buy1.setText(prices[size + i]);
                                        buy1Num.setText(nums[size + i]);
                                        buy1.setTextColor(colors[size + i]);
                                        break;
                                    case 1:
                                        sell2.setText(prices[size - 1 - i]);
                                        sell2Num.setText(nums[size - 1 - i]);
                                        sell2.setTextColor(colors[size - 1 - i]);
                                        buy2.setText(prices[size + i]);
                                        buy2Num.setText(nums[size + i]);
                                        buy2.setTextColor(colors[size + i]);
                                        break;
                                    case 2:
                                        sell3.setText(prices[size - 1 - i]);
                                        sell3Num.setText(nums[size - 1 - i]);
                                        sell3.setTextColor(colors[size - 1 - i]);
                                        buy3.setText(prices[size + i]);
                                        buy3Num.setText(nums[size + i]);
                                        buy3.setTextColor(colors[size + i]);
                                        break;
                                    case 3:
                                        sell4.setText(prices[size - 1 - i]);
                                        sell4Num.setText(nums[size - 1 - i]);
                                        sell4.setTextColor(colors[size - 1 - i]);
                                        buy4.setText(prices[size + i]);
                                        buy4Num.setText(nums[size + i]);
                                        buy4.setTextColor(colors[size + i]);
                                        break;
                                    case 4:
                                        sell5.setText(prices[size - 1 - i]);
                                        sell5Num.setText(nums[size - 1 - i]);
                                        sell5.setTextColor(colors[size - 1 - i]);
                                        buy5.setText(prices[size + i]);
                                        buy5Num.setText(nums[size + i]);
                                        buy5.setTextColor(colors[size + i]);
                                        break;
                                }
                            }
                            // 最新价刷新
                            latestPrice = formatPrice(newPrice, priceScale);
                            avgPriceText.setText(latestPrice);
                            avgPriceText.setTextColor(priceColor(newPrice, volumeScale));
                            // In isBjsMode, defaultPrice follows the latest price, and an empty
                            // priceInput is filled once from the shown bid1/ask1, the latest price
                            // and volumeScale formatted as a price.
                            if (isBjsMode) {
                                defaultPrice = latestPrice;
                                // 填充默认委托价格
                                if (!flag && 0 == stockPriceTimer
                                        && 0 == CommonHelper.editTextLength(priceInput)) {
                                    String bid1 = buy1.getText().toString();// 买一
                                    String ask1 = sell1.getText().toString();// 卖一
                                    bid1 = TradeManager.formatScaled(bid1, priceScale);
                                    ask1 = TradeManager.formatScaled(ask1, priceScale);
                                    String s = TradeManager.defaultPriceFromQuote(buttonText, bid1, ask1,
                                            latestPrice,
                                            formatPrice(volumeScale, priceScale));
                                    // Counts the digits after the point: "12.345" gives point 2
                                    // and temp 6-2-1 = 3, so three appends. A price with no point,
                                    // or one starting with ".", leaves decimalValue empty.
                                    int point = s.indexOf(".");
                                    if (point > 0) {
                                        int temp = s.length() - point - 1;
                                        if (temp > 0) {
                                            decimalValue = "";
                                            for (int i = 0; i < temp; i++) {
                                                decimalValue = CommonHelper.appendTwoTexts(new StringBuilder(), decimalValue, "");
                                            }
                                        } else {
                                            decimalValue = "";
                                        }
                                    } else {
                                        decimalValue = "";
                                    }
                                    priceInput.setText(s);
                                    stockPriceTimer++;
                                    // After the fill the method returns.
                                    return;
                                }
                            }
                        }
                        return;
                }
            }
        }
        if (response instanceof ResponsePacket) {
            // The base class handles the reply first, and DataPacket.checkConnected must pass
            // before any branch runs.
            super.handleResponse(request, response);
            ResponsePacket responsePacket = (ResponsePacket) response;
            DataPacket packet = responsePacket.message;
            boolean isConnected = DataPacket.checkConnected(packet, getActivity());
            if (isConnected) {
                if (request == stockPriceRequest) {
                    final byte[] content = packet.payload;
                    RequestPacket requestPacket = RequestPacket
                            .parseFields(content);
                    String cacheKey = DataBuffer.extractKey(content);
                    // A failed reply, no rows, or an empty field 1036 ends the handling before any
                    // account or price is touched.
                    if (!requestPacket.isSuccess()) {
                        return;
                    }
                    if (requestPacket.rowCount() == 0) {
                        return;
                    }
                    if (requestPacket.getValue(0, "1036").equals("")) {
                        return;
                    }
                    // In the three-board version, outside broker 8661, an unsupported market shows
                    // showDisableTip and returns before marketCode changes.
                    String market = Functions.nonNull(requestPacket.getValue(0, "1021")).trim();
                    if (AppConfig.getBrokerId() != 8661) {
                        if (AppConfig.isThreeBoardVersion()) {
                            if (!Functions.isMarketSupported(market)) {
                                showDisableTip();
                                return;
                            }
                        }
                    }
                    marketCode = market;

                    // 默认选中股东代码
                    int count = TradeManager.accounts.length;
                    boolean selected = false;
                    for (int i = 0; i < count; i++) {
                        if (TradeManager.accounts[i][0].equals(market)) {
                            String value = TradeManager.accounts[i][2];
                            if (value != null && value.equals("1")) {
                                ArrayList<String> datas = capitalAccountSpinner.getDataList();
                                capitalAccountSpinner.setItems(datas, i, true);
                                selected = true;
                                break;
                            } else {
                                ArrayList<String> datas = capitalAccountSpinner.getDataList();
                                capitalAccountSpinner.setItems(datas, i, true);
                            }
                        }
                    }
                    if (!selected) {
                        // 选中股东代码第1个
                        for (int i = 0; i < count; i++) {
                            if (TradeManager.accounts[i][0].equals(market)) {
                                ArrayList<String> datas = capitalAccountSpinner.getDataList();
                                capitalAccountSpinner.setItems(datas, i, true);
                                break;
                            }
                        }
                    }
                    // 默认选中传入的股东账号
                    if (saccount != null && !saccount.equals("")) {
                        for (int i = 0; i < TradeManager.accounts.length; i++) {
                            if (saccount.equals(TradeManager.accounts[i][1])) {
                                if (TradeManager.accounts[i][0].equals(market)) {
                                    ArrayList<String> datas = capitalAccountSpinner.getDataList();
                                    capitalAccountSpinner.setItems(datas, i, true);
                                    break;
                                }
                            }
                        }
                    }
                    stockFuzzyQueryView.setStockName(requestPacket.getValue(0, "1037"));
                    // The scale comes from field 3801 through the cache key of this payload; when
                    // it is missing or not a number, scale stays -1 and poiny takes that value.
                    if (!isBjsMode) {
                        String exponent = requestPacket.lookupValue(cacheKey, "3801");
                        int scale = -1;
                        try {
                            scale = Integer.parseInt(exponent);
                        } catch (Exception ex) {
                        }
                        this.poiny = scale;

                        // The prices of fields 1181 and 1178 are scaled and normalized; the first
                        // becomes defaultPrice and both feed defaultPriceFromInfo.
                        String bid1 = TradeManager.formatScaled(requestPacket.getValue(0, "1181"), scale);
                        String ask1 = TradeManager.formatScaled(requestPacket.getValue(0, "1178"), scale);
                        String expect = TradeManager.normalizePrice(bid1);
                        String max = TradeManager.normalizePrice(ask1);

                        PriceFormat.compareStrings(expect, max);
                        defaultPrice = expect;
                        // 涨停价
                        String ztj = TradeManager.formatWithExponent(
                                requestPacket.getValue(0, "1172"), exponent);
                        // 跌停价
                        String dtj = TradeManager.formatWithExponent(
                                requestPacket.getValue(0, "1173"), exponent);

                        stockPrice.setText(ztj);
                        dtStockPrice.setText(dtj);
                        bid1 = TradeManager.formatScaled(requestPacket.getValue(0, "1172"), scale);
                        ask1 = TradeManager.formatScaled(requestPacket.getValue(0, "1173"), scale);
                        // Fills an empty priceInput once, from the prices of fields 1156 and 1167
                        // together with expect and max, and counts decimals the same way as the
                        // quote path.
                        if (!flag && 0 == stockPriceTimer
                                && 0 == CommonHelper.editTextLength(priceInput)) {
                            bid1 = TradeManager.formatScaled(requestPacket.getValue(0, "1156"), scale);
                            ask1 = TradeManager.formatScaled(requestPacket.getValue(0, "1167"), scale);
                            String s = TradeManager.defaultPriceFromInfo(buttonText, bid1, ask1, expect, max);
                            int point = s.indexOf(".");
                            if (point > 0) {
                                int temp = s.length() - point - 1;
                                if (temp > 0) {
                                    decimalValue = "";
                                    for (int i = 0; i < temp; i++) {
                                        decimalValue = CommonHelper.appendTwoTexts(new StringBuilder(), decimalValue, "");
                                    }
                                } else {
                                    decimalValue = "";
                                }
                            } else {
                                decimalValue = "";
                            }
                            // 填充默认值
                            priceInput.setText(s);
                            stockPriceTimer++;
                        }
                    }
                    // Every stock-price reply that gets this far starts the quote packets, in both
                    // modes.
                    requestPrices(false);
                } else if (request == canBuyNumRequest) {
                    RequestPacket requestPacket = RequestPacket.parseFields(packet.payload);
                    // Failure and empty replies both show the prefix with an empty value and clear
                    // canNumValue.
                    if (!requestPacket.isSuccess()) {
                        CommonHelper.setTextFromBuilderTwoTexts(new StringBuilder(), canNumPrefix, "", stockPriceText);
                        canNumValue = "";
                        return;
                    }
                    if (requestPacket.rowCount() == 0) {
                        CommonHelper.setTextFromBuilderTwoTexts(new StringBuilder(), canNumPrefix, "", stockPriceText);
                        canNumValue = "";
                    } else {
                        // 可用股票数
                        String stockVal = Functions.nonNull(requestPacket.getValue(0, "1462"));
                        if (!TextUtils.isEmpty(stockVal)) {
                            // The quantity of field 1462 bounds the keyboard: kinds 0 and 2 allow
                            // non-exact quantities, other kinds exact ones.
                            priceSelector.quantity = Integer.valueOf(stockVal);
                            int type = bizId;
                            if (type == 0 || type == 2) {
                                priceSelector.setExactQuantity(false);
                            } else {
                                priceSelector.setExactQuantity(true);
                            }
                        }
                        stockPriceText.setText(canNumPrefix + stockVal + "");
                        canNumValue = stockVal;
                    }
                } else if (request == orderRequest) {
                    // 处理委托的返回
                    RequestPacket bean = RequestPacket.parseFields(packet.payload);
                    stockFuzzyQueryView.clearText();
                    this.reload();
                    if (bean.isSuccess()) {
                        showMessage("委托请求提交成功。合同号为："
                                + bean.getValue(0, "1042"));
                    } else {
                        showMessage(bean.getErrorMessage());
                    }
                }
            }
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        // 请求超时
        if (canNumRequestId == quote || canNumRequestId == canBuy) {
            getActivity().runOnUiThread(new ShowMessageRunnable(this, ""));
        } else if (canNumRequestId == 11116) {
            getActivity().runOnUiThread(new ShowMessageRunnable(this, "请求超时，请查询当日委托，确认是否成功提交 "));
        }
        canNumRequestId = -1;
    }

    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) { // 处理屏幕旋转
        // initTradeBase replaces priceSelector with a controller built on the current root view,
        // and the keyboard is shown again when the controller reports it as showing.
        super.onConfigurationChanged(configuration);
        initTradeBase();
        if (priceSelector.isKeyboardShowing()) {
            priceSelector.showKeyboard();
        }
    }

    /**
     * 定时计数线程，每 500 毫秒执行一次
     */
    public class TimerThread extends Thread {
        /**
         * timerCount counts ticks since PollThread last reset it; stockQuoteTimer counts ticks
         * since the last quote request; the two boolean flags are read and cleared by PollThread.
         */
        public int timerCount = 0;
        public boolean threadIsRunning = false;
        public boolean stockQuoteUpdated = false;
        public int stockQuoteTimer = 0;
        public boolean stockQuoteTimerFlag = false;


        @Override
        public void run() {
            // The loop ends only when onDestroy sets isDestroy, at most one sleep later.
            while (!isDestroy) {
                if (threadIsRunning && timerCount == 4
                        && !lastcode.equals(eptCode)) {
                    stockQuoteUpdated = true;
                    eptCode = lastcode;
                }
                // The refresh flag rises when the counter equals the threshold: 10 ticks, about 5
                // s, for kinds 0 and 1, and 24 ticks, about 12 s, for 2 and 3. The counter keeps
                // growing until it is reset, and the flag stays raised until PollThread clears it;
                // other bizId values never raise it.
                switch (bizId) {
                    case 0:
                    case 1:
                        if(stockQuoteTimer == 10){
                            stockQuoteTimerFlag = true;
                        }
                        break;
                    case 2:
                    case 3:
                        if (stockQuoteTimer == 24) {
                            stockQuoteTimerFlag = true;
                        }
                        break;
                }
                try {
                    // An interrupt is only logged, and the loop carries on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                timerCount++;
                stockQuoteTimer++;
            }
        }
    }

    /**
     * 轮询查询线程
     */
    public class PollThread extends Thread {
        /**
         * Each 100 ms pass acts on the fragment's timeFlag and on TimerThread's flags, clearing
         * each one after acting on it.
         */
        public boolean threadIsRunning = true;

        @Override
        public void run() {
            while (threadIsRunning) {
                // 查询可买数量
                if (timerThread != null && timeFlag) {
                    requestCanNum();
                    timeFlag = false;
                }
                // 代码变化时重新查询可买数量
                if (timerThread != null && timerThread.stockQuoteUpdated) {
                    requestCanNum();
                    timerThread.timerCount = 0;
                    timerThread.threadIsRunning = false;
                    timerThread.stockQuoteUpdated = false;
                }
                //查询行情
                if (null != timerThread && timerThread.stockQuoteTimerFlag) {
                    // Refreshes quotes only when the code text is exactly six characters;
                    // otherwise the flag stays raised and is tried again on every pass.
                    String currentcode = stockFuzzyQueryView.getmEtCode().getText().toString();
                    if(currentcode.length() == 6) {
                        requestPrices(false);
                        timerThread.stockQuoteTimer = 0;
                        timerThread.stockQuoteTimerFlag = false;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            // This thread was created without a Runnable, so Thread.run does nothing here.
            super.run();
        }
    }

    @Override
    public void onDestroy() {
        // isDestroy ends TimerThread, and clearing threadIsRunning ends PollThread after its
        // current sleep. The null checks in PollThread make its remaining passes skip the timer
        // work once timerThread is nulled.
        super.onDestroy();
        isDestroy = true;
        timerThread = null;
        pollThread.threadIsRunning = false;
        pollThread = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Continues the suitability flow only when the feature is on, this fragment is its
        // callback and the flow is in its navigating state.
        if (AppConfig.isSuitabilityEnabled()
                && SuitabilityFlow.getInstance().callback == this
                && SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before initViews has run, hence the null check before hiding the
        // query popup.
        if (!getUserVisibleHint()) {
            if (null != stockFuzzyQueryView) {
                stockFuzzyQueryView.dismissPopup();
            }
        }
    }

    @Override
    public void onDismissed() {
        // Returns the screen to its empty state: quantity, code, prefix, inputs, the can-num text,
        // limit prices, the ten price and ten volume cells as "--" in black, and the latest price
        // as "--" in gray.
        if (priceSelector != null) {
            priceSelector.quantity = 0;
        }
        stockCode = "";
        marketPrefix = null;
        priceInput.setText("");
        orderNum.setText("");

        CommonHelper.setTextFromBuilderTwoTexts(new StringBuilder(), canNumPrefix, "", stockPriceText);
        canNumValue = "";
        dtStockPrice.setText(EMPTY_VALUE);
        stockPrice.setText(EMPTY_VALUE);

        buy1.setText(EMPTY_VALUE);
        buy1.setTextColor(Color.BLACK);
        sell1.setText(EMPTY_VALUE);
        sell1.setTextColor(Color.BLACK);

        buy2.setText(EMPTY_VALUE);
        buy2.setTextColor(Color.BLACK);
        sell2.setText(EMPTY_VALUE);
        sell2.setTextColor(Color.BLACK);

        buy3.setText(EMPTY_VALUE);
        buy3.setTextColor(Color.BLACK);
        sell3.setText(EMPTY_VALUE);
        sell3.setTextColor(Color.BLACK);

        buy4.setText(EMPTY_VALUE);
        buy4.setTextColor(Color.BLACK);
        sell4.setText(EMPTY_VALUE);
        sell4.setTextColor(Color.BLACK);

        buy5.setText(EMPTY_VALUE);
        buy5.setTextColor(Color.BLACK);
        sell5.setText(EMPTY_VALUE);
        sell5.setTextColor(Color.BLACK);

        buy1Num.setText(EMPTY_VALUE);
        buy1Num.setTextColor(Color.BLACK);
        buy2Num.setText(EMPTY_VALUE);
        buy2Num.setTextColor(Color.BLACK);
        buy3Num.setText(EMPTY_VALUE);
        buy3Num.setTextColor(Color.BLACK);
        buy4Num.setText(EMPTY_VALUE);
        buy4Num.setTextColor(Color.BLACK);
        buy5Num.setText(EMPTY_VALUE);
        buy5Num.setTextColor(Color.BLACK);

        sell1Num.setText(EMPTY_VALUE);
        sell1Num.setTextColor(Color.BLACK);
        sell2Num.setText(EMPTY_VALUE);
        sell2Num.setTextColor(Color.BLACK);
        sell3Num.setText(EMPTY_VALUE);
        sell3Num.setTextColor(Color.BLACK);
        sell4Num.setText(EMPTY_VALUE);
        sell4Num.setTextColor(Color.BLACK);
        sell5Num.setText(EMPTY_VALUE);
        sell5Num.setTextColor(Color.BLACK);

        // Clearing this makes the next requestPrices fetch the 2939 packet again, which reloads
        // the name and scales that are zeroed here.
        isReceiveStockInfo = false;
        latestPrice = null;
        priceScale = 0;
        volumeScale = 0;
        avgPriceText.setText(EMPTY_VALUE);
        avgPriceText.setTextColor(Color.GRAY);
        if (isThreeBanMode) {
            if (AppConfig.isAccountHintEnabled() && !TradeManager.hasSpecialAccount()) {
                capitalAccountSpinner.setEntry("", "");
            }
        }
        SuitabilityFlow.getInstance().clearState();
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 table_layout, int row, String[] schema, String[] data) {
        // Loads the row's stock code into the query view and selects an account for its market.
        // There is no second loop here: when no matching row has "1" in column 2, the last
        // matching row stays selected.
        stockFuzzyQueryView.clearText();
        final Hashtable<String, String> item = (Hashtable<String, String>) getRowData(row);
        String stockCode = item.get("1036");
        if (!TextUtils.isEmpty(stockCode)) {
            stockFuzzyQueryView.setStockCode(stockCode);
        }
        String market = item.get("1021");
        int count = TradeManager.accounts.length;
        for (int i = 0; i < count; i++) {
            if (TradeManager.accounts[i][0].equals(market)) {
                String value = TradeManager.accounts[i][2];
                if (value != null && value.equals("1")) {
                    ArrayList<String> data1 = capitalAccountSpinner.getDataList();
                    capitalAccountSpinner.setItems(data1, i, true);
                    break;
                } else {
                    ArrayList<String> data1 = capitalAccountSpinner.getDataList();
                    capitalAccountSpinner.setItems(data1, i, true);
                }
            }
        }
    }

    @Override
    public RequestPacket preprocessResponse(RequestPacket response) {
        if (response == null) {
            return null;
        }
        Hashtable<String, String>[] rows = response.rows;
        if (rows == null) {
            return response;
        }
        List<Hashtable<String, String>> row_val = Arrays.asList(rows);
        ArrayList<Hashtable<String, String>> datas = new ArrayList<Hashtable<String, String>>();
        datas.addAll(row_val);
        if (datas.size() > 0) {
            // Removal runs from the end so that deleting an entry never shifts an index still to
            // be visited.
            for (int i = datas.size() - 1; i >= 0; i--) {
                String marketType = datas.get(i).get("1021");
                // 只保留市场类型为 9 或 10 的数据
                if (!marketType.equals("9") && !marketType.equals("10")) {
                    datas.remove(i);
                }
            }
        }
        if (datas.size() > 0) {
            Hashtable<String, String>[] resultRows = new Hashtable[datas.size()];
            // Copies the kept rows into a new array in their original order.
            for (int i = datas.size() - 1; i >= 0; i--) {
                resultRows[i] = datas.get(i);
            }
            response.rows = resultRows;
        } else {
            response.rows = null;
        }
        return response;
    }

    @Override
    public void onError(String error) {
        // A null error only clears the code; otherwise the message is shown first.
        if (error != null) {
            showMessage(error);
        }
        stockFuzzyQueryView.clearText();
    }

    /** 比较两个价格，返回对应的文字颜色 */
    public final int priceColor(int price, int base) {
        // For example, priceColor(1050, 1000) gives red, equal values gray, and a lower price the
        // green color resource.
        if (price > base) {
            return Color.RED;
        } else if (price == base) {
            return Color.GRAY;
        } else {
            return getResources().getColor(R.color.dzh_green);
        }
    }

    /** 提交委托 */
    public void submitOrder(String data) {
        // Uses the same account guard as requestCanNum and records the order id for netException.
        if (currentAccountInfo == null) {
            return;
        }
        canNumRequestId = order;

        String code = CommonHelper.stockInputText(stockFuzzyQueryView);
        String price = priceInput.getText().toString();
        String number = orderNum.getText().toString();

        String ywlx = null; // 交易类型
        // Maps trade kinds 0 to 3 to "81" to "84"; any other bizId leaves the type null.
        switch (bizId) {
            case 0:
                ywlx = "81";
                break;
            case 1:
                ywlx = "82";
                break;
            case 2:
                ywlx = "83";
                break;
            case 3:
                ywlx = "84";
                break;
        }
        final RequestPacket requestPacket = TradeManager.createRequest("12526");
        requestPacket.fields.put("1026", ywlx);// 交易类型
        requestPacket.fields.put("1021", currentAccountInfo[PRICE_INDEX]);// 市场代码
        requestPacket.fields.put("1019", currentAccountInfo[NUM_INDEX]);// 证券账号
        requestPacket.fields.put("1036", code);// 证券代码
        requestPacket.fields.put("1041", price);// 委托价格
        requestPacket.fields.put("1040", number);// 委托数量
        requestPacket.fields.put("1059", "");
        requestPacket.fields.put("1347", "");
        requestPacket.fields.put("2324", "");
        requestPacket.fields.put("2325", "");
        requestPacket.fields.put("1024", "");
        // Field 6225 is present only when the suitability flow supplied data.
        if (data != null) {
            requestPacket.fields.put("6225", data);
        }
        DataPacket[] packet = new DataPacket[]{new DataPacket(
                requestPacket.toBytes())};
        orderRequest = new ValidationRequest(packet);
        registRequestListener(orderRequest);
        sendRequest(orderRequest, true);
        // The code field is cleared as soon as the order is sent, before its reply arrives.
        stockFuzzyQueryView.clearText();
    }

    public String formatPrice(int value, int exp) {
        // Zero becomes "--", and the sign is dropped, so -1234 with exp 0 returns "1234". For a
        // nonzero exp, tmp is extended through CommonHelper.concatTexts until it is longer than
        // exp, and then split into its whole and decimal parts.
        if (value == 0) {
            return EMPTY_VALUE;
        }
        String tmp = String.valueOf(Math.abs(value));
        while (tmp.length() <= exp) {
            tmp = CommonHelper.concatTexts("", tmp);
        }
        if (exp == 0) {
            return tmp;
        }
        return CommonHelper.appendSubstringsJoined(tmp, exp, 0, new StringBuilder(), "", exp);
    }

    @Override
    public int getCellColor(RequestPacket packet, int row, int col) {
        // Field 1064 picks the cell color: above zero red, below zero the blue resource, and zero
        // or missing black.
        String value = packet.getValue(row, "1064");
        if (value != null && Double.parseDouble(value) > 0) {
            return Color.RED;
        } else if (value != null && Double.parseDouble(value) < 0) {
            return getResources().getColor(R.color.bule_color);
        } else {
            return Color.BLACK;
        }
    }
}
