package app.stock.chart.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import base.util.ViewUtils;
import app.dns.hosts.QuoteManager;
import app.ads.AppSettings;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.request.UrlConstants;
import app.net.protocol.MapRequest;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.stockchart.overlay.ChartStyle.KLinePeriod;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.lang.ref.WeakReference;

/**
 * Stock chart screen that keeps one view tree for portrait and landscape. It switches between them
 * in onConfigurationChanged, so the activity is not recreated. It also acts as the listener for
 * its own child widgets, network hub, login and trade flows.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.OnRefreshListener,
        BondDetailSwitchHost.BondDetailModeListener, View.OnClickListener, StockChartPager.PageChangeListener,
        NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener,
        StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener,
        StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public static final int[] popMenuIcons = new int[]{R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_captial_blackstyle};
    public AdvertView advertSlot1;
    public ScreenRequest detailRequest;
    public AdvertView advertSlot2;
    public AdvertView advertSlot3;
    public MapRequest bondStatus;
    public AdvertView advertMiddle;
    public ScreenRequest fundRequest;
    public AdvertView advertBottom;
    public ScreenRequest bondRequest;
    public ScreenRequest minChartRequest;
    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public StockVo stockVo;
    public ImageView refreshButton;
    public ImageView searchButton;
    public FixedPopupWindow popupWindow;
    public ImageView backButton;
    public View headerView;
    public StockLandTitle landTitle;
    public View landBackgroundView;
    public ImageView actionImage;
    public View landTitleLayout;
    public TabSelection tabSelection;
    public KChartPhaseStatsDetailLandView phaseStatsLandView;
    public StockLandView landView;
    public View portratiView;
    public StockChartPager chartPager;
    public IndexStockChartBottomWidget indexBottomWidget;
    public StockBottomFastWidget bottomFastWidget;
    public HistoryMinChartView minChartView;
    public FastDealsView fastDealsView;
    public ScreenRequest quoteRequest;
    public FastDealMenu fastDealMenu;
    public PopupMenu popupMenu;
    public ScreenRequest kLineRequest;
    public Button buyButton;
    public ScreenRequest indexRequest;
    public String[] tabTitles;
    public Button sellButton;
    public ScreenRequest activeRequest;
    public ScreenRequest depthRequest;
    public ScreenRequest cjRequest;
    public ScreenRequest dataRequest;
    public View bottomBar;
    public ScreenRequest tradeRequest;
    public ScreenRequest orderRequest;
    public StockRefreshViewPager refreshPager;
    public ScreenRequest kChartRequest;
    public ScreenRequest detailRequest3;
    public LinearLayout contentLayout;
    public View menuView;
    public ScreenRequest convertibleRequest;
    public LinearLayout headerContainer;
    public ListView listView;
    public ScreenRequest indexRequest2;
    public ScreenRequest cbRequest;
    public int popupHeight;
    public ScreenRequest detailRequest4;
    public AdvertView advertSide;
    public int chartMode = 1;
    public int selectedIndex = 0;
    public int previousIndex = 0;
    public final AppConfig dataManager = AppConfig.getInstance();
    public boolean isDirty;
    public final String[] periodLabels;
    public int dividerColor;
    public int chartOffsetX;
    public int popupArrowRes;
    public int chartZoom;
    public int cancelTextColor;
    public int accentColor;
    public boolean isShowMenuPopup;
    public BaseAdapter listAdapter;
    public final Handler uiHandler2;
    public int screenOrientation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored for later checks; onCreateView sets the initial value, since this callback fires
        // only on a change.
        screenOrientation = newConfig.orientation;
        if (refreshPager != null) {
            refreshPager.k();
            // Pull-to-refresh paging is allowed only in portrait; the same rule is applied at
            // creation.
            refreshPager.setCanScrool(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
        // popupMenu is assigned in onCreateView, which has run before any configuration change
        // reaches here.
        popupMenu.setVisibility(View.GONE);
        updateLayoutForOrientation(true);
        onLevel2ModeChanged(false);
        dismissPopups();
        if (indexBottomWidget != null) {
            indexBottomWidget.reset();
            indexBottomWidget.relayout();
        }
        // close the popup that is still shown from the previous orientation
        WeakReference<Pair<FixedPopupWindow, View>> popupRef = ViewUtils.shownPopup;
        PopupWindow window = null;
        Pair<FixedPopupWindow, View> pair;
        // The weak reference and the pair it holds may each be null once the popup is collected;
        // both are checked before the window is touched.
        if (popupRef != null) {
            pair = popupRef.get();
        } else {
            pair = null;
        }
        if (pair != null) {
            window = pair.first;
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it persists across view recreation in
        // onCreateView.
        tabSelection = new TabSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the current resources because onConfigurationChanged does not fire for the
        // starting orientation.
        screenOrientation = getResources().getConfiguration().orientation;
        portratiView = inflater.inflate(R.layout.stock_chart_fragment, container, false);
        landTitleLayout = portratiView.findViewById(R.id.stock_land_title_layout);
        actionImage = (ImageView) portratiView.findViewById(R.id.stock_land_title_close);
        actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button in the landscape title forces portrait; the layout switch then
                // runs in onConfigurationChanged.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        landTitle = (StockLandTitle) portratiView.findViewById(R.id.stock_land_title);
        landTitle.setOnClickCallback(new StockLandTitle.ClickCallback() {
        });
        landBackgroundView = portratiView.findViewById(R.id.stock_land_title_bottom_line);
        phaseStatsLandView = (KChartPhaseStatsDetailLandView) portratiView.findViewById(R.id.stock_land_phasestats);
        phaseStatsLandView.setHolder(this);
        headerTitleView = (StockChartHeaderTitleView) portratiView.findViewById(R.id.stockchart_info);
        headerTitleView.setOnClickListener(this);
        bottomBar = portratiView.findViewById(R.id.hk_fuse_id);
        listView = (ListView) portratiView.findViewById(R.id.namelist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the stock already shown does nothing, so the data is not reloaded.
                if (position != selectedIndex) {
                    // The shared AppConfig index is updated before loadBundle runs.
                    dataManager.currentIndex = position;
                    Bundle bundle = new Bundle();
                    chartContainer.getSwitchType();
                    bundle.putBoolean("change_list", true);
                    if (stockVo != null) {
                        // Old data is cleared and the trend view is redrawn, so lines from the
                        // previous stock do not remain while the new one loads. postInvalidate can
                        // be called from any thread.
                        stockVo.cleanData();
                        chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    }
                    loadBundle(bundle);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dipHalf));
        listView.setAdapter(listAdapter);
        // setmExistList is 0 when the list holds at most one stock. It is 1 when there are more
        // but the list is hidden, and 2 when there are more and the list is visible.
        if (dataManager.stockList.size() > 1) {
            if (listView.getVisibility() == View.VISIBLE) {
                landTitle.setmExistList(2);
            } else {
                landTitle.setmExistList(1);
            }
        } else {
            landTitle.setmExistList(0);
        }
        refreshPager = (StockRefreshViewPager) portratiView.findViewById(R.id.srvp_stock_chart);
        refreshPager.setScrollingWhileRefreshingEnabled(true);
        refreshPager.setCanScrool(screenOrientation == Configuration.ORIENTATION_PORTRAIT);
        // chartPager is the refreshable view inside refreshPager, so it must be looked up after
        // refreshPager.
        chartPager = (StockChartPager) refreshPager.getRefreshableView();
        headerView = portratiView.findViewById(R.id.titleLayout);
        landView = (StockLandView) portratiView.findViewById(R.id.stock_land_bottom);
        landView.setHolder(this);
        refreshButton = (ImageView) portratiView.findViewById(R.id.stockchart_refresh_btn);
        searchButton = (ImageView) portratiView.findViewById(R.id.stockchart_search_btn);
        backButton = (ImageView) portratiView.findViewById(R.id.stockchart_back_img);
        fastDealsView = (FastDealsView) portratiView.findViewById(R.id.fastdeals_id);
        fastDealMenu = (FastDealMenu) portratiView.findViewById(R.id.fastdeal_menu_view);
        fastDealMenu.setHolder(this);
        fastDealsView.setHolder(this);
        // Hidden at start, though it still gets the fragment as click listener below.
        bottomBar.setVisibility(View.GONE);
        popupMenu = (PopupMenu) portratiView.findViewById(R.id.stock_delstock_id);
        popupMenu.setBackgroundColor(getResources().getColor(R.color.transparent));
        popupMenu.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                popupMenu.setVisibility(View.GONE);
                // Returning false lets the search view carry out its default close behavior after
                // the menu is hidden.
                return false;
            }
        });
        buyButton = (Button) portratiView.findViewById(R.id.stock_del_btn_id);
        sellButton = (Button) portratiView.findViewById(R.id.stock_cancel_btn_id);
        buyButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        landView.setOnChildListener(new StockLandView.OnChildListener() {
            // Index mapping: 0 is the minute chart. 1 is switch index 0. 2, 3 and 4 are daily,
            // weekly and monthly K-line. 5 is the minute-period menu, 6 the cost view and 7 the
            // self-stock toggle. 8 and 9 are the bond deal and bond quote charts. Any other index
            // is ignored.
            public void onChildClick(int index) {
                switch (index) {
                    case 0:
                        chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.MIN_CHART);
                        break;
                    case 1:
                        chartContainer.setSwitchIndex(0);
                        break;
                    case 2:
                        {
                            chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.KLINE_CHART);
                            KChartContainer kChartContainer = chartContainer.getKChartContainer();
                            kChartContainer.periodSelector.select(KLinePeriod.PERIOD_DAY, false);
                            break;
                        }
                    case 3:
                        {
                            chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.KLINE_CHART);
                            KChartContainer kChartContainer = chartContainer.getKChartContainer();
                            kChartContainer.periodSelector.select(KLinePeriod.PERIOD_WEEK, false);
                            break;
                        }
                    case 4:
                        {
                            chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.KLINE_CHART);
                            KChartContainer kChartContainer = chartContainer.getKChartContainer();
                            kChartContainer.periodSelector.select(KLinePeriod.PERIOD_MONTH, false);
                            break;
                        }
                    case 5:
                        {
                            // minute period menu shown above the land bottom bar
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow.update();
                                break;
                            }
                            initMenuPopup();
                            int[] location = new int[2];
                            landView.periodView.getLocationOnScreen(location);
                            int wlength = landView.periodView.getWidth();
                            FragmentActivity context = getActivity();
                            Resources res = getResources();
                            int dip12 = res.getDimensionPixelSize(R.dimen.dip12);
                            int dip2 = res.getDimensionPixelSize(R.dimen.dip2);
                            int dip10 = res.getDimensionPixelSize(R.dimen.dip10);
                            int oneH = res.getDimensionPixelSize(R.dimen.dip35);
                            int divH = res.getDimensionPixelSize(R.dimen.dip1);
                            headerContainer = new LinearLayout(context);
                            headerContainer.setOrientation(LinearLayout.VERTICAL);
                            headerContainer.setGravity(Gravity.CENTER);
                            LinearLayout linear = new LinearLayout(context);
                            linear.setOrientation(LinearLayout.VERTICAL);
                            linear.setGravity(Gravity.CENTER);
                            linear.setBackgroundResource(chartOffsetX);
                            // Builds exactly five rows, so periodLabels needs at least five
                            // entries. Rows 0 to 4 are tagged 1, 5, 15, 30 and 60 minute periods;
                            // the fragment's onClick reads the tag. Dividers go only between rows,
                            // four in all.
                            for (int i = 0; i < 5; i++) {
                                TextView textView = new TextView(context);
                                textView.setTextColor(cancelTextColor);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(periodLabels[i]);
                                linear.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, oneH));
                                textView.setOnClickListener(StockChartFragment.this);
                                if (i == 0) {
                                    textView.setTag(KLinePeriod.PERIOD_MIN_1);
                                } else if (i == 1) {
                                    textView.setTag(KLinePeriod.PERIOD_MIN_5);
                                } else if (i == 2) {
                                    textView.setTag(KLinePeriod.PERIOD_MIN_15);
                                } else if (i == 3) {
                                    textView.setTag(KLinePeriod.PERIOD_MIN_30);
                                } else if (i == 4) {
                                    textView.setTag(KLinePeriod.PERIOD_MIN_60);
                                }
                                if (i < 4) {
                                    View view = new View(context);
                                    view.setBackgroundColor(chartZoom);
                                    linear.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divH));
                                }
                            }
                            // Five rows of dip35 each. With dip10 added for the arrow at density
                            // 2, this is 350 + 20 = 370 px for popupHeight.
                            int menuHeight = oneH * 5;
                            headerContainer.addView(linear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuHeight));
                            popupHeight = menuHeight + dip10;
                            ImageView bubble = new ImageView(context);
                            bubble.setImageResource(popupArrowRes);
                            LinearLayout.LayoutParams popRect = new LinearLayout.LayoutParams(dip12, dip10);
                            // A negative top margin of dip2 pulls the arrow up so it overlaps the
                            // list's bottom and leaves no gap.
                            popRect.topMargin = -dip2;
                            headerContainer.addView(bubble, popRect);
                            headerContainer.requestLayout();
                            popupWindow.setContentView(headerContainer);
                            popupWindow.setWidth(wlength);
                            popupWindow.setHeight(popupHeight);
                            // A background drawable is set on the popup; color 0 keeps it fully
                            // transparent.
                            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            // showAsDropDown places the window below the anchor's bottom edge.
                            // Shifting up by the anchor height and then by popupHeight puts the
                            // popup's bottom on landView's top. Example: a 48 px landView and a
                            // popupHeight of 370 give a y offset of -418. The x offset is
                            // periodView's screen x, so the popup lines up with periodView when
                            // landView starts at the left edge of the screen.
                            popupWindow.showAsDropDown(landView, location[0], -popupHeight - landView.getHeight());
                            popupWindow.update();
                            break;
                        }
                    case 6:
                        {
                            // With the cost view enabled, a tap only flips the landscape cost
                            // view. Otherwise, if the permission check passes, both the K-line and
                            // minute cost views are shown. Failing both, the cost page opens in
                            // BrowserActivity.
                            if (AppSettings.getInstance().isCostViewEnabled()) {
                                if (chartContainer.getKChartContainer().getCostLandView().getVisibility() == View.VISIBLE) {
                                    chartContainer.getKChartContainer().setChengBenViewVisiable(View.GONE);
                                    break;
                                }
                                chartContainer.getKChartContainer().setChengBenViewVisiable(View.VISIBLE);
                                break;
                            }
                            if (AppSettings.getInstance().checkCostPermission(true)) {
                                chartContainer.getKChartContainer().setChengBenViewVisiable(View.VISIBLE);
                                chartContainer.getMinChartContainer().setCostViewVisibility(View.VISIBLE, true);
                                break;
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("nexturl", UrlConstants.COST_PAGE_URL);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), BrowserActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        }
                    case 7:
                        toggleSelfStock();
                        break;
                    case 8:
                        chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.BOND_DEAL);
                        break;
                    case 9:
                        chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.BOND_QUOTE);
                        break;
                    default:
                        break;
                }
            }
        });
        chartPager.setHolder(this);
        // The pager's current container is marked as current once the holder is set.
        chartPager.getCurrentContainer().setIsCurrentContainer(true);
        indexBottomWidget = (IndexStockChartBottomWidget) portratiView.findViewById(R.id.dp_index_view_minute);
        indexBottomWidget.setHolder(this);
        bottomFastWidget = (StockBottomFastWidget) portratiView.findViewById(R.id.stockbottomfastwidget);
        bottomFastWidget.setTradeViewShowState(this);
        bottomFastWidget.setChangeFaceListener(this);
        bottomFastWidget.setRefreshListener(this);
        minChartView = (HistoryMinChartView) portratiView.findViewById(R.id.history_minchart_view);
        minChartView.setHolder(this);
        // Adverts are registered only when hosted by StockChartScreen. The next and previous
        // containers may be null, and only the ones present are registered.
        if (getActivity() instanceof StockChartScreen) {
            advertSide = chartPager.getCurrentContainer().depthContainer.advertView;
            ((StockChartScreen) getActivity()).registerAdvert(indexBottomWidget.advertView);
            ((StockChartScreen) getActivity()).registerAdvert(advertSide);
            if (chartPager.getNextContainer() != null) {
                advertSlot1 = chartPager.getNextContainer().depthContainer.advertView;
                ((StockChartScreen) getActivity()).registerAdvert(advertSlot1);
            }
            if (chartPager.getPreviousContainer() != null) {
                advertSlot2 = chartPager.getPreviousContainer().depthContainer.advertView;
                ((StockChartScreen) getActivity()).registerAdvert(advertSlot2);
            }
            advertSlot3 = chartPager.getCurrentContainer().infoPanel.advertView;
            ((StockChartScreen) getActivity()).registerAdvert(advertSlot3);
            if (chartPager.getNextContainer() != null) {
                advertMiddle = chartPager.getNextContainer().infoPanel.advertView;
                ((StockChartScreen) getActivity()).registerAdvert(advertMiddle);
            }
            if (chartPager.getPreviousContainer() != null) {
                advertBottom = chartPager.getPreviousContainer().infoPanel.advertView;
                ((StockChartScreen) getActivity()).registerAdvert(advertBottom);
            }
        }
        // The refresh listener is attached last, after every view it may touch has been wired.
        refreshPager.setOnRefreshListener(this);
        return portratiView;
    }

    /**
     * Clears requests, handler messages and listeners before the widgets are released, so no
     * queued reply or message reaches a released view.
     */
    @Override
    public void onDestroy() {
        this.quoteRequest = null;
        this.indexRequest = null;
        this.activeRequest = null;
        this.depthRequest = null;
        this.cjRequest = null;
        this.dataRequest = null;
        this.tradeRequest = null;
        this.orderRequest = null;
        this.kChartRequest = null;
        this.detailRequest3 = null;
        this.cbRequest = null;
        this.bondRequest = null;
        this.detailRequest4 = null;
        this.convertibleRequest = null;
        this.minChartRequest = null;
        this.detailRequest = null;
        this.bondStatus = null;
        // The request fields are nulled before clearRequest runs.
        this.clearRequest();
        // Pending messages with each of these codes are dropped from uiHandler2; a new code posted
        // to this handler needs its own removeMessages call here.
        this.uiHandler2.removeMessages(0);
        this.uiHandler2.removeMessages(6);
        this.uiHandler2.removeMessages(1);
        this.uiHandler2.removeMessages(5);
        this.uiHandler2.removeMessages(2);
        this.uiHandler2.removeMessages(8);
        this.unregisterQuoteListeners();
        this.uiHandler2.removeMessages(4);
        this.uiHandler2.removeMessages(7);
        this.uiHandler2.removeMessages(126);
        this.uiHandler2.removeMessages(120);
        this.uiHandler2.removeMessages(118);
        this.uiHandler2.removeMessages(122);
        this.uiHandler2.removeMessages(124);
        this.uiHandler2.removeMessages(116);
        if (this.indexBottomWidget != null) {
            // The widget's hub listener leaves the NetworkManager singleton before its controller
            // is destroyed, so no late callback reaches a destroyed controller.
            NetworkManager.getInstance().remove(this.indexBottomWidget.hubListener);
            this.indexBottomWidget.controller.destory();
            this.indexBottomWidget.release();
        }

        // chartContainer is re-read from the pager because the current container may have changed
        // since it was last assigned.
        chartContainer = this.chartPager.getCurrentContainer();
        if (this.chartContainer != null) {
            this.chartContainer.release();
        }
        if (this.chartPager != null) {
            if (this.chartPager.getPreviousContainer() != null) {
                this.chartPager.getPreviousContainer().release();
            }
            if (this.chartPager.getNextContainer() != null) {
                this.chartPager.getNextContainer().release();
            }
            // leftContainer, middleContainer and rightContainer are static on StockChartPager and
            // so outlive this fragment; they are detached here so they do not stay inside a
            // destroyed pager.
            if (StockChartPager.leftContainer != null) {
                this.chartPager.removeView(StockChartPager.leftContainer);
            }
            if (StockChartPager.middleContainer != null) {
                this.chartPager.removeView(StockChartPager.middleContainer);
            }
            if (StockChartPager.rightContainer != null) {
                this.chartPager.removeView(StockChartPager.rightContainer);
            }
        }
        // UserManager is a singleton; without these removals it would keep this fragment reachable
        // after destruction.
        UserManager.getInstance().removeLoginListener(this);
        UserManager.getInstance().removeLogoutListener(this);
        // The QuoteManager target is cleared only for a push stock; for any other stock it is left
        // as is.
        if (Functions.isPushStock(this.stockVo)) {
            QuoteManager.getInstance().target = null;
        }

        // super.onDestroy runs last, after all fragment-owned cleanup.
        super.onDestroy();
    }
}
