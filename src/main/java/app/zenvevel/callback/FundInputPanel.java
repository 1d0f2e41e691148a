/*
 * Builds and drives an order-entry screen for opening or closing positions: posType picks opening
 * or closing, and tradeType picks the colour scheme and the direction code sent to the server.
 * initViews binds the widgets, wires the click, text and selection listeners, and starts a
 * background tick thread. Unless the panel is opening with tradeType 0 or 1, it also requests the
 * base table page. queryQuote and queryCanNum build request packets from the first row of
 * TradeManager.accountTable and keep each sent request in a field, so handleResponse can tell
 * replies apart by identity and fill in the five-level book, the automatic price and the available
 * quantity. A quote reply fills the price only once per code, guarded by autoFillCount, which a
 * code from the search screen or a table row resets to zero. Order replies clear the form, and
 * onDestroy stops the tick thread through the shared volatile flag.
 */
package app.zenvevel.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * 股票期权委托录入界面（开仓/平仓）。
 */
public class FundInputPanel extends TradeBaseTableFragment {

    /** 委托方向代码，由开平仓类型与交易类型决定 */
    public String entrustDirection;
    /** 交易类型，来自参数 type */
    public int tradeType;
    // ------ 业务状态 ------
    public int posType;

    // ------ 输入控件 ------
    public EditText codeEdit;
    /**
     * Filled from the name in the quote reply; the code field beside it is capped at eight
     * characters in initViews, the exact length queryCanNum requires.
     */
    public EditText nameEdit;
    public EditText priceEdit;
    public EditText quantityEdit;
    /**
     * Labelled for opening when posType is 0 and for closing otherwise; its click is handled by
     * OperateClickListener.
     */
    public Button operateButton;

    // ------ 数量/价格步进按钮 ------
    public ImageView numPlusButton;
    /**
     * The background icons of all four step buttons follow tradeType: red drawables when it is 0,
     * blue ones for any other value.
     */
    public ImageView numAddButton;
    public ImageView pricePlusButton;
    public ImageView priceAddButton;
    public ImageView stockSearchImage;

    // ------ 可用额度 ------
    public TextView canNumLabel;
    /**
     * Shows the quantity from the available-quantity reply, "0" when that reply has no rows, an
     * empty string after resetAll and "--" after clearQuote.
     */
    public TextView canNumValueText;
    /** A tap on the quantity available puts it into the quantity (ClearInputClickListener). */
    public TextView sourceText;
    /**
     * Both are assigned in initViews, to canNumValueText and quantityEdit, before the tap listener
     * that receives this panel is attached.
     */
    public EditText targetEdit;

    // ------ 下拉选择器 ------
    public DropDownEditTextView entrustModeSpinner;

    // ------ 布局容器 ------
    public LinearLayout buyLayout;
    /**
     * Frame around the five-level book; buyLayout is resized in initViews to four sevenths of the
     * screen width.
     */
    public LinearLayout fiveLevelLayout;

    // ------ 委托方式下拉项（显示文本） ------
    public String[] entrustModeNames = {
            "限价委托", "限价即时全部成交否则撤单", "市价剩余转限价", "市价即时成交剩余撤单",
            "市价即时全部成交否则撤单"
    };
    // ------ 委托方式对应后台代码 ------
    public String[] entrustModeCodes = {"0", "1", "3", "1", "2"};
    // ------ 价格类型对应后台代码 ------
    public String[] priceTypeCodes = {"4", "5", "3", "1", "2"};

    // ------ 盘口行 ------
    public LinearLayout buyRow1, buyRow2, buyRow3, buyRow4, buyRow5;
    /**
     * Each of the ten book rows gets its own click listener in initViews; all rows use the buy
     * drawable when tradeType is 0 and the sell drawable otherwise.
     */
    public LinearLayout sellRow1, sellRow2, sellRow3, sellRow4, sellRow5;
    // ------ 盘口报价文本 ------
    public TextView buy01PriceText, buy02PriceText, buy03PriceText, buy04PriceText, buy05PriceText;
    /**
     * All twenty book texts read "--" until a quote reply arrives and return to "--" in resetAll
     * and clearQuote.
     */
    public TextView sell01PriceText, sell02PriceText, sell03PriceText, sell04PriceText, sell05PriceText;
    /**
     * Quantity texts are set as plain strings from the quote reply; only the price texts are
     * coloured against the previous close.
     */
    public TextView buy01NumText, buy02NumText, buy03NumText, buy04NumText, buy05NumText;
    public TextView sell01NumText, sell02NumText, sell03NumText, sell04NumText, sell05NumText;

