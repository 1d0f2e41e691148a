package app.stock.chart.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.MapRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.format.DataInitType;
import app.format.DensityUtil;
import app.client.core.util.SystemInfo;
import app.trade.args.CommonHelper;
import app.listener.AbstractListener;
import app.listener.TradeListener;
import app.permission.MarketCodeResolver;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.callback.OhlcResponse;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseStockPage implements
        SuitabilityFlow.TradeCallback,
        BondDetailSwitchHost.BondDetailModeListener,
        NetworkManager.HubListener,
        FastTradeWidget.TradeActionListener,
        LoginCallbacks,
        StockBottomFastWidget.ToggleListener,
        StatusListener,
        StockBottomFastWidget.ThemeListener,
        StockBottomFastWidget.ActionCallback,
        View.OnClickListener,
        StockChartPager.PageSwitchListener,
        PullToRefreshBase.i_2,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    /**
     * Icon order is buy, sell, then capital; a menu built from this array relies on that order.
     */
    public static final int[] popMenuIcons = {R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * instance.
     */
    public static boolean firstLoadFlag = true;
    public ArrayList<QuoteItem> quoteItems;
    public ScreenRequest minChartRequest;
    public ScreenRequest autoRequest;
    public MapRequest bondStatus;
    public ScreenRequest infoRequest;
    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public StockVo stockVo;
    public FixedPopupWindow popupWindow;
    public FixedPopupWindow menuPopupWindow;
    public StockLandView landView;
    public String[] bondTabNames;
    public String[] priceLabels;
    public IndexStockChartBottomWidget indexBottomWidget;
    public String[] amountLabels;
    public StockBottomFastWidget bottomFastWidget;
    public String[] markerLabels;
    public HistoryMinChartView historyMinChartView;
    public String[] buttonLabels;
    public String[] headerTitles;
    public FastDealsView fastDealsView;
    public FastDealMenu fastDealMenu;
    public String[] menuTitles;
    public ScreenRequest stockInfoRequest;
    public String[] tabLabels;
    public Button leftButton;
    public String[] popupLabels;
    public Button rightButton;
    public ScreenRequest minuteRequest;
    public String[] itemNames;
    public ScreenRequest tradeDetailRequest;
    public ScreenRequest quoteRequest;
    public String[] codeLabels;
    public TextView[] labelViews;
    public StockRefreshViewPager refreshViewPager;
    public ScreenRequest extendRequest;
    public View contentView;
    public ScreenRequest attrRequest;
    public LinearLayout containerLayout;
    public View coverView;
    public ScreenRequest bondDetailRequest;
    public ScreenRequest bondRightRequest;
    public ScreenRequest historyRequest;
    public ScreenRequest detailRequest4;
    public List<SelfStock> selfStocks;
    public int pageIndex = 1;
    public int selectedIndex = 0;
    public int lastOffset = 0;
    public final AppConfig dataManager = AppConfig.getInstance();
    public boolean isPaused = false;
    public int bgColor = 0xff23262c;
    public final String[] periodLabels = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟"};
    public PageState pageState = PageState.RESUME;
    public final List<PlateItem> plateItems = new ArrayList<PlateItem>();
    /**
     * Holds a drawable resource id, not a measurement; chartOffsetX below likewise holds a
     * drawable id.
     */
    public int chartHeight = R.drawable.stock_chart_namelist_bg;
    public int bgColor2 = 0xff3a3a3b;
    public int chartOffsetX = R.drawable.stock_chart_popuwindow_bg;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;
    public int chartZoom = 0xff4a4e57;
    public int cancelTextColor = 0xffadadad;
    /**
     * Text color of the selected row in listAdapter; cancelTextColor is used for every other row.
     */
    public int pendingCount = 0xff00acf9;
    public int dividerColor = 0xff17191e;
    public int upColor = 0xffef3939;
    public int downColor = 0xff4ca92a;
    public int flatColor = 0xffb4bdce;
    public boolean isDirty = false;
    public int popupIndex = 0;
    public boolean isEnabled = false;
    public boolean isPopupShown = false;
    /**
     * Vector, rebuilt from scratch on a minute poll that reaches the level-2 branch; it keeps only
     * self stocks of type 1.
     */
    public Vector<String> selfStockCodes = new Vector<String>();
    public String lastStockCode = "";
    /**
     * Rows come from dataManager.items; selectedIndex decides which row is highlighted.
     */
    public BaseAdapter listAdapter = new BaseAdapter() {

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return dataManager.getItem(position);
        }

        @Override
        public int getCount() {
            return (dataManager.items).size();
        }

        public class ListItemHolder {
            public TextView titleView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder holder = null;
            if (convertView == null) {
                holder = new ListItemHolder();
                convertView = new LinearLayout(getActivity());

                {
                    TextView titleView = new TextView(getActivity());
                    titleView.setTextColor(cancelTextColor);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setSingleLine();
                    titleView.setEllipsize(TextUtils.TruncateAt.END);

                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    ((LinearLayout) convertView).addView(titleView, lp);
                    holder.titleView = titleView;
                }
                convertView.setTag(holder);
            } else {
                holder = (ListItemHolder) convertView.getTag();
            }

            holder.titleView.setText(dataManager.getItem(position).getName());
            // The color is set on both branches because a recycled row may still carry the
            // highlight from another position.
            if (selectedIndex == position) {
                holder.titleView.setTextColor(pendingCount);
            } else {
                holder.titleView.setTextColor(cancelTextColor);
            }
            return convertView;
        }
    };
    public boolean firstLoad = true;

    /**
     * Handles pushed quotes; stockVo must be non-null here because getCode() is called before any
     * null check.
     */
    public final QuoteManager.PushListener pushListener = new QuoteManager.PushListener() {

        @Override
        public void onQuoteUpdate(final QuoteItem quote,
                                  final ArrayList<OrderQuantityItem> asks,
                                  final ArrayList<OrderQuantityItem> bids) {

            QuoteItem quoteItem;

            MarketCodeResolver.getInstance().onQuoteReceived();

            if (quote != null && TextUtils.equals(Functions.toQuoteCode(stockVo.getCode()), quote.a)) {

                quoteItem = quote;

                final ArrayList<QuoteItem> quotes = new ArrayList<QuoteItem>();
                quotes.add(quote);

                // A fresh one-element list replaces quoteItems instead of being mutated, so
                // quoteItems.get(0) below reads this same quote.
                quoteItems = quotes;
                updateQuote(StockChartFragment.this, quotes);

                // In K-line mode only the quote header is refreshed; range data, order book and
                // the extended detail request are skipped.
                if (chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                    return;
                }
                // startPos stays 0 unless f is non-empty and parses to a positive value.
                int startPos = 0;
                if (!TextUtils.isEmpty(quoteItem.f)
                        && Functions.parseFloat(quoteItem.f) > 0) {
                    startPos = Functions.toScaledInteger(quoteItem.f,
                            getDecimalLength()).intValue();
                }

                final ArrayList<String> buyPrices = quoteItem.j;
                final ArrayList<String> sellPrices = quoteItem.l;
                final ArrayList<String> buyVolumes = quoteItem.m;
                final ArrayList<String> sellVolumes = quoteItem.n;
                fillRangeData(StockChartFragment.this, startPos, buyPrices, buyVolumes, sellPrices, sellVolumes);

                final String r01 = quoteItem.r0;
                final String s0 = quoteItem.s0;
                final String t0 = quoteItem.t0;
                final String u01 = quoteItem.u0;
                updateOrderBook(StockChartFragment.this, bids, asks, r01, s0, t0, u01);

                // Extended-status stocks ask for quote detail on every matching push.
                if (isExtendedStatus()) {
                    requestQuoteDetail(StockChartFragment.this, quoteItems.get(0));
                }
            } else {
                // A quote for another code only re-subscribes that code with "_"; this page's data
                // is left untouched.
                if (quote != null) {
                    final String mingCode = quote.a;
                    ChartSubscriptionManager.getInstance().subscribeQuote(
                            new String[]{quote.a}, "_");
                }
            }
        }

    };

    public final AbstractListener klineCallback = new AbstractListener()
    {

    };

    /**
     * Handles pushed bars; like pushListener it needs a non-null stockVo.
     */
    public final TradeListener pushListener2 = new TradeListener() {

        @Override
        public void onTrade(OhlcResponse ohlcResponse,
                            String zqType,
                            String stockCode) {

            // A bar push for another code re-subscribes that code with its own zqType and returns.
            if (!TextUtils.equals(Functions.toQuoteCode(stockVo.getCode()), stockCode)) {
                ChartSubscriptionManager.getInstance().subscribeChart(
                        new String[]{stockCode}, zqType);
                return;
            }
            CopyOnWriteArrayList<OHLCItem> ohlcItems = ohlcResponse.ohlcItems;
            // Null or empty bar lists return before requestBaseData, so no follow-up request goes
            // out.
            if (ohlcItems == null || ohlcItems.isEmpty()) {
                return;
            }

            // The minute chart is updated before requestBaseData is called.
            updateMinChart(StockChartFragment.this, ohlcItems, ohlcResponse.count);

            requestBaseData(StockChartFragment.this);
        }

    };

    public boolean isChartReady = true;
    public long lastQuoteTime = 0;
    public boolean isAutoUpdate = true;

    /**
     * Handler() with no Looper binds to the thread that creates the fragment, so these view calls
     * run on that thread.
     */
    public final Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    chartContainer.getMinChartContainer().getDetailSwitchView()
                            .switchDetail(MinChartDetailSwitchView.DetailType.TRADE_QUEUE_DATA);
                    break;
                case 102:
                    headerTitleView.refreshTitle();
                    chartContainer.invalidateCharts();
                    chartContainer.getmDetailView().postInvalidate();
                    chartContainer.getmPriceView().postInvalidate();
                    chartContainer.getMinChartContainer().refreshContent();
                    refreshDetailViews();
                    break;
                case 103:
                    chartContainer.getMinChartContainer().getDetailSwitchView()
                            .switchDetail(MinChartDetailSwitchView.DetailType.DEAL_DETAIL_DATA);
                    chartContainer.getMinChartContainer().getmBottomView().dealDetailView.postInvalidate();
                    break;
                case 104:
                    updateMinData();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
                    chartContainer.getMinChartContainer().getIndexSwitchView().refreshIndexData();
                    break;
                case 105:
                    chartContainer.getKChartContainer().updateKLineData();
                    // Loading more continues only while the offset is under 50 and the last reply
                    // held exactly 150 bars, the count written into the case 2 requests; any other
                    // result turns load-more off.
                    if (stockVo.getKLineOffset() < 50 && stockVo.getKData() != null && stockVo.getKData().length == 150) {
                        stockVo.getKLineOffset();
                        requestChartData();
                        chartContainer.getKChartContainer().invalidateViews();
                    } else {
                        chartContainer.getKChartContainer().invalidateViews();
                        chartContainer.getKChartContainer().setLoadMoreEnabled(false);
                    }
                    break;
                case 106:
                    chartContainer.getMinChartContainer().updateDetailView();
                    break;
            }
        }

    };

    /**
     * Cases 0, 2 and 6 are self-rescheduling polls; the other cases run once per message.
     */
    public final Handler uiHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 请求盘中走势的相关信息
                    if (stockVo == null) return;
                    // Polling runs when both trade and market rights are held, or when the market
                    // is not a delayed one; otherwise nothing is sent and nothing is re-posted.
                    if ((hasTradeRight(stockVo) && hasMarketRight(stockVo))
                            || !Functions.isDelayedMarket(stockVo.getType(), stockVo.getMarketType())) {
                        // Clearing queued 0 messages first keeps at most one poll pending even
                        // when several callers post it.
                        uiHandler2.removeMessages(0);
                        StockChartContainer.SwitchType type = chartContainer.getSwitchType();
                        // Any other switch type leaves without re-posting, so the minute poll
                        // stops until something posts 0 again.
                        if (type == StockChartContainer.SwitchType.MIN_CHART
                                || type == StockChartContainer.SwitchType.BOND_DEAL
                                || type == StockChartContainer.SwitchType.BOND_QUOTE) {
                            // A new request is built on every poll; detailRequest4 always refers
                            // to the latest one.
                            detailRequest4 = new ScreenRequest();
                            detailRequest4.name = "mAutoMinChartReq";
                            if (isSzMarket(stockVo)) {
                                detailRequest4.marketType = BaseRequest.MarketType.SZMARKET;
                            }
                            loadDataRequest(detailRequest4);
                            PacketWriter realtimePacket = DensityUtil.createRealtimePacket(stockVo);
                            PacketWriter tmp;
                            // Exactly one of the realtime or container packets is added; a null
                            // container packet adds neither.
                            if (DensityUtil.shouldUseRealtimePacket(chartContainer, stockVo)) {
                                detailRequest4.addPacket(realtimePacket);
                            } else {
                                tmp = DensityUtil.createContainerPacket(chartContainer, stockVo);
                                if (tmp != null) {
                                    detailRequest4.addPacket(tmp);
                                }
                            }


                            // 请求科创板的相关信息
                            if (isExtendedStatus()) {
                                PacketWriter packetWriter = new PacketWriter(3301);
                                packetWriter.writeString(stockVo.getCode());
                                packetWriter.writeInt(stockVo.getStock3301Vo().getIndex());
                                detailRequest4.addPacket(packetWriter);
                                Functions.log("KeChuang", "request 3301");
                            }
                            // 请求创业板的相关信息
                            if (isAuthorized(stockVo)) {
                                PacketWriter packetWriter = new PacketWriter(3311);
                                packetWriter.writeString(stockVo.getCode());
                                packetWriter.writeInt(stockVo.getStock3311Vo().getIndex());
                                detailRequest4.addPacket(packetWriter);
                                Functions.log("ChuangYeBan", "request 3311");
                            }
                            if (Functions.isSanBanCode(stockVo.getCode()) ||
                                    (SystemInfo.isSanBanEnabled()
                                            && Functions.isSanBanMarket(stockVo.getMarketType())
                                            && stockVo.getTransferWay() == 'C')) {
                                PacketWriter writer = new PacketWriter(3212);
                                writer.writeString(stockVo.getCode());
                                writer.writeInt(stockVo.getSanBanIndex());
                                detailRequest4.addPacket(writer);
                            }

                            // Detail packets are added only while the minute index is below the
                            // total point count, during after-hours trading, or in trading time.
                            if (stockVo.getMinIndex() < stockVo.getMinTotalPoint()
                                    || ((Functions.hasAfterHoursTrading(stockVo.getStockExtendedStatus())) && stockVo.getStock3302Vo().isAfterHoursTrading())
                                    || Functions.isInTradingTime(stockVo)) {
                                // Market type 10 never gets the 2941 packet, even when quota data
                                // is needed.
                                if (Functions.needsQuotaData(stockVo.getType()) && stockVo.getMarketType() != 10) {

                                    PacketWriter writer = new PacketWriter(2941);
                                    writer.writeString(stockVo.getCode());
                                    writer.writeShort(0);
                                    writer.writeInt(20);
                                    detailRequest4.addPacket(writer);
                                }
                                PacketWriter packetWriter = new PacketWriter(2940);
                                packetWriter.writeString(stockVo.getCode());
                                detailRequest4.addPacket(packetWriter);

                                // With market right held and channel code 8646, nothing in the
                                // else branch is added; the 2940 packet above is still sent.
                                if (hasMarketRight(stockVo) && SystemInfo.getChannelCode() == 8646) {
                                }
                                else {
                                    if (Functions.supportsLevel2(stockVo.getType(), stockVo.getMarketType())) {
                                        PacketWriter fen = new PacketWriter(2931);
                                        fen.writeString(stockVo.getCode());
                                        fen.writeInt(stockVo.getApi2931().position);
                                        fen.writeInt(30);
                                        // Only the writer returned by the last applyAndCreate call
                                        // is passed to addPacket here.
                                        fen = CommonHelper.applyAndCreate(detailRequest4, fen, 2930);
                                        fen.writeString(stockVo.getCode());
                                        detailRequest4.addPacket(fen);
                                        fen = new PacketWriter(2973);
                                        fen.writeInt(4);
                                        fen.writeString(stockVo.getCode());
                                        detailRequest4.addPacket(fen);

                                        // selfStockCodes is refreshed only when the level-2 branch
                                        // runs; otherwise it keeps the previous contents.
                                        selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
                                        selfStockCodes.clear();
                                        for (int i = 0; i < selfStocks.size(); i++) {
                                            if (selfStocks.get(i).type == 1) {
                                                selfStockCodes.add(selfStocks.get(i).getStockCode());
                                            }
                                        }
                                    }
                                    if (Functions.needsTurnover(stockVo.getCode())) {
                                        PacketWriter writer2965 = new PacketWriter(2965);
                                        writer2965.writeString(stockVo.getCode());
                                        writer2965.writeInt(stockVo.getMinIndex());
                                        detailRequest4.addPacket(writer2965);
                                    }
                                    PacketWriter writer = new PacketWriter(2922);
                                    writer.writeString(stockVo.getCode());
                                    writer.writeShort(stockVo.getMinIndex());
                                    writer = CommonHelper.applyAndCreate(detailRequest4, writer, 2923);
                                    writer.writeString(stockVo.getCode());
                                    writer.writeShort(stockVo.getMinIndex());
                                    writer = CommonHelper.applyAndCreate(detailRequest4, writer, 2924);
                                    writer.writeString(stockVo.getCode());
                                    writer.writeShort(stockVo.getMinIndex());
                                    detailRequest4.addPacket(writer);

                                    if (Functions.hasStockInfo(stockVo.getType(), stockVo.getMarketType())) {
                                        requestStockInfo();
                                    }
                                    if (Functions.isNewStockType(stockVo.getType())) {
                                        PacketWriter w = new PacketWriter(2994);
                                        w.writeString(stockVo.getCode());
                                        detailRequest4.addPacket(w);
                                    }

                                    requestAttr();
                                }
                                // Runs whenever the trading-time condition holds, regardless of
                                // the channel check above.
                                requestExtendData(false, false);
                                if (Functions.hasExtendedQuote(stockVo.getStockExtendedStatus())) {
                                    PacketWriter packet = new PacketWriter(3214);
                                    packet.writeString(stockVo.getCode());
                                    packet.writeInt(0);
                                    packet.writeInt(50);
                                    packet.writeByte(0);
                                    packet.writeByte(1);
                                    detailRequest4.addPacket(packet);
                                }
                            }
                            // Everything added above goes out as one request; the bond requests
                            // below are sent on every poll, whatever the trading-time check
                            // decided.
                            registRequestListener(detailRequest4);
                            sendRequest(detailRequest4);

                            requestBondDetailData();
                            requestBondRightData(DataInitType.REFRESH_LATEST);
                            // The delay is getMinRefreshSeconds() * 1000 ms, so 5 seconds gives
                            // 5000 ms; STOP ends the loop after this run.
                            if (pageState != PageState.STOP) {
                                uiHandler2.sendEmptyMessageDelayed(0, AppConfig.getInstance()
                                        .getMinRefreshSeconds() * 1000);
                            }
                        }
                    }
                    break;
                case 1:
                    requestMinChartData();
                    break;
                case 2: {// 请求日K等的相关信息
                    // Returning before removeMessages(2) leaves any already queued 2 in place.
                    if (stockVo == null || Functions.isKLineUnsupported(stockVo.getType(), stockVo.getMarketType())) {
                        return;
                    }
                    uiHandler2.removeMessages(2);
                    // Any switch type other than K-line ends the K-line loop without re-posting.
                    if (chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                        minChartRequest = new ScreenRequest();
                        if (isSzMarket(stockVo)) {
                            minChartRequest.marketType = BaseRequest.MarketType.SZMARKET;
                        }
                        String name = "mAutoKChartReq";
                        minChartRequest.name = name;
                        // This writer is filled and added only after the optional 3303 and 3313
                        // packets, so it always comes last in the request.
                        PacketWriter packetWriter = new PacketWriter(2944);
                        loadDataRequest(minChartRequest);// 请求k线图
                        boolean flag = isExtendedLongPeriod();
                        if (flag) {
                            PacketWriter localAnsChartKDJPacket = new PacketWriter(3303);
                            localAnsChartKDJPacket.writeString(stockVo.getCode());
                            localAnsChartKDJPacket.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                            localAnsChartKDJPacket.writeShort(stockVo.getStock3303Vo().getTime());
                            localAnsChartKDJPacket.writeInt(150);
                            // Ex-rights mapping: getExRights() 1 writes 1, 0 writes 2, anything
                            // else writes 0; the same mapping is repeated in the 3313 and main
                            // packets.
                            int localInt = StockVo.getExRights();
                            if (localInt == 1) {
                                localAnsChartKDJPacket.writeByte(1);
                            } else if (localInt == 0) {
                                localAnsChartKDJPacket.writeByte(2);
                            } else {
                                localAnsChartKDJPacket.writeByte(0);
                            }
                            minChartRequest.addPacket(localAnsChartKDJPacket);
                            Functions.log("KeChuang", "request 3303");
                        }
                        // 请求创业板的相关信息
                        if (isChuangYeBan()) {
                            PacketWriter localAnsChartKDJPacket = new PacketWriter(3313);
                            localAnsChartKDJPacket.writeString(stockVo.getCode());
                            localAnsChartKDJPacket.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                            localAnsChartKDJPacket.writeShort(stockVo.getStock3313Vo().getTime());
                            localAnsChartKDJPacket.writeInt(150);
                            int i = StockVo.getExRights();
                            if (i == 1) {
                                localAnsChartKDJPacket.writeByte(1);
                            } else if (i == 0) {
                                localAnsChartKDJPacket.writeByte(2);
                            } else {
                                localAnsChartKDJPacket.writeByte(0);
                            }
                            minChartRequest.addPacket(localAnsChartKDJPacket);
                            Functions.log("ChuangYeBan", "request 3313");
                        }
                        packetWriter.writeString(stockVo.getCode());
                        packetWriter.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                        packetWriter.writeShort(0);

                        packetWriter.writeInt(150);
                        // The ex-rights byte is written only when getNeedExRight() is true;
                        // otherwise the packet ends after the 150 count.
                        if (chartContainer.getKChartContainer().getNeedExRight()) {
                            int i = StockVo.getExRights();
                            if (i == 1) {
                                packetWriter.writeByte(1);
                            } else if (i == 0) {
                                packetWriter.writeByte(2);
                            } else {
                                packetWriter.writeByte(0);
                            }
                        }
                        minChartRequest.addPacket(packetWriter);
                        registRequestListener(minChartRequest);
                        sendRequest(minChartRequest);

                        KChartDDEView.DdeModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
                        // Extra flow requests go out only for period value 7: ordinal 1 requests
                        // fund flow, 2 DDE, 3 large orders; any other ordinal requests none.
                        if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                            int ordinal = ddeModel.ordinal();
                            if (ordinal == 1) {
                                requestFundFlow(true);
                            } else if (ordinal == 2) {
                                requestDde(true);
                            } else if (ordinal == 3) {
                                requestLargeOrder(true);
                            }
                        }
                        requestAttr();
                        // Same STOP rule as case 0, using the K-line refresh interval.
                        if (pageState != PageState.STOP) {
                            uiHandler2.sendEmptyMessageDelayed(2, AppConfig.getInstance()
                                    .getKLineRefreshSeconds() * 1000);
                        }
                    }
                }
                break;
                case 3:
                    requestMinuteInfo();
                    break;
                case 4:
                    requestAuto();
                    break;
                case 5:
                    requestRegist();
                    break;
                case 6: // 五日分钟数据
                    // A null stock returns before the re-post below, which ends this loop.
                    if (stockVo == null) return;

                    uiHandler2.removeMessages(6);
                    PacketWriter packetWriter = new PacketWriter(2985);
                    packetWriter.writeString(stockVo.getCode());
                    packetWriter.writeByte(0);
                    packetWriter.writeByte(0);
                    packetWriter.writeByte(7);
                    // getFiveDayDatas() must hold at least five entries; index 4 is read directly.
                    StockVo.FiveDayData data = stockVo.getFiveDayDatas()
                            [4];
                    // The start index is the entry's minLen minus one, so minLen 241 gives 240;
                    // minLen 0 gives -1, clamped to 0 below, and a null entry gives 0.
                    int startIndex = data != null ? data.minLen - 1 : 0;
                    packetWriter.writeInt(startIndex < 0 ? 0 : startIndex);
                    packetWriter.writeInt(0);
                    String name2 = "mAuto2985Req";
                    infoRequest = new ScreenRequest(packetWriter);
                    infoRequest.name = name2;
                    registRequestListener(infoRequest);
                    sendRequest(infoRequest);
                    // Re-posted on every run without checking pageState; only a null stockVo or
                    // removeMessages(6) ends it.
                    uiHandler2.sendEmptyMessageDelayed(6, AppConfig.getInstance().getMinRefreshSeconds() * 1000);
                    break;
                case 7:
                    refresh();
                    break;
                case 8:
                    requestAll(StockChartFragment.this);
                    break;
                // Each of these cases passes another what-code: 118 passes 122, 122 passes 116,
                // 124 passes 118, 120 passes 124 and 126 passes 120; this switch has no case for
                // 116.
                case 118:
                    refreshRealtime(122, 17);
                    break;
                case 120:
                    refreshRealtime(124, 19);
                    break;
                case 122:
                    refreshRealtime(116, 16);
                    break;
                case 124:
                    refreshRealtime(118, 18);
                    break;
                case 126:
                    refreshRealtime(120, 20);
                    break;
            }
        }

    };

    public StockChartContainer.SwitchType previousSwitchType = StockChartContainer.SwitchType.MIN_CHART;
    public int previousChartIndex = 1;

    public final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed on every click, including the Weibo button, which does
            // nothing else.
            popupWindow.dismiss();
            int widgetId = v.getId();
            // The Weibo id takes no action; only the Pengyou and Weixing ids redirect.
            if (widgetId != R.id.shareWeiBo) {
                if (widgetId == R.id.sharePengyou) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Pengyou sets friend to true and Weixing sets it to false; both redirect with
                    // 5037, and only the statistics id differs.
                    bundle.putBoolean("friend", true);
                    bundle.putBoolean("current", true);
                    intent.putExtras(bundle);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), intent, 5037));
                    // The statistics call is skipped when no stock is loaded; the redirect still
                    // happens.
                    if (stockVo != null) {
                        Functions.statisticsUserAction(stockVo.getCode(), 1387);
                    }
                } else if (widgetId == R.id.shareWeixing) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("friend", false);
                    bundle.putBoolean("current", true);
                    intent.putExtras(bundle);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), intent, 5037));
                    if (stockVo != null) {
                        Functions.statisticsUserAction(stockVo.getCode(), 1386);
                    }
                }
            }
        }
    };

    public final BroadcastReceiver selfStockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Only the self-stock add-or-delete action is handled; other actions are ignored.
            if (intent.getAction().equals("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")) {
                if (indexBottomWidget != null) {
                    // Switching to the tab that is already shown reloads that tab's content.
                    indexBottomWidget.switchTab(indexBottomWidget
                            .getmTabType());
                }
                if (landView != null) {
                    landView.refreshData();
                }
            }
        }
    };

    /**
     * STOP halts the self-rescheduling of poll messages 0 and 2; message 6 does not check it.
     */
    public enum PageState {
        RESUME,
        STOP
    }

    /**
     * A separate type from BaseRequest.MarketType, which is the one set on requests.
     */
    public enum MarketType
    {
        INDEX, STOCK, OTHERS, NONE, FUND, STOCKH, STOCK_HK, STOCK_US, STOCK_GOLD
    }

    public class ChartContainerListener implements StockChartContainer.ContainerListener {
    }

    public StockChartFragment() {
        new SimpleDateFormat("yyyyMMddHHmm");
    }
}
