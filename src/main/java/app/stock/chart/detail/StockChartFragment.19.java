package app.stock.chart.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.ads.ConfigStore;
import app.ads.HkBrokerCache;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.stock.config.RefreshConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.stockchart.overlay.ChartStyle;
import app.ads.AppSettings;
import app.format.DataInitType;
import app.util.MinChartRequests;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.stockchart.HKQueueView;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.request.RegisterRequest;
import sdk.SdkConfig;
import sdk.config.Level;
import sdk.core.SdkState;
import sdk.flag.SdkInitFlag;
import sdk.host.DefaultHostSelector;
import sdk.host.HostManager;
import app.cache2.TickL2Cache;
import app.permission.MarketCodeResolver;
import sdk.prefs.SdkPrefs;
import app.cache2.TickCache;
import app.trade.args.CommonHelper;

/*
 * Stock detail page: decides which market data requests to send for the chart currently shown.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener, View.OnClickListener, StockChartPager.PagerListener, NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.StateListener, StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    /**
     * STOP keeps handler messages from being re-armed after a request. Any other state, including
     * null, re-arms them.
     */
    public enum PageState {
        RESUME,
        STOP
    }
    /**
     * Static, so every instance shares it. Outside the refresh2 path it gates whether forceChart
     * takes effect.
     */
    public static boolean autoRefreshEnabled = true;
    public ScreenRequest activeRequest;
    public StockChartContainer chartContainer;
    public FixedPopupWindow confirmPopup;
    public ScreenRequest convertibleRequest;
    public int pageIndex = 1;
    public ScreenRequest dataRequest;
    public StockBottomFastWidget bottomFastWidget;
    public ScreenRequest orderRequest;
    public String[] priceLabels;
    public ScreenRequest quoteRequest;
    public int selectedIndex = 0;
    public StockVo stockVo;
    public ScreenRequest tradeRequest;
    public int retryCount = 0;
    public boolean hasExtraData;
    public StockLandTitle landTitle;
    public String[] minTabNames;
    public boolean isPaused;
    public boolean isDirty;

    public PageState pageState;
    public String[] klineTabNames;
    public String[] bondTabNames;
    public String[] tabTitles2;
    public String[] buyLabels;
    public final RefreshConfig dataManager = RefreshConfig.getInstance();
    public final Handler uiHandler2;
    public int bgColor;
    public HistoryMinChartView minChartView;
    public final BroadcastReceiver broadcastReceiver;


    /**
     * Builds and sends the market data request for the chart now shown. Does nothing when stockVo
     * or quoteRequest is null. SDK-quoted stocks go through SDK registration instead. Other stocks
     * get one main request shaped by the chart type, plus follow-up requests. Handler messages are
     * then re-armed (0 for minute-style charts, 1 after 3 s, 2 for K-line) unless the page is
     * STOP. forceDetail and forceChart add packets that the normal checks would skip.
     */
    public final void requestChartData(boolean forceDetail, boolean forceChart) {
        if (this.stockVo == null) {
            return;
        }

        if (this.quoteRequest == null) {
            return;
        }

        System.currentTimeMillis();

        if (Functions.usesSdkQuote(stockVo)) {
            // registerState 0 only resets the primary mode and the listener. State 1 sends
            // nothing. Any other value runs the full initialization and registration below.
            if (SdkState.registerState == 0) {
                if (hasMarketRight(this.stockVo)) {
                    MarketCodeResolver.getInstance().setPrimaryMode("2");
                }
                else {
                    MarketCodeResolver.getInstance().setPrimaryMode("1");
                }
                registerMarketListener();
            }
            else if (SdkState.registerState == 1) {
            }
            else {
                SdkInitFlag.started = true;
                Context applicationContext = getActivity().getApplicationContext();
                SdkState.getInstance();
                SdkState.appContext = applicationContext.getApplicationContext();
                SdkPrefs.getInstance();
                Context releaseContext = SdkState.appContext;
                SharedPreferences sharedPreferences;
                // Without an application context no preferences are read, and release falls back
                // to true, so nothing is cleared.
                if (releaseContext != null) {
                    sharedPreferences = releaseContext.getSharedPreferences("SDKRelease", 0);
                    sharedPreferences.edit();
                }
                else {
                    sharedPreferences = null;
                }
                boolean release;
                if (sharedPreferences == null) {
                    release = true;
                }
                else {
                    release = sharedPreferences.getBoolean("SDKRelease", true);
                }
                SdkState.release = release;
                // A stored false SDKRelease clears every listed store. The flag is then written
                // back as true below, so the next initialization skips the clearing.
                if (!release) {
                    SdkPrefs.getInstance();
                    // all editors are opened first, then each store is cleared in the same order
                    String[] prefNames = {"HkPriceInfo", "trade_date_version", "trade_date", "HktCodesVersion", "INDEX",
                            "isc", "codesTime", "auth", "All_HK_Participant", "All_ServerIP", "AppServerVersion",
                            "tokentime", "Token", "TokenStatus"};
                    SharedPreferences.Editor[] editors = new SharedPreferences.Editor[prefNames.length];
                    for (int index = 0; index < prefNames.length; index++) {
                        Context context = SdkState.appContext;
                        // A null context gives a null editor, which the clearing loop skips.
                        editors[index] = context != null ? context.getSharedPreferences(prefNames[index], 0).edit() : null;
                    }
                    for (SharedPreferences.Editor editor : editors) {
                        if (editor != null) {
                            editor.clear();
                            editor.commit();
                        }
                    }
                }
                // Set to true after any clearing. With a null context only the static field
                // changes and nothing is persisted.
                SdkState.release = true;
                SdkPrefs.getInstance();
                Context context = SdkState.appContext;
                SharedPreferences.Editor releaseEditor;
                if (context != null) {
                    releaseEditor = context.getSharedPreferences("SDKRelease", 0).edit();
                }
                else {
                    releaseEditor = null;
                }
                if (releaseEditor != null) {
                    releaseEditor.putBoolean("SDKRelease", true);
                    releaseEditor.commit();
                }


                // level is always DEFAULT here, so DefaultHostSelector is the selector installed
                // on HostManager.
                Level level = Level.DEFAULT;
                // These are assigned before init() and apply() are called.
                SdkConfig.configValue = "IAIM2+PdKtdKWlPiUiDny34yc6AUNaaVStSFlh+A5Qs=";
                SdkConfig.configValueSet = true;
                SdkState.getInstance().init();
                SdkConfig.apply();
                if (level != null) {
                    switch (level) {
                        case DEFAULT:
                            HostManager.getInstance().selector = new DefaultHostSelector();
                            break;
                        default:
                            break;
                    }
                }
                MarketCodeResolver.getInstance();
                TickL2Cache.INSTANCE.limit = 44;
                TickCache.INSTANCE.limit = 20;

                // Same primary-mode rule as the registered case: mode "2" plus the two extra
                // options when hasMarketRight holds, otherwise mode "1".
                if (!hasMarketRight(stockVo)) {
                    MarketCodeResolver.getInstance()
                            .setPrimaryMode("1");
                }
                else {
                    MarketCodeResolver resolver = MarketCodeResolver.getInstance();
                    resolver.addOption("olshl2");
                    resolver.addOption("olszl2");
                    resolver.setPrimaryMode("2");
                }

                // The registration result is handed to a ResultCallback constructed with this
                // fragment.
                new RegisterRequest().a(new ResultCallback(this));
            }
        }
        else {
            ScreenRequest request;
            PacketWriter packet;


            if (refresh2(this.stockVo)) {
                request = new ScreenRequest();
                this.activeRequest = request;
                request.marketType = BaseRequest.MarketType.SZMARKET;
                request.name = "动态数据";

                // In this path the detail flag is always false, and the chart flag comes from
                // shouldForceChart rather than from the caller's arguments.
                requestKechuangData(request, false, Functions.shouldForceChart(stockVo));

                packet = new PacketWriter(2940);
                packet.putCode(this.stockVo.getCode());
                this.activeRequest.addPacket(packet);
                this.activeRequest.extra = hasExtraData;



                // 3216 and 3214 share one condition and are appended in this order, 3216 first.
                if (Functions.hasExtendedStatus(this.stockVo.getStockExtendedStatus()) || Functions.isExtendedStock(this.stockVo)) {
                    packet = new PacketWriter(3216);
                    packet.putCode(this.stockVo.getCode());
                    this.activeRequest.addPacket(packet);
                }



                if (Functions.hasExtendedStatus(this.stockVo.getStockExtendedStatus()) || Functions.isExtendedStock(this.stockVo)) {
                    packet = new PacketWriter(3214);
                    packet.putCode(this.stockVo.getCode());
                    packet.putShort(0);
                    packet.putShort(50);
                    packet.putByte(0);
                    packet.putByte(1);
                    this.activeRequest.addPacket(packet);
                }

                // A chart type that is neither minute nor K-line sends only the packets above and
                // re-arms no message.
                StockChartContainer.ChartSwitchType ctType = this.chartContainer.getSwitchType();
                if (ctType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    // Pending messages 0 and 1 are dropped before being scheduled again below, so
                    // repeated calls don't stack timers.
                    this.uiHandler2.removeMessages(0);
                    this.uiHandler2.removeMessages(1);
                    this.chartContainer.resetMinChart();


                    if (hasTradeRight(stockVo) || forceChart) {
                        packet = new PacketWriter(3311);
                        packet.putCode(this.stockVo.getCode());
                        packet.putShort(this.stockVo.getStock3311Vo()
                                .getIndex());
                        this.activeRequest.addPacket(packet);

                        Functions.debugLog("ChuangYeBan", "request 3311");
                    }




                    packet = new PacketWriter(2942);
                    packet.putCode(this.stockVo.getCode());
                    packet.putShort(0);
                    this.activeRequest.addPacket(packet);
                    // When getMinIndex has reached getMinTotalPoint and after-hours trading is not
                    // both supported and active, requestMinChartData runs instead of adding the
                    // detail packets. 2942 is already in the request either way.
                    if (this.stockVo.getMinIndex() >= this.stockVo.getMinTotalPoint() && (!Functions.supportsAfterHours(this.stockVo.getStockExtendedStatus()) || !this.stockVo.getStock3302Vo()
                            .isAfterHoursTrading())) {
                        this.requestMinChartData();
                    }
                    else {
                        int type = this.stockVo.getMarketType();
                        if (type == 11 || type == 12 || type == 14 || type == 1 || type == 0 || type == 13 || this.stockVo.getType() == 5 || type == 16 || Functions.hasQueueData(
                                this.stockVo.getCode())) {
                            packet = new PacketWriter(2957);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(0);
                            // applyAndCreate receives the filled 2957 writer. The writer it
                            // returns is filled with the 2204 fields and added next.
                            packet = CommonHelper.applyAndCreate(this.activeRequest, packet, 2204);
                            packet.putCode(this.stockVo.getCode());
                            this.activeRequest.addPacket(packet);


                            if (this.isAfterHoursTrading2(this.stockVo)) {
                                packet = new PacketWriter(3315);
                                packet.putCode(this.stockVo.getCode());
                                this.activeRequest.addPacket(packet);

                                Functions.debugLog("ChuangYeBan", "request 3315");
                            }



                            packet = new PacketWriter(2915);
                            packet.putCode(this.stockVo.getCode());
                            packet = CommonHelper.applyAndCreate(this.activeRequest, packet, 2917);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(this.stockVo.getApi2917Data().queueId);
                            this.activeRequest.addPacket(packet);


                            // Message 1 fires 3000 ms later, whatever the configured refresh
                            // interval is.
                            this.uiHandler2.sendEmptyMessageDelayed(1, 3000L);
                            packet = new PacketWriter(2941);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(0);
                            packet.putShort(20);

                            this.activeRequest.addPacket(packet);
                        }
                    }
                    // The interval is in seconds, e.g. 5 becomes 5000 ms.
                    if (this.pageState != PageState.STOP) {
                        this.uiHandler2.sendEmptyMessageDelayed(0, (RefreshConfig.getInstance().getRefreshInterval() * 1000));
                    }
                }
                else if (ctType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    this.uiHandler2.removeMessages(2);

                    packet = new PacketWriter(2944);
                    if (this.isChuangYeBan() || forceChart) {
                        PacketWriter kLinePack = new PacketWriter(3313);
                        kLinePack.putCode(this.stockVo.getCode());
                        kLinePack.putByte(this.chartContainer.getKChartContainer()
                                .getKLinePeriodValue());
                        kLinePack.putInt(this.stockVo.getStock3313Vo().getTime());
                        kLinePack.putShort(150);
                        int pattern = StockVo.getExRights();
                        // Ex-rights byte: pattern 1 gives 1, pattern 0 gives 2, any other value
                        // gives 0. Every K-line packet here uses this mapping except 2958.
                        kLinePack.putByte(pattern == 1 ? 1 : (pattern == 0 ? 2 : 0));
                        this.activeRequest.addPacket(kLinePack);

                        Functions.debugLog("ChuangYeBan", "request 3313");
                    }
                    packet.putCode(this.stockVo.getCode());
                    packet.putByte(this.chartContainer.getKChartContainer()
                            .getKLinePeriodValue());
                    packet.putInt(0);
                    packet.putShort(150);
                    // The ex-rights byte is appended only while the button is visible, so
                    // otherwise the packet is one byte shorter.
                    if (this.chartContainer.getKChartContainer()
                            .getExRightBtnVisibility()) {
                        int pattern = StockVo.getExRights();
                        packet.putByte(pattern == 1 ? 1 : (pattern == 0 ? 2 : 0));
                    }
                    this.activeRequest.addPacket(packet);
                    if (this.pageState != PageState.STOP) {
                        // This path re-arms message 2 with the K-line interval, in seconds times
                        // 1000.
                        this.uiHandler2.sendEmptyMessageDelayed(2, (RefreshConfig.getInstance().getKLineRefreshInterval() * 1000));
                    }
                }
                registRequestListener(this.activeRequest);
                sendRequest(this.activeRequest);

                if (ctType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    this.requestAttr();
                }
                else if (ctType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    // In this path 2933 travels in its own request for every K-line period, sent
                    // after the main one.
                    ScreenRequest request2 = new ScreenRequest();

                    packet = new PacketWriter(2933);
                    packet.putCode(this.stockVo.getCode());
                    packet.putInt(0);
                    packet.putShort(150);

                    request2.addPacket(packet);
                    registRequestListener(request2);
                    sendRequest(request2);
                    this.updateDdeMode();
                }
                // This path never calls requestRegist. It calls only requestMinuteInfo, and only
                // when skipsMinuteInfo is false.
                if (!Functions.skipsMinuteInfo(this.stockVo.getType(), this.stockVo.getMarketType())) {
                    this.requestMinuteInfo();
                }
            }
            else {
                boolean forceChartRefresh;

                // The non-short-circuit & reads both operands and gives the same result as &&.
                // forceChartRefresh is true only when the caller forces the chart and the static
                // autoRefreshEnabled is set. It stands in for forceChart for the rest of this
                // branch.
                if (forceChart & autoRefreshEnabled) {
                    forceChartRefresh = true;
                }
                else {
                    forceChartRefresh = false;
                }

                this.activeRequest = request = new ScreenRequest();
                request.name = "动态数据";
                requestKechuangData(request, forceDetail, forceChartRefresh);
                // Only this path adds the stock wraps to the request.
                addStockWraps(request);

                packet = new PacketWriter(2940);
                packet.putCode(this.stockVo.getCode());
                request.addPacket(packet);
                request.extra = hasExtraData;



                if (Functions.hasExtendedStatus(this.stockVo.getStockExtendedStatus()) || Functions.isExtendedStock(this.stockVo)) {
                    packet = new PacketWriter(3216);
                    packet.putCode(this.stockVo.getCode());
                    request.addPacket(packet);
                }



                StockChartContainer.ChartSwitchType chartType = this.chartContainer.getSwitchType();
                // Message 6 is cancelled for every chart type and is not scheduled again in this
                // method.
                this.uiHandler2.removeMessages(6);


                // Bond deal and bond quote views take the same path as the minute chart.
                if (chartType == StockChartContainer.ChartSwitchType.MIN_CHART ||
                        chartType == StockChartContainer.ChartSwitchType.BOND_DEAL ||
                        chartType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
                    int marketType = this.stockVo.getMarketType();
                    this.uiHandler2.removeMessages(0);
                    this.uiHandler2.removeMessages(1);
                    this.chartContainer.resetMinChart();

                    if (this.isExtendedStatus() || forceDetail) {
                        packet = new PacketWriter(3301);
                        packet.putCode(this.stockVo.getCode());
                        packet.putShort(this.stockVo.getStock3301Vo()
                                .getIndex());
                        request.addPacket(packet);

                        Functions.debugLog("KeChuang", "request 3301");
                    }

                    if (hasTradeRight(stockVo) || forceChartRefresh) {
                        packet = new PacketWriter(3311);
                        packet.putCode(this.stockVo.getCode());
                        packet.putShort(this.stockVo.getStock3311Vo()
                                .getIndex());
                        request.addPacket(packet);

                        Functions.debugLog("ChuangYeBan", "request 3311");
                    }

                    // buildMinPacket always runs, but its result is added only when
                    // isDefaultMinPacket holds. Otherwise the container packet is used, and a null
                    // one leaves the request without a minute packet.
                    packet = MinChartRequests.buildMinPacket(this.stockVo);
                    if (MinChartRequests.isDefaultMinPacket(this.chartContainer, this.stockVo)) {
                        request.addPacket(packet);
                    }
                    else {
                        PacketWriter containerPacket = MinChartRequests.buildContainerMinPacket(this.chartContainer, this.stockVo);
                        if (containerPacket != null) {
                            request.addPacket(containerPacket);
                        }
                    }

                    if (AppSettings.isSanBanEnabled() && Functions.isSanBanMarket(this.stockVo.getMarketType())) {
                        packet = new PacketWriter(3212);
                        packet.putCode(this.stockVo.getCode());
                        packet.putShort(this.stockVo.getSanBanIndex());
                        request.addPacket(packet);
                    }



                    // && binds tighter than ||, so this reads: minute data still short of
                    // getMinTotalPoint, or after-hours trading both supported and active, or
                    // forceDetail, or needsDetailRefresh, or forceChartRefresh. Otherwise only the
                    // minute packets above are sent, and message 0 is still re-armed.
                    if (this.stockVo.getMinIndex() < this.stockVo.getMinTotalPoint() || Functions.supportsAfterHours(this.stockVo.getStockExtendedStatus()) && this.stockVo.getStock3302Vo()
                            .isAfterHoursTrading() || forceDetail || Functions.needsDetailRefresh(this.stockVo) || forceChartRefresh) {
                        // Market type 10 is excluded even for stock types. Market 9 gets 2204
                        // here, since the market list below does not include 9.
                        if (Functions.isStockType(this.stockVo.getType()) && this.stockVo.getMarketType() != 10) {

                            packet = new PacketWriter(2941);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(0);
                            packet.putShort(20);
                            request.addPacket(packet);
                            if (marketType == 9) {
                                packet = new PacketWriter(2204);
                                packet.putCode(this.stockVo.getCode());
                                request.addPacket(packet);
                            }
                        }
                        // Type 5 qualifies whatever its market type.
                        if (marketType == 15 || marketType == 11 || marketType == 12 || marketType == 1 || marketType == 0 || marketType == 13 || this.stockVo.getType() == 5 || marketType == 16 || marketType == 19 || marketType == 14 || marketType == 6) {
                            packet = new PacketWriter(2204);
                            packet.putCode(this.stockVo.getCode());
                            request.addPacket(packet);


                            // The after-hours, 2917 and 2915 packets, and message 1, need
                            // authorization or market right.
                            if (this.isAuthorized(this.stockVo) || this.hasMarketRight(this.stockVo)) {

                                // 3305 is sent only after hours or when detail is forced.
                                if (!isAfterHours() && !forceDetail) {
                                }
                                else {
                                    packet = new PacketWriter(3305);
                                    packet.putCode(this.stockVo.getCode());
                                    request.addPacket(packet);

                                    Functions.debugLog("KeChuang", "request 3305");
                                }
                                // 3315 is sent only during after-hours trading or when the chart
                                // refresh is forced.
                                if (!isAfterHoursTrading2(this.stockVo) && !forceChartRefresh) {}
                                else {
                                    packet = new PacketWriter(3315);
                                    packet.putCode(this.stockVo.getCode());
                                    request.addPacket(packet);

                                    Functions.debugLog("ChuangYeBan", "request 3315");
                                }
                                packet = new PacketWriter(2917);
                                packet.putCode(this.stockVo.getCode());
                                packet.putInt(this.stockVo.getApi2917Data().queueId);
                                request.addPacket(packet);

                                // A per-user setting, read as false when absent. When true, 2915
                                // is left out but message 1 is still scheduled.
                                if (!ConfigStore.getInstance().getUserBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                    packet = new PacketWriter(2915);
                                    packet.putCode(this.stockVo.getCode());
                                    request.addPacket(packet);
                                }
                                this.uiHandler2.sendEmptyMessageDelayed(1, 3000L);
                            }

                            // 3211 takes the place of 2941 for a SanBan code, or for a SanBan
                            // market while SanBan is enabled. Both carry the same 0 and 20 fields.
                            if (!Functions.isSanBanCode(this.stockVo.getCode()) && (!AppSettings.isSanBanEnabled() || !Functions.isSanBanMarket(this.stockVo.getMarketType()))) {
                                packet = new PacketWriter(2941);
                                packet.putCode(this.stockVo.getCode());
                                packet.putInt(0);
                                packet.putShort(20);
                                request.addPacket(packet);
                            }
                            else {
                                packet = new PacketWriter(3211);
                                packet.putCode(this.stockVo.getCode());
                                packet.putInt(0);
                                packet.putShort(20);
                                request.addPacket(packet);
                            }

                            if (Functions.needsExtraQuote(this.stockVo.getCode())) {
                                packet = new PacketWriter(2965);
                                packet.putCode(this.stockVo.getCode());
                                packet.putShort(0);
                                request.addPacket(packet);
                            }

                            // Three chained writers. applyAndCreate is handed each filled one, and
                            // only the last, 2924, is added here directly.
                            packet = new PacketWriter(2922);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(0);
                            packet = CommonHelper.applyAndCreate(request, packet, 2923);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(0);
                            packet = CommonHelper.applyAndCreate(request, packet, 2924);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(0);
                            request.addPacket(packet);
                        } else if (Functions.isHongKongStock(this.stockVo.getType(), marketType)) {
                            packet = new PacketWriter(2204);
                            packet.putCode(this.stockVo.getCode());
                            packet = CommonHelper.applyAndCreate(request, packet, 2941);
                            packet.putCode(this.stockVo.getCode());
                            packet.putInt(0);
                            packet.putShort(20);
                            request.addPacket(packet);

                            if (this.isAuthorized(this.stockVo)) {
                                if (!ConfigStore.getInstance().getUserBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                    packet = new PacketWriter(2915);
                                    packet.putCode(this.stockVo.getCode());
                                    request.addPacket(packet);
                                }
                                this.uiHandler2.sendEmptyMessageDelayed(1, 3000L);
                                StockChartContainer container = this.chartContainer;
                                if (container != null) {
                                    HKQueueView hkQueueView = container.getMinChartContainer().getmBottomView().getHKQueueView();
                                    String code = this.stockVo.getCode();
                                    HkBrokerCache.getInstance().requestBrokers(code, hkQueueView);
                                }
                            }
                        }

                        if (Functions.hasStockInfo(this.stockVo.getType(), marketType)) {
                            this.requestStockInfo();
                        }
                        if (Functions.hasExtraDetail(this.stockVo.getType())) {
                            packet = new PacketWriter(2994);
                            packet.putCode(this.stockVo.getCode());
                            request.addPacket(packet);
                        }
                    }
                    if (this.pageState != PageState.STOP) {
                        this.uiHandler2.sendEmptyMessageDelayed(0, (RefreshConfig.getInstance().getRefreshInterval() * 1000));
                    }
                }
                else if (chartType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    this.uiHandler2.removeMessages(2);
                    packet = new PacketWriter(2944);

                    // activeRequest is the same object as request here, so 3303 and 3313 go into
                    // the main request.
                    if (this.isExtendedLongPeriod() || forceDetail) {
                        PacketWriter p1 = new PacketWriter(3303);
                        p1.putCode(this.stockVo.getCode());
                        p1.putByte(this.chartContainer.getKChartContainer()
                                .getKLinePeriodValue());
                        p1.putInt(this.stockVo.getStock3303Vo().getTime());
                        p1.putShort(150);
                        int pattern = StockVo.getExRights();
                        p1.putByte(pattern == 1 ? 1 : (pattern == 0 ? 2 : 0));
                        this.activeRequest.addPacket(p1);
                        Functions.debugLog("KeChuang", "request 3303");
                    }

                    if (isChuangYeBan() || forceChartRefresh) {
                        PacketWriter p2 = new PacketWriter(3313);
                        p2.putCode(this.stockVo.getCode());
                        p2.putByte(this.chartContainer.getKChartContainer()
                                .getKLinePeriodValue());
                        p2.putInt(this.stockVo.getStock3313Vo().getTime());
                        p2.putShort(150);
                        int pattern = StockVo.getExRights();
                        p2.putByte(pattern == 1 ? 1 : (pattern == 0 ? 2 : 0));
                        this.activeRequest.addPacket(p2);
                        Functions.debugLog("ChuangYeBan", "request 3313");
                    }
                    packet.putCode(this.stockVo.getCode());
                    packet.putByte(this.chartContainer.getKChartContainer()
                            .getKLinePeriodValue());
                    packet.putInt(0);
                    packet.putShort(150);
                    if (this.chartContainer.getKChartContainer()
                            .getNeedExRight()) {
                        int pattern = StockVo.getExRights();
                        packet.putByte(pattern == 1 ? 1 : (pattern == 0 ? 2 : 0));
                    }

                    request.addPacket(packet);
                    // 2933 is sent only for the day period in this path.
                    if (this.chartContainer.getKChartContainer()
                            .getKLinePeriod() == ChartStyle.KLinePeriod.PERIOD_DAY) {
                        packet = new PacketWriter(2933);
                        packet.putCode(this.stockVo.getCode());
                        packet.putInt(0);
                        packet.putShort(150);
                        request.addPacket(packet);
                    }

                    int period = this.chartContainer.getKChartContainer().getKLinePeriodValue();
                    // Period values 7, 8 and 9 add 2958. Its byte is 1 only for ex-rights pattern
                    // 1 and 0 otherwise, unlike the three-way mapping above.
                    if (period == 7 || period == 8 || period == 9) {
                        packet = new PacketWriter(2958);
                        packet.putCode(this.stockVo.getCode());
                        packet.putByte(StockVo.getExRights() == 1 ? 1 : 0);
                        request.addPacket(packet);
                    }

                    if (this.pageState != PageState.STOP) {
                        // Here message 2 is re-armed with the general refresh interval, not
                        // getKLineRefreshInterval.
                        this.uiHandler2.sendEmptyMessageDelayed(2, (RefreshConfig.getInstance().getRefreshInterval() * 1000));
                    }
                }

                registRequestListener(this.activeRequest);
                sendRequest(this.activeRequest);

                // Both run after the main request is sent, for every chart type in this path.
                this.requestAttr();
                this.requestConvertible();

                if (chartType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    KChartDDEView.DdeModel ddeMode = this.chartContainer.getKChartContainer().getDDEModel();
                    // The switch goes by DdeModel ordinals 1 to 3, so it depends on the enum's
                    // declaration order. Ordinal 0 or any later constant sends no extra request,
                    // and only period value 7 reaches it.
                    if (this.chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                        switch (ddeMode.ordinal()) {
                            case 1:
                                this.requestKLine2(true);
                                break;
                            case 2:
                                this.requestKData(true);
                                break;
                            case 3:
                                this.requestKSupl(true);
                                break;
                        }
                    }

                }

                this.requestBondRightData(DataInitType.INIT_DATA);

                // Minute info and registration are skipped when skipsRegistRequest holds, and for
                // Hong Kong stocks without authorization.
                if (!Functions.skipsRegistRequest(this.stockVo.getType(), this.stockVo.getMarketType()) && (!Functions.isHongKongStock(this.stockVo.getType(), this.stockVo.getMarketType()) || this.isAuthorized(this.stockVo))) {
                    this.requestMinuteInfo();
                    this.requestRegist();
                }
            }
        }
    }

}
