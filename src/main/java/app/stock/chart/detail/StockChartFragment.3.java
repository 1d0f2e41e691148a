package app.stock.chart.detail;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;

import app.ads.ConfigStore;
import app.ads.LoginCallbacks;
import app.RequestInfo;
import app.format.TradeMode;
import app.request.NetworkManager;
import app.net.protocol.MapRequest;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.elravel.BondDetailSwitchHost;
import app.stock.data.StockListManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.stockchart.overlay.ChartStyle.KLinePeriod;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import app.listener.MessageListener;
import app.dns.hosts.QuoteManager;
import app.format.PriceFormat;

/**
 * Chart page for one stock out of the shared StockListManager list. It is the listener for the
 * pager, pull-to-refresh, bond-mode switch, login, trade and bottom-widget callbacks it
 * implements.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener, StockChartPager.OnPageChangeListener, NetworkManager.HubListener, LoginCallbacks,
        SuitabilityFlow.TradeCallback, FastTradeWidget.OnTradeListener, StockBottomFastWidget.OnItemClickListener, RequestInfo,
        StockBottomFastWidget.OnTradeClickListener, StockBottomFastWidget.OnStateListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    /**
     * The two icon sets share the buy and sell icons and differ only in the third entry, one per
     * colour theme.
     */
    public static final int[] popupIconsBlack = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    public static final int[] popupIconsWhite = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};
    public static boolean popupEnabled = true;
    public ScreenRequest minuteRequest;
    public ScreenRequest kLineRequest;
    public Vector<String> stockCodes;
    public ScreenRequest detailRequest;
    public MapRequest autoRequest;
    public ScreenRequest sanBanRequest;
    public ScreenRequest tradeRequest;
    public ScreenRequest level2Request;
    public ScreenRequest plateRequest;
    public ScreenRequest fundRequest;
    public ScreenRequest newsRequest;
    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public StockVo stockVo;
    public StockLandTitle landTitle;
    public TabSelection tabSelection;
    public View anchorView;
    public String[] headerLabels;
    public StockChartPager chartPager;
    public IndexStockChartBottomWidget indexBottomWidget;
    public StockBottomFastWidget bottomFastWidget;
    public HistoryMinChartView minChartView;
    public String[] detailLabels;
    public boolean goGuba;
    public Vector<StockVo> stockList;
    public FastDealsView fastDealsView;
    public String[] buyLabels;
    public String[] sellLabels;
    public PopupMenu popupMenu;
    public ScreenRequest tickRequest;
    public String[] menuLabels;
    public ScreenRequest dayKLineRequest;
    public ScreenRequest depthRequest;
    public String[] extraLabels;
    public ScreenRequest queueRequest;
    public ScreenRequest quoteRequest;
    public StockRefreshViewPager refreshPager;
    public AdvertView advertSlot7;
    public LinearLayout contentLayout;
    public AdvertView advertSlot8;
    public View footerView;
    public AdvertView advertSlot9;
    public ScreenRequest warnRequest;
    public LinearLayout headerContainer;
    public ScreenRequest convertibleRequest;
    public int displayMode;
    public int pageIndex = 1;
    public int currentIndex = 0;
    public int stockCount = 0;
    public final StockListManager dataManager = StockListManager.getInstance();
    public final String[] tabTitles;
    public final List<PlateItem> plateItems;
    public int lastIndex;
    public int lastCount;
    public boolean requestFlag;
    public boolean isPaused;
    public boolean dataModelPending;
    public boolean isChartReady;
    public final Handler uiHandler;
    public StockChartContainer.ChartSwitchType chartType2;
    public final View.OnClickListener clickListener;

    public class StockChartListener implements StockChartContainer.OnChangeTabListener {
        public StockChartListener() {
        }
    }

    public static void callRefreshDataModel(StockChartFragment fragment) {
        fragment.refreshDataModel();
    }

    public static void callUpdateStockView(StockChartFragment fragment) {
        fragment.updateStockView();
    }

    public static void callUserMessageListener(StockChartFragment fragment) {
        fragment.userMessageListener();
    }

    public static void callRefreshKLineData(StockChartFragment fragment) {
        fragment.refreshKLineData();
    }

    public static LookFace getLookFace(StockChartFragment fragment) {
        return fragment.mLookFace;
    }

    /**
     * Packet layout: a byte flag (1 means each record carries a running total), an int that is
     * skipped, a short record count, then per record a time, a price field, a volume field and, if
     * flagged, the total. A null or empty buffer leaves the list and the views untouched.
     */
    public final void decodeMinDealData(byte[] bs) {
        if (bs != null && bs.length != 0) {
            PacketReader reader = new PacketReader(bs);
            int withTotal = reader.readByte();
            reader.readInt();
            int count = reader.readShort();
            List minDealData = stockVo.getMinDealData();
            // Each packet replaces the whole deal list rather than appending to it.
            minDealData.clear();
            int index = 0;
            int lastTotal = 0;
            while (index < count) {
                int[] deal = new int[9];
                int time = reader.readInt();
                // the top bit of the price and of the volume carries a flag
                int priceField = reader.readInt();
                // The arithmetic shift turns the price's top bit into 0 or -1, while the unsigned
                // shift on the volume gives 0 or 1. Both values are then masked to 31 bits, so
                // price and volume are never negative.
                int sign = priceField >> 31;
                int price = priceField & 0x7fffffff;
                int volumeField = reader.readInt();
                int volumeFlag = volumeField >>> 31;
                int volume = 0x7fffffff & volumeField;
                int total;
                // Without the total field every total is 0, so the delta is always 0 and each
                // volume splits into equal open and close halves.
                if (withTotal == 1) {
                    total = reader.readInt();
                } else {
                    total = 0;
                }
                int totalDelta = total - lastTotal;
                int dealType;
                // classify the deal by how the volume splits between opened and closed positions
                if (Math.abs(totalDelta) <= volume) {
                    // Worked example: volume 10, total 105, previous total 100 gives a delta of 5,
                    // open (10 + 5) / 2 = 7 and close 3. With a positive price that is type 3.
                    // Integer division rounds the odd half toward open.
                    int openVolume = (volume + total - lastTotal) / 2;
                    int closeVolume = volume - openVolume;
                    if (openVolume == 0 && closeVolume > 0) {
                        dealType = 6;
                    } else if (openVolume > 0 && closeVolume == 0) {
                        dealType = 5;
                    } else if (price > 0) {
                        dealType = openVolume > closeVolume ? 3 : openVolume < closeVolume ? 2 : 8;
                    } else if (openVolume <= closeVolume) {
                        dealType = openVolume < closeVolume ? 4 : 7;
                    } else {
                        dealType = 1;
                    }
                } else {
                    // A total that moves by more than the traded volume cannot be split, so the
                    // deal falls back to type 1.
                    dealType = 1;
                }
                deal[0] = time;
                deal[1] = price;
                deal[2] = volume;
                // deal[2] is overwritten with volume times unit for unit-quoted instruments;
                // otherwise it keeps the raw volume.
                if (Functions.isUnitVolume(stockVo)) {
                    deal[2] = stockVo.getUnit() * volume;
                }
                deal[3] = PriceFormat.getColor(price, stockVo.getCp());
                // Row colour is one of two fixed ARGB values, picked by the price field's top bit.
                if (sign == 0) {
                    deal[4] = -11753174;
                } else {
                    deal[4] = -1099463;
                }
                // The first record has no earlier total to compare with, so its deal[5] stays 0
                // from the fresh array.
                if (index != 0) {
                    deal[5] = totalDelta;
                }
                deal[6] = dealType;
                deal[7] = total;
                deal[8] = volumeFlag;
                minDealData.add(deal);
                index++;
                // The running total carries to the next record so that deal[5] holds the change
                // per deal.
                lastTotal = total;
            }
            reader.close();
            chartContainer.getMinChartContainer().getDetailSwitchView().showData(MinChartDetailSwitchView.DataType.DEAL_DETAIL_DATA);
            chartContainer.getMinChartContainer().getmBottomView().dealListView.postInvalidate();
        }
    }

    /**
     * Merges reference prices into the stock's map without clearing it first. A later entry for
     * the same key overwrites the earlier one.
     */
    public final void decodeSanBanPrices(byte[] bs) {
        // Any exception, such as a short packet, is swallowed. Entries already read stay in the
        // map, but the index is not stored and nothing is redrawn.
        try {
            PacketReader reader = new PacketReader(bs);
            int sanBanIndex = reader.readShort();
            Map<Integer, Integer> sanBanReferencesPriceMap = stockVo.getSanBanReferencesPriceMap();
            // An index of 0 or 1 that is lower than the stored one clears the map and keeps the
            // stored index.
            if ((sanBanIndex == 0 || sanBanIndex == 1) && stockVo.getSanBanIndex() > sanBanIndex) {
                reader.close();
                sanBanReferencesPriceMap.clear();
                return;
            }
            int count = reader.readShort();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    int time = reader.readInt();
                    int price = reader.readInt();
                    // The key is time / 100, so 93015 is stored under 930.
                    sanBanReferencesPriceMap.put(time / 100, price);
                }
            }
            stockVo.setSanBanIndex(sanBanIndex);
            stockVo.setSanBanReferencesPriceMap(sanBanReferencesPriceMap);
            updateDrawRange();
            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Logged-out users are sent to the login screen instead, tagged as coming from the stock page.
     */
    public void openMessageWarn() {
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(getContext(), LoginMainScreen.class);
            intent.putExtra("REGISTER_FROM_TYPE", "FROM_STOCK");
            getContext().startActivity(intent);
            return;
        }
        Functions.statisticsEvent(this.stockVo.getCode(), 1414);
        String code = this.stockVo.getCode();
        String name = this.stockVo.getName();
        Bundle bundle = new Bundle();
        int warnIndex = Functions.getWarnIndex(code);
        // With an existing warning index the screen opens with id 8002 and that index; otherwise
        // it opens with 8001.
        if (warnIndex >= 0) {
            bundle.putInt("index", warnIndex);
            bundle.putInt("screenId", 8002);
        } else {
            bundle.putInt("screenId", 8001);
        }
        bundle.putString("name", name);
        bundle.putString("code", code);
        ((StockChartScreen) getActivity()).startActivity(MessageWarnScreen.class, bundle);
    }

    /**
     * Reuses the stock's existing object so decoding updates it in place. A decode exception is
     * swallowed, and the reader is closed on both paths. If decode throws on a fresh object, that
     * object is never stored.
     */
    public final void updateStock3216(byte[] buffer) {
        if (buffer != null) {
            PacketReader reader = new PacketReader(buffer);
            try {
                Stock3216Vo vo = this.stockVo.getmStock3216Vo();
                if (vo == null) {
                    vo = new Stock3216Vo();
                }
                vo.decode(reader);
                this.stockVo.setmStock3216Vo(vo);
            } catch (Exception e) {
            }
            reader.close();
        }
    }

    /**
     * Same pattern as updateStock3216: decode into the existing object, swallow failures, always
     * close the reader.
     */
    public final void updateStock3217(byte[] buffer) {
        if (buffer != null) {
            PacketReader reader = new PacketReader(buffer);
            try {
                Stock3217Vo stock3217Vo = this.stockVo.getStock3217Vo();
                if (stock3217Vo == null) {
                    stock3217Vo = new Stock3217Vo();
                }
                stock3217Vo.decode(reader);
                this.stockVo.setStock3217Vo(stock3217Vo);
            } catch (Exception e) {
            }
            reader.close();
        }
    }

    /**
     * Flags K-line rows whose date equals an ex-rights date not later than the current day. It
     * runs only when the period value is above 5. When any input is missing or empty, the
     * previously stored flags are left as they were.
     */
    public final void computeExRights() {
        int[] exRight = this.stockVo.getExRightsTime();
        int[][] kData = this.stockVo.getKData();
        int nowDay = this.stockVo.getKNowDay();
        if (exRight != null && exRight.length != 0 && kData != null && kData.length > 0 && this.chartContainer.getKChartContainer().getKLinePeriodValue() > 5) {
            // A fresh array, so every row not matched stays 0.
            int[] exRightsId = new int[kData.length];
            int row = 0;
            while (row < kData.length) {
                int date = kData[row][0];
                for (int index = 0; index < exRight.length; index++) {
                    if (nowDay >= exRight[index] && date == exRight[index]) {
                        exRightsId[row] = 1;
                    }
                }
                row++;
            }
            this.stockVo.setExRightsId(exRightsId);
        }
    }

    /**
     * Applies a pending stock switch to the container, then resets whichever chart is shown and
     * refreshes.
     */
    public final void refreshDataModel() {
        if (this.dataModelPending) {
            this.chartContainer.setDataModel(this.stockVo);
            updateLayoutForOrientation(false);
        }
        // Cleared on both paths so a later call does not reapply the same model.
        this.dataModelPending = false;
        StockVo dataModel = this.chartContainer.getDataModel();
        // A container model that differs from stockVo is cleaned. The header is then still given
        // that container model, not stockVo.
        if (!(dataModel == null || this.stockVo == dataModel)) {
            dataModel.cleanData();
        }
        if (this.chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.KLINE_CHART) {
            KChartContainer kChartContainer = this.chartContainer.kChartContainer;
            kChartContainer.setExRights(StockVo.getExRights());
            kChartContainer.resetChart();
        } else {
            this.chartContainer.getMinChartContainer().getDetailSwitchView().showData(MinChartDetailSwitchView.DataType.TRADE_QUEUE_DATA);
        }
        this.headerTitleView.setStockVo(dataModel);
        if (this.indexBottomWidget != null && this.indexBottomWidget.getVisibility() == 0) {
            this.indexBottomWidget.refreshData();
        }
        refresh();
    }

    /**
     * Bond stocks go back to the bond mode last chosen in the tab selection. Every other case
     * returns chartType2, which is first reset from any bond type to MIN_CHART, so bond types
     * never leak into non-bond stocks.
     */
    public StockChartContainer.ChartSwitchType resolveSwitchType() {
        if (Functions.isBond(this.stockVo)) {
            TabSelection selection = this.tabSelection;
            if (selection != null && selection.getPreviousBondMode() != null) {
                return this.tabSelection.getPreviousBondMode() == TradeMode.DEAL ? StockChartContainer.ChartSwitchType.BOND_DEAL : StockChartContainer.ChartSwitchType.BOND_QUOTE;
            }
        }
        if (this.chartType2 == StockChartContainer.ChartSwitchType.BOND_DEAL || this.chartType2 == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            this.chartType2 = StockChartContainer.ChartSwitchType.MIN_CHART;
        }
        return this.chartType2;
    }

    public final void decodeStock3304(byte[] bs) {
        if (this.stockVo.getStock3304Vo().decode(bs)) {
            refreshDetailViews();
        }
    }

    /**
     * Installs the quote-level listener, then starts data for the chart type now shown.
     */
    public final void userMessageListener() {
        QuoteManager.getInstance();
        MessageListener listener = new MessageListener() {
            @Override
            public void onConfigChanged(String market, String level) {
                // level1 or level2 enables that market's quotes; any other level for sh or sz
                // disables them. Other markets change no flag.
                if (market.equals("sh") && (level.equals("level2") || level.equals("level1"))) {
                    Functions.shLevelDisabled = false;
                } else if (market.equals("sz") && (level.equals("level2") || level.equals("level1"))) {
                    Functions.szLevelDisabled = false;
                } else if (market.equals("sh")) {
                    Functions.shLevelDisabled = true;
                } else if (market.equals("sz")) {
                    Functions.szLevelDisabled = true;
                }
                // The listener is held in a static field and can fire after this fragment is
                // detached. The check keeps it from touching views or the handler then.
                if (StockChartFragment.this.isAdded()) {
                    int marketType = StockChartFragment.this.stockVo.getMarketType();
                    // Market type 1 follows the sz flag and 0 follows the sh flag. Disabling drops
                    // listeners and message 8; enabling drops messages 0, 1 and 2.
                    if (marketType == 1) {
                        if (Functions.szLevelDisabled) {
                            StockChartFragment.this.unregisterQuoteListeners();
                            StockChartFragment.this.uiHandler.removeMessages(8);
                        } else {
                            StockChartFragment.this.uiHandler.removeMessages(0);
                            StockChartFragment.this.uiHandler.removeMessages(1);
                            StockChartFragment.this.uiHandler.removeMessages(2);
                        }
                    } else if (marketType == 0) {
                        if (Functions.shLevelDisabled) {
                            StockChartFragment.this.unregisterQuoteListeners();
                            StockChartFragment.this.uiHandler.removeMessages(8);
                        } else {
                            StockChartFragment.this.uiHandler.removeMessages(0);
                            StockChartFragment.this.uiHandler.removeMessages(1);
                            StockChartFragment.this.uiHandler.removeMessages(2);
                        }
                    }
                    StockChartFragment.this.reloadChart();
                }
            }

            @Override
            public void onMessage(String level) {
            }
        };
        // Assigning the static field replaces any listener installed earlier, including one from
        // another instance.
        QuoteManager.configListener = listener;
        StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART) {
            this.uiHandler.removeMessages(8);
            loadQuoteData();
        } else if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
            this.isChartReady = true;
            unregisterQuoteListeners();
            refreshKLineData();
            if (this.chartContainer.getKChartContainer().getKLinePeriodValue() == KLinePeriod.PERIOD_DAY.value) {
                // On the day period, an extra 2933 request for this stock is posted to the main
                // looper 50 ms later, carrying the current requestFlag.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StockChartFragment.this.dayKLineRequest = new ScreenRequest();
                        StockChartFragment.this.dayKLineRequest.extra = StockChartFragment.this.requestFlag;
                        PacketWriter packet = new PacketWriter(2933);
                        packet.writeString(StockChartFragment.this.stockVo.getCode());
                        packet.writeInt(0);
                        packet.writeShort(150);
                        StockChartFragment.this.dayKLineRequest.addPacket(packet);
                        StockChartFragment.this.registRequestListener(StockChartFragment.this.dayKLineRequest);
                        StockChartFragment.this.sendRequest(StockChartFragment.this.dayKLineRequest);
                    }
                }, 50);
            }
        }
    }

    /**
     * Selects the current stock from the shared list, wires its data listeners, and rebinds the
     * pager's previous, current and next containers to this fragment.
     */
    public final void loadStocks() {
        this.stockList = this.dataManager.stockList;
        if (this.stockList.size() > 0) {
            this.currentIndex = this.dataManager.selectedIndex;
            this.stockCount = this.stockList.size();
            int size = this.stockCount;
            // A stale selected index past the end of the list falls back to the first stock.
            if (this.currentIndex >= size) {
                this.currentIndex = 0;
            }
            this.stockVo = this.stockList.get(this.currentIndex);
            if (this.bottomFastWidget.getVisibility() == 0) {
                this.bottomFastWidget.setStockVo(this.stockVo);
            }
            // A stock with a code but no name takes its name from ConfigStore, with the code
            // itself as default.
            if (!(this.stockVo == null || !TextUtils.isEmpty(this.stockVo.getName()) || TextUtils.isEmpty(this.stockVo.getCode()))) {
                this.stockVo.setName(ConfigStore.getInstance().getString("keyboard_selfstock_name", this.stockVo.getCode()));
            }
            this.headerTitleView.setStockVo(this.stockVo);
            this.headerTitleView.setTitle(this.stockVo.getName(), this.stockVo.getCode());
            this.headerTitleView.setHasRong(this.stockVo.getLoanable());
            this.landTitle.setHasRong(this.stockVo.getLoanable());
            this.chartPager.pageCount = this.stockCount;
            this.chartPager.currentIndex = this.currentIndex;
            this.stockCodes = new Vector<>();
            if (this.plateItems != null) {
                this.plateItems.clear();
            }
            if (this.stockVo != null) {
                // A released container ends the method here, skipping the container binding,
                // adverts and tab selection below.
                if (this.chartContainer != null && this.chartContainer.isReleased()) {
                    return;
                }
                this.stockVo.setShuangTuDataListener(new StockVo.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        if (StockChartFragment.this.chartContainer != null) {
                            StockChartFragment.this.chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                        }
                    }
                });
                this.stockVo.setACEDataListener(new StockVo.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        if (StockChartFragment.this.chartContainer != null) {
                            StockChartFragment.this.chartContainer.getMinChartContainer().getIndexSwitchView().postInvalidate();
                        }
                    }
                });
                // These three redraws call invalidate(), which Android allows only on the main
                // thread, unlike the postInvalidate() calls above.
                this.stockVo.setJiuZhuanDataChangeListener(new StockVo.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        if (StockChartFragment.this.chartContainer != null && StockChartFragment.this.chartContainer.getKChartContainer() != null) {
                            StockChartFragment.this.chartContainer.getKChartContainer().mainChartView.invalidate();
                        }
                    }
                });
                this.stockVo.setBoDuanWangDataChangeListener(new StockVo.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        if (StockChartFragment.this.chartContainer != null && StockChartFragment.this.chartContainer.getKChartContainer() != null) {
                            StockChartFragment.this.chartContainer.getKChartContainer().mainChartView.invalidate();
                        }
                    }
                });
                this.stockVo.setGCDataChangeListener(new StockVo.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        if (StockChartFragment.this.chartContainer != null && StockChartFragment.this.chartContainer.getKChartContainer() != null) {
                            StockChartFragment.this.chartContainer.getKChartContainer().mainChartView.invalidate();
                        }
                    }
                });
                // Minute-chart extras are requested only when the minute chart is the current
                // view.
                if (this.chartContainer != null && this.chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    this.stockVo.getShuangTuData();
                    this.stockVo.getACEData();
                }
            }
        }
        // Runs even when the list is empty; the containers are then bound with whatever stockVo
        // was already set.
        if (this.chartPager.getPreviousContainer() != null) {
            this.chartPager.getPreviousContainer().setHolder(this);
        }
        this.chartContainer = this.chartPager.getCurrentContainer();
        this.chartContainer.setHolder(this);
        this.indexBottomWidget.resetViews();
        boolean isShanghaiGold = false;
        Bundle bundle = getBundle();
        if (bundle != null) {
            isShanghaiGold = bundle.getBoolean("shanghaihuangjin", false);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof StockChartScreen) {
            this.advertSlot7 = this.indexBottomWidget.mainAdvertLayout.getAdvertView();
            this.advertSlot8 = this.indexBottomWidget.secondAdvertLayout.getAdvertView();
            this.advertSlot9 = this.indexBottomWidget.goldAdvertLayout.getAdvertView();
            // The Shanghai gold flag uses the third advert slot with code 158 instead of the first
            // slot with 154. The second slot gets 155 in both cases. Adverts are set up only
            // inside StockChartScreen.
            if (isShanghaiGold) {
                this.advertSlot9.setAdvCode(158);
                ((StockChartScreen) activity).addAdvertView(this.advertSlot9);
            } else {
                this.advertSlot7.setAdvCode(154);
                ((StockChartScreen) activity).addAdvertView(this.advertSlot7);
            }
            this.advertSlot8.setAdvCode(155);
            ((StockChartScreen) activity).addAdvertView(this.advertSlot8);
        }
        this.chartContainer.setOnChangeTabListener(new StockChartListener());
        if (this.chartPager.getNextContainer() != null) {
            this.chartPager.getNextContainer().setHolder(this);
        }
        this.chartPager.setOnPageChangeListener(this);
        this.landTitle.setHolder(this.chartContainer);
        Bundle bundle2 = getBundle();
        if (bundle2 != null) {
            // With change_list set, no switch is made and the container keeps its current view.
            if (!bundle2.getBoolean("change_list", false)) {
                boolean goKline = bundle2.getBoolean("go_kline", false);
                this.goGuba = bundle2.getBoolean("go_guba", false);
                // go_kline takes precedence over go_guba.
                if (goKline) {
                    this.chartContainer.switchTo(StockChartContainer.ChartSwitchType.KLINE_CHART);
                } else if (this.goGuba) {
                    if (Functions.isIndexCode(bundle2.getString("code", ""))) {
                        // MIN_CHART is recorded as the switch type before moving to the tab: TAB1
                        // for index codes, TAB2 otherwise.
                        this.chartContainer.setmSwitchType(StockChartContainer.ChartSwitchType.MIN_CHART);
                        this.chartContainer.switchTo(StockChartContainer.ChartSwitchType.TAB1);
                    } else {
                        this.chartContainer.setmSwitchType(StockChartContainer.ChartSwitchType.MIN_CHART);
                        this.chartContainer.switchTo(StockChartContainer.ChartSwitchType.TAB2);
                    }
                } else {
                    this.chartContainer.switchTo(StockChartContainer.ChartSwitchType.MIN_CHART);
                }
            }
        } else {
            this.chartContainer.switchTo(StockChartContainer.ChartSwitchType.MIN_CHART);
        }
        MinChartContainer minChartContainer = this.chartContainer.minChartContainer;
        // Each link is checked because the minute container or its child view may be absent.
        if (!(minChartContainer == null || minChartContainer.minuteChildView == null || minChartContainer.minuteChildView.getShort_thread_web_view() == null)) {
            minChartContainer.minuteChildView.getShort_thread_web_view().setVisibility(View.GONE);
        }
    }

}
