package app.stock.chart.detail;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.ads.ConfigStore;
import app.ads.HkBrokerCache;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.core.main.offlinecapital.OfflineCapitalRequestUtil;
import app.core.main.ui.base.HttpAdapterManager;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.core.main.ui.screen.stock.panel.StockChartPanel;
import app.core.main.ui.trade.appropriateness.listener.AdvisoryTestFlow;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.HKQueueView;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.Vector;

/**
 * Stock detail chart page. Minute data is polled through uiHandler2 message 1 every 3000 ms, and
 * five-day data through message 6 at the configured refresh interval. changeLookFace restyles
 * every child view for the white or black theme.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, StockChartPanel.Callback, View.OnClickListener,
        StockChartPager.PageCallback, NetworkManager.HubListener, StatusListener, AdvisoryTestFlow.TradeCallback, FastTradeWidget.TradeListener,
        StockBottomFastWidget.SwitchListener, LoginCallbacks, StockBottomFastWidget.RefreshListener, StockBottomFastWidget.ToggleListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    public Vector<StockVo> stockList;
    public int pageIndex = 1;
    public int selectedIndex = 0;
    public final HttpAdapterManager httpAdapterManager = HttpAdapterManager.getInstance();
    public boolean isNeedHushen;

    public int bgColor;
    public static final int[] popMenuIcons = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_captial_blackstyle};

    public int upColor;
    public int downColor;
    public int flatColor;

    public int bgColor2;
    public int chartType;

    public int cancelTextColor;
    public int chartHeight;
    public int dividerColor;
    public int chartOffsetX;

    public int pendingCount;
    public int popupArrowRes;
    public int chartZoom;

    public ScreenRequest dataRequest;

    public ListView listView;
    public ScreenRequest orderRequest;
    public ScreenRequest detailRequest;
    public ScreenRequest cbRequest;
    public ScreenRequest bondDetailRequest;

    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public StockVo stockVo;
    public KChartPhaseStatsDetailLandView phaseStatsLandView;
    public StockLandView landView;
    public StockChartPager chartPager;
    public Vector<String> codeList;
    public BaseAdapter listAdapter;

    /**
     * Sends the level-2 request only for MIN_CHART, BOND_DEAL and BOND_QUOTE. The 3000 ms re-arm
     * at the end runs for every chart type. A null stockVo returns before the re-arm, which ends
     * the message 1 loop.
     */
    public void requestMinChartData() {
        if (stockVo == null) {
            return;
        }
        StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
                || switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {

            this.cbRequest = new ScreenRequest();
            // Only Shenzhen stocks set marketType. All other stocks keep the ScreenRequest
            // default.
            if (isSzMarketStock(stockVo)) {
                cbRequest.marketType = BaseRequest.MarketType.SZMARKET;
            }
            cbRequest.name = "mAutoLevel2Req";
            cbRequest.protocol = ScreenRequest.Protocol.PROTOCOL_SPECIAL;
            PacketWriter writer = new PacketWriter(2204);
            writer.writeString(stockVo.getCode());
            cbRequest.addPacket(writer);

            // Without trade or market rights, cbRequest carries only the 2204 packet.
            if (hasTradeRight(stockVo) || hasMarketRight(stockVo)) {
                if (!Functions.isHKStock(stockVo.getType(), stockVo.getMarketType())) {

                    if (this.isAfterHours()) {
                        writer = new PacketWriter(3305);
                        writer.writeString(stockVo.getCode());
                        this.cbRequest.addPacket(writer);
                        Functions.debugLog("KeChuang", "request 3305");
                    }

                    if (isAfterHoursTrading2(stockVo)) {
                        writer = new PacketWriter(3315);
                        writer.writeString(stockVo.getCode());
                        this.cbRequest.addPacket(writer);
                        Functions.debugLog("ChuangYeBan", "request 3315");
                    }

                    writer = new PacketWriter(2917);
                    writer.writeString(stockVo.getCode());
                    // getApi2917Data() must be non-null for non-HK stocks that reach this point,
                    // or this line throws.
                    writer.writeInt(stockVo.getApi2917Data().queueId);
                    cbRequest.addPacket(writer);
                }
                // The flag is read per user name and defaults to false, so 2915 is sent unless
                // this user has the flag stored as true.
                if (!ConfigStore.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                    //十档委托
                    writer = new PacketWriter(2915);
                    writer.writeString(stockVo.getCode());
                    cbRequest.addPacket(writer);

                }
                //港股十档成交队列
                if (Functions.isHKStock(stockVo.getType(), stockVo.getMarketType())) {
                    if (this.chartContainer != null) {
                        HKQueueView hkQueueView = this.chartContainer.getMinChartContainer().getmBottomView().getHKQueueView();
                        HkBrokerCache.getInstance().requestQueue(stockVo.getCode(), hkQueueView);
                    }
                }

            }
            // The listener is registered before sending so that the response is routed to this
            // page.
            registRequestListener(cbRequest);
            sendRequest(cbRequest);

        }
        // Each call queues another message 1 after 3000 ms. Messages already pending are not
        // removed here.
        uiHandler2.sendEmptyMessageDelayed(1, 3000L);
    }


    /**
     * Acts only when Functions.isBond(stockVo) holds. Nothing is scheduled here, so each bond
     * detail refresh needs a fresh call.
     */
    public void requestBondDetailData() {
        if (Functions.isBond(stockVo)) {
            Functions.debugLog("DebugArrowSwitch", "requestBondDetailData mStockVo=" + (stockVo != null ? stockVo.getCode() : null));
            Functions.debugLog("Debug2941Data", "requestBondBottomList mStockVo=" + stockVo);
            this.chartContainer.getSwitchType();
            String code = stockVo.getCode();
            Functions.debugLog("DebugBondSwitch", "StockChartWrapUtil createBondDetailData");
            ScreenRequest request = new ScreenRequest();
            request.addPacket(OfflineCapitalRequestUtil.createBondDetailPacket(code, 3071L));
            request.name = "请求债券盘口 property:1023，code:" + code;
            bondDetailRequest = request;
            request.name = "mBondDynamicDataRequest 债券盘口数据";
            registRequestListener(request);
            sendRequest(bondDetailRequest);
        }
    }
    public ScreenRequest deal1Request;

    /**
     * Message 6 is removed on every call. When the chart is not the five-day chart, or autoRefresh
     * is false, nothing is rescheduled, so the five-day polling loop stops.
     */
    public void requestFiveDayData(boolean autoRefresh) {
        if (stockVo == null) {
            return;
        }
        uiHandler2.removeMessages(6);
        if (this.chartContainer.isFiveDayChart() && autoRefresh) {
            deal1Request = new ScreenRequest();
            int i;
            // Builds one packet per day, with i written as the day byte. A day whose data is
            // missing is requested from 0. A day whose data is present is skipped, except i == 0.
            for (i = 0; i < 5; i++) {
               PacketWriter  writer = new PacketWriter(2985);
                writer.writeString(stockVo.getCode());
                writer.writeByte(i);
                writer.writeByte(0);
                writer.writeByte(7);
                // i == 0 reads element 4, so getFiveDayDatas() must hold at least five entries.
                // Day i maps to slot 4 - i, so the slots run in the reverse order of the packets.
                StockVo.FiveDayData fiveDayData = stockVo.getFiveDayDatas()[4 - i];
                int minLen = 0;
                if (fiveDayData != null) {
                    // only the latest day is re-requested once its data is present
                    if (i != 0) {
                        continue;
                    }
                    // One less than the stored length is sent. For example, minLen 120 sends 119,
                    // and minLen 0 gives -1, which is clamped below.
                    minLen = fiveDayData.minLen - 1;
                }
                // A day with no data, or a stored minLen of 0, is sent as 0, never as a negative
                // short.
                if (minLen < 0) {
                    minLen = 0;
                }
                writer.writeShort(minLen);
                writer.writeShort(0);
                deal1Request.addPacket(writer);
            }
            this.deal1Request.name = "mFiveDayReq";
            registRequestListener(deal1Request);
            sendRequest(deal1Request);
            // The refresh interval is multiplied by 1000 to get the delay in milliseconds. For
            // example, an interval of 5 re-arms message 6 after 5000 ms.
            uiHandler2.sendEmptyMessageDelayed(6, HttpAdapterManager.getInstance().getRefreshInterval() * 1000);
        }
    }

    //重新加载图表类型
    public final void reloadChart() {
        requestChartData(false,false);
    }


    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // advertSide is used without a null check, so it must exist before any theme change.
        advertSide.refreshLookFace();
        if (this.advertSlot1 != null) {
            this.advertSlot1.refreshLookFace();
        }

        if (advertSlot2 != null) {
            advertSlot2.refreshLookFace();
        }


        // 主题改变时调用此方法
        if (this.bottomFastWidget != null && lookFace != null) {

                this.bottomFastWidget.lookFace = lookFace;
                // The branch depends on LookFace ordinal order: 1 gets white styling and 0 gets
                // black. Reordering the enum constants swaps the themes. Any other ordinal only
                // sets lookFace on the widget.
                switch (lookFace.ordinal()) {
                    case 1:
                        if (this.bottomFastWidget.contentLayout != null) {
                            this.bottomFastWidget.contentLayout.setBackgroundResource(R.color.theme_white_stock_bottom_bg);
                        }

                        if (this.bottomFastWidget.dpIndexFrame != null) {
                            this.bottomFastWidget.dpIndexFrame.applyTheme(LookFace.WHITE);
                        }
                        this.bottomFastWidget.context.getResources().getColor(R.color.theme_white_stock_name);
                        this.bottomFastWidget.refreshThemeColors();
                        this.bottomFastWidget.updateSelfSelectIcon();
                        break;
                    case 0:
                        if (this.bottomFastWidget.contentLayout != null) {
                            this.bottomFastWidget.contentLayout.setBackgroundResource(R.color.theme_black_stock_bottom_bg);
                        }
                        if (this.bottomFastWidget.dpIndexFrame != null) {
                            this.bottomFastWidget.dpIndexFrame.applyTheme(LookFace.BLACK);
                        }
                        this.bottomFastWidget.context.getResources().getColor(R.color.theme_black_stock_name);
                        this.bottomFastWidget.refreshThemeColors();
                        this.bottomFastWidget.updateSelfSelectIcon();

                        break;
                }


        }

        // Any value other than WHITE, including null, takes the black branch. The switch above, by
        // contrast, skips null.
        if (lookFace == LookFace.WHITE) {
            anchorView.setBackgroundColor(getResources().getColor(R.color.white));
            cancelTextColor = -14540254;
            // chartHeight holds a drawable resource id here, not a height. It is later used as the
            // list background.
            chartHeight = R.drawable.stock_chart_namelist_white_bg;
            dividerColor = -2697514;
            pendingCount = -12686651;
            chartOffsetX = R.drawable.stock_chart_popuwindow_white_bg;
            popupArrowRes = R.drawable.icon_popup_arrow_down_white_style;
            chartZoom = -3618616;
            headerView.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
            searchButton.setImageDrawable(getResources().getDrawable(R.drawable.theme_white_main_page_search_select));
            refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.theme_white_main_page_refresh_select));


            // upColor and downColor match in both themes. Only flatColor, bgColor and bgColor2
            // differ.
            bgColor2 = -1;
            this.upColor = -1099463;
            downColor = -11753174;
            flatColor = -14540254;
            this.bgColor = -1710619;

            chartType = getResources().getColor(R.color.minute_bg_line_color_white);
            phaseStatsLandView.setBackgroundColor(-526340);

        } else {

            anchorView.setBackgroundColor(-15789289);
            cancelTextColor = -4932146;
            chartHeight = R.drawable.stock_chart_namelist_bg;
            dividerColor = -12961221;
            pendingCount = -16732935;
            chartOffsetX = R.drawable.stock_chart_popuwindow_bg;
            popupArrowRes = R.drawable.icon_popup_arrow_down;

            chartZoom = -13091773;
            headerView.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
            searchButton.setImageDrawable(getResources().getDrawable(R.drawable.theme_black_main_page_search_select));
            refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.theme_black_main_page_refresh_select));


            bgColor2 = -15263458;
            this.upColor = -1099463;
            downColor = -11753174;
            flatColor = -4932146;
            this.bgColor = -14473684;

            chartType = getResources().getColor(R.color.minute_bg_line_color);
            phaseStatsLandView.setBackgroundColor(-13749961);
        }
        // chartType must already have been set by the theme branch above.
        this.landBackgroundView.setBackgroundColor(chartType);

        if (this.headerTitleView.lookFace != lookFace) {
            this.headerTitleView.lookFace = lookFace;
            this.headerTitleView.postInvalidate();
        }
        this.landscapeHeader.applyTheme(lookFace);
        this.landView.applyTheme(lookFace);
        // Uses bgColor from the theme branch, so this call must stay after it.
        this.landView.setBackgroundColor(this.bgColor);
        // the containers of the chart pager's pages
        if (StockChartPager.previousContainer != null) {
            StockChartPager.previousContainer.applyTheme(lookFace);
        }
        if (StockChartPager.currentContainer != null) {
            StockChartPager.currentContainer.applyTheme(lookFace);
        }
        if (StockChartPager.nextContainer != null) {
            StockChartPager.nextContainer.applyTheme(lookFace);
        }
        this.headerContainer = null;
        IndexStockChartBottomWidget bottomWidget = indexBottomWidget;
        if (bottomWidget != null) {
            if (lookFace != null) {
                bottomWidget.lookFace = lookFace;
                // Same ordinal mapping as above: 1 is white and 0 is black.
                switch (lookFace.ordinal()) {
                    case 1:
                        if (bottomWidget.rootLayout != null) {
                            bottomWidget.rootLayout.setBackgroundResource(R.drawable.theme_white_bottom_widget_bg);
                        }
                        if (bottomWidget.labelLayout != null) {
                            bottomWidget.labelLayout.setBackgroundColor(-1);
                            bottomWidget.firstLabelDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_market_list_label_divider));
                            bottomWidget.secondLabelDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_market_list_label_divider));
                        }
                        if (bottomWidget.marketListAdapter != null) {
                            bottomWidget.marketListAdapter.notifyDataSetChanged();
                            bottomWidget.itemDividerColor = -3155216;
                            bottomWidget.stockNameColor = bottomWidget.context.getResources().getColor(R.color.theme_white_stock_name);
                            bottomWidget.refreshListColors();
                            bottomWidget.firstLabelText.setTextColor(bottomWidget.stockNameColor);
                            bottomWidget.secondLabelText.setTextColor(bottomWidget.stockNameColor);
                            bottomWidget.thirdLabelText.setTextColor(bottomWidget.stockNameColor);
                            bottomWidget.applyListColors();
                        }
                        if (bottomWidget.minutePriceView != null) {
                            bottomWidget.minutePriceView.resetColors();
                            bottomWidget.minutePriceView.postInvalidate();
                        }
                        if (bottomWidget.tradeVolumeView != null) {
                            bottomWidget.tradeVolumeView.resetColors();
                        }
                        if (bottomWidget.arrowView != null) {
                            bottomWidget.arrowView.setImageResource(R.drawable.theme_white_dp_arrow_down);
                        }
                        bottomWidget.bottomTextColor = bottomWidget.getResources().getColor(R.color.theme_white_stockchart_bottom_text_color);
                        bottomWidget.firstBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.secondBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.thirdBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.fourthBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.updateSelection(bottomWidget.currentSelection);
                        bottomWidget.firstLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_left));
                        bottomWidget.secondLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_left));
                        bottomWidget.thirdLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_left));
                        bottomWidget.fourthLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_left));
                        bottomWidget.firstRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_right));
                        bottomWidget.secondRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_right));
                        bottomWidget.thirdRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_right));
                        bottomWidget.fourthRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_white_stockchart_divider_right));
                        bottomWidget.tipText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.advanceSwitchOffRes = R.drawable.advanceanalysis_switch_off_white;
                        bottomWidget.vipBackgroundView.setBackgroundColor(-1314305);
                        bottomWidget.vipNotLoginRes = R.drawable.vip_notlogin_white;
                        bottomWidget.vipHintText.setTextColor(-4802890);
                        bottomWidget.vipTitleText.setTextColor(-10066330);
                        bottomWidget.vipDescText.setTextColor(-10066330);
                        bottomWidget.vipActionText.setTextColor(-12686651);
                        break;
                    case 0:
                        if (bottomWidget.rootLayout != null) {
                            bottomWidget.rootLayout.setBackgroundResource(R.drawable.theme_black_bottom_widget_bg);
                        }
                        if (bottomWidget.labelLayout != null) {
                            bottomWidget.labelLayout.setBackgroundColor(-13749961);
                            bottomWidget.firstLabelDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_market_list_label_divider));
                            bottomWidget.secondLabelDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_market_list_label_divider));
                        }
                        if (bottomWidget.marketListAdapter != null) {
                            bottomWidget.marketListAdapter.notifyDataSetChanged();
                            bottomWidget.itemDividerColor = -14868442;
                            bottomWidget.stockNameColor = bottomWidget.context.getResources().getColor(R.color.theme_black_stock_name);
                            bottomWidget.refreshListColors();
                            bottomWidget.firstLabelText.setTextColor(bottomWidget.stockNameColor);
                            bottomWidget.secondLabelText.setTextColor(bottomWidget.stockNameColor);
                            bottomWidget.thirdLabelText.setTextColor(bottomWidget.stockNameColor);
                            bottomWidget.applyListColors();
                        }
                        if (bottomWidget.minutePriceView != null) {
                            bottomWidget.minutePriceView.resetColors();
                            bottomWidget.minutePriceView.postInvalidate();
                        }
                        if (bottomWidget.tradeVolumeView != null) {
                            bottomWidget.tradeVolumeView.resetColors();
                        }
                        if (bottomWidget.arrowView != null) {
                            bottomWidget.arrowView.setImageResource(R.drawable.theme_black_dp_arrow_down);
                        }
                        bottomWidget.bottomTextColor = bottomWidget.getResources().getColor(R.color.theme_black_stockchart_bottom_text_color);
                        bottomWidget.firstBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.secondBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.thirdBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.fourthBottomText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.updateSelection(bottomWidget.currentSelection);
                        bottomWidget.firstLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_left));
                        bottomWidget.secondLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_left));
                        bottomWidget.thirdLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_left));
                        bottomWidget.fourthLeftDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_left));
                        bottomWidget.firstRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_right));
                        bottomWidget.secondRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_right));
                        bottomWidget.thirdRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_right));
                        bottomWidget.fourthRightDivider.setBackgroundColor(bottomWidget.getResources().getColor(R.color.theme_black_stockchart_divider_right));
                        bottomWidget.tipText.setTextColor(bottomWidget.bottomTextColor);
                        bottomWidget.advanceSwitchOffRes = R.drawable.advanceanalysis_switch_off_black;
                        bottomWidget.vipBackgroundView.setBackgroundColor(-14341046);
                        bottomWidget.vipNotLoginRes = R.drawable.vip_notlogin_black;
                        bottomWidget.vipHintText.setTextColor(-3223858);
                        bottomWidget.vipTitleText.setTextColor(-1);
                        bottomWidget.vipDescText.setTextColor(-4802890);
                        bottomWidget.vipActionText.setTextColor(-986896);
                        break;
                }
                // The index list adapter is refreshed for both themes, but only when lookFace is
                // non-null.
                if (bottomWidget.indexListAdapter != null) {
                    bottomWidget.indexListAdapter.notifyDataSetChanged();
                }
            }
            // These calls run even when lookFace is null, so null reaches applyTheme.
            bottomWidget.advertView.refreshLookFace();
            bottomWidget.firstThemedView.applyTheme(lookFace);
            bottomWidget.secondThemedView.applyTheme(lookFace);
            indexBottomWidget.refreshLayout();
        }
        this.minChartView.applyTheme(lookFace);
        if (this.refreshPager != null) {
            if (StockChartPager.previousContainer != null) {
                StockChartPager.previousContainer.applyTheme(lookFace);
            }
            if (StockChartPager.currentContainer != null) {
                StockChartPager.currentContainer.applyTheme(lookFace);
            }
            if (StockChartPager.nextContainer != null) {
                StockChartPager.nextContainer.applyTheme(lookFace);
            }
        }

        this.phaseStatsLandView.applyTheme(lookFace);
        this.listView.setDivider(new ColorDrawable(this.dividerColor));
        // ListView.setDivider resets the divider height to the drawable's intrinsic height, and a
        // ColorDrawable reports -1. The height must therefore be set after the divider.
        this.listView.setDividerHeight(this.getResources().getDimensionPixelOffset(R.dimen.dipHalf));
        this.listView.setBackgroundResource(this.chartHeight);
       // listAdapter must be non-null by the time the theme changes.
       this.listAdapter.notifyDataSetChanged();
    }

    public AdvertView advertSlot2;


    public AdvertView advertSlot1;


    public View headerView;
    public View anchorView;

    public View landBackgroundView;

    public ImageView searchButton;

    public ImageView refreshButton;
    public StockBottomFastWidget bottomFastWidget;

    @Override
    public void clearRequest() {
        super.clearRequest();
        Functions.debugLog("DebugArrowSwitch", "clearRequest mStockVo code=" + (stockVo != null ? stockVo.getCode() : null));
    }


    /**
     * A final field without an initializer, so every constructor must assign it. It carries
     * message codes 1 (minute polling) and 6 (five-day polling).
     */
    public final Handler uiHandler2;

    public LinearLayout headerContainer;

    public StockLandTitle landscapeHeader;

    public IndexStockChartBottomWidget indexBottomWidget;
    public StockRefreshViewPager refreshPager;

    public AdvertView advertSide;

    public FastDealsView fastDealsView;
    public FastDealMenu fastDealMenu;

    public HistoryMinChartView minChartView;

    public String[] chartTitles;
    public String[] markerLabels;

    public int pageIndex2;
    public String[] tabTitles2;

    public String[] bondTabNames;
}
