/*
 * Runs one side of a stock order form, buying or selling by tradeType, with a holdings table and a
 * watch list below it. Picking a stock from the query view, a holdings row or the watch list calls
 * requestHoldingInfo. Its reply sets market, shareholder account and price digits, then
 * requestRealtimeData asks for quote, book and ticks and enables the PriceRefreshThread, which
 * repeats that request about every five seconds and calls requestQuote when quoteEnabled is set.
 * handleResponse routes quote packets by payload code and trade replies by the stored request they
 * answer, filling fields and views and passing HoldingItem values through the observable to the
 * TechnologyMarketView. The balance reply chains the maximum-quantity request, and the order
 * button builds warnings into a confirm dialog before submitOrder sends the order.
 */
package app.trade.techmarket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fund.dispatch.JsonDictionaryLoader;
import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.FormatUtils;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.login.listeners.BaseTradeFragment;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.cancel.CommitItem;
import app.trade.stockview.EntrustAdapter;
import app.trade.stockview.SelfStockAdapter;
import app.trade.stockview.StockRefreshTask;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.listeners.QuantityKeyboardController;
import app.ui.listeners.StockKeyboardHelper;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * Also answers the suitability flow (onSuccess, onError, onTimeout) and the fuzzy stock query
 * (onQueryNeeded, onStockSelected, onInputChanged). One object holds all per-stock state, so every
 * handler, timer pass and reply reads and writes the same fields.
 */
