package app.stock.chart.detail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings;
import app.ads.LoginCallbacks;
import app.core.main.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.net.protocol.Requestable;
import app.net.protocol.ScreenRequest;
import app.format.DataInitType;
import app.format.TradeMode;
import app.core.main.ui.data.WebDataManager;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.stockchart.overlay.ChartStyle.KLinePeriod;
import app.format.PriceFormat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartDetaisView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.List;

public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.OnRefreshListener,
        BondDetailSwitchHost.BondDetailModeListener, View.OnClickListener,
        StockChartPager.PageChangeListener, NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener, StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    /**
     * Both arrays are ordered buy, sell, capital and differ only in the capital icon.
     */
    public static final int[] POPUP_MENU_ICONS_BLACK = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    public static final int[] POPUP_MENU_ICONS_WHITE = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};
    public ScreenRequest dataRequest;
    public ScreenRequest depthRequest;
    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public StockVo stockVo;
    public FixedPopupWindow popupWindow;
    public StockLandTitle landTitle;
    public View landBackgroundView;
    public KChartPhaseStatsDetailLandView phaseStatsLandView;
    public StockLandView landView;
    public ScreenRequest dealDetailRequest;
    public String[] tabTitles;
    public View anchorView;
    public StockChartPager chartPager;
    public IndexStockChartBottomWidget indexBottomWidget;
    public HistoryMinChartView historyMinChartView;
    public FastDealsView fastDealsView;
    public ScreenRequest quoteRequest;
    public PopupMenu popupMenu;
    public String[] hgLabels;
    public ScreenRequest activeRequest;
    public String[] extraTitles;
    public ScreenRequest deal1Request;
    public String[] moreTitles;
    public ScreenRequest detailRequest;
    public StockRefreshViewPager refreshPager;
    public View footerView;
    public ScreenRequest tradeRequest;
    public ScreenRequest orderRequest;
    public int pendingCount = 1;
    public int retryCount = 0;
    public final WebDataManager dataManager = WebDataManager.getInstance();
    public final String[] periodLabels;
    public int currentIndex;
    public int itemCount;
    public int displayMode;
    public boolean dataModelDirty;
    public final Handler handler;
    public final View.OnClickListener clickListener;

    public static enum MarketType {
        INDEX,
        STOCK,
        OTHERS,
        NONE,
        FUND,
        STOCKH,
        STOCK_HK,
        STOCK_US,
        STOCK_GOLD;
    }

    public class StockChartListener implements StockChartContainer.ChartListener {
        public StockChartListener() {
        }
    }

