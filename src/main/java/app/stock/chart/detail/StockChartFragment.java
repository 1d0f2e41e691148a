package app.stock.chart.detail;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.core.main.net.packet.Packet;
import app.core.main.net.packet.Request;
import app.core.main.ui.common.UiSettings;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.sdk.quote.model.stock.QuoteCallback;
import app.sdk.quote.push.PushCallback;
import app.dns.hosts.PushListener;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.CustomScrollView;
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
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.QuoteItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 股票图表详情页
 * Stock chart detail page.
 */
public class StockChartFragment extends BaseStockPage implements
        PullToRefreshBase.i_2,
        BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener,
        StockChartPager.PagerListener,
        NetworkManager.HubListener,
        LoginCallbacks,
        SuitabilityFlow.TradeCallback,
        FastTradeWidget.FastTradeListener,
        StockBottomFastWidget.ToggleListener,
        StatusListener,
        StockBottomFastWidget.ThemeListener,
        StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    // region Enums

    /** Page lifecycle state */
    public enum PageState {
        /**
         * Only these two states exist. The pageState field holds null until it is first assigned,
         * so a reader must handle null as neither resumed nor stopped.
         */
        RESUME,
        STOP
    }

    // endregion

    // region Inner classes

    /** Chart container event handler. */
    public class ChartEventHandler implements StockChartContainer.OnChartEventListener {
        /**
         * Being a non-static inner class, each handler holds a reference to its enclosing fragment
         * and can only be created through one. A handler kept alive elsewhere keeps the whole
         * fragment alive too.
         */
        public ChartEventHandler() {}
    }

    // endregion

    // region Constants

    public static final int[] TRADE_FLAGS = {4128, 1073140515};

    // Pop menu icon resources (3 items, black style)
    public static final int[] popMenuIcons = {
        R.drawable.stockchart_popmenu_buy,
        R.drawable.stockchart_popmenu_sell,
        R.drawable.stockchart_popmenu_captial_blackstyle
    };
    // Pop menu icon resources (7 items, black style with margin)
    public static final int[] popMenuBlackMarginIcons = {
        R.drawable.stockchart_popmenu_buy_margin,
        R.drawable.stockchart_popmenu_buy,
        R.drawable.stockchart_popmenu_sell_margin,
        R.drawable.stockchart_popmenu_sell,
        R.drawable.stockchart_popmenu_buy_margin1,
        R.drawable.stockchart_popmenu_sell_margin1,
        R.drawable.stockchart_popmenu_repeal_blackstyle
    };
    // Pop menu icon resources (3 items, white style)
    public static final int[] popMenuIconsWhite = {
        R.drawable.stockchart_popmenu_buy,
        R.drawable.stockchart_popmenu_sell,
        R.drawable.stockchart_popmenu_captial_whitestyle
    };
    // Pop menu icon resources (7 items, white style with margin)
    public static final int[] popMenuWhiteMarginIcons = {
        R.drawable.stockchart_popmenu_buy_margin,
        R.drawable.stockchart_popmenu_buy,
        R.drawable.stockchart_popmenu_sell_margin,
        R.drawable.stockchart_popmenu_sell,
        R.drawable.stockchart_popmenu_buy_margin1,
        R.drawable.stockchart_popmenu_sell_margin1,
        R.drawable.stockchart_popmenu_repeal_whitestyle
    };
    // Pop menu labels (6 items)
    public static final String[] popMenuLabels = {
        "分享", "预警", "编辑备注", "小智诊股", "添加桌面", "白色主题"
    };
    // Pop menu labels without the stock diagnosis entry (5 items)
    public static final String[] popMenuLabelsNoAlert = {
        "分享", "预警", "编辑备注", "添加桌面", "白色主题"
    };
    // Bottom tab icons (black style, 6 items)
    public static final int[] bottomTabBlackIcons = {
        R.drawable.stockchart_bottom_tab_share_blackstyle,
        R.drawable.stockchart_bottom_tab_warning_blackstyle,
        R.drawable.stockchart_bottom_tab_edit_blackstyle,
        R.drawable.stockchart_more_pop_stock_black,
        R.drawable.stockchart_bottom_tab_desktop_blackstyle,
        R.drawable.stockchart_bottom_tab_skin_blackstyle
    };
    // Bottom tab icons (white style, 6 items)
    public static final int[] bottomTabWhiteIcons = {
        R.drawable.stockchart_bottom_tab_share_whitestyle,
        R.drawable.stockchart_bottom_tab_warning_whitestyle,
        R.drawable.stockchart_bottom_tab_edit_whitestyle,
        R.drawable.stockchart_more_pop_stock_white,
        R.drawable.stockchart_bottom_tab_desktop_whitestyle,
        R.drawable.stockchart_bottom_tab_skin_whitestyle
    };
    // Bottom tab icons black style without the stock entry (5 items)
    public static final int[] bottomTabBlackIconsNoMore = {
        R.drawable.stockchart_bottom_tab_share_blackstyle,
        R.drawable.stockchart_bottom_tab_warning_blackstyle,
        R.drawable.stockchart_bottom_tab_edit_blackstyle,
        R.drawable.stockchart_bottom_tab_desktop_blackstyle,
        R.drawable.stockchart_bottom_tab_skin_blackstyle
    };
    // Bottom tab icons white style without the stock entry (5 items)
    public static final int[] bottomTabWhiteIconsNoMore = {
        R.drawable.stockchart_bottom_tab_share_whitestyle,
        R.drawable.stockchart_bottom_tab_warning_whitestyle,
        R.drawable.stockchart_bottom_tab_edit_whitestyle,
        R.drawable.stockchart_bottom_tab_desktop_whitestyle,
        R.drawable.stockchart_bottom_tab_skin_whitestyle
    };

    // endregion

    // region Static state

    /** Auto-refresh flag, shared across instances. */
    public static boolean autoRefreshEnabled = true;

    // endregion

    // region Instance fields

    public Request quoteRequest;
    public AdvertView advertMiddle;
    /**
     * Unlike the Vector fields, ArrayList has no locking of its own, so access from more than one
     * thread needs outside synchronization.
     */
    public ArrayList<QuoteItem> quoteItems;
    public Request minuteRequest;
    public AdvertView advertSlot1;
    /**
     * Vector locks each single call, but check-then-act sequences and iteration are still not
     * atomic unless the caller locks on the vector.
     */
    public Vector<String> codeList;
    public Request klineRequest;
    public AdvertView advertSlot2;
    public Packet requestPacket;
    public AdvertView advertSlot3;
    public int currentPosition;
    public Request tickRequest;
    public AdvertView advertSlot4;
    public int listPosition;
    public Request fundFlowRequest;
    public Request selfStockRequest;
    public Request level2Request;
    public PlateListAdapter plateAdapter;
    public Request plateRequest;
    public Request detailRequest;
    public Request bondRequest;
    public Request indexRequest;
    public int plateIndex;
    public Request relatedRequest;
    public Request financeRequest;

    /** Scroll view. */
    public CustomScrollView scrollView;

    /** Chart content container. */
    public StockChartContainer chartContainer;

    public StockChartHeaderTitleView headerTitleView;
    public int pageIndex;
    public StockVo stockVo;

    /** Stock search button. */
    public ImageView searchButton;

    /** Refresh button. */
    public ImageView refreshButton;

    /**
     * This is a boxed Boolean, so it starts as null rather than false. Unboxing it in a condition
     * before it is assigned throws NullPointerException.
     */
    public Boolean marginFlag;
    public FixedPopupWindow popupWindow;

    /** Action icon. */
    public ImageView actionImage;

    public Request marginRequest;
    public FixedPopupWindow morePopupWindow;

    /** Header view. */
    public View headerView;

    /** Footer view. */
    public View footerView;

    /** Landscape title view. */
    public StockLandTitle landTitle;

    /** Stock name container. */
    public RelativeLayout nameLayout;

    /** Bottom action bar. */
    public View bottomBar;

    /** Name text view. */
    public TextView nameText;

    public int chartIndex;

    /** Price text view. */
    public TextView priceText;

    public ImageView arrowImage;

    /** Change text view. */
    public TextView changeText;

    /** Landscape background view. */
    public View landBackgroundView;

    public TabSelection tabSelection;
    public int tabIndex;

    /** Landscape phase stats detail view. */
    public KChartPhaseStatsDetailLandView phaseStatsLandView;

    public String stockCode;
    public StockLandView stockLandView;
    public int bondMode;
    public String[] headerLabels;
    public Request snapshotRequest;
    public String[] headerValues;
    public String[] detailLabels;
    public Request statsRequest;
    public String[] detailValues;
    public Request announceRequest;
    public View rootView;
    public String[] fundLabels;
    public StockChartPager chartPager;
    public String[] fundValues;
    public IndexStockChartBottomWidget indexBottomWidget;
    public String[] bondLabels;
    public StockBottomFastWidget bottomFastWidget;
    public String[] bondValues;
    public long lastClickTime;
    public HistoryMinChartView historyMinChartView;
    public String[] indexLabels;
    public String[] indexValues;
    /**
     * Despite its name, this starts false, as every boolean field does, and becomes true only when
     * assigned.
     */
    public boolean isFirstLoad;
    public String[] futuresLabels;
    public Vector<StockVo> stockList;
    public String[] futuresValues;

    /** Fast deals view. */
    public FastDealsView fastDealsView;

    public Request dividendRequest;
    public String[] optionLabels;
    public FastDealMenu fastDealMenu;
    public String[] optionValues;
    public PopupMenu popupMenu;
    public Request sectorRequest;
    public String[] hkLabels;
    public Button buyButton;
    public Request newsRequest;
    public String[] hkValues;
    public Button sellButton;
    public Request noteRequest;
    public String[] fundFlowLabels;
    public Request researchRequest;
    public String[] fundFlowValues;
    public int menuIndex;
    public Request holderRequest;
    public String[] marginLabels;
    public Request warningRequest;
    public String[] marginValues;
    public View menuAnchor;
    public Request rankRequest;
    public String[] plateLabels;
    public Request usRequest;
    public TextView[] infoTextViews;

    /** Chart pager with pull-to-refresh. */
    public StockRefreshViewPager refreshPager;

    public Request hkRequest;
    public View moreView;
    public AdvertView headerAdvert;
    public Request optionRequest;

    /** Header container. */
    public LinearLayout headerContainer;

    public AdvertView middleAdvert;
    public Request futuresRequest;

    /** Bottom divider. */
    public View bottomDivider;

    public AdvertView footerAdvert;
    public Request fundRequest;

    /** Landscape layout. */
    public LinearLayout landView;

    public ListView listView;
    public Request monitorRequest;
    public Request rightsRequest;
    public int displayMode;
    public Request tradeRequest;

    /** Side advert view. */
    public AdvertView advertSide;

    public List<SelfStock> selfStocks;
    /**
     * This is the only one of these three ints with a nonzero start value. The explicit 0 on
     * currentPage and currentTab matches the default an int field gets anyway.
     */
    public int chartType = 1;
    public int currentPage = 0;
    public int currentTab = 0;
    /**
     * This is fetched once while the field initializers run, before any constructor body. The
     * field is final, so it is never reassigned afterwards.
     */
    public final UiSettings settings = UiSettings.getInstance();
    public boolean isLandscape;
    public int orientation;
    /**
     * This field is final with no initializer, so every constructor must assign it exactly once or
     * the class does not compile. The same rule covers the other final fields below that have no
     * initializer.
     */
    public final String[] moreMenuLabels;
    public PageState pageState;
    public final List<PlateItem> plateItems;
    /**
     * All the guide fields start at 0 as plain int defaults.
     */
    public int guideMinuteShown;
    public int guideLandShown;
    public int guideFastMenuShown;
    public int guideMinLineShown;
    public int guideBackgroundShown;
    public int guidePhaseShown;
    public int guideKlineShown;
    public int guideIndexShown;
    public int guideStep;
    public int guideTradeShown;
    public int guideDtlShown;
    public boolean isMenuShowing;
    public int menuType;
    public boolean isVisibleToUser;
    public boolean isListMode;
    public Vector<String> selfCodes;
    public String marketCode;
    public BaseAdapter listAdapter;
    public boolean isBondMode;
    public final QuoteCallback quoteCallback;
    public final PushListener pushListener;
    public final PushCallback pushCallback;
    public boolean isFullScreen;
    public long lastRefreshTime;
    public boolean isRefreshing;
    /**
     * Both handlers are fixed for the life of the instance. Removing callbacks or messages from
     * one handler leaves anything posted to the other still pending, so each needs its own
     * cleanup.
     */
    public final Handler handler;
    public final Handler refreshHandler;
    public StockChartContainer.OnStateChangeListener chartStateListener;
    public int retryCount;

    /** Click listener. */
    public final View.OnClickListener clickListener;

    /**
     * One receiver object serves the whole life of the instance. Android matches a receiver by
     * instance when unregistering, so registering and unregistering must both use this same
     * reference.
     */
    public final BroadcastReceiver receiver;

    // endregion
}
