/*
 * Shows a trading account's holdings and capital summary, and routes a tapped holding to buy,
 * sell, quote or detail screens. requestPositions sends a first request, chosen from pageType and
 * tradeType. handleResponse matches each reply against the stored ValidationRequest fields; the
 * first position or summary reply also calls requestCapitalSummary, once per load, by way of
 * firstLoad. The capital, holding or third-board reply goes to updateHoldings, which fills the
 * shared rows and rowColors read by HoldingAdapter and quickAdapter. applyViewMode shows either
 * the table list or the pull-to-refresh card list. The static open and show helpers pick a target
 * screen from the row's market number.
 */
package app.trade.cancel;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.fund.dispatch.JsonDictionaryLoader;
import app.fund.dispatch.StockColumnSort;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.StockNavigator;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.format.PriceFormat;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.QuoteLoader;
import app.trade.packet.RequestPacket;
import app.trade.packet.StringRecord;
import app.trade.packet.TradeManager;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.delegate.view.AutoFitTextView;
import com.android.dazhihui.ui.delegate.view.StockSortView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.TxtProgressBar;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class HoldingFragment extends BaseTradeFragment {
    public LinearLayout headerLayout;
    public ListView listView;
    public TxtProgressBar progressBar;
    public ImageView moneyPicture;
    public TextView moneyText;
    public View rootView;
    /**
     * Stays -1 unless the arguments carry an int under the "" key. Any other value switches
     * requestPositions, requestCapitalSummary and the column lookups to their pageType paths; 1
     * and 0 then choose between request variants.
     */
    public int pageType;
    public RelativeLayout rootLayout;
    public String[] columnKeys;
    public SelfPopwindow popWindow;
    public CapitalAdapter capitalAdapter;
    /**
     * Read from the "trade_type" argument, defaulting to 0. When it is 1 and pageType is -1, the
     * 22200/22201 requests and tables are used, and openQuote always goes through the QuoteLoader.
     */
    public int tradeType;
    public TextView updateTimeText;
    public LinearLayout updateTimeLayout;
    public QuoteLoader quoteLoader;
    public LinearLayout tableLayout;
    public String selectedCode;
    public ValidationRequest capitalRequest;
    /**
     * The last result passed to updateHoldings, kept after the rows are built from it.
     */
    public RequestPacket lastResult;
    public DzhRefreshListView refreshListView;
    public ListView refreshableList;
    public ValidationRequest thirdBoardRequest;
    public ValidationRequest positionRequest;
    public ValidationRequest holdingRequest;
    public String selectedName;
    public ViewFlow viewFlow;
    public ValidationRequest summaryRequest;
    public CircleFlowIndicator pageIndicator;
    /**
     * capitalItem0, capitalItem1 and capitalItem2 back pages 0, 1 and 2 of CapitalAdapter. They
     * are filled from position-reply rows whose key 1028 is "0", "1" and "2"; a null record makes
     * its page show "--".
     */
    public StringRecord capitalItem0;
    public CustomTextView[] popValueViews;
    public StockSortView sortView;
    /**
     * Row count of the last successful position reply; the capital records are rebuilt only when
     * it is above zero.
     */
    public int listCount;
    public StringRecord capitalItem1;
    public StringRecord capitalItem2;
    public InfoQueryAdapter quickAdapter;
    public HoldingAdapter holdingAdapter;
    /**
     * Row count of the last capital, holding or third-board reply. updateHoldings sets it again
     * from the same result.
     */
    public int holdingCount;
    /**
     * True until the first position or summary reply, or the first tradeType 1 request, has issued
     * requestCapitalSummary. reloadData sets it back to true, so each reload asks for the capital
     * summary exactly once more.
     */
    public boolean firstLoad;
    /**
     * Set by onPause and by the transfer button. onResume consumes it to reload once and then
     * clears it.
     */
    public boolean needRefresh;
    /**
     * Index into rows whose quick menu is open, or -1 for none. RowClickListener toggles it and
     * HoldingAdapter reads it for each row.
     */
    public int expandedIndex;
    /**
     * Int parameter 1289 of the last holdings result, stored by updateHoldings.
     */
    public int statusFlag;
    /**
     * One map per holding, keyed by column key. rowColors holds one text color per entry in the
     * same order, and HoldingAdapter reads the two lists together by position.
     */
    public Vector<Hashtable<String, String>> rows;
    public Vector<Integer> rowColors;
    public String[] columnNames;
    /**
     * Keys for the eight text cells of each HoldingAdapter row (itemKeys[0] to [7]). onCreateView
     * may replace the defaults from the column dictionary.
     */
    public String[] itemKeys;
    public TextView marketValueText;
    public TextView totalBalanceText;
    /**
     * Invalidates rootLayout when any message arrives. RowClickListener posts to it 100 ms after
     * the last row collapses.
     */
    public Handler refreshHandler;
    /**
     * reloadData does nothing while this is false. Every caller of reloadData (onResume, show,
     * pull-to-refresh) sets it to true first.
     */
    public boolean loaded;
    public StyleMode styleMode;

    /**
     * Sets the defaults that hold before onCreateView reads the arguments: no expanded row, first
     * load pending, pageType -1 and no capital or third-board request yet.
     */
    public HoldingFragment() {
        this.expandedIndex = -1;
        this.firstLoad = true;
        this.needRefresh = false;
        this.itemKeys = new String[]{"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181", "1036", "1019", "1021"};

        pageType = -1;
        capitalRequest = null;
        thirdBoardRequest = null;
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HoldingFragment.this.rootLayout.invalidate();
            }
        };
    }

    /**
     * Opens a stock's quote screen. A market that TradeManager does not treat as quote-exempt,
     * with tradeType other than 1, goes straight to the detail screen with a StockVo built from
     * code and market. Otherwise a QuoteLoader, created once and reused, loads the stock, and
     * StockJumpCallback handles the result. Each call replaces the loader's listener, so only the
     * latest request is followed up; onDestroy clears it.
     */
    public static void openQuote(HoldingFragment fragment, String market, String stockCode, String stockName) {
        Bundle bundle = new Bundle();
        if (!TradeManager.isQuoteExempt(market) && fragment.tradeType != 1) {
            String fullCode = Functions.buildStockCode(stockCode, market);
            StockVo stockVo = new StockVo(stockName, fullCode, 1, false);
            bundle.putParcelable("stock_vo", stockVo);
            StockNavigator.openStockDetail(fragment.getActivity(), stockVo, bundle);
        } else {
            if (fragment.quoteLoader == null) {
                fragment.quoteLoader = new QuoteLoader();
            }
            fragment.quoteLoader.listener = new StockJumpCallback(fragment, stockName, bundle, stockCode, market);
            fragment.quoteLoader.load(stockCode, stockName);
        }
    }

    /**
     * Routes a buy for one holding by its parsed market number. 9 or 10 switches the host activity
     * to tab 0 when A-share trading is on, else opens the PribeRa buy screen when NEEQ trading is
     * on, else shows a toast. 17 and 21 open TradeCommonStock2 or GgtEntrust with type 0 and a ""
     * flag of 0 or 1. They show a toast when AppConfig disables that route. Any other number
     * switches tab 0. If the host is neither TradeCommonStock nor TradeCommonStock2, the tab
     * branches do nothing.
     */
    public static void openBuyOrder(HoldingFragment fragment, String stockCode, String ignoredName, String market, String account) {
        Bundle bundle = new Bundle();
        Resources res = fragment.getActivity().getResources();
        int marketType = FormatUtils.parseIntSafe(market);
        if (marketType != 9 && marketType != 10) {
            if (marketType != 17) {
                if (marketType != 21) {
                    if (fragment.getActivity() instanceof TradeCommonStock) {
                        ((TradeCommonStock)fragment.getActivity()).stockCode = stockCode;
                        ((TradeCommonStock)fragment.getActivity()).switchTab(0, false);
                    } else if (fragment.getActivity() instanceof TradeCommonStock2) {
                        ((TradeCommonStock2)fragment.getActivity()).stockCode = stockCode;
                        ((TradeCommonStock2)fragment.getActivity()).showTab(0, false);
                    }
                } else if (!AppConfig.isSzHkTradeSupported()) {
                    fragment.showShortToast("\u73b0\u6709\u4ea4\u6613\u529f\u80fd\u6682\u4e0d\u652f\u6301\u6df1\u6e2f\u901a\u4ea4\u6613");
                } else if (AppConfig.isNewTradeUi()) {
                    // The new trade UI takes the stock code under "scode". The GgtEntrust branch
                    // below uses "codes" for the same value.
                    bundle.putInt("type", 0);
                    bundle.putString("scode", stockCode);
                    bundle.putString("saccount", account);
                    bundle.putInt("", 1);
                    fragment.startActivity(TradeCommonStock2.class, bundle);
                } else {
                    bundle.putString("codes", stockCode);
                    bundle.putString("saccount", account);
                    bundle.putInt("type", 0);
                    bundle.putInt("", 1);
                    fragment.startActivity(GgtEntrust.class, bundle);
                }
            } else if (!AppConfig.isShHkTradeSupported()) {
                fragment.showShortToast("\u73b0\u6709\u4ea4\u6613\u529f\u80fd\u6682\u4e0d\u652f\u6301\u6caa\u6e2f\u901a\u4ea4\u6613");
            } else if (AppConfig.isNewTradeUi()) {
                bundle.putInt("type", 0);
                bundle.putString("scode", stockCode);
                bundle.putString("saccount", account);
                bundle.putInt("", 0);
                fragment.startActivity(TradeCommonStock2.class, bundle);
            } else {
                bundle.putString("codes", stockCode);
                bundle.putString("saccount", account);
                bundle.putInt("type", 0);
                bundle.putInt("", 0);
                fragment.startActivity(GgtEntrust.class, bundle);
            }
        } else if (AppConfig.isAShareTradeSupported()) {
            if (fragment.getActivity() instanceof TradeCommonStock) {
                ((TradeCommonStock)fragment.getActivity()).stockCode = stockCode;
                ((TradeCommonStock)fragment.getActivity()).switchTab(0, false);
            } else if (fragment.getActivity() instanceof TradeCommonStock2) {
                ((TradeCommonStock2)fragment.getActivity()).stockCode = stockCode;
                ((TradeCommonStock2)fragment.getActivity()).showTab(0, false);
            }
        } else if (!AppConfig.isNeeqTradeSupported()) {
            fragment.showShortToast("\u73b0\u6709\u4ea4\u6613\u529f\u80fd\u6682\u4e0d\u652f\u6301\u65b0\u4e09\u677f\u4ea4\u6613");
        } else {
            // Opens the PribeRa screen on screen 0 with id 22032 and mark type 9, labelled by the
            // PribeRaMenu_XJMR string.
            bundle.putInt("screenId", 0);
            bundle.putInt("id_Mark", 22032);
            bundle.putInt("mark_type", 9);
            bundle.putString("name_Mark", res.getString(R.string.PribeRaMenu_XJMR));
            bundle.putString("scode", stockCode);
            bundle.putString("saccount", account);
            fragment.startActivity(PribeRaFragmentActivity.class, bundle);
        }
    }

    /**
     * Clears the list and starts a fresh load. Clearing both rows and rowColors before the request
     * matters because updateHoldings appends to them. Notifying the adapter first keeps the list
     * from drawing stale rows while the reply is pending. firstLoad is reset so the next reply
     * asks for the capital summary again.
     */
    public void reloadData(boolean refresh) {
        if (!loaded) {
            return;
        }
        expandedIndex = -1;
        firstLoad = true;
        rowColors.removeAllElements();
        rows.removeAllElements();
        holdingAdapter.notifyDataSetChanged();
        requestPositions(refresh);
    }

    /**
     * Sends the first request of a load, then ends any pull-to-refresh through refreshQuotes. With
     * pageType set, it sends 12994 (pageType 1) or 12666 as summaryRequest. With tradeType 1, it
     * sends no position request and asks for the capital summary directly, only on the first load.
     * Otherwise it sends 11104 as positionRequest. Nothing is sent until TradeManager reports a
     * ready session.
     */
    public void requestPositions(boolean refresh) {
        if (!TradeManager.isSessionReady()) {
            return;
        }
        if (pageType != -1) {
            RequestPacket holdingRequestPacket = TradeManager.createRequest(pageType == 1 ? "12994" : "12666");
            holdingRequestPacket.params.put("1028", "0");
            holdingRequestPacket.params.put("2315", "3");

            DataPacket msg = new DataPacket(holdingRequestPacket.encode());
            DataPacket[] reqs = new DataPacket[]{msg};
            summaryRequest = new ValidationRequest(reqs);
            registRequestListener(summaryRequest);
            // This send always passes true; the refresh argument reaches only refreshQuotes.
            sendRequest(summaryRequest, true);
        } else if (tradeType == 1) {
            if (firstLoad) {
                requestCapitalSummary(true);
            }
            firstLoad = false;
        } else {
            RequestPacket holdingRequestPacket = TradeManager.createRequest("11104");
            holdingRequestPacket.params.put("1028", "");
            holdingRequestPacket.params.put("1234", "1");

            DataPacket msg = new DataPacket(holdingRequestPacket.encode());
            DataPacket[] reqs = new DataPacket[]{msg};
            positionRequest = new ValidationRequest(reqs);
            registRequestListener(positionRequest);
            sendRequest(positionRequest, true);
        }
        refreshQuotes(refresh);
    }

    /**
     * Sends the request whose reply fills the holdings list. The pageType path sends 12654 with
     * key 1026 set to 4 for pageType 1, else 1, as holdingRequest. tradeType 1 sends 22200 as
     * thirdBoardRequest. The default sends 11146 as capitalRequest. All three replies share one
     * branch of handleResponse that ends in updateHoldings. refresh is passed on as sendRequest's
     * second argument.
     */
    public void requestCapitalSummary(boolean refresh) {
        if (!TradeManager.isSessionReady()) {
            return;
        }
        if (pageType != -1) {
            RequestPacket requestPacket = TradeManager.createRequest("12654");
            requestPacket.params.put("1206", "");
            requestPacket.params.put("1277", "");
            int capitalType = pageType == 1 ? 4 : 1;
            requestPacket.params.put("1026", String.valueOf(capitalType));
            requestPacket.params.put("2315", "3");

            DataPacket msg = new DataPacket(requestPacket.encode());
            DataPacket[] reqs = new DataPacket[]{msg};
            holdingRequest = new ValidationRequest(reqs);
            registRequestListener(holdingRequest);
            sendRequest(holdingRequest, refresh);
        } else if (tradeType == 1) {
            RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(22200));
            requestPacket.params.put("1019", "");
            requestPacket.params.put("1036", "");
            requestPacket.params.put("1972", "");
            requestPacket.params.put("1206", "");
            requestPacket.params.put("1277", "");

            DataPacket msg = new DataPacket(requestPacket.encode());
            DataPacket[] reqs = new DataPacket[]{msg};
            thirdBoardRequest = new ValidationRequest(reqs);
            registRequestListener(thirdBoardRequest);
            sendRequest(thirdBoardRequest, refresh);
        } else {
            RequestPacket requestPacket = TradeManager.createRequest("11146");
            requestPacket.params.put("1019", "");
            requestPacket.params.put("1036", "");
            requestPacket.params.put("1206", "");
            requestPacket.params.put("1277", "");

            DataPacket msg = new DataPacket(requestPacket.encode());
            DataPacket[] reqs = new DataPacket[]{msg};
            capitalRequest = new ValidationRequest(reqs);
            registRequestListener(capitalRequest);
            sendRequest(capitalRequest, refresh);
        }
    }

    /**
     * Dispatches by comparing the replying request with the stored request fields by identity.
     * Each send replaces its field, so a reply to a request object that has since been replaced
     * matches no branch and is dropped after super.handleResponse.
     */
    @Override
    public void handleResponse(Requestable requestable, Response reply) {
        super.handleResponse(requestable, reply);
        String balance;
        // Position reply: the capital summary is requested before the success check, so a failed
        // position reply still starts the holdings request on the first load.
        if (requestable == positionRequest) {
            DataPacket msg = ((ResponsePacket)reply).message;
            if (DataPacket.checkConnected(msg, getActivity())) {
                if (firstLoad) {
                    requestCapitalSummary(true);
                }
                firstLoad = false;

                RequestPacket response = RequestPacket.parse(msg.payload);
                if (!response.isSuccess()) {
                    CommonHelper.showToastAt(response, getActivity(), 0, 17, 0, 0);
                    return;
                }
                listCount = response.getRowCount();
                if (listCount > 0) {
                    // Fresh records are made only when rows exist; an empty reply leaves the
                    // previous capital pages as they were.
                    capitalItem0 = new StringRecord();
                    capitalItem1 = new StringRecord();
                    capitalItem2 = new StringRecord();
                    // Lock flags for categories 0, 1 and 2. For example, category-0 rows at
                    // indices 0, 1 and 2 with 1415 = "1" on index 1: index 2 writes, index 1
                    // writes and locks, index 0 is skipped, so page 0 shows row 1. With no default
                    // row, index 0 writes last and wins.
                    int a0 = 0;
                    int a1 = 0;
                    int a2 = 0;
                    // Rows are scanned from the end; a category stops updating once its default row (1415 = "1") is reached
                    for (int i = listCount - 1; i >= 0; --i) {
                        String category = response.getValue(i, "1028");
                        String total = response.getValue(i, "1087");
                        String marketValue = response.getValue(i, "1065");
                        String floatProfit = response.getValue(i, "1064");
                        String available = response.getValue(i, "1078");
                        String financing = response.getValue(i, "1079");
                        if (category.equals("0") && a0 == 0) {
                            String isDefault = response.getValue(i, "1415");
                            // Fill ratio of market value over total, or 0 when the total parses as
                            // zero, which avoids a division by zero. For example, 2500 over 10000
                            // gives about 0.25. Only category 0 drives the progress bar, which
                            // page 0 alone shows.
                            float percent = Functions.toFloat(total) != 0.0f ? Functions.divideScaled(marketValue, total, 3).floatValue() : 0.0f;
                            progressBar.text = "";
                            progressBar.setPercent(percent);
                            capitalItem0.first = total;
                            capitalItem0.second = marketValue;
                            capitalItem0.third = floatProfit;
                            capitalItem0.fourth = available;
                            capitalItem0.fifth = financing;
                            if (isDefault != null && isDefault.equals("1")) {
                                a0 = 1;
                            }
                        } else if (category.equals("1") && a1 == 0) {
                            String isDefault = response.getValue(i, "1415");
                            capitalItem1.first = total;
                            capitalItem1.second = marketValue;
                            capitalItem1.third = floatProfit;
                            capitalItem1.fourth = available;
                            capitalItem1.fifth = financing;
                            if (isDefault != null && isDefault.equals("1")) {
                                a1 = 1;
                            }
                        } else if (category.equals("2") && a2 == 0) {
                            String isDefault = response.getValue(i, "1415");
                            capitalItem2.first = total;
                            capitalItem2.second = marketValue;
                            capitalItem2.third = floatProfit;
                            capitalItem2.fourth = available;
                            capitalItem2.fifth = financing;
                            if (isDefault != null && isDefault.equals("1")) {
                                a2 = 1;
                            }
                        }
                    }

                }
                Date currentTime = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("");
                String time = sdf.format(currentTime);
                updateTimeText.setText(time);
                // Redraws the three capital pages from the records just set.
                capitalAdapter.notifyDataSetChanged();
            }
        }
        // Summary reply for the pageType path: it too triggers the capital summary on the first
        // load, then fills the header texts from one row.
        if (requestable == summaryRequest) {
            DataPacket msg = ((ResponsePacket)reply).message;
            if (DataPacket.checkConnected(msg, getActivity())) {
                if (firstLoad) {
                    requestCapitalSummary(true);
                }
                firstLoad = false;
                RequestPacket response = RequestPacket.parse(msg.payload);
                if (!response.isSuccess()) {
                    showShortToast(response.getErrorMessage());
                    return;
                }
                int rowCount = response.getRowCount();
                // For example, with four rows and 1415 = "1" on row 2, defaultIndex becomes 2;
                // with no such row it stays 0.
                int defaultIndex = 0;
                if (rowCount > 0) {
                    // Use the default row (1415 = "1"), or the first row if there is none
                    for (int i = 0; i < rowCount; ++i) {
                        String isDefault = response.getValue(i, "1415");
                        if (isDefault != null && isDefault.equals("1")) {
                            defaultIndex = i;
                            break;
                        }
                    }
                    // pageType 0 reads market value and balance from keys 6030 and 6031; any other
                    // pageType reads 6194 and 6195. The market value goes through formatAmount and
                    // the balance is shown raw but colored by sign.
                    if (pageType == 0) {
                        marketValueText.setText(formatAmount(response.getValue(defaultIndex, "6030")));
                        balance = response.getValue(defaultIndex, "6031");
                        totalBalanceText.setText(balance);
                        updateBalanceColor(balance);
                    } else {
                        marketValueText.setText(formatAmount(response.getValue(defaultIndex, "6194")));
                        balance = response.getValue(defaultIndex, "6195");
                        totalBalanceText.setText(balance);
                        updateBalanceColor(balance);
                    }
                }
            }
        }
        // Holdings reply from any of the three requestCapitalSummary variants. A failure shows a
        // toast and returns before updateHoldings, so the list keeps whatever reloadData left,
        // which is empty.
        if (requestable == capitalRequest || requestable == holdingRequest || requestable == thirdBoardRequest) {
            DataPacket msg = ((ResponsePacket)reply).message;
            if (DataPacket.checkConnected(msg, getActivity())) {
                RequestPacket response = RequestPacket.parse(msg.payload);
                if (!response.isSuccess()) {
                    CommonHelper.showToastAt(response, getActivity(), 0, 17, 0, 0);
                    return;
                }
                holdingCount = response.getRowCount();
                // Only the third-board reply carries header values, read from row 0 under keys
                // 1643 and 1231.
                if (holdingCount > 0 && requestable == thirdBoardRequest) {
                    marketValueText.setText(formatAmount(response.getValue(0, "1643")));
                    balance = response.getValue(0, "1231");
                    totalBalanceText.setText(balance);
                    updateBalanceColor(balance);
                }
                updateHoldings(response);
            }
        }
    }

    /**
     * Colors the balance by sign: positive uses capital_red, negative uses capital_green, and zero
     * uses opaque black (0xFF000000).
     */
    public final void updateBalanceColor(String balance) {
        if (Functions.toDouble(balance) > 0.0) {
            totalBalanceText.setTextColor(getResources().getColor(R.color.capital_red));
        } else if (Functions.toDouble(balance) < 0.0) {
            totalBalanceText.setTextColor(getResources().getColor(R.color.capital_green));
        } else {
            totalBalanceText.setTextColor(-16777216);
        }
    }

    /**
     * Reads the arguments, inflates the holdings layout and picks the column tables for the
     * current pageType and tradeType. It wires both list adapters, the capital pager and
     * pull-to-refresh, then sends the first request directly. This initial load does not depend on
     * loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("", -1);
            bundle.getInt("category");
            tradeType = bundle.getInt("trade_type", 0);
        }
        this.rootView = inflater.inflate(R.layout.xc_layout_chicang_new, container, false);
        headerLayout = (LinearLayout)this.rootView.findViewById(R.id.cc_header);
        marketValueText = (TextView)rootView.findViewById(R.id.market_value);
        totalBalanceText = (TextView)rootView.findViewById(R.id.total_balance);
        // The pageType and tradeType 1 paths show the header with market value and balance. The
        // default path shows the capital pager instead.
        if (pageType != -1 || tradeType == 1) {
            headerLayout.setVisibility(View.VISIBLE);
            LinearLayout capitalLayout = (LinearLayout)rootView.findViewById(R.id.capital_layout);
            capitalLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.GONE);
            LinearLayout capitalLayout = (LinearLayout)rootView.findViewById(R.id.capital_layout);
            capitalLayout.setVisibility(View.VISIBLE);
        }
        viewFlow = (ViewFlow)rootView.findViewById(R.id.xc_viewpage);
        pageIndicator = (CircleFlowIndicator)rootView.findViewById(R.id.xc_indic_viewpage);
        listView = (ListView)rootView.findViewById(R.id.xc_listView);
        moneyPicture = (ImageView)rootView.findViewById(R.id.moneyPicture);
        moneyText = (TextView)rootView.findViewById(R.id.moneyText);
        rootLayout = (RelativeLayout)rootView.findViewById(R.id.rl);
        moneyPicture.setBackgroundResource(R.drawable.c_china);
        moneyText.setText("");
        progressBar = (TxtProgressBar)rootView.findViewById(R.id.txtProgress);
        updateTimeText = (TextView)rootView.findViewById(R.id.tv_updateTime);
        updateTimeLayout = (LinearLayout)rootView.findViewById(R.id.linear_updateTime);

        sortView = (StockSortView)rootView.findViewById(R.id.sortView);
        sortView.setOnSelectListener(new StockSortView.OnSelectListener() {
            @Override
            public void onSelect(String s) {
            }
        });

        tableLayout = (LinearLayout)rootView.findViewById(R.id.ll_table);
        refreshListView = (DzhRefreshListView)rootView.findViewById(R.id.cardlist_listview);
        // Relabels the capital tip texts only when AppConfig reports broker type 8657.
        if (8657 == AppConfig.getBrokerType()) {
            View ll_capitalTip = rootView.findViewById(R.id.layCapitalTip);
            ll_capitalTip.setVisibility(View.VISIBLE);

            TextView tv_capital_1 = (TextView) rootView.findViewById(R.id.tv_1);
            TextView tv_capital_2 = (TextView) rootView.findViewById(R.id.tv_2);
            TextView tv_capital_4 = (TextView) rootView.findViewById(R.id.tv_4);
            tv_capital_1.setText("");
            tv_capital_2.setText("");
            tv_capital_4.setText("\u53c2\u8003\u6210\u672c/\u73b0\u4ef7");

            TextView tvMarketValue = (TextView) rootView.findViewById(R.id.tvMarketValue);
            tvMarketValue.setText("");
        }
        // The pageType path tries table 12655 and falls back to 11147 when its first row is null.
        // tradeType 1 uses 22201 and the rest use 11147. updateHoldings and showFundPopup read
        // these fields.
        String[][] t1;
        if (pageType != -1) {
            t1 = PriceFormat.getTable("12655");
            if (t1[0] == null) {
                t1 = PriceFormat.getTable("11147");
            }
        } else if (tradeType == 1) {
            t1 = PriceFormat.getTable("22201");
        } else {
            t1 = PriceFormat.getTable("11147");
        }
        columnNames = t1[0];
        columnKeys = t1[1];
        // A missing table leaves one blank column, so the loops over columnKeys still run without
        // null checks.
        if (columnNames == null || columnKeys == null) {
            columnNames = new String[]{""};
            columnKeys = new String[]{""};
        }
        List<String[]> itemsConfig;
        if (pageType != -1) {
            itemsConfig = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("12655");
            if (itemsConfig == null) {
                itemsConfig = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("11147");
            }
        } else if (tradeType == 1) {
            itemsConfig = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("22201");
        } else {
            itemsConfig = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("11147");
        }
        // The first dictionary entry replaces itemKeys, and only when at least two entries exist.
        // HoldingAdapter reads itemKeys[0] to [7], so a replacement needs at least eight keys.
        if (itemsConfig != null && itemsConfig.size() >= 2) {
            itemKeys = itemsConfig.get(0);
            String[] sizes = itemsConfig.get(1);
        }
        for (int i = 0; i < itemKeys.length; ++i) {
            if ("1065".equals(itemKeys)) {
                break;
            }
        }
        tableLayout.setVisibility(View.VISIBLE);
        // rows and rowColors exist only from here on. show checks them for null before reloading,
        // and reloadData assumes them.
        rowColors = new Vector<>();
        rows = new Vector<>();
        holdingAdapter = new HoldingAdapter(getActivity());
        listView.setAdapter(holdingAdapter);

        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Refresh is triggered by pulling at the end of the card list; setupViews attaches the
        // handler.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshableList = refreshListView.getRefreshableView();
        quickAdapter = new InfoQueryAdapter((BaseActivity) getActivity());

        // Looks the same table up again into locals that shadow the fields. From here to the
        // adapter setup, columnNames and columnKeys mean this second lookup.
        String[][] t2;
        if (pageType != -1) {
            t2 = PriceFormat.getTable("12655");
            if (t2[0] == null) {
                t2 = PriceFormat.getTable("11147");
            }
        } else if (tradeType == 1) {
            t2 = PriceFormat.getTable("22201");
        } else {
            t2 = PriceFormat.getTable("11147");
        }
        String[] columnNames = t2[0];
        String[] columnKeys = t2[1];
        if (columnNames == null || columnKeys == null) {
            columnNames = new String[]{""};
            columnKeys = new String[]{""};
        } else {
            int index = -1;
            // Finds the 1320 column so its label can be adjusted when it lacks a "%".
            for (int i = 0; i < columnKeys.length; ++i) {
                if (columnKeys[i].equals("1320")) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && !columnNames[index].contains("%")) {
                StringBuilder sb = new StringBuilder();
                String name = sb.append(columnNames[index]).append("").toString();
                columnNames[index] = name;
            }
        }
        refreshableList.setAdapter(quickAdapter);
        // The quick adapter colors rows by profit and uses key 1064 as its change key, the same
        // key updateHoldings checks first when it computes rowColors.
        quickAdapter.showProfitColor = true;
        quickAdapter.colorRows = true;
        quickAdapter.changeKey = "1064";
        quickAdapter.detailLabels = columnNames;
        quickAdapter.detailKeys = columnKeys;
        quickAdapter.queryLabels = columnNames;
        quickAdapter.queryKeys = columnKeys;
        quickAdapter.queryType = 1;

        // Handles the buy, sell, quote and detail buttons in the quick adapter's footer layout.
        TradeOrderActionCallback onClickListener = new TradeOrderActionCallback(this);

        quickAdapter.setFooterLayout(R.layout.trade_quick_entrust_layout_new, onClickListener, R.id.tv_buy, R.id.tv_sell, R.id.tv_hq, R.id.tv_detail);

        // Reads the current style mode and shows either the table or the card list to match.
        styleMode = AppSettings2.getAppContext().styleMode;
        applyViewMode(styleMode);

        capitalAdapter = new CapitalAdapter(getActivity());
        viewFlow.setAdapter(capitalAdapter);
        viewFlow.setFlowIndicator(pageIndicator);
        // Page 0 shows the progress bar and hides the update time; pages 1 and 2 do the reverse.
        // Each page sets its own currency image.
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int index) {
                if (index == 0) {
                    moneyPicture.setBackgroundResource(R.drawable.c_china);
                    progressBar.setVisibility(View.VISIBLE);
                    updateTimeLayout.setVisibility(View.GONE);
                    moneyText.setText("");
                } else if (index == 1) {
                    moneyPicture.setBackgroundResource(R.drawable.us);
                    progressBar.setVisibility(View.GONE);
                    updateTimeLayout.setVisibility(View.VISIBLE);
                    moneyText.setText("");
                } else if (index == 2) {
                    moneyPicture.setBackgroundResource(R.drawable.c_hk);
                    progressBar.setVisibility(View.GONE);
                    updateTimeLayout.setVisibility(View.VISIBLE);
                    moneyText.setText("");
                }
            }
        });
        // The refresh listener is attached before the first request goes out.
        setupViews();
        requestPositions(true);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches StockJumpCallback, so a quote load that finishes later does not act on this
        // fragment.
        if (quoteLoader != null) {
            quoteLoader.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the data stale, so returning to this screen reloads it in onResume.
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loaded must be set first because reloadData returns early while it is false.
        if (needRefresh) {
            loaded = true;
            reloadData(true);
            needRefresh = false;
        }
        // The style is read again on every resume, so a mode changed on another screen takes
        // effect here.
        styleMode = AppSettings2.getAppContext().styleMode;
        applyViewMode(styleMode);
    }

    @Override
    public void show() {
        super.show();
        // Only account mode 1 reloads on show. It also waits until onCreateView has created rows
        // and rowColors.
        if (AppConfig.getAccountMode() == 1) {
            if (rows == null || rowColors == null) {

            } else {
                loaded = true;
                reloadData(true);
            }
        }
        styleMode = AppSettings2.getAppContext().styleMode;
        applyViewMode(styleMode);
    }

    /** Pulling the card list up reloads the holdings. */
    public void setupViews() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loaded = true;
                reloadData(false);
            }
        });
    }

    /** The reload is under way: a pull that started it is ended. */
    public void refreshQuotes(boolean refresh) {
        // Ends the pull-to-refresh animation once the reload's request is under way; the refresh
        // argument is not read.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * ORIGINAL shows the pull-to-refresh card list and hides the table; any other mode shows the
     * table and hides the list. The sort bar gets the sort columns or the table headers to match,
     * with SELECT_PROFIT as the second entry either way. Null checks let this run from onResume or
     * show without assuming the views exist.
     */
    public void applyViewMode(StyleMode mode) {
        styleMode = mode;
        if (mode == StyleMode.ORIGINAL) {
            if (tableLayout != null) {
                tableLayout.setVisibility(View.GONE);
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.VISIBLE);
                sortView.setItems(StockColumnSort.getSortColumns(), Arrays.asList(new String[]{"", StockColumnSort.SELECT_PROFIT, "", ""}), StockColumnSort.getSortType());
            }
        } else {
            if (tableLayout != null) {
                tableLayout.setVisibility(View.VISIBLE);
                sortView.setItems(StockColumnSort.getTableHeaders(), Arrays.asList(new String[]{"", StockColumnSort.SELECT_PROFIT, "", ""}), StockColumnSort.getSortType());
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shortens an amount for the header. Empty input gives "", and text that BigDecimal cannot
     * parse is returned unchanged. The absolute value is checked against the larger threshold
     * first, which divides and keeps up to four places ("#.####"). Failing that, it is checked
     * against the second threshold, which keeps up to two places ("#.##"). A value below both is
     * returned as given.
     */
    public final String formatAmount(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        BigDecimal dec;
        try {
            dec = new BigDecimal(value);
        } catch (NumberFormatException e) {
            return value;
        }

        int cmpLarge = CommonHelper.compareToDecimalString("", dec.abs());

        int cmp2 = CommonHelper.compareToDecimalString("", dec.abs());

        if (cmpLarge >= 0) {
            BigDecimal divided = CommonHelper.divideByString("", dec, 4, 1);
            DecimalFormat df = CommonHelper.createDecimalFormat("#.####");
            return CommonHelper.appendFormattedDecimal(divided, df, new StringBuilder(), "");
        } else {
            if (cmp2 >= 0) {
                BigDecimal divided = CommonHelper.divideByString("", dec, 2, 1);
                DecimalFormat df = CommonHelper.createDecimalFormat("#.##");
                return CommonHelper.appendFormattedDecimal(divided, df, new StringBuilder(), "");
            }
            return value;
        }
    }

    /**
     * Shows the detail popup for one holding row; a null or empty row does nothing. The popup and
     * its value views are built once, on first use, with one table row per entry of columnNames,
     * and later calls only refill the values. Each value is formatted by TradeManager for its
     * column key, or shown as "--" when blank after trimming.
     */
    public static void showFundPopup(HoldingFragment fragment, Hashtable row) {
        if (row == null || row.size() <= 0) {
            return;
        }
        int columnCount = fragment.columnNames.length;
        if (fragment.popWindow == null) {
            LinearLayout popupRoot = (LinearLayout) LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.fund_detail_popwin, null);
            TableLayout tableLayout = (TableLayout) popupRoot.findViewById(R.id.auto_table);
            TableRow[] tableRows = new TableRow[columnCount];
            CustomTextView[] nameViews = new CustomTextView[columnCount];
            fragment.popValueViews = new CustomTextView[columnCount];

            for (int j = 0; j < fragment.columnNames.length; j++) {
                tableRows[j] = new TableRow(fragment.getActivity());
                tableRows[j].setGravity(Gravity.CENTER);
                nameViews[j] = new CustomTextView(fragment.getActivity());
                nameViews[j].setWidth(0);
                CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, nameViews[j]);
                nameViews[j].setTextColor(-10192715);
                nameViews[j].setGravity(Gravity.LEFT);
                nameViews[j].setMaxSize(50);
                nameViews[j].setPadding(50, 5, 10, 5);
                tableRows[j].addView(nameViews[j]);
                nameViews[j].setText(fragment.columnNames[j]);
                fragment.popValueViews[j] = new CustomTextView(fragment.getActivity());
                fragment.popValueViews[j].setWidth(0);
                CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f, fragment.popValueViews[j]);
                fragment.popValueViews[j].setTextColor(fragment.getActivity().getResources().getColor(R.color.black));
                if (fragment.columnKeys[j].equals("1064") && fragment.columnNames[j].equals("")) {
                    String floatProfitVal = (String) row.get(fragment.columnKeys[j]);
                    if (Functions.toFloat(floatProfitVal) > 0.0f) {
                        fragment.popValueViews[j].setTextColor(-65536);
                    } else if (Functions.toFloat(floatProfitVal) < 0.0f) {
                        fragment.popValueViews[j].setTextColor(fragment.getResources().getColor(R.color.market_down_color));
                    } else {
                        fragment.popValueViews[j].setTextColor(-7829368);
                    }
                }
                fragment.popValueViews[j].setGravity(Gravity.LEFT);
                fragment.popValueViews[j].setMaxSize(50);
                fragment.popValueViews[j].setPadding(50, 5, 50, 5);
                tableRows[j].addView(fragment.popValueViews[j]);
                fragment.popValueViews[j].setText("--");
                tableLayout.addView(tableRows[j]);
            }

            fragment.popWindow = new SelfPopwindow(fragment.getActivity());
            fragment.popWindow.setContentView(popupRoot);
            fragment.popWindow.title = "";
            fragment.popWindow.titleText.setText("");
        }

        for (int j = 0; j < columnCount; j++) {
            String cellValue = (String) row.get(fragment.columnKeys[j]);
            if (!CommonHelper.isBlankAfterTrim(cellValue)) {
                TextView view = fragment.popValueViews[j];
                String formatted = TradeManager.formatFieldValue(fragment.columnKeys[j], cellValue);
                view.setText(formatted);
            } else {
                fragment.popValueViews[j].setText("--");
            }
        }
        // The popup is anchored to the activity's decor view.
        fragment.popWindow.showAt(fragment.getActivity().getWindow().getDecorView());
    }

    /**
     * Maps a signed number to a text color: null, "--" or zero gives opaque black (0xFF000000),
     * positive gives red (0xFFFF0000), and negative gives market_down_color. For example, "-1.5"
     * gives the down color.
     */
    public final int priceColor(String priceString) {
        if (priceString == null || priceString.equals("--")) {
            priceString = "0";
        }
        double value = FormatUtils.parseDoubleSafe(priceString);
        if (value == 0.0) {
            return -16777216;
        }
        if (value > 0.0) {
            return -65536;
        }
        return getResources().getColor(R.color.market_down_color);
    }

    /**
     * Builds the list state from a holdings result. The result is sorted by StockColumnSort before
     * either adapter reads it, so both views show the same order. quickAdapter is refilled from
     * the result directly, while rows and rowColors are appended to, not replaced, so callers
     * clear them first as reloadData does. An empty result shows the norecord background on both
     * lists and stops there.
     */
    public final void updateHoldings(RequestPacket result) {
        lastResult = result;
        holdingCount = result.getRowCount();
        if (holdingCount > 0) {
            StockColumnSort.sortStocks(result);
        }
        statusFlag = RequestPacket.getIntParam(result.params, "1289");
        quickAdapter.clearItems();
        quickAdapter.fillItems(result, 0);

        if (holdingCount == 0) {
            listView.setBackgroundResource(R.drawable.norecord);
            refreshableList.setBackgroundResource(R.drawable.norecord);
            return;
        } else {
            // Replaces the norecord background with plain white (-1) once rows exist.
            listView.setBackgroundColor(-1);
            refreshableList.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (holdingCount > 0) {
            for (int i = 0; i < holdingCount; i++) {
                Hashtable<String, String> row = new Hashtable<>();
                // Column 1320 is stored as text built by appendBuiltText when present, else as "";
                // every other column goes through Functions.formatValue.
                for (int j = 0; j < columnKeys.length; j++) {
                    if (columnKeys[j].equals("1320")) {
                        if (!TextUtils.isEmpty(result.getValue(i, columnKeys[j]))) {
                            StringBuilder sb = new StringBuilder();
                            row.put("1320", CommonHelper.appendBuiltText(result, i, columnKeys[j], sb, ""));
                        } else {
                            row.put("1320", "");
                        }
                    } else {
                        row.put(columnKeys[j], Functions.formatValue(result.getValue(i, columnKeys[j])));
                    }
                }
                // Key 1021 is always stored, even when it is not a column, because
                // RowClickListener passes it as the market. Key 1061 is filled from the result
                // when the columns left it empty.
                row.put("1021", result.getValueOrDefault(i, "1021", ""));
                if (TextUtils.isEmpty(row.get("1061"))) {
                    row.put("1061", result.getValueOrDefault(i, "1061", ""));
                }
                rows.add(row);
            }
            // One color per row, in rows order. Key 1064 is used first; if it is empty, 1320 with
            // "%" removed is used; if both are empty, "0" is used. For example, an empty 1064 and
            // a 1320 of "-2.3%" give "-2.3" and the down color.
            for (int i = 0; i < rows.size(); i++) {
                String sw = rows.get(i).get("1064");
                if (TextUtils.isEmpty(sw)) {
                    sw = rows.get(i).get("1320");
                    if (TextUtils.isEmpty(sw)) {
                        sw = "0";
                    } else {
                        sw = sw.replace("%", "");
                    }
                }
                rowColors.add(new Integer(priceColor(sw)));
            }
            // quickAdapter gets the same Vector reference, so both lists read one color list.
            quickAdapter.rowColorList = rowColors;
            quickAdapter.notifyDataSetChanged();
        }
        holdingAdapter.notifyDataSetChanged();
    }

    /**
     * Routes a sell by the same market numbers as openBuyOrder, using tab or type 1 and also
     * passing the account to the host activity. For 9 or 10 without A-share trading, with NEEQ
     * trading on: isNeeqSellSupported picks id 22032 with mark type 9, else id 11146 with mark
     * type 2. Both open the PribeRa screen on screen 1.
     */
    public static void openSellOrder(HoldingFragment fragment, String stockCode, String ignoredName, String market, String account) {
        Bundle bundle = new Bundle();
        Resources res = fragment.getActivity().getResources();
        int marketType = FormatUtils.parseIntSafe(market);
        if (marketType != 9 && marketType != 10) {
            if (marketType != 17) {
                if (marketType != 21) {
                    if (fragment.getActivity() instanceof TradeCommonStock) {
                        ((TradeCommonStock)fragment.getActivity()).stockCode = stockCode;
                        ((TradeCommonStock)fragment.getActivity()).account = account;
                        ((TradeCommonStock)fragment.getActivity()).switchTab(1, false);
                    } else if (fragment.getActivity() instanceof TradeCommonStock2) {
                        ((TradeCommonStock2)fragment.getActivity()).stockCode = stockCode;
                        ((TradeCommonStock2)fragment.getActivity()).stockAccount = account;
                        ((TradeCommonStock2)fragment.getActivity()).showTab(1, false);
                    }
                } else if (!AppConfig.isSzHkTradeSupported()) {
                    fragment.showShortToast("\u73b0\u6709\u4ea4\u6613\u529f\u80fd\u6682\u4e0d\u652f\u6301\u6df1\u6e2f\u901a\u4ea4\u6613");
                } else if (AppConfig.isNewTradeUi()) {
                    bundle.putInt("type", 1);
                    bundle.putString("scode", stockCode);
                    bundle.putString("saccount", account);
                    bundle.putInt("", 1);
                    fragment.startActivity(TradeCommonStock2.class, bundle);
                } else {
                    bundle.putString("codes", stockCode);
                    bundle.putString("saccount", account);
                    bundle.putInt("type", 1);
                    bundle.putInt("", 1);
                    fragment.startActivity(GgtEntrust.class, bundle);
                }
            } else if (!AppConfig.isShHkTradeSupported()) {
                fragment.showShortToast("\u73b0\u6709\u4ea4\u6613\u529f\u80fd\u6682\u4e0d\u652f\u6301\u6caa\u6e2f\u901a\u4ea4\u6613");
            } else if (AppConfig.isNewTradeUi()) {
                bundle.putInt("type", 1);
                bundle.putString("scode", stockCode);
                bundle.putString("saccount", account);
                bundle.putInt("", 0);
                fragment.startActivity(TradeCommonStock2.class, bundle);
            } else {
                bundle.putString("codes", stockCode);
                bundle.putString("saccount", account);
                bundle.putInt("type", 1);
                bundle.putInt("", 0);
                fragment.startActivity(GgtEntrust.class, bundle);
            }
        } else if (AppConfig.isAShareTradeSupported()) {
            if (fragment.getActivity() instanceof TradeCommonStock) {
                ((TradeCommonStock)fragment.getActivity()).stockCode = stockCode;
                ((TradeCommonStock)fragment.getActivity()).account = account;
                ((TradeCommonStock)fragment.getActivity()).switchTab(1, false);
            } else if (fragment.getActivity() instanceof TradeCommonStock2) {
                ((TradeCommonStock2)fragment.getActivity()).stockCode = stockCode;
                ((TradeCommonStock2)fragment.getActivity()).stockAccount = account;
                ((TradeCommonStock2)fragment.getActivity()).showTab(1, false);
            }
        } else if (!AppConfig.isNeeqTradeSupported()) {
            fragment.showShortToast("\u73b0\u6709\u4ea4\u6613\u529f\u80fd\u6682\u4e0d\u652f\u6301\u65b0\u4e09\u677f\u4ea4\u6613");
        } else if (AppConfig.isNeeqSellSupported()) {
            bundle.putInt("screenId", 1);
            bundle.putInt("id_Mark", 22032);
            bundle.putInt("mark_type", 9);
            bundle.putString("name_Mark", res.getString(R.string.PribeRaMenu_XJMC));
            bundle.putString("scode", stockCode);
            bundle.putString("saccount", account);
            fragment.startActivity(PribeRaFragmentActivity.class, bundle);
        } else {
            bundle.putInt("screenId", 1);
            bundle.putInt("id_Mark", 11146);
            bundle.putInt("mark_type", 2);
            bundle.putString("scode", stockCode);
            bundle.putString("saccount", account);
            bundle.putString("name_Mark", res.getString(R.string.PribeRaMenu_XJMC));
            fragment.startActivity(PribeRaFragmentActivity.class, bundle);
        }
    }

    /**
     * Backs the three capital pages of viewFlow, page N showing capitalItemN. Views are reused
     * through CapitalViewHolder tags.
     */
    public class CapitalAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public CapitalAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CapitalViewHolder holder = null;
            StringRecord record = null;
            if (convertView == null) {
                holder = new CapitalViewHolder();
                convertView = inflater.inflate(R.layout.xc_layout_capital, null);
                holder.capitalText = (TextView)convertView.findViewById(R.id.capital_text);
                holder.transferButton = (Button)convertView.findViewById(R.id.transfer_button);
                holder.valueText = (CustomTextView)convertView.findViewById(R.id.value_text);
                holder.profitText = (CustomTextView)convertView.findViewById(R.id.profit_text);
                holder.availableText = (CustomTextView)convertView.findViewById(R.id.avaliable_text);
                holder.takeText = (CustomTextView)convertView.findViewById(R.id.take_text);
                // Broker 8657 relabels the market value title when each page view is first
                // inflated.
                if (8657 == AppConfig.getBrokerType()) {
                    TextView tvMarketValue = (TextView) convertView.findViewById(R.id.tvMarketValue);
                    tvMarketValue.setText("");
                }
                convertView.setTag(holder);
            } else {
                holder = (CapitalViewHolder)convertView.getTag();
            }

            if (position == 0) {
                record = capitalItem0;
            } else if (position == 1) {
                record = capitalItem1;
            } else if (position == 2) {
                record = capitalItem2;
            }
            holder.transferButton.setText("");
            // Each value is formatted by FormatUtils with "--" as the fallback; null fields become
            // "" first.
            if (record != null) {
                String totalAssetsFormatted = FormatUtils.formatNumberOr(Functions.formatValue(record.first), "--");
                holder.capitalText.setText(totalAssetsFormatted);
                String marketValueText = record.second == null ? "" : record.second;
                holder.valueText.setText(FormatUtils.formatNumberOr(marketValueText, "--"));
                String floatProfText = record.third == null ? "" : record.third;
                holder.profitText.setText(FormatUtils.formatNumberOr(floatProfText, "--"));
                String availableText = record.fourth == null ? "" : record.fourth;
                holder.availableText.setText(FormatUtils.formatNumberOr(availableText, "--"));
                String financeText = record.fifth == null ? "" : record.fifth;
                holder.takeText.setText(FormatUtils.formatNumberOr(financeText, "--"));
                // Profit text is red when positive and color_FF0DB800 when negative, otherwise
                // black. The resource is read only while the fragment is added, since
                // Fragment.getResources throws when detached.
                int profitColor = -16777216;
                if (!TextUtils.isEmpty(record.third)) {
                    if (FormatUtils.parseDoubleSafe(record.third) > 0.0) {
                        profitColor = -65536;
                    } else if (FormatUtils.parseDoubleSafe(record.third) < 0.0) {
                        if (HoldingFragment.this.isAdded()) {
                            profitColor = HoldingFragment.this.getResources().getColor(R.color.color_FF0DB800);
                        }
                    }
                }
                holder.profitText.setTextColor(profitColor);
            } else {
                holder.capitalText.setText("--");
                holder.valueText.setText("--");
                holder.profitText.setText("--");
                holder.availableText.setText("--");
                holder.takeText.setText("--");
                holder.profitText.setTextColor(-16777216);
            }
            // Opening the transfer screen sets needRefresh, so onResume reloads the holdings on
            // return. The action is also recorded under 1353.
            holder.transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HoldingFragment.this.needRefresh = true;
                    HoldingFragment.this.startActivity(TransferMenuNew.class, null);
                    String recordCaption = "";
                    Functions.recordAction(recordCaption, 1353);
                }
            });
            return convertView;
        }

        public class CapitalViewHolder {
            public TextView capitalText;
            public Button transferButton;
            public CustomTextView valueText;
            public CustomTextView profitText;
            public CustomTextView availableText;
            public CustomTextView takeText;

        }
    }

    /**
     * One listener per recycled row view, shared by the row content and its four quick-menu
     * buttons. HoldingAdapter.getView rebinds rowIndex each time the view shows a new row.
     */
    public class RowClickListener implements View.OnClickListener {
        public int rowIndex;

        RowClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Tapping the row content toggles its quick menu: it opens this row, or closes it if
            // it was already open.
            if (id == R.id.xc_list_content) {
                if (expandedIndex != rowIndex) {
                    expandedIndex = rowIndex;
                } else {
                    expandedIndex = -1;
                }
            }
            // Reads code (1036), market (1021) and the 1019 value from the row and hands them to
            // openBuyOrder.
            if (id == R.id.tv_buy) {
                selectedCode = rows.get(rowIndex).get("1036");
                String market = rows.get(rowIndex).get("1021");
                selectedName = rows.get(rowIndex).get("1019");
                HoldingFragment.openBuyOrder(HoldingFragment.this, selectedCode, "", market, selectedName);
            } else if (id == R.id.tv_sell) {
                selectedCode = rows.get(rowIndex).get("1036");
                String market = rows.get(rowIndex).get("1021");
                selectedName = rows.get(rowIndex).get("1019");
                HoldingFragment.openSellOrder(HoldingFragment.this, selectedCode, "", market, selectedName);
            } else if (id == R.id.tv_hq) {
                // Quote: the code goes through formatValue, and a missing name or market becomes
                // "" before openQuote.
                new Bundle();
                String code = Functions.formatValue(rows.get(rowIndex).get("1036"));
                String name = rows.get(rowIndex).get("1037");
                if (name == null) name = "";
                String market = rows.get(rowIndex).get("1021");
                if (market == null) market = "";
                HoldingFragment.openQuote(HoldingFragment.this, market, code, name);
            } else if (id == R.id.tv_detail) {
                HoldingFragment.showFundPopup(HoldingFragment.this, rows.get(rowIndex));
            }
            // Redraws the list so the quick-menu visibility matches expandedIndex.
            holdingAdapter.notifyDataSetChanged();
            // Opening the last row's menu selects that row so the menu scrolls into view.
            if (expandedIndex != -1 && expandedIndex == rows.size() - 1) {
                listView.setSelection(expandedIndex);
            }
            // Closing the last row's menu schedules a rootLayout redraw after 100 ms through
            // refreshHandler.
            if (expandedIndex == -1 && rowIndex == rows.size() - 1) {
                refreshHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    /**
     * Shows one item per entry of rows, with eight text cells taken from itemKeys and a quick menu
     * visible only on the expanded row.
     */
    public class HoldingAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public HoldingAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldingViewHolder holder = null;
            RowClickListener listener = null;
            // A new view gets one RowClickListener for all five clickable children. The listener
            // is stored as a tag keyed by the fastMenuLayout id, so a recycled view hands back the
            // same listener.
            if (convertView == null) {
                holder = new HoldingViewHolder();
                convertView = inflater.inflate(R.layout.xc_layout_listview_item, null);
                holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.xc_list_content);
                holder.nameText = (AutoFitTextView)convertView.findViewById(R.id.xcData0name);
                holder.valueText = (AutoFitTextView)convertView.findViewById(R.id.xcData0value);
                holder.value1Text = (AutoFitTextView)convertView.findViewById(R.id.xcData1value1);
                holder.value2Text = (AutoFitTextView)convertView.findViewById(R.id.xcData1value2);
                holder.value3Text = (AutoFitTextView)convertView.findViewById(R.id.xcData2value1);
                holder.value4Text = (AutoFitTextView)convertView.findViewById(R.id.xcData2value2);
                holder.value5Text = (AutoFitTextView)convertView.findViewById(R.id.xcData3value1);
                holder.value6Text = (AutoFitTextView)convertView.findViewById(R.id.xcData3value2);
                holder.fastMenuLayout = (LinearLayout)convertView.findViewById(R.id.ll_fastMenu);
                holder.buyButton = (TextView)convertView.findViewById(R.id.tv_buy);
                holder.sellButton = (TextView)convertView.findViewById(R.id.tv_sell);
                holder.quoteButton = (TextView)convertView.findViewById(R.id.tv_hq);
                holder.detailButton = (TextView)convertView.findViewById(R.id.tv_detail);
                listener = new RowClickListener();
                holder.contentLayout.setOnClickListener(listener);
                holder.buyButton.setOnClickListener(listener);
                holder.sellButton.setOnClickListener(listener);
                holder.quoteButton.setOnClickListener(listener);
                holder.detailButton.setOnClickListener(listener);
                convertView.setTag(holder);
                convertView.setTag(holder.fastMenuLayout.getId(), listener);
            } else {
                holder = (HoldingViewHolder)convertView.getTag();
                listener = (RowClickListener)convertView.getTag(holder.fastMenuLayout.getId());
            }
            // The listener must be pointed at this position, or a recycled view would act on the
            // row it showed before.
            listener.rowIndex = position;
            holder.nameText.setText(rows.get(position).get(itemKeys[0]));
            holder.valueText.setText(rows.get(position).get(itemKeys[1]));
            holder.value1Text.setText(rows.get(position).get(itemKeys[2]));
            holder.value2Text.setText(rows.get(position).get(itemKeys[3]));
            holder.value3Text.setText(rows.get(position).get(itemKeys[4]));
            holder.value4Text.setText(rows.get(position).get(itemKeys[5]));
            holder.value5Text.setText(rows.get(position).get(itemKeys[6]));
            holder.value6Text.setText(rows.get(position).get(itemKeys[7]));

            int color;
            // Uses the precomputed color when rowColors covers this position; otherwise it derives
            // it with the same 1064-then-1320 rule as updateHoldings.
            if (rowColors != null && rowColors.size() > position) {
                color = rowColors.get(position).intValue();
            } else {
                String sw = rows.get(position).get("1064");
                if (TextUtils.isEmpty(sw)) {
                    sw = rows.get(position).get("1320");
                    if (TextUtils.isEmpty(sw)) {
                        sw = "0";
                    } else {
                        sw = sw.replace("%", "");
                    }
                }
                color = priceColor(sw);
            }
            holder.nameText.setTextColor(color);
            holder.valueText.setTextColor(color);
            holder.value1Text.setTextColor(color);
            holder.value2Text.setTextColor(color);
            holder.value3Text.setTextColor(color);
            holder.value4Text.setTextColor(color);
            holder.value5Text.setTextColor(color);
            holder.value6Text.setTextColor(color);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.value1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.value2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.value3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.value4Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.value5Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            holder.value6Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            // Only the row at expandedIndex shows its buy, sell, quote and detail menu.
            if (expandedIndex != -1 && position == expandedIndex) {
                holder.fastMenuLayout.setVisibility(View.VISIBLE);
            } else {
                holder.fastMenuLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class HoldingViewHolder {
            public LinearLayout contentLayout;
            public AutoFitTextView nameText;
            public AutoFitTextView valueText;
            public AutoFitTextView value1Text;
            public AutoFitTextView value2Text;
            public AutoFitTextView value3Text;
            public AutoFitTextView value4Text;
            public AutoFitTextView value5Text;
            public AutoFitTextView value6Text;
            public LinearLayout fastMenuLayout;
            public TextView buyButton;
            public TextView sellButton;
            public TextView quoteButton;
            public TextView detailButton;

        }
    }
}