//--------------------------------解析数据----------------------------------
    /**
     * 解析个股动态行情数据，包括买卖盘口
     */
    public final void parseDetailData(byte[] data) {

        // Empty or null input leaves stockVo unchanged.
        if (data == null || data.length == 0)
            return;
        PacketReader packetReader = new PacketReader(data);
        // cc decides whether three extra ints follow the average price. Every later read depends
        // on that branch matching the packet.
        int cc = packetReader.readSignedByte();
        stockVo.setCCTag(cc);
        stockVo.setZxj(packetReader.readInt());// 现价
        stockVo.setmOp(packetReader.readInt());// 今开
        stockVo.setmUp(packetReader.readInt());// 最高
        stockVo.setmDp(packetReader.readInt());// 最低
        // Only the total volume and the inner volume pass through decodeVolume; the other ints are
        // stored as read.
        stockVo.setmVol(PriceFormat.decodeVolume(packetReader.readInt()));// 成交手
        stockVo.setmTotalAmount(packetReader.readInt());// 总成交额
        stockVo.setmNpVol(PriceFormat.decodeVolume(packetReader.readInt()));// 内盘
        stockVo.setmXsVol(packetReader.readInt());// 现手

        stockVo.setmJj(packetReader.readInt());// 均价
        if (cc == 1) {
            stockVo.setmJs(packetReader.readInt());
            stockVo.setmCc(packetReader.readInt());
            stockVo.setmZc(packetReader.readInt());
        }
        stockVo.setmLb(packetReader.readShort());

        int count = packetReader.readShort();
        // dray keeps the pairs interleaved as [a0, b0, a1, b1, ...]. Each fiveRange row holds the
        // same pair plus its comparison with the previous close.
        int[] dray = new int[count * 2];
        int[][] fiveRange = new int[count][3];
        for (int i = 0; i < count; i++) {
            dray[i * 2] = packetReader.readInt();
            dray[i * 2 + 1] = packetReader.readInt();
            fiveRange[i][0] = dray[i * 2];

            fiveRange[i][1] = dray[i * 2 + 1];

            fiveRange[i][2] = PriceFormat.compareWithClose(fiveRange[i][0], stockVo.getCp());
        }
        stockVo.set2940DealsData(dray, 2940);
        if (chartContainer != null && chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MIN_CHART) {

            // The five-level book is stored only when exactly 10 rows arrived and the minute chart
            // is showing; otherwise the previous book stays.
            if (fiveRange.length == 10) {
                stockVo.setMinFiveRange(fiveRange);// 买卖盘信息
            }
        }

        int type = stockVo.getMarketType();
        if (stockVo.getType() != 0 && type != 1 && type != 0 && type != 11) {

        }

        stockVo.resetDetailData(stockVo.getType());

        chartContainer.reset();
        landTitle.postInvalidate();
        chartContainer.getMinChartContainer().refreshData();
        chartContainer.getFiveDayChartLayout().refreshData();
        chartContainer.getmDetailView().postInvalidate();
        chartContainer.getmPriceView().postInvalidate();
        headerTitleView.updateTitle();

        refreshDetailViews();

        chartContainer.getMinChartContainer().getDetailSwitchView().setMode(MinChartDetailSwitchView.DetailDataType.STOCK_DETAIL_DATA_ONE);

        if(chartContainer.getBondContainer() != null){
            chartContainer.getBondContainer().onSwitchDetailDataChange();
        }

        // These trailing fields come after the book in the packet and must be read in this order.
        int tmp = packetReader.readInt();
        stockVo.setmRatioAH(tmp);
        long plateTotalMarketValue = packetReader.readCompactLong();
        stockVo.setPlateTotalMarketValue(plateTotalMarketValue);// 板块总市值

        long circulationValue = packetReader.readCompactLong();
        stockVo.setCirculationValue(circulationValue);// 流动总市值

        packetReader.close();
    }

    public void updateDrawRange() {
        if(stockVo == null){
            return;
        }
        int[][] datas = stockVo.getMinData();
        if(datas == null){
            return;
        }
        int range;

        int baseData = stockVo.getmDp();
        int topData = stockVo.getmUp();
        // If the loop runs zero times, these sentinels lose to mUp and mDp in the max/min below,
        // so the day's high and low are kept.
        int tmpData = Integer.MIN_VALUE;
        int tmpData1 = Integer.MAX_VALUE;
        int totalPoint = stockVo.getMinIndex();
        // The loop stops at getMinIndex() or at the end of the array, whichever comes first.
        // Columns 1 and 2 both widen the same running max and min.
        for(int i = 0;i < totalPoint && i <= datas.length -1;i++){
            if (datas[i][1] > tmpData) {
                tmpData = datas[i][1];
                // Only a new maximum from column 1 moves this index. A higher column 2 value
                // raises tmpData without updating it.
                stockVo.mApiDoubleVol.dayHight = i;
            }
            if (datas[i][1] < tmpData1) {
                tmpData1 = datas[i][1];
            }
            if (datas[i][2] > tmpData) {
                tmpData = datas[i][2];
            }
            if (datas[i][2] < tmpData1) {
                tmpData1 = datas[i][2];
            }
        }

        if(totalPoint > 3  && AppSettings.getInstance().isEnabled()
                && Functions.isStock(stockVo.getType(), stockVo.getMarketType())
                && !"SH601519".equals(stockVo.getCode())){
            chartContainer.getMinChartContainer().getTreadPriceView().invalidate();
        }

        topData = Math.max(topData, tmpData);
        baseData = Math.min(baseData, tmpData1);
        int cp = stockVo.getCp();
        // These defaults reach setStockDrawMaxMin only for type 0 with cp 0.
        int drawMax = 2;
        int drawMin = 0;
        if (stockVo.getType() == 0) {
            range = 28;
            int trange = CommonHelper.calcRange(baseData, cp, Math.abs(topData - cp));
            // The default of 28 survives only when calcRange returned cp and both extremes are 0;
            // any other result replaces it.
            if (trange != cp || topData != 0 || baseData != 0) {
                range = trange;
            }

            if (cp != 0) {
                // This rounds range up to the next step of cp / 200 with integer math. For
                // example, cp 1000 and range 37 give 37*200/1000 + 1 = 8, then 8*1000/200 = 40, so
                // the bounds are 960..1040.
                int ddddd = range * 100 * 2 / cp + 1;
                range = ddddd * cp / 200;
                drawMax = cp + range;
                drawMin = cp - range;
            }
        } else {
            range = 2;
            int trange = CommonHelper.calcRange(baseData, cp, Math.abs(topData - cp));
            // Results below 2 keep the floor of 2. Otherwise the same fallback to 28 applies as in
            // the type-0 branch.
            if (trange >= 2) {
                if (trange == cp && topData == 0 && baseData == 0) {
                    range = 28;
                } else {
                    range = trange;
                }
            }

            drawMax = cp + range;
            drawMin = cp - range;
        }
        stockVo.setStockDrawMaxMin(drawMax, drawMin);
    }

    /**
     * 解析分笔成交
     */
    public final void parseDealData(byte[] data) {

        if (data == null || data.length == 0) {
            return;
        }
        PacketReader packetReader = new PacketReader(data);

        int cc = packetReader.readSignedByte();
        // This value is unused, but it must be read so the count and records that follow line up.
        packetReader.readInt();

        int count = packetReader.readShort();
        List<int[]> anserList = stockVo.getMinDealData();
        // The list owned by stockVo is emptied in place, so each packet replaces every earlier
        // deal row.
        anserList.clear();
        // jj starts at 0, so the first record's fj is its whole price; that is why an[5] is
        // written only from the second record on. When cc is not 1, price stays 0 and fj is 0 for
        // every record.
        int jj = 0; // 上一笔的价格
        for (int i = 0; i < count; i++) {
            // Only slots 0 to 7 are written here; an[8] stays 0.
            int[] an = new int[9];

            an[0] = packetReader.readInt(); // 时间

            int tmp = packetReader.readInt();

            // The arithmetic shift copies the top bit across the whole int, so the flag is 0 or
            // -1, never 1. Masking then clears that bit; for example, 0x80000064 gives a flag of
            // -1 and an[1] of 100.
            int buyOrSale = tmp>>31;
            tmp &= 0x7FFFFFFF;
            an[1] = tmp;

            // an[2] holds the raw volume for now. It is rewritten below, multiplied by the unit
            // when volume is counted in units.
            tmp = packetReader.readInt();
            an[2] = tmp;

            int price = 0;
            if (cc == 1) {
                price = packetReader.readInt();
            }

            int ccvol = 2;
            int fj = price-jj;
            // A price change larger than the record's volume cannot be split into the two halves
            // below, so it takes code 1 directly.
            if(Math.abs(fj) > tmp){
                ccvol = 1;
            }else{
                // When |fj| <= tmp, tmp + fj is never negative, so both halves are non-negative.
                // For example, tmp 10 and fj 4 give sellVol 7 and buyVol 3, while fj -4 gives 3
                // and 7.
                int sellVol = (tmp+fj)/2;
                int buyVol = tmp-sellVol;
                if(sellVol == 0 && buyVol > 0){
                    ccvol = 6;
                }else if(sellVol > 0 && buyVol == 0){
                    ccvol = 5;
                }else if(an[1] > 0){
                    if(sellVol > buyVol){//卖>买
                        ccvol = 3;
                    }else if(sellVol < buyVol){//卖<买
                        ccvol = 2;
                    }else{
                        ccvol = 8;
                    }
                }else{
                    if(sellVol > buyVol){//卖>买
                        ccvol = 1;
                    }else if(sellVol < buyVol){//卖<买
                        ccvol = 4;
                    }else{
                        ccvol = 7;
                    }
                }
            }

            an[2] = tmp;
            if (Functions.isVolumeInUnits(stockVo)) {
                an[2] = stockVo.getUnit() * tmp;
            }
            an[3] = PriceFormat.compareWithClose(an[1], stockVo.getCp());
            if (buyOrSale == 0) {
                an[4] = 0xFF4CA92A;
            } else {
                an[4] = 0xFFEF3939;
            }
            if (i != 0) {
                an[5] = fj;
            }
            an[6] = ccvol;
            an[7] = price;
            anserList.add(an);
            jj = price;

        }
        packetReader.close();
        //通知刷新分笔成交数据
        chartContainer.getMinChartContainer().getDetailSwitchView().setMode(MinChartDetailSwitchView.DetailDataType.DEAL_DETAIL_DATA);
        chartContainer.getMinChartContainer().getmBottomView().volumeView.postInvalidate();
    }

    // The header shows the price once it has scrolled out of view or while the chart's cursor line is visible.
    public void updatePriceVisibility() {
        StockChartPager pager = chartPager;
        // Without a current container, the price flag is left as it was.
        if (StockChartPager.currentContainer != null) {
            // The header is still on screen while the scroll is above its height, or when it has
            // no height. There the price shows only while a cursor line is visible; once scrolled
            // past, it always shows.
            if (pager.getHeaderHeight() == 0
                    || StockChartPager.currentContainer.scrollView.getScrollY() < pager.getHeaderHeight()) {
                StockChartContainer container = StockChartPager.currentContainer;
                StockChartContainer.ChartSwitchType switchType = container.switchType;
                boolean lineShown;
                if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    lineShown = container.minChartLayout.isCursorShown();
                } else if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    lineShown = container.kChartLayout.isCursorShown();
                } else if (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL) {
                    BondContainer bondContainer = container.bondContainer;
                    if (bondContainer != null) {
                        lineShown = bondContainer.isMoveLineShow();
                    } else {
                        lineShown = false;
                    }
                } else if (switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
                    BondContainer bondContainer = container.bondContainer;
                    if (bondContainer != null) {
                        lineShown = bondContainer.isMoveLineShow();
                    } else {
                        lineShown = false;
                    }
                } else {
                    lineShown = false;
                }
                if (!lineShown) {
                    // The flag is set on the pager's fragment, which is not necessarily this
                    // instance.
                    StockChartFragment fragment = pager.stockChartFragment;
                    if (fragment != null) {
                        fragment.headerTitleView.setShowPrice(false);
                    }
                    return;
                }
            }
            StockChartFragment fragment = pager.stockChartFragment;
            if (fragment != null) {
                fragment.headerTitleView.setShowPrice(true);
            }
        }
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
        if (quoteRequest == request) {
            // Static data is requested again only when the network layer flags that a relogin is
            // needed.
            if (NetworkManager.getInstance().needRelogin) {
                requestStaticData();
            }
        } else if (activeRequest == request) {
            // extra must hold a Boolean on this request or the cast throws. Only a true value ends
            // the pull-to-refresh.
            if ((Boolean) activeRequest.extra) {
                refreshPager.finishRefresh();
            }
        } else if (dealDetailRequest == request) {
            if ((Boolean) dealDetailRequest.extra) {
                refreshPager.finishRefresh();
            }
        }
    }

    @Override
    public void showNetworkErrorDialog() {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.title = "提示信息";
        baseDialog.cancelable = true;
        baseDialog.content = "网络或接口异常，适当性检查中断";
        baseDialog.confirmText = "确定";
        baseDialog.showConfirmOnly = true;
        baseDialog.confirmListener = null;
        CommonHelper.showDialogInCurrent(baseDialog);
    }

    public void scrollToHeader() {
        int headerHeight = chartPager.getHeaderHeight();
        // Scrolling by exactly the header height puts the header just out of view. Visibility is
        // recomputed afterwards because it reads the new scroll position.
        chartContainer.scrollView.scrollTo(0, headerHeight);
        chartContainer.getMinChartContainer().getmScoolView().scrollTo(0, 0);
        updatePriceVisibility();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This is set before super so that code running inside the super call already sees the
        // flag.
        dataModelDirty = true;
        super.onActivityCreated(savedInstanceState);
        // The fragment receives both login and logout callbacks.
        UserManager.getInstance().addLoginListener(this);
        UserManager.getInstance().addLogoutListener(this);
        loadStocks();
    }

    @Override
    public void onBondDetailSwitchViewPullDown(IBondDetailSwitchView.IRefreshable v) {
        if (v instanceof BondDetailSwitchView) {
            IBondDetailSwitchView.BondDetailSwitchViewMode mode = ((BondDetailSwitchView) v).getDetailMode();
            // DEAL mode fetches deal history; every other mode fetches quote history.
            requestBondRightDataByType(DataInitType.FETCH_HISTORY,
                    mode == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL ? TradeMode.DEAL : TradeMode.QUOTE);
        }
    }

    public void onClick(View v) {
        // The type and identity checks run before the id checks. A StockChartDetaisView or the
        // header never reaches the id branches.
        if (v instanceof StockChartDetaisView) {
            showPopup();
        } else if (v == headerTitleView) {
            getStockStatusFlag(stockVo);
        } else if (v.getId() == R.id.stockchart_back_img) {// 后退
            // In the MORE view of an OTHERS stock, back returns to the minute chart instead of
            // closing the screen.
            if (chartContainer != null && chartContainer.getStockType() == StockChartFragment.MarketType.OTHERS
                    && chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MORE) {
                chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.MIN_CHART);
                StockChartScreen screen = (StockChartScreen) getActivity();
                screen.showTitle(true);
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.stockchart_refresh_btn) {// 刷新
            refresh();
        } else if (v.getId() == R.id.stockchart_search_btn) {// 搜索股票
            Intent in = new Intent(getActivity(), SearchStockScreen.class);
            getActivity().startActivity(in);
        } else if (v.getId() == R.id.stock_del_btn_id) {
            if (stockVo != null) {
                String code = stockVo.getCode();
                WebDataManager.getInstance().selfStocks.removeSelfStock(code);
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                PriceFormat.showToast(DzhApplication.instance, "删除自选股成功!");
            }
            popupMenu.setVisibility(View.GONE);
        } else if (v.getId() == R.id.stock_cancel_btn_id) {
            popupMenu.cancel();
            popupMenu.setVisibility(View.GONE);
        } else if (v instanceof TextView) {
            Object object = v.getTag();
            if (object != null) {
                KLinePeriod period = (KLinePeriod) object;
                chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.KLINE_CHART);
                chartContainer.getKChartContainer().controller.setPeriod(period, false);
                landView.setSelected(5);
                // Period indexes start at 1, so index 1 maps to periodLabels[0].
                landView.setViewText(periodLabels[period.index - 1]);
                popupWindow.dismiss();
            }
        } else if (v.getId() == R.id.hk_fuse_id) {// 港股交易熔断
            // Without the data there is nothing to show, so no popup is built.
            if (stockVo.get2997Data() == null)
                return;
            // Any popup already showing is closed before initMenuPopup, so two are never open at
            // once.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            initMenuPopup();

            View v2 = LayoutInflater.from(getActivity()).inflate(R.layout.stock_hkfuse_pop_layout, null);
            View parent = v2.findViewById(R.id.hk_parent_id);
            int color = 0;

            if (mLookFace == LookFace.BLACK) {
                parent.setBackgroundColor(0xFF373A42);
                color = 0xFFD3DDE8;
            } else {
                parent.setBackgroundColor(this.getResources().getColor(R.color.white));
                color = 0xff222222;
            }
            RelativeLayout.LayoutParams paralayout = (RelativeLayout.LayoutParams) parent
                    .getLayoutParams();
            // The panel takes 8/12 of the anchor's width; for example, 1080 px gives 720 px.
            paralayout.width = anchorView.getWidth() * 8 / 12;
            paralayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            TextView begin_time = (TextView) v2.findViewById(R.id.begin_time_id);
            TextView end_time = (TextView) v2.findViewById(R.id.end_time_id);
            TextView advice_price = (TextView) v2.findViewById(R.id.advice_price_id);
            TextView up_price = (TextView) v2.findViewById(R.id.up_price_id);
            TextView low_price = (TextView) v2.findViewById(R.id.low_price_id);
            TextView title = (TextView) v2.findViewById(R.id.hk_pop_title);

            TextView begin_time_content = (TextView) v2.findViewById(R.id.begin_time_content_id);
            TextView end_time_content = (TextView) v2.findViewById(R.id.end_time_content_id);
            TextView advice_price_content = (TextView) v2.findViewById(R.id.advice_price_content_id);
            TextView up_price_content = (TextView) v2.findViewById(R.id.up_price_content_id);
            TextView low_price_content = (TextView) v2.findViewById(R.id.low_price_content_id);

            title.setTextColor(color);
            begin_time.setTextColor(color);
            end_time.setTextColor(color);
            advice_price.setTextColor(color);
            up_price.setTextColor(color);
            low_price.setTextColor(color);

            title.setTextColor(color);
            begin_time_content.setTextColor(color);
            end_time_content.setTextColor(color);
            advice_price_content.setTextColor(color);
            up_price_content.setTextColor(color);
            low_price_content.setTextColor(color);

            String[] fusedata = stockVo.get2997Data();
            if (fusedata != null) {
                // Tapping anywhere on the content closes the popup.
                v2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
                // fusedata must have at least five entries: start time, end time, then the three
                // prices in label order.
                begin_time_content.setText(fusedata[0]);
                end_time_content.setText(fusedata[1]);
                advice_price_content.setText(fusedata[2]);
                up_price_content.setText(fusedata[3]);
                low_price_content.setText(fusedata[4]);
                popupWindow.setContentView(v2);
                popupWindow.setWidth(anchorView.getWidth());
                popupWindow.setHeight(anchorView.getHeight());
                popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
                        .getColor(R.color.transparent_half)));
                popupWindow
                        .showAtLocation(anchorView, Gravity.CENTER,
                                0, this.getResources().getDimensionPixelOffset(R.dimen.dip25));
            }
        }
    }
}