    // ------ 状态字段 ------
    public String stockCode = "";
    public boolean priceFilled = false;
    /** 委托方式索引 */
    public int priceMode = 0;
    public double lastPrice = 0;
    /**
     * Decimal places counted on the raw latest price of the last quote reply, before
     * TradeManager.normalizePrice rewrites it; starts at 2.
     */
    public int priceScale = 2;

    // ------ 计时线程 ------
    public PriceRefreshThread priceRefreshThread;
    /**
     * Volatile so the write made in onDestroy is seen by the tick thread's loop check; the loop
     * exits once its current sleep of about 500 ms ends.
     */
    public volatile boolean threadStopped = false;
    /**
     * Counts automatic price fills since the last code change: the quote handler fills only while
     * this is 0 and then increments it, and onActivityResult and fillRow set it back to 0.
     */
    public int autoFillCount = 0;

    /**
     * Each request field holds the most recently sent request of its kind; handleResponse compares
     * by reference, so a reply to a request that has since been replaced matches no branch and is
     * ignored.
     */
    public ValidationRequest quoteQueryRequest;
    public ValidationRequest canNumRequest;
    public ValidationRequest entrustRequest;
    public ValidationRequest entrustRetryRequest;

    /**
     * Set back to null by resetAll.
     */
    public String selectedOrderCode;
    public String pendingCode;

    /**
     * Gives the same result as panel.isMarketPrice() for code that holds only a panel reference.
     */
    public static boolean checkMarketPrice(FundInputPanel panel) {
        return panel.isMarketPrice();
    }

    /** 是否为市价类委托方式 */
    public final boolean isMarketPrice() {
        // priceMode is the drop-down position and indexes entrustModeNames and priceTypeCodes in
        // step. Modes 0 and 1 carry a price; modes 2 to 4 do not. For example priceMode 3 gives
        // true, so queryCanNum sends an empty price and no price is auto-filled.
        return priceMode != 0 && 1 != priceMode;
    }

    // ------ 计时线程 ------
    /** 每 500 毫秒累加计数，直到 threadStopped 为 true */
    public class PriceRefreshThread extends Thread {
        /**
         * elapsedTicks and cycleCount each grow by one per loop pass, so after n passes both equal
         * n.
         */
        public int elapsedTicks = 0;
        public boolean started = false;
        public int cycleCount = 0;

        @Override
        public void run() {
            // The flag is checked once per pass, so a stop takes effect only after the sleep in
            // progress finishes.
            while (!threadStopped) {
                if (started) {
                    int ticks = elapsedTicks;
                }
                int cycles = cycleCount;
                try {
                    // An interrupt is only logged; the loop keeps running until threadStopped
                    // becomes true.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                elapsedTicks++;
                cycleCount++;
            }
        }
    }

    @Override
    public void initViews() {
        // Without arguments posType and tradeType stay 0, which gives the red opening layout with
        // direction code "1".
        Bundle args = getArguments();
        if (args != null) {
            this.posType = args.getInt("postype", 0);
            this.tradeType = args.getInt("type", 0);
        }

        // The layout is inflated without a parent and passed to setContentView; the table frame
        // found in rootView gets 20-pixel left and top margins by editing its existing layout
        // params in place.
        RelativeLayout contentView = (RelativeLayout) layoutInflater
                .inflate(R.layout.zenvevel_entrustfragment, null);
        RelativeLayout tableFrame = (RelativeLayout) rootView.findViewById(R.id.trade_base_table);
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) tableFrame.getLayoutParams();
        frameParams.leftMargin = 20;
        frameParams.topMargin = 20;
        setContentView(contentView);

