package app.stock.chart.detail;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.QuoteListResponse;
import app.dns.hosts.BaseTcpManager;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.dns.hosts.SymbolBatchTask;
import app.net.protocol.BaseRequest;
import app.net.protocol.MapRequest;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.ScreenRequest;
import app.elravel.BondDetailSwitchHost;
import app.permission.MarketCodeResolver;
import app.push.AppContext;
import app.quote.request.QuoteChartLoader;
import app.quote.request.StockQuoteRequester;
import app.quote.request.TickIndexRequest;
import app.quote.request.TickLoader;
import app.request.NetworkManager;
import app.quote.model.error.ErrorInfo;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.ui.theme.BaseStockPage;
import app.format.PriceFormat;
import app.web.WebDataManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class StockChartFragment extends BaseStockPage implements
        PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener, StockChartPager.PageChangeListener, NetworkManager.HubListener,
        LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener,
        StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener,
        StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    /**
     * Only the first value is used for stock types where usesBasicTradeFlags is true; the second
     * is used for all others.
     */
    public static final int[] TRADE_FLAGS = {4128, 1073140515};

    public static final int[] popMenuIcons = {
            R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle
    };

    public ScreenRequest klineRequest;
    public ArrayList<QuoteItem> quoteItems;
    public ScreenRequest minChartRequest;
    public MapRequest bondStatus;
    public ScreenRequest bondRequest;
    public ScreenRequest orderRequest;
    public ScreenRequest convertibleRequest;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public FixedPopupWindow popupWindow;
    public FixedPopupWindow secondPopupWindow;
    public ScreenRequest dealDetailRequest;
    public String[] columnNames;
    public IndexStockChartBottomWidget indexBottomWidget;
    public StockBottomFastWidget bottomFastWidget;
    public long lastRequestTime;
    public HistoryMinChartView minChartView;
    public String[] columnKeys;
    public String[] tabNames;
    public FastDealsView fastDealsView;
    public ScreenRequest quoteRequest;
    public String[] tabKeys;
    public FastDealMenu fastDealMenu;
    public String[] menuNames;
    public String[] menuKeys;
    public Button leftButton;
    public ScreenRequest indexRequest;
    public String[] itemNames;
    public Button rightButton;
    public ScreenRequest activeRequest;
    public ScreenRequest depthRequest;
    public String[] itemKeys;
    public ScreenRequest detailRequest3;
    public ScreenRequest cjRequest;
    public String[] labels;
    public ScreenRequest kLineRequest;
    public ScreenRequest capitalPlan;
    public TextView[] textViews;
    public StockRefreshViewPager refreshPager;
    public ScreenRequest kChartRequest;
    public View contentView;
    public AdvertView advertView;
    public ScreenRequest dataRequest;
    public LinearLayout containerLayout;
    public ScreenRequest tradeRequest;
    public ScreenRequest infoRequest;
    public ScreenRequest cbRequest;
    public ScreenRequest detailRequest4;
    public int pageIndex = 1;
    public final WebDataManager dataManager = WebDataManager.getInstance();
    public boolean dataLoaded;
    public int currentTab;
    public int pendingCount;
    public boolean isPaused;
    public int lastOffset;
    public boolean isDirty;
    public boolean firstLoadFlag;
    public final QuoteManager.PushListener pushListener;
    public boolean needSubscribe;
    public final Handler uiHandler2;
    public int requestCount;

    public enum MarketType {
        INDEX,
        STOCK,
        OTHERS,
        NONE,
        FUND,
        STOCKH,
        STOCK_HK,
        STOCK_US,
        STOCK_GOLD
    }

    public class ChartContainerListener implements StockChartContainer.ContainerListener {
    }

    /**
     * 处理超时
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (quoteRequest == request) {
            requestStaticData();
        } else if (activeRequest == request) {
            Functions.log("stockChart", "Timeout------->");
            // lastOffset counts retries; values 0 through 3 allow four re-sends before giving up.
            if (lastOffset <= 3) {
                clearRequest();
                requestChartData(false, false);
                lastOffset++;
            }
            // extra is cast to Boolean; when true, the pull-to-refresh indicator is ended here so
            // it does not stay open after a timeout.
            if ((Boolean) activeRequest.extra) {
                refreshPager.finishRefresh();
            }
        } else if (request == dealDetailRequest) {
            if ((Boolean) dealDetailRequest.extra) {
                refreshPager.finishRefresh();
            }
        }
    }

    /**
     * k线辅助数据请求
     */
    public final void requestKSupl(boolean bit) {
        if (stockVo == null) {
            return;
        }
        capitalPlan = new ScreenRequest();
        capitalPlan.screen = ScreenRequest.ScreenType.NO_SCREEN;
        PacketWriter writer = new PacketWriter(0x0B70);
        writer.writeString(stockVo.getCode());
        if (bit) {
            writer.writeInt(0);
        } else { //更新
            writer.writeInt(stockVo.getKSuplIndexDay());
        }
        int count = 0;
        int[][] kData = stockVo.getKData();
        int[][] dat = stockVo.getKSupl();
        if (dat != null) {
            count = dat.length;
        }
        // Asks only for the bars missing from the supplementary data, e.g. 300 K bars and 120 held
        // gives 180; with no K data or nothing missing it asks for 150.
        if (kData != null && kData.length - count > 0) {
            writer.writeShort(kData.length - count);
        } else {
            writer.writeShort(150);
        }

        capitalPlan.addPacket(writer);
        registRequestListener(capitalPlan);
        sendRequest(capitalPlan);
    }

    /**
     * Registers for minute pushes only while index is below the day's total points, then schedules
     * message 3 to run again in 60 seconds. The early return for excluded or restricted stocks
     * skips that reschedule.
     */
    public void requestMinuteInfo() {
        if (stockVo != null && !TextUtils.isEmpty(stockVo.getCode())) {
            stockVo.setCjl2978(0);
            if (Functions.isMinuteExcluded(stockVo.getType(),
                    stockVo.getMarketType())
                    || (Functions.isMinuteRestricted(stockVo.getType(),
                    stockVo.getMarketType()) && !allowsMinuteData(stockVo))) {
                return;
            }
            int index = stockVo.getMinIndex();
            int total = stockVo.getMinTotalPoint();

            // Stocks with extended status or KeChuang points have extra points after the normal
            // session, so the total is raised by that count.
            if (Functions.hasExtendedStatus(stockVo.getStockExtendedStatus())
                    || Functions.hasKeChuangPoints(stockVo)) {
                total += stockVo.getKeChuangPoint();
            }

            if (index < total) {
                klineRequest = new ScreenRequest();
                if (useSzMarket(stockVo)) {
                    klineRequest.marketType = BaseRequest.MarketType.SZMARKET;
                }
                klineRequest.name = "mRegist2978Req";
                klineRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;
                PacketWriter writer = new PacketWriter(0x0BA2);
                final Vector<String> codes = new Vector<String>();
                codes.add(stockVo.getCode());
                // Mode 2 registers; unregisterMinuteInfo sends the same packet with mode 0.
                writer.writeByte(2);
                // The chosen flag value is written twice, the first entry of TRADE_FLAGS for these
                // types and the second otherwise.
                if (Functions.usesBasicTradeFlags(stockVo.getType(),
                        stockVo.getMarketType())) {
                    writer.writeInt(TRADE_FLAGS[0]);
                    writer.writeInt(TRADE_FLAGS[0]);
                } else {
                    writer.writeInt(TRADE_FLAGS[1]);
                    writer.writeInt(TRADE_FLAGS[1]);
                }
                writer.writeStringRange(codes, 0, codes.size());
                klineRequest.addPacket(writer);
                registRequestListener(klineRequest);
                // Kept in AppContext so unregisterMinuteInfo can clear it.
                AppContext.getInstance().minuteRequest = klineRequest;
                sendRequest(klineRequest);
            }
            uiHandler2.removeMessages(3);
            uiHandler2.sendEmptyMessageDelayed(3, 60000L);
        }
    }

    /**
     * k线数据请求
     */
    public final void requestKLine2(boolean bit) {
        if (stockVo == null) {
            return;
        }
        kLineRequest = new ScreenRequest();
        kLineRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;
        PacketWriter writer;

        writer = new PacketWriter(0x0B68);
        writer.writeString(stockVo.getCode());
        if (bit) {
            writer.writeInt(0);
        } else { //更新
            writer.writeInt(stockVo.getKDDZIndexDay());
        }
        int count = 0;
        int[][] kData = stockVo.getKData();
        int[][] dat = stockVo.getKDDZ();
        if (dat != null) {
            count = dat.length;
        }
        // E.g. 300 K bars and 100 KDDZ rows gives 200; otherwise 150.
        if (kData != null && kData.length - count > 0) {
            writer.writeShort(kData.length - count);
        } else {
            writer.writeShort(150);
        }

        kLineRequest.addPacket(writer);
        registRequestListener(kLineRequest);
        sendRequest(kLineRequest);
    }

    /**
     * 重置请求状态并重新请求数据
     */
    public final void initData() {
        dataLoaded = false;
        quoteRequest = null;
        indexRequest = null;
        activeRequest = null;
        depthRequest = null;
        detailRequest3 = null;
        cjRequest = null;
        kLineRequest = null;
        capitalPlan = null;
        kChartRequest = null;
        dataRequest = null;
        cbRequest = null;
        bondRequest = null;
        detailRequest4 = null;
        tradeRequest = null;
        convertibleRequest = null;
        minChartRequest = null;
        bondStatus = null;


        firstLoadFlag = true;
        clearRequest();
        uiHandler2.removeMessages(0);
        uiHandler2.removeMessages(6);
        uiHandler2.removeMessages(1);
        uiHandler2.removeMessages(5);
        uiHandler2.removeMessages(2);
        uiHandler2.removeMessages(7);
        uiHandler2.removeMessages(8);

        unregisterQuoteListeners();

        requestStaticData();
        requestChartData(stockVo != null && Functions.hasExtendedStatus(stockVo.getStockExtendedStatus()), Functions.hasKeChuangPoints(stockVo));
        if (minChartView != null && minChartView.getVisibility() == View.VISIBLE) {
            if (minChartView.requestedPosition == 0) {
                minChartView.stopRefresh();
                minChartView.handler.post(minChartView.refreshTask);
            }
        }
    }

    /**
     * 请求行情详情，并在首次返回时订阅推送
     */
    public final void requestQuoteDetail() {
        if (!isAdded()) {
            return;
        }
        System.currentTimeMillis();
        new StockQuoteRequester().request(Functions.toMarketCode(stockVo.getCode()), null, null, null, new ErrorAwareListener<QuoteListResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                QuoteListResponse quoteResponse = (QuoteListResponse) response;
                System.currentTimeMillis();
                StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
                // In the K-line view the first response only stores the items and calls
                // onFirstQuote; later responses go on to the checks below.
                if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
                    if (quoteItems == null) {
                        quoteItems = quoteResponse.quoteItems;
                        onFirstQuote();
                        return;
                    }
                }
                ArrayList<QuoteItem> items = quoteResponse.quoteItems;
                quoteItems = items;
                // Responses for a code other than the current stock are ignored, which drops late
                // replies after a stock switch.
                if (items != null && items.size() != 0 && quoteItems.get(0).a.equals(Functions.toMarketCode(stockVo.getCode()))) {
                    StockChartFragment.updateQuoteList(StockChartFragment.this, quoteItems);
                    if (switchType != StockChartContainer.SwitchType.KLINE_CHART) {
                        // Price is the scaled integer at the stock's precision; an empty or
                        // non-positive value gives 0.
                        int price = !TextUtils.isEmpty(quoteItems.get(0).f) && Functions.parseFloat(quoteItems.get(0).f) > 0.0F
                                ? Functions.toScaledInteger(quoteItems.get(0).f, getPrecision()).intValue() : 0;
                        ArrayList<String> jValues = quoteItems.get(0).j;
                        ArrayList<String> lValues = quoteItems.get(0).l;
                        ArrayList<String> mValues = quoteItems.get(0).m;
                        ArrayList<String> nValues = quoteItems.get(0).n;
                        StockChartFragment.updateOrderBook(StockChartFragment.this, price, jValues, mValues, lValues, nValues);
                        ArrayList<OrderQuantityItem> buyQuantities = quoteResponse.buyQuantities;
                        ArrayList<OrderQuantityItem> sellQuantities = quoteResponse.sellQuantities;
                        String r0Value = quoteItems.get(0).r0;
                        String s0Value = quoteItems.get(0).s0;
                        String t0Value = quoteItems.get(0).t0;
                        String u0Value = quoteItems.get(0).u0;
                        StockChartFragment.updateOrderQuantities(StockChartFragment.this, buyQuantities, sellQuantities, r0Value, s0Value, t0Value, u0Value);
                        // needSubscribe is cleared first so the push listener, TCP subscription
                        // and tick and day-chart loads start once per subscription.
                        if (needSubscribe) {
                            needSubscribe = false;
                            QuoteManager.getInstance().addPushListener(pushListener);
                            BaseTcpManager tcpManager = ChartSubscriptionManager.getTcpManager();
                            String code = Functions.toMarketCode(stockVo.getCode());
                            if (!TextUtils.isEmpty(code)) {
                                // The market code may hold several codes separated by commas; each
                                // becomes its own entry in the batch task.
                                String[] codes = code.split(",");
                                try {
                                    String message = "TCPManager:subscribe: [codes******]="
                                            + String.valueOf(Arrays.asList(codes));
                                } catch (Exception e) {
                                }
                                if (codes != null && codes.length > 0) {
                                    tcpManager.executor.submit(new SymbolBatchTask(tcpManager, codes, "_"));
                                }
                            }
                            String timeValue = quoteItems.get(0).d;
                            // Server type "1" loads ticks with TickLoader; any other type uses
                            // TickIndexRequest.
                            if (TextUtils.equals(MarketCodeResolver.getInstance().getServerType(), "1")) {
                                new TickLoader().request(Functions.toMarketCode(stockVo.getCode()), "0,20,-1", timeValue, new TickDataListener(StockChartFragment.this));
                            } else {
                                new TickIndexRequest().request(Functions.toMarketCode(stockVo.getCode()), "0,20,-1", timeValue, new TickIndexListener(StockChartFragment.this));
                            }
                            QuoteItem item = quoteItems.get(0);
                            new QuoteChartLoader().request(item, "ChartTypeOneDay", 1, new DayChartListener(StockChartFragment.this));
                            if (needsQuoteDetail()) {
                                StockChartFragment.updateQuote(StockChartFragment.this, quoteItems.get(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                Toast.makeText(getActivity(), error.code + error.message, 1).show();
            }
        });
    }

    /**
     * 更新图表类型
     */
    public final void updateChart(boolean bit) {
        MarketType marketType = PriceFormat.getStockType(stockVo);
        chartContainer.setStockVo(stockVo);
        chartContainer.setStockType(marketType, bit);
        indexBottomWidget.refresh();
    }

    /**
     * 取消2978请求的注册
     */
    public void unregisterMinuteInfo() {
        uiHandler2.removeMessages(3);
        PacketWriter writer = new PacketWriter(0x0BA2);
        writer.writeByte(0);
        ScreenRequest request = new ScreenRequest(writer);
        // Routed to the same market as the registration in requestMinuteInfo.
        if (useSzMarket(stockVo)) {
            request.marketType = BaseRequest.MarketType.SZMARKET;
        }
        request.screen = ScreenRequest.ScreenType.NO_SCREEN;
        // A cancel is not retried, so a late retry cannot reach the server after a new
        // registration.
        request.retry = false;
        AppContext.getInstance().minuteRequest = null;
        sendRequest(request);
    }

    /**
     * Each record is 19 bytes: one flag byte whose low three bits become the 0/1 columns of
     * newBsTag, then four ints and a signed short into newBs. A null payload leaves the stored
     * data untouched.
     */
    public final void parseBsTagData(byte[] data) {
        if (data == null) {
            return;
        }
        PacketReader reader = new PacketReader(data);
        int size = reader.readShort();
        int[][] newBsTag = new int[size][3];
        int[][] newBs = new int[size][5];
        int tag = 0;
        for (int i = 0; i < size; i++) {
            tag = reader.readSignedByte();
            newBsTag[i][0] = ((tag & 0x01) == 0 ? 0 : 1);
            newBsTag[i][1] = ((tag & 0x02) == 0 ? 0 : 1);
            newBsTag[i][2] = ((tag & 0x04) == 0 ? 0 : 1);
            newBs[i][0] = reader.readInt();
            newBs[i][1] = reader.readInt();
            newBs[i][2] = reader.readInt();
            newBs[i][3] = reader.readInt();
            newBs[i][4] = reader.readSignedShort();
        }
        reader.close();

        int[][] oldBsTag = stockVo.getBsTag();
        int[][] oldBs = stockVo.getBs();
        // With no stored data, the parsed records are stored as they are. Once dataLoaded is set,
        // new records go in front of the stored ones; before that, the stored arrays are kept and
        // this payload is dropped. Both arrays are merged alike so their rows stay paired.
        if (oldBsTag != null) {
            if (dataLoaded) {
                int[][] mergeBsTag = new int[oldBsTag.length + newBsTag.length][3];
                System.arraycopy(newBsTag, 0, mergeBsTag, 0, newBsTag.length);
                System.arraycopy(oldBsTag, 0, mergeBsTag, newBsTag.length, oldBsTag.length);
                newBsTag = mergeBsTag;
                int[][] mergeBs = new int[oldBs.length + newBs.length][5];
                System.arraycopy(newBs, 0, mergeBs, 0, newBs.length);
                System.arraycopy(oldBs, 0, mergeBs, newBs.length, oldBs.length);
                newBs = mergeBs;
            } else {
                newBsTag = oldBsTag;
                newBs = oldBs;
            }
        }
        stockVo.setBs(newBs);
        stockVo.setBsTag(newBsTag);
        // Redraw only when no follow-up request is pending, so the chart is not redrawn for each
        // part of a multi-part load.
        if (!stockVo.getCountinueRequest()) {
            chartContainer.getKChartContainer().klineView.invalidate();
        }
    }

    /**
     * 根据分时数据计算现价、均价和成交量
     */
    public void updateMinData() {
        int[][] minData = stockVo.getMinData();
        int[] averagePrice = stockVo.getmAveragePrice();
        int[] currentData = stockVo.getCurrentData();
        int[] tradeVolum = stockVo.getTradeVolum();
        int maxVol = stockVo.getmMaxVol();
        if (minData != null) {
            // A length mismatch in averagePrice reallocates all three arrays; the two checks below
            // catch the other two arrays on their own.
            if (averagePrice == null || averagePrice.length != minData.length) {
                averagePrice = new int[minData.length];
                currentData = new int[minData.length];
                tradeVolum = new int[minData.length];
            }
            if (currentData == null || currentData.length != minData.length) {
                currentData = new int[minData.length];
            }
            if (tradeVolum == null || tradeVolum.length != minData.length) {
                tradeVolum = new int[minData.length];
            }
            long[] minTradeVolum = stockVo.getMinTradeVolum();
            for (int i = 0; i < stockVo.getMinLength(); i++) {
                currentData[i] = minData[i][1];
                averagePrice[i] = minData[i][2];
                // The first point takes its volume from minData; later points are the difference
                // of cumulative volumes, e.g. cumulative 250 then 400 gives 150.
                if (i == 0) {
                    tradeVolum[i] = minData[i][3];
                } else {
                    tradeVolum[i] = (int) (minTradeVolum[i] - minTradeVolum[i - 1]);
                }
                // Volume is scaled by the unit for these stocks, e.g. unit 100 and volume 3 gives
                // 300.
                if (Functions.usesVolumeUnit(stockVo)) {
                    int volume = tradeVolum[i];
                    tradeVolum[i] = stockVo.getUnit() * volume;
                }
                // maxVol starts from the stored value and only grows here, so the volume scale
                // never shrinks within a day.
                if (tradeVolum[i] > maxVol) {
                    maxVol = tradeVolum[i];
                }
            }
            stockVo.setCurrentData(currentData);
            stockVo.setmAveragePrice(averagePrice);
            stockVo.setTradeVolum(tradeVolum);
            stockVo.setmMaxVol(maxVol);
            chartContainer.getMinChartContainer().updateScale();
            chartContainer.getMinChartContainer().updateVolumeView();
            chartContainer.getMinChartContainer().invalidateChart();
            onMinDataUpdated();
        }
    }

}
