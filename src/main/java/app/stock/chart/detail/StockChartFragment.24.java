package app.stock.chart.detail;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.ads.ConfigStore;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.DensityUtil;
import app.trade.args.CommonHelper;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.format.PriceFormat;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2,
        BondDetailSwitchHost.BondDetailSwitchModeListener, View.OnClickListener, StockChartPager.PagerChangeListener,
        NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener,
        StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener,
        StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    /**
     * The black and white theme variants differ only in the third icon, so both arrays keep the
     * same order and length.
     */
    public static final int[] popMenuIcons = {
            R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};

    public static final int[] popMenuIconsWhite = {
            R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};

    public IndexStockChartBottomWidget indexBottomWidget;
    public FastDealsView fastDealsView;
    // 下方快速交易
    public StockBottomFastWidget bottomFastWidget;
    public FastDealMenu fastDealMenu;
    public View bottomBar;
    public PopupMenu popupMenu;
    public FixedPopupWindow popupWindow;
    public StockChartHeaderTitleView headerTitleView;

    public StockVo stockVo;
    public StockChartPager chartPager;
    /**
     * Reassigned to the pager's current container on every stock switch. The data-change listeners
     * read this field when they fire, so they redraw whichever container is current then.
     */
    public StockChartContainer chartContainer;

    public ScreenRequest minChartRequest;
    public ScreenRequest detailRequest;
    public ScreenRequest depthRequest;
    public ScreenRequest orderRequest;
    public ScreenRequest detailRequest3;
    public ScreenRequest quoteRequest;
    public ScreenRequest queueRequest;
    public ScreenRequest klineRequest;

    public int pageIndex = 1;

    // 证券列表索引位置
    public int selectedIndex = 0;
    public long lastRequestTime;
    public StockLandTitle landTitle;

    public StockChartContainer.ChartSwitchType chartType2;
    public final AppConfig dataManager = AppConfig.getInstance();
    public String[] buttonLabels;
    public String[] extraLabels;
    public String[] tabTitles2;
    public boolean isChartReady;

    public StockRefreshViewPager refreshPager;

    public HistoryMinChartView minChartView;

    public final QuoteManager.PushListener pushListener;
    public final Handler uiHandler;
    public final Handler uiHandler2;

    public class StockChartListener implements StockChartContainer.OnChangeTabListener {
    }

    // 补齐买卖档位后填充五档与十档价格数据
    public static void fillRangeData(StockChartFragment fragment, int point, ArrayList<String> list_buy_price, ArrayList<String> list_sell_price, ArrayList<String> list_buy_volume, ArrayList<String> list_sell_volume) {
        // Once the fragment is detached, neither table is stored and no message is posted.
        if (!fragment.isAdded()) {
            return;
        }
        String placeholder = fragment.getDecimalPlaceholder();
        // A null buy list becomes an empty local list, so every buy row below takes the all-zero
        // branch.
        if (list_buy_price == null) {
            list_buy_price = new ArrayList<String>();
        } else {
            // Buy padding inserts zeros at the front, which shifts real entries to the end. For
            // example, [a,b,c] becomes seven zeros then a,b,c, with a at index 7. The volume list
            // gets the same inserts, so it must be non-null whenever the price list is.
            if (list_buy_price.size() < 10) {
                int len = list_buy_price.size();
                for (int i = 0; i < (10 - len); i++) {
                    list_buy_price.add(i, "0");
                    list_buy_volume.add(i, "0");
                }
            }
        }
        if (list_sell_price == null) {
            list_sell_price = new ArrayList<String>();
        } else {
            // Sell padding appends zeros, so existing sell entries keep indices 0 onward.
            if (list_sell_price.size() < 10) {
                int len = list_sell_price.size();
                for (int i = len; i < 10; i++) {
                    list_sell_price.add(i, "0");
                    list_sell_volume.add(i, "0");
                }
            }
        }
        // Each row is {price, volume, colour}. Both tables have ten rows: the first five come from
        // the sell list and the last five from the buy list.
        int[][] arrays = new int[10][3];
        int[][] twentys = new int[10][3];
        int index = 0;
        // In the five-level table, rows 0-4 take sell indices 4 down to 0 and rows 5-9 take buy
        // indices 9 down to 5.
        for (int i = 4; i >= 0; i--) {
            if (list_sell_price.size() < i + 1) {
                arrays[index][0] = 0;
                arrays[index][1] = 0;
                arrays[index][2] = PriceFormat.compareColor(arrays[index][0], point);
            } else {
                // Null, empty and zero-valued strings all become 0 instead of being parsed.
                if (list_sell_price.get(i) == null || TextUtils.isEmpty(list_sell_price.get(i)) || Functions.parseFloat(list_sell_price.get(i)) == 0f) {
                    arrays[index][0] = 0;
                } else {
                    arrays[index][0] = Functions.parsePrice(list_sell_price.get(i), placeholder).intValue();
                }
                if (list_sell_volume.get(i) == null || TextUtils.isEmpty(list_sell_volume.get(i)) || Functions.parseFloat(list_sell_volume.get(i)) == 0f) {
                    arrays[index][1] = 0;
                } else {
                    // Scaled volumes go through the same parsePrice path as prices, with the same
                    // decimal placeholder.
                    if (Functions.isScaledVolume(fragment.stockVo)) {
                        arrays[index][1] = Functions.parsePrice(list_sell_volume.get(i), placeholder).intValue();
                    } else {
                        // setScale(0, 4) rounds half up to a whole number, so "152.5" becomes 153.
                        arrays[index][1] = (new BigDecimal(list_sell_volume.get(i))).setScale(0, 4).intValue();
                    }
                }

                arrays[index][2] = PriceFormat.compareColor(arrays[index][0], point);

            }
            index++;
        }
        for (int i = 9; i >= 5; i--) {
            if (list_buy_price.size() < i + 1) {
                arrays[index][0] = 0;
                arrays[index][1] = 0;
                arrays[index][2] = PriceFormat.compareColor(arrays[index][0], point);
            } else {

                if (list_buy_price.get(i) == null || TextUtils.isEmpty(list_buy_price.get(i)) || Functions.parseFloat(list_buy_price.get(i)) == 0f) {
                    arrays[index][0] = 0;
                } else {
                    arrays[index][0] = Functions.parsePrice(list_buy_price.get(i), placeholder).intValue();
                }
                if (list_buy_volume.get(i) == null || TextUtils.isEmpty(list_buy_volume.get(i)) || Functions.parseFloat(list_buy_volume.get(i)) == 0f) {
                    arrays[index][1] = 0;
                } else {
                    if (Functions.isScaledVolume(fragment.stockVo)) {
                        arrays[index][1] = Functions.parsePrice(list_buy_volume.get(i), placeholder).intValue();
                    } else {
                        arrays[index][1] = (new BigDecimal(list_buy_volume.get(i))).setScale(0, 4).intValue();
                    }
                }
                arrays[index][2] = PriceFormat.compareColor(arrays[index][0], point);
            }
            index++;

        }
        fragment.stockVo.setMinFiveRange(arrays);


        // The ten-level table uses the opposite halves: rows 0-4 take sell indices 9 down to 5 and
        // rows 5-9 take buy indices 4 down to 0.
        int indexLevel = 0;
        for (int i = 9; i >= 5; i--) {
            if (list_sell_price.size() < i + 1) {
                twentys[indexLevel][0] = 0;
                twentys[indexLevel][1] = 0;
                twentys[indexLevel][2] = PriceFormat.compareColor(twentys[indexLevel][0], point);
            } else {
                if (list_sell_price.get(i) == null || TextUtils.isEmpty(list_sell_price.get(i)) || Functions.parseFloat(list_sell_price.get(i)) == 0f) {
                    twentys[indexLevel][0] = 0;
                } else {
                    twentys[indexLevel][0] = Functions.parsePrice(list_sell_price.get(i), placeholder).intValue();
                }
                if (list_sell_volume.get(i) == null || TextUtils.isEmpty(list_sell_volume.get(i)) || Functions.parseFloat(list_sell_volume.get(i)) == 0f) {
                    twentys[indexLevel][1] = 0;
                } else {
                    if (Functions.isScaledVolume(fragment.stockVo)) {
                        twentys[indexLevel][1] = Functions.parsePrice(list_sell_volume.get(i), placeholder).intValue();
                    } else {
                        twentys[indexLevel][1] = (new BigDecimal(list_sell_volume.get(i))).setScale(0, 4).intValue();
                    }

                }
                twentys[indexLevel][2] = PriceFormat.compareColor(twentys[indexLevel][0], point);
            }
            indexLevel++;
        }
        for (int i = 4; i >= 0; i--) {
            if (list_buy_price.size() < i + 1) {
                twentys[indexLevel][0] = 0;
                twentys[indexLevel][1] = 0;
                twentys[indexLevel][2] = PriceFormat.compareColor(twentys[indexLevel][0], point);
            } else {

                if (list_buy_price.get(i) == null || TextUtils.isEmpty(list_buy_price.get(i)) || Functions.parseFloat(list_buy_price.get(i)) == 0f) {
                    twentys[indexLevel][0] = 0;
                } else {
                    twentys[indexLevel][0] = Functions.parsePrice(list_buy_price.get(i), placeholder).intValue();
                }
                if (list_buy_volume.get(i) == null || TextUtils.isEmpty(list_buy_volume.get(i)) || Functions.parseFloat(list_buy_volume.get(i)) == 0f) {
                    twentys[indexLevel][1] = 0;
                } else {
                    if (Functions.isScaledVolume(fragment.stockVo)) {
                        twentys[indexLevel][1] = Functions.parsePrice(list_buy_volume.get(i), placeholder).intValue();
                    } else {
                        twentys[indexLevel][1] = (new BigDecimal(list_buy_volume.get(i))).setScale(0, 4).intValue();
                    }
                }
                twentys[indexLevel][2] = PriceFormat.compareColor(twentys[indexLevel][0], point);
            }
            indexLevel++;
        }
        fragment.stockVo.setMinLevel2Range(twentys);
        // This is sent only after both tables are stored on stockVo, so the handler sees a
        // matching pair.
        fragment.uiHandler.sendEmptyMessage(101);
    }

    public final void requestMinChartDetail(final int switchType, final int count, final int time, final StockChartContainer.ChartSwitchType type) {
        // Without a current stock there is no code to request, and detailRequest keeps its
        // previous value.
        if (stockVo == null) {
            return;
        }
        detailRequest = new ScreenRequest();
        final PacketWriter reqWriter = CommonHelper.createRWithValue(3010, 3);
        // The sub-packet carries code, switchType as an int and count as a short, in that order.
        // onMinDataReceived parses only replies whose sub-type is 1002.
        final PacketWriter subWriter = new PacketWriter(1002);
        subWriter.writeString(this.stockVo.getCode());
        subWriter.writeInt(switchType);
        subWriter.writeShort(count);
        reqWriter.embedPacket(subWriter, time, 0);
        // The chart type rides along as extra. Only MIN_CHART and KLINE_CHART results are consumed
        // when parsed.
        detailRequest.extra = type;
        detailRequest.addPacket(reqWriter);
        (detailRequest).screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
        // The listener is registered before sending so the reply has somewhere to go.
        registRequestListener(detailRequest);
        sendRequest(detailRequest);
    }

    @Override
    public void switchStock(int currentIndex) {
        // Re-selecting the shown index changes nothing: no data is cleared and no push listener is
        // removed.
        if (selectedIndex == currentIndex) {
            return;
        }
        chartContainer = chartPager.getCurrentContainer();
        if (chartContainer == null) {
            return;
        }
        // Push unsubscription must happen before stockVo is replaced below, because it uses the
        // old stock's code.
        if (Functions.isPushStock(stockVo)) {
            Functions.toPushCode(stockVo.getCode());
            isChartReady = true;
            QuoteManager.getInstance().removeListener(pushListener);
            ChartSubscriptionManager.getInstance().unsubscribeChart(new String[]{Functions.toPushCode(stockVo.getCode())}, "_");
        }
        selectedIndex = currentIndex;
        stockVo = dataManager.getStock(currentIndex);
        if (stockVo != null) {
            // These listeners are set before getShuangTuData and getACEData are called, so their
            // change callbacks are in place when that data arrives.
            stockVo.setShuangTuDataListener(new StockVo.OnDataChangeListener() {

                @Override
                public void onChange() {
                    if (chartContainer != null) {
                        chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    }
                }
            });
            stockVo.setACEDataListener(new StockVo.OnDataChangeListener() {

                @Override
                public void onChange() {
                    if (chartContainer != null) {
                        chartContainer.getMinChartContainer().getIndexSwitchView().postInvalidate();
                    }
                }
            });
            stockVo.getShuangTuData();
            stockVo.getACEData();

            stockVo.setJiuZhuanDataChangeListener(new StockVo.OnDataChangeListener() {

                @Override
                public void onChange() {
                    if (chartContainer != null && chartContainer.getKChartContainer() != null) {
                        chartContainer.getKChartContainer().klineView.invalidate();
                    }
                }
            });

            stockVo.setBoDuanWangDataChangeListener(new StockVo.OnDataChangeListener() {

                @Override
                public void onChange() {
                    if (chartContainer != null && chartContainer.getKChartContainer() != null) {
                        chartContainer.getKChartContainer().klineView.invalidate();
                    }
                }
            });

            stockVo.setGCDataChangeListener(new StockVo.OnDataChangeListener() {

                @Override
                public void onChange() {
                    if (chartContainer != null && chartContainer.getKChartContainer() != null) {
                        chartContainer.getKChartContainer().klineView.invalidate();
                    }
                }
            });

        }
        // A missing name is filled only when a code exists, from the stored value for that code.
        if (stockVo != null && TextUtils.isEmpty(stockVo.getName())
                && !TextUtils.isEmpty(stockVo.getCode())) {
            stockVo.setName(ConfigStore.getInstance().get("keyboard_selfstock_name", stockVo.getCode()));
        }
        StockVo oldData = chartContainer.getDataModel();
        // The old model is cleaned only if it is a different object. Cleaning the same instance
        // would wipe the stock just selected.
        if (oldData != null && (stockVo != oldData)) {
            oldData.cleanData();
        }
        if (stockVo != null) {
            // Stocks without full chart support are pinned to the minute chart.
            if (!Functions.supportsAllCharts(stockVo.getType(), stockVo.getMarketType())) {
                chartType2 = StockChartContainer.ChartSwitchType.MIN_CHART;
            }
        }
        chartContainer.setDataModel(stockVo);
        indexBottomWidget.reset();
        // refreshLayout is posted so it runs after this call returns, with the new data model
        // already set.
        chartPager.post(new Runnable() {
            @Override
            public void run() {
                chartContainer.refreshLayout();
            }
        });
        if (stockVo != null) {
            headerTitleView.setHasRong(stockVo.getLoanable());
            headerTitleView.setTitle(stockVo.getName(), stockVo.getCode());
            headerTitleView.setStockVo(stockVo);
            landTitle.setHasRong(stockVo.getLoanable());
        }
        fastDealsView.setVisibility(View.GONE);
        fastDealMenu.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);

        fastDealsView.clear();

        chartContainer.resetCharts();

        initData();
        updatePriceVisibility();
        popupMenu.setVisibility(View.GONE);

        // Drops any message 100 still queued from the previous stock.
        uiHandler2.removeMessages(100);
        chartContainer.setOnChangeTabListener(new StockChartListener());
        if (bottomFastWidget != null) {
            bottomFastWidget.setVisibility(View.VISIBLE);
            bottomFastWidget.setStockVo(stockVo);
            bottomFastWidget.hideTitle();
        }

    }

    public final void onMinDataReceived(final byte[] buffer, final StockChartContainer.ChartSwitchType switchType) {
        final PacketReader page = new PacketReader(buffer);
        final int ac = page.readSignedByte();
        // Only replies with ac 2 and sub-type 1002 are parsed. A decode failure leaves b null, so
        // the buffer is ignored.
        if (ac == 2) {
            final int ps = page.readShort();
            final int rc = page.readShort();
            final int rs = page.readShort();
            final int an = page.readInt();
            if (ps == 1002) {
                final int ver = page.readInt();
                final int ds = page.readShort();
                byte[] b = null;
                try {
                    b = DensityUtil.decode(page.readBytes(ds));
                }
                catch (IOException ex) {}
                if (b != null) {
                    final PacketReader ds2p = new PacketReader(b);
                    final int peroid = ds2p.readShort();
                    if (peroid > 0) {
                        final ArrayList<StockVo.Api3010Item> list = new ArrayList<>();
                        for (int i = 0; i < peroid; ++i) {
                            final int itemSize = ds2p.readShort();
                            final StockVo.Api3010Item item = this.stockVo.new Api3010Item();
                            item.time = ds2p.readInt();
                            item.delen = ds2p.readSignedByte();
                            final int pendSize = ds2p.readShort();
                            // sumIndex counts bytes read after the item's size field: 4 for time,
                            // 1 for delen and 2 for pendSize, giving 7.
                            int sumIndex = 7;
                            item.priceList = new ArrayList<StockVo.Api3010PriceItem>();
                            for (int pi = 0; pi < pendSize; ++pi) {
                                final StockVo.Api3010PriceItem pitem = this.stockVo.new Api3010PriceItem();
                                pitem.price = ds2p.readInt();
                                // Each price entry is three ints, 12 bytes in total.
                                sumIndex += 4;
                                pitem.vol = ds2p.readInt();
                                pitem.bigVol = ds2p.readInt();
                                sumIndex += 4;
                                sumIndex += 4;
                                item.priceList.add(pitem);
                            }
                            item.profit_rate = ds2p.readSignedByte();
                            ++sumIndex;
                            // Cost and limit prices are formatted with the delen decimals of the
                            // same item.
                            item.averageCost = PriceFormat.format(ds2p.readInt(), item.delen);
                            item.bigAverageCost = PriceFormat.format(ds2p.readInt(), item.delen);
                            item.senvenLowLimite = PriceFormat.format(ds2p.readInt(), item.delen);
                            item.senvenUpLimite = PriceFormat.format(ds2p.readInt(), item.delen);
                            item.nineLowLimite = PriceFormat.format(ds2p.readInt(), item.delen);
                            item.nineUpLimite = PriceFormat.format(ds2p.readInt(), item.delen);
                            item.result = ds2p.readInt();
                            item.vol = ds2p.readInt();
                            item.amount = ds2p.readLong();
                            item.avPrice = ds2p.readInt();
                            // The eight ints, one long and avPrice add 44 bytes after
                            // profit_rate's one. An item therefore reads 52 + 12 × pendSize bytes,
                            // which is 76 for two price entries.
                            sumIndex += 4;
                            sumIndex += 4;
                            sumIndex += 4;
                            sumIndex += 4;
                            sumIndex += 4;
                            sumIndex += 4;
                            sumIndex += 4;
                            sumIndex += 4;
                            sumIndex += 8;
                            sumIndex += 4;
                            // 跳过本条目中未解析的剩余字节
                            final int leftCount = itemSize - sumIndex;
                            try {
                                if (leftCount > 0) {
                                    ds2p.readBytes(leftCount);
                                }
                            }
                            catch (Exception ex2) {}
                            list.add(item);
                        }
                        // Lists parsed for any other chart type are dropped.
                        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                            this.stockVo.refreshMinChart3010Data(list);
                            if (this.chartContainer != null) {
                                this.chartContainer.getMinChartContainer().getStockCostView().refresh();
                            }
                        } else if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                            this.stockVo.refreshKChart3010Data(list);
                            if (this.chartContainer != null) {
                                this.chartContainer.getKChartContainer().refreshCostData();
                            }
                        }
                    }
                    ds2p.close();
                }
            }
        }
        page.close();
    }

    public final void parseFiveRangeResponse(final byte[] buffer) {
        final PacketReader page = new PacketReader(buffer);
        final int cp = page.readInt();
        // cp is stored first, and every row's colour is computed against it.
        this.stockVo.setCp(cp);
        final int bs = page.readShort();
        // bs comes from the reply, so this table may hold any number of rows, unlike the fixed ten
        // rows built in fillRangeData.
        final int[][] array = new int[bs][3];
        int d = 0;
        for (int i = 0; i < bs; ++i) {
            int bps = page.readInt();
            array[d][0] = bps;
            array[d][1] = page.readInt();
            array[d][2] = PriceFormat.compareColor(bps, cp);
            ++d;

        }
        page.close();

        // The table is stored before the bond container is notified, so it reads the new rows.
        this.stockVo.setMinFiveRange(array);
        if (chartContainer.getBondContainer() != null) {
            chartContainer.getBondContainer().onSwitchDetailDataChange();
        }
        // Without either right, the detail view is forced to the trade-queue page.
        if (!hasTradeRight(this.stockVo) && !hasMarketRight(this.stockVo)) {
            chartContainer.getMinChartContainer().getDetailSwitchView().switchTo(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
        }
    }

}
