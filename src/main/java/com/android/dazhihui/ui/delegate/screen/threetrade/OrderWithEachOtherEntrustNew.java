/*
 * Drives an order-entry screen whose order request carries, besides price and amount, the
 * counterpart seat, counterpart account and contract number typed by the user. init wires views
 * and listeners, starts a PollingThread, requests the account list (11154) and optionally looks up
 * a starting stock. Choosing a stock sends a stock-info request (11102); its reply picks the
 * matching account, sets decimals and a default price, then asks for quote data (2939 static, 2940
 * depth) that fills the price labels and three buy and sell levels. The polling thread repeats the
 * quote request about every 5 s and can issue a maximum-volume query (12124), while submitEntrust,
 * called from the SuitabilityFlow onSuccess callback, sends the order (12526). pendingRequestId
 * holds the last numbered request for the timeout and error handlers, and threadStopped, shared
 * with the polling thread, ends that thread on destroy.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.core.main.ui.trade.screen.threetrade.AccountChangeListener;
import app.core.main.ui.trade.screen.threetrade.ClearClickListener;
import app.pribera.trade.EachOtherNewFillListener;
import app.pribera.trade.MarketPriceFillClickListener;
import app.core.main.ui.trade.screen.threetrade.NumAddClickListener;
import app.core.main.ui.trade.screen.threetrade.NumReduceClickListener;
import app.core.main.ui.trade.screen.threetrade.OperateClickListener;
import app.pribera.trade.OrderFieldFiveClickListener;
import app.pribera.trade.OrderFieldFourClickListener;
import app.pribera.trade.OrderFieldOneClickListener;
import app.pribera.trade.OrderFieldSixClickListener;
import app.pribera.trade.OrderFieldThreeClickListener;
import app.pribera.trade.OrderFieldTwoClickListener;
import app.pribera.trade.PriceAdjustClickListener;
import app.pribera.trade.PriceFillListener2;
import app.pribera.trade.PriceRoundClickListener;
import app.core.main.ui.trade.screen.threetrade.PriceTextWatcher;
import app.trade.cancel.CommitItem;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class OrderWithEachOtherEntrustNew extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback, TradeStockFuzzyQueryView.FuzzyQueryListener {
    /**
     * Account type code from field 1021 of the stock-info reply; it picks the spinner entry,
     * derives a market code in submitOrder when marketCode is empty, and feeds the trade-type
     * checks.
     */
    public String accountCode;
    public DropDownEditTextView accountSpinner;
    /**
     * Rows of [account code, name, seat] built from the 11154 reply, with null values replaced by
     * empty text; updateSeatInfo searches it.
     */
    public String[][] accountList;
    public LinearLayout availableCountLayout;
    public EditText availableCountEdit;
    public TextView availableCountNameText;
    public TextView buy1NumText;
    public LinearLayout buy1Layout;
    public TextView buy1PriceText;
    public TextView buy2NumText;
    public LinearLayout buy2Layout;
    public TextView buy2PriceText;
    public TextView buy3NumText;
    public LinearLayout buy3Layout;
    public TextView buy3PriceText;
    public TextView changeText;
    public Button clearButton;
    public EditText contractNumEdit;
    /**
     * Price decimal places: starts at 2, then comes from field 3801 of the stock-info reply, or
     * from priceDecimals of the 2939 reply when isSpecialMarket is set.
     */
    public int decimalDigits;
    public TextView dealStatusText;
    public DzhHeader header;
    public TextView highPriceText;
    public LinearLayout highPriceLayout;
    /**
     * Set once a 2939 reply has been parsed; while false submitOrder asks for 2939 together with
     * 2940, afterwards for 2940 only.
     */
    public boolean hasQuoteData;
    public boolean isBjsMode;
    /**
     * True only when the broker id is 8661; it moves default-price filling and decimal choice from
     * the stock-info reply to the quote reply and skips the trade-type dialogs.
     */
    public boolean isSpecialMarket;
    /**
     * Set when the 2939 type byte or CommitItem.kind equals 12; together with
     * AppConfig.isConvertibleBondEnabled it switches the bsType codes in queryMaxVolume and
     * submitEntrust.
     */
    public boolean isThreeBoard;
    public String[] accountInfo;
    public TextView latestPriceText;
    public LinearLayout latestPriceLayout;
    public TextView lowPriceText;
    public LinearLayout lowPriceLayout;
    /**
     * Latest price as formatted text from the 2940 reply; reset to null in onDismissed.
     */
    public String lastPrice;
    public ValidationRequest maxVolumeRequest;
    public String marketCode;
    public ImageView numReduceButton;
    public Button operateButton;
    public TextView operateNumText;
    public ScreenRequest orderRequest;
    public EditText otherSeatEdit;
    public EditText otherAccountEdit;
    public EditText priceEdit;
    public TextView stockAccountText;
    public EditText stockCodeEdit;
    public String stockCode;
    public TradeStockFuzzyQueryView stockQueryView;
    public String title;
    public TextView transferModeText;
    public String referencePrice;
    /**
     * Lets the price field be filled automatically once per stock; cleared after filling and set
     * again in onDismissed, so later quote refreshes leave a typed price alone.
     */
    public boolean autoFillPrice;
    public ValidationRequest stockInfoRequest;
    public ValidationRequest entrustRequest;
    public ValidationRequest stockListRequest;
    /**
     * Shared with PollingThread, whose loop runs while this is false; volatile so the write made
     * in onDestroy on the UI thread is seen by the polling thread.
     */
    public volatile boolean threadStopped;
    public PollingThread pollThread;
    /**
     * Id of the last numbered request sent (11102, 12124 or 12526) or -1; handleResponse resets
     * it, and handleTimeout and netException choose their prompt from it.
     */
    public int pendingRequestId;
    public LinearLayout selfLayout;
    public TextView sell1NumText;
    public LinearLayout sell1Layout;
    public TextView sell1PriceText;
    public TextView sell2NumText;
    public LinearLayout sell2Layout;
    public TextView sell2PriceText;
    public TextView sell3NumText;
    public LinearLayout sell3Layout;
    public TextView sell3PriceText;
    public ImageView numAddButton;
    public ImageView priceReduceButton;
    public ImageView priceAddButton;
    /**
     * Decimal count read from the 2939 reply; the integer prices of the 2940 reply are formatted
     * with it.
     */
    public int priceDecimals;
    /**
     * Previous close read from the 2939 reply, still scaled by priceDecimals; every quote price is
     * coloured by comparing against it.
     */
    public int prevClosePrice;
    public TextView seatText;
    /**
     * Passed in the intent; 8 and 9 select different bsType codes and button backgrounds, any
     * other value leaves the order bsType empty and skips the volume query.
     */
    public int screenId;
    /**
     * Stock code and account name passed in the intent; init looks up the stock, and the
     * stock-info reply prefers the account whose name equals initialAccount.
     */
    public String initialStockCode;
    public String initialAccount;
    public String operateLabel;

    /**
     * Uses the spinner position directly as an index into TradeManager.accounts, because init
     * builds the spinner list by walking that array in order; with no accounts it returns three
     * empty strings so callers can still read elements 0 and 1.
     */
    public final String[] getSelectedAccount() {
        int selectedIndex = this.accountSpinner.getSelectedItemPosition();
        String[][] tradeAccounts = TradeManager.accounts;
        return tradeAccounts.length == 0 ? new String[]{"", "", ""} : tradeAccounts[selectedIndex];
    }

    /**
     * Resets the stock query view and the counterpart seat, account and contract inputs; the
     * price, amount and available-count fields are left unchanged.
     */
    public final void clearInputs() {
        this.stockQueryView.clearText();
        this.otherSeatEdit.setText("");
        this.otherAccountEdit.setText("");
        this.contractNumEdit.setText("");
    }

    /**
     * threadStopped starts true so init knows the polling thread has not been started;
     * pendingRequestId -1 means no numbered request is outstanding.
     */
    public OrderWithEachOtherEntrustNew() {
        this.isThreeBoard = false;
        this.stockCode = "";
        this.referencePrice = "";
        this.initialStockCode = null;
        this.initialAccount = null;
        this.operateLabel = "";
        this.pendingRequestId = -1;
        this.decimalDigits = 2;
        this.hasQuoteData = false;
        this.isSpecialMarket = false;
        this.autoFillPrice = true;
        this.isBjsMode = false;
        this.stockInfoRequest = null;
        this.entrustRequest = null;
        this.threadStopped = true;
    }

    /**
     * Runs in this order: bind views, attach listeners, start the polling thread, read intent
     * extras, fill the account spinner, style the screen by screenId and broker, look up the
     * starting stock if one was passed, and finally send the account-list request (11154) whose
     * reply is handled in handleResponse.
     */
    @Override
    public void init(Bundle savedState) {
        setContentView(R.layout.order_eachother_layout_new);
        this.header = findViewById(R.id.mainmenu_upbar);
        this.accountSpinner = findViewById(R.id.account_spinner1);
        this.stockQueryView = findViewById(R.id.fuzzy_query_code);
        this.availableCountEdit = findViewById(R.id.et_ava_count);
        this.availableCountNameText = findViewById(R.id.tv_ava_count_name);
        this.availableCountLayout = findViewById(R.id.ll_ava_count);
        this.transferModeText = findViewById(R.id.tv_zrfs);
        this.dealStatusText = findViewById(R.id.tv_cj);
        this.stockCodeEdit = findViewById(R.id.stock_operate_et);
        this.priceEdit = findViewById(R.id.price_et);
        this.numReduceButton = findViewById(R.id.num_reduce_btn);
        this.numAddButton = findViewById(R.id.num_add_btn);
        this.priceReduceButton = findViewById(R.id.price_reduce_btn);
        this.priceAddButton = findViewById(R.id.price_add_btn);
        this.contractNumEdit = findViewById(R.id.contract_num_et);
        this.otherSeatEdit = findViewById(R.id.other_xiwei_et);
        this.otherAccountEdit = findViewById(R.id.other_account_et);
        this.operateNumText = findViewById(R.id.operate_num_text);
        this.operateButton = findViewById(R.id.operate_btn);
        this.clearButton = findViewById(R.id.clear_btn);
        this.changeText = findViewById(R.id.tv_xy);
        this.latestPriceText = findViewById(R.id.tv_zj);
        this.highPriceText = findViewById(R.id.tv_zg);
        this.lowPriceText = findViewById(R.id.tv_zd);
        this.buy1PriceText = findViewById(R.id.tv_buy1_price);
        this.buy1NumText = findViewById(R.id.tv_buy1_num);
        this.buy2PriceText = findViewById(R.id.tv_buy2_price);
        this.buy2NumText = findViewById(R.id.tv_buy2_num);
        this.buy3PriceText = findViewById(R.id.tv_buy3_price);
        this.buy3NumText = findViewById(R.id.tv_buy3_num);
        this.sell1PriceText = findViewById(R.id.tv_sell1_price);
        this.sell1NumText = findViewById(R.id.tv_sell1_num);
        this.sell2PriceText = findViewById(R.id.tv_sell2_price);
        this.sell2NumText = findViewById(R.id.tv_sell2_num);
        this.sell3PriceText = findViewById(R.id.tv_sell3_price);
        this.sell3NumText = findViewById(R.id.tv_sell3_num);
        this.latestPriceLayout = findViewById(R.id.ll_zj);
        this.highPriceLayout = findViewById(R.id.ll_zg);
        this.lowPriceLayout = findViewById(R.id.ll_zd);
        this.buy1Layout = findViewById(R.id.ll_buy1);
        this.buy2Layout = findViewById(R.id.ll_buy2);
        this.buy3Layout = findViewById(R.id.ll_buy3);
        this.sell1Layout = findViewById(R.id.ll_sell1);
        this.sell2Layout = findViewById(R.id.ll_sell2);
        this.sell3Layout = findViewById(R.id.ll_sell3);
        this.stockAccountText = findViewById(R.id.tv_stockAccount);
        this.seatText = findViewById(R.id.tv_xiwei);
        this.selfLayout = findViewById(R.id.linear_self);

        // This screen receives stock selection, typed-code and dismissal events from the fuzzy
        // query view through the FuzzyQueryListener methods below.
        this.stockQueryView.setTradeStockFuzzyQueryListener(this);

        this.clearButton.setOnClickListener(new ClearClickListener(this));
        this.accountSpinner.setOnItemChangeListener(new AccountChangeListener(this));
        this.operateButton.setOnClickListener(new OperateClickListener(this));
        this.priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        this.numReduceButton.setOnClickListener(new NumReduceClickListener(this));
        this.numAddButton.setOnClickListener(new NumAddClickListener(this));
        this.priceReduceButton.setOnClickListener(new PriceRoundClickListener(this));
        this.priceAddButton.setOnClickListener(new PriceAdjustClickListener(this));

        // Each quote row (latest, high, low, three buy and three sell levels) gets its own click
        // listener, each built with this screen.
        this.latestPriceLayout.setOnClickListener(new MarketPriceFillClickListener(this));
        this.highPriceLayout.setOnClickListener(new EachOtherNewFillListener(this));
        this.lowPriceLayout.setOnClickListener(new OrderFieldOneClickListener(this));
        this.buy1Layout.setOnClickListener(new OrderFieldTwoClickListener(this));
        this.buy2Layout.setOnClickListener(new OrderFieldThreeClickListener(this));
        this.buy3Layout.setOnClickListener(new OrderFieldFourClickListener(this));
        this.sell1Layout.setOnClickListener(new OrderFieldFiveClickListener(this));
        this.sell2Layout.setOnClickListener(new OrderFieldSixClickListener(this));
        this.sell3Layout.setOnClickListener(new PriceFillListener2(this));

        if (AppConfig.getBrokerId() == 8661) {
            this.isSpecialMarket = true;
        }

        // The thread is created and started once here; both of its tasks start disabled, so it
        // only sleeps and counts until submitEnabled or queryEnabled is set.
        this.pollThread = new PollingThread();
        if (this.threadStopped) {
            this.pollThread.start();
            this.threadStopped = false;
        }

        Bundle extras = getIntent().getExtras();
        this.screenId = extras.getInt("screenId");
        this.isBjsMode = extras.getBoolean("");
        this.initialStockCode = extras.getString("scode");
        this.initialAccount = extras.getString("saccount");
        this.title = extras.getString("name");
        this.operateLabel = this.screenId == 8 ? "" : "";
        CommonHelper.setTextFromBuilderTwoTexts(new StringBuilder(), this.operateLabel, "", this.operateNumText);
        this.header.setup(this, this);

        // Builds one label per trade account from columns 0 and 1; the loop index is advanced by
        // the value appendAndRecordSum returns.
        ArrayList<String> accountNames = new ArrayList<>();
        if (TradeManager.accounts != null) {
            int i = 0;
            while (i < TradeManager.accounts.length) {
                StringBuilder formattedAccount = new StringBuilder();
                CommonHelper.appendTexts(TradeManager.accounts[i][0], formattedAccount, "");
                i = CommonHelper.appendAndRecordSum(formattedAccount, TradeManager.accounts[i][1], accountNames, i, 1);
            }
        }

        // The spinner is read-only and starts at position 0, matching index 0 of
        // TradeManager.accounts for getSelectedAccount.
        this.accountSpinner.setVisibility(View.VISIBLE);
        this.accountSpinner.setEditable(false);
        this.accountSpinner.setDataList(accountNames, 0, true);

        if (this.operateLabel != null) {
            this.operateButton.setText(this.operateLabel);
        }
        if (this.screenId == 8) {
            this.operateButton.setBackgroundResource(R.drawable.wt_button_buy);
        } else {
            this.operateButton.setBackgroundResource(R.drawable.wt_button_sell);
        }

        this.stockQueryView.getmEtCode().setBackgroundResource(R.color.transparent);

        // Only screenId 8 and 9 make the available-count row visible; any other value leaves it as
        // the layout defines it.
        if (this.screenId == 8) {
            this.availableCountLayout.setVisibility(View.VISIBLE);
            this.availableCountNameText.setText("");
        } else if (this.screenId == 9) {
            this.availableCountLayout.setVisibility(View.VISIBLE);
            this.availableCountNameText.setText("");
        }

        // Broker id 8650 hides selfLayout.
        if (AppConfig.getBrokerId() == 8650) {
            this.selfLayout.setVisibility(View.GONE);
        }

        // setStockCode only fills the view, so stockCode is assigned and queryStockInfo is called
        // directly to start the lookup without waiting for a query event.
        clearInputs();
        if (this.initialStockCode != null) {
            this.stockQueryView.setStockCode(this.initialStockCode);
            this.stockCode = this.initialStockCode;
            queryStockInfo();
        }
        // The account-list request is sent last, through the one-argument sendRequest.
        RequestPacket requestAccounts = TradeManager.createRequest("11154");
        DataPacket[] dataPacketArray = new DataPacket[1];
        dataPacketArray[0] = new DataPacket(requestAccounts.build());
        this.stockListRequest = new ValidationRequest(dataPacketArray);
        registRequestListener(this.stockListRequest);
        sendRequest(this.stockListRequest);
    }

    /**
     * Sends request 11102 with market (1003) and stock code (1036) and no progress indicator;
     * handleResponse matches the reply by identity with stockInfoRequest, so a newer call replaces
     * the field and a late reply to the older request is ignored.
     */
    public void queryStockInfo() {
        // An empty code is still sent; only null stops the request.
        if (this.stockCode == null) {
            return;
        }
        // Recorded before sending so a timeout or network error is reported for this lookup.
        this.pendingRequestId = 11102;
        RequestPacket stockInfoPacket = TradeManager.createRequest("11102");
        String market = Functions.nonNull(this.marketCode);
        stockInfoPacket.params.put("1003", market);
        String code = this.stockCode;
        stockInfoPacket.params.put("1036", code);
        DataPacket[] dataPacketArray = new DataPacket[1];
        dataPacketArray[0] = new DataPacket(stockInfoPacket.build());
        this.stockInfoRequest = new ValidationRequest(dataPacketArray);
        registRequestListener(this.stockInfoRequest);
        sendRequest(this.stockInfoRequest, false);
    }

    /**
     * Reads the selected account on each call and needs a six-character stock code; a blank price
     * field is sent as an empty 1041 value.
     */
    public void queryMaxVolume() {
        this.accountInfo = getSelectedAccount();
        if (this.stockCode == null || this.stockCode.length() != 6) {
            return;
        }
        if (this.accountInfo == null) {
            return;
        }

        String price = "";
        this.pendingRequestId = 12124;
        // Clearing queryEnabled keeps the polling thread from issuing this query again until
        // something enables it.
        this.pollThread.queryEnabled = false;
        String account = this.accountInfo[0];
        String name = this.accountInfo[1];
        if (CommonHelper.editTextLength(this.priceEdit) > 0) {
            price = this.priceEdit.getText().toString();
        }
        String code = this.stockCode;

        // screenId 8 uses bsType 50 or 78 and screenId 9 uses 51 or 79, the first of each pair
        // when isThreeBoard and convertible bonds are enabled; other screenIds return without
        // sending.
        String bsType;
        if (this.screenId == 8) {
            bsType = this.isThreeBoard && AppConfig.isConvertibleBondEnabled() ? "50" : "78";
        } else if (this.screenId != 9) {
            return;
        } else {
            bsType = this.isThreeBoard && AppConfig.isConvertibleBondEnabled() ? "51" : "79";
        }

        RequestPacket maxPacket = TradeManager.createRequest("12124");
        maxPacket.params.put("1026", bsType);
        maxPacket.params.put("1021", account);
        maxPacket.params.put("1019", name);
        maxPacket.params.put("1036", code);
        maxPacket.params.put("1041", price);
        DataPacket[] dataPacketArray = new DataPacket[1];
        dataPacketArray[0] = new DataPacket(maxPacket.build());
        this.maxVolumeRequest = new ValidationRequest(dataPacketArray);
        registRequestListener(this.maxVolumeRequest);
        sendRequest(this.maxVolumeRequest, false);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        this.pendingRequestId = -1;
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (response instanceof Packet) {
            Packet packet = (Packet) response;
            Packet.Payload payload = packet.payload;
            // The 2939 payload is read field by field in fixed order, so every read, including
            // those whose value is dropped, must stay for later fields to line up.
            if (payload != null && payload.code == 2939) {
                byte[] data = packet.payload.data;
                if (data != null && data.length > 0) {
                    PacketReader reader = new PacketReader(data);
                    String quoteInfo = reader.readString();
                    String stockName = reader.readString();
                    // A type byte of 12 sets isThreeBoard, the same value onStockSelected checks
                    // on CommitItem.kind.
                    if (12 == reader.readSignedByte()) {
                        this.isThreeBoard = true;
                    } else {
                        this.isThreeBoard = false;
                    }
                    this.priceDecimals = reader.readSignedByte();
                    reader.readShort();
                    this.prevClosePrice = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readSignedByte();
                    reader.readInt();
                    int marketType = reader.readSignedByte();
                    int flags = reader.readShort();
                    reader.readInt();
                    reader.readString();
                    reader.readShort();
                    int type = reader.readSignedByte();
                    reader.close();
                    // marketType 1 and 2 have their own deal-status labels; the third branch
                    // depends on AppConfig.isBjsEnabled, shows the convertible-bond label when
                    // isThreeBoard and convertible bonds are enabled, and adds a spinner tip in
                    // isBjsMode when TradeManager has no Bjs account.
                    if (marketType == 1) {
                        this.dealStatusText.setText("");
                    } else if (marketType == 2) {
                        this.dealStatusText.setText("");
                    } else if (marketType == 3 || quoteInfo.startsWith("")) {
                        if (AppConfig.isBjsEnabled()) {
                            if (this.isThreeBoard && AppConfig.isConvertibleBondEnabled()) {
                                this.dealStatusText.setText("北交所可转债");
                            } else {
                                this.dealStatusText.setText("");
                            }
                            if (!TradeManager.hasBjsAccount() && this.isBjsMode) {
                                this.accountSpinner.setTip("", "");
                            }
                        } else {
                            this.dealStatusText.setText("");
                        }
                    } else if (quoteInfo.startsWith("") && this.isThreeBoard && AppConfig.isConvertibleBondEnabled()) {
                        this.dealStatusText.setText("新三板可转债");
                    }
                    // type selects the transfer-mode label for the codes 84, 77, 66, 67 and 48;
                    // any other value leaves the previous text in place.
                    if (type == 84) {
                        this.transferModeText.setText("");
                    } else if (type == 77) {
                        this.transferModeText.setText("");
                    } else if (type == 66) {
                        this.transferModeText.setText("");
                    } else if (type == 67) {
                        this.transferModeText.setText("");
                    } else if (type == 48) {
                        this.transferModeText.setText("");
                    }
                    // Bit 13 of flags picks the changeText label: for flags 0x2000 (8192), (8192
                    // >>> 13) & 1 is 1, so inactive is true, while 0x1FFF gives 0.
                    boolean inactive = ((flags >>> 13) & 1) == 1;
                    this.changeText.setText(inactive ? "" : "");
                    this.stockQueryView.setStockName(stockName);
                    // Only in special-market mode do the quote decimals replace decimalDigits;
                    // otherwise field 3801 of the stock-info reply sets them.
                    if (this.isSpecialMarket) {
                        this.decimalDigits = this.priceDecimals;
                    }
                    // From now on submitOrder asks for 2940 only, until onDismissed clears the
                    // flag for the next stock.
                    this.hasQuoteData = true;
                    // Outside broker 8661 the dialog blocks stocks that do not suit the screen
                    // mode: in normal mode an account code of 23 or marketType 3 triggers it, and
                    // in isBjsMode a set of opposite conditions does; confirming the dialog clears
                    // the chosen stock.
                    if (AppConfig.getBrokerId() != 8661) {
                        if (!this.isBjsMode && (Functions.nonNull(this.accountCode).equals("23") || marketType == 3 || quoteInfo.startsWith(""))) {
                            showDisableTradeTypeDialog();
                        } else if (this.isBjsMode && !Functions.nonNull(this.accountCode).equals("23") && !quoteInfo.startsWith("") && quoteInfo.startsWith("") && marketType != 3) {
                            showDisableTradeTypeDialog();
                        }
                    }
                }
                return;
            }
            // The 2940 payload holds latest, high and low prices, then a count and depthCount
            // pairs of price and volume, all as integers scaled by priceDecimals.
            if (payload != null && payload.code == 2940) {
                byte[] data = packet.payload.data;
                if (data != null && data.length > 0) {
                    PacketReader reader = new PacketReader(data);
                    int market = reader.readSignedByte();
                    int latestPrice = reader.readInt();
                    reader.readInt();
                    int highPrice = reader.readInt();
                    int lowPrice = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    // For market 1 extra fields sit before the depth section, and
                    // CommonHelper.flushThrice is called on the reader before that section is
                    // read.
                    if (market == 1) {
                        CommonHelper.flushThrice(reader);
                    }
                    reader.readShort();
                    int depthCount = reader.readShort();
                    String[] priceList = new String[depthCount];
                    String[] volumeList = new String[depthCount];
                    int[] colorList = new int[depthCount];
                    for (int i = 0; i < depthCount; i++) {
                        int price = reader.readInt();
                        int count = reader.readInt();
                        priceList[i] = formatPrice(price, this.priceDecimals);
                        volumeList[i] = CommonHelper.concatInt(count, "");
                        colorList[i] = getPriceColor(price, this.prevClosePrice);
                    }
                    reader.close();
                    // With no stock code set, the parsed quote is discarded and the labels keep
                    // their text.
                    if (this.stockCode == null) {
                        return;
                    }
                    // topAsk and topBid keep the best sell and buy prices for getDefaultPrice
                    // further down.
                    String topAsk = "";
                    String topBid = "";
                    // The first half of the depth holds the sell side in reverse order, the second half the buy side.
                    for (int j = 0; j < depthCount / 2; j++) {
                        // With depthCount 10, half is 5: j=0 shows index 4 as sell1 and index 5 as
                        // buy1, j=1 uses indexes 3 and 6, j=2 uses 2 and 7; only three levels are
                        // drawn, and with fewer than six entries the lower rows keep their old
                        // text.
                        if (j == 0) {
                            topBid = priceList[j + depthCount / 2];
                            topAsk = priceList[(depthCount / 2 - 1) - j];
                            this.sell1PriceText.setText(priceList[(depthCount / 2 - 1) - j]);
                            this.sell1NumText.setText(volumeList[(depthCount / 2 - 1) - j]);
                            this.sell1PriceText.setTextColor(colorList[(depthCount / 2 - 1) - j]);
                            this.buy1PriceText.setText(priceList[j + depthCount / 2]);
                            this.buy1NumText.setText(volumeList[j + depthCount / 2]);
                            this.buy1PriceText.setTextColor(colorList[j + depthCount / 2]);
                        } else if (j == 1) {
                            this.sell2PriceText.setText(priceList[(depthCount / 2 - 1) - j]);
                            this.sell2NumText.setText(volumeList[(depthCount / 2 - 1) - j]);
                            this.sell2PriceText.setTextColor(colorList[(depthCount / 2 - 1) - j]);
                            this.buy2PriceText.setText(priceList[j + depthCount / 2]);
                            this.buy2NumText.setText(volumeList[j + depthCount / 2]);
                            this.buy2PriceText.setTextColor(colorList[j + depthCount / 2]);
                        } else if (j == 2) {
                            this.sell3PriceText.setText(priceList[(depthCount / 2 - 1) - j]);
                            this.sell3NumText.setText(volumeList[(depthCount / 2 - 1) - j]);
                            this.sell3PriceText.setTextColor(colorList[(depthCount / 2 - 1) - j]);
                            this.buy3PriceText.setText(priceList[j + depthCount / 2]);
                            this.buy3NumText.setText(volumeList[j + depthCount / 2]);
                            this.buy3PriceText.setTextColor(colorList[j + depthCount / 2]);
                        }
                    }
                    // Latest, high and low are formatted like the depth prices and coloured
                    // against prevClosePrice, so a zero price shows "--".
                    this.lastPrice = formatPrice(latestPrice, this.priceDecimals);
                    this.latestPriceText.setText(this.lastPrice);
                    this.latestPriceText.setTextColor(getPriceColor(latestPrice, this.prevClosePrice));
                    this.highPriceText.setText(formatPrice(highPrice, this.priceDecimals));
                    this.highPriceText.setTextColor(getPriceColor(highPrice, this.prevClosePrice));

                    this.lowPriceText.setText(formatPrice(lowPrice, this.priceDecimals));
                    this.lowPriceText.setTextColor(getPriceColor(lowPrice, this.prevClosePrice));
                    // Once the price has been filled for this stock, refreshes only update the
                    // labels.
                    if (!this.autoFillPrice) {
                        return;
                    }
                    // Only the special-market path fills the price from the quote, and only while
                    // the price field is empty; getDefaultPrice receives the operation label, best
                    // bid, best ask, latest price and formatted previous close.
                    if (this.isSpecialMarket && CommonHelper.editTextLength(this.priceEdit) == 0) {
                        this.referencePrice = this.lastPrice;
                        String defaultPrice = TradeManager.getDefaultPrice(this.operateLabel, topBid, topAsk, this.referencePrice, formatPrice(this.prevClosePrice, this.priceDecimals));
                        this.priceEdit.setText(defaultPrice);
                        this.autoFillPrice = false;
                    }
                    return;
                }
                return;
            }
        }
        // Trade replies are parsed only when DataPacket.checkConnected accepts the message; a
        // reply that matches no stored request is ignored.
        if (response instanceof ResponsePacket) {
            DataPacket responsePacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(responsePacket, this)) {
                if (request == this.stockInfoRequest) {
                    RequestPacket stockInfoResponse = RequestPacket.parse(responsePacket.payload);
                    String decryptedPayload = DataBuffer.decodeString(responsePacket.payload);
                    // A failed lookup clears the shown stock name and leaves account and price
                    // untouched.
                    if (!stockInfoResponse.isSuccess()) {
                        this.stockQueryView.setStockName("");
                        return;
                    }
                    int recordCount = stockInfoResponse.getRowCount();
                    // No rows, or an empty code in field 1036, ends processing without selecting
                    // an account or requesting a quote.
                    if (recordCount == 0) {
                        return;
                    } else if (stockInfoResponse.getValue(0, "1036").equals("")) {
                        return;
                    } else {
                        this.accountCode = stockInfoResponse.getValue(0, "1021");
                        // Outside broker 8661 and with the three-board check enabled, an account
                        // type that Functions.isThreeBoardAccountType rejects shows the dialog and
                        // stops here.
                        if (AppConfig.getBrokerId() != 8661 && AppConfig.isThreeBoardCheckEnabled() && !Functions.isThreeBoardAccountType(this.accountCode)) {
                            showDisableTradeTypeDialog();
                            return;
                        }
                        int accountCount = TradeManager.accounts.length;

                        // Prefer an account of the stock's market flagged with "1"; otherwise take the first one of that market.
                        int j = 0;
                        boolean preferredFound = false;
                        // Example: rows ("1","A","0") and ("1","B","1") with accountCode "1": j=0
                        // matches without the flag and selects 0, j=1 matches with flag "1",
                        // selects 1 and stops. With no flagged row the loop ends on the last
                        // match, so the second loop reselects the first match.
                        while (true) {
                            if (j >= accountCount) {
                                break;
                            }
                            if (TradeManager.accounts[j][0].equals(this.accountCode)) {
                                if (TradeManager.accounts[j][2] != null && TradeManager.accounts[j][2].equals("1")) {
                                    this.accountSpinner.setDataList(this.accountSpinner.getDataList(), j, true);
                                    preferredFound = true;
                                    break;
                                }
                                this.accountSpinner.setDataList(this.accountSpinner.getDataList(), j, true);
                            }
                            j++;
                        }
                        if (!preferredFound) {
                            for (int index = 0; index < accountCount; ++index) {
                                if (TradeManager.accounts[index][0].equals(this.accountCode)) {
                                    this.accountSpinner.setDataList(this.accountSpinner.getDataList(), index, true);
                                    break;
                                }
                            }
                        }

                        // An account passed in the intent overrides that choice when a row's name
                        // column (index 1) equals it; with no such row the market-based choice
                        // stays.
                        if (this.initialAccount != null && !this.initialAccount.equals("")) {
                            int k = 0;
                            while (true) {
                                if (k >= TradeManager.accounts.length) {
                                    break;
                                }
                                if (this.initialAccount.equals(TradeManager.accounts[k][1])) {
                                    this.accountSpinner.setDataList(this.accountSpinner.getDataList(), k, true);
                                    break;
                                }
                                k++;
                            }
                        }

                        stockInfoResponse.getValue(0, "1021");
                        // The stock name shown comes from field 1037.
                        this.stockQueryView.setStockName(stockInfoResponse.getValue(0, "1037"));
                        if (!this.isSpecialMarket) {
                            int decimalPlaces = 2;
                            String decimalStr = stockInfoResponse.findField(decryptedPayload, "3801");
                            if (decimalStr != null) {
                                try {
                                    // A missing or unparsable 3801 value keeps 2; for example "3"
                                    // gives three decimal places for the price formatting below.
                                    decimalPlaces = Integer.parseInt(decimalStr);
                                } catch (Exception e) {
                                }
                            }
                            this.decimalDigits = decimalPlaces;
                            if (!this.autoFillPrice) {
                                return;
                            }
                            // With an empty price field, the default price comes from
                            // getDefaultPriceByFields using fields 1156, 1167, 1181 and 1178, each
                            // formatted to decimalPlaces; the trimmed 1181 value also becomes
                            // referencePrice.
                            if (CommonHelper.editTextLength(this.priceEdit) == 0) {
                                String sellPrice = TradeManager.formatDecimal(stockInfoResponse.getValue(0, "1181"), decimalPlaces);
                                String buyPrice = TradeManager.formatDecimal(stockInfoResponse.getValue(0, "1178"), decimalPlaces);
                                String sellPriceFormatted = TradeManager.trimZeros(sellPrice);
                                String buyPriceFormatted = TradeManager.trimZeros(buyPrice);
                                this.referencePrice = sellPriceFormatted;
                                String sellCount = TradeManager.formatDecimal(stockInfoResponse.getValue(0, "1156"), decimalPlaces);
                                String buyCount = TradeManager.formatDecimal(stockInfoResponse.getValue(0, "1167"), decimalPlaces);
                                String defaultPrice = TradeManager.getDefaultPriceByFields(this.operateLabel, sellCount, buyCount, sellPriceFormatted, buyPriceFormatted);
                                this.priceEdit.setText(defaultPrice);
                                this.autoFillPrice = false;
                            }
                        }
                        // Once the stock is accepted the quote is requested, and resetting
                        // submitTicks with submitEnabled set lets the polling thread repeat that
                        // request about every 5 s.
                        submitOrder(false);
                        this.pollThread.submitTicks = 0;
                        this.pollThread.submitEnabled = true;
                    }
                    return;
                } else if (request == this.stockListRequest) {
                    RequestPacket accountResponse = RequestPacket.parse(responsePacket.payload);
                    if (!accountResponse.isSuccess()) {
                        promptTrade(accountResponse.getMessage());
                        return;
                    }
                    int totalAccounts = accountResponse.getRowCount();
                    if (totalAccounts > 0) {
                        // Each row gets code, name and seat; after the table is built the seat
                        // labels are refreshed for the current spinner position.
                        this.accountList = new String[totalAccounts][3];
                        for (int k = 0; k < totalAccounts; k++) {
                            this.accountList[k][0] = Functions.nonNull(accountResponse.getValue(k, "1021"));
                            String[] accountData = this.accountList[k];
                            String accountName = accountResponse.getValue(k, "1019");
                            if (accountName == null) {
                                accountName = "";
                            }
                            accountData[1] = accountName;

                            String[] accountData2 = this.accountList[k];
                            String seatInfo = accountResponse.getValue(k, "1059");
                            if (seatInfo == null) {
                                seatInfo = "";
                            }
                            accountData2[2] = seatInfo;
                        }
                        updateSeatInfo(this.accountSpinner.getSelectedItemPosition());
                    }
                    return;
                } else if (request == this.maxVolumeRequest) {
                    RequestPacket maxVolumeResponse = RequestPacket.parse(responsePacket.payload);
                    if (!maxVolumeResponse.isSuccess()) {
                        return;
                    }
                    if (maxVolumeResponse.getRowCount() > 0) {
                        // The maximum volume from field 1462, or empty text when it is absent,
                        // goes into the available-count field.
                        String maxVolumeStr = maxVolumeResponse.getValueOrDefault(0, "1462", "");
                        this.availableCountEdit.setText(maxVolumeStr);
                    }
                    return;
                } else if (request == this.entrustRequest) {
                    // A failed order shows the server message; a successful one shows the contract
                    // number from field 1042.
                    RequestPacket entrustResponse = RequestPacket.parse(responsePacket.payload);
                    if (!entrustResponse.isSuccess()) {
                        promptTrade(entrustResponse.getMessage());
                        return;
                    }
                    promptTrade("委托请求提交成功。合同号为：" + entrustResponse.getValue(0, "1042"));
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        switch (this.pendingRequestId) {
            case 11102:
            case 12124:
                promptOnUiThread("");
                this.pendingRequestId = -1;
                return;
            case 12526:
                promptOnUiThread("请求超时，请查询当日委托，确认是否成功提交 ");
                this.pendingRequestId = -1;
                return;
            default:
                this.pendingRequestId = -1;
                return;
        }
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
        switch (this.pendingRequestId) {
            case 11102:
            case 12124:
                promptOnUiThread("");
                this.pendingRequestId = -1;
                return;
            case 12526:
                promptOnUiThread("请求超时，请查询当日委托，确认是否成功提交 ");
                this.pendingRequestId = -1;
                return;
            default:
                this.pendingRequestId = -1;
                return;
        }
    }

    /**
     * Posts promptTrade through runOnUiThread, so the message can be raised from any thread.
     */
    public final void promptOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrderWithEachOtherEntrustNew.this.promptTrade(message);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockScreen.class);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && this.pendingRequestId == 12526) {
            showTipDialog("委托请求已发送，请查询当日委托，确认是否成功提交", true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isSuitabilityEnabled() && this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }

    @Override
    public void onStockSelected(CommitItem commitItem, boolean needsQuote) {
        if (commitItem != null) {
            if (commitItem.kind == 12) {
                this.isThreeBoard = true;
            } else {
                this.isThreeBoard = false;
            }
        }
        this.stockCode = Functions.trimMarketPrefix(commitItem.name);
        if (commitItem.name.length() > 2) {
            this.marketCode = commitItem.name.substring(0, 2);
        }
        queryStockInfo();
    }

    @Override
    public void onQueryNeeded(String stockCode) {
        this.stockCode = stockCode;
        queryStockInfo();
    }

    @Override
    public void onDismissed() {
        this.stockCode = "";
        this.accountCode = null;
        this.marketCode = null;

        this.priceEdit.setText("");
        this.stockCodeEdit.setText("");
        this.hasQuoteData = false;
        this.lastPrice = null;
        this.priceDecimals = 0;
        this.prevClosePrice = 0;
        this.availableCountEdit.setText("");
        this.autoFillPrice = true;
        this.pollThread.submitEnabled = false;

        this.transferModeText.setText("");
        this.dealStatusText.setText("");

        this.latestPriceText.setText("--");
        this.latestPriceText.setTextColor(-7829368);

        this.changeText.setText("--");
        this.changeText.setTextColor(-7829368);

        this.highPriceText.setText("--");
        this.highPriceText.setTextColor(-7829368);

        this.lowPriceText.setText("--");
        this.lowPriceText.setTextColor(-7829368);

        this.buy1PriceText.setText("--");
        this.buy1PriceText.setTextColor(-7829368);
        this.buy1NumText.setText("--");

        this.buy2PriceText.setText("--");
        this.buy2PriceText.setTextColor(-7829368);
        this.buy2NumText.setText("--");

        this.buy3PriceText.setText("--");
        this.buy3PriceText.setTextColor(-7829368);
        this.buy3NumText.setText("--");

        this.sell1PriceText.setText("--");
        this.sell1PriceText.setTextColor(-7829368);
        this.sell1NumText.setText("--");

        this.sell2PriceText.setText("--");
        this.sell2PriceText.setTextColor(-7829368);
        this.sell2NumText.setText("--");

        this.sell3PriceText.setText("--");
        this.sell3PriceText.setTextColor(-7829368);
        this.sell3NumText.setText("--");

        // The spinner tip reappears in isBjsMode when the feature is on and no Bjs account exists,
        // as in the 2939 handling.
        if (this.isBjsMode && AppConfig.isBjsEnabled() && !TradeManager.hasBjsAccount()) {
            this.accountSpinner.setTip("", "");
        }

        // The next stock starts as not three-board and the suitability flow loses any state from
        // the previous stock.
        this.isThreeBoard = false;
        SuitabilityFlow.getInstance().clearState();
    }

    @Override
    public void onInputChanged(CharSequence charSequence) {
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = this.title;
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View child) {
        if (((Integer) child.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Expects position to be a valid index into TradeManager.accounts and does nothing until the
     * 11154 reply has filled accountList; with no matching row both labels show "--".
     */
    public final void updateSeatInfo(int position) {
        if (TradeManager.accounts != null && this.accountList != null && this.accountList.length > 0) {
            boolean found = false;
            int j = 0;
            while (true) {
                if (j >= this.accountList.length) {
                    break;
                }
                // Only account type codes "9", "10" and "23" can match, and a row matches only
                // when both its code and its name equal those of the selected trade account.
                if ((TradeManager.accounts[position][0].equals("9") || TradeManager.accounts[position][0].equals("10") || TradeManager.accounts[position][0].equals("23")) && this.accountList[j][0].equals(TradeManager.accounts[position][0]) && this.accountList[j][1].equals(TradeManager.accounts[position][1])) {
                    this.stockAccountText.setText(this.accountList[j][1]);
                    this.seatText.setText(this.accountList[j][2]);
                    found = true;
                    break;
                }
                ++j;
            }

            if (!found) {
                this.stockAccountText.setText("--");
                this.seatText.setText("--");
            }
        }
    }

    /**
     * Builds and sends order 12526 from the selected account and the current inputs; the amount
     * (1040) is read from stockCodeEdit. pendingRequestId is set first so a timeout or the back
     * key can warn that the order may have gone through.
     */
    public void submitEntrust(String safeContract) {
        this.pendingRequestId = 12526;
        this.accountInfo = getSelectedAccount();
        String stockCode = CommonHelper.stockInputText(this.stockQueryView);
        String price = this.priceEdit.getText().toString();
        String amount = this.stockCodeEdit.getText().toString();

        String bsType;
        // screenId 8 uses bsType 87 or 89 and screenId 9 uses 88 or 90, the first of each pair
        // when isThreeBoard and convertible bonds are enabled; any other screenId sends an empty
        // bsType.
        if (this.screenId == 8) {
            if (this.isThreeBoard && AppConfig.isConvertibleBondEnabled()) {
                bsType = "87";
            } else {
                bsType = "89";
            }
        } else if (this.screenId == 9) {
            if (this.isThreeBoard && AppConfig.isConvertibleBondEnabled()) {
                bsType = "88";
            } else {
                bsType = "90";
            }
        } else {
            bsType = "";
        }
        RequestPacket entrustPacket = TradeManager.createRequest("12526");
        entrustPacket.params.put("1026", bsType);
        String accountCode = this.accountInfo[0];
        entrustPacket.params.put("1021", accountCode);
        String accountName = this.accountInfo[1];
        entrustPacket.params.put("1019", accountName);
        entrustPacket.params.put("1036", stockCode);
        entrustPacket.params.put("1041", price);
        entrustPacket.params.put("1040", amount);
        String otherSeat = this.otherSeatEdit.getText().toString();
        entrustPacket.params.put("1059", otherSeat);
        String otherContract = this.contractNumEdit.getText().toString();
        entrustPacket.params.put("1347", otherContract);
        String otherAccount = this.otherAccountEdit.getText().toString();
        entrustPacket.params.put("2324", otherAccount);
        entrustPacket.params.put("2325", "");
        entrustPacket.params.put("1024", "");
        // The text from the suitability check is sent in field 6225 only when it is not null.
        if (safeContract != null) {
            entrustPacket.params.put("6225", safeContract);
        }
        DataPacket[] dataPacketArray = new DataPacket[1];
        dataPacketArray[0] = new DataPacket(entrustPacket.build());
        this.entrustRequest = new ValidationRequest(dataPacketArray);
        registRequestListener(this.entrustRequest);
        // Sent with a progress indicator, and the stock, seat, account and contract inputs are
        // cleared right away, before the reply arrives.
        sendRequest(this.entrustRequest, true);
        clearInputs();
    }

    @Override
    public void onError(String errorMessage) {
        if (errorMessage != null) {
            promptTrade(errorMessage);
        }
        clearInputs();
    }

    @Override
    public void onSuccess(String warningMessage) {
        submitEntrust(warningMessage);
    }

    @Override
    public void onTimeout() {
        promptTrade("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.threadStopped = true;
        this.pollThread = null;
    }

    /**
     * Asks for quote data on behalf of both the stock-info reply and the polling thread, so it can
     * run off the UI thread; it does nothing unless logged in and a stock code is set.
     */
    public void submitOrder(boolean showProgress) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (this.stockCode == null) {
            return;
        }
        String code;
        // A known marketCode is joined in front of the stock code; otherwise
        // Functions.getMarketCode derives the full code from the stock and account codes.
        if (Functions.nonNull(this.marketCode).length() > 0) {
            code = CommonHelper.joinTexts(new StringBuilder(), this.marketCode, this.stockCode);
        } else {
            code = Functions.getMarketCode(this.stockCode, this.accountCode);
        }
        PacketWriter[] requests;
        // The static stock data (2939) is asked for only until it has arrived once.
        if (!this.hasQuoteData) {
            requests = new PacketWriter[2];
            requests[0] = new PacketWriter(2939);
            requests[1] = CommonHelper.setNameAndCreate(requests[0], code, 2940);
            requests[1].writeString(code);
        } else {
            requests = new PacketWriter[]{new PacketWriter(2940)};
            requests[0].writeString(code);
        }
        // Each call replaces orderRequest, shows progress only when asked, and restarts the
        // polling countdown so the next automatic refresh is ten ticks away.
        this.orderRequest = new ScreenRequest(requests);
        registRequestListener(this.orderRequest);
        sendRequest(this.orderRequest, showProgress);
        this.pollThread.submitTicks = 0;
    }

    /**
     * Formats an integer price scaled by decimals: 0 gives "--", and the sign is dropped by
     * Math.abs. The loop keeps extending the digit string until it is longer than decimals, and
     * with decimals 0 the digits are returned as they are; otherwise
     * CommonHelper.insertDecimalPoint places the point.
     */
    public String formatPrice(int price, int decimals) {
        if (price == 0) {
            return "--";
        }
        String priceStr = String.valueOf(Math.abs(price));
        while (priceStr.length() <= decimals) {
            priceStr = CommonHelper.concatTexts("", priceStr);
        }
        if (decimals == 0) {
            return priceStr;
        }
        return CommonHelper.insertDecimalPoint(priceStr, decimals, 0, new StringBuilder(), "", decimals);
    }

    /**
     * Colours a price against the previous close: 1050 against 1000 takes the first colour, 1000
     * against 1000 the neutral colour also used for "--" labels, and 950 against 1000 the
     * dzh_green resource.
     */
    public final int getPriceColor(int price, int prevClose) {
        return price > prevClose ? -65536 : price == prevClose ? -7829368 : getResources().getColor(R.color.dzh_green);
    }

    /**
     * The message depends on isBjsMode; the dialog cannot be cancelled, and confirming it empties
     * the stock code in the query view.
     */
    public final void showDisableTradeTypeDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.message = this.isBjsMode ? getResources().getString(R.string.bjs_disable_other_trade_type_tip) : getResources().getString(R.string.threeban_disable_other_trade_type_tip);
        BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                OrderWithEachOtherEntrustNew.this.stockQueryView.setStockCode("");
            }
        };
        dialog.confirmText = "";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = dialogListener;
        dialog.setCancelable(false);
        dialog.show(this);
    }

    /**
     * Static entry point that lets code holding this screen run clearInputs.
     */
    public static void callClearInputs(OrderWithEachOtherEntrustNew screen) {
        screen.clearInputs();
    }

    /**
     * Static entry point that lets code holding this screen run updateSeatInfo for a spinner
     * position.
     */
    public static void callUpdateSeatInfo(OrderWithEachOtherEntrustNew screen, int position) {
        screen.updateSeatInfo(position);
    }

    // Ticks every 500 ms and refreshes the maximum volume and the quote when their counters are due.
    public class PollingThread extends Thread {
        /**
         * queryMaxVolume runs only on the tick where queryTicks equals exactly 4, about 2 s after
         * start if queryEnabled is set by then; it recurs only when something resets the counter.
         */
        public int queryTicks = 0;
        public boolean queryEnabled = false;
        /**
         * submitTicks is reset by submitOrder; with submitEnabled set, the quote refresh fires
         * when it reaches 10.
         */
        public int submitTicks = 0;
        public boolean submitEnabled = false;

        public PollingThread() {
        }

        @Override
        public void run() {
            while (!OrderWithEachOtherEntrustNew.this.threadStopped) {
                if (this.queryEnabled && this.queryTicks == 4) {
                    OrderWithEachOtherEntrustNew.this.queryMaxVolume();
                }
                if (this.submitEnabled && this.submitTicks == 10) {
                    OrderWithEachOtherEntrustNew.this.submitOrder(false);
                }
                // An interruption is only logged and the loop continues; only threadStopped ends
                // it.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                ++this.queryTicks;
                ++this.submitTicks;
            }
        }
    }
}