        // ---- 绑定控件引用 ----
        stockSearchImage = (ImageView) contentView.findViewById(R.id.img_stock_search);
        canNumLabel = (TextView) contentView.findViewById(R.id.can_num_text);
        nameEdit = (EditText) contentView.findViewById(R.id.stock_name_et);
        operateButton = (Button) contentView.findViewById(R.id.operate_btn);
        codeEdit = (EditText) contentView.findViewById(R.id.stock_code_et);
        priceEdit = (EditText) contentView.findViewById(R.id.stock_price_et);
        quantityEdit = (EditText) contentView.findViewById(R.id.stock_operate_et);
        canNumValueText = (TextView) contentView.findViewById(R.id.can_num_value_text);
        // The tap listener on canNumValueText is built with this panel, so sourceText and
        // targetEdit are assigned first.
        sourceText = canNumValueText;
        targetEdit = quantityEdit;
        canNumValueText.setOnClickListener(new app.fund.autoinvest.ui.ClearInputClickListener(this));

        buy01PriceText = (TextView) contentView.findViewById(R.id.buy01_price_text);
        sell01PriceText = (TextView) contentView.findViewById(R.id.sell01_price_text);
        buy02PriceText = (TextView) contentView.findViewById(R.id.buy02_price_text);
        sell02PriceText = (TextView) contentView.findViewById(R.id.sell02_price_text);
        buy03PriceText = (TextView) contentView.findViewById(R.id.buy03_price_text);
        sell03PriceText = (TextView) contentView.findViewById(R.id.sell03_price_text);
        buy04PriceText = (TextView) contentView.findViewById(R.id.buy04_price_text);
        sell04PriceText = (TextView) contentView.findViewById(R.id.sell04_price_text);
        buy05PriceText = (TextView) contentView.findViewById(R.id.buy05_price_text);
        sell05PriceText = (TextView) contentView.findViewById(R.id.sell05_price_text);

        buy01NumText = (TextView) contentView.findViewById(R.id.buy01_num_text);
        buy02NumText = (TextView) contentView.findViewById(R.id.buy02_num_text);
        buy03NumText = (TextView) contentView.findViewById(R.id.buy03_num_text);
        buy04NumText = (TextView) contentView.findViewById(R.id.buy04_num_text);
        buy05NumText = (TextView) contentView.findViewById(R.id.buy05_num_text);
        sell01NumText = (TextView) contentView.findViewById(R.id.sell01_num_text);
        sell02NumText = (TextView) contentView.findViewById(R.id.sell02_num_text);
        sell03NumText = (TextView) contentView.findViewById(R.id.sell03_num_text);
        sell04NumText = (TextView) contentView.findViewById(R.id.sell04_num_text);
        sell05NumText = (TextView) contentView.findViewById(R.id.sell05_num_text);

        numPlusButton = (ImageView) contentView.findViewById(R.id.num_plus_btn);
        numAddButton = (ImageView) contentView.findViewById(R.id.num_add_btn);
        pricePlusButton = (ImageView) contentView.findViewById(R.id.price_plus_btn);
        priceAddButton = (ImageView) contentView.findViewById(R.id.price_add_btn);
        buyLayout = (LinearLayout) contentView.findViewById(R.id.tradebuy_layout01);
        fiveLevelLayout = (LinearLayout) contentView.findViewById(R.id.five_buyorsell);
        // The mode drop-down is looked up in rootView, not in the inflated content view like the
        // other widgets.
        entrustModeSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_wtsf);

        buyRow1 = (LinearLayout) contentView.findViewById(R.id.buy_1);
        buyRow2 = (LinearLayout) contentView.findViewById(R.id.buy_2);
        buyRow3 = (LinearLayout) contentView.findViewById(R.id.buy_3);
        buyRow4 = (LinearLayout) contentView.findViewById(R.id.buy_4);
        buyRow5 = (LinearLayout) contentView.findViewById(R.id.buy_5);
        sellRow1 = (LinearLayout) contentView.findViewById(R.id.sall_1);
        sellRow2 = (LinearLayout) contentView.findViewById(R.id.sall_2);
        sellRow3 = (LinearLayout) contentView.findViewById(R.id.sall_3);
        sellRow4 = (LinearLayout) contentView.findViewById(R.id.sall_4);
        sellRow5 = (LinearLayout) contentView.findViewById(R.id.sall_5);

        buyRow1.setOnClickListener(new UnitPickerClickListener(this));
        buyRow2.setOnClickListener(new TermPickerClickListener(this));
        buyRow3.setOnClickListener(new ModePickerClickListener(this));
        buyRow4.setOnClickListener(new TypePickerClickListener(this));
        buyRow5.setOnClickListener(new Buy05PriceClickListener(this));
        sellRow1.setOnClickListener(new Sell01PriceClickListener(this));
        sellRow2.setOnClickListener(new Sell02PriceClickListener(this));
        sellRow3.setOnClickListener(new Sell03PriceClickListener(this));
        sellRow4.setOnClickListener(new Sell04PriceClickListener(this));
        sellRow5.setOnClickListener(new SellRow5ClickListener(this));

