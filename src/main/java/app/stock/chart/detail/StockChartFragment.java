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
import android.widget.ScrollView;
import android.widget.TextView;
import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.dns.hosts.QuoteCallback;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.melnero.ui.widget.PopupMenu;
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
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import app.net.protocol.BaseRequest;
import app.net.protocol.MapRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.format.AppConfig;
import app.format.DataInitType;
import app.format.DensityUtil;
import app.trade.args.CommonHelper;
import app.listener.AbstractListener;
import app.listener.TradeListener;
import app.permission.MarketCodeResolver;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.callback.OhlcResponse;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.ads.ConfigStore;
import app.format.TradeMode;
import app.net.protocol.PacketReader;
import app.ui.theme.LookFace;
import app.stockchart.overlay.ChartStyle.KLinePeriod;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.melnero.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import java.util.Map;
import app.listener.MessageListener;
import app.format.PriceFormat;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;
import app.belsavan.sync.BelsaVanManager;
import app.stockchart.overlay.StockChartPanel;
import android.view.LayoutInflater;
import android.widget.GridView;
import app.ads.AppSettings2;
import app.ui.theme.FontSizeMode;
import stock.detail.table.ConvertibleBondDetailTable;
import stock.detail.table.DetailTableBase;
import stock.detail.table.ReitDetailTable;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollGridView;
import android.graphics.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import app.ads.HkBrokerCache;
import com.android.melnero.ui.widget.stockchart.HKQueueView;
import android.widget.Toast;
import app.quote.request.KlineLoader;
import app.stockchart.overlay.ChartStyle;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.OhlcFqResponse;
import app.quote.model.error.ErrorInfo;
import android.app.Activity;
import android.content.res.Configuration;
import app.net.protocol.BinaryResponse;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.push.AppContext;
import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.ChartSwitchType;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.json.JSONObject;
import app.callback.QuoteListResponse;
import app.dns.hosts.BaseTcpManager;
import app.dns.hosts.SymbolBatchTask;
import app.quote.request.QuoteChartLoader;
import app.quote.request.StockQuoteRequester;
import app.quote.request.TickIndexRequest;
import app.quote.request.TickLoader;
import app.ads.AppSettings;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.stockchart.StockChartDetaisView;
import android.content.pm.ActivityInfo;
import android.util.Pair;
import android.widget.AdapterView;
import androidx.appcompat.widget.SearchView;
import app.request.UrlConstants;
import com.android.dazhihui.ui.screen.BrowserActivity;
import java.lang.ref.WeakReference;
import android.content.IntentFilter;
import android.widget.FrameLayout;
import com.android.dazhihui.ui.delegate.domain.SanbanCfg;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.widget.DpIndexFrameWidget;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.MinChartIndexSwitchView;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import app.trade.TradeLoginManager;
import app.fund.dispatch.AccountInfo;
import com.android.melnero.ui.screen.stock.belsavan.view.BelsaVanStockManage;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.stockchart.KChartParamView;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import java.lang.reflect.Array;
import app.ads.ShortThreadConfig;
import app.format.SanbanData;
import android.content.SharedPreferences;
import com.drateto.core.request.RegisterRequest;
import app.quote.sdk.auth.DebugConfig;
import app.dns.hosts.HostPool;
import app.cache2.TickL2Cache;
import app.cache2.TickCache;
import app.ui.theme.BrowserFragment;
import android.graphics.Typeface;
import android.view.View.OnClickListener;
import app.store.LocalDataStore;
import android.util.SparseArray;
import app.quote.core.model.IntradayChartItem;
import app.quote.net.line.LineRequest;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.screen.stock.StockNotandumActivity;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.melnero.ui.model.stock.DealTime;
import com.android.melnero.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.model.stock.bond.BondArrayModel;
import com.android.dazhihui.ui.model.stock.bond.BondVo;

import java.util.Vector;

/**
 * 股票图表详情页
 * Stock chart detail page.
 */
public class StockChartFragment extends BaseStockPage implements
        PullToRefreshBase.OnRefreshListener,
        BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener,
        StockChartPager.PagerListener,
        NetworkManager.HubListener,
        NetworkManager.StateListener,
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

    /** The array without its element at index; null where the array has no such element. */
    public static String[] removeAt(String[] values, int index) {
        if (values == null || index < 0 || index >= values.length) {
            return null;
        }
        String[] result = new String[values.length - 1];
        System.arraycopy(values, 0, result, 0, index);
        System.arraycopy(values, index + 1, result, index, values.length - index - 1);
        return result;
    }

    public static int[] removeAt(int[] values, int index) {
        if (values == null || index < 0 || index >= values.length) {
            return null;
        }
        int[] result = new int[values.length - 1];
        System.arraycopy(values, 0, result, 0, index);
        System.arraycopy(values, index + 1, result, index, values.length - index - 1);
        return result;
    }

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
    public ScreenRequest quoteRequest;
    public AdvertView advertMiddle;
    /**
     * Unlike the Vector fields, ArrayList has no locking of its own, so access from more than one
     * thread needs outside synchronization.
     */
    public ArrayList<QuoteItem> quoteItems;
    public ScreenRequest minuteRequest;
    public AdvertView advertSlot1;
    /**
     * Vector locks each single call, but check-then-act sequences and iteration are still not
     * atomic unless the caller locks on the vector.
     */
    public Vector<String> codeList;
    public ScreenRequest klineRequest;
    public AdvertView advertSlot2;
    public Packet requestPacket;
    public AdvertView advertSlot3;
    public int currentPosition;
    public ScreenRequest tickRequest;
    public AdvertView advertSlot4;
    public int listPosition;
    public ScreenRequest fundFlowRequest;
    public ScreenRequest selfStockRequest;
    public ScreenRequest level2Request;
    public ScreenRequest plateRequest;
    public ScreenRequest detailRequest;
	
	
	public ScreenRequest bondRequest;
    public ScreenRequest indexRequest;
    public int plateIndex;
    public ScreenRequest relatedRequest;
    public ScreenRequest financeRequest;

    /** Scroll view. */
    public ScrollView scrollView;

    /** Chart content container. */
    public StockChartContainer chartContainer;

    public StockChartHeaderTitleView headerTitleView;
    public int pageIndex = 1;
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

    public ScreenRequest marginRequest;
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
    public int tabIndex = 0;

    /** Landscape phase stats detail view. */
    public KChartPhaseStatsDetailLandView phaseStatsLandView;

    public String stockCode;
    public StockLandView stockLandView;
    public int bondMode;
    public String[] headerLabels;
    public ScreenRequest snapshotRequest;
    public String[] headerValues;
    public String[] detailLabels;
    public ScreenRequest statsRequest;
    public String[] detailValues;
    public ScreenRequest announceRequest;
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

    public ScreenRequest dividendRequest;
    public String[] optionLabels;
    public FastDealMenu fastDealMenu;
    public String[] optionValues;
    public PopupMenu popupMenu;
    public ScreenRequest sectorRequest;
    public String[] hkLabels;
    public Button buyButton;
    public ScreenRequest newsRequest;
    public String[] hkValues;
    public Button sellButton;
    public ScreenRequest noteRequest;
    public String[] fundFlowLabels;
    public ScreenRequest researchRequest;
    public String[] fundFlowValues;
    public int menuIndex;
    public ScreenRequest holderRequest;
    public String[] marginLabels;
    public ScreenRequest warningRequest;
    public String[] marginValues;
    public View menuAnchor;
    public ScreenRequest rankRequest;
    public String[] plateLabels;
    public ScreenRequest usRequest;
    public TextView[] infoTextViews;

    /** Chart pager with pull-to-refresh. */
    public StockRefreshViewPager refreshPager;

    public ScreenRequest hkRequest;
    public View moreView;
    public AdvertView headerAdvert;
    public ScreenRequest optionRequest;

    /** Header container. */
    public LinearLayout headerContainer;

    public AdvertView middleAdvert;
    public ScreenRequest futuresRequest;

    /** Bottom divider. */
    public View bottomDivider;

    public AdvertView footerAdvert;
    public ScreenRequest fundRequest;
    public StockLandView landView;

    public ListView listView;
    public ScreenRequest monitorRequest;
    public ScreenRequest rightsRequest;
    public int displayMode = 1;
    public ScreenRequest tradeRequest;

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
    public boolean isLandscape;
    public int orientation;
    /**
     * This field is final with no initializer, so every constructor must assign it exactly once or
     * the class does not compile. The same rule covers the other final fields below that have no
     * initializer.
     */
    public String[] moreMenuLabels;
    public PageState pageState = PageState.RESUME;
    public final List<PlateItem> plateItems = new ArrayList<PlateItem>();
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
            return dataManager.getStock(position);
        }

        @Override
        public int getCount() {
            return dataManager.stockList.size();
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

            holder.titleView.setText(dataManager.getStock(position).getName());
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
    public boolean isBondMode;
    public QuoteCallback quoteCallback;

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

            MarketCodeResolver.getInstance();

            if (quote != null && TextUtils.equals(Functions.toQuoteCode(stockVo.getCode()), quote.symbol)) {

                quoteItem = quote;

                final ArrayList<QuoteItem> quotes = new ArrayList<QuoteItem>();
                quotes.add(quote);

                // A fresh one-element list replaces quoteItems instead of being mutated, so
                // quoteItems.get(0) below reads this same quote.
                quoteItems = quotes;
                updateQuote(StockChartFragment.this, quotes);

                // In K-line mode only the quote header is refreshed; range data, order book and
                // the extended detail request are skipped.
                if (chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    return;
                }
                // startPos stays 0 unless f is non-empty and parses to a positive value.
                int startPos = 0;
                if (!TextUtils.isEmpty(quoteItem.preClosePrice)
                        && Functions.parseFloat(quoteItem.preClosePrice) > 0) {
                    startPos = Functions.toScaledInteger(quoteItem.preClosePrice,
                            stockVo.getmDecimalLen()).intValue();
                }

                final ArrayList<String> buyPrices = quoteItem.buyPrices;
                final ArrayList<String> buyVolumes = quoteItem.buyVolumes;
                final ArrayList<String> sellPrices = quoteItem.sellPrices;
                final ArrayList<String> sellVolumes = quoteItem.sellVolumes;
                fillRangeData(StockChartFragment.this, startPos, buyPrices, sellPrices, buyVolumes, sellVolumes);

                updateOrderBook(StockChartFragment.this, bids, asks, quoteItem.buyPrice, quoteItem.sellPrice, quoteItem.buyVolume, quoteItem.sellVolume);

                // Extended-status stocks ask for quote detail on every matching push.
                if (isExtendedStatus()) {
                    requestQuoteDetail(StockChartFragment.this, quoteItems.get(0));
                }
            } else {
                // A quote for another code only re-subscribes that code with "_"; this page's data
                // is left untouched.
                if (quote != null) {
                    final String mingCode = quote.symbol;
                    ChartSubscriptionManager.getInstance().subscribeCodes(
                            new String[]{quote.symbol}, "_");
                }
            }
        }

    };
    public boolean isFullScreen;
    public long lastRefreshTime;
    public boolean isRefreshing;
    /** A finger is on a chart (the minute chart views set it while they track a touch). */
    public boolean isChartTouching;
    /**
     * Both handlers are fixed for the life of the instance. Removing callbacks or messages from
     * one handler leaves anything posted to the other still pending, so each needs its own
     * cleanup.
     */
    public Handler handler;
    public Handler refreshHandler;
    public StockChartContainer.OnStateChangeListener chartStateListener;
    public int retryCount = 0;

    /** Click listener. */
    public View.OnClickListener clickListener;

    /**
     * One receiver object serves the whole life of the instance. Android matches a receiver by
     * instance when unregistering, so registering and unregistering must both use this same
     * reference.
     */
    public BroadcastReceiver receiver;

    // endregion

    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * instance.
     */
    public static boolean firstLoadFlag = true;

    public ScreenRequest minChartRequest;

    public ScreenRequest autoRequest;

    public MapRequest bondStatus;

    public ScreenRequest infoRequest;

    public FixedPopupWindow menuPopupWindow;

    public String[] bondTabNames;

    public String[] priceLabels;

    public String[] amountLabels;

    public String[] markerLabels;

    public String[] buttonLabels;

    public String[] headerTitles;

    public String[] menuTitles;

    public ScreenRequest stockInfoRequest;

    public String[] tabLabels;

    public Button leftButton;

    public String[] popupLabels;

    public Button rightButton;

    public String[] itemNames;

    public ScreenRequest tradeDetailRequest;

    public String[] codeLabels;

    public TextView[] labelViews;


    public ScreenRequest extendRequest;

    public View contentView;

    public ScreenRequest attrRequest;

    public LinearLayout containerLayout;

    public View coverView;

    public ScreenRequest bondDetailRequest;

    public ScreenRequest bondRightRequest;

    public ScreenRequest historyRequest;

    public ScreenRequest detailRequest4;

    public int selectedIndex = -1;

    public int lastOffset = 0;

    public final AppConfig dataManager = AppConfig.getInstance();

    public boolean isPaused = false;

    public int bgColor = 0xff23262c;

    public final String[] periodLabels = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟"};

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

    public boolean firstLoad = true;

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
                    chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView()
                            .switchTo(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
                    break;
                case 102:
                    headerTitleView.refreshTitle();
                    chartContainer.invalidateCharts();
                    chartContainer.getmDetailView().postInvalidate();
                    chartContainer.getmPriceView().postInvalidate();
                    chartContainer.getMinChartContainer().refreshData();
                    refreshDetailViews();
                    break;
                case 103:
                    chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView()
                            .switchTo(MinChartDetailSwitchView.DetailDataType.DEAL_DETAIL_DATA);
                    chartContainer.getMinChartContainer().getDetailSwitchView().postInvalidate();
                    break;
                case 104:
                    updateMinData();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
                    chartContainer.getMinChartContainer().<MinChartIndexSwitchView>getIndexSwitchView().refreshDealVolumeData();
                    break;
                case 105:
                    chartContainer.getKChartContainer().updateChartData();
                    // Loading more continues only while the offset is under 50 and the last reply
                    // held exactly 150 bars, the count written into the case 2 requests; any other
                    // result turns load-more off.
                    if (stockVo.getKLineOffset() < 50 && stockVo.getKData() != null && stockVo.getKData().length == 150) {
                        stockVo.getKLineOffset();
                        requestChartData();
                        chartContainer.getKChartContainer().refreshChart();
                    } else {
                        chartContainer.getKChartContainer().refreshChart();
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
                        StockChartContainer.ChartSwitchType type = chartContainer.getSwitchType();
                        // Any other switch type leaves without re-posting, so the minute poll
                        // stops until something posts 0 again.
                        if (type == StockChartContainer.ChartSwitchType.MIN_CHART
                                || type == StockChartContainer.ChartSwitchType.BOND_DEAL
                                || type == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
                            // A new request is built on every poll; detailRequest4 always refers
                            // to the latest one.
                            detailRequest4 = new ScreenRequest();
                            detailRequest4.name = "mAutoMinChartReq";
                            if (isTargetMarketStock(stockVo)) {
                                detailRequest4.marketType = BaseRequest.MarketType.SZMARKET;
                            }
                            loadDataRequest(detailRequest4);
                            PacketWriter realtimePacket = buildMinPacket(stockVo);
                            PacketWriter tmp;
                            // Exactly one of the realtime or container packets is added; a null
                            // container packet adds neither.
                            if (isDefaultMinPacket(chartContainer, stockVo)) {
                                detailRequest4.addPacket(realtimePacket);
                            } else {
                                tmp = buildContainerMinPacket(chartContainer, stockVo);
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
                                    (AppConfig.isSanbanOpen()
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
                                    writer.writeInt(0);
                                    writer.writeShort(20);
                                    detailRequest4.addPacket(writer);
                                }
                                PacketWriter packetWriter = new PacketWriter(2940);
                                packetWriter.writeString(stockVo.getCode());
                                detailRequest4.addPacket(packetWriter);

                                // With market right held and channel code 8646, nothing in the
                                // else branch is added; the 2940 packet above is still sent.
                                if (hasMarketRight(stockVo) && AppConfig.getChannelCode() == 8646) {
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
                    if (chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                        minChartRequest = new ScreenRequest();
                        if (isTargetMarketStock(stockVo)) {
                            minChartRequest.marketType = BaseRequest.MarketType.SZMARKET;
                        }
                        minChartRequest.name = "mAutoKChartReq";
                        // This writer is filled and added only after the optional 3303 and 3313
                        // packets, so it always comes last in the request.
                        PacketWriter packetWriter = new PacketWriter(2944);
                        loadDataRequest(minChartRequest);// 请求k线图
                        if (isExtendedLongPeriod()) {
                            PacketWriter packet3303 = new PacketWriter(3303);
                            packet3303.writeString(stockVo.getCode());
                            packet3303.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                            packet3303.writeShort(stockVo.getStock3303Vo().getTime());
                            packet3303.writeInt(150);
                            // Ex-rights mapping: getExRights() 1 writes 1, 0 writes 2, anything
                            // else writes 0; the same mapping is repeated in the 3313 and main
                            // packets.
                            int exRights = StockVo.getExRights();
                            if (exRights == 1) {
                                packet3303.writeByte(1);
                            } else if (exRights == 0) {
                                packet3303.writeByte(2);
                            } else {
                                packet3303.writeByte(0);
                            }
                            minChartRequest.addPacket(packet3303);
                            Functions.log("KeChuang", "request 3303");
                        }
                        // 请求创业板的相关信息
                        if (isLongPeriodKLine()) {
                            PacketWriter packet3313 = new PacketWriter(3313);
                            packet3313.writeString(stockVo.getCode());
                            packet3313.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                            packet3313.writeShort(stockVo.getStock3313Vo().getTime());
                            packet3313.writeInt(150);
                            int exRights = StockVo.getExRights();
                            if (exRights == 1) {
                                packet3313.writeByte(1);
                            } else if (exRights == 0) {
                                packet3313.writeByte(2);
                            } else {
                                packet3313.writeByte(0);
                            }
                            minChartRequest.addPacket(packet3313);
                            Functions.log("ChuangYeBan", "request 3313");
                        }
                        packetWriter.writeString(stockVo.getCode());
                        packetWriter.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                        packetWriter.writeShort(0);

                        packetWriter.writeInt(150);
                        // The ex-rights byte is written only when getNeedExRight() is true;
                        // otherwise the packet ends after the 150 count.
                        if (chartContainer.getKChartContainer().getNeedExRight()) {
                            int exRights = StockVo.getExRights();
                            if (exRights == 1) {
                                packetWriter.writeByte(1);
                            } else if (exRights == 0) {
                                packetWriter.writeByte(2);
                            } else {
                                packetWriter.writeByte(0);
                            }
                        }
                        minChartRequest.addPacket(packetWriter);
                        registRequestListener(minChartRequest);
                        sendRequest(minChartRequest);

                        KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
                        // Extra flow requests go out only for period value 7: ordinal 1 requests
                        // fund flow, 2 DDE, 3 large orders; any other ordinal requests none.
                        if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                            int ordinal = ddeModel.ordinal();
                            if (ordinal == 1) {
                                requestKLine(true);
                            } else if (ordinal == 2) {
                                requestKLineData(true);
                            } else if (ordinal == 3) {
                                requestKLine2(true);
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
                    infoRequest = new ScreenRequest(packetWriter);
                    infoRequest.name = "mAuto2985Req";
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
                    requestBaseData(StockChartFragment.this);
                    break;
                // Each of these cases passes another what-code: 118 passes 122, 122 passes 116,
                // 124 passes 118, 120 passes 124 and 126 passes 120; this switch has no case for
                // 116.
                case 118:
                    updatePriceTextSize(122, 17);
                    break;
                case 120:
                    updatePriceTextSize(124, 19);
                    break;
                case 122:
                    updatePriceTextSize(116, 16);
                    break;
                case 124:
                    updatePriceTextSize(118, 18);
                    break;
                case 126:
                    updatePriceTextSize(120, 20);
                    break;
            }
        }

    };

    public StockChartContainer.ChartSwitchType previousSwitchType = StockChartContainer.ChartSwitchType.MIN_CHART;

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
        public void onReceive(Context context, Intent intent) {
            // Only the self-stock add-or-delete action is handled; other actions are ignored.
            if (intent.getAction().equals("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")) {
                if (indexBottomWidget != null) {
                    // Switching to the tab that is already shown reloads that tab's content.
                    indexBottomWidget.switchTab(indexBottomWidget
                            .getmTabType());
                }
                if (landView != null) {
                    landView.refreshTabs();
                }
            }
        }
    };

    public class ChartContainerListener implements StockChartContainer.OnStateChangeListener {
    }

    public StockChartFragment() {
        new SimpleDateFormat("yyyyMMddHHmm");
    }

    /**
     * The two icon sets share the buy and sell icons and differ only in the third entry, one per
     * colour theme.
     */
    public static final int[] popupIconsBlack = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};

    public static final int[] popupIconsWhite = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};

    public static boolean popupEnabled = true;

    public ScreenRequest kLineRequest;

    public Vector<String> stockCodes;

    public ScreenRequest sanBanRequest;

    public View anchorView;

    public HistoryMinChartView minChartView;

    public boolean goGuba;

    public String[] buyLabels;

    public String[] sellLabels;

    public String[] menuLabels;

    public ScreenRequest dayKLineRequest;

    public ScreenRequest depthRequest;

    public String[] extraLabels;

    public ScreenRequest queueRequest;

    public AdvertView advertSlot7;

    public LinearLayout contentLayout;

    public AdvertView advertSlot8;

    public AdvertView advertSlot9;

    public ScreenRequest warnRequest;

    public ScreenRequest convertibleRequest;

    public int currentIndex = 0;

    public int stockCount = 0;

    public String[] tabTitles;

    public int lastIndex;

    public int lastCount;

    public boolean requestFlag;

    public StockChartContainer.ChartSwitchType chartType2;

    public class StockChartListener implements StockChartContainer.OnChangeTabListener {
        public StockChartListener() {
        }

        @Override
        public void onChangeTab(int tab, int subTab, int index, StockChartContainer.ChartSwitchType chart) {
            onChartTypeSelected(tab, subTab, index, chart);
        }
    }

    public static void callRefreshDataModel(StockChartFragment fragment) {
        fragment.refreshDataModel();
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
            chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().switchTo(MinChartDetailSwitchView.DetailDataType.DEAL_DETAIL_DATA);
            chartContainer.getMinChartContainer().getDetailSwitchView().postInvalidate();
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
        if (this.dataModelDirty) {
            this.chartContainer.setDataModel(this.stockVo);
            updateLayoutForOrientation(false);
        }
        // Cleared on both paths so a later call does not reapply the same model.
        this.dataModelDirty = false;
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
            this.chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().switchTo(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
        }
        this.headerTitleView.setStockVo(dataModel);
        if (this.indexBottomWidget != null && this.indexBottomWidget.getVisibility() == View.VISIBLE) {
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
            requestStaticData();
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
            this.currentIndex = this.dataManager.currentIndex;
            this.stockCount = this.stockList.size();
            int size = this.stockCount;
            // A stale selected index past the end of the list falls back to the first stock.
            if (this.currentIndex >= size) {
                this.currentIndex = 0;
            }
            this.stockVo = this.stockList.get(this.currentIndex);
            if (this.bottomFastWidget.getVisibility() == View.VISIBLE) {
                this.bottomFastWidget.setStockVo(this.stockVo);
            }
            // A stock with a code but no name takes its name from ConfigStore, with the code
            // itself as default.
            if (!(this.stockVo == null || !TextUtils.isEmpty(this.stockVo.getName()) || TextUtils.isEmpty(this.stockVo.getCode()))) {
                this.stockVo.setName(ConfigStore.getInstance().getString("keyboard_selfstock_name", this.stockVo.getCode()));
            }
            this.headerTitleView.setStockVo(this.stockVo);
            this.headerTitleView.setStockTitle(this.stockVo.getName(), this.stockVo.getCode());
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
                            StockChartFragment.this.chartContainer.getKChartContainer().kChartView.invalidate();
                        }
                    }
                });
                this.stockVo.setBoDuanWangDataChangeListener(new StockVo.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        if (StockChartFragment.this.chartContainer != null && StockChartFragment.this.chartContainer.getKChartContainer() != null) {
                            StockChartFragment.this.chartContainer.getKChartContainer().kChartView.invalidate();
                        }
                    }
                });
                this.stockVo.setGCDataChangeListener(new StockVo.OnDataChangeListener() {
                    @Override
                    public void onChange() {
                        if (StockChartFragment.this.chartContainer != null && StockChartFragment.this.chartContainer.getKChartContainer() != null) {
                            StockChartFragment.this.chartContainer.getKChartContainer().kChartView.invalidate();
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
        if (StockChartPager.previousContainer != null) {
            StockChartPager.previousContainer.setHolder(this);
        }
        this.chartContainer = StockChartPager.currentContainer;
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
                ((StockChartScreen) activity).setAdvertListener(this.advertSlot9);
            } else {
                this.advertSlot7.setAdvCode(154);
                ((StockChartScreen) activity).setAdvertListener(this.advertSlot7);
            }
            this.advertSlot8.setAdvCode(155);
            ((StockChartScreen) activity).setAdvertListener(this.advertSlot8);
        }
        this.chartContainer.setOnChangeTabListener(new StockChartListener());
        if (StockChartPager.nextContainer != null) {
            StockChartPager.nextContainer.setHolder(this);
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
                    this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.KLINE_CHART);
                } else if (this.goGuba) {
                    if (Functions.isIndexCode(bundle2.getString("code", ""))) {
                        // MIN_CHART is recorded as the switch type before moving to the tab: TAB1
                        // for index codes, TAB2 otherwise.
                        this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.MIN_CHART);
                        this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.TAB1);
                    } else {
                        this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.MIN_CHART);
                        this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.TAB2);
                    }
                } else {
                    this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.MIN_CHART);
                }
            }
        } else {
            this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.MIN_CHART);
        }
    }

    public ScreenRequest dataRequest;

    public FixedPopupWindow confirmPopup;

    public String[] tabTitles2;

    public ScreenRequest orderRequest;

    public boolean dataLoaded;

    public int popupBackgroundRes;

    public final void initMenuPopup() {
        menuPopup = popupWindow = new FixedPopupWindow();
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Closing the menu also closes the confirm popup and clears the detail view's popup flag.
        // This only happens while the fragment is still attached and its activity is not
        // finishing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    try {
                        if (confirmPopup != null && confirmPopup.isShowing()) {
                            confirmPopup.dismiss();
                        }
                        if (null != chartContainer && null != chartContainer.getmDetailView()) {
                            chartContainer.getmDetailView().setDetailPopShow(false);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public final void initDetailPopup() {
        confirmPopup = new FixedPopupWindow();
        confirmPopup.setBackgroundDrawable(new ColorDrawable(0x0));
        confirmPopup.setFocusable(true);
        confirmPopup.setOutsideTouchable(true);

        // The confirm popup and the menu close each other. Each side checks isShowing first, so
        // the mutual dismiss ends after one round.
        confirmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Expects minChartView to be set.
     */
    public boolean isMinChartVisible() {
        return minChartView.getVisibility() == View.VISIBLE;
    }

    /**
     * Decoded trade-queue data refreshes the minute chart and switches its detail view to the
     * queue. Pending message 1 is cleared first so at most one 3-second repeat is ever queued, and
     * none is queued once the page is STOPped.
     */
    public final void handleStock3315Data(byte[] data) {
        if (stockVo.getStock3315Vo().decode(data)) {
            chartContainer.getMinChartContainer().refreshData();
            chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().switchTo(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
            uiHandler2.removeMessages(1);
            if (pageState != PageState.STOP)
                uiHandler2.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    /**
     * Unlike the other handlers, this one has no success check. The decoded result always triggers
     * a detail redraw, a view refresh and a bond view refresh.
     */
    public final void handleApi3329Data(byte[] data) {
        PacketReader pr = new PacketReader(data);
        stockVo.getStock3329Vo().decode(data);
        chartContainer.getmDetailView().postInvalidate();
        refreshDetailViews();
        StockChartPanel.refreshBondView(chartContainer);
    }

    /**
     * Views are refreshed only when decoding succeeds. The container and switch view may be
     * absent, so both are checked.
     */
    public final void handleStock3331Data(byte[] data) {
        if (stockVo.getStock3331Vo().decode(data)) {
            refreshDetailViews();
            MinChartContainer minChartContainer = chartContainer.getMinChartContainer();
            if (minChartContainer != null) {
                View detailSwitchView = minChartContainer.getDetailSwitchView();
                if (detailSwitchView != null) {
                    detailSwitchView.postInvalidate();
                }
            }
        }
    }

    /**
     * Same flow as the 3331 handler, driven by the 3333 data.
     */
    public final void handleStock3333Data(byte[] data) {
        if (stockVo.getStock3333Vo().decode(data)) {
            refreshDetailViews();
            MinChartContainer minChartContainer = chartContainer.getMinChartContainer();
            if (minChartContainer != null) {
                View detailSwitchView = minChartContainer.getDetailSwitchView();
                if (detailSwitchView != null) {
                    detailSwitchView.postInvalidate();
                }
            }
        }
    }

    /**
     * Returns true only when the stock carries an extended status and its 3302 data marks
     * after-hours trading.
     */
    public final boolean isAfterHoursTrading3() {
        if (Functions.hasExtendedStatus(stockVo.getStockExtendedStatus())) {
            return stockVo.getStock3302Vo().isAfterHoursTrading();
        } else {
            return false;
        }
    }

    /**
     * The pager may be absent, so completion is signalled only when it exists.
     */
    public void onRefreshComplete() {
        PullToRefreshBase pullToRefresh = this.refreshPager;
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
    }

    /**
     * Acts as a toggle. If the menu is already showing, this call only closes it. Otherwise a new
     * popup is built and shown anchored to landView.
     */
    public void showSelfStockMenu() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow.update();
            return;
        }
        // A new window and dismiss listener are created on every show, so no state is carried over
        // from an earlier menu.
        initMenuPopup();

        int[] location = new int[2];
        StockLandView stockLandView = landView;
        stockLandView.selfStockTab.getLocationOnScreen(location);

        int popupWidth = stockLandView.selfStockTab.getWidth();
        Resources res = getResources();
        int lineHeight = res.getDimensionPixelSize(R.dimen.dip35);
        int sepHeight = res.getDimensionPixelSize(R.dimen.dip1);

        LinearLayout ln = new LinearLayout(getActivity());
        ln.setOrientation(LinearLayout.VERTICAL);
        ln.setGravity(Gravity.CENTER);
        ln.setBackgroundResource(popupBackgroundRes);

        // 自选管理文字
        TextView selfTitle = new TextView(getActivity());

        selfTitle.setTextColor(0xFFEF3939);
        selfTitle.setGravity(Gravity.CENTER);
        selfTitle.setText("删除自选");
        selfTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StockVo stock = StockChartFragment.this.stockVo;
                // The tap is ignored if no stock is bound.
                if (stock == null) {
                    return;
                }

                String code = stock.getCode();

                // The stock is removed through the group manager or the plain self-stock manager,
                // depending on config. In both cases the add/delete broadcast follows.
                if (AppConfig.isBelsaVanEnabled()) {
                    BelsaVanManager.SingletonHolder.INSTANCE.removeStock(code);
                } else {
                    SelfSelectedStockManager.getInstance().removeSelfStock(code);
                }
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                PopupWindow window = popupWindow;
                if (window != null) {
                    window.dismiss();
                }
            }
        });
        ln.addView(selfTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, lineHeight));

        View sep = new View(getActivity());
        sep.setBackgroundColor(dividerColor);
        ln.addView(sep, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sepHeight));

        TextView cancelTitle = new TextView(getActivity());
        cancelTitle.setTextColor(cancelTextColor);
        cancelTitle.setGravity(Gravity.CENTER);
        cancelTitle.setText("取消");

        ln.addView(cancelTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, lineHeight));
        cancelTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupWindow window = popupWindow;
                if (window != null) {
                    window.dismiss();
                }
            }
        });

        // Height is two rows plus one divider. With a 70 px row and a 2 px divider that is 70 * 2
        // + 2 = 142.
        int popupHeight = lineHeight * 2 + sepHeight;

        // ===================弹出窗口设定Starts===============//
        popupWindow.setContentView(ln);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));

        // The drop-down offset is negative so the menu opens above landView rather than below it.
        // Popup height and landView height are both subtracted, plus two divider heights as a gap.
        // With a popup of 142, a landView of 100 and a divider of 2, y = -142 - 100 - 4 = -246.
        int y = -popupHeight - landView.getHeight() - sepHeight * 2;
        popupWindow.showAsDropDown(landView, location[0], y);
        popupWindow.update();
        // =====================弹出窗口设定Ends================//
    }

    public HistoryMinChartView mHMinChart;

    public KChartPhaseStatsDetailLandView mPhaseStatsLandView;

    public boolean mFlag;

    public String[] TITLES;

    public String[] LARGE_TITLES;

    public String[] HGTITLES;

    public String[] ZQTITLES;

    public String[] HKTITLES;

    public String[] INDEXTITLES;

    public String[] FUNDTITLES;

    public String[] NEWTHREE_TITLES;

    public String[] NEWTHREE_TITLES_NEW;

    public String[] XSBTITLES;

    public String[] BJTITLES;

    public String[] CDRTITLES2;

    public String[] GDRTITLES;

    public String[] KCTitles;

    public String[] KCCDRTitles;

    public String[] KCTitles2;

    public String[] KCCDRTitles2;

    public String[] chuangyebanTitles;

    public String[] chuangyebanTitles2;

    public String[] REITsTitles;

    public String[] BondTitles;

    public PlateLinkageAdapter adapter;

    public View landTitleView;

    public RelativeLayout landTitleLayout;

    public int detailHeight;

    /**
     * One data view per label index, rebuilt on every popup open so indexes match the label set
     * chosen at that time.
     */
    public TextView[] textViews;


    public LinearLayout layout;

    public ScreenRequest dealRequest;

    public StockVo currentStock;


    public StockChartContainer mHViewContainer;

    /**
     * When this list is non-empty the popup scroll area gets the fixed detailHeight instead of
     * wrapping its content.
     */
    public List<PlateItem> plateList;

    public class DetailContainerListener implements StockChartContainer.OnStateChangeListener {
    }

    /**
     * Acts as a toggle: a second call while the popup is showing only dismisses it and builds
     * nothing.
     */
    public void showPopup() {
        if (stockVo != null) {
            Functions.logStockEvent(stockVo.getCode(), 20210);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        initMenuPopup();
        // The detail view is told the popup is open before the content is built and shown.
        if (chartContainer != null && chartContainer.getmDetailView() != null) {
            chartContainer.getmDetailView().setDetailPopShow(true);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB dim backdrop: alpha 0xB3 is 179/255, about 70% black over the screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB3000000));

        // All label arrays are reloaded on each open, so they follow the current resources rather
        // than values cached at an earlier show.
        TITLES = getResources().getStringArray(R.array.minute_stock_detail_array);
        LARGE_TITLES = getResources().getStringArray(R.array.minute_stock_detail_array_large);
        HGTITLES = getResources().getStringArray(R.array.minute_hg_stock_detail_array);
        ZQTITLES = getResources().getStringArray(R.array.minute_zq_stock_detail_array);
        HKTITLES = getResources().getStringArray(R.array.minute_hk_stock_detail_array);
        INDEXTITLES = getResources().getStringArray(R.array.minute_index_detail_array);
        FUNDTITLES = getResources().getStringArray(R.array.minute_fund_detail_array);
        NEWTHREE_TITLES = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array);
        NEWTHREE_TITLES_NEW = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array_new);
        XSBTITLES = getResources().getStringArray(R.array.minute_xsb_stock_detail_array);
        BJTITLES = getResources().getStringArray(R.array.minute_bj_stock_exchange_array);
        CDRTITLES2 = getResources().getStringArray(R.array.minute_cdr_stock_detail_array2);
        GDRTITLES = getResources().getStringArray(R.array.minute_gdr_stock_detail_array);
        KCTitles = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock);
        KCCDRTitles = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock);
        KCTitles2 = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock_level2);
        KCCDRTitles2 = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock_level2);
        chuangyebanTitles = getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban);
        chuangyebanTitles2 = getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban_level2);
        REITsTitles = getResources().getStringArray(R.array.public_offering_reits);
        BondTitles = getResources().getStringArray(R.array.minute_bond_new_detail_array);

        int color;
        int popupId;
        if (mLookFace == LookFace.BLACK) {
            color = 0xFFB4BDCE;
            popupId = R.drawable.plate_linkage_list_selector;
        } else {
            color = 0xFF222222;
            popupId = R.drawable.plate_linkage_list_selector_white;
        }
        int jumpColor = color;
        int jumpPopupId = popupId;

        // Values and colors are read up front; branches that assign new labels to the stock
        // re-read both so the values line up with the labels just set.
        String[] data = stockVo.getDetailData();
        int stocktype = stockVo.getType();
        int[] tabDataColor = stockVo.getDetailDataColor();
        Context context = getActivity();

        RelativeLayout all = new RelativeLayout(context);
        all.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout layout1 = new LinearLayout(context);
        // contentLayout is replaced on every open; older references point at the previous popup's
        // views.
        contentLayout = layout1;
        layout1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams2 = null;
        LinearLayout tableContent = new LinearLayout(context);
        tableContent.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.dip8);
        layoutParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip18);
        contentLayout.addView(tableContent, layoutParams2);
        LinearLayout leftContent = new LinearLayout(context);
        leftContent.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 splits the table row evenly between the left and right columns.
        layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        tableContent.addView(leftContent, layoutParams2);
        LinearLayout rightContent = new LinearLayout(context);
        rightContent.setOrientation(LinearLayout.VERTICAL);
        layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        tableContent.addView(rightContent, layoutParams2);

        // Branch order decides the label set, and the first match wins: index before fund, Hong
        // Kong before bond, bond before type 3, and type 12 before the general rank-140 REIT
        // branch.
        String[] TITLES_FOR_LIST = null;
        if (stocktype == 0 && Functions.isIndexCode(stockVo.getCode())) {// 指数详细信息
            TITLES_FOR_LIST = INDEXTITLES;
        } else if (Functions.isFundType(stocktype) && stocktype != 10 && stocktype != 42) {
            TITLES_FOR_LIST = FUNDTITLES;
        } else if (Functions.isHkMarket(stocktype, stockVo.getMarketType())) {
            TITLES_FOR_LIST = HKTITLES;
        } else if (stocktype == 15) {
            TITLES_FOR_LIST = HGTITLES;
        } else if (Functions.isBondStock(stockVo)) {
            TITLES_FOR_LIST = BondTitles;
            stockVo.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = stockVo.getDetailData();
            tabDataColor = stockVo.getDetailDataColor();
        } else if (stocktype == 3) {
            TITLES_FOR_LIST = ZQTITLES;
        } else if (stocktype == 12) {
            // For type 12 the table builder supplies labels, values and colors together, so all
            // three stay the same length.
            StockVo stock = stockVo;
            DetailTableBase builder;
            if (Functions.isConvertibleStock(stock)) {
                builder = new ConvertibleBondDetailTable();
            } else if (stock.getStockExtendRank() == 140) {
                builder = new ReitDetailTable();
            } else {
                builder = null;
            }
            builder.refresh(stock);
            TITLES_FOR_LIST = builder.labels;
            stockVo.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = builder.values;
            tabDataColor = builder.colors;
        } else if (AppConfig.isBjExchangeEnabled() && (Functions.isBjStockStatus(stockVo.getStockExtendedStatus()) || Functions.isBjStockCode(stockVo.getCode()))) {
            TITLES_FOR_LIST = BJTITLES;
            // The sliced data and colors are used only when slicing returns non-null; otherwise
            // the full arrays are kept.
            String[] temDate = removeAt(data, 13);
            if (temDate != null) {
                data = temDate;
            }
            int[] temColor = removeAt(tabDataColor, 13);
            if (temColor != null) {
                tabDataColor = temColor;
            }
        } else if (AppConfig.isXsbEnabled() && Functions.isThirdMarket(stockVo.getMarketType())) {
            TITLES_FOR_LIST = Functions.isNewThreeStock(stockVo) ? TITLES : XSBTITLES;
        } else if (Functions.isNewThreeMarket(stocktype, stockVo.getMarketType()) && (stockVo.getStockExtendRank() == 1
                || stockVo.getStockExtendRank() == 2) && stockVo.getTransferWay() > 0) {
            // Only new-three-market stocks with extend rank 1 or 2 and a positive transfer way get
            // these labels.
            TITLES_FOR_LIST = AppConfig.isNewThreeNewStyle() ? NEWTHREE_TITLES_NEW : NEWTHREE_TITLES;
        } else if (stockVo.getStockExtendRank() == 140) {
            TITLES_FOR_LIST = REITsTitles;
            stockVo.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = stockVo.getDetailData();
            tabDataColor = stockVo.getDetailDataColor();
        } else if (Functions.isGemStock(stockVo)) {
            // Having either trade right or market right selects the level-2 label variant; the
            // same rule applies to the Kechuang sets below.
            TITLES_FOR_LIST = hasTradeRight(stockVo) || hasMarketRight(stockVo) ? chuangyebanTitles2 : chuangyebanTitles;
            stockVo.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = stockVo.getDetailData();
            tabDataColor = stockVo.getDetailDataColor();
        } else if (Functions.isCdrStatus(stockVo.getStockExtendedStatus())) {
            if (Functions.isKechuangStatus(stockVo.getStockExtendedStatus())) {
                if (Functions.isCdrStatus(stockVo.getStockExtendedStatus())) {
                    TITLES_FOR_LIST = hasTradeRight(stockVo) || hasMarketRight(stockVo) ? KCCDRTitles2 : KCCDRTitles;
                } else {
                    TITLES_FOR_LIST = hasTradeRight(stockVo) || hasMarketRight(stockVo) ? KCTitles2 : KCTitles;
                }
                stockVo.setStockChartDetailLabels(TITLES_FOR_LIST);
                data = stockVo.getDetailData();
                tabDataColor = stockVo.getDetailDataColor();
            } else {
                TITLES_FOR_LIST = this.CDRTITLES2;
            }
        } else if (Functions.isGdrStock(stockVo)) {
            TITLES_FOR_LIST = this.GDRTITLES;
        } else if (Functions.isKechuangStatus(stockVo.getStockExtendedStatus())) {
            if (Functions.isCdrStatus(stockVo.getStockExtendedStatus())) {
                if (!hasTradeRight(stockVo) && !hasMarketRight(stockVo)) {
                    TITLES_FOR_LIST = KCCDRTitles;
                } else {
                    TITLES_FOR_LIST = KCCDRTitles2;
                }
            } else if (!hasTradeRight(stockVo) && !hasMarketRight(stockVo)) {
                TITLES_FOR_LIST = KCTitles;
            } else {
                TITLES_FOR_LIST = KCTitles2;
            }
            stockVo.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = stockVo.getDetailData();
            tabDataColor = stockVo.getDetailDataColor();
        } else if (AppSettings2.getAppContext().fontSizeMode == FontSizeMode.NORMAL) {
            TITLES_FOR_LIST = TITLES;
        } else {
            TITLES_FOR_LIST = this.LARGE_TITLES;
        }
        // data and tabDataColor are indexed by label index below, so both must have at least as
        // many entries as TITLES_FOR_LIST.
        textViews = new TextView[TITLES_FOR_LIST.length];
        int padding2 = getResources().getDimensionPixelOffset(R.dimen.dip3);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dip8);

        int index = 0;
        // j is 1 for an odd label count, so the left column takes the extra row. With 11 labels
        // the left column holds 0–5 and the right column holds 6–10 plus one empty row. With 10
        // labels the split is 0–4 and 5–9.
        int j = TITLES_FOR_LIST.length % 2 != 0 ? 1 : 0;
        for (index = 0; index < TITLES_FOR_LIST.length / 2 + j; index++) {
            LinearLayout tabContent = new LinearLayout(context);
            tabContent.setOrientation(LinearLayout.HORIZONTAL);
            // Zero height with weight 1 gives every row in a column the same share of height; the
            // empty placeholder row keeps both columns' rows aligned.
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            tabContent.setPadding(0, padding2, 0, padding2);
            leftContent.addView(tabContent, layoutParams2);

            if (index < TITLES_FOR_LIST.length) {
                TextView tab = new TextView(context);
                tab.setTextColor(jumpColor);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                tab.setText(TITLES_FOR_LIST[index]);
                tab.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(tab, layoutParams2);
                CustomTextView showData = new CustomTextView(context);
                showData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                showData.setText(data[index]);
                showData.setTextColor(tabDataColor[index]);
                // Single line keeps long values from growing a row past its siblings.
                showData.setSingleLine(true);
                showData.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(showData, layoutParams2);
                textViews[index] = showData;
            }
        }

        // The bound runs to length + j so an odd count adds a row with no views, matching the left
        // column's row count.
        for (index = TITLES_FOR_LIST.length / 2 + j; index < TITLES_FOR_LIST.length + j; index++) {
            LinearLayout tabContent = new LinearLayout(context);
            tabContent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            tabContent.setPadding(0, padding2, 0, padding2);
            rightContent.addView(tabContent, layoutParams2);
            if (index < TITLES_FOR_LIST.length) {
                TextView tab = new TextView(context);
                tab.setTextColor(jumpColor);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                tab.setText(TITLES_FOR_LIST[index]);
                tab.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(tab, layoutParams2);

                CustomTextView showData = new CustomTextView(context);
                showData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                showData.setTextColor(tabDataColor[index]);
                showData.setText(data[index]);
                showData.setSingleLine(true);
                showData.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(showData, layoutParams2);
                textViews[index] = showData;
            }
        }

        // 港股通
        if (Functions.isHkMarket(stocktype, stockVo.getMarketType())) {
            LinearLayout tabContent = new LinearLayout(context);
            tabContent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
            layoutParams2.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
            contentLayout.addView(tabContent, layoutParams2);

            LinearLayout ggtGroup = new LinearLayout(context);
            ggtGroup.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams2.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
            ggtGroup.setPadding(padding, padding, padding, padding);
            ggtGroup.setBackgroundResource(jumpPopupId);
            tabContent.addView(ggtGroup, layoutParams2);
            ggtGroup.setOnClickListener(new HkClickListener(this));
            TextView ggtname = new TextView(context);
            ggtname.setTextColor(jumpColor);
            ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            ggtname.setText("港股通");
            ggtname.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ggtGroup.addView(ggtname, layoutParams2);
            ggtname = new TextView(context);
            ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ggtname.setText(">");
            ggtname.setTextColor(jumpColor);
            ggtGroup.addView(ggtname, CommonHelper.linearParamsWithGravity(ggtname, Gravity.CENTER_VERTICAL | Gravity.RIGHT, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // AH comparison is shown only for type 1 with a non-empty AH code.
            if (stocktype == 1 && !TextUtils.isEmpty(stockVo.getmCodeAH())) {
                LinearLayout group = new LinearLayout(context);
                group.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                group.setPadding(padding, padding, padding, padding);
                group.setBackgroundResource(jumpPopupId);
                tabContent.addView(group, layoutParams2);
                group.setOnClickListener(new AhClickListener(this));
                ggtname = new TextView(context);
                ggtname.setTextColor(jumpColor);
                ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                ggtname.setText("AH比价");
                ggtname.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                group.addView(ggtname, layoutParams2);
                ggtname = new TextView(context);
                ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // The AH ratio is passed offset by 10000 against a base of 10000; only the
                // resulting text drives the color below.
                String text = PriceFormat.formatNonZeroDifference(stockVo.getmRatioAH() + 10000, 10000, 3);
                ggtname.setText(text);
                // "--" must be tested before the "-" prefix because it also starts with "-".
                if (text.equals("--")) {
                    ggtname.setTextColor(flatColor);
                } else if (text.startsWith("-")) {
                    ggtname.setTextColor(downColor);
                } else{
                    ggtname.setTextColor(upColor);
                }
                group.addView(ggtname, CommonHelper.linearParamsWithGravity(ggtname, Gravity.CENTER_VERTICAL | Gravity.RIGHT, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                LinearLayout group = new LinearLayout(context);
                group.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                group.setPadding(padding, padding, padding, padding);
                group.setBackgroundResource(jumpPopupId);
                // INVISIBLE, not GONE, keeps the weighted space so the Hong Kong Connect entry
                // stays at half width.
                group.setVisibility(View.INVISIBLE);
                tabContent.addView(group, layoutParams2);
            }
        }

        // 可转债 正股
        if (Functions.isConvertibleStock(stockVo)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with attachToRoot true returns the root passed in, so landTitleView is
            // contentLayout and the lookups below search the whole content.
            landTitleView = inflater.inflate(R.layout.layout_positive_stock, contentLayout, true);
            nameLayout = landTitleLayout = (RelativeLayout) landTitleView.findViewById(R.id.root);
            landTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before leaving for the underlying stock's chart
                    // screen.
                    popupWindow.dismiss();
                    StockVo stock = new StockVo(stockVo.getStock3329Vo().getName(), stockVo.getStock3329Vo().getStockCode(), 0, false);
                    Vector<StockVo> vector = AppConfig.getInstance().stockList;
                    // The shared selection list is cleared and holds only the underlying stock,
                    // with index 0 pointing at it, so the opened screen shows just that one.
                    vector.clear();
                    vector.add(stock);
                    AppConfig.getInstance().currentIndex = 0;
                    Intent intent = new Intent();
                    intent.setClass(context, StockChartScreen.class);
                    context.startActivity(intent);
                }
            });
            if (mLookFace == LookFace.BLACK) {
                landTitleLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector);
            } else {
                landTitleLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
            }
            nameText = (TextView) landTitleView.findViewById(R.id.name);
            changeText = (TextView) landTitleView.findViewById(R.id.up_and_down);
            priceText = (TextView) landTitleView.findViewById(R.id.price);
            // Filled after the name, change and price views are looked up, because the refresh
            // writes into them.
            refreshApi3329Header();
        }

        // Two-column grid inside the scroll view.
        GridView plate = new NoScrollGridView(context);
        plate.setNumColumns(2);
        plate.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        plate.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip10));
        plate.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip20));
        plate.setSelector(R.color.transparent);
        plate.setBackgroundColor(getResources().getColor(R.color.transparent));
        adapter = new PlateLinkageAdapter(getActivity());
        plate.setAdapter(adapter);
        layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        layoutParams2.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        layoutParams2.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        contentLayout.addView(plate, layoutParams2);
        plate.setOnItemClickListener(new PlateItemClickListener2(this));

        // Multiplying before dividing keeps odd counts from losing a half row early. With 6px row
        // padding, a 32px dip16 and 12 labels: (12 + 32) * 12 / 2 = 264, plus dip150.
        detailHeight = (padding2 * 2 + getResources().getDimensionPixelOffset(R.dimen.dip16)) * TITLES_FOR_LIST.length / 2;
        detailHeight += getResources().getDimensionPixelOffset(R.dimen.dip150);
        RelativeLayout.LayoutParams parlayoutParams = null;
        // A fixed height is used only when plates exist; otherwise the scroll view wraps its
        // content.
        if (plateItems != null && plateItems.size() > 0) {
            parlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, detailHeight);
        } else {
            parlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(bgColor2);
        // The scroll view needs an id before the BELOW rule further down can reference it.
        scrollView.setId(scrollView.hashCode());
        all.addView(scrollView, parlayoutParams);
        ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, scrollParams);

        // The request is sent only for supported type and market pairs; this fragment is its
        // listener.
        if (stockVo != null && Functions.isSupportedType(stockVo.getType(), stockVo.getMarketType())) {
            if (stockVo != null) {
                PacketWriter pacWriter = CommonHelper.createRWithC(2973, 2);
                pacWriter.writeString(stockVo.getCode());
                dealRequest = new ScreenRequest(pacWriter);
                dealRequest.setListener(this);
                NetworkManager.getInstance().sendRequest(dealRequest);
            }
        }

        // Transparent filler under the scroll view; tapping it closes the popup.
        View view = new View(context);
        parlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parlayoutParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        all.addView(view, parlayoutParams);
        view.setOnClickListener(new PopupDismissListener(this));
        contentView = all;
        popupWindow.setContentView(all);
        // Anchored under the detail view, so mHViewContainer and its detail view must exist by
        // this point.
        popupWindow.showAsDropDown(chartContainer.getmDetailView());
    }

	public String[] label;

	public String[] buy_label;

	public String[] hg_label;

	public String[] marker_label;

	public FixedPopupWindow menuPopup;

	public View menuLayout;

	public View popAnchorView;

	public boolean pendingRefresh;

	/**
	 * Sends the 2915 registration for minute or bond chart tabs, and only when the user has trade
	 * or market rights. It then re-arms itself every 60000 ms through message 5 on uiHandler2. The
	 * loop stops at the first call where stockVo is null or the setting is off, because those
	 * early returns skip the reschedule.
	 */
	public void requestRegist() {
		if(stockVo == null){
			return;
		}
		boolean falg = ConfigStore.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false);
		if(!falg){
			return;
		}
		StockChartContainer.ChartSwitchType cur_type = chartContainer.getSwitchType();
		if((cur_type == StockChartContainer.ChartSwitchType.MIN_CHART
				|| cur_type == StockChartContainer.ChartSwitchType.BOND_DEAL || cur_type == StockChartContainer.ChartSwitchType.BOND_QUOTE)){
			if(hasTradeRight(stockVo) || hasMarketRight(stockVo)){
					bondRequest = new ScreenRequest();
					bondRequest.name = "mRegist2915Req";
					PacketWriter out = new PacketWriter(2915);
					out.writeString(stockVo.getCode());
					out.writeByte(2);
					bondRequest.addPacket(out);
					registRequestListener(bondRequest);
					// The request is also kept in NetworkManager.registRequest, so a newer call
					// replaces the one held there.
					sendRequest(NetworkManager.getInstance().registRequest = bondRequest);
			}
		}
		// Removing message 5 first keeps a single pending reschedule even if this is called
		// repeatedly.
		uiHandler2.removeMessages(5);
		uiHandler2.sendEmptyMessageDelayed(5, 60000l);
	}

	
	
	
	public final void requestStockInfo() {
		if (stockVo == null) {
			return;
		}
		detailRequest3 = new ScreenRequest();
		detailRequest3.screen = ScreenRequest.ScreenType.NO_SCREEN;
		detailRequest3.name = "2206";
		PacketWriter outPacket = new PacketWriter(2206);
		outPacket.writeString(stockVo.getCode());
		detailRequest3.addPacket(outPacket);
		registRequestListener(detailRequest3);
		sendRequest(detailRequest3);
	}

	
	public ScreenRequest detailRequest3;

	/**
	 * 静态请求
	 */
	public final void requestStaticData() {
		if (stockVo == null) {
			return;
		}
		quoteRequest = new ScreenRequest();
		// Stocks for which isTargetMarketStock is true are routed to the SZ market.
		if (isTargetMarketStock(stockVo)) {
			quoteRequest.marketType = BaseRequest.MarketType.SZMARKET;
		}
		quoteRequest.name = "2939静态数据";
		PacketWriter outPacket = new PacketWriter(2939);
		outPacket.writeString(stockVo.getCode());
		quoteRequest.addPacket(outPacket);
		// Type 5 stocks get a second packet in the same request.
		if (stockVo.getType() == 5) {
			PacketWriter outPacket2 = new PacketWriter(0X000000BAB);
			outPacket2.writeByte(0);
			outPacket2.writeInt(68157440);
			outPacket2.writeStringArray(new String[] { stockVo.getCode() });
			quoteRequest.addPacket(outPacket2);
		}
		this.registRequestListener(quoteRequest);
		this.sendRequest(quoteRequest);
		
		// Bond detail data is requested after every static request.
		requestBondDetailData();

	}

	
	public long lastRequestTime;

	
	/**
	 * 属性请求
	 **/
	public final void requestAttr() {
		if (stockVo == null) {
			return;
		}
		tradeRequest = new ScreenRequest();
		tradeRequest.name = "mReq2955Attr";
		tradeRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;
		Vector<String> sendData = new Vector<String>();
		sendData.add(stockVo.getCode());
		PacketWriter out = new PacketWriter(2955);
		out.writeShort(106);
		out.writeShort(4416);
		out.writeStrings(sendData);
		tradeRequest.addPacket(out);
		registRequestListener(tradeRequest);
		sendRequest(tradeRequest);
	}

	public final void requestConvertible() {
		if (stockVo == null) {
			return;
		}
		String code = stockVo.getCode();
		PacketWriter out = new PacketWriter(0x00000D01);
		out.writeString(code);
		out.writeLong(8523005383L);
		out.tag = "3329 可转债盘口请求";
		convertibleRequest = new ScreenRequest(out);
		convertibleRequest.name = "3329 可转债或可转债正股数据请求";
		registRequestListener(convertibleRequest);
		sendRequest(convertibleRequest);
	}

	
	/**
	 * Parses a count followed by one signed byte per entry and stores the values in stockVo's
	 * HsZdNum. stockVo must be non-null. When fill is true, the parsed array replaces the stored
	 * one. When fill is false, it is merged into the existing array starting at getMinOffset(), so
	 * getHsZdNum() must then be non-null.
	 */
	public final void parseZdNum(final byte[] data, boolean fill) {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(inputStream);
		int[] num = null;
		try {
			dataIn.available();
		} catch (IOException e1) {
			Functions.logException(e1);
		}
		int size = -1;
		try {
			// 2-byte little-endian entry count
			int h = dataIn.read();
			int l = dataIn.read();
			// read() returns -1 at end of stream; OR-ing the two results is negative if either
			// byte is missing.
			if ((l | h) < 0) {
				throw new EOFException();
			}
			// The first byte read is the low byte. For example, bytes 0x05 0x01 give 5 + (1 << 8)
			// = 261.
			size = (l << 8) + (h << 0);
		} catch (IOException e) {
		}
		// A truncated header leaves size at -1, which becomes an empty array, and nothing is
		// stored.
		if (size < 0) {
			size = 0;
		}
		num = new int[size];
		for (int i = 0; i < size; i++) {
			byte value = 0;
			try {
				// If the body is shorter than size, the read failure is swallowed and the missing
				// entries stay 0.
				value = dataIn.readByte();
			} catch (Exception e) {
			}
			num[i] = value;
		}
		int[] curZdNum = stockVo.getHsZdNum();
		if (size > 0) {
			if (!fill) {
				if (stockVo.getMinOffset() >= 0 && curZdNum.length > stockVo.getMinOffset()) {
					// The copy is clamped so the last slot of the existing array is never written.
					// For example, with length 10, offset 6 and size 4 or more, only 3 values land
					// at indices 6 to 8.
					if (curZdNum.length <= stockVo.getMinOffset() + size) {
						size = curZdNum.length - stockVo.getMinOffset() - 1;
					}
					System.arraycopy(num, 0, curZdNum, stockVo.getMinOffset(), size);
				}
				// If the offset is negative or past the end, nothing is copied and the existing
				// array is stored back unchanged.
				num = curZdNum;
			}
			stockVo.setHsZdNum(num);
		}

		try {
			dataIn.close();
			inputStream.close();
		} catch (IOException e2) {
		}
	}

	/**
	 * Sends 2940 for every chart type except the minute chart. Extended-status or extended stocks
	 * also get the right flag applied.
	 */
	public void requestAuto() {
		if (stockVo == null) {
			return;
		}
		
		StockChartContainer.ChartSwitchType type = chartContainer.getSwitchType();
		if (type == StockChartContainer.ChartSwitchType.MIN_CHART || type == StockChartContainer.ChartSwitchType.MIN_CHART) {
		} else {
			autoRequest = new ScreenRequest();
			if (isTargetMarketStock(stockVo)) {
				autoRequest.marketType = BaseRequest.MarketType.SZMARKET;
			}
			if (Functions.isExtendedStatus(stockVo.getStockExtendedStatus())
					|| Functions.isExtendedStock(stockVo)) {
				requestKechuangData(autoRequest, false, false);
			}
			autoRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;
			autoRequest.name = "mAuto2940Req";
			PacketWriter out = new PacketWriter(2940);
			out.writeString(stockVo.getCode());
			autoRequest.addPacket(out);
			registRequestListener(autoRequest);
			sendRequest(autoRequest);
		}
	}

	

	public String[] tab_title;

	public String[] tab_title_2;

	/**
	 * 显示分享窗口
	 */
	public void showShareMenu() {
		if (stockVo != null) {
			Functions.recordUserAction(stockVo.getCode(), 20214);
		}
		if (menuPopup == null) {
			 initMenuPopup();
		}
		// Calling this while the popup is showing closes it, so the share button acts as a toggle.
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
			menuPopup.update();
		} else {
			// The share layout is inflated once and reused on later openings, keeping its click
			// listeners.
			if (menuLayout == null) {
				LayoutInflater mInflater = LayoutInflater.from(getActivity());
				menuLayout = mInflater.inflate(R.layout.popupwindow_share_new,
						null, false);
				TextView wxView = (TextView) menuLayout.findViewById(R.id.shareWeixing);
				TextView pyView = (TextView) menuLayout.findViewById(R.id.sharePengyou);
				TextView wbView = (TextView) menuLayout.findViewById(R.id.shareWeiBo);
				TextView friendView = (TextView) menuLayout.findViewById(R.id.share_friend);
				TextView cancelView = (TextView) menuLayout.findViewById(R.id.cancelView);
				wxView.setOnClickListener(shareClickListener);
				pyView.setOnClickListener(shareClickListener);
				wbView.setOnClickListener(shareClickListener);
				friendView.setOnClickListener(shareClickListener);
				cancelView.setOnClickListener(shareClickListener);
			}
			menuPopup.setContentView(menuLayout);
			menuPopup.setWidth(LayoutParams.MATCH_PARENT);
			menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
			menuPopup.setBackgroundDrawable(new ColorDrawable(Color.RED));
			menuPopup.showAtLocation(popAnchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuPopup.update();
		}
	}

	/* 切换字体 */
	@Override
	public void changeDzhTypeFace(FontSizeMode type) {
		super.changeDzhTypeFace(type);
		StockChartContainer container = StockChartPager.previousContainer;
		if (container != null) {
			container.applyTypeFace(type);
		}
		StockChartContainer container1 = StockChartPager.currentContainer;
		if (container1 != null) {
			container1.applyTypeFace(type);
		}
		StockChartContainer container2 = StockChartPager.nextContainer;
		if (container2 != null) {
			container2.applyTypeFace(type);
		}
		// The same three static containers are reached again through this branch.
		if (refreshPager != null) {
			// the refresh pager's chart pager shares the same static containers
			StockChartContainer container3 = StockChartPager.previousContainer;
			if (container3 != null) {
				container3.applyTypeFace(type);
			}
			StockChartContainer container4 = StockChartPager.currentContainer;
			if (container4 != null) {
				container4.applyTypeFace(type);
			}
			StockChartContainer container5 = StockChartPager.nextContainer;
			if (container5 != null) {
				container5.applyTypeFace(type);
			}
		}
	}


    public boolean isNeedHushen;

    public ScreenRequest cbRequest;

    /** The 2942 minute packet from the stock's current minute on. */
    public PacketWriter buildMinPacket(StockVo vo) {
        PacketWriter writer = new PacketWriter(2942);
        writer.writeString(vo.getCode());
        writer.writeShort(vo.getMinIndex());
        return writer;
    }

    /** The minute poll asks for 2942 unless the page shows the five-day chart. */
    public boolean isDefaultMinPacket(StockChartContainer container, StockVo vo) {
        return container == null || !container.isFiveDayChart();
    }

    /**
     * With the five-day chart shown, the minute poll asks for the latest day's 2985 rows from the
     * last one kept (as the five-day refresh does); null while that day has no data yet.
     */
    public PacketWriter buildContainerMinPacket(StockChartContainer container, StockVo vo) {
        StockVo.FiveDayData data = vo.getFiveDayDatas()[4];
        if (data == null) {
            return null;
        }
        PacketWriter writer = new PacketWriter(2985);
        writer.writeString(vo.getCode());
        writer.writeByte(0);
        writer.writeByte(0);
        writer.writeByte(7);
        writer.writeInt(Math.max(data.minLen - 1, 0));
        writer.writeInt(0);
        return writer;
    }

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
            if (isTargetMarketStock(stockVo)) {
                cbRequest.marketType = BaseRequest.MarketType.SZMARKET;
            }
            cbRequest.name = "mAutoLevel2Req";
            cbRequest.screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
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
                        HkBrokerCache.getInstance().requestBrokers(stockVo.getCode(), hkQueueView);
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
            request.addPacket(DensityUtil.createDetailRequest(code));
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
            uiHandler2.sendEmptyMessageDelayed(6, AppConfig.getInstance().getRefreshInterval() * 1000);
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

                this.bottomFastWidget.theme = lookFace;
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
                        this.bottomFastWidget.applyTheme();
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
                        this.bottomFastWidget.applyTheme();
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
        this.landTitle.applyTheme(lookFace);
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

    public void clearRequest() {
        requestAdapter.clearRequest();
        Functions.debugLog("DebugArrowSwitch", "clearRequest mStockVo code=" + (stockVo != null ? stockVo.getCode() : null));
    }

    public StockLandTitle landscapeHeader;

    public String[] chartTitles;

    public int pageIndex2;

    private static final int AUTO_UPDATE_KLINE = 8;

    public enum StockType {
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

//为true时可发起新的K线请求

    public int currentPeriod;

//前后复权，当前复权

    public String currentStockCode;

//周期代码 m1/m5/m15/m30/m60/dayk/weekk/monthk

    public int kLinePeriod;

    public String[] quoteTitles;

    public String[] fundTitles;

    public String[] indexTitles;

    public String[] stockTitles;

    public Button button;

    public String[] otherTitles;

    public ScreenRequest cjRequest;

    public ScreenRequest kLine2Request;

    public ScreenRequest kSuplRequest;

    public int subTabIndex = 0;

    public int startPosition;

    public int endPosition;

    public boolean needRefresh;

    public final void refreshKLineData() {
        if (!isAdded()) return;

        // The request below reads quoteItems.get(0), so with no items the quote data is loaded
        // instead and the K-line request waits.
        if (quoteItems == null || quoteItems.size() == 0) {
            requestStaticData();
            return;
        }

        // isAutoUpdate doubles as an in-flight guard: it is cleared before a request and set again
        // in both callbacks. While a request is pending, only a period change triggers anything, a
        // retry 100 ms later.
        if (!isAutoUpdate) {
            if (chartContainer.getKChartContainer().getKLinePeriodValue() != kLinePeriod) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callRefreshKLineData(StockChartFragment.this);
                    }
                }, 100);
            }
            return;
        }

        isAutoUpdate = false;

        kLinePeriod = chartContainer.getKChartContainer().getKLinePeriodValue();

        // Period values not listed, such as 6, fall back to "dayk".
        currentStockCode = "dayk";
        switch (kLinePeriod) {
            case 1:
                currentStockCode = "m1";
                break;
            case 2:
                currentStockCode = "m5";
                break;
            case 3:
                currentStockCode = "m15";
                break;
            case 4:
                currentStockCode = "m30";
                break;
            case 5:
                currentStockCode = "m60";
                break;
            case 7:
                currentStockCode = "dayk";
                break;
            case 8:
                currentStockCode = "weekk";
                break;
            case 9:
                currentStockCode = "monthk";
                break;
        }

        // Defaults to 2. Ex-rights 1 and 0 are kept as-is, but only while the ex-right button is
        // shown.
        currentPeriod = 2;
        if (chartContainer.getKChartContainer().getExRightBtnVisibility()) {
            int val = StockVo.getExRights();
            if (val == 1) {
                currentPeriod = 1;
            } else if (val == 0) {
                currentPeriod = 0;
            }
        }

        new KlineLoader().requestKline(quoteItems.get(0), null, currentStockCode, -1, new ErrorAwareListener() {

            @Override
            public void onSuccess(BaseResponse response) {
                OhlcFqResponse result = (OhlcFqResponse) response;

                isAutoUpdate = true;

                // A response is applied only if the chart period still matches the one requested.
                // Otherwise it is dropped, so old data never lands on a newly chosen period.
                if (chartContainer.getKChartContainer().getKLinePeriodValue() == kLinePeriod) {
                    // 只保留最近150根
                    if (result.ohlcItems != null && result.ohlcItems.size() > 150) {
                        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList<>();
                        for (int i = result.ohlcItems.size() - 150; i < result.ohlcItems.size(); i++) {
                            copyOnWriteArrayList.add(result.ohlcItems.get(i));
                        }
                        updateKLines(StockChartFragment.this, copyOnWriteArrayList);
                    } else {
                        updateKLines(StockChartFragment.this, result.ohlcItems);
                    }
                    refreshDdeData();
                }
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                // Restoring the flag on failure lets the next tick send again. Without it, auto
                // refresh would stay blocked for good.
                isAutoUpdate = true;
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

        // Removing pending ticks first keeps at most one AUTO_UPDATE_KLINE queued. The next 3 s
        // tick is armed only while the page is not STOP.
        uiHandler2.removeMessages(AUTO_UPDATE_KLINE);
        if (pageState != PageState.STOP) {
            uiHandler2.sendEmptyMessageDelayed(AUTO_UPDATE_KLINE, 3 * 1000);
        }
    }

    public final void requestKLine(boolean autoPush) {
        if (stockVo == null) return;

        cjRequest = new ScreenRequest();
        cjRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;
        PacketWriter p = new PacketWriter(2918);
        p.writeString(stockVo.getCode());
        // Auto push sends 0 as the start index instead of the stored KDDX index day.
        if (autoPush) {
            p.writeInt(0);
        } else {
            p.writeInt(stockVo.getKDDXIndexDay());
        }
        int[][] kData = stockVo.getKData();
        int[][] kddx = stockVo.getKDDX();
        int dxlen = kddx != null ? kddx.length : 0;
        // Count sent is kData.length minus the kddx length when that lies in 1..149, else 150.
        // With 100 and 40 it sends 60; with 300 and 0 it sends 150; if kddx is as long as kData it
        // sends 150.
        if (kData != null && kData.length - dxlen > 0 && (kData.length - dxlen) < 150) {
            p.writeShort(kData.length - dxlen);
        } else {
            p.writeShort(150);
        }
        cjRequest.addPacket(p);
        registRequestListener(cjRequest);
        sendRequest(cjRequest);
    }

    /** Asks for the 150 bars before the oldest loaded one (the history the K-line window reached). */
    public void requestMoreKLine() {
        if (stockVo == null) return;
        stockVo.setContinueRequest(true);
        requestChartData();
    }

    public void requestChartData() {
        if (stockVo == null) return;
        depthRequest = new ScreenRequest();
        PacketWriter p = new PacketWriter(2944);
        p.writeString(stockVo.getCode());
        p.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
        p.writeInt(stockVo.getKIndexDay());
        p.writeShort(150);
        // The ex-right byte is appended only when needed, so the packet length varies. The mapping
        // differs from currentPeriod: 1 gives 1, 0 gives 2, any other value gives 0.
        if (chartContainer.getKChartContainer().getNeedExRight()) {
            int value = 0;
            int val = StockVo.getExRights();
            if (val == 1) {
                value = 1;
            } else if (val == 0) {
                value = 2;
            }
            p.writeByte(value);
        }
        depthRequest.addPacket(p);
        // The 2933 packet goes out only for the day period and rides in the same request as 2944.
        if (chartContainer.getKChartContainer().getKLinePeriod() == ChartStyle.KLinePeriod.PERIOD_DAY) {
            PacketWriter pRightAmount = new PacketWriter(2933);
            pRightAmount.writeString(stockVo.getCode());
            pRightAmount.writeInt(stockVo.getKIndexDay());
            pRightAmount.writeShort(150);
            depthRequest.addPacket(pRightAmount);
        }
        registRequestListener(depthRequest);
        sendRequest(depthRequest);

        // K线DDE数据
        KChartDDEView.DDEModel model = chartContainer.getKChartContainer().getDDEModel();
        // DDE data is requested only for period value 7. Model ordinal 0 or any unlisted ordinal
        // sends nothing.
        if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
            switch (model.ordinal()) {
                case 1:
                    requestKLine(false);
                    break;
                case 2:
                    requestKLine2(false);
                    break;
                case 3:
                    requestKSupl(false);
                    break;
            }
        }
    }

    /**
     * This flag is static, so it is shared by every instance of this fragment.
     */
    public static boolean firstShow = true;

    public ScreenRequest capitalFourRequest;

    public ScreenRequest bondExtraRequest;

    public ScreenRequest bondLevel2Request;

    public ScreenRequest bondQuoteRequest;

    public ScreenRequest extraRequest;

    public ScreenRequest dealDetailRequest;

    public ScreenRequest detailRequest2;

    public String[] rowLabels;

    public ScreenRequest batchRequest;

    public String[] orderTypeLabels;

    public ScreenRequest infoRequest1;

    public String[] actionLabels;

    public ScreenRequest activeRequest;

    public ScreenRequest capitalPlan;

    public ScreenRequest kChartRequest;

    public View bottomLayout;

    public ScreenRequest extendedRequest;

    public ScreenRequest capitalRequest;

    public int screenOrientation;

    public int missedPushCount;

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        // While stopped, no response updates the page. A 2978 packet with data additionally
        // cancels the trade request and unregisters the minute chart request.
        if (pageState == PageState.STOP) {
            if (response instanceof Packet) {
                Packet.Payload payload = ((Packet) response).payload;
                if (payload != null && payload.data != null && payload.code == 2978) {
                    unregisterMinuteInfo();
                    unregisterMinChartRequest();
                }
            }
            return;
        }
        if (response instanceof Packet) {
            // A null request also lands in this list whenever any listed field is still null. Such
            // packets then go through the code switch below rather than the null-request branch
            // further down.
            if (requestable == autoRequest || requestable == quoteRequest || requestable == activeRequest
                    || requestable == detailRequest2 || requestable == batchRequest || requestable == dealDetailRequest
                    || requestable == cjRequest || requestable == dataRequest || requestable == klineRequest
                    || requestable == capitalPlan || requestable == kChartRequest || requestable == indexRequest
                    || requestable == cbRequest || requestable == detailRequest4 || requestable == minChartRequest
                    || requestable == tradeRequest || requestable == detailRequest3
                    || requestable == depthRequest || requestable == extendedRequest || requestable == bondRequest
                    || requestable == extraRequest) {
                Packet packet = (Packet) response;
                // Packets without a payload or data are dropped before any request flag is read.
                if (packet.payload == null || packet.payload.data == null) {
                    return;
                }
                // extra must be a non-null Boolean here, or the unboxing throws. True means the
                // refresh indicator is finished on this reply.
                if (requestable == dealDetailRequest && (Boolean) (dealDetailRequest.extra)) {
                    refreshPager.onRefreshComplete();
                }
                boolean isDataRequest = false;
                // Any activeRequest reply resets missedPushCount. It also sets isDataRequest,
                // which tells the 2922, 2923, 2924 and 2965 parsers to treat the data as a full
                // load rather than an update at an offset.
                if (requestable == activeRequest) {
                    missedPushCount = 0;
                    if ((Boolean) (activeRequest.extra)) {
                        ChartSwitchType switchType = chartContainer.getSwitchType();
                        // The refresh indicator is completed only by a packet code that matches
                        // the visible chart. Minute and bond deal or quote views finish on 2940 or
                        // 2942; the K-line view finishes on 2933 or 2944.
                        if (switchType == ChartSwitchType.MIN_CHART || switchType == ChartSwitchType.BOND_DEAL
                                || switchType == ChartSwitchType.BOND_QUOTE) {
                            if (packet.payload.code == 2940 || packet.payload.code == 2942) {
                                refreshPager.onRefreshComplete();
                            }
                        } else if (switchType == ChartSwitchType.KLINE_CHART) { //K线
                            if (packet.payload.code == 2933 || packet.payload.code == 2944) {
                                refreshPager.onRefreshComplete();
                            }
                        }
                    }
                    isDataRequest = true;
                }
                byte[] data = packet.payload.data;
                // Empty data is skipped for every request except quoteRequest. For quoteRequest,
                // an empty 2939 reply is meaningful: it may drop the stock from the browsed list
                // below.
                if (data != null && (data.length != 0 || requestable == quoteRequest)) {
                    int functionId = packet.payload.code;
                    if (functionId == 2939) {
                        if (stockVo != null) {
                            // An empty 2939 reply removes the code from browsed stocks, unless the
                            // code has a name stored under keyboard_selfstock_name.
                            if (data.length == 0) {
                                Activity activity = getActivity();
                                View mainView = activity.getWindow().getDecorView();
                                if (!activity.isFinishing() && mainView != null) {
                                    String storedName = ConfigStore.getInstance().get("keyboard_selfstock_name", stockVo.getCode());
                                    if (TextUtils.isEmpty(storedName)) {
                                        SelfSelectedStockManager.getInstance().removeBrowseStock(stockVo.getCode());
                                    }
                                }
                            } else {
                                // Fields must be read in wire order. message holds two bytes, a
                                // short and five ints. Index 0 is the type, 1 the decimal length,
                                // 3 the real base price, 4 and 5 the limit values, and 7 the
                                // alternate base price.
                                PacketReader reader = new PacketReader(data);
                                // 2939
                                String code = reader.readString();
                                String name_temp = reader.readString();
                                // A reply for a code other than the current stock is discarded
                                // without touching stockVo.
                                if (!code.equals(stockVo.getCode())) {
                                    reader.close();
                                } else {
                                    int[] message = new int[]{reader.readByte(), reader.readByte(), reader
                                            .readShort(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(),
                                            reader.readInt()};
                                    stockVo.setmData2939(message);
                                    int mDecimal = message[1];
                                    stockVo.setmDecimalLen(mDecimal);
                                    int l = reader.readByte();
                                    int unit = reader.readInt();
                                    stockVo.setUnit(unit);
                                    // The mask keeps the rank in 0..255 instead of letting a high
                                    // byte turn negative.
                                    int mStockExtendRank = reader.readByte() & 0xff;
                                    // Any failure while reading these trailing fields is
                                    // swallowed. Fields already set keep their values, and the
                                    // reader is closed either way; the fields read before this
                                    // block are always applied.
                                    try {
                                        int mStockStatus = reader.readShort();//状态
                                        stockVo.setmStockStatus(mStockStatus);
                                        int mRatioAH = reader.readInt();
                                        String mCodeAH = reader.readString();
                                        stockVo.setmRatioAH(mRatioAH);
                                        stockVo.setmCodeAH(mCodeAH);
                                        int tradeNumForNewThreeMarket = reader.readShort();
                                        int transferWay = reader.readByte();
                                        stockVo.setTransferWay(transferWay);
                                        stockVo.setTradeNumForNewThreeMarket(tradeNumForNewThreeMarket);

                                        long mStockExtendedStatus = reader.readLong();
                                        stockVo.setStockExtendedStatus(mStockExtendedStatus);
                                        stockVo.setSecuritiesDelayTime(reader.readShort());
                                        stockVo.setTransactionStatus(reader.readByte());
                                        //2939扩展部分解析
                                        stockVo.getStockStaticForParse().parse2939EndPart(reader);

                                    } catch (Exception ignored) {
                                    } finally {
                                        reader.close();
                                    }

                                    String mRiseLimit = PriceFormat.formatPrice(message[4], mDecimal);
                                    String mDownLimit = PriceFormat.format(message[5], mDecimal);
                                    stockVo.setRiseLimit(mRiseLimit);
                                    stockVo.setDownLimit(mDownLimit);
                                    stockVo.setStockExtendRank(mStockExtendRank);

                                    // This is captured before setType, so the XOR below sees a
                                    // move between bond and non-bond charts. Leaving a bond chart
                                    // switches to MIN_CHART; entering one switches to BOND_DEAL.
                                    boolean wasBondChart = Functions.isBondChart(stockVo);
                                    boolean isTypeChanged;
                                    if (message[0] != stockVo.getType()) {
                                        stockVo.setType(message[0]);
                                        if (bottomFastWidget != null) {
                                            bottomFastWidget.updateMenuTabs();
                                        }
                                        requestChartData(false, false);
                                        // When the type changes, the bottom widget is shown only
                                        // in portrait and hidden in landscape.
                                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            if (bottomFastWidget != null) {
                                                bottomFastWidget.setVisibility(View.VISIBLE);
                                                bottomFastWidget.showWidget();
                                            }
                                        } else {
                                            if (bottomFastWidget != null) {
                                                bottomFastWidget.setVisibility(View.GONE);
                                                bottomFastWidget.onHide();
                                            }
                                        }
                                        if (chartContainer != null) {
                                            if (Functions.isBondChart(stockVo) ^ wasBondChart) {
                                                if (wasBondChart) {
                                                    chartContainer.switchChart(ChartSwitchType.MIN_CHART);
                                                } else {
                                                    chartContainer.switchChart(ChartSwitchType.BOND_DEAL);
                                                }
                                            }
                                        }
                                        isTypeChanged = true;
                                    } else {
                                        if (bottomFastWidget != null) {
                                            bottomFastWidget.updateMenuTabs();
                                        }
                                        isTypeChanged = false;
                                    }
                                    // firstLoadFlag allows one extra chart request, and only on
                                    // the first 2939 for special stocks. It is cleared just after,
                                    // so later 2939 replies never repeat it.
                                    if (firstLoadFlag && (Functions.isSpecialStatus(stockVo.getStockExtendedStatus())
                                            || SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue
                                            (stockVo) || Functions.isSpecialStock(stockVo))) {
                                        requestChartData(false, false);
                                    }
                                    firstLoadFlag = false;
                                    boolean isRong = l == 1;
                                    stockVo.setName(name_temp);
                                    stockVo.setLoanable(isRong);
                                    if ((chartContainer.getSwitchType() == ChartSwitchType.MIN_CHART)) {
                                        chartContainer.resetMinChart();
                                    }
                                    //昨收
                                    int cpForZ = message[3];
                                    stockVo.setReallyCp(cpForZ);
                                    // For types where usesSettlePrice holds, a nonzero message[7]
                                    // replaces message[3] as the base price, while reallyCp keeps
                                    // message[3]. For example, message[3]=1000 and message[7]=1010
                                    // give cp 1010 and reallyCp 1000; message[7]=0 leaves cp at
                                    // 1000.
                                    if (Functions.usesSettlePrice(message[0]) && message[7] != 0) {
                                        cpForZ = message[7];
                                    }
                                    updateChart(isTypeChanged);
                                    chartContainer.refreshViews();
                                    if (stockVo.getCp() != cpForZ) {
                                        stockVo.setCp(cpForZ);
                                        // The draw range is recomputed and the price view redrawn
                                        // only when the base price actually changed and the minute
                                        // chart is showing.
                                        if ((chartContainer.getSwitchType() == ChartSwitchType.MIN_CHART)) {
                                            updateDrawRange();
                                            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                                        }
                                    }
                                    headerTitleView.setNameAndCode(stockVo.getName(), stockVo.getCode());
                                    headerTitleView.setHasRong(isRong);
                                    StockVo vo = stockVo;
                                    // 可转债且状态第14位为1时显示底栏
                                    boolean mShowCBAD = vo != null && Functions.isConvertibleBond(vo.getType(),
                                            vo.getMarketType()) && (vo.getmStockStatus() >>>
                                            14 & 1) == 1;
                                    if (mShowCBAD) {
                                        bottomBar.setVisibility(View.VISIBLE);
                                        if (stockVo != null) {
                                            // A new 2997 request is sent on every 2939 reply that
                                            // meets this condition. Its reply reaches
                                            // parse2997Data because extendedRequest is in the list
                                            // above.
                                            extendedRequest = new ScreenRequest();
                                            PacketWriter writer = new PacketWriter(2997);
                                            writer.writeString(stockVo.getCode());
                                            extendedRequest.addPacket(writer);
                                            registRequestListener(extendedRequest);
                                            sendRequest(extendedRequest);
                                        }
                                    }
                                    requestExtendData(Functions.isSpecialStatus(stockVo.getStockExtendedStatus()), Functions.isSpecialStock(stockVo));
                                    // Operator precedence makes type 15 always qualify. Any other
                                    // type must pass all of these: not (type 0 with a special
                                    // code), not a bond kind unless type 10 or 42, not a
                                    // convertible bond, and not type 3 or 12.
                                    if ((stockVo.getType() == 15 || (stockVo.getType() != 0 || !Functions.isSpecialCode(stockVo.getCode()))
                                            && (!Functions.isBondKind(stockVo.getType()) || stockVo.getType() == 10 || stockVo.getType() == 42)
                                            && !Functions.isConvertibleBond(stockVo.getType(), stockVo.getMarketType())
                                            && stockVo.getType() != 3 && stockVo.getType() != 12) && stockVo != null) {
                                        // orderRequest is not in the main list, so its reply is
                                        // handled by the orderRequest branch further down, which
                                        // also calls applyApi2990Data.
                                        orderRequest = new ScreenRequest();
                                        Vector<String> arr = new Vector<>();
                                        arr.add(stockVo.getCode());
                                        PacketWriter packet2990 = new PacketWriter(2990);
                                        packet2990.writeShort(106);
                                        packet2990.writeInt(0x06C00000);
                                        packet2990.writeStrings(arr);
                                        packet2990.tag = "分时-逆回购数据2990";
                                        orderRequest.addPacket(packet2990);
                                        registRequestListener(orderRequest);
                                        sendRequest(orderRequest);
                                    }
                                    landTitle.postInvalidate();
                                    // The trade row mode is recomputed only while both the bottom
                                    // widget and its trade layout are visible. The decimal length
                                    // is copied into the widget first.
                                    if (bottomFastWidget.getVisibility() == View.VISIBLE) {
                                        StockBottomFastWidget widget = bottomFastWidget;
                                        LinearLayout tradeLayout = widget.tradeLayout;
                                        if (tradeLayout != null && tradeLayout.getVisibility() == View.VISIBLE) {
                                            widget.priceDecimals = widget.stockVo.getmDecimalLen();
                                            if (AppConfig.isStockTradeEnabled() && Functions.isStockType(widget.stockVo.getType())) {
                                                if (TradeManager.isLoggedIn()) {
                                                    widget.setUpDown(35);
                                                } else if (widget.entrustType == 2) {
                                                    if (TextUtils.equals(widget.extrString, "3")) {
                                                        widget.setUpDown(35);
                                                    } else {
                                                        widget.setUpDown(31);
                                                    }
                                                } else {
                                                    widget.updatePriceButtons();
                                                }
                                            } else if (Functions.isOptionType(widget.stockVo.getType()) && TradeManager.isLoggedIn()) {
                                                widget.setUpDown(31);
                                            } else {
                                                widget.updatePriceButtons();
                                            }
                                        }
                                    }
                                    reader.close();
                                }
                            }
                        }
                    } else if (functionId == 2940) {
                        parseDetailData(data);
                        // Only a detailRequest4 reply chains the batch. The batch holds 2931 (from
                        // position, count 30), 2930, 2973 (with 4), and 2922, 2923 and 2924 from
                        // the current minute index. Each appendAndCreate call takes the previous
                        // writer, and the last writer is added with addPacket.
                        if (requestable == detailRequest4 && hasFastTradeRight(stockVo)) {
                            batchRequest = new ScreenRequest();
                            PacketWriter writer = new PacketWriter(2931);
                            writer.writeString(stockVo.getCode());
                            writer.writeShort(stockVo.getApi2931().position);
                            writer.writeShort(30);
                            PacketWriter pktWriter = CommonHelper.appendAndCreate(batchRequest, writer, 2930);
                            pktWriter.writeString(stockVo.getCode());
                            batchRequest.addPacket(pktWriter);

                            PacketWriter packet2973 = new PacketWriter(2973);
                            packet2973.writeShort(4);
                            packet2973.writeString(stockVo.getCode());
                            pktWriter = CommonHelper.appendAndCreate(batchRequest, packet2973, 2922);
                            pktWriter.writeString(stockVo.getCode());
                            pktWriter.writeInt(stockVo.getMinIndex());

                            pktWriter = CommonHelper.appendAndCreate(batchRequest, pktWriter, 2923);
                            pktWriter.writeString(stockVo.getCode());
                            pktWriter.writeInt(stockVo.getMinIndex());
                            pktWriter = CommonHelper.appendAndCreate(batchRequest, pktWriter, 2924);
                            pktWriter.writeString(stockVo.getCode());
                            pktWriter.writeInt(stockVo.getMinIndex());

                            batchRequest.addPacket(pktWriter);

                            requestAttr();
                            registRequestListener(batchRequest);
                            sendRequest(batchRequest);
                        }
                        // Pending message 4 is removed first, so only one refresh is queued. It is
                        // not rescheduled once the page has stopped. The delay is refreshSeconds ×
                        // 1000 ms; for example, 5 gives 5000 ms.
                        uiHandler.removeMessages(4);
                        if (pageState != PageState.STOP) {
                            uiHandler.sendEmptyMessageDelayed(4, AppConfig.getInstance().getRefreshSeconds() * 1000);
                        }
                        StockVo mCurStock = stockVo;
                        PriceFormat.formatPrice(mCurStock.getZxj(), mCurStock.getmDecimalLen());
                    } else if (functionId == 2942) {//分时数据
                        onMinDataReceived(data, response);
                        // detailRequest4 replies skip this call, because their 2940 packet already
                        // sends the batch above.
                        if (hasFastTradeRight(stockVo) && requestable != detailRequest4) {
                            requestQuoteDetail();
                        }
                    } else if (functionId == 2922) {
                        PacketReader reader = new PacketReader(data);
                        // The data is a short count followed by that many packed ints.
                        int minRecon = reader.readShort();
                        int[] min = new int[minRecon];
                        for (int i = 0; i < minRecon; i++) {
                            min[i] = reader.readSignMagnitudeInt();
                        }
                        reader.close();
                        int[] mMinDDX = stockVo.getMinDDX();
                        if (minRecon > 0) {
                            try {
                                // A full load clears the whole array and copies from index 0.
                                // Otherwise the values are copied starting at getMinOffset. A copy
                                // that runs past the array throws, is ignored, and skips the
                                // refresh.
                                if (isDataRequest) {
                                    Arrays.fill(mMinDDX, 0);
                                    System.arraycopy(min, 0, mMinDDX, 0, minRecon);
                                } else {
                                    System.arraycopy(min, 0, mMinDDX, stockVo.getMinOffset(), minRecon);
                                }
                                stockVo.setMinDDX(mMinDDX);
                                chartContainer.getMinChartContainer().<MinChartIndexSwitchView>getIndexSwitchView().refreshDdxData();
                            } catch (Exception ex) {

                            }
                        }
                    } else if (functionId == 2923) {
                        onMinChaLiangReceived(data, isDataRequest);
                    } else if (functionId == 2924) {
                        parseMinBsVol(data, isDataRequest);
                    } else if (functionId == 2944) {
                        ScreenRequest screenRequest = (ScreenRequest) requestable;
                        applyKLineData(data);
                        // The deal timer, message 2, is rescheduled unless all of these hold:
                        // isSupportSzy is set, the market right is held, the stock is
                        // unrestricted, and the market type is 0. It is never rescheduled after
                        // stop.
                        if (!AppContext.getInstance().getContext().getResources().getBoolean(R.bool.isSupportSzy) || !hasMarketRight(stockVo) || Functions.isRestricted(stockVo) || stockVo.getMarketType() != 0) {
                            uiHandler.removeMessages(2);
                            if (pageState != PageState.STOP) {
                                uiHandler.sendEmptyMessageDelayed(2, AppConfig.getInstance().getDealRefreshSeconds() * 1000);
                            }
                        }
                    } else if (functionId == 2933) {
                        parseBsTagData(data);
                    } else if (functionId == 2958) {
                        parseExRights(data);
                    } else if (functionId == 2918) {
                        updateKddx(data);
                    } else if (functionId == 2919) {
                        updateKddy(data);
                    } else if (functionId == 2920) {
                        updateKddz(data);
                    } else if (functionId == 2928) {
                        updateKsupl(data);
                    } else if (functionId == 2204) {
                        parseFiveRangeResponse(data);
                    } else if (functionId == 2941) {
                        parseDealData(data);
                    } else if (functionId == 2990) {
                        applyApi2990Data(data);
                    } else if (functionId == 3211) {
                        parseDealData(data);
                    } else if (functionId == 3212) {
                        decodeSanBanPrices(data);
                    } else if (functionId == 3216) {
                        updateStock3216(data);
                    } else if (functionId == 3214) {
                        applyStock3214List(data);
                    } else if (functionId == 3217) {
                        updateStock3217(data);
                    } else if (functionId == 2965) {
                        parseZdNum(data, isDataRequest);
                    } else if (functionId == 2931) {
                        applyApi2931(data);
                    } else if (functionId == 2930) {
                        applyApi2930(data);
                    } else if (functionId == 2955) {
                        parse2955(data);
                    } else if (functionId == 2915) {
                        parseTradeQueueData(data);
                    } else if (functionId == 2917) {
                        parseTradeQueue(data);
                    } else if (functionId == 2206) {
                        parseMarketStatistics(data);
                    } else if (functionId == 2978) {
                        handleQuotePush(data);
                        StockVo mCurStock = stockVo;
                        PriceFormat.formatPrice(mCurStock.getZxj(), mCurStock.getmDecimalLen());
                    } else if (functionId == 2994) {
                        applyApi2994Data(data);
                    } else if (functionId == 2987) {
                        applyApi2987(data);
                    } else if (functionId == 2997) {
                        parse2997Data(data);
                    } else if (functionId == 2973) {
                        parse2973(data);
                    } else if (functionId == 2976) {
                        applyApi2976(data);
                    } else if (functionId == 3205) {
                        applyApi3205Data(data);
                    } else if (functionId == 3301) {
                        applyStock3301(data);
                    } else if (functionId == 3302) {
                        updateStock3302(data);
                    } else if (functionId == 3303) {
                        applyStock3303(data);
                    } else if (functionId == 3304) {
                        decodeStock3304(data);
                    } else if (functionId == 3305) {
                        applyDealDetail(data);
                    } else if (functionId == 3331) {
                        handleStock3331Data(data);
                    } else if (functionId == 3333) {
                        handleStock3333Data(data);
                    } else if (functionId == 3311) {
                        parseStock3311(data);
                    } else if (functionId == 3312) {
                        applyStock3312(data);
                    } else if (functionId == 3313) {
                        applyStock3313(data);
                    } else if (functionId == 3314) {
                        applyStock3314(data);
                    } else if (functionId == 3315) {
                        handleStock3315Data(data);
                    } else if (functionId == 3353 || functionId == 3354 || functionId == 0x0d2c || functionId == 0x0d2d || functionId == 0x0d2e || functionId == 3360) {
                        DensityUtil.handleBondResponse((ScreenRequest) requestable, packet, requestable == null, this);
                    }
                }
            } else if (requestable == null || requestable == bondLevel2Request || requestable == bondExtraRequest
                    || requestable == bondDetailRequest || requestable == bondQuoteRequest) {
                Packet p = (Packet) response;
                int code = p.payload.code;
                boolean isBondCode = code == 3353 || code == 3354 || code == 3360
                        || code == 3356 || code == 3357 || code == 3358
                        || code == 3372 || code == 3373 || code == 3374;
                if (isBondCode) {
                    DensityUtil.handleBondResponse((ScreenRequest) requestable, p, requestable == null, this);
                }
                // Bond detail and quote replies end the pull-down refresh whatever their code.
                if (requestable == bondDetailRequest || requestable == bondQuoteRequest) {
                    BondContainer bondContainer = chartContainer != null ? chartContainer.getBondContainer() : null;
                    BondDetailSwitchView<BondContainer> detailSwitchView = bondContainer != null ? bondContainer.getDetailSwitchView() : null;
                    if (detailSwitchView != null) {
                        detailSwitchView.onRefreshComplete();
                    }
                }
            } else if (requestable == fundRequest) {
                Packet.Payload payload = ((Packet) response).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    updateMinContribs(payload.data);
                    fundRequest = null;
                }
            } else if (requestable == capitalRequest) {
                Packet.Payload payload = ((Packet) response).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    applyApi2930(payload.data);
                }
            } else if (requestable == orderRequest) {
                Packet.Payload payload = ((Packet) response).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    applyApi2990Data(payload.data);
                }
            } else if (requestable == capitalFourRequest) {
                // The payload is passed on without a null check here.
                applyApi2930(((Packet) response).payload.data);
            } else if (requestable == infoRequest1) {
                Packet.Payload payload = ((Packet) response).payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    parseFiveDayMinData(payload.data, ((Packet) response).compressed);
                }
            } else if (requestable != infoRequest && requestable != deal1Request) {
                Packet.Payload payload = ((Packet) response).payload;
                if (payload != null && payload.data != null) {
                    byte[] data = payload.data;
                    int code = payload.code;
                    if (code == 3010) {
                        try {
                            onMinDataReceived(data, (ChartSwitchType) requestable.getExtra());
                        } catch (Exception ignored) {
                        }
                    } else if (code == 2933) {
                        if (data.length == 0) {
                            return;
                        }
                        parseBsTagData(data);
                    } else if (code == 3329) {
                        handleApi3329Data(data);
                    }
                }
            } else {
                Packet packet = (Packet) response;
                Packet.Payload payload = packet.payload;
                if (payload != null && payload.data != null) {
                    if (payload.data.length == 0) {
                        return;
                    }
                    parseFiveDayMinData(payload.data, packet.compressed);
                }
            }
        } else if (response instanceof BinaryResponse) {
            // A null body, invalid JSON, or a missing vs, time, title or urlPath key hides the
            // tip.
            if (requestable == bondStatus) {
                byte[] content = ((BinaryResponse) response).bytes;
                if (stockVo == null) return;

                if (content == null) {
                    chartContainer.getMinChartContainer().showTipInfo(null, false);
                    return;
                }
                try {
                    String jsonString = new String(content, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONObject header = jsonObject.getJSONObject("header");
                    JSONObject data = jsonObject.getJSONObject("data");

                    MinChartContainer.MinChartInfo minChartInfo = new MinChartContainer.MinChartInfo();
                    minChartInfo.vs = header.getString("vs");
                    minChartInfo.time = data.getString("time");
                    minChartInfo.title = data.getString("title");
                    minChartInfo.urlPath = data.getString("urlPath");

                    // An empty vs always shows the tip. Otherwise the tip stays hidden when the
                    // version closed for this code equals vs.
                    if (!TextUtils.isEmpty(minChartInfo.vs)) {
                        AppSettings2 settings = AppSettings2.getInstance();
                        String code = stockVo.getCode();
                        // 该版本的提示已关闭过则不再显示
                        boolean isDismiss = settings.closedTipVersions.containsKey(code)
                                && settings.closedTipVersions.get(code).equals(minChartInfo.vs);
                        if (isDismiss) {
                            chartContainer.getMinChartContainer().showTipInfo(null, false);
                            return;
                        }
                    }
                    chartContainer.getMinChartContainer().showTipInfo(minChartInfo, true);
                } catch (Exception e) {
                    chartContainer.getMinChartContainer().showTipInfo(null, false);
                }
            }
        }
    }

    public FixedPopupWindow secondPopupWindow;

    public String[] columnNames;

    public String[] columnKeys;

    public String[] tabNames;

    public String[] tabKeys;

    public String[] menuNames;

    public String[] menuKeys;

    public String[] itemKeys;

    public String[] labels;

    public AdvertView advertView;

    public boolean needSubscribe;

    public int requestCount;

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
                refreshPager.onRefreshComplete();
            }
        } else if (request == dealDetailRequest) {
            if ((Boolean) dealDetailRequest.extra) {
                refreshPager.onRefreshComplete();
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
                    stockVo.getMarketType()) && !hasMarketRight(stockVo))) {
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
                if (isTargetMarketStock(stockVo)) {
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
                minChartView.handler.post(minChartView.btRun);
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
        new StockQuoteRequester().requestQuote(Functions.toMarketCode(stockVo.getCode()), null, null, null, new ErrorAwareListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                QuoteListResponse quoteResponse = (QuoteListResponse) response;
                System.currentTimeMillis();
                StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
                // In the K-line view the first response only stores the items and calls
                // onFirstQuote; later responses go on to the checks below.
                if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    if (quoteItems == null) {
                        quoteItems = quoteResponse.quotes;
                        refreshKLineData();
                        return;
                    }
                }
                ArrayList<QuoteItem> items = quoteResponse.quotes;
                quoteItems = items;
                // Responses for a code other than the current stock are ignored, which drops late
                // replies after a stock switch.
                if (items != null && items.size() != 0 && quoteItems.get(0).symbol.equals(Functions.toMarketCode(stockVo.getCode()))) {
                    StockChartFragment.updateQuote(StockChartFragment.this, quoteItems);
                    if (switchType != StockChartContainer.ChartSwitchType.KLINE_CHART) {
                        // Price is the scaled integer at the stock's precision; an empty or
                        // non-positive value gives 0.
                        int price = !TextUtils.isEmpty(quoteItems.get(0).preClosePrice) && Functions.parseFloat(quoteItems.get(0).preClosePrice) > 0.0F
                                ? Functions.toScaledInteger(quoteItems.get(0).preClosePrice, stockVo.getmDecimalLen()).intValue() : 0;
                        ArrayList<String> jValues = quoteItems.get(0).buyPrices;
                        ArrayList<String> lValues = quoteItems.get(0).buyVolumes;
                        ArrayList<String> mValues = quoteItems.get(0).sellPrices;
                        ArrayList<String> nValues = quoteItems.get(0).sellVolumes;
                        StockChartFragment.fillRangeData(StockChartFragment.this, price, jValues, mValues, lValues, nValues);
                        ArrayList<OrderQuantityItem> buyQuantities = quoteResponse.buyOrders;
                        ArrayList<OrderQuantityItem> sellQuantities = quoteResponse.sellOrders;
                        String r0Value = quoteItems.get(0).buyPrice;
                        String s0Value = quoteItems.get(0).sellPrice;
                        String t0Value = quoteItems.get(0).buyVolume;
                        String u0Value = quoteItems.get(0).sellVolume;
                        StockChartFragment.updateOrderBook(StockChartFragment.this, buyQuantities, sellQuantities, r0Value, s0Value, t0Value, u0Value);
                        // needSubscribe is cleared first so the push listener, TCP subscription
                        // and tick and day-chart loads start once per subscription.
                        if (needSubscribe) {
                            needSubscribe = false;
                            QuoteManager.getInstance().addListener(pushListener);
                            BaseTcpManager tcpManager = ChartSubscriptionManager.getInstance();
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
                            String timeValue = quoteItems.get(0).marketCode;
                            // Server type "1" loads ticks with TickLoader; any other type uses
                            // TickIndexRequest.
                            if (TextUtils.equals(MarketCodeResolver.getInstance().getCurrentMode(), "1")) {
                                new TickLoader().requestTick(Functions.toMarketCode(stockVo.getCode()), "0,20,-1", timeValue, new TickDataListener(StockChartFragment.this));
                            } else {
                                new TickIndexRequest().requestTickIndex(Functions.toMarketCode(stockVo.getCode()), "0,20,-1", timeValue, new TickIndexListener(StockChartFragment.this));
                            }
                            QuoteItem item = quoteItems.get(0);
                            new QuoteChartLoader().loadByType(item, "ChartTypeOneDay", 1, new DayChartListener(StockChartFragment.this));
                            if (isExtendedStatus()) {
                                StockChartFragment.updateQuote(StockChartFragment.this, quoteItems);
                            }
                        }
                    }
                }
            }

            @Override
            public void handleResult(ErrorInfo error) {
                Toast.makeText(getActivity(), error.code + error.message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 更新图表类型
     */
    public final void updateChart(boolean bit) {
        chartContainer.setDataModel(stockVo);
        MarketType marketType = chartContainer.getStockType();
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
        if (isTargetMarketStock(stockVo)) {
            request.marketType = BaseRequest.MarketType.SZMARKET;
        }
        request.screen = ScreenRequest.ScreenType.NO_SCREEN;
        // A cancel is not retried, so a late retry cannot reach the server after a new
        // registration.
        request.retryable = false;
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
            chartContainer.getKChartContainer().kChartView.invalidate();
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
            updateDrawRange();
            chartContainer.getMinChartContainer().updateScale();
            chartContainer.getMinChartContainer().updateVolumeView();
            chartContainer.getMinChartContainer().invalidateChart();
            chartContainer.getFiveDayChartLayout().refreshStockData();
        }
    }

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

    /**
     * Both arrays are ordered buy, sell, capital and differ only in the capital icon.
     */
    public static final int[] POPUP_MENU_ICONS_BLACK = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};

    public static final int[] POPUP_MENU_ICONS_WHITE = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};

    public String[] hgLabels;

    public String[] extraTitles;

    public String[] moreTitles;

    public int itemCount;

    public boolean dataModelDirty;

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
        chartContainer.getFiveDayChartLayout().refreshStockData();
        chartContainer.getmDetailView().postInvalidate();
        chartContainer.getmPriceView().postInvalidate();
        headerTitleView.refreshTitle();

        refreshDetailViews();

        chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().updateData(MinChartDetailSwitchView.DetailDataType.STOCK_DETAIL_DATA_ONE);

        if(chartContainer.getBondContainer() != null){
            chartContainer.getBondContainer().onSwitchDetailDataChange();
        }

        // These trailing fields come after the book in the packet and must be read in this order.
        stockVo.setmRatioAH(packetReader.readInt());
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
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        int totalPoint = stockVo.getMinIndex();
        // The loop stops at getMinIndex() or at the end of the array, whichever comes first.
        // Columns 1 and 2 both widen the same running max and min.
        for(int i = 0;i < totalPoint && i <= datas.length -1;i++){
            if (datas[i][1] > highest) {
                highest = datas[i][1];
                // Only a new maximum from column 1 moves this index. A higher column 2 value
                // raises highest without updating it.
                stockVo.mApiDoubleVol.dayHight = i;
            }
            if (datas[i][1] < lowest) {
                lowest = datas[i][1];
            }
            if (datas[i][2] > highest) {
                highest = datas[i][2];
            }
            if (datas[i][2] < lowest) {
                lowest = datas[i][2];
            }
        }

        if(totalPoint > 3  && AppSettings.getInstance().isEnabled()
                && Functions.isStock(stockVo.getType(), stockVo.getMarketType())
                && !"SH601519".equals(stockVo.getCode())){
            chartContainer.getMinChartContainer().getTreadPriceView().invalidate();
        }

        topData = Math.max(topData, highest);
        baseData = Math.min(baseData, lowest);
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
        chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().updateData(MinChartDetailSwitchView.DetailDataType.DEAL_DETAIL_DATA);
        chartContainer.getMinChartContainer().volumeView.postInvalidate();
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
                    lineShown = container.minChartContainer.isCursorShown();
                } else if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    lineShown = container.kChartContainer.isCursorShown();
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
            if (!NetworkManager.getInstance().login) {
                requestStaticData();
            }
        } else if (activeRequest == request) {
            // extra must hold a Boolean on this request or the cast throws. Only a true value ends
            // the pull-to-refresh.
            if ((Boolean) activeRequest.extra) {
                refreshPager.onRefreshComplete();
            }
        } else if (dealDetailRequest == request) {
            if ((Boolean) dealDetailRequest.extra) {
                refreshPager.onRefreshComplete();
            }
        }
    }

    /** The suitability check of a fast-deal buy passed: the order goes out with its result. */
    @Override
    public void onSuccess(String data) {
        if (stockVo != null) {
            BondDetailSwitchHost.getInstance().submitFastDealOrder(fastDealsView.getDealPrice(), fastDealsView.getDealCount(), 0, stockVo.getCode().substring(2), data);
        }
    }

    @Override
    public void onError(String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.title = "提示信息";
        baseDialog.cancelable = true;
        baseDialog.content = error;
        baseDialog.confirmText = "确定";
        baseDialog.showConfirmOnly = true;
        baseDialog.confirmListener = null;
        CommonHelper.showDialogInCurrent(baseDialog);
    }

    @Override
    public void onTimeout() {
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
            requestBondRightData(DataInitType.FETCH_HISTORY,
                    mode == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL ? TradeMode.DEAL : TradeMode.QUOTE);
        }
    }

    public void onClick(View v) {
        // The type and identity checks run before the id checks. A StockChartDetaisView or the
        // header never reaches the id branches.
        if (v instanceof StockChartDetaisView) {
            showPopup();
        } else if (v == headerTitleView) {
            getStockStatusType(stockVo);
        } else if (v.getId() == R.id.stockchart_back_img) {// 后退
            // In the MORE view of an OTHERS stock, back returns to the minute chart instead of
            // closing the screen.
            if (chartContainer != null && chartContainer.getStockType() == StockChartFragment.MarketType.OTHERS
                    && chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MORE) {
                chartContainer.switchChart(StockChartContainer.ChartSwitchType.MIN_CHART);
                StockChartScreen screen = (StockChartScreen) getActivity();
                headerTitleView.setVisibility(View.VISIBLE);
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
                SelfSelectedStockManager.getInstance().removeSelfStock(code);
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                PriceFormat.showToast(DzhApplication.instance, "删除自选股成功!");
            }
            popupMenu.setVisibility(View.GONE);
        } else if (v.getId() == R.id.stock_cancel_btn_id) {
            popupMenu.hide();
            popupMenu.setVisibility(View.GONE);
        } else if (v instanceof TextView) {
            Object object = v.getTag();
            if (object != null) {
                KLinePeriod period = (KLinePeriod) object;
                chartContainer.switchChart(StockChartContainer.ChartSwitchType.KLINE_CHART);
                chartContainer.getKChartContainer().setPeriod(period, false);
                landView.setSelected(5);
                // Period indexes start at 1, so index 1 maps to periodLabels[0].
                landView.setViewText(periodLabels[period.ordinal()]);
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

            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.stock_hkfuse_pop_layout, null);
            View parent = popupView.findViewById(R.id.hk_parent_id);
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

            TextView begin_time = (TextView) popupView.findViewById(R.id.begin_time_id);
            TextView end_time = (TextView) popupView.findViewById(R.id.end_time_id);
            TextView advice_price = (TextView) popupView.findViewById(R.id.advice_price_id);
            TextView up_price = (TextView) popupView.findViewById(R.id.up_price_id);
            TextView low_price = (TextView) popupView.findViewById(R.id.low_price_id);
            TextView title = (TextView) popupView.findViewById(R.id.hk_pop_title);

            TextView begin_time_content = (TextView) popupView.findViewById(R.id.begin_time_content_id);
            TextView end_time_content = (TextView) popupView.findViewById(R.id.end_time_content_id);
            TextView advice_price_content = (TextView) popupView.findViewById(R.id.advice_price_content_id);
            TextView up_price_content = (TextView) popupView.findViewById(R.id.up_price_content_id);
            TextView low_price_content = (TextView) popupView.findViewById(R.id.low_price_content_id);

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
                popupView.setOnClickListener(new View.OnClickListener() {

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
                popupWindow.setContentView(popupView);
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

    public AdvertView advertBottom;

    public ImageView backButton;

    public View portratiView;

    public View menuView;

    public ScreenRequest indexRequest2;

    public int popupHeight;

    public int chartMode = 1;

    public int previousIndex = 0;

    public int accentColor;

    public boolean isShowMenuPopup;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored for later checks; onCreateView sets the initial value, since this callback fires
        // only on a change.
        screenOrientation = newConfig.orientation;
        if (refreshPager != null) {
            refreshPager.onRefreshComplete();
            // Pull-to-refresh paging is allowed only in portrait; the same rule is applied at
            // creation.
            refreshPager.setCanScrool(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
        // popupMenu is assigned in onCreateView, which has run before any configuration change
        // reaches here.
        popupMenu.setVisibility(View.GONE);
        updateLayoutForOrientation(true);
        setExtraDataMode(false);
        dismissPopups();
        if (indexBottomWidget != null) {
            indexBottomWidget.reset();
            indexBottomWidget.relayout();
        }
        // close the popup that is still shown from the previous orientation
        WeakReference<Pair<FixedPopupWindow, View>> popupRef = PriceFormat.popupRef;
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
        popAnchorView = anchorView = portratiView = inflater.inflate(R.layout.stock_chart_fragment, container, false);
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
        bottomDivider = landBackgroundView = portratiView.findViewById(R.id.stock_land_title_bottom_line);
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
        chartPager = refreshPager.getRefreshableView();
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
                        chartContainer.switchChart(StockChartContainer.ChartSwitchType.MIN_CHART);
                        chartContainer.setSwitchIndex(1);
                        break;
                    case 1:
                        chartContainer.setSwitchIndex(0);
                        break;
                    case 2:
                        {
                            chartContainer.switchChart(StockChartContainer.ChartSwitchType.KLINE_CHART);
                            KChartContainer kChartContainer = chartContainer.getKChartContainer();
                            kChartContainer.setPeriod(KLinePeriod.PERIOD_DAY, false);
                            break;
                        }
                    case 3:
                        {
                            chartContainer.switchChart(StockChartContainer.ChartSwitchType.KLINE_CHART);
                            KChartContainer kChartContainer = chartContainer.getKChartContainer();
                            kChartContainer.setPeriod(KLinePeriod.PERIOD_WEEK, false);
                            break;
                        }
                    case 4:
                        {
                            chartContainer.switchChart(StockChartContainer.ChartSwitchType.KLINE_CHART);
                            KChartContainer kChartContainer = chartContainer.getKChartContainer();
                            kChartContainer.setPeriod(KLinePeriod.PERIOD_MONTH, false);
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
                            landView.minuteLayout.getLocationOnScreen(location);
                            int wlength = landView.minuteLayout.getWidth();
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
                                if (chartContainer.getKChartContainer().costView.getVisibility() == View.VISIBLE) {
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
                        chartContainer.switchChart(StockChartContainer.ChartSwitchType.BOND_DEAL);
                        break;
                    case 9:
                        chartContainer.switchChart(StockChartContainer.ChartSwitchType.BOND_QUOTE);
                        break;
                    default:
                        break;
                }
            }
        });
        chartPager.setHolder(this);
        // The pager's current container is marked as current once the holder is set.
        StockChartPager.currentContainer.setIsCurrentContainer(true);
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
            advertSide = StockChartPager.currentContainer.depthAdvertView;
            ((StockChartScreen) getActivity()).setAdvertListener(indexBottomWidget.advertView);
            ((StockChartScreen) getActivity()).setAdvertListener(advertSide);
            if (StockChartPager.nextContainer != null) {
                advertSlot1 = StockChartPager.nextContainer.depthAdvertView;
                ((StockChartScreen) getActivity()).setAdvertListener(advertSlot1);
            }
            if (StockChartPager.previousContainer != null) {
                advertSlot2 = StockChartPager.previousContainer.depthAdvertView;
                ((StockChartScreen) getActivity()).setAdvertListener(advertSlot2);
            }
            advertSlot3 = StockChartPager.currentContainer.infoAdvertView;
            ((StockChartScreen) getActivity()).setAdvertListener(advertSlot3);
            if (StockChartPager.nextContainer != null) {
                advertMiddle = StockChartPager.nextContainer.infoAdvertView;
                ((StockChartScreen) getActivity()).setAdvertListener(advertMiddle);
            }
            if (StockChartPager.previousContainer != null) {
                advertBottom = StockChartPager.previousContainer.infoAdvertView;
                ((StockChartScreen) getActivity()).setAdvertListener(advertBottom);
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
            NetworkManager.getInstance().removeHubListener(this.indexBottomWidget.hubListener);
            this.indexBottomWidget.controller.stop();
            this.indexBottomWidget.release();
        }

        // chartContainer is re-read from the pager because the current container may have changed
        // since it was last assigned.
        chartContainer = StockChartPager.currentContainer;
        if (this.chartContainer != null) {
            this.chartContainer.release();
        }
        if (this.chartPager != null) {
            if (StockChartPager.previousContainer != null) {
                StockChartPager.previousContainer.release();
            }
            if (StockChartPager.nextContainer != null) {
                StockChartPager.nextContainer.release();
            }
            // leftContainer, middleContainer and rightContainer are static on StockChartPager and
            // so outlive this fragment; they are detached here so they do not stay inside a
            // destroyed pager.
            if (StockChartPager.previousContainer != null) {
                this.chartPager.removeView(StockChartPager.previousContainer);
            }
            if (StockChartPager.currentContainer != null) {
                this.chartPager.removeView(StockChartPager.currentContainer);
            }
            if (StockChartPager.nextContainer != null) {
                this.chartPager.removeView(StockChartPager.nextContainer);
            }
        }
        // UserManager is a singleton; without these removals it would keep this fragment reachable
        // after destruction.
        UserManager.getInstance().removeLoginListener(this);
        UserManager.getInstance().removeLogoutListener(this);
        // The QuoteManager target is cleared only for a push stock; for any other stock it is left
        // as is.
        if (Functions.isPushStock(this.stockVo)) {
            QuoteManager.getInstance().removeListener(pushListener);
        }

        // super.onDestroy runs last, after all fragment-owned cleanup.
        super.onDestroy();
    }

	public static boolean touchEventEnabled = true;



	public String[] kLinePhaseLabels;


	public TextView[] tabViews;

	public enum StockCategory {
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

	@Override
	public void onDestroyView() {
		// The detail switch view is reset before super, so it keeps no trade flag or price
		// listener from this fragment.
		chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setTradeViewShowFlag(false);
		chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setTradeFestOnClickedPriceListener(null);
		if (bottomFastWidget != null) {
			NetworkManager.getInstance().configItems.remove(bottomFastWidget);
			DpIndexFrameWidget indexFrame = bottomFastWidget.dpIndexFrame;
			if (indexFrame != null) {
				NetworkManager.getInstance().configItems.remove(indexFrame.networkListener);
				indexFrame.autoRequestAdapter.stop();
			}
			bottomFastWidget.context.unregisterReceiver(bottomFastWidget.selfStockReceiver);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();

		// 注销行情的监听
		if (Functions.isPushStock(stockVo)) {
			String _stockcode = Functions.toPushCode(stockVo.getCode());
			QuoteManager.getInstance().removeListener(pushListener);
			ChartSubscriptionManager.getInstance().unsubscribeChart(new String[] { Functions.toPushCode(stockVo.getCode()) }, "_");
		}

		uiHandler2.removeCallbacksAndMessages(null);
		clearRequest();

		NetworkManager.getInstance().removeHubListener(this);
		NetworkManager networkManager = NetworkManager.getInstance();
		if (networkManager.stateListeners.contains(this)) {
			networkManager.stateListeners.remove(this);
		}
		// The shared DealCenter listener is cleared only while it still points at this fragment,
		// so a fragment that took it over keeps it.
		BondDetailSwitchHost dealCenter = BondDetailSwitchHost.getInstance();
		BondDetailSwitchHost.BondDetailModeListener dealListener = dealCenter.listener;
		if (dealListener != null && dealListener == this) {
			dealCenter.listener = null;
		}
		// This pairs with the registration in onResume. Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		getActivity().getApplicationContext().unregisterReceiver(selfStockReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		pageState = PageState.RESUME;
		NetworkManager.getInstance().addHubListener(this);
		// The listener is added without a contains check, and onPause removes one entry.
		NetworkManager.getInstance().stateListeners.add(this);
		BondDetailSwitchHost.getInstance().listener = this;
		// A dirty model is rebuilt through a 100 ms post on anchorView instead of starting the
		// requests directly.
		if (dataModelDirty) {
			anchorView.postDelayed(new Runnable() {
				@Override
				public void run() {
					StockChartFragment.this.refreshDataModel();
				}
			}, 100);
		} else {
			requestChartData(false, false);
		}

		/** 注册自选股增加删除广播 */
		getActivity().getApplicationContext().registerReceiver(selfStockReceiver,
				new IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));

		if (TradeManager.isLoggedIn() && AppConfig.isFastTradeOn()) {
			// Logged in with fast trade on, the fast trade bar takes its account again when it has
			// none yet.
			if (bottomFastWidget != null) {
				bottomFastWidget.onReset();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		pageState = PageState.STOP;
		// Queued handler messages with these what values are dropped so none of them run after
		// stop.
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(6);
		uiHandler.removeMessages(1);
		uiHandler.removeMessages(5);
		uiHandler.removeMessages(2);
		uiHandler.removeMessages(4);
		uiHandler.removeMessages(7);
		uiHandler.removeMessages(8);
		unregisterMinChartRequest();

		// 8 is View.GONE.
		fastDealMenu.setVisibility(View.GONE);
		fastDealsView.setVisibility(View.GONE);
		fastDealsView.clear();
		if (indexBottomWidget != null) {
			indexBottomWidget.stopRefresh();
		}
		// 0 is View.VISIBLE.
		if (this.minChartView != null && this.minChartView.getVisibility() == View.VISIBLE) {
			this.minChartView.setVisibility(View.GONE);
		}
		if (chartContainer != null) {
			chartContainer.setFirstShortThread(false);
		}
		super.onStop();
	}

	/** Parses the 2955/4416 quote packet into the stock's extended data. */
	public final void parseApi2955_4416(byte[] data) {
		PacketReader reader = new PacketReader(data);
		StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
		reader.readUnsignedShort();
		reader.readUnsignedShort();
		reader.readUnsignedShort();
		// Only the first record is read, and only when the count is positive. A parse error is
		// swallowed, which leaves the fields read before it set and skips updateView.
		if (reader.readUnsignedShort() > 0) {
			try {
				reader.readString();
				reader.readString();
				api2955_4416Data.decLen = reader.readByte();
				api2955_4416Data.type = reader.readByte();
				api2955_4416Data.cp = reader.readInt();
				api2955_4416Data.kp = reader.readInt();
				api2955_4416Data.lp = reader.readInt();
				api2955_4416Data.up = reader.readInt();
				api2955_4416Data.dp = reader.readInt();
				api2955_4416Data.cje = reader.readInt();
				api2955_4416Data.wb = reader.readSignMagnitudeInt();
				api2955_4416Data.syl = reader.readInt();
				api2955_4416Data.sjl = reader.readInt();
				api2955_4416Data.zjlrDay = reader.readInt();
				api2955_4416Data.zjlcDay = reader.readInt();
				api2955_4416Data.zjlrDay5 = reader.readInt();
				api2955_4416Data.zjlcDay5 = reader.readInt();
				api2955_4416Data.zjcjeDay5 = reader.readInt();
				api2955_4416Data.zjlrDay30 = reader.readInt();
				api2955_4416Data.zjlcDay30 = reader.readInt();
				api2955_4416Data.zjcjeDay30 = reader.readInt();
				chartContainer.getMinChartContainer().refreshData();
			} catch (Exception e) {}
		}
		// finish runs even when the count is 0 or parsing failed.
		reader.close();
	}

	public void refreshDdeData() {
		KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
		// DDE requests go out only when the K line period value is 7. Model ordinals 1, 2 and 3
		// map to DDX, DDY and DDZ, and any other ordinal sends nothing.
		if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
			int ordinal = ddeModel.ordinal();
			if (ordinal != 1) {
				if (ordinal != 2) {
					if (ordinal == 3) {
						requestKLine2(true);
					}
				} else {
					requestKLineData(true);
				}
			} else {
				requestKLine(true);
			}
		}
	}

	/** Parses a 2955 list packet into the plate / index rows shown under the minute chart. */
	public final void parse2955(byte[] data) {
		if (stockVo == null) {
			return;
		}
		PacketReader reader = new PacketReader(data);
		int listType = reader.readUnsignedShort();
		int fieldMask = reader.readUnsignedShort();
		reader.readUnsignedShort();
		// The last header short is the row count. index runs from count - 1 down to 0, so a count
		// of 0 adds no rows.
		int index = reader.readUnsignedShort() - 1;
		int readLoanable;
		// List 105 carries no loanable byte, so its rows never get loanable from the packet.
		if (listType != 105) {
			readLoanable = 1;
		} else {
			readLoanable = 0;
		}
		SanbanData remoteConfig = SanbanData.getInstance();
		boolean isSanbanList;
		// In sanban mode the sanban list types come from the remote config, each info parsed as an
		// int. Without that config no list counts as sanban. Outside sanban mode, 138 and 139
		// count.
		if (AppConfig.isSanbanMode()) {
			ArrayList<Integer> sanbanTypes = new ArrayList<>();
			SanbanCfg sanbanCfg = remoteConfig.sanbanCfg;
			if (sanbanCfg != null) {
				List<SanbanCfg.DetailData> sbcfg = sanbanCfg.getData().getSbcfg();
				for (int j = 0; j < sbcfg.size(); j++) {
					sanbanTypes.add(Integer.valueOf(Functions.parseInt(sbcfg.get(j).getInfo())));
				}
				isSanbanList = sanbanTypes.contains(listType);
			} else {
				isSanbanList = false;
			}
		} else if (listType == 139 || listType == 138) {
			isSanbanList = true;
		} else {
			isSanbanList = false;
		}
		if (isSanbanList) {
			List<TableLayoutGroup.RowData> plate2955Data = stockVo.getPlate2955Data();
			plate2955Data.clear();
			int amount = 0;
			for (; index >= 0; index--) {
				TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
				String[] values = new String[8];
				int[] colors = new int[8];
				// Fields must be read in exactly this order. A skipped or extra read shifts every
				// later field and every later row.
				String code = reader.readString();
				values[0] = reader.readString();
				// Colors are ARGB ints, and -1 is opaque white.
				colors[0] = -25600;
				int decLen = reader.readByte();
				int stockType = reader.readByte();
				int prevClose = reader.readInt();
				reader.readInt();
				int latest = reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				if (listType == 105) {
					reader.readUnsignedShort();
				}
				// Optional fields follow fieldMask bits 0, 3 to 8, 11 and 15. For mask 37904
				// (0x9410), only bits 4, 10, 12 and 15 are set, so of these only amount and the
				// loanable byte are read.
				if ((fieldMask >>> 0 & 1) != 0) {
					reader.readUnsignedShort();
					reader.readInt();
				}
				int turnover = (fieldMask >>> 3 & 1) != 0 ? reader.readUnsignedShort() : 0;
				if ((fieldMask >>> 4 & 1) != 0) {
					// amount lives outside the loop, but the mask is shared by all rows, so it is
					// either read for every row or stays 0.
					amount = reader.readUnsignedShort();
				}
				if ((fieldMask >>> 5 & 1) != 0) {
					reader.readSignMagnitudeInt();
				}
				if ((fieldMask >>> 6 & 1) != 0) {
					reader.readSignMagnitudeInt();
				}
				int noticeFlag = (fieldMask >>> 7 & 1) != 0 ? reader.readByte() : 0;
				if ((fieldMask >>> 8 & 1) != 0) {
					reader.readUnsignedInt();
					reader.readUnsignedInt();
				}
				int ratio;
				if ((fieldMask >>> 11 & 1) != 0) {
					ratio = reader.readSignMagnitudeInt();
					reader.readSignMagnitudeInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readByte();
					reader.readByte();
				} else {
					ratio = 0;
				}
				if (readLoanable != 0) {
					boolean loanable;
					// The loanable byte exists only when bit 15 is set. The && keeps it from being
					// read otherwise.
					if ((fieldMask >>> 15 & 1) != 0 && (reader.readByte() & 1) == 1) {
						loanable = true;
					} else {
						loanable = false;
					}
					row.loanable = loanable;
				}
				// Columns are: 0 name, 1 latest, 2 change rate, 3 ratio with 3 decimals, 4 amount,
				// 5 change, 6 turnover with 2 decimals and 7 previous close. Columns 1, 2 and 5
				// share the rise or fall color.
				String amountText = PriceFormat.formatAmount(amount);
				values[1] = PriceFormat.formatDecimal(latest, decLen);
				colors[1] = PriceFormat.getChangeColor(latest, prevClose);
				values[2] = PriceFormat.formatChangeRate(latest, prevClose);
				colors[2] = colors[1];
				values[4] = amountText;
				colors[4] = -256;
				values[3] = PriceFormat.formatDecimal(ratio, 3);
				colors[3] = -4144960;
				values[5] = PriceFormat.formatChange(latest, prevClose, decLen);
				colors[5] = colors[1];
				values[6] = PriceFormat.formatDecimal(turnover, 2);
				colors[6] = -1;
				values[7] = PriceFormat.formatDecimal(prevClose, decLen);
				colors[7] = -1;
				row.values = values;
				row.colors = colors;
				row.codeMark = Functions.getCodeMark(code);
				row.stockType = stockType;
				if (noticeFlag > 0) {
					row.hasNotice = true;
				}
				row.extras = new Object[]{code};
				plate2955Data.add(row);
			}
			stockVo.setPlate2955Data(plate2955Data);
			chartContainer.setListType(MinChartListView.LIST_SANBAN);
		} else if (listType != 4095 && listType != 56 && listType != 26 && listType != 208 && listType != 210
				&& listType != 2300 && listType != 2000 && listType != 2001) {
			String[] columnNames = {"\u6700\u8fd11\u5929", "\u51c0\u989d", "\u5360\u6210\u4ea4\u989d%",
					"\u6da8\u5e45%", "\u91cf\u6bd4"};
			Stock2955Vo vo = new Stock2955Vo();
			// Rows are decoded for every list type so the reader stays aligned. Only 105, and 0
			// with mask 37904, keep them. Those lists are appended to without being cleared first.
			for (; index >= 0; index--) {
				String[] rowValues = new String[5];
				int[] colors = new int[5];
				vo.decode(reader, listType, fieldMask);
				vo.getData(columnNames, rowValues, colors, 0);
				TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
				row.values = rowValues;
				row.colors = colors;
				row.codeMark = Functions.getCodeMark(vo.code);
				row.stockType = vo.type;
				if (vo.ggsm > 0) {
					row.hasNotice = true;
				}
				if (listType == 10) {
					row.marked = true;
				}
				row.loanable = vo.isLoanable;
				row.extras = new Object[]{vo.code};
				if (listType == 105) {
					stockVo.getPlate2955Data().add(row);
				} else if (listType == 0 && fieldMask == 37904) {
					stockVo.getHsIndex2955Data().add(row);
				}
			}
			// The list view switches only when exactly six rows have been collected.
			if (listType == 105) {
				if (stockVo.getPlate2955Data().size() == 6) {
					chartContainer.setListType(MinChartListView.LIST_PLATE_RANK);
				}
			} else if (listType == 0 && fieldMask == 37904 && stockVo.getHsIndex2955Data().size() == 6) {
				chartContainer.setListType(MinChartListView.LIST_PLATE_RANK);
			}
		} else {
			// This branch builds seven columns, the sanban set without previous close, and
			// replaces the plate rows.
			List<TableLayoutGroup.RowData> plate2955Data = stockVo.getPlate2955Data();
			plate2955Data.clear();
			int amount = 0;
			for (; index >= 0; index--) {
				TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
				String[] values = new String[7];
				int[] colors = new int[7];
				String code = reader.readString();
				values[0] = reader.readString();
				colors[0] = -25600;
				int decLen = reader.readByte();
				int stockType = reader.readByte();
				int prevClose = reader.readInt();
				reader.readInt();
				int latest = reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				if (listType == 105) {
					reader.readUnsignedShort();
				}
				if ((fieldMask >>> 0 & 1) != 0) {
					reader.readUnsignedShort();
					reader.readInt();
				}
				int turnover = (fieldMask >>> 3 & 1) != 0 ? reader.readUnsignedShort() : 0;
				if ((fieldMask >>> 4 & 1) != 0) {
					amount = reader.readUnsignedShort();
				}
				if ((fieldMask >>> 5 & 1) != 0) {
					reader.readSignMagnitudeInt();
				}
				if ((fieldMask >>> 6 & 1) != 0) {
					reader.readSignMagnitudeInt();
				}
				int noticeFlag = (fieldMask >>> 7 & 1) != 0 ? reader.readByte() : 0;
				if ((fieldMask >>> 8 & 1) != 0) {
					reader.readUnsignedInt();
					reader.readUnsignedInt();
				}
				int ratio;
				if ((fieldMask >>> 11 & 1) != 0) {
					ratio = reader.readSignMagnitudeInt();
					reader.readSignMagnitudeInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readUnsignedInt();
					reader.readByte();
					reader.readByte();
				} else {
					ratio = 0;
				}
				if (readLoanable != 0) {
					boolean loanable;
					if ((fieldMask >>> 15 & 1) != 0 && (reader.readByte() & 1) == 1) {
						loanable = true;
					} else {
						loanable = false;
					}
					row.loanable = loanable;
				}
				String amountText = PriceFormat.formatAmount(amount);
				values[1] = PriceFormat.formatDecimal(latest, decLen);
				colors[1] = PriceFormat.getChangeColor(latest, prevClose);
				values[2] = PriceFormat.formatChangeRate(latest, prevClose);
				colors[2] = colors[1];
				values[4] = amountText;
				colors[4] = -256;
				values[3] = PriceFormat.formatDecimal(ratio, 3);
				colors[3] = -4144960;
				values[5] = PriceFormat.formatChange(latest, prevClose, decLen);
				colors[5] = colors[1];
				values[6] = PriceFormat.formatDecimal(turnover, 2);
				colors[6] = -1;
				row.values = values;
				row.colors = colors;
				row.codeMark = Functions.getCodeMark(code);
				row.stockType = stockType;
				if (noticeFlag > 0) {
					row.hasNotice = true;
				}
				row.extras = new Object[]{code};
				// Rows of list 107 always get stockType 0, whatever the packet says.
				if (listType == 107) {
					row.stockType = 0;
				}
				plate2955Data.add(row);
			}
			stockVo.setPlate2955Data(plate2955Data);
			// Index and block stocks get the special list. Other stocks get the block list for
			// types 56 and 26, and the plate list for everything else.
			if (!Functions.isIndexType(stockVo.getType(), stockVo.getCode())
					&& !Functions.isBlockType(stockVo.getType(), stockVo.getCode())) {
				if (listType != 56 && listType != 26) {
					chartContainer.setListType(MinChartListView.LIST_PLATE_STOCKS);
				} else {
					chartContainer.setListType(MinChartListView.LIST_BLOCK_STOCKS);
				}
			} else {
				chartContainer.setListType(MinChartListView.LIST_SPECIAL_STOCKS);
			}
		}
		reader.close();
	}

	/** Sends the 2922, 2923 and 2924 requests for the current stock in one packet. */
	public void requestRankData() {
		// Each call builds a new packet and replaces rankRequest. All three items carry the same
		// code and a 0 byte.
		rankRequest = new ScreenRequest();
		PacketWriter item2922 = new PacketWriter(2922);
		item2922.writeString(stockVo.getCode());
		item2922.writeByte(0);
		rankRequest.addPacket(item2922);
		PacketWriter item2923 = new PacketWriter(2923);
		item2923.writeString(stockVo.getCode());
		item2923.writeByte(0);
		rankRequest.addPacket(item2923);
		PacketWriter item2924 = new PacketWriter(2924);
		item2924.writeString(stockVo.getCode());
		item2924.writeByte(0);
		rankRequest.addPacket(item2924);
		registRequestListener(rankRequest);
		sendRequest(rankRequest);
	}

	/** Reads the ex-rights records and reloads the K line when they are needed. */
	public final void parseExRights(byte[] data) {
		PacketReader reader = new PacketReader(data);
		int count = reader.readUnsignedShort();
		// Record i spreads over the three arrays as time, multiplier and addend. A count of 0
		// stores empty arrays.
		int[] times = new int[count];
		int[] multis = new int[count];
		int[] adds = new int[count];
		for (int i = 0; i < count; i++) {
			times[i] = reader.readInt();
			multis[i] = (int) reader.readUnsignedInt();
			adds[i] = (int) reader.readUnsignedInt();
		}
		stockVo.setExRightsTime(times);
		stockVo.setExRightsMulti(multis);
		stockVo.setExRightsAdd(adds);
		if (stockVo.needExRight()) {
			refreshKLineData();
			chartContainer.getKChartContainer().resetExRights();
			chartContainer.getKChartContainer().reload(false);
			// The flag is cleared after the reload so later ex-rights packets do not reload the K
			// line again.
			stockVo.setNeedExRight(false);
		}
	}

	public void hideFastDeals() {
		fastDealMenu.setVisibility(View.GONE);
		fastDealsView.setVisibility(View.GONE);
		// Hiding the fast deals lets the detail switch view change mode again.
		chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setEnableChange(true);
		fastDealsView.clear();
	}

	@Override
	public void refresh() {
		requestChartData(false, false);
	}

	/** Reads the 2973 packet with the day's big capital inflow. */
	public final void parse2973(byte[] data) {
		PacketReader reader = new PacketReader(data);
		StockVo.Api2973 api2973 = stockVo.getApi2973();
		// Fields are read only when the leading short is 4. Otherwise api2973 and the chart stay
		// as they were.
		if (reader.readUnsignedShort() == 4) {
			api2973.bigDayCapitalInflows = PriceFormat.unpackLong(reader.readInt());
			stockVo.setApi2973(api2973);
			chartContainer.refreshData();
		}
		reader.close();
	}

	public void adjustBottomMargin() {
		StockChartContainer container = chartContainer;
		if (container != null) {
			container.getCurrentFragment();
		}
		if (container != null) {
			container.getSwitchType();
		}
		// 1 is Configuration.ORIENTATION_PORTRAIT. The margin is set only in portrait while the
		// index bottom widget is not visible.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout bottomWidget = indexBottomWidget;
			if (bottomWidget != null && chartPager != null && bottomWidget.getVisibility() != View.VISIBLE) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chartPager.getLayoutParams();
				layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip4705);
				this.chartPager.setLayoutParams(layoutParams);
				this.indexBottomWidget.requestLayout();
			}
		}
		this.indexBottomWidget.updateButtons();
	}

	@Override
	public void onDetailModeChange(IBondDetailSwitchView.BondDetailSwitchViewMode curMode,
			IBondDetailSwitchView.BondDetailSwitchViewMode preMode) {
		// Any bond detail mode change requests the latest data, whatever the previous mode was.
		requestBondRightData(DataInitType.REFRESH_LATEST);
	}

    public static final int[] POPUP_MENU_ICONS = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};

    public int pendingIndex;

    public int avgPriceUpdownBp;

    public String[] detailTitles;

    public String[] indexDetailTitles;

    public String[] popupMenuTitles;

    public ScreenRequest pushRequest;

    public LinearLayout detailContainer;

    public View detailHeaderView;

    public ScreenRequest dealsRequest;

    public LinearLayout bottomContainer;

    public int selectedTab = 0;


    public boolean detailShowing;

    public AbstractListener quoteListener;

    public TradeListener tradeListener;

    public int requestState;

    /**
     * 解析2990数据并刷新右侧数据。
     *
     * @param message 接收到的数据
     */
    public final void applyApi2990Data(byte[] message) {
        PacketReader reader = new PacketReader(message);
        int market = reader.readShort();
        int code = reader.readInt();

        // These two shorts are skipped to keep the reader aligned for Stock2990Vo.decode.
        reader.readShort();
        reader.readShort();

        Stock2990Vo stock2990Vo = new Stock2990Vo();
        // If decoding fails, stockVo is left untouched and only the reader is closed.
        if (stock2990Vo.decode(reader, market, code)) {
            StockVo.Api2990 api2990 = stockVo.getApi2990Data();
            api2990.kyr = stock2990Vo.kyr;
            api2990.kqr = stock2990Vo.kqr;
            api2990.sjzyts = stock2990Vo.sjzyts;
            api2990.jqjj = stock2990Vo.jqjj;
            api2990.jqzs = stock2990Vo.jqzs;
            api2990.jqjjbp = stock2990Vo.jqjjbp;
            api2990.ttmsyl = stock2990Vo.ttmsyl;
            //静态收益率
            if (stock2990Vo.slbsy != 0 && stock2990Vo.zx != 0) {
                // Price scaled down by decLen, then divided by slbsy. For example zx=12345,
                // decLen=2, slbsy=5 gives 123.45 / 5 = 24.69. Both operands are checked for zero
                // first, and a NaN result is forced to 0.
                float dec = stock2990Vo.zx / (float) Math.pow(10, stock2990Vo.decLen) / stock2990Vo.slbsy;
                api2990.jtsyl = dec;
            } else {
                api2990.jtsyl = 0;
            }
            if (Float.isNaN(api2990.jtsyl)) {
                api2990.jtsyl = 0;
            }
            int actual_occupy_day = stock2990Vo.actual_occupy_day;
            // Falls back to zshou when zx is 0.
            int temp = stock2990Vo.zx != 0 ? stock2990Vo.zx : stock2990Vo.zshou;
            String sStrTemp = PriceFormat.formatIntOrBlank(temp, stock2990Vo.decLen);
            if (!"--".equals(sStrTemp)) {
                DecimalFormat df = new DecimalFormat("0.000");
                BigDecimal bd_sshou = new BigDecimal(sStrTemp);
                BigDecimal bd_hundrd = new BigDecimal(100);
                BigDecimal bd_day = new BigDecimal(actual_occupy_day);
                BigDecimal bd_year = new BigDecimal(365);
                // value * days / 365, rounded half-up to 6 places, plus 100. For example "101.500"
                // with 73 days gives 20.3 + 100, formatted "120.300". When the price formats as
                // "--", lastStockCode keeps its previous value and that value still goes to ghj.
                BigDecimal divide = bd_sshou.multiply(bd_day).divide(bd_year, 6, BigDecimal.ROUND_HALF_UP).add(bd_hundrd);
                lastStockCode = df.format(divide.doubleValue());
            }
            if (chartContainer.getDataModel().getZfValue() != null) {
                String pendType = chartContainer.getDataModel().getZfValue();
                pendingIndex = 0;
                // Only unsigned digit strings are scaled by 100 and rounded half-up, so "12"
                // yields 1200. Anything else leaves pendingIndex at 0. A null value keeps the
                // previous pendingIndex.
                if (TextUtils.isDigitsOnly(pendType)) {
                    DecimalFormat df = new DecimalFormat("0.000");
                    BigDecimal bd_zhamghi = new BigDecimal(pendType);
                    bd_zhamghi = bd_zhamghi.multiply(new BigDecimal(100));
                    String ret = df.format(bd_zhamghi.doubleValue());
                    BigDecimal bd_ret = new BigDecimal(ret);
                    bd_ret = bd_ret.setScale(0, BigDecimal.ROUND_HALF_UP);
                    pendingIndex = bd_ret.intValue();
                }
            }
            api2990.zdbp = pendingIndex;
            api2990.ghj = lastStockCode;
            // The chained assignment also keeps the value in avgPriceUpdownBp.
            api2990.zdjjbp = avgPriceUpdownBp = stock2990Vo.avg_price_updown_bp;
            reader.close();
            refreshDetailViews();
            bottomFastWidget.setActualDay(api2990.sjzyts);
        } else {
            reader.close();
        }
    }

    /**
     * 解析2976数据
     *
     * @param message 接收到的数据
     */
    public final void applyApi2976(byte[] message) {
        if (stockVo == null) {
            return;
        }
        if (message == null) {
            return;
        }
        PacketReader reader = new PacketReader(message);
        try {
            // Fourteen shorts and two ints precede the record count and are skipped unread.
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            StockVo.Api2977 api = stockVo.getmApi2976();

            reader.readInt();
            reader.readInt();
            int bsTrade = reader.readShort();
            // The list is cleared before decoding. If decoding throws, the exception is dropped
            // and only the items decoded so far remain.
            api.items.clear();
            for (int i = 0; i < bsTrade; i++) {
                ShortThreadVo vo = new ShortThreadVo();
                vo.decode2976(reader);
                vo.code = stockVo.getCode();
                vo.name = stockVo.getName();
                // Inserting at index 0 stores items in reverse of their order in the stream.
                api.items.add(0, vo);
            }
            stockVo.setmApi2976(api);
        } catch (Exception e) {
        }
        reader.close();
    }

    public void unregisterMinChartRequest() {
        // Pending message 5 is removed even when no stock is set.
        uiHandler2.removeMessages(5);
        if (stockVo == null)
            return;
        StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
                || switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            // The unregister packet is sent only in the minute, bond-deal or bond-quote views and
            // only with trade rights. The shared trade request is cleared before sending.
            if (hasTradeRight(stockVo)) {
                // 取消注册2915推送
                bondRequest = new ScreenRequest();
                bondRequest.extra = "mUnRegist2915Req";
                PacketWriter writer = new PacketWriter(2915);
                writer.writeString(stockVo.getCode());
                writer.writeByte(1);
                bondRequest.addPacket(writer);
                registRequestListener(bondRequest);
                AppContext.getInstance().tradeRequest = null;

                sendRequest(bondRequest);
            }
        }
    }

    public final void unregisterQuoteListeners() {
        // Only the first item's code is unsubscribed, and listeners stay registered when the list
        // is null or empty.
        if (quoteItems != null && !quoteItems.isEmpty()) {
            String code = quoteItems.get(0).symbol;
            QuoteManager.getInstance().removeListener(klineCallback);
            QuoteManager.getInstance().removeListener(pushListener2);
            ChartSubscriptionManager.getInstance().unsubscribeChart(new String[]{quoteItems.get(0).symbol}, "_ti");
            ChartSubscriptionManager.getInstance().unsubscribeChart(new String[]{quoteItems.get(0).symbol}, "ChartTypeOneDay");
        }
    }

    /**
     * 解析2994分级基金数据
     *
     * @param message 接收到的数据
     */
    public final void applyApi2994Data(byte[] message) {
        PacketReader reader = new PacketReader(message);
        StockVo.Api2994 fund = stockVo.getApi2994Data();

        int fundType = reader.readSignedByte();
        fund.fundType = fundType;
        int premium = reader.readInt();
        // Fields are read in fixed order with 3, 4, 2 and 2 decimal places. One extra int is read
        // only for fund type 0 or 1.
        fund.premiumPrice = PriceFormat.formatIntOrBlank(premium, 3);
        int realTimeValue = reader.readInt();
        fund.montherFundRealTimeValue = PriceFormat.formatIntOrBlank(realTimeValue, 4);
        int riseLimit = reader.readInt();
        fund.upMontherFundRise = PriceFormat.formatIntOrBlank(riseLimit, 2);
        int downLimit = reader.readInt();
        fund.downMontherFundDown = PriceFormat.formatIntOrBlank(downLimit, 2);
        if (fundType == 0) {
            int hideProfit = reader.readInt();
            fund.hideProfit = PriceFormat.formatIntOrBlank(hideProfit, 3);
        } else if (fundType == 1) {
            int leverage = reader.readInt();
            fund.priceLeverage = PriceFormat.formatIntOrBlank(leverage, 3);
        }
        reader.close();
        chartContainer.getMinChartContainer().notifyHeaderViewChanged();

    }

    /**
     * 解析2987行权数据
     *
     * @param message 接收到的数据
     */
    public final void applyApi2987(byte[] message) {
        PacketReader reader = new PacketReader(message);
        reader.readInt();
        reader.readShort();
        // Only the first record is read when the count is positive. Its two leading strings are
        // skipped.
        if (reader.readShort() > 0) {
            reader.readString();
            reader.readString();
            int execPrice = reader.readInt();
            int execDecLen = reader.readSignedByte();
            int execRightDay = reader.readInt();
            stockVo.setApi2987ExecRightDay(execRightDay);
            stockVo.setApi2987ExecPrice(execPrice);
            stockVo.setApi2987ExecDelen(execDecLen);
        }
        reader.close();
    }

    public final void handleQuotePush(byte[] data) {
        if (stockVo == null)
            return;
        PacketReader reader = new PacketReader(data);
        int code = reader.readInt();
        // A push is applied only when this count is 1 and the code string matches the current
        // stock. A mismatch also cancels the trade request.
        if (reader.readShort() != 1) {
            reader.close();
            return;
        }
        reader.readShort();
        if (!reader.readString().equals(stockVo.getCode())) {
            unregisterMinuteInfo();
            reader.close();
            return;
        }
        if (code == TRADE_FLAGS[0]) {
            int newCp = reader.readInt();
            int newPrice = reader.readInt();
            if (stockVo.getCp() != newCp) {
                stockVo.setCp(newCp);

                if (chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    updateDrawRange();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                }
            }
            stockVo.setZxj(newPrice);
            chartContainer.refreshData();
            landTitle.postInvalidate();
            chartContainer.getmPriceView().postInvalidate();
            // 刷新最高最低值
            if (newPrice > 0) {
                // A single price can raise the high or lower the low, not both. Non-positive
                // prices never touch either.
                if (newPrice > stockVo.getmUp()) {
                    stockVo.setmUp(newPrice);
                    chartContainer.getmDetailView().postInvalidate();
                } else if (newPrice < stockVo.getmDp()) {
                    stockVo.setmDp(newPrice);
                    chartContainer.getmDetailView().postInvalidate();
                }
            }
        } else if (code == TRADE_FLAGS[1]) {
            reader.readString();
            int msgType = reader.readSignedByte();
            int decLen = reader.readSignedByte();
            int newCp = reader.readInt();
            int buySize = reader.readInt();
            // Message types 5, 7, 8 and 17 never replace the comparison price.
            if (msgType != 7 && msgType != 8 && msgType != 17 && msgType != 5 && stockVo.getCp() != newCp) {
                stockVo.setCp(newCp);
                if (chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    updateDrawRange();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                }
            }
            stockVo.setmDecimalLen(decLen);
            int newTime = reader.readInt();
            int price = reader.readInt();
            stockVo.setZxj(price);
            long Nt = PriceFormat.unpackLong(reader.readInt());
            // For bonds and repos, buySize is added to the cumulative volume Nt before any delta
            // is taken.
            if (buySize > 0 && (Functions.isBondStock(stockVo) || Functions.isRepoStock(stockVo))) {
                Nt += buySize;
            }
            int vc = reader.readInt();
            long NP = PriceFormat.unpackLong(reader.readInt());
            int vl = reader.readInt();
            long NS = stockVo.getNP2978();
            long NT2978 = stockVo.getCjl2978();

            int buyPrice = price;
            // In after-hours trading or auction-price mode the row shows vl instead of the trade
            // price.
            if (Functions.isAfterHoursStatus(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading()) {
                buyPrice = vl;
            } else if (Functions.usesAuctionPrice(stockVo)) {
                buyPrice = vl;
            }

            int oldVal = 0;
            // oldVal comes from column 7 of the newest cached deal row, which holds the previous
            // vl. With no usable row it equals vl, so np becomes 0.
            if (stockVo.getMinDealData() != null && stockVo.getMinDealData().size() > 0
                    && stockVo.getMinDealData().get(stockVo.getMinDealData().size() - 1).length > 7) {
                oldVal = stockVo.getMinDealData().get(stockVo.getMinDealData().size() - 1)[7];
            } else {
                oldVal = vl;
            }
            int np = vl - oldVal;
            int dealState = 1;
            if (Math.abs(np) <= vc) {
                // Splits vc by the change np into two parts: out = (vc + np) / 2 with integer
                // truncation, in = vc - out. For example vc=10, np=4 gives out=7, in=3, and with a
                // positive price dealState is 3. A change larger than vc in either direction falls
                // through to state 1.
                int out = (vc + vl - oldVal) / 2;
                int in = vc - out;
                if (out == 0 && in > 0)
                    dealState = 6;
                else if (out > 0 && in == 0)
                    dealState = 5;
                else if (price > 0) {
                    if (out > in)
                        dealState = 3;
                    else if (out < in)
                        dealState = 2;
                    else
                        dealState = 8;
                } else {
                    if (out <= in) {
                        if (out < in)
                            dealState = 4;
                        else
                            dealState = 7;
                    } else
                        dealState = 1;
                }
            } else {
                dealState = 1;
            }

            // 缓存的成交量为0时, 只在集合竞价时段内计算本次推送的数量
            int[] tData = new int[9];
            tData[0] = newTime;
            tData[1] = buyPrice;
            // When the cached cumulative volume is 0, a volume delta is recorded only with
            // pre-open deals enabled, a non-zero Nt, a changed time and a previous push time in
            // (91500, 92500]. The delta is then all of Nt.
            if (NT2978 == 0) {
                // getPushTime must be read here, before savePushTime further down overwrites it
                // with newTime.
                int oldTime = stockVo.getPushTime();
                if (AppConfig.isPreOpenDealEnabled() && Nt != 0 && newTime != oldTime) {
                    if (oldTime > 91500 && oldTime <= 92500) {
                        tData[2] = (int) (Nt - NT2978);
                    } else {
                        tData[2] = 0;
                    }

                } else {
                    tData[2] = 0;
                }
            } else {
                tData[2] = (int) (Nt - NT2978);
            }
            if (Functions.isBondStock(stockVo)) {
                tData[2] = tData[2] * stockVo.getUnit();
            }
            tData[3] = PriceFormat.getChangeColor(buyPrice, newCp);
            if (NP > NS) {
                tData[4] = -11753174;
            } else {
                tData[4] = -1099463;
            }
            tData[5] = np;
            tData[6] = dealState;
            tData[7] = vl;

            // 填充五档数据
            int[][] mMinFiveRangeDatas = new int[10][3];
            // Each pass reads four ints per level in a fixed order: first-side price, second-side
            // price, first-side volume, second-side volume. First-side rows fill 4 down to 0 and
            // second-side rows fill 5 up to 9, so level i=0 lands in rows 4 and 5. dealsData keeps
            // the flat form [2i]=first price, [2i+1]=first volume, [10+2i]=second price,
            // [11+2i]=second volume.
            int[] dealsData = new int[20];
            for (int i = 0; i < 5; i++) {
                mMinFiveRangeDatas[4 - i][0] = reader.readInt();
                dealsData[i * 2] = mMinFiveRangeDatas[4 - i][0];
                mMinFiveRangeDatas[i + 5][0] = reader.readInt();
                dealsData[i * 2 + 10] = mMinFiveRangeDatas[i + 5][0];
                mMinFiveRangeDatas[4 - i][1] = reader.readInt();
                dealsData[i * 2 + 1] = mMinFiveRangeDatas[4 - i][1];
                mMinFiveRangeDatas[i + 5][1] = reader.readInt();
                dealsData[i * 2 + 10 + 1] = mMinFiveRangeDatas[i + 5][1];
                mMinFiveRangeDatas[4 - i][2] = PriceFormat.getChangeColor(mMinFiveRangeDatas[4 - i][0], newCp);
                mMinFiveRangeDatas[i + 5][2] = PriceFormat.getChangeColor(mMinFiveRangeDatas[i + 5][0], newCp);
            }

            if (AppConfig.isPreOpenDealEnabled()) {
                if (stockVo.getMinLength() < stockVo.getMinTotalPoint()) {
                    // A pre-open row is built only while the minute series is incomplete and both
                    // sides' level-0 prices are equal and non-zero.
                    if (dealsData[0] == dealsData[10] && dealsData[0] != 0) {
                        long[] s = new long[7];
                        int tempPrice = dealsData[0];
                        s[0] = newTime;
                        s[1] = tempPrice;
                        long match = dealsData[1];
                        s[2] = match;
                        long bid = dealsData[3];
                        long ask = dealsData[4];
                        // A positive dealsData[3] with a zero dealsData[4] marks the row by
                        // negating the price, so s[5] colors by the absolute value.
                        if (bid > 0 && ask == 0) {
                            s[1] = -tempPrice;
                            s[3] = bid;
                        } else {
                            s[3] = ask;
                        }
                        // Takes the last four digits of newTime as two two-digit fields. For
                        // example newTime=92030 gives (20 - 15) * 60 + 30 = 330.
                        s[4] = ((newTime % 10000) / 100 - 15) * 60 + (newTime % 100);
                        s[5] = PriceFormat.getChangeColor(Math.abs(tempPrice), stockVo.getCp());
                        Functions.log("MinDetail", String.format("push time:%d,price:%d,matchVol:%d,unmatchVol:%d", s[0], s[1], s[2], s[3]));
                        long[] latest = stockVo.beforeTradeData.isEmpty() ? null : stockVo.beforeTradeData.get(stockVo.beforeTradeData.size() - 1);
                        // The row is saved only when it differs in time, price or either volume
                        // from the latest saved push item.
                        if (latest == null || (latest[0] != s[0] || latest[1] != s[1] || latest[2] != s[2] || latest[3] != s[3])) {
                            stockVo.saveBeforeTradeData(s);
                            Functions.log("MinDetail", "This is a same data");
                        }
                    }
                }
            }

            stockVo.savePushTime(newTime);
            // Flag column 8 is set to 1 only when rows 4 and 5 match in both price and volume and
            // neither is zero.
            if (mMinFiveRangeDatas[4][0] != 0 && mMinFiveRangeDatas[4][0] == mMinFiveRangeDatas[5][0] && mMinFiveRangeDatas[4][1] != 0 && mMinFiveRangeDatas[4][1] == mMinFiveRangeDatas[5][1]) {
                tData[8] = 1;
            }
            // Only rows with a positive volume delta are kept. The list is capped at 20 rows,
            // dropping the oldest first.
            if (tData[2] > 0) {
                List mMinDealData = stockVo.getMinDealData();
                mMinDealData.add(tData);
                if (mMinDealData.size() > 20) {
                    mMinDealData.remove(0);
                }
            }
            // The cumulative values are stored only after tData[2] has been derived from the old
            // ones. They become the baseline the next push subtracts from.
            stockVo.set2940DealsData(dealsData, 2978);
            stockVo.setNP2978(NP);
            stockVo.setCjl2978(Nt);

            chartContainer.refreshData();

            stockVo.setMinFiveRange(mMinFiveRangeDatas);
            chartContainer.getmPriceView().postInvalidate();
            if (chartContainer.getBondContainer() != null) {
                chartContainer.getBondContainer().onSwitchDetailDataChange();
            }

            if (chartContainer.getMinChartContainer() != null) {
                if (chartContainer.getMinChartContainer().getTradeVolumnView() != null)
                    chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
            }
            // 刷新最高最低值
            if (price > 0) {
                if (price > stockVo.getmUp()) {
                    stockVo.setmUp(price);
                    chartContainer.getmDetailView().postInvalidate();
                } else if (price < stockVo.getmDp()) {
                    stockVo.setmDp(price);
                    chartContainer.getmDetailView().postInvalidate();
                }
            }
            if (!hasTradeRight(stockVo) && !hasMarketRight(stockVo)) {
                chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().updateData(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
            }
            chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().updateData(MinChartDetailSwitchView.DetailDataType.DEAL_DETAIL_DATA);
            landTitle.postInvalidate();
        }
        // Header and popup refresh run for every accepted push, including codes matching neither
        // entry of TRADE_FLAGS.
        headerTitleView.refreshTitle();
        refreshDetailViews();
        reader.close();
    }

    /**
     * 刷新详情弹窗中的数据
     */
    public void refreshDetailViews() {
        // Runs only while the popup is showing the detail content view.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == contentView) {
            if (textViews != null) {
                String[] data = stockVo.getDetailData();
                int[] colors = stockVo.getDetailDataColor();

                if (Functions.isConvertibleBond(stockVo)) {
                    DetailTableBase mDetailTable = null;
                    if (Functions.isConvertibleBond(stockVo)) {
                        mDetailTable = new ConvertibleBondDetailTable();
                    } else if (stockVo.getStockExtendRank() == 140) {
                        mDetailTable = new ReitDetailTable();
                    }
                    mDetailTable.refresh(stockVo);
                    data = mDetailTable.values;
                    colors = mDetailTable.colors;
                    refreshApi3329Header();
                }
                if (AppConfig.isDetailTrimEnabled()) {
                    if (Functions.isSpecialStatus(stockVo.getStockExtendedStatus()) || Functions.isSpecialCode(stockVo.getCode())) {
                        // The same index is removed from values and colors so the two stay
                        // aligned. A null result keeps the untrimmed array.
                        String[] trimmedData = removeAt(data, 13);
                        if (trimmedData != null) {
                            data = trimmedData;
                        }
                        int[] trimmedColors = removeAt(colors, 13);
                        if (trimmedColors != null) {
                            colors = trimmedColors;
                        }
                    }
                }
                // Tabs are filled only when both arrays cover every tab, stopping at the first
                // null tab.
                if (textViews.length <= data.length && textViews.length <= colors.length) {
                    int i = 0;
                    while (i < textViews.length && textViews[i] != null) {
                        textViews[i].setText(data[i]);
                        textViews[i].setTextColor(colors[i]);
                        i++;
                    }
                }
            }
        }
    }

    public void refreshApi3329Header() {
        // The header is hidden for an empty name or "--". The name is always drawn in the flat
        // color and the other two texts by the sign of getZhangFu.
        if (TextUtils.isEmpty(stockVo.getStock3329Vo().getName()) || "--".equals(stockVo.getStock3329Vo().getName())) {
            nameLayout.setVisibility(View.GONE);
            return;
        }
        nameLayout.setVisibility(View.VISIBLE);
        nameText.setText(stockVo.getStock3329Vo().getName());
        nameText.setTextColor(flatColor);
        changeText.setText(stockVo.getStock3329Vo().getZhangFuPercent());
        priceText.setText(stockVo.getStock3329Vo().getPrice());

        if (stockVo.getStock3329Vo().getZhangFu() > 0) {
            changeText.setTextColor(upColor);
            priceText.setTextColor(upColor);
        } else if (stockVo.getStock3329Vo().getZhangFu() < 0) {
            changeText.setTextColor(downColor);
            priceText.setTextColor(downColor);
        } else {
            changeText.setTextColor(flatColor);
            priceText.setTextColor(flatColor);
        }
    }


    public int lastSelectedIndex;

    public Boolean bondDealReset;

    public boolean hasExtraData;

    public View.OnClickListener menuClickListener;

    public void toggleSelfStock() {
        StockVo vo = this.stockVo;
        if (vo == null) {
            return;
        }
        Functions.statisticsUserAction(vo.getCode(), 20212);
        String code = this.stockVo.getCode();
        // Page-specific statistics event
        switch (this.pageIndex) {
            case 1:
                Functions.statisticsUserAction(code, 20308);
                break;
            case 2:
                Functions.statisticsUserAction(code, 20317);
                break;
            case 3:
                Functions.statisticsUserAction(code, 20324);
                break;
            case 4:
                Functions.statisticsUserAction(code, 20329);
                break;
            default:
                break;
        }
        String selfCode = this.stockVo.getCode();
        String name = this.stockVo.getName();
        if (AppConfig.isBelsaVanEnabled()) {
            if (BelsaVanManager.SingletonHolder.INSTANCE.isSingleGroup()) {
                if (BelsaVanManager.SingletonHolder.INSTANCE.isInSelectedGroup(this.stockVo.getCode())) {
                    if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        this.popupMenu.setVisibility(View.VISIBLE);
                        this.popupMenu.show();
                    } else {
                        this.showSelfStockMenu();
                    }
                } else if (BelsaVanManager.SingletonHolder.INSTANCE.isGroupFull()) {
                    this.showShortToast(R.string.self_group_first_max_tip);
                } else {
                    BelsaVanManager.SingletonHolder.INSTANCE.addStock(this.stockVo.getCode(), this.stockVo.getName());
                    SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                    PriceFormat.showToast(DzhApplication.instance, "");
                }
            } else {
                BelsaVanStockManage.start(this.getContext(), this.stockVo.getCode(), this.stockVo.getName());
            }
        } else if (SelfSelectedStockManager.getInstance().exitSelfStock(selfCode)) {
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                this.popupMenu.setVisibility(View.VISIBLE);
                this.popupMenu.show();
            } else {
                this.showSelfStockMenu();
            }
        } else {
            SelfSelectedStockManager.getInstance().addSelfStock(selfCode, name);
            SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
            PriceFormat.showToast(DzhApplication.instance, "");
        }
    }

    public final void applyApi3205Data(final byte[] protocol) {
        if (protocol != null) {
            final PacketReader reader = new PacketReader(protocol);
            try {
                StockVo.Api2977 listType;
                if (reader.readSignedByte() == 3) {
                    listType = this.stockVo.getmApi3205DataAll();
                }
                else {
                    listType = this.stockVo.getmApi3205DataSelfStock();
                }
                reader.readInt();
                reader.readInt();
                final int itemCount = reader.readShort();
                listType.items.clear();
                for (int i = 0; i < itemCount; ++i) {
                    final ShortThreadVo shortThreadVo = new ShortThreadVo();
                    shortThreadVo.decode3205(reader);
                    listType.items.add(0, shortThreadVo);
                }
            }
            catch (Exception ex) {}
            reader.close();
        }
    }

    public final void applyStock3314(final byte[] protocol) {
        if (this.stockVo.getStock3314Vo().decode(protocol)) {
            this.refreshDetailViews();
        }
    }

    public void priceClick(final FastDealsView.DealSide dealSide) {
        if (this.stockVo == null) {
            return;
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        this.initMenuPopup();
        final View inflate = LayoutInflater.from(this.getActivity()).inflate(R.layout.fastdeal_confirm_pop, null);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inflate.findViewById(R.id.fast_pop_root).getLayoutParams();
        layoutParams.width = this.anchorView.getWidth() * 2 / 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final TextView tv = inflate.findViewById(R.id.fast_pop_tips);
        final TextView userInfoView = inflate.findViewById(R.id.fastdeal_pop_userinfo_id);
        final TextView nameView = inflate.findViewById(R.id.fastdeal_pop_name);
        final TextView codeView = inflate.findViewById(R.id.fastdeal_pop_code);
        final TextView countView = inflate.findViewById(R.id.fastdeal_pop_count);
        final TextView priceView = inflate.findViewById(R.id.fastdeal_pop_price);
        final TextView cancelView = inflate.findViewById(R.id.fastdeal_pop_cancel);
        final TextView confirmView = inflate.findViewById(R.id.fastdeal_pop_confirm);
        codeView.setText("" + this.stockVo.getCode());
        nameView.setText("" + this.stockVo.getName());
        final AccountInfo info = TradeLoginManager.getInstance().account;
        if (info != null) {
            userInfoView.setText("" + info.accountNo + " " + info.clientName);
        }
        String priceText = "" + this.fastDealsView.getDealPrice();
        final SpannableString priceSpan = new SpannableString(priceText);
        priceSpan.setSpan(new ForegroundColorSpan(-65536), 3, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(priceSpan);
        String countText = "" + this.fastDealsView.getDealCount();
        final SpannableString countSpan = new SpannableString(countText);
        countSpan.setSpan(new ForegroundColorSpan(-65536), 3, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(countSpan);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                StockChartFragment.this.popupWindow.dismiss();
            }
        });
        if (dealSide == FastDealsView.DealSide.Buyer) {
            confirmView.setText("");
            confirmView.setBackgroundColor(this.getResources().getColor(R.color.red));
        }
        else {
            confirmView.setText("");
            confirmView.setBackgroundColor(this.getResources().getColor(R.color.fastdeal_buyer_bg));
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                boolean closeFastDeal = true;
                if (StockChartFragment.this.stockVo != null) {
                    closeFastDeal = false;
                    if (dealSide == FastDealsView.DealSide.Buyer) {
                        if (Functions.isDirectTradeMarket(StockChartFragment.this.stockVo.getType(), StockChartFragment.this.stockVo.getMarketType())) {
                            BondDetailSwitchHost.getInstance().submitFastDeal(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 0, StockChartFragment.this.stockVo.getCode().substring(2));
                            closeFastDeal = true;
                        }
                        else {
                            if (AppConfig.isSuitabilityCheckEnabled()) {
                                CommonHelper.resetSingletonInstance().start(StockChartFragment.this.getActivity(), StockChartFragment.this, StockChartFragment.this.stockVo.getCode().substring(2), BondDetailSwitchHost.getInstance().getTradeParams()[0], BondDetailSwitchHost.getInstance().getTradeParams()[1], "", "", "");
                            }
                            else {
                                BondDetailSwitchHost.getInstance().submitFastDealOrder(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 0, StockChartFragment.this.stockVo.getCode().substring(2), null);
                                closeFastDeal = true;
                            }
                        }
                    }
                    else if (Functions.isDirectTradeMarket(StockChartFragment.this.stockVo.getType(), StockChartFragment.this.stockVo.getMarketType())) {
                        BondDetailSwitchHost.getInstance().submitFastDeal(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 1, StockChartFragment.this.stockVo.getCode().substring(2));
                        closeFastDeal = true;
                    }
                    else {
                        BondDetailSwitchHost.getInstance().submitFastDealOrder(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 1, StockChartFragment.this.stockVo.getCode().substring(2), null);
                        closeFastDeal = true;
                    }
                }
                StockChartFragment.this.popupWindow.dismiss();
                if (closeFastDeal) {
                    StockChartFragment.this.fastDealsView.reset();
                    StockChartFragment.this.fastDealsView.setVisibility(View.GONE);
                    StockChartFragment.this.fastDealsView.setKeyViewVisibility(View.GONE);
                    StockChartFragment.this.fastDealMenu.setVisibility(View.GONE);
                    StockChartFragment.this.chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setEnableChange(true);
                }
            }
        });
        this.popupWindow.setContentView(inflate);
        this.popupWindow.setWidth(this.anchorView.getWidth());
        this.popupWindow.setHeight(this.anchorView.getHeight());
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent_half)));
        this.popupWindow.showAtLocation(this.anchorView, 17, 0, this.getResources().getDimensionPixelOffset(R.dimen.dip25));
    }

    public void submitOrder(final String price, final int index) {
        StockVo vo = this.stockVo;
        if (vo != null) {
            this.lastSelectedIndex = index;
            String code = vo.getCode().substring(2);
            BondDetailSwitchHost.getInstance().submitBondOrder(code, price, this.stockVo.getUnit(), index);
        }
    }

    public final void parseFiveDayMinData(final byte[] bs, final boolean withPoints) {
        try {
            PacketReader reader = new PacketReader(bs);
            int interval = reader.readSignedByte();
            int flags = reader.readSignedByte();
            reader.readShort();
            int count = reader.readShort();
            int[][] points = null;
            int[] volumes = null;
            int capacity = 0;
            if (withPoints) {
                int hasTime = flags & 1;
                int totalPoints = 0;
                if (hasTime != 0) {
                    // Trading sections as hhmm pairs; count the points they hold
                    int sectionCount = reader.readShort();
                    for (int section = 0; section < sectionCount; section++) {
                        int start = reader.readShort();
                        int end = reader.readShort();
                        int startHour = start / 100;
                        int endHour = end / 100;
                        int startMinute = start % 100;
                        int endMinute = end % 100;
                        int minutes;
                        if (startHour <= endHour) {
                            minutes = endMinute - startMinute + (endHour - startHour) * 60;
                        } else {
                            // Section runs past midnight
                            minutes = CommonHelper.multiplyAdd(endHour, 60, endMinute, 60 - startMinute + (23 - startHour) * 60);
                        }
                        totalPoints += minutes / interval;
                    }
                }
                capacity = (totalPoints <= 0 ? 240 : totalPoints) + 1;
                if (count > capacity) {
                    count = capacity;
                }
                points = new int[count][5];
                volumes = new int[count];
                for (int index = 0; index < points.length; index++) {
                    if (hasTime != 0) {
                        points[index][0] = reader.readInt();
                    }
                    int price = reader.readInt();
                    int volume = (flags & 2) != 0 ? reader.readInt() : 0;
                    int averagePrice = (flags & 4) != 0 ? reader.readInt() : 0;
                    int extra = (flags & 8) != 0 ? reader.readInt() : 0;
                    points[index][1] = price;
                    points[index][2] = averagePrice;
                    points[index][3] = volume;
                    points[index][4] = extra;
                    volumes[index] = points[index][3];
                }
            }
            int dateTime = reader.readInt();
            int closePrice = reader.readInt();
            int dayIndex = reader.readSignedByte();
            reader.close();
            StockVo.FiveDayData[] fiveDayDatas = this.stockVo.getFiveDayDatas();
            if (dayIndex > fiveDayDatas.length - 1) {
                return;
            }
            StockVo.FiveDayData data = fiveDayDatas[fiveDayDatas.length - 1 - dayIndex];
            int[][] mMinData;
            int[] mMinVol;
            int minLen;
            if (dayIndex == 0 && data != null) {
                // A new trading day started: drop the cached days and reload
                if (data.dateTime > 0 && data.dateTime != dateTime) {
                    this.stockVo.clearFiveDayDatas();
                    this.chartContainer.getFiveDayChartLayout().resetViews();
                    this.requestFiveDayData(true);
                    return;
                }
                mMinData = data.mMinData;
                mMinVol = data.mMinVol;
                minLen = data.minLen;
            } else {
                mMinData = null;
                mMinVol = null;
                minLen = 0;
            }
            if (points != null && points.length > 0 && capacity > 0) {
                int length = points.length;
                if (mMinData == null) {
                    mMinData = new int[capacity][];
                    mMinVol = new int[capacity];
                }
                if (minLen != 0) {
                    // Merge from the slot holding the first received time
                    int firstTime = points[0][0];
                    int position = minLen - 1;
                    while (true) {
                        if (position < 0) {
                            position = minLen;
                            break;
                        }
                        if (mMinData[position][0] == firstTime) {
                            break;
                        }
                        position--;
                    }
                    int newLen = position + length;
                    if (newLen >= minLen) {
                        System.arraycopy(points, 0, mMinData, position, length);
                        System.arraycopy(volumes, 0, mMinVol, position, length);
                        minLen = newLen;
                    }
                } else {
                    System.arraycopy(points, 0, mMinData, 0, length);
                    System.arraycopy(volumes, 0, mMinVol, 0, length);
                    minLen = length;
                }
                if (mMinData[0][1] == 0) {
                    mMinData[0][1] = closePrice;
                    mMinData[0][2] = closePrice;
                }
                for (int i = 1; i < mMinData.length; i++) {
                    if (mMinData[i] != null) {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = mMinData[i - 1][1];
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = mMinData[i - 1][2];
                        }
                        if (mMinVol[i] == 0) {
                            mMinVol[i] = mMinVol[i - 1];
                        }
                    }
                }
                for (int i = mMinData.length - 1; i >= 0; i--) {
                    if (mMinData[i] != null) {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = mMinData[i + 1][1];
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = mMinData[i + 1][2];
                        }
                        if (mMinVol[i] == 0) {
                            mMinVol[i] = mMinVol[i + 1];
                        }
                    }
                }
                for (int i = mMinData.length - 1; i > 0; i--) {
                    try {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = closePrice;
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = closePrice;
                        }
                        // Per-minute volume from the cumulative volumes
                        mMinData[i][3] = mMinVol[i] - mMinVol[i - 1];
                    } catch (Exception ex) {}
                }
            }
            if (data == null) {
                data = new StockVo.FiveDayData();
            }
            data.mMinData = mMinData;
            data.mMinVol = mMinVol;
            data.dateTime = dateTime;
            data.closePrice = closePrice;
            data.minLen = minLen;
            fiveDayDatas[fiveDayDatas.length - 1 - dayIndex] = data;
            this.chartContainer.getFiveDayChartLayout().refreshStockData();
        } catch (Exception ex) {}
    }

    public void setExtraDataMode(final boolean hasExtraData) {
        this.hasExtraData = hasExtraData;
        StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
        StockVo vo = this.stockVo;
        if (vo != null) {
            vo.getBondVo().clearLevel2Data();
            this.bondDealReset = null;
        }
        if (switchType != StockChartContainer.ChartSwitchType.MIN_CHART && switchType != StockChartContainer.ChartSwitchType.BOND_DEAL
                && switchType != StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                this.initData();
            } else if (this.isDirty) {
                this.initData();
                this.refresh();
                this.isDirty = false;
            }
        } else {
            this.initData();
        }
        if (this.chartContainer.isFiveDayShown()) {
            this.stockVo.clearFiveDayDatas();
            this.requestFiveDayData(true);
        }
    }

    public final void requestKLineData(final boolean reset) {
        if (this.stockVo == null) {
            return;
        }
        this.kLineRequest = new ScreenRequest();
        this.kLineRequest.screen = ScreenRequest.ScreenType.NO_SCREEN;
        PacketWriter packet = new PacketWriter(2919);
        packet.writeString(this.stockVo.getCode());
        int kddyLength = 0;
        if (reset) {
            packet.writeByte(0);
        } else {
            packet.writeByte(this.stockVo.getKDDYIndexDay());
        }
        int[][] kData = this.stockVo.getKData();
        int[][] kddy = this.stockVo.getKDDY();
        if (kddy != null) {
            kddyLength = kddy.length;
        }
        if (kData != null && kData.length - kddyLength > 0) {
            packet.writeShort(kData.length - kddyLength);
        } else {
            packet.writeShort(150);
        }
        this.kLineRequest.addPacket(packet);
        this.registRequestListener(this.kLineRequest);
        this.sendRequest(this.kLineRequest);
    }

    public final String getDecimalPlaceholder() {
        String placeholder = "";
        for (int i = 0; i < this.stockVo.getmDecimalLen(); ++i) {
            placeholder += "";
        }
        return placeholder;
    }

	public ScreenRequest bondDealRequest;

	public List<SelfStock> selfStockList;

	/**
	 * what uiHandler2 uses to poll deal details again after 3 seconds.
	 */
	private static final int MSG_REQUEST_DEAL = 1;

	/**
	 * 处理api2931请求的返回包协议
	 */
	public final void applyApi2931(byte[] pkgData) {
		String value;
		PacketReader dinReader = new PacketReader(pkgData);
		StockVo.Api2931 mapVo = this.stockVo.getApi2931();
		mapVo.buyMiddleRate = dinReader.readShort();
		mapVo.buyBigRate = dinReader.readShort();
		mapVo.buyBBigRate = dinReader.readShort();
		mapVo.sellMiddleRate = dinReader.readShort();
		mapVo.sellBigRate = dinReader.readShort();
		mapVo.sellBBigRate = dinReader.readShort();
		mapVo.buyNum4Large = dinReader.readShort(); //大户买入信号
		mapVo.sellNum4Large = dinReader.readShort();//大户卖出信号
		mapVo.OrgBuyNum = dinReader.readShort(); //机构买入信号
		mapVo.OrgSellNum = dinReader.readShort();//机构卖出信号
		// This short is read and discarded. The read order must match the packet layout or every
		// later field shifts.
		dinReader.readShort();
		Vector<StockVo.Api2931Item> dinList = mapVo.items;
		// Cleared before refilling so repeated packets replace items instead of accumulating them.
		dinList.clear();
		int size = dinReader.readShort();
		for (int i = 0; i < size; i++) {
			StockVo.Api2931Item item = new StockVo.Api2931Item();
			item.type = dinReader.readSignedByte();
			// A time arrives as a short such as 930 or 1415 and becomes "9:30" or "14:15". Any
			// other digit count leaves the time empty.
			value = String.valueOf(dinReader.readShort());
			String time = "";
			if (value.length() == 4) {
				StringBuilder timebuffer = new StringBuilder();
				CommonHelper.appendSubstringWithSuffix(value, 0, 2, timebuffer, ":");
				time = CommonHelper.appendSubstringBuilder(value, 2, 4, timebuffer);
			} else if (value.length() == 3) {
				StringBuilder timebuffer = new StringBuilder();
				timebuffer.append(value.charAt(0)).append(":");
				time = CommonHelper.appendSubstringBuilder(value, 1, 3, timebuffer);
			}
			item.time = time;
			value = String.valueOf(dinReader.readInt());
			item.vol = value;
			// Every item is fully read to keep the reader aligned, but only types 2 and 3 are
			// kept.
			if (item.type == 2 || item.type == 3) {
				dinList.add(item);
			}
		}
		dinReader.close();

		stockVo.setApi2931(mapVo);

		this.chartContainer.invalidateCharts();
	}

	/** 处理3312数据. */
	public final void applyStock3312(byte[] buffer) {
		boolean afterHoursTrading;
		// Captured before decode so a change in this value can trigger a redraw.
		int oldBoardDisplay = stockVo.getKeChuangPoint();
		boolean vchange = stockVo.getStock3312Vo().decode(buffer);
		if (vchange) {
			MinChartContainer container =
					chartContainer != null ? chartContainer.getMinChartContainer() : null;
			afterHoursTrading = isAfterHoursTrading3();

			boolean changeDisplay = afterHoursTrading
					|| oldBoardDisplay != stockVo.getKeChuangPoint();
			if (container != null) {
				if (changeDisplay) {
					View view = container.getDetailSwitchView();
					if (view != null) {
						view.postInvalidate();
					}

					view = container.getTreadPriceView();
					if (view != null) {
						view.postInvalidate();
					}
					view = container.getTradeVolumnView();
					if (view != null) {
						view.postInvalidate();
					}
					view = container.getIndexSwitchView();
					if (view != null) {
						view.postInvalidate();
					}
				}
				MinuteTradeCtrl tradeCtrl = null;
				if (container.getmBottomView() != null) {
					tradeCtrl = container.getmBottomView().getmMintueTradeCtrl();
				}
				if (afterHoursTrading || (tradeCtrl != null && tradeCtrl.isExtended) ) {
					// container is non-null here, so chartContainer is too.
					chartContainer.getMinChartContainer().refreshData();
					if (tradeCtrl != null) {
						tradeCtrl.postInvalidate();
					}
				}
			}
			// This runs on every changed packet, even when no minute chart container exists.
			refreshDetailViews();
		}
	}

	/** 处理3313数据. */
	public final void applyStock3313(byte[] buffer) {
		boolean vchange = stockVo.getStock3313Vo().decode(buffer);
		if (vchange) {
			KChartParamView paramView = null;
			if(chartContainer != null && chartContainer.getKChartContainer() != null){
				paramView = chartContainer.getKChartContainer().getParamView();
			}else{
				// Without a K chart container there is no parameter view to refresh.
				return;
			}
			if (paramView != null) {
				paramView.refreshParams();
				paramView.postInvalidate();
			}
		}
	}

	/**
	 * 判断现在是否为盘前盘后时间*
	 */
	public final boolean isAfterHours() {
		return autoRefreshEnabled
				&& stockVo != null
				&& Functions.isExtendedStatus(stockVo.getStockExtendedStatus())
				&& stockVo.getStock3302Vo().isAfterHoursTrading();
	}

	public final boolean isLongPeriodKLine() {
		if (autoRefreshEnabled && Functions.isExRightsStock(stockVo) && chartContainer.getKChartContainer() != null) {
			int period = chartContainer.getKChartContainer().getKLinePeriodValue();
			// This uses the same period range 7 to 9 that triggers computeExRights after a K-line
			// packet.
			return period >= 7 && period <= 9;
		}
		return false;
	}

	public final void clearBondRequests() {
		StringBuilder builder = CommonHelper.newBuilder("clearBondRequest mStockVo code=");
		Functions.debugLog("DebugArrowSwitch", builder.append(stockVo != null ? stockVo.getCode() : null).toString());
		bondDealRequest = null;
		bondQuoteRequest = null;
		bondLevel2Request = null;
	}

	public void dismissPopups() {
		// Nothing is dismissed once the fragment is detached or its activity is finishing.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (confirmPopup != null && confirmPopup.isShowing()) {
				confirmPopup.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/** 处理3303数据. */
	public final void applyStock3303(byte[] buffer) {
		boolean vchange = stockVo.getStock3303Vo().decode(buffer);
		if (vchange) {
			KChartParamView paramView = null;
			if(chartContainer != null && chartContainer.getKChartContainer() != null){
				paramView = chartContainer.getKChartContainer().getParamView();
			}else{
				return;
			}
			if (paramView != null) {
				paramView.refreshParams();
				paramView.postInvalidate();
			}
		}
	}

	public final boolean isExtendedStatus() {
		return autoRefreshEnabled && stockVo != null
				&& Functions.isExtendedStatus(stockVo.getStockExtendedStatus());
	}

	public final boolean isExtendedLongPeriod() {
		if (autoRefreshEnabled && stockVo != null
				&& Functions.isExtendedStatus(stockVo.getStockExtendedStatus())
				&& chartContainer != null && chartContainer.getKChartContainer() != null) {
			int period = chartContainer.getKChartContainer().getKLinePeriodValue();
			return period >= 7 && period <= 9;
		}
		return false;
	}

	/**
	 * 显示提示信息
	 */
	@Override
	public void showMessage(String info) {
		if (info != null) {
			BaseDialog bdl = new BaseDialog();
			bdl.title = "提示信息";
			bdl.showTitle = true;
			bdl.content = info;
			bdl.confirmText = "确定";
			bdl.cancelable = true;
			bdl.confirmListener = null;
			CommonHelper.showDialogInCurrent(bdl);
		}
	}

	/**
	 * 处理服务器返回的K线包
	 * <p>
	 * 当 K 线数据是第一次请求的时候, 即{@code stockVo.getKData()}为null,
	 * 将返回的新K线数据设置到StockVo的K线数据中.
	 * 否则, 新包的首根K线早于现有K线时, 将新包插入到现有K线的头部;
	 * 不早于时, 丢弃现有K线中与新包首根K线日期相同及其之后的数据, 再追加新包.
	 *
	 * @param pkgData K线数据
	 */
	public final void applyKLineData(byte[] pkgData) {
		PacketReader dinReader = new PacketReader(pkgData);
		int type = dinReader.readSignedByte();
		int count = dinReader.readShort();
		// This is reset for every packet, so an empty packet leaves it false.
		this.dataLoaded = false;
		if (count > 0) {
			int[][] oldKData = this.stockVo.getKData();
			long[] oldVolData = this.stockVo.getKVolData();
			long[] oldAmountData = this.stockVo.getKAmountData();

			//原始的返回数据拷贝
			int[][] protoKData = this.stockVo.getPrototypeKData();
			long[] protoKVol = this.stockVo.getPrototypeKVolData();
			int[][] kData = new int[count][8];
			long[] kVol = new long[count];
			long[] kAmount = new long[count];

			for (int i = 0; i < count; i++) {
				kData[i][0] = dinReader.readInt();

				if (i == 0 && (oldKData != null)) {
					// dataLoaded becomes true only when the new first date is strictly earlier
					// than the current first bar. It selects the prepend branch below; equal or
					// later dates go to the replace-and-append branch.
					this.dataLoaded = (kData[i][0] < oldKData[0][0]);
				}

				if (i == 0 && (this.dataLoaded || oldKData == null)) {
					this.stockVo.setKIndexDay(kData[i][0]);
				}

				if (oldKData == null && i == count - 1) {
					this.stockVo.setKNowDay(kData[i][0]);
				}

				kData[i][1] = dinReader.readInt();
				kData[i][2] = dinReader.readInt();
				kData[i][3] = dinReader.readInt();
				kData[i][4] = dinReader.readInt();

				kVol[i] = PriceFormat.unpackLong(dinReader.readInt());
				// The int columns hold scaled-down copies, while kVol and kAmount keep the full
				// values. For example, volume 1,234,567 is stored here as 123, and amount 98,765
				// as 987.
				kData[i][5] = (int) (kVol[i] / 10000);
				kAmount[i] = PriceFormat.unpackLong(dinReader.readInt());
				kData[i][6] = (int) (kAmount[i] / 100);

				if (type == 1) {
					// The eighth column is read only for packet type 1; otherwise it stays 0.
					kData[i][7] = dinReader.readInt();
				}
			}
			dinReader.close();

			if (oldKData == null) {
				// 1. K线数据为空的时候, 直接赋值
				this.stockVo.setKData(kData);
				this.stockVo.setKVolData(kVol);
				this.stockVo.setKAmountData(kAmount);
				this.stockVo.setPrototypeKData(kData);
				this.stockVo.setPrototypeKVolData(kVol);
				if (kData != null && kData.length > 0) {
					// 初始化偏移量, 显示最右侧的K线
					int offset = Math.max(0, kData.length - this.chartContainer.getKChartContainer().getKLineSize());
					this.chartContainer.getKChartContainer().setKLineOffset(offset);
				}
			} else if (!this.dataLoaded) {
				// 2. 查找新包首根K线的日期在现有K线中的位置
				int latestDate = kData[0][0];
				int oldLen = oldKData.length;
				// When the new packet's first date is not found in the old bars, this index stays
				// at oldLen, so nothing is dropped and the whole packet is appended. For example,
				// 100 old bars with the match at index 97 and count 5 give 97 + 5 = 102 bars.
				int oldLatestIdx = oldLen;
				for (int i = oldKData.length - 1; i >= 0; i--) {
					if (oldKData[i][0] == latestDate) {
						oldLatestIdx = i;
						break;
					}
				}
				// 丢弃现有K线中该位置及之后的数据, 再追加新包
				int[][] oldKDataNew = new int[oldLatestIdx + count][];
				System.arraycopy(oldKData, 0, oldKDataNew, 0, oldLatestIdx);
				System.arraycopy(kData, 0, oldKDataNew, oldLatestIdx, count);

				long[] oldVolDataNew = new long[oldLatestIdx + count];
				System.arraycopy(oldVolData, 0, oldVolDataNew, 0, oldLatestIdx);
				System.arraycopy(kVol, 0, oldVolDataNew, oldLatestIdx, count);

				long[] oldAmountDataNew = new long[oldLatestIdx + count];
				System.arraycopy(oldAmountData, 0, oldAmountDataNew, 0, oldLatestIdx);
				System.arraycopy(kAmount, 0, oldAmountDataNew, oldLatestIdx, count);

				//处理K线原始数据
				int[][] newProtoKData = new int[oldLatestIdx + count][];
				System.arraycopy(protoKData, 0, newProtoKData, 0, oldLatestIdx);
				System.arraycopy(kData, 0, newProtoKData, oldLatestIdx, count);

				long[] newProtoKVolData = new long[oldLatestIdx + count];
				System.arraycopy(protoKVol, 0, newProtoKVolData, 0, oldLatestIdx);
				System.arraycopy(kVol, 0, newProtoKVolData, oldLatestIdx, count);

				this.stockVo.setKData(oldKDataNew);
				this.stockVo.setKVolData(oldVolDataNew);
				this.stockVo.setKAmountData(oldAmountDataNew);
				this.stockVo.setPrototypeKData(newProtoKData);
				this.stockVo.setPrototypeKVolData(newProtoKVolData);


				// Only a net gain in bars moves the view, and only when the visible window reaches
				// the old right edge. For example, oldLen 100, size 40, offset 60: 60 + 40 >= 100,
				// so offset becomes min(60 + 2, 102 - 40) = 62.
				if (oldKDataNew.length > oldLen) {
					int sSize = this.chartContainer.getKChartContainer().getKLineSize();
					int offset = this.stockVo.getKLineOffset() + sSize;
					// 当前K线显示在最右侧追加K线的时候才更新偏移量
					if (offset >= oldLen) {
						int maxOffset = Math.max(0, oldKDataNew.length - this.chartContainer.getKChartContainer().getKLineSize());
						offset = Math.min(this.stockVo.getKLineOffset() + oldKDataNew.length - oldLen, maxOffset);
						this.chartContainer.getKChartContainer().setKLineOffset(offset);
					}
				}
				// kData now holds the merged series, so its last row is the newest bar used by the
				// period switch below.
				kData = oldKDataNew;
			} else {
				// 3. 将新包的数据拷贝到旧的数据的头部，并修改偏移量.
				int nLen = kData.length;
				int oldLen = oldKData.length;
				int[][] oldKDataNew = new int[nLen + oldLen][];
				System.arraycopy(kData, 0, oldKDataNew, 0, nLen);
				System.arraycopy(oldKData, 0, oldKDataNew, nLen, oldLen);
				kData = oldKDataNew;

				long[] oldVolDataNew = new long[nLen + oldLen];
				System.arraycopy(kVol, 0, oldVolDataNew, 0, nLen);
				System.arraycopy(oldVolData, 0, oldVolDataNew, nLen, oldLen);
				kVol = oldVolDataNew;

				long[] oldAmountDataNew = new long[nLen + oldLen];
				System.arraycopy(kAmount, 0, oldAmountDataNew, 0, nLen);
				System.arraycopy(oldAmountData, 0, oldAmountDataNew, nLen, oldLen);
				kAmount = oldAmountDataNew;

				int protoLen = protoKData.length;
				int[][] protoKDataNew = new int[nLen + protoLen][];
				// kData already points to the merged array here, and its first nLen rows are the
				// new packet. This copy therefore takes the new bars, not old ones; the same holds
				// for kVol below.
				System.arraycopy(kData, 0, protoKDataNew, 0, nLen);
				System.arraycopy(protoKData, 0, protoKDataNew, nLen, protoLen);

				long[] protoKVolNew = new long[nLen + protoLen];
				System.arraycopy(kVol, 0, protoKVolNew, 0, nLen);
				System.arraycopy(protoKVol, 0, protoKVolNew, nLen, protoLen);

				this.stockVo.setKData(kData);
				this.stockVo.setKVolData(kVol);
				this.stockVo.setKAmountData(kAmount);
				this.stockVo.setPrototypeKData(protoKDataNew);
				this.stockVo.setPrototypeKVolData(protoKVolNew);

				int maxOffset = Math.max(0, kData.length - this.chartContainer.getKChartContainer().getKLineSize());
				// Shift by the number of prepended bars so the same bars stay on screen. For
				// example, offset 10, nLen 150, 300 bars, size 40 gives min(160, 260) = 160. With
				// offset 0 and fewer old bars than one screen, it jumps to the right end.
				int offset = this.stockVo.getKLineOffset() + nLen;
				if(this.stockVo.getKLineOffset() == 0 && oldLen < this.chartContainer.getKChartContainer().getKLineSize())
					offset = maxOffset;
				offset = Math.min(offset, maxOffset);
				this.chartContainer.getKChartContainer().setKLineOffset(offset);
			}

			if ((this.chartContainer.getKChartContainer().getKLinePeriod().value >= KLinePeriod.PERIOD_DAY.value)
					&& isAfterHours()
					&& Functions.isAfterHoursType(this.stockVo.getType(), this.stockVo.getMarketType())) {
				int lastindex = this.chartContainer.getKChartContainer().getScreenIndex();
				int screenEnd = this.stockVo.getKLineOffset();
				int[][] screenKData = this.stockVo.getKData();
				int selectIndex = -1;
				if(lastindex != -1 && screenKData.length > 0)
					selectIndex = lastindex + screenEnd ;
				if(this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE || (selectIndex == screenKData.length - 1 )){
					requestMinChartDetail(kData[kData.length - 1][0], 1, 0, StockChartContainer.ChartSwitchType.KLINE_CHART);
				}
			}

			int leftKlinePeriod = this.chartContainer.getKChartContainer().getKLinePeriodValue();
			if(leftKlinePeriod == 7 || leftKlinePeriod == 8 || leftKlinePeriod == 9){

				computeExRights();

			}

			this.chartContainer.getKChartContainer().updateChartData();


			// This repeats until the view offset reaches 50 or a packet returns other than exactly
			// 150 bars. Only the final packet clears the requesting flag.
			if ((this.stockVo.getKLineOffset() < 50) && (count == 150)) {
				// 查看位置小于50并且本次返回了150根K线时, 继续请求
				this.stockVo.setContinueRequest(true);
				this.stockVo.getKLineOffset();
				requestChartData();

				this.chartContainer.getKChartContainer().updateChartData();

			} else {
				// 不能连续请求, 重置标志
				this.stockVo.setContinueRequest(false);
				this.chartContainer.getKChartContainer().updateChartData();
				this.chartContainer.getKChartContainer().historyRequested = false;
			}

			if(this.chartContainer.getKChartContainer().getKLinePeriodValue() == 7){
				int[][] kddxkdata = this.stockVo.getKDDX();
				// The argument is true when KDDX already has at least as many rows as the K data.
				requestKLine(((kddxkdata != null?kddxkdata.length:0)>=this.stockVo.getKData().length));
			}
		} else {
			dinReader.close();
		}

	}

	public void cancelBoDuanRequest() {
		if (stockVo != null) {
			stockVo.cancelBoDuanWangData();
		}
	}

	/** 处理3301数据. */
	public final void applyStock3301(byte[] buffer) {
		boolean vchange = stockVo.getStock3301Vo().decode(buffer);
		if (vchange) {
			MinChartContainer container =
					chartContainer != null ? chartContainer.getMinChartContainer() : null;
			if (container != null) {
				View view = container.getTreadPriceView();
				if (view != null) {
					view.postInvalidate();
				}
				view = container.getTradeVolumnView();
				if (view != null) {
					view.postInvalidate();
				}
				view = container.getIndexSwitchView();
				if (view != null) {
					view.postInvalidate();
				}
			}
		}

	}

	public void cancelJiuZhuanRequest() {
		if (stockVo != null) {
			stockVo.cancelJiuZhuanData();
		}
	}

	/** 更新成交明细数据. */
	public final void applyDealDetail(byte[] buffer) {
		boolean vchange = stockVo.getStock3305Vo().decode(buffer);
		if (vchange) {
			chartContainer.getMinChartContainer().refreshData();
			chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().updateData(MinChartDetailSwitchView.DetailDataType.DEAL_DETAIL_DATA);
			// Any pending request is removed first so at most one is queued. Once the page is
			// STOP, none is scheduled and the 3-second polling stops.
			uiHandler2.removeMessages(MSG_REQUEST_DEAL);
			if (pageState != PageState.STOP) {
				// 3秒后发起新的请求.
				uiHandler2.sendEmptyMessageDelayed(MSG_REQUEST_DEAL, 3 * 1000);
			}
		}
	}

	@Override
	public void onResult(boolean success) {
		// bondDealReset has three states; only TRUE acts. Setting it to null makes the reset run
		// once per flag.
		if (bondDealReset != null && bondDealReset) {
			stockVo.getBondVo().clearLevel2Data();
			bondDealReset = null;
			if (chartContainer != null) {
				StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
				// Bond data is reloaded only for these three switch types and only while the page
				// is RESUME.
				if (chartContainer.getBondContainer() != null &&
						(switchType == StockChartContainer.ChartSwitchType.MIN_CHART
								|| switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
								|| switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE)
						&& pageState == PageState.RESUME) {
					chartContainer.getBondContainer().onChangeStock(stockVo);
					requestBondRightData(DataInitType.INIT_DATA);
				}
			}
		}
	}

	/** 处理3214列表. */
	public final void applyStock3214List(byte[] bytes) {
		// A null packet leaves the existing 3214 list unchanged.
		if (bytes != null) {
			PacketReader reader = new PacketReader(bytes);
			// The header string and two shorts are skipped; only the item count is used.
			reader.readString();
			reader.readShort();
			reader.readShort();
			int count = reader.readShort();
			ArrayList<Stock3214Vo> cdrList = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				Stock3214Vo vo = new Stock3214Vo();
				vo.decode(reader);
				cdrList.add(vo);
			}
			reader.close();
			stockVo.setStock3214List(cdrList);

			if (Functions.hasCdrStatus(stockVo.getStockExtendedStatus())) {
				chartContainer.setListType(MinChartListView.TYPE_CDR_LIST);
			}
		}
	}

	public void onConfirm(String password) {
		// 盯单模式下确认委托.
		BondDetailSwitchHost.getInstance().entrust(fastDealsView.getDealPrice(), fastDealsView.getDealCount(), 0, this.stockVo.getCode().substring(2), password);
		// After the order is sent, the fast-deal UI is hidden and detail switching is enabled
		// again.
		fastDealsView.reset();
		fastDealsView.setVisibility(View.GONE);
		fastDealsView.setKeyViewVisibility(View.GONE);
		fastDealMenu.setVisibility(View.GONE);
		chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setEnableChange(true);
	}


// K线，分时切换容器
    public View header;

    /**
     * Decodes DDX rows and aligns them to the K-line dates, filling gaps and trimming rows older
     * than the K-line. They are then merged into the stored DDX rows, the chart is redrawn, and
     * more data is requested if there are still fewer rows than K-line bars.
     */
    public final void updateKddx(byte[] data) {
        Class intType = int.class;
        if (data == null)
            return;
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        // A count of zero or less closes the reader and leaves all stored data unchanged.
        if (count <= 0) {
            packetReader.close();
            return;
        }

        // Each row holds the date in column 0 and a signed 16-bit value in column 1. The K-line
        // rows are matched on column 0.
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();

            // The start date kept on stockVo only moves earlier. It is set when it is still 0, or
            // when this batch starts before it.
            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKDDXIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKDDXIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKDDXIndexDay(xArr[0][0]);
                }
            }

            xArr[i][1] = packetReader.readSignedShort();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKDDX();
        int[][] xyOriginal = stockVo.getKData();
        // The start date above is already updated when this returns, even though nothing is
        // merged.
        if (xyOriginal == null)
            return;
        int isSame = 0;
        int old = 0;// 前一个
        for (int i = 0; i < xyOriginal.length; i++) {
            // Once aligned, new row i - old pairs with K-line row i. That index is never 0 inside
            // this branch, because the aligned row itself is skipped. Stop when it reaches the end
            // of the new rows. When the new data has a date the K-line lacks, both indexes just
            // step on together.
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                // A K-line day is missing from the new rows here. Insert a row with that K-line
                // date and carry the previous row's value forward. Example: K-line dates 1,2,3,4
                // and new dates 2,4 give 2,3,4, and the row for 3 repeats the value of 2.
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 2});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    filled[i - old][1] = filled[i - old - 1][1];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                // The first K-line row whose date equals the first new date fixes the offset
                // between the two arrays.
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                // This runs only at the first K-line row, when the K-line starts later than the
                // new data. Leading rows older than the K-line are dropped and alignment starts at
                // K-line index 0. Example: K-line starts at 5 and new dates are 3,4,5,6, so k = 2
                // and 5,6 are kept. If every new date is earlier, nothing is trimmed and only the
                // equality check below can align.
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 2});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }
        // 将原有的指标数据进行更新
        stockVo.setKDDXIndexDay(xArr[0][0]);// 刷新Index
        // With nothing stored, the aligned new rows are stored as they are.
        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        // The new rows overwrite the stored array in place, starting at the row
                        // with the same start date. The stored array never grows in this branch.
                        // Example: stored length 10, match at i = 2, new length 5: 10 > 7, so 5
                        // rows are copied. With the match at i = 7, 10 > 12 fails, so only 10 - 7
                        // - 1 = 2 rows are copied. If no stored date matches, nothing changes.
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                // The new data starts earlier, so it goes in front of all stored rows.
                // System.arraycopy on int[][] copies row references, so the merged rows are the
                // same int[] objects as before.
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 2});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }

        stockVo.setKDDX(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.DDX);
        // 数据不足时继续请求
        if (yArr.length < xyOriginal.length) {
            chartContainer.getKChartContainer().getDDEModel();
            // Stored rows are still fewer than K-line rows, so more is requested, but only when
            // the K-line period value is 7.
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                requestKLine(false);
            }
        }
        chartContainer.getKChartContainer().refreshChart();
    }

    /**
     * 更新资金博弈
     *
     * @param data
     */
    public final void updateKddz(byte[] data) {
        Class intType = int.class;
        if (data == null)
            return;

        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }

        // Each row holds the date, a 24-bit value and a signed byte, read in that wire order.
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 3});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();

            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKDDZIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKDDZIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKDDZIndexDay(xArr[0][0]);
                }
            }

            xArr[i][1] = packetReader.readInt24();
            xArr[i][2] = packetReader.readSignedByte();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKDDZ();
        int[][] xyOriginal = stockVo.getKData();
        if (xyOriginal == null)
            return;
        int isSame = 0;
        int old = 0;// 前一个
        for (int i = 0; i < xyOriginal.length; i++) {
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 3});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    // Rows have three columns here, and an inserted row copies both values from
                    // the row before it.
                    filled[i - old][1] = filled[i - old - 1][1];
                    filled[i - old][2] = filled[i - old - 1][2];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 3});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }

        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 3});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }
        stockVo.setKDDZ(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.DDZ);
        if (yArr.length < xyOriginal.length) {// 数据不足时继续请求
            KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
            // More is requested only if DDZ is still the shown DDE model, so a switched view does
            // not keep fetching.
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7 && (ddeModel == KChartDDEView.DDEModel.DDZ)) {
                requestKLine2(false);
            }
        }
    }

    /**
     * 更新贡献数据
     *
     * @param data
     */
    public final void updateMinContribs(byte[] data) {
        PacketReader packetReader = new PacketReader(data);
        int con_count = packetReader.readShort();

        Vector<ContributeItem> conItemArr = new Vector<ContributeItem>();// 存放数据
        for (int i = 0; i < con_count; i++) {
            String buyd = packetReader.readString();
            String sald = packetReader.readString();
            String sum = PriceFormat.formatIntOrBlank(packetReader.readInt(), 2);
            // The signed value is offset by 10000 before it is formatted against a divisor of
            // 10000. Example: a raw value of -150 becomes 9850.
            String gl = PriceFormat.formatPercentInt(packetReader.readSignedShort() + 10000, 10000);
            ContributeItem conItem = new ContributeItem(buyd, sald, gl, sum);
            conItemArr.add(conItem);
        }

        packetReader.close();
        // The first non-empty list received becomes the minimum list, and every later list
        // replaces the maximum list.
        if (stockVo.getMinContrs() == null || stockVo.getMinContrs().size() == 0) {
            stockVo.setMinContrs(conItemArr);
        } else {
            stockVo.setMaxContrs(conItemArr);
        }
        chartContainer.updateMinList(MinChartListView.LIST_PLATE_RANK);
    }

    /**
     * 获取债券切换详情展示模式
     */
    @Override
    public String getDetailSwitchMode() {
        // Every query of the mode also refreshes the deals view, so fastDealsView must already
        // exist.
        fastDealsView.refreshDeals();
        return BondDetailSwitchHost.getInstance().detailMode;
    }

    /**
     * 更新stockVo的数据，并刷新显示
     */
    public final void updateStock3302(byte[] data) {
        boolean isExtend = false;
        // This value is captured before decoding so that a change caused by this packet can be
        // detected.
        int lastKeChuangPoint = stockVo.getKeChuangPoint();
        if (stockVo.getStock3302Vo().decode(data)) {
            MinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
            boolean afterHours = isAfterHoursTrading3();
            // The price and volume views are redrawn only after hours, or when the decoded point
            // changed.
            if (afterHours || lastKeChuangPoint != stockVo.getKeChuangPoint()) {
                isExtend = true;
            }

            if (minChartContainer != null) {
                if (isExtend) {
                    View viewRef = minChartContainer.getDetailSwitchView();
                    if (viewRef != null) {
                        // postInvalidate is used so the redraw is queued on the UI thread,
                        // whatever thread this runs on.
                        viewRef.postInvalidate();
                    }
                    //价格
                    viewRef = minChartContainer.getTreadPriceView();
                    if (viewRef != null) {
                        viewRef.postInvalidate();
                    }
                    //成交量
                    viewRef = minChartContainer.getTradeVolumnView();
                    if (viewRef != null) {
                        viewRef.postInvalidate();
                    }
                    viewRef = minChartContainer.getIndexSwitchView();
                    if (viewRef != null) {
                        viewRef.postInvalidate();
                    }
                }

                MinuteTradeCtrl tradeCtrl = minChartContainer.getmBottomView() != null ? minChartContainer
                        .getmBottomView().getmMintueTradeCtrl() : null;
                // The minute-trade list is refreshed only after hours or while its control is
                // expanded.
                if (afterHours || (tradeCtrl != null && tradeCtrl.isExtended)) {
                    chartContainer.getMinChartContainer().refreshMinuteTrade();
                    if (tradeCtrl != null) {
                        tradeCtrl.postInvalidate();
                    }
                }
            }
            // Detail views are refreshed only when decoding succeeded. A failed decode leaves
            // every view as it was.
            refreshDetailViews();
        }
    }

    /**
     * 更新K线SUPL数据
     *
     * @param data
     */
    public final void updateKsupl(byte[] data) {
        Class intType = int.class;
        // The K-line data is checked before decoding here, so a missing K-line leaves the SUPL
        // start date untouched.
        int[][] xyOriginal = stockVo.getKData();
        if (xyOriginal == null)
            return;
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();

            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKSuplIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKSuplIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKSuplIndexDay(xArr[0][0]);
                }
            }
            xArr[i][1] = packetReader.readSignedShort();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKSupl();
        int isSame = 0;
        int old = 0;// 前一个
        // 找出K线数据和返回xArr数据的相同点
        for (int i = 0; i < xyOriginal.length; i++) {
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 2});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    filled[i - old][1] = filled[i - old - 1][1];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 2});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }
        // 将原有的指标数据进行更新
        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 2});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }
        stockVo.setKSupl(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.SUPL);
        if (yArr.length < xyOriginal.length) {// 数据不足时继续请求
            KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7 && (ddeModel == KChartDDEView.DDEModel.SUPL)) {
                requestKSupl(false);
            }
        }
    }

    public final void updateKddy(byte[] data) {
        Class intType = int.class;
        if (data == null)
            return;
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();
            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKDDYIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKDDYIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKDDYIndexDay(xArr[0][0]);
                }
            }

            xArr[i][1] = packetReader.readSignedShort();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKDDY();
        int[][] xyOriginal = stockVo.getKData();
        if (xyOriginal == null)
            return;
        int isSame = 0;
        int old = 0;// 前一个
        // 找出K线数据和返回xArr数据的相同点
        for (int i = 0; i < xyOriginal.length; i++) {
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 2});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    filled[i - old][1] = filled[i - old - 1][1];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 2});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }
        // 将原有的指标数据进行更新
        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 2});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }
        stockVo.setKDDY(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.DDY);
        if (yArr.length < xyOriginal.length) {// 数据不足时继续请求
            KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7 && (ddeModel == KChartDDEView.DDEModel.DDY)) {
                // The DDY branch asks for K data, not for a DDY-specific request.
                requestKLine(false);
            }
        }
    }

    public final void applyApi2930(byte[] data) {
        PacketReader packetReader = new PacketReader(data);
        StockVo.Api2930 api2930 = stockVo.getApi2930();
        // Fields are read in the packet's fixed order, each as a 32-bit int except ddx. Reordering
        // these reads shifts every later field.
        api2930.totalSell = packetReader.readInt();
        api2930.sellAvgPrice = packetReader.readInt();

        api2930.totalBuy = packetReader.readInt();
        api2930.buyAvgPrice = packetReader.readInt();

        // ddx is the only signed 16-bit field in this packet.
        api2930.ddx = packetReader.readSignedShort();
        api2930.orderNumCha = packetReader.readInt();

        api2930.buyOrder4BBig = packetReader.readInt();
        api2930.sellOrder4BBig = packetReader.readInt();

        api2930.buyOrder4Big = packetReader.readInt();
        api2930.sellOrder4Big = packetReader.readInt();

        api2930.buyOrder4Middle = packetReader.readInt();
        api2930.sellOrder4Middle = packetReader.readInt();

        api2930.buyOrder4Small = packetReader.readInt();
        api2930.sellOrder4Small = packetReader.readInt();

        packetReader.close();
        stockVo.setApi2930(api2930);
        chartContainer.invalidateCharts();
    }

    public void onDestroyData() {
        StockVo vo = stockVo;
        // stockVo may never have been set before the page is destroyed.
        if (vo != null) {
            vo.cancelGCData();
        }
    }


    public static boolean afterHoursEnabled = true;

    /* ================================================================
       方法：requestExtendData
       ================================================================ */

    public final void requestExtendData(boolean isSpecialStatus, boolean isSanban) {
        // Without a stock or its 2939 data, the method returns before creating a new indexRequest,
        // so the previous one is kept.
        if (this.stockVo == null) {
            return;
        }
        if (this.stockVo.getmData2939() == null) {
            return;
        }
        // Each call replaces indexRequest with a fresh request.
        this.indexRequest = new ScreenRequest();
        this.indexRequest.name = "mReqExtend";
        // loadDataRequest runs only when isSpecialStatus or isSanban is set.
        if (isSpecialStatus || isSanban) {
            loadDataRequest(this.indexRequest);
        }
        StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
        // The per-type packets below are built only for the minute chart and the two bond views.
        // Other chart types can still get the 3216/3217 packets added further down.
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.BOND_DEAL || switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            if (Functions.isFund(this.stockVo.getType(), this.stockVo.getMarketType())) {
                PacketWriter assemble = new PacketWriter(2976);
                assemble.writeString(this.stockVo.getCode());
                assemble.writeInt(-1);
                assemble.writeShort(4);
                assemble.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                this.indexRequest.addPacket(assemble);
                PacketWriter assemble2 = new PacketWriter(3205);
                assemble2.writeByte(3);
                assemble2.writeInt(-1);
                assemble2.writeShort(4);
                assemble2.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                this.indexRequest.addPacket(assemble2);
                // The self-selected code list is rebuilt from scratch on each call and keeps only
                // entries of type 1. selfStockCodes must already be non-null.
                this.selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
                this.selfStockCodes.clear();
                for (int i = 0; i < this.selfStocks.size(); i++) {
                    if ((this.selfStocks.get(i)).type == 1) {
                        this.selfStockCodes.add((this.selfStocks.get(i)).getStockCode());
                    }
                }
                PacketWriter m = new PacketWriter(3205);
                m.writeByte(0);
                m.writeInt(-1);
                m.writeShort(4);
                m.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                m.writeStrings(this.selfStockCodes);
                // m is handed to applyAndCreate instead of addPacket, and the returned writer
                // carries the next packet. In each such chain only the last writer is added with
                // addPacket, so keep that shape when inserting a packet.
                PacketWriter assemble3 = CommonHelper.applyAndCreate(this.indexRequest, m, 2931);
                assemble3.writeString(this.stockVo.getCode());
                assemble3.writeShort(this.stockVo.getApi2931().position);
                assemble3.writeShort(1000);
                PacketWriter assemble4 = CommonHelper.applyAndCreate(this.indexRequest, assemble3, 2930);
                assemble4.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble4);
                PacketWriter assemble5 = new PacketWriter(2973);
                assemble5.writeShort(4);
                assemble5.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble5);
            } else if (Functions.isIndex(this.stockVo.getCode())) {
                // The previous 2955 results are emptied before the new packets go out, so replies
                // do not mix with old entries.
                this.stockVo.getHsIndex2955Data().clear();
                this.stockVo.getPlate2955Data().clear();
                // The four 2955 packets differ only in the first short (105 or 0) and the fourth
                // field (0 or 1).
                PacketWriter assemble6 = new PacketWriter(2955);
                assemble6.writeShort(105);
                assemble6.writeShort(37904);
                assemble6.writeByte(17);
                assemble6.writeByte(0);
                assemble6.writeShort(0);
                assemble6.writeShort(3);
                this.indexRequest.addPacket(assemble6);
                PacketWriter assemble7 = new PacketWriter(2955);
                assemble7.writeShort(105);
                assemble7.writeShort(37904);
                assemble7.writeByte(17);
                assemble7.writeByte(1);
                assemble7.writeShort(0);
                assemble7.writeShort(3);
                this.indexRequest.addPacket(assemble7);
                PacketWriter assemble8 = new PacketWriter(2955);
                assemble8.writeShort(0);
                assemble8.writeShort(37904);
                assemble8.writeByte(17);
                assemble8.writeByte(0);
                assemble8.writeShort(0);
                assemble8.writeShort(3);
                this.indexRequest.addPacket(assemble8);
                PacketWriter assemble9 = new PacketWriter(2955);
                assemble9.writeShort(0);
                assemble9.writeShort(37904);
                assemble9.writeByte(17);
                assemble9.writeByte(1);
                assemble9.writeShort(0);
                assemble9.writeShort(3);
                this.indexRequest.addPacket(assemble9);
                PacketWriter assemble10 = new PacketWriter(3205);
                assemble10.writeByte(3);
                assemble10.writeInt(-1);
                assemble10.writeShort(4);
                assemble10.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                this.indexRequest.addPacket(assemble10);
                this.selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
                this.selfStockCodes.clear();
                for (int i = 0; i < this.selfStocks.size(); i++) {
                    if ((this.selfStocks.get(i)).type == 1) {
                        this.selfStockCodes.add((this.selfStocks.get(i)).getStockCode());
                    }
                }
                PacketWriter selfStockPacket = new PacketWriter(3205);
                selfStockPacket.writeByte(0);
                selfStockPacket.writeInt(-1);
                selfStockPacket.writeShort(4);
                selfStockPacket.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                selfStockPacket.writeStrings(this.selfStockCodes);
                this.indexRequest.addPacket(selfStockPacket);
                // fundRequest is a separate request with its own listener. It is sent right here,
                // before indexRequest is sent at the end of the method.
                if (this.stockVo != null) {
                    this.fundRequest = new ScreenRequest();
                    this.fundRequest.name = "2929";
                    PacketWriter assemble11 = new PacketWriter(2929);
                    // The first two characters of the code are written as two single bytes, so the
                    // code must have at least two characters. For example, "SH000016" gives 'S'
                    // and 'H'.
                    byte[] bytes = this.stockVo.getCode().substring(0, 2).getBytes();
                    // The previous contributor lists are emptied before the new 2929 data is
                    // requested.
                    if (this.stockVo.getMaxContrs() != null) {
                        this.stockVo.getMaxContrs().clear();
                    }
                    if (this.stockVo.getMinContrs() != null) {
                        this.stockVo.getMinContrs().clear();
                    }
                    assemble11.writeByte(bytes[0]);
                    assemble11.writeByte(bytes[1]);
                    assemble11.writeByte(0);
                    assemble11.writeShort(0);
                    assemble11.writeShort(5);
                    // The two 2929 packets are identical except for the third byte, 0 in the first
                    // and 1 in the second.
                    PacketWriter assemble12 = CommonHelper.applyAndCreate(this.fundRequest, assemble11, 2929);
                    assemble12.writeByte(bytes[0]);
                    assemble12.writeByte(bytes[1]);
                    assemble12.writeByte(1);
                    assemble12.writeShort(0);
                    assemble12.writeShort(5);
                    this.fundRequest.addPacket(assemble12);
                    registRequestListener(this.fundRequest);
                    sendRequest(this.fundRequest);
                }
            } else if (this.stockVo.getType() == 0 && this.stockVo.getMarketType() == 4) {
                PacketWriter assemble13 = new PacketWriter(2955);
                assemble13.writeShort(4095);
                assemble13.writeShort(34841);
                assemble13.writeByte(1);
                assemble13.writeByte(0);
                assemble13.writeShort(0);
                assemble13.writeShort(20);
                assemble13.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble13);
            } else if (Functions.isGlobalIndex(this.stockVo.getType(), this.stockVo.getCode()) || Functions.isSpecialIndex(this.stockVo.getType(), this.stockVo.getCode())) {
                PacketWriter assemble14 = new PacketWriter(2955);
                // Code-to-number mapping: IXDJIA 2300, IXSPX 208, IXNDX 210, HKHSI 2000, HKHSCEI
                // 2001. Any other global or special index falls back to 208, the same as IXSPX.
                assemble14.writeShort((this.stockVo.getCode().equals("IXDJIA") ? 2300 : this.stockVo.getCode().equals("IXSPX") ? 208 : this.stockVo.getCode().equals("IXNDX") ? 210 : this.stockVo.getCode().equals("HKHSI") ? 2000 : this.stockVo.getCode().equals("HKHSCEI") ? 2001 : 208));
                assemble14.writeShort(34841);
                assemble14.writeByte(1);
                assemble14.writeByte(0);
                assemble14.writeShort(0);
                assemble14.writeShort(10);
                this.indexRequest.addPacket(assemble14);
            } else if (this.stockVo.getCode().equals("SH000016")) {
                PacketWriter assemble15 = new PacketWriter(2955);
                assemble15.writeShort(56);
                assemble15.writeShort(34833);
                assemble15.writeByte(1);
                assemble15.writeByte(0);
                assemble15.writeShort(0);
                assemble15.writeShort(20);
                this.indexRequest.addPacket(assemble15);
            } else if (this.stockVo.getCode().equals("SZ399300") || this.stockVo.getCode().equals("SH000300")) {
                PacketWriter assemble16 = new PacketWriter(2955);
                assemble16.writeShort(26);
                assemble16.writeShort(34833);
                assemble16.writeByte(1);
                assemble16.writeByte(0);
                assemble16.writeShort(0);
                assemble16.writeShort(20);
                this.indexRequest.addPacket(assemble16);
            } else if (Functions.isSanban(this.stockVo)) {
                PacketWriter assemble17 = new PacketWriter(2955);
                SanbanData instance = SanbanData.getInstance();
                String code = this.stockVo.getCode();
                int blockId = -1;
                // throw null raises a NullPointerException, so a missing SanbanData instance stops
                // the request before any packet is added.
                if (instance == null) {
                    throw null;
                }
                // 三板板块编号：开启配置时按配置表查找，否则使用固定编号
                if (AppConfig.isSanbanOpen()) {
                    // replace drops every "SO" in the code, not only a leading one. "SO899001"
                    // becomes "899001" before it is compared with the flag ids.
                    String replace = code.replace("SO", "");
                    // blockId stays -1 when the config table is absent or no flag id matches, and -1 is
                    // then written as the block number.
                    if (instance.sanbanCfg != null) {
                        List<SanbanCfg.DetailData> configs = instance.sanbanCfg.getData().getSbcfg();
                        for (int i = 0; i < configs.size(); i++) {
                            if (replace.equals(configs.get(i).getFlag_id())) {
                                blockId = Functions.parseIntInfo(configs.get(i).getInfo());
                                break;
                            }
                        }
                    }
                } else {
                    // Without the config, SO899001 maps to 139 and every other code maps to 138.
                    blockId = ("SO899001".equals(code) ? 139 : 138);
                }
                assemble17.writeShort(blockId);
                assemble17.writeShort(34833);
                assemble17.writeByte(1);
                assemble17.writeByte(0);
                assemble17.writeShort(0);
                assemble17.writeShort(20);
                assemble17.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble17);
            }
            // 3214 is only requested inside the chart-type branch above.
            if (Functions.hasExtendedStatus(this.stockVo.getStockExtendedStatus())) {
                PacketWriter assemble18 = new PacketWriter(3214);
                assemble18.writeString(this.stockVo.getCode());
                assemble18.writeShort(0);
                assemble18.writeShort(50);
                assemble18.writeByte(0);
                assemble18.writeByte(1);
                this.indexRequest.addPacket(assemble18);
            }
        }
        // This check sits outside the chart-type branch, so 3216/3217 are requested for any switch
        // type.
        if (Functions.hasExtendedStatus(this.stockVo.getStockExtendedStatus()) || Functions.needsExtraInfo(this.stockVo)) {
            PacketWriter assemble19 = new PacketWriter(3216);
            assemble19.writeString(this.stockVo.getCode());
            PacketWriter assemble20 = CommonHelper.applyAndCreate(this.indexRequest, assemble19, 3217);
            assemble20.writeString(this.stockVo.getCode());
            this.indexRequest.addPacket(assemble20);
        }
        // Nothing is registered or sent when no packet was added.
        if (this.indexRequest.requests.size() > 0) {
            registRequestListener(this.indexRequest);
            sendRequest(this.indexRequest);
        }
    }

    /* ================================================================
       方法：requestBaseData
       ================================================================ */

    public static void requestBaseData(StockChartFragment fragment) {
        // A null fragment raises a NullPointerException before any field is touched.
        if (fragment == null) {
            throw null;
        }
        fragment.dealDetailRequest = new ScreenRequest();
        // The new request carries the fragment's current dirty flag.
        fragment.dealDetailRequest.extra = fragment.isDirty;
        // The chain builds 2931, 2930, 2922, 2923 and 2924 in that order, each with the stock
        // code. Only the last writer is added with addPacket.
        PacketWriter assemble = new PacketWriter(2931);
        assemble.writeString(fragment.stockVo.getCode());
        assemble.writeShort(fragment.stockVo.getApi2931().position);
        assemble.writeShort(1000);
        PacketWriter assemble2 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble, 2930);
        assemble2.writeString(fragment.stockVo.getCode());
        PacketWriter assemble3 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble2, 2922);
        assemble3.writeString(fragment.stockVo.getCode());
        assemble3.writeInt(0);
        PacketWriter assemble4 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble3, 2923);
        assemble4.writeString(fragment.stockVo.getCode());
        assemble4.writeInt(0);
        PacketWriter assemble5 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble4, 2924);
        assemble5.writeString(fragment.stockVo.getCode());
        assemble5.writeInt(0);
        fragment.dealDetailRequest.addPacket(assemble5);
        fragment.addExtraRequests(fragment.dealDetailRequest);
        fragment.registRequestListener(fragment.dealDetailRequest);
        fragment.sendRequest(fragment.dealDetailRequest);
    }

    /* ================================================================
       方法：updateLayoutForOrientation
       ================================================================ */

    public final void updateLayoutForOrientation(boolean b) {
        TextView viewWithTag = null;
        StockVo dataModel;
        int periodIndex;
        int bottomMargin;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.indexBottomWidget != null) {
                adjustBottomMargin();
                this.indexBottomWidget.applyPortrait();
            }
            this.headerView.setVisibility(View.VISIBLE);
            this.bottomDivider.setVisibility(View.GONE);
            this.landView.setVisibility(View.GONE);
            this.chartContainer.setPanelVisibility(0);
            this.listView.setVisibility(View.GONE);
            if (this.bottomFastWidget != null) {
                this.bottomFastWidget.setVisibility(View.VISIBLE);
                this.bottomFastWidget.hideTitle();
            }
        } else {
            if (this.bottomFastWidget != null) {
                this.bottomFastWidget.setVisibility(View.GONE);
                this.bottomFastWidget.clearAccountState();
            }
            if (this.indexBottomWidget != null) {
                if (isAdded() && this.indexBottomWidget != null && this.chartPager != null && (this.indexBottomWidget.getVisibility() != View.GONE || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    this.indexBottomWidget.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chartPager.getLayoutParams();
                    // Inside the landscape branch the orientation is not portrait, so the chart
                    // pager's bottom margin becomes dip35 here.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bottomMargin = 0;
                    } else {
                        bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip35);
                    }
                    layoutParams.bottomMargin = bottomMargin;
                    this.chartPager.setLayoutParams(layoutParams);
                    this.indexBottomWidget.requestLayout();
                }
                this.indexBottomWidget.applyLandscape();
            }
            this.chartContainer.setPanelVisibility(8);
            this.fastDealMenu.setVisibility(View.GONE);
            this.fastDealsView.setVisibility(View.GONE);
            this.chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setEnableChange(true);
            this.fastDealsView.reset();
            this.headerView.setVisibility(View.GONE);
            this.bottomDivider.setVisibility(View.VISIBLE);
            this.landTitle.setHolder(this.chartContainer);
            this.landView.setVisibility(View.VISIBLE);
            // The list mode is 2 with several web tabs and a visible list, 1 with several tabs and
            // a hidden list, and 0 with at most one tab.
            if (this.dataManager.stockList.size() > 1) {
                if (this.listView.getVisibility() == View.VISIBLE) {
                    this.landTitle.setmExistList(2);
                } else {
                    this.landTitle.setmExistList(1);
                }
            } else {
                this.landTitle.setmExistList(0);
            }
            MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
            if (this.menuLayout != null) {
                viewWithTag = this.menuLayout.findViewById(R.id.menu_ty221);
                if (minChartContainer.getHolder() != null) {
                    dataModel = minChartContainer.getHolder().getDataModel();
                } else {
                    dataModel = null;
                }
                if (viewWithTag != null) {
                    String text;
                    // The menu label reads ten levels ("十档") when hasTradeRight passes for the
                    // holder's data model, otherwise five levels ("五档"). A null holder passes a
                    // null model.
                    if (hasTradeRight(dataModel)) {
                        text = "十档";
                    } else {
                        text = "五档";
                    }
                    viewWithTag.setText(text);
                }
            }
        }
        if (this.chartContainer != null) {
            // The first-short-thread flag is set before updateChart runs.
            this.chartContainer.setFirstShortThread(true);
        }
        this.updateChart(b);
        if (this.landView != null) {
            // Full screen in landscape always selects tab 1, whatever the chart type.
            if (this.chartContainer.isFullScreen() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.landView.setSelected(1);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
                if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(0);
                } else if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    // A bond stock on the K-line chart is switched to the bond deal view on tab 8.
                    if (Functions.isBondStock(this.stockVo)) {
                        this.chartContainer.setPanelVisibility(8);
                        this.landView.setSelected(8);
                        this.chartContainer.switchChart(StockChartContainer.ChartSwitchType.BOND_DEAL);
                    } else if (this.chartContainer.getKChartContainer() != null) {
                        this.chartContainer.setPanelVisibility(8);
                        // periodIndex is the K-line period value minus one, so the period value must be at
                        // least 1. Values giving periodIndex of 5 or more, other than 9 and 11, select tab
                        // periodIndex - 4; for example, a period value of 7 gives periodIndex 6 and tab 2. All
                        // other periods share tab 5 and show their label from periodLabels.
                        periodIndex = this.chartContainer.getKChartContainer().getKLinePeriodValue() - 1;
                        if (periodIndex >= 5 && periodIndex != 9 && periodIndex != 11) {
                            this.landView.setSelected(periodIndex - 4);
                        } else {
                            this.landView.setSelected(5);
                            // Periods 9 and 11 are remapped to label indexes 5 and 6, so
                            // periodLabels needs at least seven entries. For example, a period
                            // value of 10 gives periodIndex 9 and shows periodLabels[5].
                            if (periodIndex == 9) {
                                periodIndex = 5;
                            } else if (periodIndex == 11) {
                                periodIndex = 6;
                            }
                            this.landView.setViewText(this.periodLabels[periodIndex]);
                        }
                    }
                } else if (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(8);
                } else if (switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(9);
                } else if (this.stockVo != null && Functions.isBondStock(this.stockVo) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(8);
                }
            }
            // The tabs are redrawn after the selection above is made.
            this.landView.refreshTabs();
        }
    }

    /* ================================================================
       方法：scheduleRefresh
       ================================================================ */

    @Override
    public void scheduleRefresh() {
        // 500ms 内的重复刷新合并为一次延迟刷新
        if (System.currentTimeMillis() - this.lastRequestTime > 500L) {
            this.uiHandler2.sendEmptyMessage(7);
        } else {
            this.uiHandler2.removeMessages(7);
            this.uiHandler2.sendEmptyMessageDelayed(7, 500L);
        }
        // The timestamp is updated on every call, so the 500 ms gap is measured from the previous
        // call, not the previous send. For calls at 0, 300 and 600 ms, the first sends message 7
        // at once, the second schedules it for 800 ms, and the third cancels that and schedules it
        // for 1100 ms. Steady calls keep pushing the refresh back.
        this.lastRequestTime = System.currentTimeMillis();
    }

    /* ================================================================
       方法：isAfterHoursTrading2
       ================================================================ */

    public static boolean isAfterHoursTrading2(StockVo stockVo) {
        // This returns true only when the static flag is on, the stock qualifies for after-hours
        // trading and its 3312 data reports after-hours trading.
        if (afterHoursEnabled) {
            if (Functions.isAfterHoursStock(stockVo)) {
                return stockVo.getStock3312Vo().isAfterHoursTrading();
            }
        }
        return false;
    }

    /* ================================================================
       方法：parse2997Data
       ================================================================ */

    public final void parse2997Data(byte[] bytes) {
        PacketReader byteReader = new PacketReader(bytes);
        // Five ints are read in wire order. The first two are stored as plain numbers and the last
        // three are formatted with the stock's decimal length, so the array order must match the
        // packet layout.
        this.stockVo.set2997Data(new String[]{
                byteReader.readInt() + "",
                byteReader.readInt() + "",
                PriceFormat.formatPrice(byteReader.readInt(), this.stockVo.getmDecimalLen()),
                PriceFormat.formatPrice(byteReader.readInt(), this.stockVo.getmDecimalLen()),
                PriceFormat.formatPrice(byteReader.readInt(), this.stockVo.getmDecimalLen())
        });
        byteReader.close();
    }

    /* ================================================================
       方法：updatePriceTextSize
       ================================================================ */

    public void updatePriceTextSize(int what, int textSize) {
        // Unit 2 is scaled pixels. Sizes above 16 post message what after 100 ms.
        this.fastDealsView.getPriceTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        if (textSize > 16) {
            this.uiHandler2.sendEmptyMessageDelayed(what, 100L);
        } else {
            // At 16 or below the size is forced to 16, so a smaller request still ends at 16.
            this.fastDealsView.getPriceTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
    }

    public String[] minTabNames;

    public String[] klineTabNames;

    public BroadcastReceiver broadcastReceiver;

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
            if (HostPool.state == 0) {
                if (hasMarketRight(this.stockVo)) {
                    MarketCodeResolver.getInstance().setPrimaryMode("2");
                }
                else {
                    MarketCodeResolver.getInstance().setPrimaryMode("1");
                }
                userMessageListener();
            }
            else if (HostPool.state == 1) {
            }
            else {
                HostPool.state = 1;
                Context applicationContext = getActivity().getApplicationContext();
                HostPool.getInstance();
                HostPool.appContext = applicationContext.getApplicationContext();
                HostPool.getInstance();
                Context releaseContext = HostPool.appContext;
                SharedPreferences sharedPreferences;
                // Without an application context no preferences are read, and release falls back
                // to true, so nothing is cleared.
                if (releaseContext != null) {
                    sharedPreferences = releaseContext.getSharedPreferences("SDKRelease", Context.MODE_PRIVATE);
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
                // A stored false SDKRelease clears every listed store. The flag is then written
                // back as true below, so the next initialization skips the clearing.
                if (!release) {
                    HostPool.getInstance();
                    // all editors are opened first, then each store is cleared in the same order
                    String[] prefNames = {"HkPriceInfo", "trade_date_version", "trade_date", "HktCodesVersion", "INDEX",
                            "isc", "codesTime", "auth", "All_HK_Participant", "All_ServerIP", "AppServerVersion",
                            "tokentime", "Token", "TokenStatus"};
                    SharedPreferences.Editor[] editors = new SharedPreferences.Editor[prefNames.length];
                    for (int index = 0; index < prefNames.length; index++) {
                        Context context = HostPool.appContext;
                        // A null context gives a null editor, which the clearing loop skips.
                        editors[index] = context != null ? context.getSharedPreferences(prefNames[index], Context.MODE_PRIVATE).edit() : null;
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
                HostPool.getInstance();
                Context context = HostPool.appContext;
                SharedPreferences.Editor releaseEditor;
                if (context != null) {
                    releaseEditor = context.getSharedPreferences("SDKRelease", Context.MODE_PRIVATE).edit();
                }
                else {
                    releaseEditor = null;
                }
                if (releaseEditor != null) {
                    releaseEditor.putBoolean("SDKRelease", true);
                    releaseEditor.commit();
                }


                // The hosts are loaded and the debug switch read as RegisterRequest's initialization does.
                HostPool.getInstance().loadHosts();
                new DebugConfig().init();
                MarketCodeResolver.getInstance();
                TickL2Cache.InstanceHolder.INSTANCE.limit = 44;
                TickCache.InstanceHolder.INSTANCE.limit = 20;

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
                new RegisterRequest().initWithCallback(new app.stock.chart.detail.ResultCallback(this));
            }
        }
        else {
            ScreenRequest request;
            PacketWriter packet;


            if (isTargetMarketStock(this.stockVo)) {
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
                        this.uiHandler2.sendEmptyMessageDelayed(0, (AppConfig.getInstance().getRefreshInterval() * 1000));
                    }
                }
                else if (ctType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    this.uiHandler2.removeMessages(2);

                    packet = new PacketWriter(2944);
                    if (this.isLongPeriodKLine() || forceChart) {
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
                        this.uiHandler2.sendEmptyMessageDelayed(2, (AppConfig.getInstance().getRefreshInterval() * 1000));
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
                    this.refreshDdeData();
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
                addExtraRequests(request);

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
                    packet = buildMinPacket(this.stockVo);
                    if (isDefaultMinPacket(this.chartContainer, this.stockVo)) {
                        request.addPacket(packet);
                    }
                    else {
                        PacketWriter containerPacket = buildContainerMinPacket(this.chartContainer, this.stockVo);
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
                        this.uiHandler2.sendEmptyMessageDelayed(0, (AppConfig.getInstance().getRefreshInterval() * 1000));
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

                    if (isLongPeriodKLine() || forceChartRefresh) {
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
                        this.uiHandler2.sendEmptyMessageDelayed(2, (AppConfig.getInstance().getRefreshInterval() * 1000));
                    }
                }

                registRequestListener(this.activeRequest);
                sendRequest(this.activeRequest);

                // Both run after the main request is sent, for every chart type in this path.
                this.requestAttr();
                this.requestConvertible();

                if (chartType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    KChartDDEView.DDEModel ddeMode = this.chartContainer.getKChartContainer().getDDEModel();
                    // The switch goes by DdeModel ordinals 1 to 3, so it depends on the enum's
                    // declaration order. Ordinal 0 or any later constant sends no extra request,
                    // and only period value 7 reaches it.
                    if (this.chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                        switch (ddeMode.ordinal()) {
                            case 1:
                                this.requestKLine2(true);
                                break;
                            case 2:
                                this.requestKLine(true);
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

    public int savedIndex = 0;

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Chart modes refresh through the level-2 switch, other pages refresh themselves
        StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
            setExtraDataMode(true);
            return;
        }
        // Bond modes refresh the same way as chart modes.
        if (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL || switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            setExtraDataMode(true);
            return;
        }
        BaseStockPage page = this.chartContainer.getCurrentFragment();
        if (page instanceof NewsListFragment2 || page instanceof BrowserFragment) {
            page.onPulledrefresh(true);
        } else if (page != null) {
            page.onPulledrefresh(true);
			refreshPager.onRefreshComplete();
        }
    }

    
    public final void parseTradeQueueData(byte[] data) {
        PacketReader reader = new PacketReader(data);
        reader.readInt();
        reader.readInt();
        reader.readInt();
        reader.readInt();
        int count = reader.readShort();
        // header is four ints and a short; each entry is two ints
        int maxCount = Math.max(0, (data.length - 18) / 8);
        // Checking count against what the buffer can hold before allocating keeps a negative or
        // oversized count from creating a huge array or reading past the end. For a 50-byte packet
        // at most (50 - 18) / 8 = 4 entries fit. A rejected packet leaves stockVo and the views
        // untouched.
        if (count < 0 || count > maxCount) {
            reader.close();
            return;
        }
        // Each row is [price, second int, price state]. The state compares the price with
        // stockVo.getCp(), so stockVo must be set before parsing.
        int[][] queue = new int[count][3];
        for (int i = 0; i < count; i++) {
            queue[i][0] = reader.readInt();
            queue[i][1] = reader.readInt();
            queue[i][2] = PriceFormat.getPriceState(queue[i][0], stockVo.getCp());
        }
        reader.close();
        // The range is stored before the views are notified so that they read the new queue.
        stockVo.setMinLevel2Range(queue);
        MinChartDetailSwitchView detailSwitchView = chartContainer.getMinChartContainer().getDetailSwitchView();
        detailSwitchView.updateData(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
        // The bond container may be absent; it is only notified when present.
        if (chartContainer.getBondContainer() != null) {
            Functions.log("DebugBondView", "StockChartFragment parse2940Data");
            chartContainer.getBondContainer().onSwitchDetailDataChange();
        }
    }

    public static boolean isAuthorized(StockVo vo) {
        // The flag is static, so switching it off affects every instance.
        return StockChartFragment.autoRefreshEnabled && Functions.isTradable(vo);
    }

    /**
     * Whether the logged-in user has the trade right for this stock's market.
     */
    public static boolean hasTradeRight(StockVo vo) {
        // On channel 8646 this always returns false, before any login check.
        boolean isDebug=AppConfig.getChannel()==8646;
        if(isDebug){
            return false;
        }

        if (vo != null && UserManager.getInstance().isLogin()) {
            boolean hasRight = false;
            int marketId = vo.getMarketType();
            // each market's right is one bit of the user's limit rights
            if (marketId == 1 || marketId == 6) {
                // Markets 1 and 6 use bit 7, market 0 uses bit 8, and cross-market stocks use bit
                // 19. For example, a limit right of 0x180 sets bits 7 and 8, which grants markets
                // 0, 1 and 6.
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 7) == 1;
            } else if (marketId == 0) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 8) == 1;
            } else if (Functions.isCrossMarket(vo.getType(), marketId)) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 19) == 1;
            }
            // Type 0 overrides any bit, so the result is always false for it.
            if (vo.getType() == 0) {
                hasRight = false;
            }
            return hasRight;
        }
        return false;
    }

    /**
     * Whether the logged-in user has the market right for this stock's market.
     */
    public static boolean hasMarketRight(StockVo vo) {
        if (vo != null && UserManager.getInstance().isLogin()) {
            boolean hasRight = false;
            int marketId = vo.getMarketType();
            // Unlike hasTradeRight, market 6 is granted only through the cross-market bit, and
            // there is no channel check.
            if (marketId == 1) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 7) == 1;
            } else if (marketId == 0) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 8) == 1;
            } else if (Functions.isCrossMarket(vo.getType(), marketId)) {
                hasRight = (int) (1L & UserManager.getInstance().getLimitRight() >>> 19) == 1;
            }
            if (vo.getType() == 0) {
                hasRight = false;
            }
            return hasRight;
        }
        return false;
    }

    public static boolean hasFastTradeRight(StockVo vo) {
        if (vo == null) {
            return false;
        }
        boolean result = false;
        // Either right is enough. The stock's type and market then decide the result.
        if (hasTradeRight(vo) || hasMarketRight(vo)) {
            result = Functions.isFastTradeType(vo.getType(), vo.getMarketType());
        }
        return result;
    }

    /**
     * showTip 显示各种提示
     *
     * @param msg 根据该参数显示不同的提示
     */
    public void showTip(int msg) {
        Context activity = getActivity();
        // Tips are shown only when the fragment is attached to a live activity and the screen is
        // in portrait orientation. Otherwise the call does nothing and writes no flag.
        if (activity == null || getActivity().isFinishing() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {// 1 竖屏
            return;
        }
        // Any exception while building or showing a tip is caught and ignored. If that happens
        // before a flag is written, the flag stays unset and the same tip can be tried again on a
        // later call.
        try {
            SharedPreferences sp = activity.getSharedPreferences("DzhStockChartTips", Context.MODE_PRIVATE);
            // One popup is created lazily and reused by every tip. Each branch replaces its
            // content, size and background before showing it.
            if (this.confirmPopup == null) {
                this.initDetailPopup();
            }

            RelativeLayout rlTip = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView imgvArrow = new ImageView(activity);
            // The message codes handled are 3, 6, 7, 10, 11, 12 and 13. Any other value builds the
            // empty layout and returns without showing anything.
            if (msg == 3) {

                // The fast-deal tip needs the detail switch to be visible. If it is not visible,
                // no flag is written and the tip remains pending for a later call.
                if (chartContainer != null && chartContainer.getMinChartContainer() != null && chartContainer.getMinChartContainer().getDetailSwitchView() != null && chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().isSwitchVisible()) {
                    if (sp.getBoolean("showFastDeal", false)) {
                        return;
                    }
                    ImageView iv = new ImageView(activity);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    // RelativeLayout rules refer to sibling ids, so each view must get its id
                    // before a rule reads it with getId(). Without an id, the BELOW rules would
                    // have no valid anchor.
                    iv.setId(iv.hashCode());
                    // The smaller top image is used when the stock has either a trade right or a
                    // market right.
                    if ((hasTradeRight(stockVo) || hasMarketRight(stockVo))) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top_small));
                    } else {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top));
                    }
                    imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.thetips_fastdeal_new));
                    android.widget.RelativeLayout.LayoutParams rl1 = new android.widget.RelativeLayout.LayoutParams(anchorView.getWidth() / 3, getResources().getDimensionPixelOffset(R.dimen.dip20));
                    // The dip20 height passed to the constructor is overwritten here with the
                    // switch item width.
                    rl1.height = chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().getTheItemWidth();
                    rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rl1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    // The offset below the parent top is dip70 plus the switch view's own top
                    // offset.
                    rl1.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip70) + chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().getTheTopoffSet();
                    rlTip.addView(iv, rl1);

                    rl.addRule(RelativeLayout.BELOW, iv.getId());
                    rl.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rl.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip40);
                    rlTip.addView(imgvArrow, rl);

                    // A tap anywhere on the tip dismisses the shared popup.
                    rlTip.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmPopup.dismiss();
                        }
                    });

                    confirmPopup.setHeight(anchorView.getHeight());
                    confirmPopup.setWidth(anchorView.getWidth());
                    // The dimming colour depends on the theme. The white look uses a resource
                    // colour, and the others use a fixed ARGB value.
                    if (mLookFace == LookFace.WHITE) {
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
                    } else {
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(0x40000000));
                    }

                    confirmPopup.setContentView(rlTip);
                    // With CENTER gravity the y argument shifts the popup down from the centre,
                    // here by dip25.
                    confirmPopup.showAtLocation(anchorView, Gravity.CENTER, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
                    confirmPopup.update();
                    // The flag is written only after the popup is shown. commit() writes it
                    // synchronously, so it is stored before the method returns.
                    sp.edit().putBoolean("showFastDeal", true).commit();
                }
                return;
            } else if (msg == 6) {//分时的提示
                LocalDataStore store = LocalDataStore.getInstance();
                // Unlike the other tips, this tip's shown state is kept in LocalDataStore as a
                // count, where 0 means not shown yet. All other tips use flags in the
                // "DzhStockChartTips" preferences.
                int count = store.getInt("minClickToKline", 0);
                if (count == 0) {
                    rlTip.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmPopup.dismiss();
                        }
                    });

                    // Before layout the view can report a width or height of 0, so the measured
                    // size is used as a fallback. If the width is still 0, the tip is positioned
                    // against the pager instead.
                    View view = chartContainer.getMinChartContainer().getTreadPriceView();
                    int width = view.getWidth();
                    int height = view.getHeight();

                    if (width <= 0) {
                        width = view.getMeasuredWidth();
                    }

                    if (height <= 0) {
                        height = view.getMeasuredHeight();
                    }

                    ImageView imgvFlag = new ImageView(activity);
                    imgvFlag.setId(imgvFlag.hashCode());
                    imgvFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.stockchart_tip_point));
                    android.widget.RelativeLayout.LayoutParams rlLayout = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The flag is centred vertically only when a height is known. Otherwise it is
                    // centred horizontally only.
                    if (height > 0) {
                        rlLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        rlLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                    rlTip.addView(imgvFlag, rlLayout);

                    imgvArrow.setId(imgvArrow.hashCode());
                    imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                    android.widget.RelativeLayout.LayoutParams arrowParams = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19),
                            getResources().getDimensionPixelOffset(R.dimen.dip9));

                    arrowParams.addRule(RelativeLayout.BELOW, imgvFlag.getId());
                    arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    arrowParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    rlTip.addView(imgvArrow, arrowParams);

                    int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                    TextView tv = new TextView(activity);
                    tv.setId(tv.hashCode());
                    tv.setTextColor(0xffffffff);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    tv.setText("点击切换K线");
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(padding, paddingv, padding, paddingv);
                    tv.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                    android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relayp.addRule(RelativeLayout.BELOW, imgvArrow.getId());
                    relayp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The one dip negative margin pulls the text bubble up under the arrow so the
                    // two join without a gap.
                    relayp.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                    rlTip.addView(tv, relayp);

                    if (width > 0) {
                        rlTip.setBackgroundResource(R.drawable.tip_minchart_popuwindow_bg);
                        // The popup is one and a half times the trade price view's height,
                        // computed with integer math where the multiply comes first. For example,
                        // 200 px gives 300 px and 201 px gives 301 px.
                        rlTip.setLayoutParams(new LayoutParams(width, height * 3 / 2));
                        confirmPopup.setHeight(height * 3 / 2);
                        confirmPopup.setWidth(width);
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                        confirmPopup.setContentView(rlTip);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // With LEFT|TOP gravity, x and y are absolute screen coordinates, so the
                        // popup's top-left corner lands on the view's top-left corner.
                        confirmPopup.showAtLocation(view, Gravity.LEFT | Gravity.TOP, x, y);
                        confirmPopup.update();
                    } else {
                        rlTip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        // The popup size is taken from this measure pass, because setHeight and
                        // setWidth need concrete values before showing.
                        rlTip.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        confirmPopup.setHeight(rlTip.getMeasuredHeight());
                        confirmPopup.setWidth(rlTip.getMeasuredWidth());
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                        confirmPopup.setContentView(rlTip);
                        int[] location = new int[2];
                        refreshPager.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // The x position is half the pager width minus the tip width, and the y
                        // position is the pager top plus twice the tip height. For example, a 1080
                        // px pager and a 300 px tip give x = 240.
                        confirmPopup.showAtLocation(refreshPager, Gravity.LEFT | Gravity.TOP, refreshPager.getWidth() / 2 - rlTip.getMeasuredWidth(),
                                y + rlTip.getMeasuredHeight() * 2);
                        confirmPopup.update();
                    }
                    store.saveInt("minClickToKline", 1);
                } else {
                    // When the K-line tip was already seen, the call falls through to the
                    // sector-link tip (7). That tip in turn falls through to 11, which does
                    // nothing, so each call shows at most one tip.
                    showTip(7);
                }
                // The store is closed after both paths, including after the nested showTip(7)
                // returns.
                store.closeCursorAndDatabase();
                return;
            } else if (msg == 7) {
                int nm = sp.getInt("panKouTip", 0);
                if (nm == 0) {
                    imgvArrow.setId(imgvArrow.hashCode());
                    imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                    android.widget.RelativeLayout.LayoutParams arrowParams = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19),
                            getResources().getDimensionPixelOffset(R.dimen.dip9));

                    // The arrow is placed dip100 from the tip's left edge, and the text below it
                    // is left-aligned.
                    arrowParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip100);
                    rlTip.addView(imgvArrow, arrowParams);

                    int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                    TextView tv = new TextView(activity);
                    tv.setId(tv.hashCode());
                    tv.setTextColor(0xffffffff);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    tv.setText("板块联动也能看");
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(padding, paddingv, padding, paddingv);
                    tv.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                    android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relayp.addRule(RelativeLayout.BELOW, imgvArrow.getId());
                    relayp.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                    rlTip.addView(tv, relayp);
                    rlTip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    rlTip.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    confirmPopup.setHeight(rlTip.getMeasuredHeight());
                    confirmPopup.setWidth(rlTip.getMeasuredWidth());
                    confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                    confirmPopup.setContentView(rlTip);
                    int[] location = new int[2];
                    refreshPager.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // The x position right-aligns the tip with the pager. The y position places it
                    // just below the detail view: the pager top plus the detail view's height.
                    confirmPopup.showAtLocation(refreshPager, Gravity.LEFT | Gravity.TOP, refreshPager.getWidth() - rlTip.getMeasuredWidth(),
                            y + chartContainer.getmDetailView().getHeight());
                    confirmPopup.update();
                    sp.edit().putInt("panKouTip", 1).commit();
                } else {
                    showTip(11);
                }
                return;
            } else if (msg == 10) {
                // This tip is shown at most once, and its flag is set right after it is displayed.
                if (sp.getBoolean("historyMinTip", false)) {
                    return;
                }
                imgvArrow.setId(imgvArrow.hashCode());
                imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                android.widget.RelativeLayout.LayoutParams arrowParams = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19),
                        getResources().getDimensionPixelOffset(R.dimen.dip9));

                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                rlTip.addView(imgvArrow, arrowParams);

                int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                TextView tv = new TextView(activity);
                tv.setId(tv.hashCode());
                tv.setTextColor(0xffffffff);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                tv.setText("长按之后，这里可以查看历史分时哦！");
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, paddingv, padding, paddingv);
                tv.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                relayp.addRule(RelativeLayout.BELOW, imgvArrow.getId());
                relayp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relayp.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                rlTip.addView(tv, relayp);
                rlTip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                rlTip.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Unlike the sector-link tip, this popup is sized with WRAP_CONTENT rather than
                // the measured values.
                confirmPopup.setHeight(LayoutParams.WRAP_CONTENT);
                confirmPopup.setWidth(LayoutParams.WRAP_CONTENT);
                confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                confirmPopup.setContentView(rlTip);
                int[] location = new int[2];
                refreshPager.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // With RIGHT gravity the x offset is measured from the right edge of the screen,
                // not the left.
                confirmPopup.showAtLocation(refreshPager, Gravity.RIGHT | Gravity.TOP, refreshPager.getWidth() - rlTip.getMeasuredWidth(),
                        y + chartContainer.getmDetailView().getHeight());
                confirmPopup.update();
                sp.edit().putBoolean("historyMinTip", true).commit();
                return;
            } else if (msg == 11) {
                // Code 11 is reached from the sector-link tip and does nothing.
                return;

            } else if (msg == 12) {// K线滑动提示
                if (sp.getBoolean("kchart_view_move_tip", false)) {
                    return;
                }
                View view = chartContainer.getKChartContainer().getKlineView();
                int width = view.getWidth();
                int height = view.getHeight();

                if (width <= 0) {
                    width = view.getMeasuredWidth();
                }

                if (height <= 0) {
                    height = view.getMeasuredHeight();
                }
                rlTip.setGravity(Gravity.CENTER);
                ImageView imgvFlag = new ImageView(activity);
                imgvFlag.setId(imgvFlag.hashCode());
                imgvFlag.setImageResource(R.drawable.kline_move_leftright);
                android.widget.RelativeLayout.LayoutParams rlLayout = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216),
                        getResources().getDimensionPixelOffset(R.dimen.dip30));
                rlLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

                rlTip.addView(imgvFlag, rlLayout);

                int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                TextView tv = new TextView(activity);
                tv.setId(tv.hashCode());
                tv.setTextColor(0xffffffff);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setText("滑动查看历史K线");
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, paddingv, padding, paddingv);
                android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relayp.addRule(RelativeLayout.BELOW, imgvFlag.getId());
                relayp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relayp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                rlTip.addView(tv, relayp);

                if (width > 0) {

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int viewLocationY = location[1];

                    anchorView.getLocationOnScreen(location);
                    int anchorViewLocationY = location[1];

                    rlTip.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                    RelativeLayout rl1 = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams registe = new RelativeLayout.LayoutParams(width, height);
                    // The tip box sits inside a full-screen overlay anchored at the anchor view's
                    // top-left, so its top margin is the K-line view's screen Y minus the anchor's
                    // screen Y. For example, a view at 400 px and an anchor at 150 px give a
                    // margin of 250 px, which lines the box up over the K-line view.
                    registe.topMargin = viewLocationY - anchorViewLocationY;
                    rl1.addView(rlTip, registe);
                    rlTip.setId(rlTip.hashCode());

                    TextView BtReg = new TextView(activity);

                    BtReg.setTextColor(0xffffffff);
                    BtReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    BtReg.setTypeface(Typeface.DEFAULT_BOLD);
                    BtReg.setText("知道了");
                    BtReg.setBackgroundResource(R.drawable.mark_close);
                    BtReg.setGravity(Gravity.CENTER);
                    BtReg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmPopup.dismiss();
                        }
                    });
                    // The button size comes from the horizontal padding: 17 times wide and 4 times
                    // high. With padding at dip10, that is 170dip by 40dip.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(padding * 17, padding * 2 * 2);
                    layoutParams.addRule(RelativeLayout.BELOW, rlTip.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                    rl1.addView(BtReg, layoutParams);

                    // The overlay fills the whole popup, which is shown at 0,0 relative to the
                    // anchor, so the dark background covers the page around the tip box.
                    rl1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    rl1.measure(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    confirmPopup.setHeight(LayoutParams.MATCH_PARENT);
                    confirmPopup.setWidth(LayoutParams.MATCH_PARENT);
                    confirmPopup.setBackgroundDrawable(new ColorDrawable(0xb3000000));
                    confirmPopup.setContentView(rl1);
                    confirmPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
                    confirmPopup.update();
                }
                // This flag is written even when the K-line view had no width and nothing was
                // shown, so after the first call this tip is never offered again.
                sp.edit().putBoolean("kchart_view_move_tip", true).commit();
                return;

            } else if (msg == 13) {// 左右滑动切换股票的提示

                if (sp.getBoolean("kchart_view_change_stock_tip", false)) {//只提示一次
                    return;
                }

                // The change-stock tip waits until retryCount reaches 2. The shown-once flag is
                // only written after this gate, so earlier calls leave the tip pending.
                if (retryCount < 2) {
                    return;
                }
                View view = chartContainer.getKChartContainer().getKlineView();
                int heightExceptKlineView = chartContainer.getKChartContainer().getHeightExceptKlineView();
                int width = view.getWidth();
                int height = view.getHeight();

                if (width <= 0) {
                    width = view.getMeasuredWidth();
                }

                if (height <= 0) {
                    height = view.getMeasuredHeight();
                }
                rlTip.setGravity(Gravity.CENTER);
                ImageView imgvFlag = new ImageView(activity);
                imgvFlag.setId(imgvFlag.hashCode());
                imgvFlag.setImageResource(R.drawable.kline_move_leftright);
                android.widget.RelativeLayout.LayoutParams rlLayout = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216),
                        getResources().getDimensionPixelOffset(R.dimen.dip30));
                rlLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

                rlTip.addView(imgvFlag, rlLayout);

                int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                TextView tv = new TextView(activity);
                tv.setId(tv.hashCode());
                tv.setTextColor(0xffffffff);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setText("左右滑动切换股票");
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, paddingv, padding, paddingv);
                android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relayp.addRule(RelativeLayout.BELOW, imgvFlag.getId());
                relayp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relayp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                rlTip.addView(tv, relayp);

                // The change-stock box needs both a known K-line width and a positive height for
                // the rest of the chart. Otherwise nothing is shown, but the flag below is still
                // written.
                if (width > 0 && heightExceptKlineView > 0) {
                    rlTip.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int viewLocationY = location[1];

                    anchorView.getLocationOnScreen(location);
                    int anchorViewLocationY = location[1];

                    rlTip.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                    RelativeLayout rl1 = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams registe = new RelativeLayout.LayoutParams(width, heightExceptKlineView);
                    // Adding the K-line view height moves the box below the K-line view, and the
                    // box is as tall as the rest of the chart container. For example, a view at
                    // 400, an anchor at 150 and a height of 600 give a margin of 850.
                    registe.topMargin = viewLocationY - anchorViewLocationY + height;
                    rl1.addView(rlTip, registe);
                    rlTip.setId(rlTip.hashCode());

                    TextView BtReg = new TextView(activity);

                    BtReg.setTextColor(0xffffffff);
                    BtReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    BtReg.setTypeface(Typeface.DEFAULT_BOLD);
                    BtReg.setText("知道了");
                    BtReg.setBackgroundResource(R.drawable.mark_close);
                    BtReg.setGravity(Gravity.CENTER);
                    BtReg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmPopup.dismiss();
                        }
                    });
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(padding * 17, padding * 2 * 2);
                    layoutParams.addRule(RelativeLayout.BELOW, rlTip.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                    rl1.addView(BtReg, layoutParams);

                    rl1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    rl1.measure(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    confirmPopup.setHeight(LayoutParams.MATCH_PARENT);
                    confirmPopup.setWidth(LayoutParams.MATCH_PARENT);
                    confirmPopup.setBackgroundDrawable(new ColorDrawable(0xb3000000));
                    confirmPopup.setContentView(rl1);
                    confirmPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
                    confirmPopup.update();
                }
                // As with code 12, this flag is set whether or not the overlay was shown.
                sp.edit().putBoolean("kchart_view_change_stock_tip", true).commit();
                return;
            }
        } catch (Exception ex) {
        }
    }

    public int tradeFlag;

    public TextView[] tabTextViews;

    public LifecycleState lifecycleState;

    public int switchMode;

    /**
     * Message 1 is the trade-queue poll. It is removed before every resend so at most one poll is
     * pending.
     */
    public Handler queueHandler;

    public View.OnClickListener popupClickListener;

    public enum LifecycleState {
        RESUME,
        STOP
    }

    public static void openKlineIndicatorSetting(StockChartFragment fragment) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), SettingKlineIndicator.class);
        fragment.getActivity().startActivity(intent);
    }

    // 0 when status bits 4 and 5 are both set, 1 for bit 4 only, 2 for bit 5 only, otherwise -1.
    public static int getStockStatusType(StockVo vo) {
        if (vo != null && Functions.hasStatusFlags(vo.getType(), vo.getMarketType())) {
            if ((vo.getmStockStatus() >>> 4 & 1) != 0 && (vo.getmStockStatus() >>> 5 & 1) != 0) {
                return 0;
            }
            if ((vo.getmStockStatus() >>> 4 & 1) != 0) {
                return 1;
            }
            if ((vo.getmStockStatus() >>> 5 & 1) != 0) {
                return 2;
            }
        }
        return -1;
    }

    public final void parseStock3311(byte[] data) {
        // Redraws only when decoding succeeds. postInvalidate allows this to run off the UI
        // thread.
        if (stockVo.getStock3311Vo().decode(data)) {
            StockChartContainer container = chartContainer;
            MinChartContainer minChartContainer;
            if (container != null) {
                minChartContainer = container.getMinChartContainer();
            } else {
                minChartContainer = null;
            }
            if (minChartContainer != null) {
                View treadPriceView = minChartContainer.getTreadPriceView();
                if (treadPriceView != null) {
                    treadPriceView.postInvalidate();
                }
                View tradeVolumnView = minChartContainer.getTradeVolumnView();
                if (tradeVolumnView != null) {
                    tradeVolumnView.postInvalidate();
                }
                View indexSwitchView = minChartContainer.getIndexSwitchView();
                if (indexSwitchView != null) {
                    indexSwitchView.postInvalidate();
                }
            }
        }
    }

    public final void parseTradeQueue(byte[] data) {
        PacketReader reader = new PacketReader(data);
        StockVo.Api2917 api2917Data = stockVo.getApi2917Data();
        api2917Data.queueId = reader.readInt();
        api2917Data.queueTypeDes = reader.readByte();
        api2917Data.buydata = new String[2];
        api2917Data.selldata = new String[2];
        boolean extended = Functions.isExtendedStatus(stockVo.getStockExtendedStatus());
        Functions.refreshStockInfo(stockVo);
        int formatMode;
        // The volume format comes from mData2939[2] when present. Otherwise it is 1 for extended
        // status and 0 for the rest.
        if (stockVo.getmData2939() != null) {
            formatMode = stockVo.getmData2939()[2];
        } else if (extended) {
            formatMode = 1;
        } else {
            formatMode = 0;
        }
        // Side 0 fills the buy fields and any other side fills sell. buydata and selldata are
        // fresh arrays on every packet, so a side missing from the packet stays null. A list is
        // replaced only when its queue is non-empty, so an empty queue leaves the previous list in
        // place.
        for (int i = 0; i < api2917Data.queueTypeDes; i++) {
            int side = reader.readByte();
            int price = reader.readInt();
            int volume = reader.readInt();
            int[] queue = reader.readIntArray();
            if (side == 0) {
                api2917Data.buydata[0] = PriceFormat.formatDecimal(price, 2);
                api2917Data.buydata[1] = String.valueOf(volume);
                if (queue.length > 0) {
                    api2917Data.buyList = new String[queue.length];
                    for (int j = 0; j < queue.length; j++) {
                        api2917Data.buyList[j] = PriceFormat.formatVolumeLot(queue[j], formatMode, extended);
                    }
                }
            } else {
                api2917Data.selldata[0] = PriceFormat.formatDecimal(price, 2);
                api2917Data.selldata[1] = String.valueOf(volume);
                if (queue.length > 0) {
                    api2917Data.sellList = new String[queue.length];
                    for (int j = 0; j < queue.length; j++) {
                        api2917Data.sellList[j] = PriceFormat.formatVolumeLot(queue[j], formatMode, extended);
                    }
                }
            }
        }
        // Runs once every entry has been read, so the reads above must follow packet order
        // exactly.
        reader.close();
        chartContainer.getMinChartContainer().updateDetailView();
        chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView()
                .switchTo(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
        // Poll the trade queue again in 3 seconds unless the page is stopped.
        uiHandler2.removeMessages(1);
        if (pageState != PageState.STOP) {
            uiHandler2.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    /**
     * True when bit 11 of the status is set, and only for types that carry status flags.
     */
    public static boolean hasExtraStatusFlag(StockVo vo) {
        return vo != null && Functions.hasStatusFlags(vo.getType(), vo.getMarketType())
                && (vo.getmStockStatus() >>> 11 & 1) == 1;
    }

    /**
     * A minute chart always uses index 0. For K-lines, menu index 2 maps to 1 and 0 maps to 2;
     * index 1 does nothing, and any other index passes through unchanged.
     */
    public void onChartTypeSelected(int tab, int subTab, int index, StockChartContainer.ChartSwitchType chartType) {
        if (chartType == StockChartContainer.ChartSwitchType.MIN_CHART) {
            selectChart(tab, subTab, 0, chartType);
        } else if (chartType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
            if (index == 2) {
                index = 1;
            } else if (index == 0) {
                index = 2;
            } else if (index == 1) {
                return;
            }
            selectChart(tab, subTab, index, chartType);
        }
    }

    /** Shows the chart chosen from the chart menu and asks for its data again. */
    public void selectChart(int tab, int subTab, int index, StockChartContainer.ChartSwitchType chartType) {
        if (chartContainer == null) {
            return;
        }
        chartContainer.switchChart(chartType);
        refresh();
    }

    /**
     * All three conditions must hold: market right, channel id 8646 and market type 1.
     */
    public final boolean isTargetMarketStock(StockVo vo) {
        return hasMarketRight(vo) && AppConfig.getChannelId() == 8646 && vo.getMarketType() == 1;
    }

    @Override
    public void onRefreshDeals() {
        fastDealsView.refreshDeals();
    }

    public final void parseMarketStatistics(byte[] data) {
        PacketReader reader = new PacketReader(data);
        StockVo.Api2206 api2206Data = stockVo.getApi2206Data();
        // Packet order: three shorts (rise, equal, down) and then four ints. Changing the read
        // order shifts every later field.
        api2206Data.riseNum = reader.readShort();
        api2206Data.equalNum = reader.readShort();
        api2206Data.downNum = reader.readShort();
        api2206Data.avgPrice = reader.readInt();
        api2206Data.weightAvgPrice = reader.readInt();
        api2206Data.sumCirculationValue = reader.readInt();
        api2206Data.sumValue = reader.readInt();
        reader.close();
        chartContainer.refreshStatistics();
    }

    public final void parseMinBsVol(byte[] data, boolean reset) {
        PacketReader reader = new PacketReader(data);
        // The count comes first as a short, then one buy int and one sell int per row.
        int count = reader.readShort();
        int[][] bsVol = new int[count][2];
        for (int i = 0; i < bsVol.length; i++) {
            int buyVol = reader.readInt();
            int sellVol = reader.readInt();
            bsVol[i][0] = buyVol;
            bsVol[i][1] = sellVol;
        }
        reader.close();
        int length = bsVol.length;
        int[][] minBSVol = stockVo.getMinBSVol();
        if (length > 0) {
            try {
                int offset;
                if (reset) {
                    for (int i = 0; i < minBSVol.length; i++) {
                        minBSVol[i][0] = 0;
                        minBSVol[i][1] = 1;
                    }
                    // Every row is reset first. Rows are copied by reference, so after the copy
                    // the buffer holds bsVol's rows. If the batch is longer than the buffer, this
                    // copy throws and nothing after it runs.
                    System.arraycopy(bsVol, 0, minBSVol, 0, length);
                    offset = 0;
                } else {
                    // Without a reset, the batch is written at the current minute offset. The
                    // Math.min below trims it to the room left in the buffer.
                    offset = stockVo.getMinOffset();
                }
                System.arraycopy(bsVol, 0, minBSVol, offset, Math.min(bsVol.length, minBSVol.length - offset));
                stockVo.setMinBSVol(minBSVol);
                chartContainer.getMinChartContainer().<MinChartIndexSwitchView>getIndexSwitchView().refreshBsVolumeData();
            } catch (ArrayIndexOutOfBoundsException e) {
                // Data that does not fit the minute buffer is dropped.
            }
        }
    }

    /**
     * Adds the 3331 and 3333 wrappers only while extra data is enabled, skipping any that are
     * null.
     */
    public final void addExtraRequests(ScreenRequest request) {
        if (AppConfig.isExtraDataEnabled()) {
            StockVo vo = stockVo;
            if (vo != null) {
                PacketWriter wrap = vo.getStock3331Vo().getWrap();
                if (wrap != null) {
                    request.addPacket(wrap);
                }
                PacketWriter wrap1 = stockVo.getStock3333Vo().getWrap();
                if (wrap1 != null) {
                    request.addPacket(wrap1);
                }
            }
        }
    }

    public static void openNotandumPage(StockChartFragment fragment) {
        Bundle bundle = new Bundle();
        // stockVo is put into the bundle even when null; the user action is logged only when it is
        // not null.
        bundle.putParcelable("stockVo", fragment.stockVo);
        if (fragment.stockVo != null) {
            Functions.logUserAction(fragment.stockVo.getCode(), 20336);
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(fragment.getActivity(), StockNotandumActivity.class);
        fragment.getActivity().startActivity(intent);
    }

    // Requests at most once every 10 seconds.
    public static void requestQuoteDetail(StockChartFragment fragment, QuoteItem item) {
        // lastQuoteTime starts at 0, so the first call always passes. The stamp is set before the
        // request, so a failed request still blocks the next 10 seconds.
        if (System.currentTimeMillis() - fragment.lastQuoteTime >= 10000L) {
            fragment.lastQuoteTime = System.currentTimeMillis();
            (new LineRequest()).requestLine(item, new LineResponseCallback(fragment));
        }
    }

    /**
     * Each deal row has 7 ints: time, scaled price, volume, comparison with close, colour, 0 and
     * 1. Only direction "S" counts as a sell. The last item's volume is also stored as the current
     * volume. Message 103 tells the UI handler the deals changed.
     */
    public static void updateMinDeals(StockChartFragment fragment, List items) {
        if (items != null && !items.isEmpty() && fragment.isAdded()) {
            String formatter = fragment.getDecimalPlaceholder();
            ArrayList deals = new ArrayList();

            for (int i = 0; i < items.size(); ++i) {
                IntradayChartItem item = (IntradayChartItem) items.get(i);
                int[] datas = new int[7];
                datas[0] = (new BigDecimal(item.time)).intValue();
                datas[1] = Functions.multiply(item.price, formatter).intValue();
                if (Functions.hasDecimalVolume(fragment.stockVo)) {
                    datas[2] = Functions.multiply(item.volume, formatter).intValue();
                } else {
                    datas[2] = (new BigDecimal(item.volume)).intValue();
                }

                datas[3] = PriceFormat.compareWithClose(datas[1], fragment.stockVo.getCp());
                // Sells are drawn green, buys red.
                if (item.side.equals("S")) {
                    datas[4] = -16711936;
                } else {
                    datas[4] = -65536;
                }

                datas[5] = 0;
                datas[6] = 1;
                deals.add(datas);
                if (i == items.size() - 1) {
                    fragment.stockVo.setmXsVol(datas[2]);
                }
            }

            fragment.stockVo.setMinDealData(deals);
            fragment.uiHandler.sendEmptyMessage(103);
        }
    }

    /**
     * Converts OHLC items into the row arrays on stockVo. Nothing happens when the fragment is
     * detached or the list is null or empty.
     */
    public static void updateKLines(StockChartFragment fragment, CopyOnWriteArrayList items) {
        if (fragment.isAdded()) {
            if (items != null) {
                int size = items.size();
                if (size > 0) {
                    // Existing series; null means this is the first load, and the batch then
                    // replaces everything.
                    int[][] kData = fragment.stockVo.getKData();
                    long[] kVolData = fragment.stockVo.getKVolData();
                    long[] kAmountData = fragment.stockVo.getKAmountData();
                    int[][] prototypeKData = fragment.stockVo.getPrototypeKData();
                    long[] prototypeKVolData = fragment.stockVo.getPrototypeKVolData();
                    // Read before the rows are built. The ex-rights step below depends on the
                    // period at entry, not the one read after the merge.
                    int oldPeriod = fragment.chartContainer.getKChartContainer().getKLinePeriodValue();
                    int[][] newKDatas = new int[size][8];
                    long[] newKVolDatas = new long[size];
                    long[] newKAmountDatas = new long[size];
                    SparseArray<Stock3303Vo.Item> item3303 = new SparseArray<>();

                    for (int mPeriod = 0; mPeriod < size; ++mPeriod) {
                        Stock3303Vo.Item fundItem = fragment.stockVo.getStock3303Vo().new Item();
                        OHLCItem datas = (OHLCItem) items.get(mPeriod);
                        newKDatas[mPeriod][0] = (new BigDecimal(datas.date)).intValue();
                        if (fragment.chartContainer.getKChartContainer().getKLinePeriodValue() <= 5) {
                            // Applies only to periods up to 5; timeOfDay is read as HHmmss. For
                            // example, "143500" gives time 1435, so minute 35 and hour 14. The date
                            // in column 0 must be at least four digits: the last two are the day,
                            // the two before them the month, and the first four the year.
                            int time = Functions.divide(datas.timeOfDay, "100").intValue();
                            int[] dayArr = new int[]{time % 100, time / 100, 0, 0, 0};
                            String dayStr = String.valueOf(newKDatas[mPeriod][0]);
                            dayArr[2] = Functions.toInt(dayStr.substring(dayStr.length() - 2));
                            dayArr[3] = Functions.toInt(dayStr.substring(dayStr.length() - 4, dayStr.length() - 2));
                            dayArr[4] = Functions.toInt(dayStr.substring(0, 4));
                            // Pack minute, hour, day, month and year into one int.
                            newKDatas[mPeriod][0] = dayArr[0] & 63 | (dayArr[1] & 31) << 6 | (dayArr[2] & 31) << 11
                                    | (dayArr[3] & 15) << 16 | (dayArr[4] & 4095) << 20;
                        }

                        // Fund volume is afterHoursVolume × 100 and fund amount is
                        // afterHoursAmount, both rounded half-up to whole numbers. A zero
                        // afterHoursVolume or afterHoursAmount is stored as 0. Items are keyed by
                        // the row's time, so rows with equal times keep only the last.
                        if (fragment.isExtendedLongPeriod() && datas.afterHoursVolume != null && datas.afterHoursAmount != null) {
                            float vol = Functions.toFloat(datas.afterHoursVolume);
                            String amount = "0";
                            fundItem.setVolume(Functions.multiply(vol == 0.0F ? "0" : datas.afterHoursVolume, "100").setScale(0, BigDecimal.ROUND_HALF_UP)
                                    .longValue());
                            if (Functions.toLong(datas.afterHoursAmount) != 0L) {
                                amount = datas.afterHoursAmount;
                            }

                            fundItem.setAmount((new BigDecimal(amount)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
                            fundItem.setTime(newKDatas[mPeriod][0]);
                            item3303.put(newKDatas[mPeriod][0], fundItem);
                        }

                        // Only on a first load (kData null): the first row sets the index day and
                        // the last row sets the now day.
                        if (mPeriod == 0 && kData == null) {
                            fragment.stockVo.setKIndexDay(newKDatas[mPeriod][0]);
                        }

                        if (kData == null && mPeriod == size - 1) {
                            fragment.stockVo.setKNowDay(newKDatas[mPeriod][0]);
                        }

                        // Columns 1 to 4 hold b, c, d and e scaled by the decimal placeholder into
                        // ints. Values that are not positive are stored as 0.
                        if (Functions.toFloat(datas.open) > 0.0F) {
                            newKDatas[mPeriod][1] = Functions.multiply(datas.open, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][1] = 0;
                        }

                        if (Functions.toFloat(datas.high) > 0.0F) {
                            newKDatas[mPeriod][2] = Functions.multiply(datas.high, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][2] = 0;
                        }

                        if (Functions.toFloat(datas.low) > 0.0F) {
                            newKDatas[mPeriod][3] = Functions.multiply(datas.low, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][3] = 0;
                        }

                        if (Functions.toFloat(datas.close) > 0.0F) {
                            newKDatas[mPeriod][4] = Functions.multiply(datas.close, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][4] = 0;
                        }

                        // The guard checks rawVolume even when volume is the value read. Column 5
                        // is volume / 10000, so 1,234,567 gives 123.
                        if (((OHLCItem) items.get(mPeriod)).rawVolume != null && Functions.toFloat(datas.rawVolume) > 0.0F) {
                            if (Functions.hasDecimalVolume(fragment.stockVo)) {
                                newKVolDatas[mPeriod] = (new BigDecimal(datas.rawVolume)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                            } else {
                                newKVolDatas[mPeriod] = (new BigDecimal(datas.volume)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                            }

                            newKDatas[mPeriod][5] = (int) (newKVolDatas[mPeriod] / 10000L);
                        } else {
                            newKVolDatas[mPeriod] = 0L;
                            newKDatas[mPeriod][5] = 0;
                        }

                        // The amount array keeps l / 10,000. Column 6 keeps l / 1,000,000, rounded
                        // half-up, so 2,500,000 gives 3.
                        if (Functions.toFloat(datas.amount) > 0.0F) {
                            newKAmountDatas[mPeriod] = Functions.divide(datas.amount, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                            newKDatas[mPeriod][6] = Functions.divide(datas.amount, "1000000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        } else {
                            newKAmountDatas[mPeriod] = 0L;
                            newKDatas[mPeriod][6] = 0;
                        }

                        if (datas.openInterest != null && Functions.toFloat(datas.openInterest) > 0.0F) {
                            newKDatas[mPeriod][7] = (new BigDecimal(datas.openInterest)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        } else {
                            newKDatas[mPeriod][7] = 0;
                        }
                    }

                    fragment.stockVo.getStock3303Vo().setItems(item3303);
                    if (kData != null) {
                        int pos = newKDatas[0][0];
                        int kArrayLength = kData.length;
                        // Find where the new data starts in the existing data; append when not found.
                        int index = kData.length - 1;

                        while (true) {
                            if (index < 0) {
                                index = kArrayLength;
                                break;
                            }

                            if (kData[index][0] == pos) {
                                break;
                            }

                            --index;
                        }

                        // Example: 100 old rows, match at 98, batch of 3 gives 101 rows. Rows 0 to
                        // 97 are kept, two are replaced and one is added. A batch that would leave
                        // fewer rows than before is dropped, but the 3303 items set above are
                        // kept.
                        int newLength = index + size;
                        if (newLength < kArrayLength) {
                            return;
                        }

                        // Row arrays are copied by reference. kData and prototypeKData end up
                        // holding the same int[] rows, so editing a row in one changes the other.
                        int[][] mergedKData = new int[newLength][];
                        System.arraycopy(kData, 0, mergedKData, 0, index);
                        System.arraycopy(newKDatas, 0, mergedKData, index, size);
                        long[] mergedKVolData = new long[newLength];
                        System.arraycopy(kVolData, 0, mergedKVolData, 0, index);
                        System.arraycopy(newKVolDatas, 0, mergedKVolData, index, size);
                        long[] mergedKAmountData = new long[newLength];
                        System.arraycopy(kAmountData, 0, mergedKAmountData, 0, index);
                        System.arraycopy(newKAmountDatas, 0, mergedKAmountData, index, size);
                        int[][] mergedPrototypeKData = new int[newLength][];
                        System.arraycopy(prototypeKData, 0, mergedPrototypeKData, 0, index);
                        System.arraycopy(newKDatas, 0, mergedPrototypeKData, index, size);
                        long[] mergedPrototypeKVolData = new long[newLength];
                        System.arraycopy(prototypeKVolData, 0, mergedPrototypeKVolData, 0, index);
                        System.arraycopy(newKVolDatas, 0, mergedPrototypeKVolData, index, size);
                        fragment.stockVo.setKData(mergedKData);
                        fragment.stockVo.setKVolData(mergedKVolData);
                        fragment.stockVo.setKAmountData(mergedKAmountData);
                        fragment.stockVo.setPrototypeKData(mergedPrototypeKData);
                        fragment.stockVo.setPrototypeKVolData(mergedPrototypeKVolData);
                        if (fragment.chartContainer.getKChartContainer() != null && newLength > kArrayLength) {
                            int kLineSize = fragment.chartContainer.getKChartContainer().getKLineSize();
                            // The view follows new rows only when it already showed the tail.
                            // Example: old 100, new 101, 60 visible, offset 40. Then 40 + 60 >=
                            // 100, so the offset moves to min(41, 101 - 60) = 41.
                            if (fragment.stockVo.getKLineOffset() + kLineSize >= kArrayLength) {
                                int amount = Math.max(0, newLength - fragment.chartContainer.getKChartContainer().getKLineSize());
                                int position = Math.min(fragment.stockVo.getKLineOffset() + newLength - kArrayLength, amount);
                                fragment.getActivity().runOnUiThread(new KLineOffsetTask(fragment, position));
                            }
                        }
                    } else {
                        fragment.stockVo.setKData(newKDatas);
                        fragment.stockVo.setKVolData(newKVolDatas);
                        fragment.stockVo.setKAmountData(newKAmountDatas);
                        fragment.stockVo.setPrototypeKData(newKDatas);
                        fragment.stockVo.setPrototypeKVolData(newKVolDatas);
                        if (newKDatas != null && newKDatas.length > 0 && fragment.chartContainer.getKChartContainer() != null) {
                            // A first load scrolls to the newest rows. For example, 300 rows with
                            // 60 visible gives offset 240.
                            int offset = Math.max(0, newKDatas.length - fragment.chartContainer.getKChartContainer().getKLineSize());
                            fragment.getActivity().runOnUiThread(new KLineOffsetTask(fragment, offset));
                        }
                    }

                    if (fragment.chartContainer.getKChartContainer() != null) {
                        int period = fragment.chartContainer.getKChartContainer().getKLinePeriodValue();
                        // For periods 7, 8 and 9 another K-line request follows. Its flag is true
                        // once KDDX has at least as many rows as KData.
                        if (period == 7 || period == 8 || period == 9) {
                            int[][] kddx = fragment.stockVo.getKDDX();
                            fragment.requestKLine((kddx != null ? kddx.length : 0) >= fragment.stockVo.getKData().length);
                        }

                        if (oldPeriod == 7 || oldPeriod == 8 || oldPeriod == 9) {
                            fragment.computeExRights();
                        }

                        fragment.uiHandler.sendEmptyMessage(105);
                    }
                }
            }
        }
    }

    public static boolean enabled = true;

    public Vector<String> sectorNames;

    public AdvertView secondAdvertView;

    public AdvertView thirdAdvertView;

    public AdvertView fourthAdvertView;

    public ScreenRequest codeListRequest;

    public String[] subTabTitles;

    public Button actionButton;

    public String[] extLabels;

    public String[] menuTexts;

    public String[] menuCodes;

    public View bottomView;

    public ScreenRequest marketRequest;

    /**
     * Copies the first quote into stockVo, scaling prices to integers, then posts message 102 to
     * uiHandler. Does nothing once the fragment is no longer added.
     */
    public static void updateQuote(StockChartFragment stockChartFragment, ArrayList quoteItems) {

        if (!stockChartFragment.isAdded()) {
            return;
        }

        String dp = stockChartFragment.getDecimalPlaceholder();
        if (stockChartFragment.stockVo != null && Functions.isExtraQuoteType(stockChartFragment.stockVo.getType(), stockChartFragment.stockVo.getMarketType()) && AppConfig.isExtraQuoteEnabled()) {
            String code = stockChartFragment.stockVo.getCode();
            // last six characters of the code
            String code6 = code.substring(code.length() - "000000".length());
            // The list is cleared first so the request carries this one code only.
            stockChartFragment.sectorNames.clear();
            stockChartFragment.sectorNames.add(code6);
            PacketWriter writer = new PacketWriter(2990);
            writer.writeByte(107);
            writer.writeInt(0xC00000);
            writer.writeStrings(stockChartFragment.sectorNames);
            stockChartFragment.codeListRequest = new ScreenRequest(writer);
            stockChartFragment.registRequestListener(stockChartFragment.codeListRequest);
            stockChartFragment.sendRequest(stockChartFragment.codeListRequest, false);
        }

        // quoteItems must hold at least one QuoteItem, and stockVo must be non-null from here on;
        // only the first item is read.
        QuoteItem quoteItem = (QuoteItem) quoteItems.get(0);
        if (TextUtils.isEmpty(quoteItem.lastPrice) || Functions.toFloat(quoteItem.lastPrice) <= 0.0f) {
            stockChartFragment.stockVo.setCurrentValue("-");
        } else {
            stockChartFragment.stockVo.setCurrentValue(quoteItem.lastPrice);
        }

        // Change fields treat only an exact zero as missing, so a negative change still shows;
        // price fields above and below reject anything at or below zero.
        if (TextUtils.isEmpty(quoteItem.changeRate) || Functions.toFloat(quoteItem.changeRate) == 0.0f) {
            stockChartFragment.stockVo.setZf("-");
        } else {
            stockChartFragment.stockVo.setZf(quoteItem.changeRate);
        }

        if (TextUtils.isEmpty(quoteItem.change) || Functions.toFloat(quoteItem.change) == 0.0f) {
            stockChartFragment.stockVo.setZfValue("-");
        } else {
            stockChartFragment.stockVo.setZfValue(quoteItem.change);
        }

        if (TextUtils.isEmpty(quoteItem.preClosePrice) || Functions.toFloat(quoteItem.preClosePrice) <= 0.0f) {
            stockChartFragment.stockVo.setCp(0);
        } else {
            // Prices become integers by multiplying by the decimal placeholder; for example, with
            // a placeholder of "100", "12.34" gives 1234. intValue drops any remaining fraction.
            stockChartFragment.stockVo.setCp(Functions.multiply(quoteItem.preClosePrice, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.lastPrice) || Functions.toFloat(quoteItem.lastPrice) <= 0.0f) {
            stockChartFragment.stockVo.setZxj(0);
        } else {
            stockChartFragment.stockVo.setZxj(Functions.multiply(quoteItem.lastPrice, dp).intValue());
        }
        if (TextUtils.isEmpty(quoteItem.openPrice) || Functions.toFloat(quoteItem.openPrice) <= 0.0f) {
            stockChartFragment.stockVo.setmOp(0);
        } else {
            stockChartFragment.stockVo.setmOp(Functions.multiply(quoteItem.openPrice, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.highPrice) || Functions.toFloat(quoteItem.highPrice) <= 0.0f) {
            stockChartFragment.stockVo.setmUp(0);

        } else {
            stockChartFragment.stockVo.setmUp(Functions.multiply(quoteItem.highPrice, dp).intValue());
        }
        if (TextUtils.isEmpty(quoteItem.lowPrice) || Functions.toFloat(quoteItem.lowPrice) <= 0.0f) {
            stockChartFragment.stockVo.setmDp(0);
        } else {
            stockChartFragment.stockVo.setmDp(Functions.multiply(quoteItem.lowPrice, dp).intValue());
        }
        if (TextUtils.isEmpty(quoteItem.volumeRatio) || Functions.toFloat(quoteItem.volumeRatio) <= 0.0f) {
            stockChartFragment.stockVo.setmLb(0);
        } else {
            // Ratios are scaled by a fixed 100 whatever the price decimals are, so "1.25" is
            // stored as 125.
            stockChartFragment.stockVo.setmLb(Functions.multiply(quoteItem.volumeRatio, "100").intValue());
        }

        // Like the change fields, these three ratios keep negative values and drop only zero.
        if (TextUtils.isEmpty(quoteItem.pe) || Functions.toFloat(quoteItem.pe) == 0.0f) {
            stockChartFragment.stockVo.setSyl(0);
        } else {
            stockChartFragment.stockVo.setSyl(Functions.multiply(quoteItem.pe, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.pb) || Functions.toFloat(quoteItem.pb) == 0.0f) {
            stockChartFragment.stockVo.setSjl(0);
        } else {
            stockChartFragment.stockVo.setSjl(Functions.multiply(quoteItem.pb, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.orderRatio) || Functions.toFloat(quoteItem.orderRatio) == 0.0f) {
            stockChartFragment.stockVo.setWb(0);
        } else {
            stockChartFragment.stockVo.setWb(Functions.multiply(quoteItem.orderRatio, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.limitUp) || Functions.toFloat(quoteItem.limitUp) <= 0.0f) {
            stockChartFragment.stockVo.setZt(0);
        } else {
            stockChartFragment.stockVo.setZt(Functions.multiply(quoteItem.limitUp, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.limitDown) || Functions.toFloat(quoteItem.limitDown) <= 0.0f) {
            stockChartFragment.stockVo.setDt(0);

        } else {
            stockChartFragment.stockVo.setDt(Functions.multiply(quoteItem.limitDown, dp).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.turnoverRate) || Functions.toFloat(quoteItem.turnoverRate) <= 0.0f) {
            stockChartFragment.stockVo.setHs(0);
        } else {
            stockChartFragment.stockVo.setHs(Functions.multiply(quoteItem.turnoverRate, "100").intValue());
        }

        if (TextUtils.isEmpty(quoteItem.volume) || Functions.toFloat(quoteItem.volume) <= 0.0f) {
            stockChartFragment.stockVo.setmVol(0);
        } else {
            if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                stockChartFragment.stockVo.setmVol(Functions.multiply(quoteItem.volume, dp + "").longValue());
            } else {
                // Rounding mode 4 is ROUND_HALF_UP, so "1234.5" is stored as 1235.
                stockChartFragment.stockVo.setmVol(new BigDecimal(quoteItem.volume).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
            }
        }

        if (TextUtils.isEmpty(quoteItem.amount) || Functions.toFloat(quoteItem.amount) <= 0.0f) {
            stockChartFragment.stockVo.setmTotalAmount(0);
        } else {
            // The amount is stored in units of 10000, rounded half up; "123456789" becomes 12346.
            stockChartFragment.stockVo.setmTotalAmount(Functions.divide(quoteItem.amount, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        }

        if (TextUtils.isEmpty(quoteItem.sellVolume) || Functions.toFloat(quoteItem.sellVolume) <= 0.0f) {
            stockChartFragment.stockVo.setmNpVol(0);
        } else {
            if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                // Rounding mode 0 is ROUND_UP (away from zero), unlike the half-up mode 4 used
                // elsewhere; for example "12.001" times 100 gives 1200.1 and becomes 1201.
                stockChartFragment.stockVo.setmNpVol(Functions.multiply(quoteItem.sellVolume, "100").setScale(0, BigDecimal.ROUND_UP).intValue());
            } else {
                stockChartFragment.stockVo.setmNpVol(new BigDecimal(quoteItem.sellVolume).setScale(0, BigDecimal.ROUND_UP).intValue());
            }
        }

        if (TextUtils.isEmpty(quoteItem.buyVolume) || Functions.toFloat(quoteItem.buyVolume) <= 0.0f) {
            stockChartFragment.stockVo.setmWpVol(0);
        } else {
            if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                stockChartFragment.stockVo.setmWpVol(Functions.multiply(quoteItem.buyVolume, "100").setScale(0, BigDecimal.ROUND_UP).intValue());
            } else {
                stockChartFragment.stockVo.setmWpVol(new BigDecimal(quoteItem.buyVolume).setScale(0, BigDecimal.ROUND_UP).intValue());
            }
        }
        if (TextUtils.isEmpty(quoteItem.circulatingShares) || Functions.toLong(quoteItem.circulatingShares) <= 0) {
            stockChartFragment.stockVo.setFlowStockNum(0);
        } else {
            // longValue drops any fraction. A non-numeric string makes new BigDecimal throw.
            stockChartFragment.stockVo.setFlowStockNum(new BigDecimal(quoteItem.circulatingShares).longValue());
        }
        if (TextUtils.isEmpty(quoteItem.capitalization) || Functions.toLong(quoteItem.capitalization) <= 0) {
            stockChartFragment.stockVo.setTotalStock(0);
        } else {
            stockChartFragment.stockVo.setTotalStock(new BigDecimal(quoteItem.capitalization).longValue());
        }
        if (TextUtils.isEmpty(quoteItem.flowValue) || Functions.toLong(quoteItem.flowValue) <= 0) {
            stockChartFragment.stockVo.setFlowStockNum(0);
        } else {
            stockChartFragment.stockVo.setFlowStockNum(new BigDecimal(quoteItem.flowValue).longValue());
        }
        if (TextUtils.isEmpty(quoteItem.totalValue) || Functions.toLong(quoteItem.totalValue) <= 0) {
            stockChartFragment.stockVo.setTotalMarketValue(0);
        } else {
            stockChartFragment.stockVo.setTotalMarketValue(new BigDecimal(quoteItem.totalValue).longValue());
        }


        if (TextUtils.isEmpty(quoteItem.afterHoursVolume) || Functions.toFloat(quoteItem.afterHoursVolume) <= 0.0f) {
            stockChartFragment.stockVo.getStock3302Vo().setVolume(0);
        } else {
            if (Functions.isVolumeInShares(stockChartFragment.stockVo.getStockExtendedStatus())) {
                stockChartFragment.stockVo.getStock3302Vo().setVolume(new BigDecimal(quoteItem.afterHoursVolume).longValue());
            } else {
                stockChartFragment.stockVo.getStock3302Vo().setVolume(Functions.multiply(quoteItem.afterHoursVolume, dp).longValue());
            }
        }

        if (TextUtils.isEmpty(quoteItem.afterHoursAmount) || Functions.toLong(quoteItem.afterHoursAmount) <= 0) {
            stockChartFragment.stockVo.getStock3302Vo().setAmount(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setAmount(new BigDecimal(quoteItem.afterHoursAmount).longValue());
        }

        if (TextUtils.isEmpty(quoteItem.afterHoursBuyCancelVolume) || Functions.toLong(quoteItem.afterHoursBuyCancelVolume) <= 0) {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelVolume(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelVolume(new BigDecimal(quoteItem.afterHoursBuyCancelVolume).longValue());
        }

        // The value counts as present if either the float or the long parse is positive; only when
        // both are zero or less is it stored as 0.
        if (TextUtils.isEmpty(quoteItem.afterHoursBuyCancelAmount) || (Functions.toFloat(quoteItem.afterHoursBuyCancelAmount) <= 0.0f && Functions.toLong(quoteItem.afterHoursBuyCancelAmount) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelAmount(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setBuyCancelAmount(Functions.multiply(quoteItem.afterHoursBuyCancelAmount, "100").longValue());
        }

        if (TextUtils.isEmpty(quoteItem.afterHoursSellCancelVolume) || (Functions.toFloat(quoteItem.afterHoursSellCancelVolume) <= 0.0f && Functions.toLong(quoteItem.afterHoursSellCancelVolume) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelVolume(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelVolume(new BigDecimal(quoteItem.afterHoursSellCancelVolume).longValue());
        }

        if (TextUtils.isEmpty(quoteItem.afterHoursSellCancelAmount) || (Functions.toFloat(quoteItem.afterHoursSellCancelAmount) <= 0.0f && Functions.toLong(quoteItem.afterHoursSellCancelAmount) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelAmount(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setSellCancelAmount(Functions.multiply(quoteItem.afterHoursSellCancelAmount, "100").longValue());
        }

        if (TextUtils.isEmpty(quoteItem.afterHoursDealCount) || (Functions.toFloat(quoteItem.afterHoursDealCount) <= 0.0f && Functions.toLong(quoteItem.afterHoursDealCount) <= 0)) {
            stockChartFragment.stockVo.getStock3302Vo().setChengJiao(0);
        } else {
            stockChartFragment.stockVo.getStock3302Vo().setChengJiao(new BigDecimal(quoteItem.afterHoursDealCount).longValue());
        }

        stockChartFragment.stockVo.setVoteDifference(!TextUtils.isEmpty(quoteItem.vote) && Functions.toInt(quoteItem.vote) == 1);
        // Profit defaults to true: it is false only when J2 is present and parses to 1, the
        // reverse of the vote-difference test above.
        stockChartFragment.stockVo.setProfit(TextUtils.isEmpty(quoteItem.profitFlag) || Functions.toLong(quoteItem.profitFlag) != 1);
        // Runs after every field is set and before message 102 is posted, so the handler sees the
        // finished stockVo.
        stockChartFragment.stockVo.resetDetailData(stockChartFragment.stockVo.getType());
        stockChartFragment.uiHandler.sendEmptyMessage(102);

    }

    /**
     * Builds one row per minute item: [0] time, [1] e, [2] g, [3] volume f, [4] p, all as
     * integers. Returns early on a null or empty list or a detached fragment.
     */
    public static void updateMinChart(StockChartFragment stockChartFragment, CopyOnWriteArrayList minItems, int minTotal) {
        if (minItems == null || minItems.size() == 0 || !stockChartFragment.isAdded()) {
            return;
        }

        // Always replaced by the last row's time, because the loop reaches the final index
        // whenever the list is non-empty.
        int timeNow = 931;

        String dp = stockChartFragment.getDecimalPlaceholder();
        int[][] minData = new int[minItems.size()][5];
        long[] minTradeData = new long[minItems.size()];
        for (int i = 0; i < minItems.size(); i++) {
            OHLCItem item = (OHLCItem) minItems.get(i);

            // In the first four rows a missing or "0" average is replaced by close in the shared
            // OHLCItem itself, so column 2 starts from the price instead of zero.
            if (i < 4) {
                if (item.average == null || item.average.equals("0")) {
                    item.average = item.close;
                }
            }

            String time = "-";
            // Only the last four characters are kept, so "1230931" becomes "0931" and then 931. A
            // value of four characters or fewer, or null, leaves "-", and new BigDecimal("-")
            // throws NumberFormatException.
            if (item.date != null && item.date.length() > 4) {
                time = item.date.substring(item.date.length() - 4);
            }
            minData[i][0] = (new BigDecimal(time)).intValue();
            if (TextUtils.isEmpty(item.close) || Functions.toFloat(item.close) <= 0.0f) {
                minData[i][1] = 0;
            } else {
                minData[i][1] = (Functions.multiply(item.close, dp)).intValue();
            }

            if (TextUtils.isEmpty(item.volume) || Functions.toFloat(item.volume) <= 0.0f) {
                minData[i][3] = 0;
            } else {
                if (Functions.usesScaledVolume(stockChartFragment.stockVo)) {
                    minData[i][3] = (Functions.multiply(item.volume, dp)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    minData[i][3] = (new BigDecimal(item.volume)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            }

            // running total of the traded volume
            if (i == 0) {
                // Column 3 goes through NumberCodec.decode before summing, so the running total is
                // in decoded units; it is kept as long so the sum of int rows cannot overflow.
                minTradeData[i] = PriceFormat.unpackLong(minData[i][3]);
            } else {
                minTradeData[i] = minTradeData[i - 1] + PriceFormat.unpackLong(minData[i][3]);
            }

            if (TextUtils.isEmpty(item.average) || Functions.toFloat(item.average) <= 0.0f) {
                minData[i][2] = 0;
            } else {
                minData[i][2] = (Functions.multiply(item.average, dp)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }
            if (TextUtils.isEmpty(item.openInterest)) {
                minData[i][4] = 0;
            } else {
                // p is not checked for sign, so negative values are kept; only an empty string
                // gives 0.
                minData[i][4] = (new BigDecimal(item.openInterest)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }
            if (i == minItems.size() - 1) {
                // The last row supplies the value stored with setmJj and the time passed to the
                // period switch.
                stockChartFragment.stockVo.setmJj(minData[i][2]);
                timeNow = minData[i][0];
            }
        }

        stockChartFragment.stockVo.setMinTotalPoint(minTotal);
        // The whole minute series is replaced, so the offset goes back to 0.
        stockChartFragment.stockVo.setMinOffset(0);
        stockChartFragment.stockVo.setMinData(minData);
        stockChartFragment.stockVo.setMinLength(minItems.size());
        stockChartFragment.stockVo.setMinTradeVolum(minTradeData);
        // The chart period is switched only while the fragment is not paused.
        if ((AppSettings.getInstance().isSwitchEnabled()) && Functions.isMinChartSwitchType(stockChartFragment.stockVo.getType(), stockChartFragment.stockVo.getMarketType()) && !stockChartFragment.isPaused) {
            stockChartFragment.requestMinChartDetail(timeNow, 1, 0, StockChartContainer.ChartSwitchType.MIN_CHART);
        }
        stockChartFragment.uiHandler.sendEmptyMessage(104);
    }

    /**
     * Stores the first and second buy and sell strings, and the volume lists of the last
     * OrderQuantityItem on each side, then posts message 106.
     */
    public static void updateOrderBook(StockChartFragment stockChartFragment, ArrayList buyItems, ArrayList sellItems,
                                       String buyFirst, String sellFirst, String buySecond, String sellSecond) {
        if (stockChartFragment.isAdded()) {
            StockVo stockVo = stockChartFragment.stockVo;
            StockVo.Api2917 data = stockVo.getApi2917Data();
            // Fresh two-element arrays on every call, so old first and second values never carry
            // over.
            data.buydata = new String[2];
            data.selldata = new String[2];
            data.buydata[0] = buyFirst;
            data.buydata[1] = buySecond;
            data.selldata[0] = sellFirst;
            data.selldata[1] = sellSecond;

            boolean extended = Functions.isExtendedStatus(stockChartFragment.stockVo.getStockExtendedStatus());
            int k;
            // With a null or empty side, that side's list keeps whatever array it held before.
            if (buyItems != null && buyItems.size() > 0) {
                ArrayList<String> buyVolumes = ((OrderQuantityItem) buyItems.get(buyItems.size() - 1)).quantities;
                if (buyVolumes != null && buyVolumes.size() > 0) {
                    data.buyList = new String[buyVolumes.size()];
                    for (k = 0; k < buyVolumes.size(); k++) {
                        // Each volume is rounded half up to a whole number before formatting;
                        // "150.5" becomes "151".
                        data.buyList[k] = new BigDecimal(buyVolumes.get(k)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                        data.buyList[k] = extended ? Functions.formatKeChuangVolume(data.buyList[k]) : Functions.formatVolume(data.buyList[k]);
                    }
                }
            }

            if (sellItems != null && sellItems.size() > 0) {
                ArrayList<String> sellVolumes = ((OrderQuantityItem) sellItems.get(sellItems.size() - 1)).quantities;
                if (sellVolumes != null && sellVolumes.size() > 0) {
                    data.sellList = new String[sellVolumes.size()];
                    for (k = 0; k < sellVolumes.size(); k++) {
                        data.sellList[k] = new BigDecimal(sellVolumes.get(k)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                        data.sellList[k] = extended ? Functions.formatKeChuangVolume(data.sellList[k]) : Functions.formatVolume(data.sellList[k]);
                    }
                }
            }
            stockChartFragment.uiHandler.sendEmptyMessage(4 + 102);
        }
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
                        // ROUND_HALF_UP rounds to a whole number, so "152.5" becomes 153.
                        arrays[index][1] = (new BigDecimal(list_sell_volume.get(i))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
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
                        arrays[index][1] = (new BigDecimal(list_buy_volume.get(i))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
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
                        twentys[indexLevel][1] = (new BigDecimal(list_sell_volume.get(i))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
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
                        twentys[indexLevel][1] = (new BigDecimal(list_buy_volume.get(i))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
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
        chartContainer = StockChartPager.currentContainer;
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
                        chartContainer.getKChartContainer().kChartView.invalidate();
                    }
                }
            });

            stockVo.setBoDuanWangDataChangeListener(new StockVo.OnDataChangeListener() {

                @Override
                public void onChange() {
                    if (chartContainer != null && chartContainer.getKChartContainer() != null) {
                        chartContainer.getKChartContainer().kChartView.invalidate();
                    }
                }
            });

            stockVo.setGCDataChangeListener(new StockVo.OnDataChangeListener() {

                @Override
                public void onChange() {
                    if (chartContainer != null && chartContainer.getKChartContainer() != null) {
                        chartContainer.getKChartContainer().kChartView.invalidate();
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
            headerTitleView.setStockTitle(stockVo.getName(), stockVo.getCode());
            headerTitleView.setStockVo(stockVo);
            landTitle.setHasRong(stockVo.getLoanable());
        }
        fastDealsView.setVisibility(View.GONE);
        fastDealMenu.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setEnableChange(true);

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
                byte[] decompressed = null;
                try {
                    decompressed = DensityUtil.decompress(page.readBytes(ds));
                }
                catch (IOException ex) {}
                if (decompressed != null) {
                    final PacketReader ds2p = new PacketReader(decompressed);
                    final int peroid = ds2p.readShort();
                    if (peroid > 0) {
                        final ArrayList<StockVo.Api3010Item> list = new ArrayList<>();
                        for (int i = 0; i < peroid; ++i) {
                            final int itemSize = ds2p.readShort();
                            final StockVo.Api3010Item item = new StockVo.Api3010Item();
                            item.time = ds2p.readInt();
                            item.delen = ds2p.readSignedByte();
                            final int pendSize = ds2p.readShort();
                            // sumIndex counts bytes read after the item's size field: 4 for time,
                            // 1 for delen and 2 for pendSize, giving 7.
                            int sumIndex = 7;
                            item.priceList = new ArrayList<StockVo.Api3010PriceItem>();
                            for (int pi = 0; pi < pendSize; ++pi) {
                                final StockVo.Api3010PriceItem pitem = new StockVo.Api3010PriceItem();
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
                                this.chartContainer.getMinChartContainer().getStockCostView().updateDetails();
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
            chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().switchTo(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA);
        }
    }


    public int pointCount;

    public Button quanBuBtn;

    public ScreenRequest request;

    public final AppConfig appConfig = AppConfig.getInstance();

    public int netWorkState;

    public ScreenRequest tdxskRequest;

    /**
     * 解析分钟图量数据包并写入 StockVo
     *
     * @param data    分钟图量数据包
     * @param success 为 true 时从头覆盖，否则从分钟图偏移处写入
     */
    public final void onMinChaLiangReceived(byte[] data, boolean success) {
        // The whole packet is read before anything is written. A count of zero leaves the stored
        // array untouched.
        PacketReader reader = new PacketReader(data);
        int maxCount = reader.readShort();
        int[] values = new int[maxCount];
        for (int i = 0; i < maxCount; ++i) {
            values[i] = reader.readSignMagnitudeInt();
        }
        reader.close();
        // 写数据
        int[] mDealChaLiang = stockVo.getMinDealChaLiang();
        if (maxCount > 0) {
            try {
                // When success is true, the array is cleared and filled from index 0. Otherwise
                // the values are written starting at the minute offset set by the merge in
                // onMinDataReceived. A copy that would run past the array end throws, and the
                // listener is then not notified.
                if (success) {
                    Arrays.fill(mDealChaLiang, 0);
                    System.arraycopy(values, 0, mDealChaLiang, 0, maxCount);
                } else {
                    System.arraycopy(values, 0, mDealChaLiang,
                            stockVo.getMinOffset(), maxCount);
                }
                stockVo.setMinDealChaLiang(mDealChaLiang);
                chartContainer.getMinChartContainer().<MinChartIndexSwitchView>getIndexSwitchView().refreshDealChaLiangData();
            } catch (ArrayIndexOutOfBoundsException e) {
                // 数据异常时忽略
            }
        }
    }

    /***
     * 解析分钟图数据包并写入 StockVo
     *
     * @param data 分钟图数据包
     * @param re   应答包
     */
    public final void onMinDataReceived(byte[] data, Response re) {
        if (data != null && data.length > 0) {
            boolean avg = ((Packet) re).compressed;
            try {
                PacketReader reader = new PacketReader(data);
                int stockType = reader.readByte();
                reader.readByte();
                reader.readByte();
                int key = reader.readShort();
                // A key of 0 or 1 that is lower than the stored minute index starts a new series.
                // Minute data and the views are cleared, and the method returns without storing
                // the key or reading any points.
                if ((key == 0 || key == 1) && stockVo.getMinIndex() > key) {
                    stockVo.cleanMinData();
                    this.chartContainer.getMinChartContainer().resetData();
                    if (this.chartContainer.getBondContainer() != null) {
                        this.chartContainer.getBondContainer().resetView();
                        this.chartContainer.getBondContainer().onChangeStock(stockVo);
                    }
                    reader.close();
                    return;
                }
                stockVo.setMinIndex(key);
                int num = reader.readShort();
                int len = stockVo.getMinTotalPoint();
                int[][] minData = stockVo.getMinData();
                int minLength = stockVo.getMinLength();
                long[] curVolume = stockVo.getMinTradeVolum();
                int[] minTime = stockVo.getMinTime();
                int lastOffset = stockVo.getCp();
                int minOffset = stockVo.getMinOffset();
                // For a compressed reply, the deal-time block comes first and sets the point count
                // to sum + 1. If sum is not positive, 240 is used, so the count is 241; an
                // uncompressed reply keeps the stored count (241 at first). Incoming points are
                // clamped to that count, and the arrays are reallocated when their size differs.
                if (avg) {
                    stockVo.setDealTime(DealTime.parse(reader));
                    int count = stockVo.getDealTime().sum;
                    if (count <= 0) {
                        count = 240;
                    }
                    len = count + 1;
                } else if (len <= 0) {
                    len = 241;
                }
                if (num > len) {
                    num = len;
                }
                if (minData == null || minData.length != len) {
                    minData = new int[len][];
                    curVolume = new long[len];
                    minTime = new int[len];
                }
                int index = 931;
                long[] price = new long[num];
                int[][] data1;
                if (stockType == 1) {
                    data1 = new int[num][5];
                } else {
                    data1 = new int[num][4];
                }
                // Each record holds time, column 1, then column 3 and column 2, in that order.
                // Type 1 records carry a fifth int. The decoded column 3 value goes into
                // curVolume, not into price.
                for (int i = 0; i < data1.length; i++) {
                    index = reader.readInt();
                    data1[i][0] = index;
                    data1[i][1] = reader.readInt();
                    data1[i][3] = reader.readInt();
                    data1[i][2] = reader.readInt();
                    price[i] = PriceFormat.unpackLong(data1[i][3]);
                    if (stockType == 1) {
                        data1[i][4] = reader.readInt();
                    }
                    if (i == data1.length - 1) {
                        index = data1[i][0];
                    }
                }
                num = data1.length;
                if (num > 0) {
                    // Merge step: search backwards for the last stored point whose time equals the
                    // first new point. Overwrite from there, for example stored times 930..935
                    // with new data starting at 934 gives a copy from index 4. With no match, the
                    // new points are appended after the old length. minOffset records where the
                    // write began.
                    if (minLength != 0) {
                        int start_index = 0;
                        for (int i = minLength - 1; i >= 0; i--) {
                            if (minData[i][0] == data1[start_index][0]) {
                                minLength = i;
                                break;
                            }
                        }
                        System.arraycopy(data1, start_index, minData, minLength, num);
                        System.arraycopy(price, start_index, curVolume, minLength, num);
                        minOffset = minLength;
                        // The new length is the write position plus the incoming count. With the
                        // example above, 4 + num.
                        num += minLength;
                    } else {
                        System.arraycopy(data1, 0, minData, 0, num);
                        System.arraycopy(price, 0, curVolume, 0, num);
                    }
                    minLength = num;
                    try {
                        // The first point has no predecessor, so zero values in columns 1 and 2
                        // take stockVo.getCp().
                        if (minData[0][1] == 0) {
                            minData[0][1] = lastOffset;
                        }
                        if (minData[0][2] == 0) {
                            minData[0][2] = lastOffset;
                        }
                        // Forward pass: zeros in columns 1 and 2 inherit the previous point's
                        // value, and curVolume is made non-decreasing. Null slots beyond the
                        // filled length are skipped.
                        for (int idx = 1; idx < minData.length; ++idx) {
                            if (minData[idx] == null) continue;

                            minTime[idx] = minData[idx][0];
                            if (minData[idx][1] == 0) {
                                minData[idx][1] = minData[idx - 1][1];
                            }
                            if (minData[idx][2] == 0) {
                                minData[idx][2] = minData[idx - 1][2];
                            }
                            if (curVolume[idx] == 0) {
                                curVolume[idx] = curVolume[idx - 1];
                            }
                            if (curVolume[idx] < curVolume[idx - 1]){
                                curVolume[idx] = curVolume[idx - 1];
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Backward pass: zeros still left in columns 1 and 2 take the value of the
                        // following point.
                        for (int idx = minData.length - 1; idx >= 0; --idx) {
                            if (minData[idx] == null) continue;

                            if (minData[idx][1] == 0) {
                                minData[idx][1] = minData[idx + 1][1];
                            }
                            if (minData[idx][2] == 0) {
                                minData[idx][2] = minData[idx + 1][2];
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Any remaining zeros fall back to getCp(). Column 3 then becomes the step
                    // between cumulative curVolume values, so 100, 150, 150 gives 50 and 0 for
                    // points 1 and 2. Each point has its own try, so a null slot skips only that
                    // point.
                    for (int i = minData.length-1; i > 0; i--) {
                        try {
                            if (minData[i][1] == 0) {
                                minData[i][1] = lastOffset;
                            }
                            if (minData[i][2] == 0) {
                                minData[i][2] = lastOffset;
                            }
                            minData[i][3] = (int) (curVolume[i] - curVolume[i - 1]);
                        } catch (Exception e) {
                        }
                    }
                    minData[0][3] = (int) curVolume[0];
                }
                stockVo.setMinTotalPoint(len);
                stockVo.setMinData(minData);
                stockVo.setMinLength(minLength);
                stockVo.setMinTradeVolum(curVolume);
                stockVo.setMinTime(minTime);
                stockVo.setMinOffset(minOffset);
                // Auto-switching happens only when the setting is on, the stock type qualifies and
                // the page is not paused. It uses the time of the last record read.
                if (AppSettings.getInstance().isAutoSwitchEnabled() && Functions.isMinSwitchStock(stockVo.getType(), stockVo.getMarketType()) && !isPaused) {
                    requestMinChartDetail(index, 1, 0, StockChartContainer.ChartSwitchType.MIN_CHART);
                }
                updateMinData();
                chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
                chartContainer.getMinChartContainer().<MinChartIndexSwitchView>getIndexSwitchView()
                        .refreshDealVolumeData();
                if (chartContainer.getBondContainer() != null) {
                    chartContainer.getBondContainer().on2942DataReceived();
                }
                reader.close();
            } catch (Exception e) {
            }
        }
    }

    public final void applyPlateData(Packet.Payload pPacketData) {
        if (pPacketData == null) return;

        if (pPacketData.data != null) {
            PacketReader reader = new PacketReader(pPacketData.data);

            int page = reader.readShort();
            // Bit 1 of the leading short decides whether plate items follow. When the bit is
            // clear, the current list and adapter are left unchanged.
            byte isJx = (byte) ((page >>> 1) & 1L);
            if (isJx == 1) {
                plateItems.clear();
                int itemNum = reader.readShort(); // 板块个数
                for (int i = 0; i < itemNum; ++i) {
                    String code = reader.readString();
                    String name = reader.readString();
                    int decimalPoint = reader.readByte();
                    int zxj = reader.readInt();
                    int zdf = reader.readInt();
                    int bid = reader.readShort();
                    long zjlr = PriceFormat.decodeLong(reader.readInt());

                    // zdf is used as a change ratio scaled by 10000. Adding 10000 gives the
                    // relative level that the percent and colour helpers expect.
                    int zf = zdf + 10000;

                    PlateItem p = new PlateItem();
                    p.code = code;
                    p.name = name;
                    p.zf = PriceFormat.formatPercent(zf, 10000);
                    p.bid = bid;
                    p.zjlr = PriceFormat.formatAmount(zjlr);
                    p.zxj = PriceFormat.formatPrice(zxj / 100f, decimalPoint);
                    int _zxj = zxj;
                    // The change is recovered from the latest price and the ratio. For example,
                    // zxj 1100 with zdf 1000 gives 1100 - 1100 / 1.1 = 100, shown as 1.00 after
                    // dividing by 100.
                    float zd = _zxj - (_zxj / (1.0f + zdf / 10000f));
                    p.zd = PriceFormat.formatPrice((int) (zd) / 100f, decimalPoint);
                    p.color = PriceFormat.getColor(zf, 10000);
                    plateItems.add(p);
                }

                // The AH comparison row is added after the plate rows, only for AH stocks that
                // have a counterpart code. It uses the same 10000 base with three decimals.
                if (Functions.isAhStock(stockVo.getType(), stockVo.getMarketType())
                        && !TextUtils.isEmpty(stockVo.getmCodeAH())) {
                    PlateItem p2 = new PlateItem();
                    p2.name = "AH比价";
                    p2.code = stockVo.getmCodeAH();
                    p2.zf = PriceFormat.formatDouble((stockVo.getmRatioAH() + 10000) / 10000.0d, 3);
                    plateItems.add(p2);
                }

                BaseAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // The scroll view takes detailHeight only when there is at least one row.
                // Otherwise its height is left as it was.
                if (plateItems != null && plateItems.size() > 0) {
                    scrollView.getLayoutParams().height = detailHeight;
                }
            }
            reader.close();
        }
    }

    public static boolean defaultEnabled = true;

    /**
     * The bundle must be applied and the stocks loaded before stockVo is handed to the container,
     * and the layout is set before refresh sends requests.
     */
    public void loadBundle(Bundle bundle) {
        setBundle(bundle);
        loadStocks();
        chartContainer.setDataModel(stockVo);
        updateLayoutForOrientation(true);
        this.refresh();
    }

    @Override
    public void notifyState(LoginCallbacks.LoginState state) {
        // After login, data is re-requested only while the page is resumed and a minute or bond
        // chart is showing.
        if (state == LoginCallbacks.LoginState.END_LOGIN) {
            if (stockVo == null)
                return;
            if (chartContainer != null) {
                StockChartContainer.ChartSwitchType mType = chartContainer.getSwitchType();
                if ((mType == StockChartContainer.ChartSwitchType.MIN_CHART
                        || mType == StockChartContainer.ChartSwitchType.BOND_DEAL || mType == StockChartContainer.ChartSwitchType.BOND_QUOTE)
                        && pageState == PageState.RESUME) {
                    if (hasTradeRight(stockVo)) {
                        // Pending what=1 messages are removed before the immediate request, so a
                        // queued one does not also fire.
                        uiHandler.removeMessages(1);
                        requestMinChartData();
                        // Bond data is reloaded only when bondDealReset is explicitly false, and
                        // null skips it. Level-2 data is cleared even if no bond container exists.
                        // The flag becomes true only once a bond view has been reloaded.
                        if (bondDealReset != null && !bondDealReset) {
                            stockVo.getBondVo().clearLevel2Data();
                            if (chartContainer.getBondContainer() != null && (mType == StockChartContainer.ChartSwitchType.BOND_DEAL || mType == StockChartContainer.ChartSwitchType.BOND_QUOTE)) {
                                chartContainer.getBondContainer().onChangeStock(stockVo);
                                requestBondRightData(DataInitType.INIT_DATA);
                                bondDealReset = true;
                            }
                        }
                    } else if (hasMarketRight(stockVo)) {
                        // When the isSupportSzy resource is set and the market type is 0, the full
                        // chart request replaces the minute request, and both what=1 and what=2
                        // messages are removed first.
                        if (AppContext.getInstance().getContext().getResources().getBoolean(R.bool.isSupportSzy) && stockVo.getMarketType() == 0) {
                            uiHandler.removeMessages(1);
                            uiHandler.removeMessages(2);
                            requestChartData(false, false);
                        } else {
                            uiHandler.removeMessages(1);
                            requestMinChartData();
                        }
                        if (bondDealReset != null && !bondDealReset) {
                            stockVo.getBondVo().clearLevel2Data();
                            if (chartContainer.getBondContainer() != null && (mType == StockChartContainer.ChartSwitchType.BOND_DEAL || mType == StockChartContainer.ChartSwitchType.BOND_QUOTE)) {
                                chartContainer.getBondContainer().onChangeStock(stockVo);
                                requestBondRightData(DataInitType.INIT_DATA);
                                bondDealReset = true;
                            }
                        }
                    }
                }
                updateLayoutForOrientation(true);
            }
            ShortThreadConfig.getInstance().loadSettings();
            if (indexBottomWidget != null) {
                indexBottomWidget.refreshData();
            }
        } else if (state == LoginCallbacks.LoginState.START_LOGIN) {
            // During login, the page is forced to portrait only if it is stopped, was last
            // recorded in a non-portrait orientation, and the device now reports portrait.
            if (pageState == PageState.STOP && screenOrientation != Configuration.ORIENTATION_PORTRAIT && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 显示更多菜单弹窗，或展开快速交易菜单
     */
    public void showMoreMenu(View view) {
        if (stockVo == null) {
            return;
        }
        // The popup grid is used only for a logged-in trading account of type 1 on stocks not
        // excluded from the margin menu. Every other case opens the fast-deal menu instead.
        if (TradeManager.isLoggedIn() && TradeManager.accountType == 1 && !Functions.isMarginMenuExcluded(stockVo.getType(), stockVo.getMarketType())) {
            int dp100 = getResources().getDimensionPixelOffset(R.dimen.dip100);
            MinuteTitleGridAdpter mPopupGrid;
            if (TradeManager.isLoggedIn() && TradeManager.accountType == 1) {
                if (mLookFace == LookFace.WHITE) {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuWhiteMarginIcons, getResources().getStringArray(R.array.stock_popwin_array_margin), mLookFace);
                } else {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuBlackMarginIcons, getResources().getStringArray(R.array.stock_popwin_array_margin), mLookFace);
                }
                dp100 = getResources().getDimensionPixelOffset(R.dimen.dip135);
            } else {
                if (mLookFace == LookFace.WHITE) {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuIconsWhite, getResources().getStringArray(R.array.stock_popwin_array), mLookFace);
                } else {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuIcons, getResources().getStringArray(R.array.stock_popwin_array), mLookFace);
                }
            }
            if (popupWindow == null) {
                initMenuPopup();
            }
            View contentV = null;
            if (mLookFace == LookFace.BLACK) {
                contentV = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup, null);
            } else {
                contentV = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
            }
            GridView gridView = (GridView) contentV.findViewById(R.id.kline_popup);
            gridView.setAdapter(mPopupGrid);
            gridView.setNumColumns(1);
            gridView.setOnItemClickListener(new StockPopupClickListener(this));

            contentV.findViewById(R.id.down_arrow).setVisibility(View.VISIBLE);

            contentV.findViewById(R.id.up_arrow).setVisibility(View.GONE);

            popupWindow.setContentView(contentV);
            popupWindow.setWidth(dp100);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            View decorView = getActivity().getWindow().getDecorView();
            // The popup is centred over the anchor. For example, anchor x 300, width 100 and popup
            // width 200 give 300 - 50 = 250. It is placed from the bottom-left of the decor view,
            // raised by the anchor's height.
            int xOffsets = location[0] - (popupWindow.getWidth() - view.getWidth()) / 2;
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.LEFT, xOffsets, view.getHeight());
            popupWindow.update();
        } else {
            // The fast-deal menu replaces the deals view, and the detail switch view is allowed to
            // change again.
            if (fastDealMenu != null) {
                fastDealMenu.setVisibility(View.VISIBLE);
                fastDealsView.setVisibility(View.GONE);
                chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setEnableChange(true);
                fastDealsView.reset();
            }
        }
    }

    // 设置是否显示交易面板，显示时为其设置价格点击监听
    @Override
    public void onResult2(boolean result) {
        chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setTradeViewShowFlag(result);
        // The bottom widget is installed as price listener only when none is set, so an existing
        // listener is kept.
        if (result && chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().getTradeFestOnClickedPriceListener() == null) {
            chartContainer.getMinChartContainer().<MinChartDetailSwitchView>getDetailSwitchView().setTradeFestOnClickedPriceListener(bottomFastWidget);
        }
    }

    @Override
    public void onThemeChanged(LookFace lookFace) {
        changeLookFace(lookFace);
    }

    @Override
    public void onAction() {
        this.refresh();
    }

    /**
     * The request is sent first, then the post-send runnable is queued on the UI thread, and the
     * stock is added to the request after it has been sent.
     */
    /** Registers the request and makes it the page's repeated request; packets may still be added. */
    public void loadDataRequest(ScreenRequest request) {
        registRequestListener(request);
        setAutoRequest(request);
    }

    public final void sendScreenRequest(ScreenRequest request) {
        loadDataRequest(request);
        uiHandler.post(new RequestSentRunnable(this));
        addExtraRequests(request);
    }

	public ScreenRequest bondRightDataRequest;

	public Boolean hasBondRight;

	public int backColor;

	/**
	 * Each flag alone is enough to add its packets: isMarketOpen adds 3302 and 3304, aunctionOpen
	 * adds 3312 and 3314, whatever the board or refresh setting. Packets go into the one request
	 * in the order 3302, 3312, 3304, 3314.
	 */
	public final void requestKechuangData(ScreenRequest request, boolean isMarketOpen, boolean aunctionOpen) {
		// 科创板
		if (autoRefreshEnabled && stockVo != null && Functions.isKeChuang(stockVo.getStockExtendedStatus()) || isMarketOpen) {
			PacketWriter pw = new PacketWriter(3302);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("KeChuang", "request 3302");
		}
		// 创业板
		if (autoRefreshEnabled && Functions.isChuangYeBan(stockVo) || aunctionOpen) {
			PacketWriter pw = new PacketWriter(3312);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("ChuangYeBan", "request 3312");
		}
		// 科创板
		if (autoRefreshEnabled && stockVo != null && Functions.isKeChuang(stockVo.getStockExtendedStatus()) || isMarketOpen) {
			PacketWriter pw = new PacketWriter(3304);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("KeChuang", "request 3304");
		}
		// 创业板
		if (autoRefreshEnabled && Functions.isChuangYeBan(stockVo) || aunctionOpen) {
			PacketWriter pw = new PacketWriter(3314);

			pw.writeString(stockVo.getCode());// 代码
			request.addPacket(pw);
			Functions.log("ChuangYeBan", "request 3314");
		}
	}

	/**
	 * 请求债券右侧数据
	 */
	public void requestBondRightData(DataInitType mode) {
		if (Functions.isBond(stockVo)) {
			// Null means not yet worked out, so the rights check runs once and the result is kept
			// for later calls.
			if (hasBondRight == null) {
				hasBondRight = hasMarketRight(stockVo) || hasTradeRight(stockVo);
			}
			StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
			Functions.log("Debug2941Data",
					"requestBondRightData: switchType = " + switchType + ", Type=" + stockVo.getType() + ",MarketType="
					+ stockVo.getMarketType());
			// Only these three chart modes need the right-side bond data; in any other mode
			// nothing is sent and the stored request is left as it was.
			if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
					|| switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
				ScreenRequest request = new ScreenRequest();
				bondRightDataRequest = request;
				request.extra = "mBondRightDataReq";
				request.addPacket(buildBondRightPacket(mode, null));
				registRequestListener(request);
				sendRequest(request);
			}
		}
	}

	/**
	 * The bond's right-side list request: its deals (3353) or its quotes (3356, laid out alike),
	 * the kind dataType names or, without one, the one the chart shows (quotes for the quote
	 * chart). A first load or the latest rows ask for the newest 100 (position -1, count -100, as
	 * the deal history does); older history continues from the rows held.
	 */
	public PacketWriter buildBondRightPacket(DataInitType mode, TradeMode dataType) {
		boolean quotes = dataType != null ? dataType == TradeMode.QUOTE
				: chartContainer.getSwitchType() == StockChartContainer.ChartSwitchType.BOND_QUOTE;
		BondVo bondVo = stockVo.bondVo;
		BondArrayModel<?> held = bondVo == null ? null : quotes ? bondVo.bond3356 : bondVo.bond3353;
		int position = -1;
		int count = -100;
		if (mode == DataInitType.FETCH_HISTORY && held != null) {
			position = held.getStartPosition();
			count = -held.getRequestCount();
		}
		PacketWriter writer = new PacketWriter(quotes ? 3356 : 3353);
		writer.writeByte(0);
		writer.writeShort(3);
		writer.writeInt(position);
		writer.writeInt(count);
		writer.writeString(stockVo.getCode());
		return writer;
	}

	/**
	 * 按数据类型请求债券右侧数据，并记录成交或报价的请求
	 */
	public void requestBondRightData(DataInitType mode, TradeMode dataType) {
		if (Functions.isBond(stockVo)) {
			StockChartContainer.ChartSwitchType switchType = chartContainer.getSwitchType();
			Functions.log("Debug2941Data",
					"requestBondRightData: switchType = " + switchType + ", Type=" + stockVo.getType() + ",MarketType="
					+ stockVo.getMarketType());
			if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.BOND_DEAL
					|| switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
				ScreenRequest request = new ScreenRequest();
				request.extra = "mBondRightDataReq";
				request.addPacket(buildBondRightPacket(mode, dataType));
				registRequestListener(request);
				sendRequest(request);
				// Only deal and quote requests are kept by type; a request for any other type is
				// still sent but not stored. This overload never touches bondRightDataRequest.
				if (dataType == TradeMode.DEAL) {
					bondDealRequest = request;
				} else if (dataType == TradeMode.QUOTE) {
					bondQuoteRequest = request;
				}
			}
		}
	}

	/**
	 * 划分逐笔成交区间
	 *
	 * @param value1
	 *            区分依据因子1
	 * @param value2
	 *            区分依据因子2
	 * @param range
	 *            区间大小
	 * @param mode
	 *            为0时按另一套规则划分
	 * @return 区间状态
	 */
	public static int calcDivideState(int value1, int value2, int range, int mode) {
		// Worked example: value1=5, value2=3, range=4 gives interval 2, low=(5+4-3)/2=3, high=1,
		// so mode 0 returns 3. Integer division drops any odd remainder.
		int interval = Math.abs(value1 - value2);
		if (interval <= range) {
			int low = (value1 + range - value2) / 2;
			int high = range - low;
			// Example for 6: value1=1, value2=5, range=4 gives low 0 and high 4.
			if (low == 0 && high > 0) {
				return 6;
			} else if (low > 0 && high == 0) {
				return 5;
			} else if (mode == 0) {
				if (low > high) {
					return 3;
				} else if (low < high) {
					return 2;
				} else {
					return 8;
				}

			} else if (low < high) {
				return 4;
			} else if (low == high) {
				return 7;
			}
		}
		// Also the result whenever the two values differ by more than range.
		return 1;
	}

	@Override
	public void onIndexChanged(int index) {
	}

	public class PlateLinkageAdapter extends BaseAdapter {

		public final Context context;
		public final LayoutInflater inflater;

		public PlateLinkageAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no cells.
			return plateItems == null ? 0 : plateItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlateViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.plate_linkage_gridview_item, null);
				holder = new PlateViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.changeView = (TextView) convertView
						.findViewById(R.id.up_and_down);
				convertView.setTag(holder);
			} else {
				holder = (PlateViewHolder) convertView.getTag();
			}
			// Applied on every bind, not only on inflate, so a recycled cell takes the current
			// look.
			if (getLookFace(StockChartFragment.this) == LookFace.BLACK) {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector);
			} else {
				convertView.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
			}

			holder.nameView.setText(plateItems.get(position).name);
			holder.nameView.setTextColor(flatColor);

			// Null or empty change text is shown as "--" in the flat color. "--" is flat, a
			// leading minus is down, anything else is up.
			if (!TextUtils.isEmpty(plateItems.get(position).zf)) {
				holder.changeView.setText(plateItems.get(position).zf);
				if (plateItems.get(position).zf.equals("--")) {
					holder.changeView.setTextColor(flatColor);
				} else if (plateItems.get(position).zf.startsWith("-")) {
					holder.changeView.setTextColor(downColor);
				} else {
					holder.changeView.setTextColor(upColor);
				}
			} else {
				holder.changeView.setText("--");
				holder.changeView.setTextColor(flatColor);
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// No item object is returned; callers read plateItems by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id, so ids are not stable if the list changes.
			return position;
		}

		public class PlateViewHolder {
			public TextView nameView;
			public TextView changeView;
		}

	}

	public class ChartContainerCallback implements StockChartContainer.ChartCallback {
	}

	/** Receives the minute line points a tick push brought for a code (QuoteManager's "TickPush"). */
	public interface TickQuoteListener {
		void onMinuteKlineUpdate(String code, java.util.List<app.quote.core.model.IntradayChartItem> items);
	}
}