public class TradeEntrustFragment extends BaseTradeFragment
        implements SuitabilityFlow.TradeCallback, TradeStockFuzzyQueryView.FuzzyQueryListener {
    public View quoteLayout;
    /**
     * Field 6001 of the balance reply on the sell side. The value "1" together with
     * AppConfig.isSpecialAccountMode switches quantity steps, price decimals, units and dialog
     * labels to the special account rules. It is null after resetState, so every test checks
     * emptiness before comparing.
     */
    public String accountFlag;
    public Button submitButton;
    /**
     * Field 6001 of the maximum-quantity reply, "" when absent; on the buy side the value "3" adds
     * the protocol tip to the confirm dialog.
     */
    public String stockCodeHint;
    public ImageView priceUpView;
    public ImageView priceDownView;
    public LinearLayout content2Layout;
    /**
     * A six-character code here is put into the query view once the holdings list arrives, instead
     * of requesting realtime data; any other length is ignored.
     */
    public String pendingStockCode;
    public LinearLayout tableLayout;
    /**
     * Shareholder code from a tapped holding on the sell side; when set, it overrides the account
     * that the holding reply's scan picked.
     */
    public String preferredAccount;
    public TableLayoutGroup tableGroup;
    /**
     * Raw text of field 1061 from the balance reply, null until it arrives. It feeds the quick
     * fraction buttons, the available-quantity label and the over-quantity warning in the confirm
     * dialog.
     */
    public String availableQuantity;
    public ImageView countUpView;
    public StockKeyboardHelper stockPopupHelper;
    public ImageView countDownView;
    public QuantityKeyboardController priceHelper;
    /** The trade unit of a special account's bond order: "" counts its amount at 1000 a lot, else at 100 (VolumeTextWatcher). */
    public String tradeUnit = "";
    /** The page is the one shown (show() until beforeHidden()): a holdings refresh waits otherwise. */
    public boolean shownToUser;
    /** A holdings reload was asked as a refresh (requestAccountInfo's refreshing). */
    public boolean refreshing;
    public Button allButton;
    public View entrustPanel;
    public Button halfButton;
    public View rootView;
    public Button threeButton;
    /**
     * Read from the optional tail of the 2939 quote. It keeps its previous value when that tail is
     * missing, and is formatted into each item sent to the observers.
     */
    public long lastTimestamp;
    public Button fourButton;
    public LinearLayout capitalTab;
    public LinearLayout selfTab;
    /**
     * Field 6208 on the sell side in special mode; a non-empty value adds the occupied-days line
     * to both the form and the confirm dialog.
     */
    public String occupiedDaysValue;
    public LinearLayout selfMainLayout;
    public TechnologyMarketView entrustView;
    /**
     * Created in initData with entrustView as its only observer; each HoldingItem passed to
     * notifyObservers reaches that view, and so does the null sent before a stock's first quote.
     */
    public Observable observable;
    public TextView capitalTabText;
    public TextView selfTabText;
    public TextView infoText1;
    public TextView infoText2;
    public TextView infoText3;
    public TextView infoText4;
    public View capitalIndicator;
    public View selfIndicator;
    public RecyclerView selfRecycler;
    public ImageView selfEmptyView;
    public SelfStockAdapter selfStockAdapter;
    public StockRefreshTask selfStockHelper;
    public EntrustAdapter holdingAdapter;
    public RecyclerView holdingRecycler;
    public View tabContainer;
    public int blueColor;
    public int textColor;
    public ImageView emptyImage;
    /**
     * Holdings rows are kept in three parallel vectors: codeList holds one row color per entry of
     * dataRows, dataRows holds the displayed values in priceFieldIds order, and nameRows holds the
     * values in depthFieldIds order used when a row is tapped.
     */
    public Vector<Integer> codeList;
    public Vector<String[]> dataRows;
    public Vector<String[]> nameRows;
    public DropDownEditTextView accountSpinner;
    /**
     * The 500 ms timer. resetState and onStockSelected write its flags, so it must exist before
     * they run; initData ensures this by creating it before its own resetState call.
     */
    public PriceRefreshThread priceThread;
    public TradeStockFuzzyQueryView stockQueryView;
    /**
     * 0 is the buy side and 1 the sell side, read from the "type" argument.
     */
    public int tradeType;
    public LinearLayout dtLayout;
    public String stockCode;
    public LinearLayout ztLayout;
    /**
     * Two-character market prefix taken from a picked code. When set, it is joined with the code
     * for quote requests instead of deriving the full code, and it is sent with the holding
     * request.
     */
    public String marketPrefix;
    public TextView dtText;
    /**
     * Decimal digits of the raw integer prices, from the 2939 quote or text field 3801 of the
     * holding reply; 0 until one arrives. It is separate from priceDecimals, which also follows
     * account rules.
     */
    public int priceDigits;
    public TextView ztText;
    /**
     * Raw integer price in priceDigits scale; each order book level is colored against it.
     */
    public int prevClosePrice;
    public EditText priceEdit;
    public EditText quantityEdit;
    /**
     * Chosen shareholder account. Orders and quote requests need it non-null; the holding reply,
     * initData and preferredAccount set it.
     */
    public String shareholderCode;
    public TextView availableText;
    /**
     * Field 1021 of the holding reply, the same value copied into marketCode; submitOrder falls
     * back to the spinner's row when it is empty.
     */
    public String accountCode;
    public TextView tormbText;
    public String stockName;
    public TextView occupiedDaysText;
    /**
     * Market code from field 1021: "22" marks a fund trade and, in special mode, "3" selects the
     * finer steps and three decimals. Several branches call equals on it directly, so those paths
     * expect a holding reply to have set it.
     */
    public String marketCode;
    /**
     * 1 while an order is in flight, -1 otherwise; a timeout or network error shows the
     * check-your-orders message only when it is 1.
     */
    public int pendingAction = -1;
    /**
     * 0 shows holdings and 1 the watch list; refresh branches on it.
     */
    public int currentTab = 0;
    /**
     * Default column labels and field ids for the holdings table, kept in the same order; initData
     * may replace both from the dictionary.
     */
    public String[] priceLabels = {"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    public String[] priceFieldIds = {"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    /**
     * Per-row fields kept for tapping a holding: the click handler takes column 0 as the code,
     * column 2 as the shareholder account and parses column 3 into a market prefix.
     */
    public String[] depthFieldIds = {"1036", "1065", "1019", "1021"};
    /**
     * True until a price is put into priceEdit from the holding reply or the order book, so a live
     * price fills the field once per stock and later updates leave the typed price alone.
     */
    public boolean autoFillPrice = true;
    /**
     * Field 6203 of the maximum-quantity reply, used as the unit after the quantity in the
     * available label; the value "手" changes how multiplyAmount computes.
     */
    public String maxBuyText = "";
    /**
     * Set when a 2939 quote is parsed; from then on requestRealtimeData leaves out the 2939
     * request and only refreshes book and ticks.
     */
    public boolean quoteReceived = false;
    /**
     * 2 or 3, chosen together with the price-step icons; initData starts it at 3.
     */
    public int priceDecimals = 3;
    /**
     * Set for broker id 8661; skips the holding request in onQueryNeeded and the limit-price fill
     * in the holding reply.
     */
    public boolean noStockPick = false;
    /**
     * handleResponse matches each reply by identity against these fields, so a newer request of
     * the same kind replaces the older one and a reply to the older one no longer matches its
     * branch.
     */
    public ValidationRequest holdingRequest = null;
    public ValidationRequest balanceRequest = null;
    public ValidationRequest maxBuyRequest = null;
    public ValidationRequest submitRequest = null;
    public ValidationRequest accountListRequest = null;
    /**
     * True when no timer runs: initData starts a thread only then and clears it, and onDestroy
     * sets it so the loop returns on its next pass.
     */
    public boolean threadExitFlag = true;

    /**
     * Static route into switchTab, used by the click listener for the two tab headers.
     */
    public static void selectTab(TradeEntrustFragment fragment, int tab) {
        fragment.switchTab(tab);
    }

    /**
     * Clears everything tied to the current stock: quote limits, prices, quantities, labels,
     * account flags and the market view, and stops the timer's periodic refresh until the next
     * holding reply enables it. It needs priceThread and the views bound in onCreateView.
     * pendingStockCode and preferredAccount are cleared too, so callers that want them set them
     * after this call, as the holding click does.
     */
    public final void resetState() {
        availableQuantity = null;
        QuantityKeyboardController helper = priceHelper;
        if (helper != null) {
            // Zeroes the controller's quantity limit and restores its default calculator, so
            // nothing from the previous stock remains in the quantity keyboard.
            helper.quantity = 0;
            helper.activeCalculator = helper.defaultCalculator;
        }
        pendingStockCode = null;
        preferredAccount = null;
        stockCode = null;
        marketPrefix = null;
        autoFillPrice = true;
        priceDigits = 0;
        prevClosePrice = 0;
        priceThread.refreshEnabled = false;
        marketCode = null;
        quoteReceived = false;
        ztText.setText("--");
        dtText.setText("--");
        availableText.setText("");
        availableText.setVisibility(View.GONE);
        tormbText.setText("");
        tormbText.setVisibility(View.INVISIBLE);
        priceEdit.setText("");
        quantityEdit.setText("");
        accountFlag = null;
        stockCodeHint = null;
        maxBuyText = "";
        occupiedDaysValue = "";
        occupiedDaysText.setVisibility(View.GONE);
        entrustView.reset();
        lastTimestamp = 0L;
    }

    /**
     * Step for the quantity arrows. A fund trade is tested first and always gets 1; otherwise the
     * special-mode sell side with account flag "1" gets 1000 in market "3" and 10 elsewhere, and
     * every other case gets 100.
     */
    public int getQuantityStep() {
        if (isFundTrade()) {
            return 1;
        }
        if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(accountFlag) && accountFlag.equals("1")
                && tradeType == 1) {
            if (marketCode.equals("3")) {
                return 1000;
            }
            return 10;
        }
        return 100;
    }

    /**
     * Builds the two custom keyboards over rootView, one for the stock code field and one for
     * quantityEdit with entrustPanel. Each call replaces the previous helpers; onCreateView and
     * onConfigurationChanged call it after initData.
     */
    public final void initHelpers() {
        stockPopupHelper = new StockKeyboardHelper(rootView, getActivity(), stockQueryView.getmEtCode());
        priceHelper = new QuantityKeyboardController(rootView, getActivity(), quantityEdit, entrustPanel);
    }

    /**
     * A fund trade is marketCode "22"; a null marketCode counts as not a fund trade.
     */
    public final boolean isFundTrade() {
        return "22".equals(marketCode);
    }

    /**
     * Asks for the balance or holdings figures of the current stock; the timer calls it while
     * quoteEnabled is set, and the flag is cleared first so the timer does not call again until
     * something sets it. Its reply arrives as balanceRequest in handleResponse.
     */
    public void requestQuote() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        priceThread.quoteEnabled = false;
        String code = this.stockCode;
        // Only a full six-character code with a chosen shareholder is queried; otherwise the flag
        // is already cleared and nothing is sent.
        if (code != null && code.length() == 6 && shareholderCode != null) {
            RequestPacket newRequest;
            if (tradeType == 0) {
                newRequest = TradeManager.newRequest("11110");
                // The account column comes from the spinner's selected row, which relies on the
                // spinner entries being built in accountRows order as initData does.
                newRequest.fields.put("1021", TradeManager.accountRows[accountSpinner.getSelectedItemPosition()][0]);
                newRequest.fields.put("1019", shareholderCode);
                String market = this.marketCode;
                newRequest.fields.put("1003", market == null ? "0" : market);
                newRequest.fields.put("1036", this.stockCode);
                newRequest.fields.put("1041", priceEdit.getText().toString());
                newRequest.fields.put("1078", "0");
                newRequest.fields.put("1247", "0");
                newRequest.fields.put("1026", "109");
            } else {
                // The sell side uses the same request id pair as requestAccountInfo, here filtered
                // to this code and shareholder.
                newRequest = TradeManager.newRequest(TradeManager.marketType == 1 ? "12130" : "11146");
                newRequest.fields.put("1019", shareholderCode);
                newRequest.fields.put("1036", this.stockCode);
                newRequest.fields.put("1206", "0");
                newRequest.fields.put("1277", "1");
            }
            DataPacket[] packets = {new DataPacket(newRequest.encode())};
            // balanceRequest is replaced before sending, so only the newest reply is handled as
            // the balance reply.
            registRequestListener(balanceRequest = new ValidationRequest(packets));
            sendRequest(balanceRequest, false);
        }
    }

    /**
     * First step after a stock is chosen: request 11102 with the code and its prefix, sent as ""
     * when there is none, resolves name, market, account and price digits. It returns silently
     * without a code or a login; its reply starts the realtime data and the timer.
     */
    public final void requestHoldingInfo() {
        String code = this.stockCode;
        if (code == null) {
            return;
        }
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket newRequest = TradeManager.newRequest("11102");
        newRequest.fields.put("1003", TextUtils.isEmpty(marketPrefix) ? "" : marketPrefix);
        newRequest.fields.put("1036", code);
        DataPacket[] packets = {new DataPacket(newRequest.encode())};
        registRequestListener(holdingRequest = new ValidationRequest(packets));
        sendRequest(holdingRequest, true);
    }

    /**
     * Called by the fuzzy query view with a code. The code is stored even when noStockPick skips
     * the lookup, and the suitability state is cleared in both cases.
     */
    @Override
    public void onQueryNeeded(String code) {
        this.stockCode = code;
        if (!noStockPick) {
            requestHoldingInfo();
        }
        SuitabilityFlow.getInstance().clearState();
    }

    /**
     * Sends the quote requests for the current stock and zeroes the timer's refreshCount, so the
     * next automatic refresh comes ten passes, about five seconds, later. The timer and the reply
     * handlers pass false, so no progress shows for them.
     */
    public void requestRealtimeData(boolean showProgress) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        String code = this.stockCode;
        if (code == null) {
            return;
        }
        String fullCode;
        // Without a prefix the full code is derived by Functions.toFullCode: "3" is passed when
        // marketCode is empty, otherwise accountCode, which the holding reply sets to the same
        // value as marketCode. With a prefix, the prefix and code are simply joined.
        if (TextUtils.isEmpty(marketPrefix)) {
            fullCode = Functions.toFullCode(code, TextUtils.isEmpty(marketCode) ? "3" : accountCode);
        } else {
            fullCode = CommonHelper.buildTwoTexts(new StringBuilder(), marketPrefix, code);
        }
        // 2939: static quote, 2940: order book, 2941: tick details
        PacketWriter[] writers;
        // The first request for a stock chains all three writers; each
        // CommonHelper.setNameAndCreate call takes the previous writer, the full code and the next
        // id. Only the last writer gets the code, an int 0 and a short 5 written here.
        if (!quoteReceived) {
            writers = new PacketWriter[3];
            writers[0] = new PacketWriter(2939);
            writers[1] = CommonHelper.setNameAndCreate(writers[0], fullCode, 2940);
            writers[2] = CommonHelper.setNameAndCreate(writers[1], fullCode, 2941);
            writers[2].writeString(fullCode);
            writers[2].writeInt(0);
            writers[2].writeShort(5);
            observable.notifyObservers(null);
        } else {
            // Once the static quote is in, only book and ticks are asked for.
            writers = new PacketWriter[2];
            writers[0] = new PacketWriter(2940);
            writers[1] = CommonHelper.setNameAndCreate(writers[0], fullCode, 2941);
            writers[1].writeString(fullCode);
            writers[1].writeInt(0);
            writers[1].writeShort(5);
        }
        ScreenRequest screenRequest = new ScreenRequest(writers);
        registRequestListener(screenRequest);
        sendRequest(screenRequest, showProgress);
        // Restarts the timer's count so the periodic refresh is measured from this request.
        priceThread.refreshCount = 0;
    }

    /**
     * Swaps the holdings table and the watch list and recolors the two tab labels and indicators.
     * Tab 1 builds its refresh task and adapter on first use and starts refreshing; tab 0 stops
     * that refresh. Any other value only stores currentTab.
     */
    public final void switchTab(int tab) {
        this.currentTab = tab;
        if (tab != 0) {
            if (tab == 1) {
                capitalTabText.setTextColor(textColor);
                capitalIndicator.setBackground(null);
                selfTabText.setTextColor(blueColor);
                selfIndicator.setBackgroundColor(blueColor);
                tableLayout.setVisibility(View.GONE);
                selfMainLayout.setVisibility(View.VISIBLE);
                if (this.selfStockHelper == null) {
                    this.selfStockHelper = new StockRefreshTask(new ProgressBarListener(this));
                }
                if (selfStockAdapter == null) {
                    // The adapter loads its own list when created; the empty image reflects that
                    // list at this moment only.
                    Vector<SelfStock> stockList = (selfStockAdapter = new SelfStockAdapter(getActivity())).stockList;
                    if (stockList != null && !stockList.isEmpty()) {
                        selfEmptyView.setVisibility(View.GONE);
                    } else {
                        selfEmptyView.setVisibility(View.VISIBLE);
                    }
                    selfRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    selfRecycler.setAdapter(selfStockAdapter);
                    // Tapping a watch-list item resets the form, keeps the item code's first two
                    // characters as marketPrefix and puts the short code and name into the query
                    // view, which starts the lookup. resetState runs first because it clears
                    // marketPrefix.
                    selfStockAdapter.itemClickListener = (view, itemView, position, id) -> {
                        SelfStock selfStock = selfStockAdapter.stockList.get(position);
                        resetState();
                        String shortCode = Functions.toShortCode(selfStock.code);
                        marketPrefix = selfStock.code.substring(0, 2);
                        if (shortCode != null) {
                            stockQueryView.setStockCode(shortCode);
                            stockQueryView.setHoldingStockName(selfStock.name);
                        }
                    };
                }
                this.selfStockHelper.start();
            }
        } else {
            capitalTabText.setTextColor(blueColor);
            capitalIndicator.setBackgroundColor(blueColor);
            selfTabText.setTextColor(textColor);
            selfIndicator.setBackground(null);
            tableLayout.setVisibility(View.VISIBLE);
            selfMainLayout.setVisibility(View.GONE);
            StockRefreshTask helper = this.selfStockHelper;
            if (helper != null) {
                helper.stop();
            }
        }
    }

    /**
     * One handler for every reply: quote packets are routed by payload code, then trade replies by
     * which stored request they answer. The payload branches do not return on success, so the
     * request checks below are still reached for the same reply.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (response instanceof Packet) {
            Packet.Payload payload = ((Packet) response).payload;
            if (payload != null) {
                // The market view's current item; the 2940 and 2941 branches drop their data when
                // it is null or has scale 0.
                HoldingItem technologyMarket = entrustView.getTechnologyMarket();
                int code = payload.code;
                if (code == 2939) {
                    byte[] data = payload.data;
                    if (data != null && data.length > 0) {
                        PacketReader reader = new PacketReader(data);
                        // Fields are read strictly in order and unused ones only advance the
                        // reader, so adding or removing a read shifts every later value.
                        reader.readString();
                        stockName = reader.readString();
                        reader.readSignedByte();
                        this.priceDigits = reader.readSignedByte();
                        reader.readShort();
                        this.prevClosePrice = reader.readInt();
                        int limitUp = reader.readInt();
                        int limitDown = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readSignedByte();
                        reader.readInt();
                        reader.readSignedByte();
                        // The trailing fields may be absent: a failure there closes the reader and
                        // keeps the previous lastTimestamp, while the values read above are still
                        // used.
                        try {
                            reader.readShort();
                            reader.readInt();
                            reader.readString();
                            reader.readShort();
                            reader.readSignedByte();
                            lastTimestamp = reader.readLong();
                        } catch (Exception e) {
                            reader.close();
                        }
                        stockQueryView.setStockName(stockName);
                        quoteReceived = true;
                        // Icons and priceDecimals: the buy side picks red icons by digit count;
                        // the special-mode sell side with flag "1" uses three decimals in market
                        // "3" and two elsewhere; otherwise three digits give three decimals and
                        // anything else two. The holding and balance replies make the same choice,
                        // so all three places must stay in step.
                        if (tradeType == 0) {
                            if (this.priceDigits == 3) {
                                priceDecimals = 3;
                                priceUpView.setBackgroundResource(R.drawable.wt_price_up_red2);
                                priceDownView.setBackgroundResource(R.drawable.wt_price_down_red2);
                            } else {
                                priceDecimals = 2;
                                priceUpView.setBackgroundResource(R.drawable.wt_price_up_red);
                                priceDownView.setBackgroundResource(R.drawable.wt_price_down_red);
                            }
                        } else if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(accountFlag)
                                && accountFlag.equals("1")) {
                            if (marketCode.equals("3")) {
                                priceDecimals = 3;
                                priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue3);
                                priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue3);
                            } else {
                                priceDecimals = 2;
                                priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue2);
                                priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue2);
                            }
                        } else if (this.priceDigits == 3) {
                            priceDecimals = 3;
                            priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue2);
                            priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue2);
                        } else {
                            priceDecimals = 2;
                            priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue);
                            priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue);
                        }
                        reader.close();
                        // The item carries the quote to the view: scale is the digit count, count
                        // the limit-up price, type the limit-down price, code the previous close
                        // and selected the formatted time. A limit of 0 is shown as "--".
                        HoldingItem stockItem = new HoldingItem();
                        int scale = stockItem.scale = this.priceDigits;
                        stockItem.count = limitUp;
                        stockItem.type = limitDown;
                        ztText.setText(limitUp == 0 ? "--" : PriceFormat.format(limitUp, scale));
                        TextView limitDownText = dtText;
                        int limitDownValue = stockItem.type;
                        limitDownText.setText(limitDownValue == 0 ? "--" : PriceFormat.format(limitDownValue, stockItem.scale));
                        stockItem.code = this.prevClosePrice;
                        stockItem.selected = Functions.formatTimestamp(lastTimestamp);
                        observable.notifyObservers(stockItem);
                    }
                } else if (code == 2940) {
                    byte[] data = payload.data;
                    if (data != null && data.length > 0) {
                        PacketReader reader = new PacketReader(data);
                        // A flag of 1 means three extra fields follow the ten ints;
                        // CommonHelper.skipThree reads past them.
                        int flag = reader.readSignedByte();
                        int latestPrice = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        if (flag == 1) {
                            CommonHelper.skipThree(reader);
                        }
                        reader.readShort();
                        // Levels follow as price and volume pairs; levelCount sizes the three
                        // arrays.
                        int levelCount = reader.readShort();
                        String[] prices = new String[levelCount];
                        String[] volumes = new String[levelCount];
                        int[] colors = new int[levelCount];
                        for (int level = 0; level < levelCount; level++) {
                            int price = reader.readInt();
                            int volume = reader.readInt();
                            int digits = this.priceDigits;
                            String priceText;
                            if (price == 0) {
                                priceText = "--";
                            } else {
                                String digitsText;
                                // Left-pads the absolute price with zeros until it is longer than
                                // digits, so price 5 with 2 digits becomes "005", before
                                // CommonHelper.appendSubstringsJoined joins its parts with ".";
                                // the sign is dropped here.
                                for (digitsText = String.valueOf(Math.abs(price)); digitsText.length() <= digits;
                                        digitsText = CommonHelper.concatTexts("0", digitsText)) {
                                }
                                priceText = digits == 0 ? digitsText
                                        : CommonHelper.appendSubstringsJoined(digitsText, digits, 0, new StringBuilder(), ".", digits);
                            }
                            prices[level] = priceText;
                            volumes[level] = CommonHelper.concatInt(volume, "");
                            // Each level is colored against the previous close: above, equal or
                            // below. The below color is read from resources only while the
                            // fragment is added; otherwise that entry stays 0.
                            int prevClose = this.prevClosePrice;
                            if (price > prevClose) {
                                colors[level] = -65536;
                            } else if (price == prevClose) {
                                colors[level] = -7829368;
                            } else if (isAdded()) {
                                colors[level] = getResources().getColor(R.color.dzh_green);
                            }
                        }
                        reader.close();
                        // The stock may have been cleared while the reply was in flight; then
                        // nothing reaches the view.
                        if (this.stockCode == null) {
                            return;
                        }
                        if (technologyMarket == null || technologyMarket.scale == 0) {
                            return;
                        }
                        technologyMarket.value = latestPrice;
                        // The two volumes around the middle of the book go into the item; with ten
                        // levels half is 5 and entries 4 and 5 are used.
                        int half = levelCount / 2;
                        technologyMarket.text = volumes[half - 1];
                        technologyMarket.name = volumes[half];
                        // Fills the price once per stock with the view's display text of the
                        // latest price, unless that text is "--".
                        if (autoFillPrice && !"--".equals(technologyMarket.displayText())) {
                            priceEdit.setText(technologyMarket.displayText());
                            autoFillPrice = false;
                        }
                        technologyMarket.selected = Functions.formatTimestamp(lastTimestamp);
                        observable.notifyObservers(technologyMarket);
                    }
                } else if (code == 2941) {
                    byte[] data = payload.data;
                    if (data != null && data.length > 0) {
                        PacketReader reader = new PacketReader(data);
                        int flag = reader.readSignedByte();
                        reader.readInt();
                        int tickCount = reader.readShort();
                        if (technologyMarket == null || technologyMarket.scale == 0) {
                            return;
                        }
                        List ranges = technologyMarket.ranges;
                        // The view's list is reused and cleared when present, otherwise a new one
                        // is made and attached after the loop.
                        if (ranges == null) {
                            ranges = new ArrayList<>();
                        } else {
                            ranges.clear();
                        }
                        for (int tick = 0; tick < tickCount; tick++) {
                            // Each tick is stored as {price, volume, direction}.
                            int[] entry = new int[3];
                            int price = reader.readInt();
                            // The arithmetic shift keeps only the sign: -3 >> 31 is -1, while 7 >>
                            // 31 and 0 >> 31 are 0.
                            int direction = reader.readInt() >> 31;
                            int volume = reader.readInt();
                            if (flag == 1) {
                                reader.readInt();
                            }
                            entry[0] = price;
                            entry[1] = volume;
                            entry[2] = direction;
                            ranges.add(entry);
                        }
                        reader.close();
                        if (this.stockCode == null) {
                            return;
                        }
                        technologyMarket.ranges = ranges;
                        technologyMarket.selected = Functions.formatTimestamp(lastTimestamp);
                        observable.notifyObservers(technologyMarket);
                    }
                }
            }
        }
        // The holding reply resolves everything the later steps need. On failure, or when no code
        // field comes back, only the realtime data and the timer start, and market, account and
        // digits stay unset.
        if (request == holdingRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.isValid(message, getActivity())) {
                RequestPacket parse = RequestPacket.parse(message.payload);
                String decodeString = DataBuffer.decodeString(message.payload);
                if (!parse.isSuccess()) {
                    requestRealtimeData(false);
                    PriceRefreshThread thread = priceThread;
                    thread.refreshCount = 0;
                    thread.refreshEnabled = true;
                    return;
                }
                if (TextUtils.isEmpty(parse.getField(0, "1036"))) {
                    requestRealtimeData(false);
                    PriceRefreshThread thread = priceThread;
                    thread.refreshCount = 0;
                    thread.refreshEnabled = true;
                    return;
                }
                String name = parse.getField(0, "1037");
                if (!TextUtils.isEmpty(name)) {
                    stockQueryView.setStockName(name);
                }
                // Field 1021 fills both marketCode and accountCode.
                marketCode = parse.getField(0, "1021");
                this.accountCode = parse.getField(0, "1021");
                String[][] accountRows = TradeManager.accountRows;
                boolean found;
                if (accountRows != null) {
                    // Scans accountRows from last to first for rows of this account: a row whose
                    // column 2 is "1" wins and stops the scan; otherwise the last row visited, the
                    // one with the lowest index, is kept. Rows [A,x,0],[A,y,0] give x; adding
                    // [A,z,1] at the end gives z.
                    int row = accountRows.length - 1;
                    found = false;
                    for (; row >= 0; row--) {
                        if (TradeManager.accountRows[row][0].equals(this.accountCode)) {
                            String mainFlag = TradeManager.accountRows[row][2];
                            if (mainFlag != null && mainFlag.equals("1")) {
                                String[] account = TradeManager.accountRows[row];
                                found = true;
                                shareholderCode = account[1];
                                break;
                            }
                            shareholderCode = TradeManager.accountRows[row][1];
                            found = true;
                        }
                    }
                } else {
                    found = false;
                }
                // A shareholder from a tapped holding overrides the scan; found stays as the scan
                // left it.
                String preferred = preferredAccount;
                if (preferred != null) {
                    shareholderCode = preferred;
                }
                // Selects the first spinner entry that contains both the shareholder code and this
                // market's name, so the spinner shows the account that will be used.
                ArrayList<String> dataList = accountSpinner.getDataList();
                if (!TextUtils.isEmpty(shareholderCode)) {
                    for (int row = 0; row < dataList.size(); row++) {
                        if (dataList.get(row).contains(shareholderCode)
                                && dataList.get(row).contains(TradeManager.getMarketName(this.accountCode))) {
                            DropDownEditTextView spinner = accountSpinner;
                            spinner.selectItem(spinner.getDataList(), row, true);
                            break;
                        }
                    }
                }
                // A fund trade without its own account falls back to market "3" rows with the same
                // winning rule, the same preferred override and the same spinner selection.
                if (!found && isFundTrade()) {
                    String[][] fundRows = TradeManager.accountRows;
                    if (fundRows != null) {
                        for (int row = fundRows.length - 1; row >= 0; row--) {
                            if ("3".equals(TradeManager.accountRows[row][0])) {
                                String mainFlag = TradeManager.accountRows[row][2];
                                if (mainFlag != null && mainFlag.equals("1")) {
                                    shareholderCode = TradeManager.accountRows[row][1];
                                    found = true;
                                    break;
                                }
                                shareholderCode = TradeManager.accountRows[row][1];
                                found = true;
                            }
                        }
                    }
                    String fundPreferred = preferredAccount;
                    if (fundPreferred != null) {
                        shareholderCode = fundPreferred;
                    }
                    ArrayList<String> fundDataList = accountSpinner.getDataList();
                    if (!TextUtils.isEmpty(shareholderCode)) {
                        for (int row = 0; row < fundDataList.size(); row++) {
                            if (fundDataList.get(row).contains(shareholderCode)
                                    && fundDataList.get(row).contains(TradeManager.getMarketName("3"))) {
                                DropDownEditTextView spinner = accountSpinner;
                                spinner.selectItem(spinner.getDataList(), row, true);
                                break;
                            }
                        }
                    }
                }
                // Only broker id 8704 warns when no matching account was found.
                if (8704 == AppConfig.getBrokerId() && !found) {
                    showMessage("未开立相应市场股东账户");
                }
                // Digits come from text field 3801 here and overwrite any value taken from a 2939
                // quote.
                int digits = this.priceDigits = Functions.parseInt(parse.getFieldFromText(decodeString, "3801"));
                if (tradeType == 0) {
                    if (digits == 3) {
                        priceDecimals = 3;
                        priceUpView.setBackgroundResource(R.drawable.wt_price_up_red2);
                        priceDownView.setBackgroundResource(R.drawable.wt_price_down_red2);
                    } else {
                        priceDecimals = 2;
                        priceUpView.setBackgroundResource(R.drawable.wt_price_up_red);
                        priceDownView.setBackgroundResource(R.drawable.wt_price_down_red);
                    }
                } else if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(accountFlag) && accountFlag.equals("1")) {
                    if (marketCode.equals("3")) {
                        priceDecimals = 3;
                        priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue3);
                        priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    } else {
                        priceDecimals = 2;
                        priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue2);
                        priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    }
                } else if (this.priceDigits == 3) {
                    priceDecimals = 3;
                    priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue2);
                } else {
                    priceDecimals = 2;
                    priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue);
                    priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue);
                }
                // TradeManager.computeLimitPrice takes field 1181 and the 3801 text; the result
                // fills the price only while autoFillPrice is set and it parses above zero.
                if (!noStockPick) {
                    String fieldFromText = parse.getFieldFromText(decodeString, "3801");
                    String limitPrice = TradeManager.computeLimitPrice(parse.getField(0, "1181"), fieldFromText);
                    if (autoFillPrice && !TextUtils.isEmpty(limitPrice) && !"--".equals(limitPrice)
                            && FormatUtils.compareDecimal(FormatUtils.parseDoubleSafe(limitPrice), 0.0) == 1) {
                        priceEdit.setText(limitPrice);
                        autoFillPrice = false;
                    }
                }
                // Ends the lookup by fetching realtime data and enabling the timer's periodic
                // refresh from count 0.
                requestRealtimeData(false);
                PriceRefreshThread thread = priceThread;
                thread.refreshCount = 0;
                thread.refreshEnabled = true;
            }
        }
        // The balance reply first sends the maximum-quantity request 22028 for the same stock,
        // before this reply is parsed, so that request goes out even when the reply below is
        // invalid, failed or empty.
        if (request == balanceRequest) {
            if (TradeManager.isLoggedIn()) {
                String code = this.stockCode;
                if (code != null && code.length() == 6 && shareholderCode != null && this.accountCode != null) {
                    RequestPacket newRequest = TradeManager.newRequest("22028");
                    newRequest.fields.put("1021", this.accountCode);
                    newRequest.fields.put("1036", this.stockCode);
                    newRequest.fields.put("1026", "1");
                    newRequest.fields.put("2315", "");
                    DataPacket[] packets = {new DataPacket(newRequest.encode())};
                    registRequestListener(maxBuyRequest = new ValidationRequest(packets));
                    sendRequest(maxBuyRequest, false);
                }
            }
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.isValid(message, getActivity())) {
                RequestPacket parse = RequestPacket.parse(message.payload);
                if (!parse.isSuccess()) {
                    return;
                }
                if (parse.getRowCount() == 0) {
                    return;
                }
                // With an available quantity, the keyboard controller takes it as its limit; fund
                // trades switch to the limited calculator, others to the default one.
                if ((availableQuantity = parse.getField(0, "1061")) != null) {
                    if (isFundTrade()) {
                        priceHelper.useLimitedCalculator();
                    } else {
                        QuantityKeyboardController helper = priceHelper;
                        helper.activeCalculator = helper.defaultCalculator;
                    }
                    priceHelper.quantity = FormatUtils.parseIntSafe(availableQuantity);
                }
                // The sell side sets exact quantities on the keyboard and reads the
                // special-account flag; the buy side turns exact quantities off.
                if (tradeType == 1) {
                    priceHelper.setExactQuantity(true);
                    accountFlag = Functions.nonNull(parse.getField(0, "6001"));
                    if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(accountFlag) && accountFlag.equals("1")) {
                        if (marketCode.equals("3")) {
                            priceDecimals = 3;
                            priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue3);
                            priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue3);
                        } else {
                            priceDecimals = 2;
                            priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue2);
                            priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue2);
                        }
                    }
                    // The && short-circuits, so field 6208 is read into occupiedDaysValue only in
                    // special mode.
                    if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(occupiedDaysValue = parse.getField(0, "6208"))) {
                        occupiedDaysText.setVisibility(View.VISIBLE);
                        TextView textView = occupiedDaysText;
                        CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder("实际占款天数："), occupiedDaysValue, "天", textView);
                    }
                } else {
                    priceHelper.setExactQuantity(false);
                }
            }
        } else if (request == maxBuyRequest) {
            // Builds the available label from availableQuantity and the unit text maxBuyText. The
            // sell side reads 可卖 and the buy side 可买; a missing quantity shows "_". Without a
            // unit, the label ends in 张 for account flag "1" on the sell side and in 股 otherwise.
            // Broker id 8601 shows the quantity after FormatUtils.parseIntSafe instead of the raw
            // text.
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.isValid(message, getActivity())) {
                RequestPacket parse = RequestPacket.parse(message.payload);
                maxBuyText = Functions.nonNull(parse.getField(0, "6203"));
                String hint = parse.getField(0, "6001");
                stockCodeHint = hint == null ? "" : hint;
                availableText.setVisibility(View.VISIBLE);
                if (tradeType == 1) {
                    if (availableQuantity != null) {
                        if (!TextUtils.isEmpty(maxBuyText)) {
                            if (AppConfig.getBrokerId() == 8601) {
                                TextView textView = availableText;
                                CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder("可卖").append(FormatUtils.parseIntSafe(availableQuantity)), maxBuyText, textView);
                            } else {
                                TextView textView = availableText;
                                CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder("可卖").append(availableQuantity), maxBuyText, textView);
                            }
                        } else if (!TextUtils.isEmpty(accountFlag) && accountFlag.equals("1")) {
                            if (AppConfig.getBrokerId() == 8601) {
                                availableText.setText(CommonHelper.newBuilder("可卖").append(FormatUtils.parseIntSafe(availableQuantity)).append("张").toString());
                            } else {
                                TextView textView = availableText;
                                CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder("可卖"), availableQuantity, "张", textView);
                            }
                        } else if (AppConfig.getBrokerId() == 8601) {
                            availableText.setText(CommonHelper.newBuilder("可卖").append(FormatUtils.parseIntSafe(availableQuantity)).append("股").toString());
                        } else {
                            TextView textView = availableText;
                            CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder("可卖"), availableQuantity, "股", textView);
                        }
                    } else if (!TextUtils.isEmpty(maxBuyText)) {
                        TextView textView = availableText;
                        CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder("可卖_"), maxBuyText, textView);
                    } else if (!TextUtils.isEmpty(accountFlag) && accountFlag.equals("1")) {
                        availableText.setText("可卖_张");
                    } else {
                        availableText.setText("可卖_股");
                    }
                } else if (availableQuantity != null) {
                    if (!TextUtils.isEmpty(maxBuyText)) {
                        if (AppConfig.getBrokerId() == 8601) {
                            TextView textView = availableText;
                            CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder("可买").append(FormatUtils.parseIntSafe(availableQuantity)), maxBuyText, textView);
                        } else {
                            TextView textView = availableText;
                            CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder("可买").append(availableQuantity), maxBuyText, textView);
                        }
                    } else if (AppConfig.getBrokerId() == 8601) {
                        availableText.setText(CommonHelper.newBuilder("可买").append(FormatUtils.parseIntSafe(availableQuantity)).append("股").toString());
                    } else {
                        TextView textView = availableText;
                        CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder("可买"), availableQuantity, "股", textView);
                    }
                } else if (!TextUtils.isEmpty(maxBuyText)) {
                    TextView textView = availableText;
                    CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder("可买_"), maxBuyText, textView);
                } else {
                    availableText.setText("可买_股");
                }
            }
        }
        // A valid order reply clears pendingAction whatever its outcome.
        if (request == submitRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.isValid(message, getActivity())) {
                pendingAction = -1;
                RequestPacket parse = RequestPacket.parse(message.payload);
                if (parse.isSuccess()) {
                    // A non-null field 1208 on success is a warning: confirming resubmits the very
                    // packet kept as the request's extra, which submitOrder marks as a
                    // resubmission, and cancelling does nothing.
                    String warning = parse.getField(0, "1208");
                    if (warning != null) {
                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.title = "提示信息";
                        baseDialog.titleEnabled = true;
                        baseDialog.content = warning;
                        baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                TradeEntrustFragment.this.submitOrder((RequestPacket) request.getExtra(), null);
                            }
                        });
                        baseDialog.setCancel(getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        baseDialog.setCancelable(false);
                        baseDialog.showSafely(getActivity());
                        return;
                    }
                    // Otherwise the order is accepted: the dialog shows contract number field
                    // 1042, and confirming clears the code, empties the holdings vectors, hands
                    // the empty lists to the adapter and reloads holdings.
                    String contractNumber = parse.getField(0, "1042");
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.content = CommonHelper.concatTexts("委托请求提交成功。合同号为：", contractNumber);
                    baseDialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            TradeEntrustFragment.this.stockQueryView.clearText();
                            TradeEntrustFragment.this.codeList.removeAllElements();
                            TradeEntrustFragment.this.dataRows.removeAllElements();
                            TradeEntrustFragment.this.nameRows.removeAllElements();
                            TradeEntrustFragment fragment = TradeEntrustFragment.this;
                            fragment.holdingAdapter.setData(fragment.dataRows, fragment.codeList);
                            TradeEntrustFragment.this.requestAccountInfo(true, true);
                        }
                    });
                    baseDialog.setCancelable(false);
                    baseDialog.showSafely(getActivity());
                } else {
                    // On failure, broker id 8678 resets the form and writes the typed code back
                    // into the query view, which starts its lookup again. The error text comes
                    // from field 6274, or "" when the reply has no fields.
                    if (AppConfig.getBrokerId() == 8678) {
                        resetState();
                        TradeStockFuzzyQueryView queryView = stockQueryView;
                        queryView.setStockCode(queryView.getmEtCode().getText().toString());
                    }
                    Hashtable fields = parse.fields;
                    TradeManager.showTradeError(fields == null ? "" : (String) fields.get("6274"), getActivity(), parse);
                }
            }
        }
        // The holdings reply rebuilds the three vectors in full; a failed reply shows a toast and
        // returns before pendingStockCode is looked at.
        if (request == accountListRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.isValid(message, getActivity())) {
                RequestPacket parse = RequestPacket.parse(message.payload);
                if (!parse.isSuccess()) {
                    CommonHelper.showToastAt(parse, getActivity(), 0, 17, 0, 0);
                    return;
                }
                int rowCount = parse.getRowCount();
                if (rowCount > 0) {
                    emptyImage.setVisibility(View.INVISIBLE);
                    codeList.removeAllElements();
                    dataRows.removeAllElements();
                    nameRows.removeAllElements();
                    for (int row = 0; row < rowCount; row++) {
                        // Each row is read twice, in priceFieldIds order for display and in
                        // depthFieldIds order for taps; missing fields become "". The 1320 column
                        // gets "%" appended through CommonHelper.appendBuiltText.
                        String[] priceRow = new String[this.priceFieldIds.length];
                        String[] depthRow = new String[this.depthFieldIds.length];
                        for (int column = 0; column < this.priceFieldIds.length; column++) {
                            if (this.priceFieldIds[column].equals("1320")) {
                                String rate;
                                if (parse.getField(row, this.priceFieldIds[column]) == null) {
                                    rate = "";
                                } else {
                                    StringBuilder builder = new StringBuilder();
                                    rate = CommonHelper.appendBuiltText(parse, row, this.priceFieldIds[column], builder, "%");
                                }
                                priceRow[column] = rate;
                            } else {
                                priceRow[column] = parse.getField(row, this.priceFieldIds[column]) == null ? ""
                                        : parse.getField(row, this.priceFieldIds[column]);
                            }
                        }
                        for (int column = 0; column < this.depthFieldIds.length; column++) {
                            depthRow[column] = parse.getField(row, this.depthFieldIds[column]) == null ? ""
                                    : parse.getField(row, this.depthFieldIds[column]);
                        }
                        nameRows.add(depthRow);
                        dataRows.add(priceRow);
                    }
                    // column of the market value, sorted descending
                    int valueColumn = 1;
                    for (int column = 0; column < this.priceFieldIds.length; column++) {
                        if ("1065".equals(this.priceFieldIds[column])) {
                            valueColumn = column;
                            break;
                        }
                    }
                    // The two vectors are sorted separately: nameRows by its column 1, which
                    // depthFieldIds fills from field 1065, and dataRows by the value column found
                    // above. Each compares the first row's text with the second row's parsed
                    // number through CommonHelper.compareValue; null or short rows get the fixed 1
                    // and -1 results.
                    Collections.sort(nameRows, (first, second) -> {
                        if (first != null && first.length >= 2) {
                            if (second != null && second.length >= 2) {
                                double doubleValue = Functions.parseDouble(second[1]);
                                return CommonHelper.compareValue(first[1], doubleValue);
                            }
                            return 1;
                        }
                        return -1;
                    });
                    final int sortColumn = valueColumn;
                    Collections.sort(dataRows, (first, second) -> {
                        if (first != null && first.length >= 2) {
                            if (second != null && second.length >= 2) {
                                double doubleValue = Functions.parseDouble(second[sortColumn]);
                                return CommonHelper.compareValue(first[sortColumn], doubleValue);
                            }
                            return 1;
                        }
                        return -1;
                    });
                    // column of the profit, which decides the row color
                    int profitColumn = 2;
                    for (int column = 0; column < this.priceFieldIds.length; column++) {
                        if ("1064".equals(this.priceFieldIds[column])) {
                            profitColumn = column;
                            break;
                        }
                    }
                    // One color per row goes into codeList from the profit column: empty or "--"
                    // counts as 0, zero gets one fixed color, positive another, negative the
                    // market_down_color resource. CommonHelper.addIntAndSum gets the color, list,
                    // row and 1 and returns the next row, so the loop advances only through it.
                    for (int row = 0; row < dataRows.size(); ) {
                        String profit = dataRows.get(row)[profitColumn];
                        if (TextUtils.isEmpty(profit) || profit.equals("--")) {
                            profit = "0";
                        }
                        double profitValue = FormatUtils.parseDoubleSafe(profit);
                        row = CommonHelper.addIntAndSum(profitValue == 0.0 ? -16777216
                                : profitValue > 0.0 ? -65536 : getResources().getColor(R.color.market_down_color), codeList, row, 1);
                    }
                    holdingAdapter.setData(dataRows, codeList);
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                }
                // After the table, a waiting six-character code is put into the query view;
                // otherwise realtime data for the current stock is requested with progress.
                String pendingCode = pendingStockCode;
                if (pendingCode != null && pendingCode.length() == 6) {
                    stockQueryView.setStockCode(pendingStockCode);
                } else {
                    requestRealtimeData(true);
                }
            }
        }
    }

    /**
     * Only an order request in flight gets the message, posted through PostDisplayRunnable on the
     * UI thread; pendingAction then returns to -1, so a later timeout stays silent.
     */
    @Override
    public void handleTimeout(Requestable request) {
        dismissLoading();
        if (request == submitRequest) {
            if (pendingAction == 1) {
                getActivity().runOnUiThread(new PostDisplayRunnable(this, "请求超时，请查看委托查询，确认是否成功提交 。"));
            }
            pendingAction = -1;
        }
    }

    /**
     * Centered short toasts: 0 a missing field, 1 a bad code (broker id 8684 has its own wording),
     * 2 no matching shareholder, 3 loading, 4 no quantity, and any other value the submitting
     * notice.
     */
    public void showTradeHint(int hint) {
        if (hint == 0) {
            Toast makeText = Toast.makeText(getActivity(), "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
        } else if (hint == 1) {
            String text = AppConfig.getBrokerId() == 8684
                    ? "您的输入股票代码格式错误，请重新输入！"
                    : "　　股票代码须为完整 6 位。";
            Toast makeText = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
        } else if (hint == 2) {
            Toast makeText = Toast.makeText(getActivity(), "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
        } else if (hint == 3) {
            Toast makeText = Toast.makeText(getActivity(), "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
        } else if (hint == 4) {
            Toast makeText = Toast.makeText(getActivity(), "　　请输入委托数量", Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
        } else {
            Toast makeText = Toast.makeText(getActivity(), "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            makeText.setGravity(Gravity.CENTER, 0, 0);
            makeText.show();
        }
    }

    /**
     * Sets up everything that depends on the side and the account list. onCreateView calls it once
     * and onConfigurationChanged again, so each step must tolerate a rerun: the timer starts only
     * when none runs, and the holdings vectors and adapter are recreated.
     */
    public final void initData() {
        (observable = new Observable() {
            // java.util.Observable ignores notifyObservers unless setChanged was called, so this
            // override marks every call as a change and each notification reaches entrustView.
            @Override
            public void notifyObservers(Object arg) {
                setChanged();
                super.notifyObservers(arg);
            }
        }).addObserver(entrustView);
        // The quote panel takes four sevenths of the display width, with integer division first: a
        // 1080-pixel width gives 1080 / 7 = 154, times 4 = 616.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((WindowManager) getActivity()
                .getSystemService("window")).getDefaultDisplay().getWidth() / 7 * 4, -2);
        quoteLayout.setLayoutParams(layoutParams);
        // The dictionary is looked up under the same request id that requestAccountInfo sends
        // outside broker id 8635; when present, its elements 0 and 1 replace the field ids and
        // labels.
        String dictionaryRequestId = TradeManager.marketType == 1 ? "12131" : "11147";
        List dictionary = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo(dictionaryRequestId);
        if (dictionary != null) {
            priceFieldIds = (String[]) dictionary.get(0);
            this.priceLabels = (String[]) dictionary.get(1);
        }
        // Broker ids 8657 and 8639 rename labels in place, which expects at least seven and three
        // labels respectively.
        if (AppConfig.getBrokerId() == 8657) {
            String[] labels = this.priceLabels;
            labels[1] = "参考市值";
            labels[2] = "参考盈亏";
            labels[6] = "参考成本";
        }
        if (AppConfig.getBrokerId() == 8639) {
            this.priceLabels[2] = "参考盈亏";
        }
        // Labels are shown as "first/second" pairs on the four text views only when there are
        // exactly eight.
        if (this.priceLabels.length == 8) {
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.priceLabels[0]).append("/"), this.priceLabels[1], infoText1);
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.priceLabels[2]).append("/"), this.priceLabels[3], infoText2);
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.priceLabels[4]).append("/"), this.priceLabels[5], infoText3);
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.priceLabels[6]).append("/"), this.priceLabels[7], infoText4);
        }
        blueColor = getResources().getColor(R.color.bule_color);
        textColor = getResources().getColor(R.color.textColor);
        // Guarded so a configuration change, which reruns initData, does not start a second timer.
        if (threadExitFlag) {
            PriceRefreshThread thread = priceThread = new PriceRefreshThread();
            thread.start();
            threadExitFlag = false;
        }
        // resetState needs the timer, so it runs only after the thread exists.
        priceDecimals = 3;
        resetState();
        accountSpinner.setEditable(false);
        ArrayList<String> accounts = new ArrayList<>();
        String[][] accountRows = TradeManager.accountRows;
        if (accountRows != null) {
            int length = accountRows.length;
            // Spinner entries are "account shareholder" per row in accountRows order, the order
            // requestQuote and submitOrder rely on when they index accountRows by spinner
            // position. CommonHelper.appendToListAndNext adds each entry and returns the next row.
            for (int row = 0; row < length; ) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendTwo(TradeManager.accountRows[row][0], builder, " ");
                row = CommonHelper.appendToListAndNext(builder, TradeManager.accountRows[row][1], accounts, row, 1);
            }
            // The initial shareholder comes from market "3" rows scanned from the end, a column 2
            // of "1" winning as in the holding reply.
            for (int row = length - 1; row >= 0; row--) {
                if ("3".equals(TradeManager.accountRows[row][0])) {
                    String mainFlag = TradeManager.accountRows[row][2];
                    if (mainFlag != null && mainFlag.equals("1")) {
                        shareholderCode = TradeManager.accountRows[row][1];
                        break;
                    }
                    shareholderCode = TradeManager.accountRows[row][1];
                }
            }
        }
        // Selects the entry with this shareholder and market "3"'s name; when the loop reaches the
        // last entry without a match, the first entry is chosen. Without a shareholder, the first
        // entry is chosen if there is one.
        if (!TextUtils.isEmpty(shareholderCode)) {
            for (int row = 0; row < accounts.size(); row++) {
                if (accounts.get(row).contains(shareholderCode) && accounts.get(row).contains(TradeManager.getMarketName("3"))) {
                    accountSpinner.selectItem(accounts, row, true);
                    break;
                }
                if (row == accounts.size() - 1) {
                    accountSpinner.selectItem(accounts, 0, true);
                }
            }
        } else if (accounts.size() > 0) {
            accountSpinner.selectItem(accounts, 0, true);
        }
        // The market view's price box takes the side's background and a PriceFillListener tied to
        // priceEdit.
        TechnologyMarketView technologyMarketView = entrustView;
        int type = this.tradeType;
        EditText editText = priceEdit;
        if (type == 0) {
            technologyMarketView.priceText.setBackgroundResource(R.drawable.xc_buy);
        } else {
            technologyMarketView.priceText.setBackgroundResource(R.drawable.xc_sell);
        }
        technologyMarketView.priceText.setOnClickListener(new PriceFillListener(technologyMarketView, editText));
        // Side styling: red frames, icons and button for buying, blue for selling, with matching
        // hints and button text.
        if (this.tradeType == 0) {
            priceEdit.setHint("买入价");
            quantityEdit.setHint("买入量");
            submitButton.setText("买入");
            accountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
            content2Layout.setBackgroundResource(R.drawable.wt_frame_red);
            stockQueryView.setEtFrame(R.drawable.wt_et_frame_red);
            priceEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            priceUpView.setBackgroundResource(R.drawable.wt_price_up_red);
            priceDownView.setBackgroundResource(R.drawable.wt_price_down_red);
            submitButton.setBackgroundResource(R.drawable.wt_button_buy);
            countDownView.setBackgroundResource(R.drawable.wt_count_down_red);
            countUpView.setBackgroundResource(R.drawable.wt_count_up_red);
            if (isAdded()) {
                submitButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }
            dtLayout.setBackgroundResource(R.drawable.xc_buy);
            ztLayout.setBackgroundResource(R.drawable.xc_buy);
        } else {
            priceEdit.setHint("卖出价");
            quantityEdit.setHint("卖出量");
            submitButton.setText("卖出");
            accountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
            content2Layout.setBackgroundResource(R.drawable.wt_frame_blue);
            stockQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
            priceEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            priceUpView.setBackgroundResource(R.drawable.wt_price_up_blue);
            priceDownView.setBackgroundResource(R.drawable.wt_price_down_blue);
            submitButton.setBackgroundResource(R.drawable.wt_button_sell);
            countDownView.setBackgroundResource(R.drawable.wt_count_down_blue);
            countUpView.setBackgroundResource(R.drawable.wt_count_up_blue);
            if (isAdded()) {
                submitButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }
            dtLayout.setBackgroundResource(R.drawable.xc_sell);
            ztLayout.setBackgroundResource(R.drawable.xc_sell);
        }
        // Broker id 8661 turns off the stock lookup and the price fill.
        if (AppConfig.getBrokerId() == 8661) {
            noStockPick = true;
        }
        tableLayout.setVisibility(View.VISIBLE);
        tableGroup.setVisibility(View.GONE);
        // Fresh holdings vectors and adapter; later updates pass the same vectors back to the
        // adapter through setData.
        codeList = new Vector<>();
        dataRows = new Vector<>();
        nameRows = new Vector<>();
        (holdingAdapter = new EntrustAdapter(getActivity())).setData(dataRows, codeList);
        holdingRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        holdingRecycler.setAdapter(holdingAdapter);
        // A tapped row needs a six-character code in nameRows column 0. The form is reset, column
        // 3 becomes marketPrefix, on the sell side column 2 becomes the preferred shareholder, and
        // the code and name go into the query view, starting its lookup. These are set after
        // resetState because it clears them.
        holdingAdapter.itemClickListener = (view, itemView, position, id) -> {
            String code = nameRows.get(position)[0];
            if (code != null && code.length() == 6) {
                resetState();
                marketPrefix = TradeManager.marketPrefixOf(Functions.parseInt(nameRows.get(position)[3]));
                if (this.tradeType == 1) {
                    preferredAccount = nameRows.get(position)[2];
                }
                stockQueryView.setStockCode(code);
                TradeStockFuzzyQueryView queryView = stockQueryView;
                String name = dataRows.get(position)[0];
                queryView.setHoldingStockName(name == null ? "" : name);
                stockQueryView.setEtSelection(code.length());
            }
        };
        emptyImage.setVisibility(View.GONE);
        // The holdings and watch-list tabs show only on the buy side.
        if (this.tradeType == 1) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
        switchTab(0);
    }

    /**
     * Any request's network failure ends the loading state; the check-your-orders message appears
     * only while an order is pending.
     */
    @Override
    public void netException(Requestable request, Exception exception) {
        dismissLoading();
        if (pendingAction == 1) {
            getActivity().runOnUiThread(new PostDisplayRunnable(this, "请求超时，请查看委托查询，确认是否成功提交 。"));
        }
        pendingAction = -1;
    }

    /**
     * The suitability check timed out; the form is left as it is.
     */
    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
    }

    /**
     * Back first hides the quantity keyboard, then the stock keyboard, and closes the activity
     * only when neither is showing.
     */
    @Override
    public void onBackPressed() {
        QuantityKeyboardController keyboardController = priceHelper;
        if (keyboardController != null && keyboardController.isKeyboardShowing()) {
            priceHelper.hideKeyboard();
        } else {
            StockKeyboardHelper helper = stockPopupHelper;
            if (helper != null && helper.isKeyboardVisible()) {
                stockPopupHelper.hideKeyboardView();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Rebuilds the form for the new configuration: refresh reloads the current tab, initData
     * reapplies layout and side styling and resets the stock, initHelpers creates new keyboards,
     * and an open keyboard is shown again.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refresh();
        initData();
        initHelpers();
        if (priceHelper.isKeyboardShowing()) {
            priceHelper.showKeyboard();
        } else if (stockPopupHelper.isKeyboardVisible()) {
            stockPopupHelper.showKeyboard();
        }
        if (!TextUtils.isEmpty(availableQuantity) && !TextUtils.isEmpty(stockCode)) {
            priceHelper.quantity = FormatUtils.parseIntSafe(availableQuantity);
        }
    }

    /**
     * Inflates the layout, hides the large variant and the type button, binds the views and puts a
     * new TechnologyMarketView in place of content2's children. Listeners are attached before
     * initData, initHelpers and the first holdings request run, and initData needs the entrustView
     * added here.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        (rootView = layoutInflater.inflate(R.layout.trade_entrust_layout, viewGroup, false)).findViewById(R.id.trade_large_layout)
                .setVisibility(View.GONE);
        rootView.findViewById(R.id.trade_content).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btnTradeType).setVisibility(View.GONE);
        quoteLayout = rootView.findViewById(R.id.content1);
        accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
        stockQueryView = (TradeStockFuzzyQueryView) rootView.findViewById(R.id.tradestock_fuzzyquery);
        if (AppConfig.getBrokerId() == 8639) {
            stockQueryView.specialMode = true;
        }
        dtLayout = (LinearLayout) rootView.findViewById(R.id.ll_dt);
        ztLayout = (LinearLayout) rootView.findViewById(R.id.ll_zt);
        ztText = (TextView) rootView.findViewById(R.id.tv_zt);
        dtText = (TextView) rootView.findViewById(R.id.tv_dt);
        priceEdit = (EditText) rootView.findViewById(R.id.et_price);
        tormbText = (TextView) rootView.findViewById(R.id.tv_tormb);
        occupiedDaysText = (TextView) rootView.findViewById(R.id.tv_Occupied_days);
        priceUpView = (ImageView) rootView.findViewById(R.id.img_price_up);
        priceDownView = (ImageView) rootView.findViewById(R.id.img_price_down);
        quantityEdit = (EditText) rootView.findViewById(R.id.et_num);
        availableText = (TextView) rootView.findViewById(R.id.tv_ava_num);
        submitButton = (Button) rootView.findViewById(R.id.btn_entrust);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_nothing);
        content2Layout = (LinearLayout) rootView.findViewById(R.id.content2);
        countUpView = (ImageView) rootView.findViewById(R.id.iv_num_up);
        countDownView = (ImageView) rootView.findViewById(R.id.iv_num_down);
        entrustPanel = rootView.findViewById(R.id.ll_trade_entrust);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // entrustPanel gets a 10 dp top margin, converted to pixels.
        layoutParams.setMargins(0, Functions.dipToPx(getContext(), 10.0F), 0, 0);
        entrustPanel.setLayoutParams(layoutParams);
        tableLayout = (LinearLayout) rootView.findViewById(R.id.ll_table);
        tableGroup = (TableLayoutGroup) rootView.findViewById(R.id.ll_old_table);
        allButton = (Button) rootView.findViewById(R.id.btnAll);
        halfButton = (Button) rootView.findViewById(R.id.btnHalf);
        threeButton = (Button) rootView.findViewById(R.id.btnThree);
        fourButton = (Button) rootView.findViewById(R.id.btnFour);
        capitalTab = (LinearLayout) rootView.findViewById(R.id.llCapitalTab);
        selfTab = (LinearLayout) rootView.findViewById(R.id.llSelfTab);
        selfMainLayout = (LinearLayout) rootView.findViewById(R.id.llSelfMain);
        capitalTabText = (TextView) rootView.findViewById(R.id.tvCapital);
        selfTabText = (TextView) rootView.findViewById(R.id.tvSelf);
        infoText1 = (TextView) rootView.findViewById(R.id.tv_1);
        infoText2 = (TextView) rootView.findViewById(R.id.tv_2);
        infoText3 = (TextView) rootView.findViewById(R.id.tv_3);
        infoText4 = (TextView) rootView.findViewById(R.id.tv_4);
        capitalIndicator = rootView.findViewById(R.id.vCapital);
        selfIndicator = rootView.findViewById(R.id.vSelf);
        selfEmptyView = (ImageView) rootView.findViewById(R.id.ivSelfNothing);
        selfRecycler = (RecyclerView) rootView.findViewById(R.id.rv);
        holdingRecycler = (RecyclerView) rootView.findViewById(R.id.rvCc);
        tabContainer = rootView.findViewById(R.id.lTab);
        content2Layout.removeAllViews();
        entrustView = new TechnologyMarketView(getActivity());
        TableLayout.LayoutParams layoutParams2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        entrustView.setLayoutParams(layoutParams2);
        content2Layout.addView(entrustView);
        initTitle();
        EntrustClickListener entrustClickListener = new EntrustClickListener();
        submitButton.setOnClickListener(entrustClickListener);
        priceUpView.setOnClickListener(entrustClickListener);
        priceDownView.setOnClickListener(entrustClickListener);
        countUpView.setOnClickListener(entrustClickListener);
        countDownView.setOnClickListener(entrustClickListener);
        dtLayout.setOnClickListener(entrustClickListener);
        ztLayout.setOnClickListener(entrustClickListener);
        capitalTab.setOnClickListener(entrustClickListener);
        selfTab.setOnClickListener(entrustClickListener);
        stockQueryView.setTradeStockFuzzyQueryListener(this);
        accountSpinner.setOnItemChangeListener(new DropDownSelectListener(this));
        disableSoftInput(stockQueryView.getmEtCode());
        stockQueryView.getmEtCode().setOnTouchListener(new StockCodeTouchListener(this));
        stockQueryView.getmEtCode().setOnFocusChangeListener(new StockCodeFocusListener(this));
        // Broker id 8678 filters price input through DecimalInputFilter and takes quantity only
        // through the custom keyboard.
        if (AppConfig.getBrokerId() == 8678) {
            priceEdit.setFilters(new InputFilter[]{new DecimalInputFilter(this)});
        }
        priceEdit.addTextChangedListener(new AmountTextWatcher(this));
        quantityEdit.addTextChangedListener(new VolumeTextWatcher(this));
        if (AppConfig.getBrokerId() == 8678) {
            disableSoftInput(quantityEdit);
            quantityEdit.setOnTouchListener(new CountTouchListener(this));
        } else {
            quantityEdit.setOnTouchListener(new CountTouchConsumeListener(this));
        }
        quantityEdit.setOnFocusChangeListener(new InputFocusListener(this));
        // Quick quantity buttons: each parses availableQuantity and, when it is not 0, fills the
        // field with the active calculator's whole, half, third or quarter share and moves the
        // cursor to the end. The calculator is the one chosen by the balance reply, so fund trades
        // use the limited one.
        allButton.setOnClickListener(view -> {
            int parseIntSafe = FormatUtils.parseIntSafe(availableQuantity);
            if (parseIntSafe != 0) {
                quantityEdit.setText("" + priceHelper.activeCalculator.whole(parseIntSafe));
                Editable text = quantityEdit.getText();
                CommonHelper.setCursorToEnd(quantityEdit, text);
            }
        });
        halfButton.setOnClickListener(view -> {
            int parseIntSafe = FormatUtils.parseIntSafe(availableQuantity);
            if (parseIntSafe != 0) {
                quantityEdit.setText("" + priceHelper.activeCalculator.half(parseIntSafe));
                Editable text = quantityEdit.getText();
                CommonHelper.setCursorToEnd(quantityEdit, text);
            }
        });
        threeButton.setOnClickListener(view -> {
            int parseIntSafe = FormatUtils.parseIntSafe(availableQuantity);
            if (parseIntSafe != 0) {
                quantityEdit.setText("" + priceHelper.activeCalculator.third(parseIntSafe));
                Editable text = quantityEdit.getText();
                CommonHelper.setCursorToEnd(quantityEdit, text);
            }
        });
        fourButton.setOnClickListener(view -> {
            int parseIntSafe = FormatUtils.parseIntSafe(availableQuantity);
            if (parseIntSafe != 0) {
                quantityEdit.setText("" + priceHelper.activeCalculator.quarter(parseIntSafe));
                Editable text = quantityEdit.getText();
                CommonHelper.setCursorToEnd(quantityEdit, text);
            }
        });
        // initData creates the timer that resetState uses, initHelpers needs the query and
        // quantity fields bound above, and the holdings request fills the table.
        initData();
        initHelpers();
        requestAccountInfo(true, true);
        return rootView;
    }

    /**
     * Setting threadExitFlag makes the timer's loop return within one 500 ms pass; a later
     * initData starts a new timer because the flag is true again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        threadExitFlag = true;
        priceThread = null;
    }

    /**
     * When trade navigation is on and this fragment is the suitability flow's callback in the
     * middle of navigating, returning here moves the flow to its next step.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isTradeNavigable() && this == SuitabilityFlow.getInstance().callback
                && SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }

    /** The tabs under the form: the holdings one first, the side's word on the order button. */
    public void initTitle() {
        capitalTabText.setText("持仓");
        selfTabText.setText("自选股");
        submitButton.setText(tradeType == 0 ? "买入" : "卖出");
    }

    /** The header's refresh icon on a buy or sell tab (TechnologyCommonStock). */
    public void onTitleButtonClick() {
        refresh();
    }

    /**
     * Stores the flag passed by requestAccountInfo.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** A message posted to the main thread (PostDisplayRunnable): a timeout of an order, and the like. */
    public void showText(String text) {
        promptMessage(text);
    }

    /**
     * Marks the page hidden, so refresh on the holdings tab does nothing until show runs.
     */
    @Override
    public void beforeHidden() {
        super.beforeHidden();
        shownToUser = false;
    }

    /**
     * Each time the page shows, holdings are cleared and reloaded with progress and the stock
     * keyboard is hidden; the vectors exist only after initData, hence the null checks.
     */
    @Override
    public void show() {
        shownToUser = true;
        Vector<Integer> colors = codeList;
        if (colors != null && dataRows != null && nameRows != null) {
            colors.removeAllElements();
            dataRows.removeAllElements();
            nameRows.removeAllElements();
            holdingAdapter.setData(dataRows, codeList);
            requestAccountInfo(true, true);
        }
        StockKeyboardHelper helper = stockPopupHelper;
        if (helper != null) {
            helper.hideKeyboardView();
        }
    }

    /**
     * Dismissal clears the form and the suitability state.
     */
    @Override
    public void onDismissed() {
        resetState();
        SuitabilityFlow.getInstance().clearState();
    }

    /**
     * Missing arguments keep tradeType at its default 0, the buy side.
     */
    @Override
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tradeType = arguments.getInt("type", 0);
        }
    }

    /**
     * Keeps the system keyboard away so the custom ones are used: the window state is set to
     * always hidden, and the field is told not to show it on focus through
     * setShowSoftInputOnFocus, or setSoftInputShownOnFocus when the first is missing, both found
     * by reflection. When neither can be called, the input type becomes TYPE_NULL.
     */
    public final void disableSoftInput(EditText editText) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Method method = null;
        try {
            method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
        } catch (Exception e) {
            try {
                method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            } catch (NoSuchMethodException e2) {
            }
        }
        if (method != null) {
            method.setAccessible(false);
            try {
                method.invoke(editText, false);
            } catch (Exception e) {
                editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * The suitability check failed: the message is shown when given, and the code field is cleared
     * except for broker id 8678.
     */
    @Override
    public void onError(String message) {
        if (message != null) {
            showMessage(message);
        }
        if (AppConfig.getBrokerId() != 8678) {
            stockQueryView.clearText();
        }
    }

    /**
     * The suitability check passed: a new order is built from the form with the returned code in
     * field 6225, and the code field is cleared except for broker id 8678.
     */
    @Override
    public void onSuccess(String code) {
        submitOrder(null, code);
        if (AppConfig.getBrokerId() != 8678) {
            stockQueryView.clearText();
        }
    }

    /**
     * Called with a picked item. When clear is set, it repeats resetState's steps, except that
     * pendingStockCode, preferredAccount and the available label's visibility are left as they
     * are. The item's name gives the short code and, when longer than two characters, the
     * two-character prefix; the holding lookup then starts.
     */
    @Override
    public void onStockSelected(CommitItem commitItem, boolean clear) {
        if (clear) {
            availableQuantity = null;
            QuantityKeyboardController helper = priceHelper;
            if (helper != null) {
                helper.quantity = 0;
                helper.activeCalculator = helper.defaultCalculator;
            }
            stockCode = null;
            marketPrefix = null;
            autoFillPrice = true;
            priceDigits = 0;
            prevClosePrice = 0;
            priceThread.refreshEnabled = false;
            marketCode = null;
            quoteReceived = false;
            ztText.setText("--");
            dtText.setText("--");
            availableText.setText("");
            tormbText.setText("");
            tormbText.setVisibility(View.INVISIBLE);
            priceEdit.setText("");
            quantityEdit.setText("");
            accountFlag = null;
            stockCodeHint = null;
            maxBuyText = "";
            occupiedDaysValue = "";
            occupiedDaysText.setVisibility(View.GONE);
            entrustView.reset();
            lastTimestamp = 0L;
        }
        stockCode = Functions.toShortCode(commitItem.name);
        if (commitItem.name.length() > 2) {
            marketPrefix = commitItem.name.substring(0, 2);
        }
        requestHoldingInfo();
        SuitabilityFlow.getInstance().clearState();
    }

    /**
     * Order amount at two decimals, rounded half up: normally price times quantity, e.g. 1.234 ×
     * 100 gives 123.40. When the unit text is "手", the product goes to
     * CommonHelper.multiplyScaleString with "10" and the same scale and rounding. Both strings are
     * trimmed and must parse as BigDecimal.
     */
    public static BigDecimal multiplyAmount(TradeEntrustFragment fragment, String price, String quantity) {
        BigDecimal priceValue = new BigDecimal(price.trim());
        BigDecimal quantityValue = new BigDecimal(quantity.trim());
        String unit = fragment.maxBuyText;
        return unit != null && unit.equals("手")
                ? CommonHelper.multiplyScaleString("10", priceValue.multiply(quantityValue), 2, BigDecimal.ROUND_HALF_UP)
                : priceValue.multiply(quantityValue).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Sends an order. With packet null, it builds request 22038 from the form and needs a code and
     * a shareholder; with a packet, it resubmits after a warning, switching fields 1396 and 1515
     * from "1" and "0" to "0" and "1". pendingAction is set to 1 before sending, and the packet is
     * kept as the request's extra so the warning dialog can send it again.
     */
    public void submitOrder(RequestPacket packet, String hint) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (packet == null && (this.stockCode == null || shareholderCode == null)) {
            return;
        }
        pendingAction = 1;
        if (packet == null) {
            packet = TradeManager.newRequest("22038");
            packet.fields.put("1026", String.valueOf(tradeType));
            // The account column is accountCode when set, else column 0 of the spinner's row.
            String field = TextUtils.isEmpty(accountCode)
                    ? TradeManager.accountRows[accountSpinner.getSelectedItemPosition()][0] : accountCode;
            packet.fields.put("1021", field);
            packet.fields.put("1019", shareholderCode);
            String market = this.marketCode;
            packet.fields.put("1003", market == null ? "0" : market);
            packet.fields.put("1036", this.stockCode);
            packet.fields.put("1041", priceEdit.getText().toString());
            packet.fields.put("1029", "1");
            packet.fields.put("1040", quantityEdit.getText().toString());
            packet.fields.put("1396", "1");
            packet.fields.put("1515", "0");
            if (hint != null) {
                packet.fields.put("6225", hint);
            }
        } else {
            packet.fields.put("1396", "0");
            packet.fields.put("1515", "1");
        }
        DataPacket[] packets = {new DataPacket(packet.encode())};
        ValidationRequest request = new ValidationRequest(packets);
        submitRequest = request;
        request.extra = packet;
        registRequestListener(request);
        sendRequest(submitRequest, true);
    }

    /**
     * Loads the holdings table: broker id 8635 uses request 22032 with 1026 set to "4", others
     * 12130 or 11146 by TradeManager.marketType, all with empty filters. The reply arrives as
     * accountListRequest, and refreshing is stored after sending.
     */
    public final void requestAccountInfo(boolean showProgress, boolean refreshing) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (8635 == AppConfig.getBrokerId()) {
            RequestPacket newRequest = TradeManager.newRequest("22032");
            newRequest.fields.put("1026", "4");
            newRequest.fields.put("1019", "");
            newRequest.fields.put("1036", "");
            newRequest.fields.put("1972", "");
            newRequest.fields.put("1206", "");
            newRequest.fields.put("1277", "");
            DataPacket[] packets = {new DataPacket(newRequest.encode())};
            accountListRequest = new ValidationRequest(packets);
        } else {
            RequestPacket newRequest = TradeManager.newRequest(TradeManager.marketType == 1 ? "12130" : "11146");
            newRequest.fields.put("1019", "");
            newRequest.fields.put("1036", "");
            newRequest.fields.put("1206", "");
            newRequest.fields.put("1277", "");
            DataPacket[] packets = {new DataPacket(newRequest.encode())};
            accountListRequest = new ValidationRequest(packets);
        }
        registRequestListener(accountListRequest);
        sendRequest(accountListRequest, showProgress);
        setRefreshing(refreshing);
    }

    /**
     * Tab 1 restarts the watch-list refresh task, which exists because switchTab(1) creates it
     * before currentTab can be 1. Tab 0 reloads holdings only while shown, clearing the table
     * first and sending without the refreshing flag.
     */
    @Override
    public void refresh() {
        int tab = this.currentTab;
        if (tab != 0) {
            if (tab == 1) {
                selfStockHelper.start();
            }
        } else {
            if (!shownToUser) {
                return;
            }
            codeList.removeAllElements();
            dataRows.removeAllElements();
            nameRows.removeAllElements();
            holdingAdapter.setData(dataRows, codeList);
            requestAccountInfo(true, false);
        }
    }

    /**
     * Typing in the query view needs no action here.
     */
    @Override
    public void onInputChanged(CharSequence charSequence) {
    }

    /**
     * Timer loop in 500 ms passes that the fragment's threadExitFlag ends. requestRealtimeData
     * zeroes refreshCount and the replies set refreshEnabled, so the periodic refresh runs only
     * once a stock has been looked up.
     */
    public class PriceRefreshThread extends Thread {
        public int tickCount = 0;
        public boolean quoteEnabled = false;
        public int refreshCount = 0;
        public boolean refreshEnabled = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (true) {
                TradeEntrustFragment fragment = TradeEntrustFragment.this;
                if (fragment.threadExitFlag) {
                    return;
                }
                // Both checks test equality, so each call happens on the pass where its counter
                // equals the value: requestQuote when tickCount is 4 while quoteEnabled is set,
                // and requestRealtimeData ten passes, about five seconds, after refreshCount was
                // zeroed, which that call does again.
                if (quoteEnabled && tickCount == 4) {
                    fragment.requestQuote();
                }
                if (refreshEnabled && refreshCount == 10) {
                    TradeEntrustFragment.this.requestRealtimeData(false);
                }
                try {
                    // An interrupt is only logged; the loop goes on and both counters still
                    // advance.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                tickCount++;
                refreshCount++;
            }
        }
    }

    /**
     * One listener for the order button, the price and quantity arrows, the two limit-price boxes
     * and the two tabs, told apart by view id.
     */
    public class EntrustClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_entrust) {
                if (TradeEntrustFragment.this.priceHelper.isKeyboardShowing()) {
                    TradeEntrustFragment.this.priceHelper.hideKeyboard();
                }
                TradeEntrustFragment fragment = TradeEntrustFragment.this;
                // While priceEdit is enabled, a missing code, an empty price, a lone "." or an
                // empty quantity stops with hint 0; past that, the code must have six characters
                // (hint 1) and a shareholder must be chosen (hint 2).
                if (fragment.priceEdit.isEnabled() && (fragment.stockCode == null || fragment.priceEdit.getText().length() == 0
                        || CommonHelper.editTextEquals(fragment.priceEdit, ".") || fragment.quantityEdit.getText().length() == 0)) {
                    fragment.showTradeHint(0);
                } else {
                    String code = fragment.stockCode;
                    if (code != null && code.length() == 6) {
                        if (fragment.shareholderCode == null) {
                            fragment.showTradeHint(2);
                        } else if (fragment.quantityEdit.getText().length() == 0) {
                            fragment.showTradeHint(4);
                        } else {
                            // The confirm dialog lists account, code, name, price and quantity;
                            // for account flag "1" the price row gets another label.
                            DialogModel dialogModel = DialogModel.create();
                            dialogModel.add("股东账号:", fragment.shareholderCode);
                            dialogModel.add("证券代码:", fragment.stockCode);
                            dialogModel.add("证券名称:", fragment.stockQueryView.getStockName());
                            if (!TextUtils.isEmpty(fragment.accountFlag) && fragment.accountFlag.equals("1")) {
                                dialogModel.add("年化收益率:",
                                        new BigDecimal(fragment.priceEdit.getText().toString()).toString().trim());
                            } else {
                                dialogModel.add("委托价格:",
                                        new BigDecimal(fragment.priceEdit.getText().toString()).toString().trim());
                            }
                            dialogModel.add("委托数量:", new BigDecimal(fragment.quantityEdit.getText().toString()).toString());
                            // Warnings accumulate in retstr, each ending with a newline: a price
                            // above the limit-up or below the limit-down price, both skipped when
                            // the box is empty or "--", then a quantity above the available one,
                            // and on the sell side the occupied days.
                            boolean limitUpEmpty = CommonHelper.textEquals(fragment.ztText, "");
                            String buyText = "买入";
                            String retstr;
                            if (!limitUpEmpty && !CommonHelper.textEquals(fragment.ztText, "--")
                                    && CommonHelper.parseEditFloat(fragment.priceEdit) > CommonHelper.parseViewFloat(fragment.ztText)) {
                                retstr = CommonHelper.buildTwoTexts(CommonHelper.newBuilder(""), fragment.tradeType == 0 ? "买入" : "卖出",
                                        "的价格高于涨停价,交易可能不会成功!\n");
                            } else {
                                retstr = "";
                            }
                            if (!CommonHelper.textEquals(fragment.dtText, "") && !CommonHelper.textEquals(fragment.dtText, "--")
                                    && CommonHelper.parseEditFloat(fragment.priceEdit) < CommonHelper.parseViewFloat(fragment.dtText)) {
                                retstr = CommonHelper.buildTwoTexts(CommonHelper.newBuilder(retstr), fragment.tradeType == 0 ? "买入" : "卖出",
                                        "的价格低于跌停价,交易可能不会成功!\n");
                            }
                            // The available text is parsed as a float and cut to an int before
                            // comparing, so "300.0" gives 300 and a quantity of 301 warns.
                            String available = fragment.availableQuantity;
                            if (available != null && !available.equals("")
                                    && Functions.parseInt(fragment.quantityEdit.getText().toString()) > (int) Functions.parseFloat(fragment.availableQuantity)) {
                                retstr = CommonHelper.buildTwoTexts(CommonHelper.newBuilder(retstr).append(fragment.tradeType != 0 ? "卖出" : buyText)
                                                .append("数量大于最大"),
                                        fragment.tradeType == 0 ? "可买" : "可卖",
                                        ",交易可能不会成功!\n");
                            }
                            if (fragment.tradeType == 1 && !TextUtils.isEmpty(fragment.occupiedDaysValue)) {
                                retstr = CommonHelper.buildTwoTexts(CommonHelper.builderOf(retstr, "实际占款天数："),
                                        fragment.occupiedDaysValue, "天\n");
                            }
                            // Fund trade rules: on the sell side with fewer than 200 available,
                            // selling less than all of it warns; otherwise
                            // CommonHelper.compareToInt checks the quantity against 200 and 100000
                            // for the range warning.
                            if (fragment.isFundTrade()) {
                                BigDecimal quantity = new BigDecimal(fragment.quantityEdit.getText().toString());
                                if (fragment.tradeType == 1 && !TextUtils.isEmpty(fragment.availableQuantity)
                                        && FormatUtils.parseDoubleSafe(fragment.availableQuantity) < 200.0) {
                                    if (quantity.compareTo(new BigDecimal(fragment.availableQuantity)) == -1) {
                                        retstr = CommonHelper.concatTexts(retstr, "低于200股，需一次性卖出!\n");
                                    }
                                } else if (CommonHelper.compareToInt(200, quantity) == -1 || CommonHelper.compareToInt(100000, quantity) == 1) {
                                    retstr = CommonHelper.concatTexts(retstr, "超出委托上限/下限!\n");
                                }
                            }
                            BaseDialog baseDialog = new BaseDialog();
                            // On the buy side, with protocol checks on and stockCodeHint "3", the
                            // pending tip is either extra text appended to the warnings or four
                            // strings for a protocol line whose last two turn flags on when "1".
                            if (fragment.tradeType == 0 && AppConfig.isProtocolCheckEnabled()
                                    && Functions.nonNull(fragment.stockCodeHint).equals("3")) {
                                Object pendingTip = TradeManager.getPendingTip(fragment.getActivity());
                                String tipText;
                                if (pendingTip instanceof String && !TextUtils.isEmpty(tipText = (String) pendingTip)) {
                                    retstr = retstr + "\n" + tipText + "\n";
                                } else if (pendingTip instanceof String[]) {
                                    String[] strArr = (String[]) pendingTip;
                                    if (strArr.length == 4) {
                                        baseDialog.setProtocol(strArr[0], strArr[1], strArr[2].equals("1"), strArr[3].equals("1"));
                                    }
                                }
                            }
                            baseDialog.title = fragment.tradeType == 0 ? "您确认买入吗？" : "您确认卖出吗？";
                            baseDialog.titleEnabled = true;
                            baseDialog.setTableList(dialogModel.getTableList());
                            baseDialog.content = retstr;
                            baseDialog.tableEnabled = true;
                            // Confirming hands over to TradeConfirmListener; this handler itself
                            // sends nothing.
                            baseDialog.setConfirm(fragment.getString(R.string.confirm), new TradeConfirmListener(fragment));
                            baseDialog.setCancel(fragment.getString(R.string.cancel), new EmptyDialogListener(fragment));
                            baseDialog.showSafely(fragment.getActivity());
                        }
                    } else {
                        fragment.showTradeHint(1);
                    }
                }
            } else {
                String zero = "0";
                // Price down needs either a code with broker id 8663 or a shown name, and a
                // non-empty price.
                if (id == R.id.img_price_down) {
                    if ((TradeEntrustFragment.this.stockCode != null && AppConfig.getBrokerId() == 8663
                            || !TradeEntrustFragment.this.stockQueryView.getStockName().equals(""))
                            && TradeEntrustFragment.this.priceEdit.getText().toString() != null
                            && !CommonHelper.editTextEquals(TradeEntrustFragment.this.priceEdit, "")) {
                        double price = CommonHelper.parseEditDouble(TradeEntrustFragment.this.priceEdit);
                        // The special-mode sell side with flag "1" steps down by 0.005 in market
                        // "3", else by 0.001, formatted to three places and never below 0; a price
                        // of 0 or less becomes "0".
                        if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(TradeEntrustFragment.this.accountFlag)
                                && TradeEntrustFragment.this.accountFlag.equals("1")) {
                            TradeEntrustFragment fragment = TradeEntrustFragment.this;
                            if (fragment.tradeType == 1) {
                                if (price > 0.0) {
                                    if (fragment.marketCode.equals("3")) {
                                        float value = Functions.parseFloat(CanvasTextUtils.formatNumber(price - 0.005, "0.000"));
                                        TradeEntrustFragment.this.priceEdit.setText(!(value <= 0.0F) ? CommonHelper.concatFloat(value, "") : zero);
                                        return;
                                    }
                                    float value = Functions.parseFloat(CanvasTextUtils.formatNumber(price - 0.001, "0.000"));
                                    TradeEntrustFragment.this.priceEdit.setText(!(value <= 0.0F) ? CommonHelper.concatFloat(value, "") : zero);
                                    return;
                                }
                                fragment.priceEdit.setText("0");
                                return;
                            }
                        }
                        // Normal steps follow priceDigits: three digits subtract 0.001 while above
                        // 0.001, two digits subtract 0.01 while above 0.01. Everything else sets
                        // "0"; e.g. at two digits a price of 0.01 is not above 0.01 and becomes
                        // "0", and digits still 0 after resetState always give "0".
                        if (price > 0.001) {
                            TradeEntrustFragment fragment = TradeEntrustFragment.this;
                            if (fragment.priceDigits == 3) {
                                CommonHelper.setDiffText(price, 0.001, "0.000", fragment.priceEdit);
                                return;
                            }
                        }
                        if (price > 0.01) {
                            TradeEntrustFragment fragment = TradeEntrustFragment.this;
                            if (fragment.priceDigits == 2) {
                                CommonHelper.setDiffText(price, 0.01, "0.00", fragment.priceEdit);
                                return;
                            }
                        }
                        TradeEntrustFragment.this.priceEdit.setText("0");
                    }
                } else if (id == R.id.img_price_up) {
                    // Price up has the same gate without the price check. A typed price gets the
                    // step added through CommonHelper.setSumText by the same rules; an empty field
                    // starts at one step: "0.005" or "0.001" on the special sell side, "0.001" for
                    // three digits, and "0.01" for any other digit count.
                    if (TradeEntrustFragment.this.stockCode != null && AppConfig.getBrokerId() == 8663
                            || !TradeEntrustFragment.this.stockQueryView.getStockName().equals("")) {
                        if (TradeEntrustFragment.this.priceEdit.getText().toString() != null
                                && !CommonHelper.editTextEquals(TradeEntrustFragment.this.priceEdit, "")) {
                            double price = CommonHelper.parseEditDouble(TradeEntrustFragment.this.priceEdit);
                            if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(TradeEntrustFragment.this.accountFlag)
                                    && TradeEntrustFragment.this.accountFlag.equals("1")) {
                                TradeEntrustFragment fragment = TradeEntrustFragment.this;
                                if (fragment.tradeType == 1) {
                                    if (fragment.marketCode.equals("3")) {
                                        CommonHelper.setSumText(price, 0.005, "0.000", TradeEntrustFragment.this.priceEdit);
                                        return;
                                    }
                                    CommonHelper.setSumText(price, 0.001, "0.000", TradeEntrustFragment.this.priceEdit);
                                    return;
                                }
                            }
                            TradeEntrustFragment fragment = TradeEntrustFragment.this;
                            if (fragment.priceDigits == 3) {
                                CommonHelper.setSumText(price, 0.001, "0.000", fragment.priceEdit);
                            } else {
                                CommonHelper.setSumText(price, 0.01, "0.00", fragment.priceEdit);
                            }
                        } else {
                            if (AppConfig.isSpecialAccountMode() && !TextUtils.isEmpty(TradeEntrustFragment.this.accountFlag)
                                    && TradeEntrustFragment.this.accountFlag.equals("1")) {
                                TradeEntrustFragment fragment = TradeEntrustFragment.this;
                                if (fragment.tradeType == 1) {
                                    if (fragment.marketCode.equals("3")) {
                                        TradeEntrustFragment.this.priceEdit.setText("0.005");
                                        return;
                                    }
                                    TradeEntrustFragment.this.priceEdit.setText("0.001");
                                    return;
                                }
                            }
                            TradeEntrustFragment fragment = TradeEntrustFragment.this;
                            if (fragment.priceDigits == 3) {
                                fragment.priceEdit.setText("0.001");
                            } else {
                                fragment.priceEdit.setText("0.01");
                            }
                        }
                    }
                } else if (id == R.id.ll_zt) {
                    // The limit boxes copy their price into priceEdit unless they show "--".
                    if (!CommonHelper.textEquals(TradeEntrustFragment.this.ztText, "--")) {
                        TradeEntrustFragment fragment = TradeEntrustFragment.this;
                        EditText priceInput = fragment.priceEdit;
                        CommonHelper.copyTextToEdit(fragment.ztText, priceInput);
                    }
                } else if (id == R.id.ll_dt) {
                    if (!CommonHelper.textEquals(TradeEntrustFragment.this.dtText, "--")) {
                        TradeEntrustFragment fragment = TradeEntrustFragment.this;
                        EditText priceInput = fragment.priceEdit;
                        CommonHelper.copyTextToEdit(fragment.dtText, priceInput);
                    }
                } else if (id != R.id.iv_num_down && id != R.id.iv_num_down_large) {
                    if (id != R.id.iv_num_up && id != R.id.iv_num_up_large) {
                        if (id == R.id.llCapitalTab) {
                            TradeEntrustFragment.selectTab(TradeEntrustFragment.this, 0);
                        } else if (id == R.id.llSelfTab) {
                            TradeEntrustFragment.selectTab(TradeEntrustFragment.this, 1);
                        }
                    } else {
                        // Quantity up needs a code and a shown name. It adds getQuantityStep, but
                        // a fund trade below 200 jumps to 200; an empty field starts at 200 for a
                        // fund trade and at one step otherwise, e.g. 100.
                        TradeEntrustFragment fragment = TradeEntrustFragment.this;
                        if (fragment.stockCode != null && !fragment.stockQueryView.getStockName().equals("")) {
                            int quantityStep = TradeEntrustFragment.this.getQuantityStep();
                            if (TradeEntrustFragment.this.quantityEdit.getText().toString() != null
                                    && !CommonHelper.editTextEquals(TradeEntrustFragment.this.quantityEdit, "")) {
                                double quantity = CommonHelper.parseEditDouble(TradeEntrustFragment.this.quantityEdit);
                                if (TradeEntrustFragment.this.isFundTrade() && quantity < 200.0) {
                                    TradeEntrustFragment.this.quantityEdit.setText("200");
                                } else {
                                    EditText quantityInput = TradeEntrustFragment.this.quantityEdit;
                                    double step = quantityStep;
                                    quantityInput.setText(CanvasTextUtils.formatNumber(quantity + step, "0"));
                                }
                            } else if (TradeEntrustFragment.this.isFundTrade()) {
                                TradeEntrustFragment.this.quantityEdit.setText("200");
                            } else {
                                CommonHelper.setEditTextIntText(quantityStep, "", TradeEntrustFragment.this.quantityEdit);
                            }
                            CommonHelper.setCursorToEndText(TradeEntrustFragment.this.quantityEdit);
                        }
                    }
                } else {
                    // Quantity down subtracts the step only while the quantity is above it; a fund
                    // trade at 200 or below, or any quantity at or below the step, becomes 0. With
                    // step 100, 250 gives 150 and 100 gives 0.
                    TradeEntrustFragment fragment = TradeEntrustFragment.this;
                    if (fragment.stockCode != null && !fragment.stockQueryView.getStockName().equals("")
                            && TradeEntrustFragment.this.quantityEdit.getText().toString() != null
                            && !CommonHelper.editTextEquals(TradeEntrustFragment.this.quantityEdit, "")) {
                        double quantity = CommonHelper.parseEditDouble(TradeEntrustFragment.this.quantityEdit);
                        double step = TradeEntrustFragment.this.getQuantityStep();
                        if (quantity > step) {
                            if (TradeEntrustFragment.this.isFundTrade() && quantity <= 200.0) {
                                TradeEntrustFragment.this.quantityEdit.setText("0");
                            } else {
                                EditText quantityInput = TradeEntrustFragment.this.quantityEdit;
                                quantityInput.setText(CanvasTextUtils.formatNumber(quantity - step, "0"));
                            }
                        } else {
                            TradeEntrustFragment.this.quantityEdit.setText("0");
                        }
                        CommonHelper.setCursorToEndText(TradeEntrustFragment.this.quantityEdit);
                    }
                }
            }
        }
    }
}