        // ---- 启动计时线程 ----
        priceRefreshThread = new PriceRefreshThread();
        // A freshly created thread has started set to false, so the tick thread starts on every
        // initViews call; only onDestroy stops it.
        if (!priceRefreshThread.started) {
            priceRefreshThread.start();
        }

        stockSearchImage.setOnClickListener(new StockSearchClickListener(this));
        operateButton.setOnClickListener(new OperateClickListener(this));
        numPlusButton.setOnClickListener(new NumPlusClickListener(this));
        numAddButton.setOnClickListener(new NumAddClickListener(this));
        pricePlusButton.setOnClickListener(new PricePlusClickListener(this));
        priceAddButton.setOnClickListener(new PriceAddClickListener(this));
        priceEdit.setOnEditorActionListener(new PriceEditorActionListener(this));
        // Input is cut at eight characters, the length queryCanNum checks before asking for an
        // available quantity.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeEdit.addTextChangedListener(new CodeEditWatcher(this));
        priceEdit.addTextChangedListener(new VisibilityWatcher(this));
        entrustModeSpinner.setOnItemChangeListener(new DropDownSelectListener(this));

        // Integer division is applied before the multiply: on a 1080-pixel-wide screen 1080 / 7 =
        // 154, then 154 × 4 = 616 pixels; -2 is the platform's wrap-content height.
        int screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 7 * 4, -2);
        buyLayout.setLayoutParams(layoutParams);
        ArrayList<String> items = new ArrayList<>();

        // Names are copied in order, so the drop-down position equals the index into
        // priceTypeCodes; setItems selects position 0, the first limit mode.
        for (int i = 0; i < entrustModeNames.length; ++i) {
            items.add(entrustModeNames[i]);
        }

        entrustModeSpinner.setItems(items, 0, true);
        // posType 0 is opening, with the search icon shown; any other value is closing, with
        // search hidden.
        if (posType == 0) {
            stockSearchImage.setVisibility(View.VISIBLE);
            operateButton.setText("开仓");
            canNumLabel.setText("可开仓量");
        } else {
            canNumLabel.setText("可平仓量");
            operateButton.setText("平仓");
            stockSearchImage.setVisibility(View.GONE);
        }

        // tradeType 0 uses the red style and the buy button; any other value uses blue and the
        // sell button. Text colours load only while the fragment is added, since getResources
        // needs an attached fragment.
        if (tradeType == 0) {
            entrustModeSpinner.setBackgroundResource(R.drawable.wt_frame_red);
            codeEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            nameEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            priceEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            fiveLevelLayout.setBackgroundResource(R.drawable.wt_frame_red);
            stockSearchImage.setBackgroundResource(R.drawable.zenvevel_search_red);
            numAddButton.setBackgroundResource(R.drawable.zenvevel_price_up_red);
            numPlusButton.setBackgroundResource(R.drawable.zenvevel_price_down_red);
            priceAddButton.setBackgroundResource(R.drawable.zenvevel_price_up_red);
            pricePlusButton.setBackgroundResource(R.drawable.zenvevel_price_down_red);
            sellRow1.setBackgroundResource(R.drawable.xc_buy);
            sellRow2.setBackgroundResource(R.drawable.xc_buy);
            sellRow3.setBackgroundResource(R.drawable.xc_buy);
            sellRow4.setBackgroundResource(R.drawable.xc_buy);
            sellRow5.setBackgroundResource(R.drawable.xc_buy);
            buyRow1.setBackgroundResource(R.drawable.xc_buy);
            buyRow2.setBackgroundResource(R.drawable.xc_buy);
            buyRow3.setBackgroundResource(R.drawable.xc_buy);
            buyRow4.setBackgroundResource(R.drawable.xc_buy);
            buyRow5.setBackgroundResource(R.drawable.xc_buy);
            operateButton.setBackgroundResource(R.drawable.wt_button_buy);
            if (isAdded()) {
                operateButton.setTextColor(this.getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
        } else {
            entrustModeSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
            codeEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            nameEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            priceEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            fiveLevelLayout.setBackgroundResource(R.drawable.wt_frame_blue);
            stockSearchImage.setBackgroundResource(R.drawable.zenvevel_search_blue);
            numAddButton.setBackgroundResource(R.drawable.zenvevel_price_up_blue);
            numPlusButton.setBackgroundResource(R.drawable.zenvevel_price_down_blue);
            priceAddButton.setBackgroundResource(R.drawable.zenvevel_price_up_blue);
            pricePlusButton.setBackgroundResource(R.drawable.zenvevel_price_down_blue);
            operateButton.setBackgroundResource(R.drawable.wt_button_sell);
            if (isAdded()) {
                operateButton.setTextColor(this.getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            sellRow1.setBackgroundResource(R.drawable.xc_sell);
            sellRow2.setBackgroundResource(R.drawable.xc_sell);
            sellRow3.setBackgroundResource(R.drawable.xc_sell);
            sellRow4.setBackgroundResource(R.drawable.xc_sell);
            sellRow5.setBackgroundResource(R.drawable.xc_sell);
            buyRow1.setBackgroundResource(R.drawable.xc_sell);
            buyRow2.setBackgroundResource(R.drawable.xc_sell);
            buyRow3.setBackgroundResource(R.drawable.xc_sell);
            buyRow4.setBackgroundResource(R.drawable.xc_sell);
            buyRow5.setBackgroundResource(R.drawable.xc_sell);
        }

        // The direction code is 2 × tradeType + 1 when opening and one more than that when
        // closing, e.g. closing with tradeType 1 gives "4". A tradeType outside 0 to 2 leaves it
        // null, which makes queryCanNum send nothing.
        if (posType == 0) {
            if (tradeType == 0) {
                entrustDirection = "1";
            } else if (tradeType == 1) {
                entrustDirection = "3";
            } else if (tradeType == 2) {
                entrustDirection = "5";
            }
        } else {
            if (tradeType == 0) {
                entrustDirection = "2";
            } else if (tradeType == 1) {
                entrustDirection = "4";
            } else if (tradeType == 2) {
                entrustDirection = "6";
            }
        }

        // 开仓且交易类型为 0 或 1 时不加载表格数据
        if (posType == 0) {
            // Opening with tradeType 0 or 1 shows no table, so no page is requested; loadData
            // hides the table in the same case.
            if (tradeType == 0 || tradeType == 1) {
                return;
            }
        }
        this.requestPage(false);
    }

    @Override
    public void loadData() {
        // Same condition as the early return in initViews; in every other case the table is shown
        // and its page is requested again.
        if (posType == 0) {
            if (tradeType == 0 || tradeType == 1) {
                tableLayout.setVisibility(View.GONE);
                return;
            }
        }
        this.tableLayout.setVisibility(View.VISIBLE);
        this.requestPage(false);
    }

    @Override
    public void onSetupBottom() {
        this.isPriceColumns = true;
    }

    /** 重置所有输入和选择状态 */
    public final void resetAll() {
        // Unlike clearQuote, this also empties the code field, blanks the available quantity
        // instead of showing "--", drops selectedOrderCode and sets priceMode and the drop-down
        // back to 0. It leaves stockCode unchanged.
        codeEdit.setText("");
        nameEdit.setText("");
        priceEdit.setText("");
        quantityEdit.setText("");
        canNumValueText.setText("");
        buy01PriceText.setText("--");
        sell01PriceText.setText("--");
        buy02PriceText.setText("--");
        sell02PriceText.setText("--");
        buy03PriceText.setText("--");
        sell03PriceText.setText("--");
        buy04PriceText.setText("--");
        sell04PriceText.setText("--");
        buy05PriceText.setText("--");
        sell05PriceText.setText("--");
        buy01NumText.setText("--");
        buy02NumText.setText("--");
        buy03NumText.setText("--");
        buy04NumText.setText("--");
        buy05NumText.setText("--");
        sell01NumText.setText("--");
        sell02NumText.setText("--");
        sell03NumText.setText("--");
        sell04NumText.setText("--");
        sell05NumText.setText("--");
        selectedOrderCode = null;
        priceMode = 0;
        entrustModeSpinner.setItems(entrustModeSpinner.items, 0, true);
    }

    /** 清空报价相关字段 */
    public final void clearQuote() {
        // Keeps the code field and sets stockCode to null, so queryQuote sends nothing until a
        // code is set again. The drop-down returns to its first item while the priceMode field is
        // left as it was.
        nameEdit.setText("");
        priceEdit.setText("");
        quantityEdit.setText("");
        canNumValueText.setText("--");
        buy01PriceText.setText("--");
        sell01PriceText.setText("--");
        buy02PriceText.setText("--");
        sell02PriceText.setText("--");
        buy03PriceText.setText("--");
        sell03PriceText.setText("--");
        buy04PriceText.setText("--");
        sell04PriceText.setText("--");
        buy05PriceText.setText("--");
        sell05PriceText.setText("--");
        buy01NumText.setText("--");
        buy02NumText.setText("--");
        buy03NumText.setText("--");
        buy04NumText.setText("--");
        buy05NumText.setText("--");
        sell01NumText.setText("--");
        sell02NumText.setText("--");
        sell03NumText.setText("--");
        sell04NumText.setText("--");
        sell05NumText.setText("--");
        stockCode = null;
        entrustModeSpinner.setItems(entrustModeSpinner.items, 0, true);
    }

    public void queryCanNum() {
        // Sends nothing unless the code field holds exactly eight characters, a direction code
        // exists and the account table has a row; the account and market come from row 0.
        if (CommonHelper.editTextLength(codeEdit) == 8 && entrustDirection != null && TradeManager.accountTable.length > 0) {
            RequestPacket canNumPacket = TradeManager.newRequest("12570");
            canNumPacket.fields.put("1026", entrustDirection);
            String account = TradeManager.accountTable[0][0];
            canNumPacket.fields.put("1021", account);
            String market = TradeManager.accountTable[0][1];
            canNumPacket.fields.put("1019", market);
            String code = stockCode;
            canNumPacket.fields.put("2285", code);
            // Market modes send an empty price; limit modes send the price field text as typed.
            String price = isMarketPrice() ? "" : priceEdit.getText().toString();
            canNumPacket.fields.put("1041", price);
            // priceMode selects the price-type code, e.g. mode 2 sends "3".
            String priceType = priceTypeCodes[priceMode];
            canNumPacket.fields.put("1213", priceType);
            canNumPacket.fields.put("2287", "");
            DataPacket[] packets = new DataPacket[]{new DataPacket(canNumPacket.toBytes())};
            // Kept in canNumRequest so handleResponse can match the reply to this request.
            canNumRequest = new ValidationRequest(packets);
            registRequestListener(canNumRequest);
            sendRequest(canNumRequest, false);
        }
    }

    public void queryQuote() {
        // Requires a stockCode and a non-empty account table; only the code and the first account
        // go into the query, and the request is kept in quoteQueryRequest for matching.
        if (stockCode != null) {
            if (TradeManager.accountTable != null && TradeManager.accountTable.length > 0) {
                RequestPacket quotePacket = TradeManager.newRequest("12566");
                String code = stockCode;
                quotePacket.fields.put("2285", code);
                String account = TradeManager.accountTable[0][0];
                quotePacket.fields.put("1021", account);
                DataPacket[] packets = new DataPacket[]{new DataPacket(quotePacket.toBytes())};
                quoteQueryRequest = new ValidationRequest(packets);
                registRequestListener(quoteQueryRequest);
                sendRequest(quoteQueryRequest, true);
            }
        }
    }

    // ---- 按开平仓类型补充请求字段 ----
    @Override
    public RequestPacket postprocessResponse(RequestPacket requestPacket) {
        // Closing sends type "1", "0" or "2" for tradeType 0, 1 or 2. Opening, and any other
        // combination, sends an empty string.
        String entrustType;
        if (posType == 1) {
            if (tradeType == 0) {
                entrustType = "1";
            } else if (tradeType == 1) {
                entrustType = "0";
            } else if (tradeType == 2) {
                entrustType = "2";
            } else {
                entrustType = "";
            }
        } else {
            entrustType = "";
        }

        // Opening with tradeType 2 sets its own fields instead. When the account table has rows,
        // the account and market of row 0 are added and the packet returns at once; otherwise only
        // the blank field and the fixed "2" are set.
        if (posType == 0 && tradeType == 2) {
            if (TradeManager.accountTable != null && TradeManager.accountTable.length > 0) {
                String account = TradeManager.accountTable[0][0];
                requestPacket.fields.put("1021", account);
                String market = TradeManager.accountTable[0][1];
                requestPacket.fields.put("1019", market);
                requestPacket.fields.put("2287", "");
                requestPacket.fields.put("1026", "2");
                return requestPacket;
            }

            requestPacket.fields.put("2287", "");
            requestPacket.fields.put("1026", "2");
        } else {
            // Every other case blanks field 2285 and puts the type worked out above into 2286.
            requestPacket.fields.put("2285", "");
            requestPacket.fields.put("2286", entrustType);
        }

        return requestPacket;
    }

    /** 处理交易响应（含行情回填、委托结果） */
    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class handles the reply first; the branches below only update this panel's
        // widgets.
        super.handleResponse(request, response);
        DataPacket responsePacket = ((ResponsePacket) response).message;
        // A null message means no payload came back. Only order requests report that, with a
        // notice to check today's orders.
        if (responsePacket != null) {
            RequestPacket responseData;
            // For a quote reply, a failed reply or one with no rows changes nothing.
            if (request == this.quoteQueryRequest) {
                responseData = RequestPacket.parse(responsePacket.payload);
                if (!responseData.isSuccess()) {
                    return;
                }
                if (responseData.getRowCount() == 0) {
                    return;
                }
                String latestPrice = responseData.getString(0, "1181");
                String preClosePrice = responseData.getString(0, "1178");
                // The scale is counted before normalizePrice rewrites the string.
                priceScale = WarrantUtils.decimalPlaces(latestPrice);
                latestPrice = TradeManager.normalizePrice(latestPrice);
                preClosePrice = TradeManager.normalizePrice(preClosePrice);
                nameEdit.setText(responseData.getString(0, "1037"));

                String buy01Price = responseData.getString(0, "1156");
                buy01PriceText.setText(buy01Price);
                // Each book price is coloured by PriceFormat.compareStrings against the normalised
                // previous close.
                buy01PriceText.setTextColor(PriceFormat.compareStrings(buy01Price, preClosePrice));

                String sell01Price = responseData.getString(0, "1167");
                sell01PriceText.setText(sell01Price);
                sell01PriceText.setTextColor(PriceFormat.compareStrings(sell01Price, preClosePrice));

                String buy02Price = responseData.getString(0, "1157");
                buy02PriceText.setText(buy02Price);
                buy02PriceText.setTextColor(PriceFormat.compareStrings(buy02Price, preClosePrice));

                String sell02Price = responseData.getString(0, "1168");
                sell02PriceText.setText(sell02Price);
                sell02PriceText.setTextColor(PriceFormat.compareStrings(sell02Price, preClosePrice));

                String buy03Price = responseData.getString(0, "1158");
                buy03PriceText.setText(buy03Price);
                buy03PriceText.setTextColor(PriceFormat.compareStrings(buy03Price, preClosePrice));

                String sell03Price = responseData.getString(0, "1169");
                sell03PriceText.setText(sell03Price);
                sell03PriceText.setTextColor(PriceFormat.compareStrings(sell03Price, preClosePrice));

                String buy04Price = responseData.getString(0, "1160");
                buy04PriceText.setText(buy04Price);
                buy04PriceText.setTextColor(PriceFormat.compareStrings(buy04Price, preClosePrice));

                String sell04Price = responseData.getString(0, "1170");
                sell04PriceText.setText(sell04Price);
                sell04PriceText.setTextColor(PriceFormat.compareStrings(sell04Price, preClosePrice));

                String buy05Price = responseData.getString(0, "1161");
                buy05PriceText.setText(buy05Price);
                buy05PriceText.setTextColor(PriceFormat.compareStrings(buy05Price, preClosePrice));

                String sell05Price = responseData.getString(0, "1171");
                sell05PriceText.setText(sell05Price);
                sell05PriceText.setTextColor(PriceFormat.compareStrings(sell05Price, preClosePrice));

                buy01NumText.setText(responseData.getString(0, "1151"));
                buy02NumText.setText(responseData.getString(0, "1152"));
                buy03NumText.setText(responseData.getString(0, "1153"));
                buy04NumText.setText(responseData.getString(0, "1154"));
                buy05NumText.setText(responseData.getString(0, "1155"));
                sell01NumText.setText(responseData.getString(0, "1162"));
                sell02NumText.setText(responseData.getString(0, "1163"));
                sell03NumText.setText(responseData.getString(0, "1164"));
                sell04NumText.setText(responseData.getString(0, "1165"));
                sell05NumText.setText(responseData.getString(0, "1166"));

                // The price is auto-filled only when priceFilled is false, the mode carries a
                // price and autoFillCount is still 0.
                if (!priceFilled && !isMarketPrice() && autoFillCount == 0) {
                    // 平仓取买一价，开仓取卖一价；无效时依次回退到最新价、昨收价
                    String autoFillPrice = responseData.getString(0, "1156");
                    String autoFillSellPrice = responseData.getString(0, "1167");
                    // posType 1 keeps the bid-1 price and posType 0 takes ask-1. Any other value
                    // uses "0.00", which parses to zero and so always falls through to the
                    // fallbacks.
                    if (posType != 1) {
                        if (posType == 0) {
                            autoFillPrice = autoFillSellPrice;
                        } else {
                            autoFillPrice = "0.00";
                        }
                    }
                    // The fallback order is: the chosen book price if non-empty and non-zero, else
                    // the latest price if valid, else the previous close, else "0.00". For
                    // example, opening with an ask-1 of zero and a non-zero latest price fills the
                    // normalised latest price; with both zero it fills the previous close.
                    if (autoFillPrice != null && !autoFillPrice.equals("") && Double.parseDouble(autoFillPrice) != 0) {
                        latestPrice = autoFillPrice;
                    } else if (latestPrice == null || latestPrice.equals("") || Double.parseDouble(latestPrice) == 0) {
                        if (preClosePrice != null && !preClosePrice.equals("") && Double.parseDouble(preClosePrice) != 0) {
                            latestPrice = preClosePrice;
                        } else {
                            latestPrice = "0.00";
                        }
                    }
                    priceEdit.setText(latestPrice);
                    // The available quantity depends on the price just written, so it is requested
                    // straight after. The counter then blocks further fills for this code.
                    queryCanNum();
                    ++autoFillCount;
                }
                return;
            } else if (request == canNumRequest) {
                // A successful reply with no rows shows "0"; a failed reply leaves the previous
                // value on screen.
                responseData = RequestPacket.parse(responsePacket.payload);
                if (!responseData.isSuccess()) {
                    return;
                }
                if (responseData.getRowCount() == 0) {
                    canNumValueText.setText("0");
                } else {
                    canNumValueText.setText(responseData.getString(0, "1462"));
                }
                return;
            } else if (request == this.entrustRequest || request == this.entrustRetryRequest) {
                responseData = RequestPacket.parse(responsePacket.payload);
                // The form is cleared before the result is checked, so a rejected order also
                // empties every input.
                resetAll();
                // On success the order number is shown, resetState runs and the table is requested
                // again; on failure the reply's error message is shown.
                if (responseData.isSuccess()) {
                    showMessage("  委托请求提交成功，委托号为：" + responseData.getString(0, "1042"));
                    resetState();
                    requestPage(false);
                } else {
                    showMessage(responseData.getErrorMessage());
                }
                return;
            }
        } else if (request == this.entrustRetryRequest || request == this.entrustRequest) {
            showMessage("  网络连接异常，请查询今日委托，检查本次委托是否成功提交。");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after the base teardown; the tick thread sees it on its next loop check.
        threadStopped = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with a result that has extras is used; a bundle without a "code"
        // string leaves the form unchanged.
        if (requestCode == 0 && data != null) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }

            String code = extras.getString("code");
            if (code != null) {
                // Resetting the counter lets the next quote auto-fill the price for the new code.
                // clearQuote empties the old quote before the code is written, and the cursor is
                // placed after the last character.
                autoFillCount = 0;
                clearQuote();
                codeEdit.setText(code);
                codeEdit.setSelection(code.length());
            }
        }
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int position, String[] texts, String[] extras) {
        // Only positions inside the table's data model are used, and a row with an empty code
        // leaves the form alone. Otherwise the code goes into the code field with the cursor at
        // its end, and the counter resets so the next quote fills the price.
        if (position >= 0 && position < tableLayout.getDataModel().size()) {
            if (!TextUtils.isEmpty(row.code)) {
                codeEdit.setText(row.code);
                codeEdit.setSelection(row.code.length());
                autoFillCount = 0;
            }
        }
    }

}
