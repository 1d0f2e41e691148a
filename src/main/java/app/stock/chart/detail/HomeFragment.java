/*
 * Builds and runs a stock app's home page. The page has a header whose background follows the
 * scroll position, a swipeable image banner, a notice marquee laid over the banner's bottom edge,
 * a grid of function shortcuts, a news area, and popup dialogs driven by the server. onCreateView
 * wires the views and onResume calls initData. initData and onPullRefresh send HTTP and binary
 * requests, and every reply comes back through handleResponse, which tells them apart by comparing
 * the request with the fields that hold them. Config texts are first copied from assets into
 * PreferenceStore, then downloaded again only when a server version string differs from the stored
 * one. HomeHandler runs on the main thread: it joins the banner height with notice readiness to
 * place the bulletin, and turns message-list replies into popups.
 */
package app.stock.chart.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdsManager;
import app.ads.AppSettings2;
import app.format.AppConfig;
import app.store.LocalDataStore;
import app.format.AppInfo;
import app.format.DensityUtil;
import app.format.FormatUtils;
import app.format.JsonPostTask;
import app.format.PreferenceStore;
import app.format.PriceFormat;
import app.core.main.format.SignComparator;
import app.format.StockNavigator;
import app.format.StringCallback;
import app.format.threads.AppExecutors;
import app.format.ValueFormatter;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestHandler;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.avatar.ImageLoader;
import app.web.WebNavigator;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.fund.dispatch.JsonDictionaryLoader;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.trade.args.CommonHelper;
import app.codec.Base64Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.delegate.view.HomeNewsView;
import com.android.dazhihui.ui.delegate.view.SelfStockNewsView;
import com.android.melnero.ui.model.stock.FinancialProducts;
import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.MoreFunctionFragment;
import com.android.dazhihui.ui.screen.stock.MoreNewsListScreen;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.CustomScrollView2;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.DzhRefreshLayout;
import com.android.melnero.ui.widget.HomeNewsItemView;
import com.android.melnero.ui.widget.HomeNewsWebView;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.VerticalMarqueeView;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.util.Functions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives pull-to-refresh, function-grid taps, push-message updates and FormatUtils
 * results. Most fields are public because HomeHandler, the banner adapter, the static helpers and
 * HomeNewsView (given this fragment in onCreateView) read and write them directly.
 */
public class HomeFragment extends BaseStockPage implements View.OnClickListener, DzhRefreshLayout.OnLoadListener,
        FunctionsView.OnFunctionClickListener, AppContext.ScreenListener, FormatUtils.ResultCallback {
    // ==================== 常量 ====================
    private static final int OFFSET_BASE_DIP = 35;
    /**
     * Top margin given to the bulletin in loadBanners when no banner image is available;
     * OFFSET_BASE_DIP supplies the left and right margins in the same call and in HomeHandler.
     */
    private static final int OFFSET_BASE_DIP2 = 130;
    /**
     * Top padding of the function grid whenever the banner layout is not visible, set both in
     * loadBanners and at the end of changeLookFace.
     */
    private static final int OFFSET_TOP_DIP = 70;

    /**
     * Values of flag_id inside the IPaddress array of the tip JSON. parseIpAddresses splits the
     * matching info string on '&' and stores the parts under a different LocalDataStore key for
     * each flag.
     */
    private static final String FLAG_ID_IP = "ip";
    private static final String FLAG_ID_NAME = "ipName";

    /**
     * Base of the app-parameter query. requestAppParList appends the system name, app version, SDK
     * level, UUID and first phone number as query pairs; the reply sets the bottom web page and
     * the notice URL.
     */
    private static final String URL_GET_APP_PAR_LIST = "http://app-config.example/WebSocketPushService/GetAppParList?";

    private static final String PARAM_INFO = "info";
    private static final String PARAM_DATA = "data";
    private static final String PARAM_URL = "url";
    private static final String PARAM_USERACCT = "userAcct";
    private static final String PARAM_PLATFORM = "platform";
    private static final String PARAM_DEIVE = "deviceId";
    private static final String PARAM_USERTYPE = "userType";
    private static final String PARAM_PHONE = "phone";
    private static final String PARAM_ISONSTARTED = "onStarted";
    private static final String PARAM_ISOPENACCT = "isOpenAcct";
    private static final String PARAM_SIGN = "sign";
    private static final String PARAM_TITLE = "title";

    /**
     * Sent as the searchType extra when the search box is tapped, so the search screen opens in
     * its stock-search mode.
     */
    private static final int REQUEST_SEARCH_STOCK = 0;
    private static final String PARAMS_SEARCH_TYPE = "searchType";
    /**
     * Name of the file-backed map from version string to function-menu JSON. initData reads it to
     * draw the grid before the network answers, and each function-list reply rewrites it.
     */
    private static final String PATH_DEFAULT_FUNCTION_DATE_TXT = "/defaultFunctionDate.txt";
    /**
     * PreferenceStore keys and asset names for cached config texts. TIP_JSON, RISK_TIP and
     * JJKH_JSON each hold a JSON array whose first object has a header.vs string, which
     * handleResponse compares with the server version before downloading again.
     */
    private static final String PATH_JJKH_JSON = "JJKH_JSON";
    private static final String TIP_JSON_ASSETS = "TIP_JSON.txt";
    private static final String HGTKT_ASSETS = "_HGTKT.txt";
    private static final String RISK_TIP = "RISK_TIP";
    private static final String TIP_JSON = "TIP_JSON";
    private static final String WEBSERVCE_ASSETS = "8646_WebService.txt";
    private static final String CD_PUBLIC_OBJECT = "CD_PUBLIC_OBJECT";
    /**
     * File-backed map of financial product JSON keyed by currentDate, saved after each product
     * reply and replayed when the special edition builds its product cards.
     */
    private static final String HOME_FINANCIAL_PRODUCTS_TXT = "/homeFinancialProducts.txt";
    /**
     * Extra keys read from the host activity's intent in onCreateView and handed to onResult, so a
     * launch intent can open a screen or URL straight away.
     */
    private static final String BUNDLE_KEY_NEWID = "bundle_key_screen_id";
    private static final String NEXT_URL = "nexturl";
    private static final String EXTRA_TYPE = "type";
    /**
     * Tokens replaced in appointment URLs by onItemClick2: the first phone number and the client
     * value when available, otherwise "-1".
     */
    private static final String PHONE_TEMPLATE = "mobilecode";
    private static final String KHH = "khh";
    /**
     * Function ids that onItemClick2 and onResult match to choose special routing. Most apply only
     * together with a product-id check at the point of use.
     */
    private static final String HOME_FUNC_AUTOGOLD = "40021";
    private static final String HOME_FUNC_VIP_OPEN_ACCOUNT_ONLINE = "22012";
    private static final String HOME_FUNC_WEB_SIGN = "22018";
    private static final String HOME_FUNC_APPOINTMENT = "40025";
    private static final String HOME_FUNC_TRANSFER_SHARES = "22017";
    private static final String HOME_FUNC_APPOINTMENT_V2 = "40030";
    private static final String HOME_FUNC_SIOP = "30001";
    private static final String HOME_FUNC_WISDOM = "22007";
    // 版本控制
    private final String VERSION_HOST = AppConfig.setting("version_host", AppConfig.webHost());
    /**
     * Version lookups append a file name to this path, for example the product id followed by
     * _JJKH.json for the JJKH config.
     */
    private final String MY_URL_255 = VERSION_HOST + "/api/getLastVersionByName/";
    /**
     * Suffix toggled on news URLs: present for the white theme, absent for black. Callers remove
     * it before appending it again, so repeated theme changes don't stack copies.
     */
    private static final String THEME_STYLE_FLAG = "?themeStyleVs=1";

    /** HTTP协议头 */
    private static final String HTTP_PROTOCOL = "http://";

    /** 默认颜色（黑色） */
    private static final int DEFAULT_COLOR = 0xff000000;

    /**
     * Corner radius given to popup dialog buttons by styleButton.
     */
    private static final int BTN_RADIO_CORNER = 10;
    /**
     * Intervals passed to bannerFlow.startAutoFlow; product 8662 uses the longer one, every other
     * product the shorter.
     */
    private static final int BANNER_PULL_INTERVAL_DEFAULT = 4000;
    private static final int BANNER_PULL_INTERVAL_OTHER = 5000;

    /**
     * Static, so the latest notices outlive this fragment instance. handleNotices replaces
     * noticeList, and filterTodayNotices rebuilds todayNoticeList from it.
     */
    public static List<DispatchBean.Notice> noticeList;
    public static List<DispatchBean.Notice> todayNoticeList;

    /**
     * Header backgrounds chosen by the scroll listener and changeLookFace. They are compared by
     * reference with the header's current background, so these same instances must be reused or
     * the background would be reset on every scroll event.
     */
    public Drawable whiteHeadBg, blackHeadBg;
    /**
     * True only for product 8661; forces the white theme and turns the news area into financial
     * product cards.
     */
    public boolean isSpecialEdition;
    /**
     * Created in onCreateView; messages 1, 2 and 3 are posted from loaders, the banner adapter and
     * the message-list callback.
     */
    public HomeHandler messageHandler;
    /**
     * Popup JSON objects collected by handlePopupData, which only appends. showPopupDialog reads
     * an entry from it.
     */
    public List<JSONObject> popupList;
    /**
     * Set once notices or banners are ready. HomeHandler consumes it, together with a known
     * bannerHeight, to place the bulletin once per pair of events.
     */
    public boolean noticeReady;

    /**
     * Each request field lets handleResponse match a reply by reference. Assigning a new request
     * before the old reply arrives leaves that old reply matching no branch.
     */
    public MapRequest noticeRequest;
    public MapRequest jjkhVersionRequest;
    public MapRequest tipVersionRequest;
    public MapRequest hgtktVersionRequest;
    public MapRequest appParRequest;
    public MapRequest updateRequest;

    public View rootView;
    public LayoutInflater inflater;
    public DzhMainHeader mainHeader;

    public CustomScrollView2 scrollView;
    /**
     * Set at the start of initData and cleared at the end of parseFunctionConfig. onResume calls
     * initData only while it is false, and refreshData checks the news list only while it is true.
     */
    public boolean dataInitialized = false;

    public LinearLayout fixModuleLayout;

    public View divider;
    public TextView searchEdit;
    public LinearLayout adContainer;
    public DzhRefreshLayout refreshLayout;

    public VerticalMarqueeView marqueeView;
    public LinearLayout bulletinLayout, bulletinContainer, moreLayout;
    public ImageView bulletinImage, gradientImage;
    public FunctionsView functionsView;
    /**
     * mergeSelfFunctions replaces this list object rather than refilling it, so references to an
     * older list go stale.
     */
    public ArrayList<FunctionItemInfo> functionItems = new ArrayList<FunctionItemInfo>();
    /**
     * Insertion-ordered mirror of the function cache file. After a successful server reply it
     * holds exactly one entry: the reply's version mapped to its data JSON.
     */
    public final Map<String, String> cachedFunctions = new LinkedHashMap<String, String>();
    public MapRequest functionRequest;
    /**
     * Today's date as yyyy-MM-dd, set by initData and used as the key when caching financial
     * products.
     */
    public String currentDate = null;
    public HomeNewsView homeNewsView;
    public MyWebView newsWebView;
    public MyWebView bottomWebView;
    /**
     * Only read by refreshData, which calls initData again when an entry is null or has an empty
     * data list.
     */
    public final ArrayList<JpNewsVo> jpNewsList = new ArrayList<JpNewsVo>();
    public String newsUrl;
    /**
     * 1 means a native news list loaded through homeNewsView.requestNews; 2 means a web page shown
     * in newsWebView, which changeLookFace reloads with the theme suffix.
     */
    public int newsType;
    public MapRequest financialRequest = null;
    /**
     * Set in onActivityCreated; refreshData merges and redraws the function grid only after this.
     */
    public boolean dataReady = false;
    public LinearLayout financialContainer = null;
    // banner page
    public ViewFlow bannerFlow;
    /**
     * loadBanners replaces this list only when it finds at least one image, so an empty result
     * keeps the old items for the adapter.
     */
    public List<BannerItem> bannerItems = new ArrayList<>();
    public BannerAdapter bannerAdapter;
    public RelativeLayout adLayout;
    public CircleFlowIndicator bannerIndicator = null;
    /**
     * X position of the last ACTION_DOWN on the banner, used to find the drag direction on
     * ACTION_MOVE.
     */
    public int touchDownX = 0;
    /**
     * Web news URL; filled from the ZDP_URL string resource when the web news view is first built
     * and reused by pull-to-refresh and theme changes.
     */
    public String zdpUrl;
    /**
     * True from onCreateView until the first onResume that runs initData. requestMessageList
     * reports it as onStarted, and for product 8650 it gates initData.
     */
    public boolean readyForInit;
    /**
     * -1 until a banner bitmap has been decoded; then the banner's scaled pixel height, which
     * HomeHandler needs to overlap the bulletin with the banner.
     */
    public int bannerHeight = -1;
    /**
     * Wisdom function link and sgamer value captured by parseFunctionConfig for product 8627,
     * passed on as bundle extras when that function is tapped.
     */
    public String wisdomBaseUrl = "";
    public String wisdomBaseUrl2 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept in a field because the banner's touch listener later asks its
        // parent to stop intercepting touches.
        View view = rootView = inflater.inflate(R.layout.first_view_fragment, container, false);
        this.inflater = inflater;
        mainHeader = (DzhMainHeader) view.findViewById(R.id.dzhMainHeader);

        // The special edition decides the forced white theme and the financial product area later
        // on.
        isSpecialEdition = (AppInfo.getProductId() == 8661);
        whiteHeadBg = getResources().getDrawable(R.color.theme_white_head_bg_color);
        blackHeadBg = getResources().getDrawable(R.color.theme_black_head_bg_color);

        scrollView = (CustomScrollView2) rootView.findViewById(R.id.home_scrollview);
        // The header is transparent while the page is at the top (y at or below 0) and takes the
        // theme's solid background once content scrolls under it.
        scrollView.setOnScrollChangeListener(new CustomScrollView2.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View scrollView, int x, int y) {
                Drawable bg;
                if (y <= 0) {
                    bg = getResources().getDrawable(R.color.transparent);
                } else if (mLookFace == LookFace.BLACK) {
                    bg = blackHeadBg;
                } else {
                    bg = whiteHeadBg;
                }

                // The reference check skips setBackground when the same drawable is already set,
                // which avoids work on every scroll step.
                if (mainHeader.getBackground() != bg) {
                    mainHeader.setBackground(bg);
                }
            }
        });

        fixModuleLayout = (LinearLayout) rootView.findViewById(R.id.linear_fixModule);
        divider = rootView.findViewById(R.id.lineKHZT);

        searchEdit = (TextView) rootView.findViewById(R.id.edit);
        searchEdit.setHintTextColor(getResources().getColor(R.color.white));
        // Opens the search screen through BaseActivity.startActivity, so the host activity must be
        // a BaseActivity.
        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { // 启动搜索页面。
                Bundle bundle = new Bundle();
                bundle.putInt(PARAMS_SEARCH_TYPE, REQUEST_SEARCH_STOCK);
                ((BaseActivity) getActivity()).startActivity(SearchStockScreen.class, bundle);
            }
        });

        adContainer = (LinearLayout) rootView.findViewById(R.id.myLinearLayout);

        marqueeView = (VerticalMarqueeView) rootView.findViewById(R.id.verticalMarquee);
        this.bulletinLayout = (LinearLayout) rootView.findViewById(R.id.LLbulletin);
        bulletinContainer = (LinearLayout) rootView.findViewById(R.id.lay_bulletin);
        this.bulletinImage = (ImageView) rootView.findViewById(R.id.ivBulletin);
        gradientImage = (ImageView) rootView.findViewById(R.id.gradientIV);

        moreLayout = (LinearLayout) rootView.findViewById(R.id.layMore);
        // Opens the notice list screen with screenType 1; handleNotices gives the marquee items
        // the same extras, so both entries lead to the same list.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        MoreNewsListScreen.class);
                Bundle bundle = new Bundle();
                bundle.putInt("screenType", 1);
                bundle.putString("name", "公告");

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Inflated without a parent and inserted at index 0 of adContainer, so the banner sits
        // above the other children of that layout.
        adLayout = (RelativeLayout) (LayoutInflater.from(
                getActivity()).inflate(
                R.layout.hj_ui_ads2, null));

        bannerAdapter = new BannerAdapter(getActivity());
        bannerFlow = (ViewFlow) adLayout.findViewById(R.id.vf_ad);
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int curX = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = curX;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A positive dx is a drag to the right. Returning false afterwards lets
                        // ViewFlow handle the event itself; only the parent's interception is
                        // affected.
                        int dx = curX - touchDownX;
                        // 首张向右滑动时交给外层处理
                        rootView.getParent().requestDisallowInterceptTouchEvent(bannerFlow.getSelectedItemPosition() != 0 || dx <= 0);
                        break;
                }
                return false;
            }
        });
        bannerFlow.setAdapter(bannerAdapter);
        bannerIndicator = (CircleFlowIndicator) adLayout.findViewById(R.id.vf_indic_ad);
        bannerFlow.setFlowIndicator(bannerIndicator);
        bannerFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click arriving before any banner exists or with a negative
                // position; items with an empty link do nothing.
                if (bannerItems.size() > 0 && position >= 0) {
                    String url = bannerItems.get(position).linkUrl;
                    if (!TextUtils.isEmpty(url)) {
                        StockNavigator.openLink(getActivity(), null, url, null);
                    }
                }
            }
        });
        // Stays hidden until loadBanners finds at least one banner with an image URL.
        adLayout.setVisibility(View.GONE);
        adContainer.addView(adLayout, 0);

        refreshLayout = (DzhRefreshLayout) rootView.findViewById(R.id.refresh_view);

        functionsView = (FunctionsView) rootView.findViewById(R.id.functionsView);
        functionsView.setItemClickListener(this);

        // For product 8706 and web-news builds the function grid is set static instead of
        // interactive paging.
        if (AppInfo.getProductId() == 8706 ||
                AppInfo.usesWebNews()) {
            functionsView.setStatic(true);
        }

        homeNewsView = (HomeNewsView) rootView.findViewById(R.id.home_news);
        homeNewsView.setHomeFragment(this);

        bottomWebView = (MyWebView) rootView.findViewById(R.id.cdWebView);

        // Reset here because the fragment can be rebuilt. The bulletin is placed only after both a
        // notice load and a banner decode happen after this point.
        noticeReady = false;
        bannerHeight = -1;
        messageHandler = new HomeHandler(this);
        readyForInit = true;

        Functions.setDebug(false);

        // Deep-link path: extras from the launching intent go through the same routing as
        // FormatUtils results.
        Bundle intent = getActivity().getIntent().getExtras();
        if (intent != null) {
            String inNewId = intent.getString(BUNDLE_KEY_NEWID);
            String inExtra = intent.getString(EXTRA_TYPE);
            String inUrl = intent.getString(PARAM_URL);

            onResult(inNewId, inExtra, inUrl);

        }

        // Registers this fragment as FormatUtils' static result callback, so later results also
        // arrive in onResult.
        FormatUtils.callback = this;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here refreshData may merge and draw the function grid.
        dataReady = true;
        // The quote channel opens with the home page, so its refresh finds it connected.
        if (!NetworkManager.getInstance().connected) {
            NetworkManager.getInstance().reconnect();
        }
        // Pull-to-refresh is enabled only after views exist; onDetach removes the listener again.
        DzhRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.setOnLoadListener(this);
            refreshLayout.setEnablePullFromTop(true);
        }
        mainHeader.setup(getActivity(), 11, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Refreshes what the current product shows. When offline it ends the pull at once with status
     * 2 and sends nothing, which keeps the spinner from waiting on requests that would fail.
     */
    @Override
    public void onPullRefresh(int page) {
        //如果网络没连上  不发送请求。
        if (!NetworkManager.getInstance().connected) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(2);
            }
            return;
        }

        // Web-news builds only reload the page when it exists, and return; the page-finished
        // listener then ends the pull.
        if (AppInfo.usesWebNews()) {
            WebView webView = newsWebView;
            if (webView != null && zdpUrl != null) {
                webView.reload();
                return;
            }
        }

        // Products 8706, 8636 and 8680 refresh only the native news list. Products 8602, 8605 and
        // 8618 end the pull with nothing to request. All others reload banners, ad images, the
        // function menu and notices.
        if (AppInfo.getProductId() != 8706 &&
                AppInfo.getProductId() != 8636 &&
                AppInfo.getProductId() != 8680) {
            if (AppInfo.getProductId() != 8602 &&
                    AppInfo.getProductId() != 8636 &&
                    AppInfo.getProductId() != 8605 &&
                    AppInfo.getProductId() != 8618) {
                loadBanners();
                requestAdvImages();

                // A fresh MapRequest each time, so handleResponse matches only the newest function
                // reply.
                String url = AppInfo.getFunctionListUrl();
                functionRequest = new MapRequest();
                functionRequest.label = url;
                registRequestListener(functionRequest);
                sendRequest(functionRequest);

                //请求公告
                requestNotice();

                //请求appPar接口
                if (AppInfo.getProductId() == 8646) {
                    requestAppParList();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                }
            }
        } else {
            if (newsUrl != null) {
                homeNewsView.requestNews(newsUrl);
            }

            if (refreshLayout != null) {
                refreshLayout.finishRefresh(0);
            }
        }
    }

    /**
     * Calls initData again when the page was set up but a cached news block is missing or empty.
     * Then, once the activity exists, it rebuilds the grid from saved and server functions.
     */
    public void refreshData() {
        if (dataInitialized && jpNewsList != null) {
            for (int i = 0; i < jpNewsList.size(); i++) {
                if (jpNewsList.get(i) == null) {
                    initData();
                    break;
                }
                if (jpNewsList.get(i).getDataList().size() <= 0) {
                    initData();
                    break;
                }
            }
        }
        if (dataReady) {
            mergeSelfFunctions();
            functionsView.setData(functionItems);
        }
    }

    /**
     * Sets up every data source the first time the page resumes. It draws cached function and
     * banner data first so the page fills before the network answers, then starts the server
     * requests. For each config text it seeds PreferenceStore from assets when empty and asks the
     * version service whether a newer copy exists.
     */
    public final void initData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // 功能菜单
        this.dataInitialized = true;
        // Most products draw the menu from the cached server map, where each value is a function
        // JSON. The listed products and web-news builds use the bundled default menu instead.
        if (AppInfo.getProductId() != 8671 &&
                AppInfo.getProductId() != 8602 &&
                AppInfo.getProductId() != 8636 &&
                AppInfo.getProductId() != 8605 &&
                AppInfo.getProductId() != 8618 &&
                AppInfo.getProductId() != 8706 &&
                AppInfo.getProductId() != 8680 &&
                !AppInfo.usesWebNews()) {
            // Each cached entry is parsed separately, so one bad entry is logged and the rest
            // still load.
            LinkedHashMap<String, String> tempStr = (LinkedHashMap<String, String>) DensityUtil.loadMap(getActivity(), PATH_DEFAULT_FUNCTION_DATE_TXT);
            if (tempStr != null) {
                cachedFunctions.clear();
                cachedFunctions.putAll(tempStr);
                Iterator<String> it = cachedFunctions.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        JSONObject jsonObject = new JSONObject(cachedFunctions.get(key));
                        this.parseFunctionConfig(jsonObject, false);
                    } catch (Exception e) {
                        Functions.logException(e);
                    }
                }

            }
        } else {
            String strJson = FormatUtils.readAssetFile("home_function_default.txt");
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                this.parseFunctionConfig(jsonObject, false);
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
        // ==== 广告(banner) =======
        AdsManager manager = AdsManager.getInstance();
        manager.context = getActivity().getApplicationContext();
        // Banner data for key "201" is restored only when missing. It comes from the address file
        // entry for manager.today(), or for the listed products from the bundled default when no
        // file exists.
        if (manager.newsMap.get("201") == null) {
            LinkedHashMap<String, String> tempStr = (LinkedHashMap<String, String>) DensityUtil.loadMap(manager.context, "/advertisingAddress.txt");
            if (tempStr != null) {
                if (tempStr.get(manager.today()) != null) {
                    manager.saveNews(tempStr.get(manager.today()));
                }
            } else {
                if (AppInfo.getProductId() == 8671 ||
                        AppInfo.getProductId() == 8602 ||
                        AppInfo.getProductId() == 8605 ||
                        AppInfo.getProductId() == 8636 ||
                        AppInfo.getProductId() == 8618 ||
                        AppInfo.getProductId() == 8706 ||
                        AppInfo.usesWebNews()) {
                    String _defaultAdAddress = FormatUtils.readAssetFile("home_advimg_default.txt");
                    if (!TextUtils.isEmpty(_defaultAdAddress)) {
                        manager.saveNews(_defaultAdAddress);
                    }
                }
            }
        }

        // 加载广告信息
        loadBanners();
        // The same product list as onPullRefresh decides whether notices, the function menu and ad
        // images are requested from the server.
        if (AppInfo.getProductId() != 8602 &&
                AppInfo.getProductId() != 8636 &&
                AppInfo.getProductId() != 8605 &&
                AppInfo.getProductId() != 8618 &&
                AppInfo.getProductId() != 8706 &&
                AppInfo.getProductId() != 8680 &&
                !AppInfo.usesWebNews()) {
            // 公告
            requestNotice();
            // 菜单
            String url = AppInfo.getFunctionListUrl();
            functionRequest = new MapRequest();
            functionRequest.label = url;
            registRequestListener(functionRequest);
            sendRequest(functionRequest);
            //广告
            requestAdvImages();
        }
        // Products 8635 and 8621 keep a JJKH config. The request data value 1 tells handleResponse
        // which stored text and version key to use.
        if (AppInfo.getProductId() == 8635 ||
                AppInfo.getProductId() == 8621) {
            PreferenceStore mStore = PreferenceStore.getInstance(getActivity());
            if (TextUtils.isEmpty(mStore.getString(PATH_JJKH_JSON))) {
                try {
                    mStore.putString2(PATH_JJKH_JSON, Functions.readStream(getActivity().getAssets().open(AppInfo.getProductId() + "_JJKH.txt")));
                } catch (IOException e) {
                    Functions.logException(e);
                }
            }
            jjkhVersionRequest = new MapRequest();
            String url = MY_URL_255 + AppInfo.getProductId() + "_JJKH.json";
            jjkhVersionRequest.label = url;
            jjkhVersionRequest.data = 1;
            registRequestListener(jjkhVersionRequest);
            sendRequest(jjkhVersionRequest);
        }

        // Tip config: seeded from the asset on first run, where parseIpAddresses also runs, or
        // reparsed from the stored copy. Then a version check goes out with data 2.
        if (AppInfo.getProductId() == 8647
                || AppInfo.getProductId() == 8646
                || AppInfo.getProductId() == 8660
                || AppInfo.getProductId() == 8631
                || AppInfo.getProductId() == 8675
                || isSpecialEdition
                || AppInfo.getProductId() == 8706
                || AppInfo.getProductId() == 8663
                || AppInfo.getProductId() == 8626
                || AppInfo.getProductId() == 8680
                || AppInfo.supportsIpConfig() || AppInfo.hasTipFeatureA() || AppInfo.hasTipFeatureB() || AppInfo.hasTipFeatureC()) {
            PreferenceStore mStore = PreferenceStore.getInstance(getActivity());
            String jsonStr = mStore.getString(TIP_JSON);
            if (TextUtils.isEmpty(jsonStr)) {
                try {
                    String assetStr = Functions.readStream(getActivity().getAssets().open(TIP_JSON_ASSETS));
                    mStore.putString2(TIP_JSON, assetStr);
                    parseIpAddresses(assetStr);
                    parseNewsAddress(assetStr);
                    parseKcbConfig(assetStr);
                    TradeManager.initTradeConfig(getActivity());

                } catch (IOException e) {
                    Functions.logException(e);
                }
            } else {
                parseNewsAddress(jsonStr);
                parseKcbConfig(jsonStr);
                TradeManager.initTradeConfig(getActivity());
            }

            tipVersionRequest = new MapRequest();
            String url = MY_URL_255 + AppInfo.getProductId() + ".json";
            tipVersionRequest.label = url;
            tipVersionRequest.data = 2;
            registRequestListener(tipVersionRequest);
            sendRequest(tipVersionRequest);
        }

        // Risk tip text, only when the SUPPORT_GGTOPEN resource flag is set. Product 8621 uses its
        // own asset and version URL, and data 0 marks this request.
        if (DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_GGTOPEN)) {
            PreferenceStore mStore = PreferenceStore.getInstance(getActivity());
            String riskTip = mStore.getString(RISK_TIP);
            if (TextUtils.isEmpty(riskTip)) {
                try {
                    if (AppInfo.getProductId() == 8621) {
                        riskTip = Functions.readStream(getActivity().getAssets().open(AppInfo.getProductId() + "huarong.txt"));
                    } else {
                        riskTip = Functions.readStream(getActivity().getAssets().open(AppInfo.getProductId() + HGTKT_ASSETS));
                    }
                } catch (Exception e) {
                    Functions.logException(e);
                }
                // Stored even when reading the asset failed; riskTip then keeps the value it had
                // before the read.
                mStore.putString2(RISK_TIP, riskTip);
            }

            hgtktVersionRequest = new MapRequest();
            String byNameUrl = MY_URL_255 + AppInfo.getProductId() + "_HGTKT.json";
            String url = AppInfo.getProductId() == 8621 ? VERSION_HOST + "/api/getLastVersion/8621" : byNameUrl;
            hgtktVersionRequest.label = url;
            hgtktVersionRequest.data = 0;
            registRequestListener(hgtktVersionRequest);
            sendRequest(hgtktVersionRequest);
        }

        // Also called at the end of every handleResponse.
        JsonDictionaryLoader.DictionaryHolder.instance.loadDictionary();
        if (AppInfo.getProductId() == 8646) {
            PreferenceStore mStore = PreferenceStore.getInstance(getActivity());
            if (TextUtils.isEmpty(mStore.getString(CD_PUBLIC_OBJECT))) {
                try {
                    mStore.putString2(CD_PUBLIC_OBJECT, Functions.readStream(getActivity().getAssets().open(WEBSERVCE_ASSETS)));
                } catch (IOException e) {
                    Functions.logException(e);
                }
            }
            //请求appPar接口
            requestAppParList();
        }
    }

    /**
     * Builds the parameter query by string concatenation without URL-encoding the values. The
     * reply is matched on appParRequest in handleResponse.
     */
    public final void requestAppParList() {
        appParRequest = new MapRequest();
        String[] phones = AppConfig.phoneNumbers;
        String url = URL_GET_APP_PAR_LIST +
                "systemName=android&CDZQAppVersion=" + AppSettings2.getInstance().getVersionName() +
                "&systemVersion=" + Build.VERSION.SDK_INT +
                "&UUIDString=" + TradeManager.getUuid() +
                "&TelNum=" + (phones != null && phones.length != 0 ? phones[0] : "");
        appParRequest.label = url;
        registRequestListener(appParRequest);
        sendRequest(appParRequest);
    }

    /**
     * Sends a binary 3001 request wrapping sub-request 521 with the phone, device id, version and
     * the enabled menu ids. The reply is parsed in handleResponse, which expects code 3001, action
     * 2 and sub-id 521.
     */
    public final void requestBeforeLoginInfo() {
        AppSettings2 settings = AppSettings2.getInstance();
        PacketWriter w = CommonHelper.createRWithValue(3001, 2);
        PacketWriter request3ByPhone = new PacketWriter(521);
        String[] phones = AppConfig.phoneNumbers;
        request3ByPhone.writeString(phones != null && phones.length > 0 ? phones[0] : "");
        request3ByPhone.writeString(settings.deviceId);
        request3ByPhone.writeByte(21);
        request3ByPhone.writeString(settings.getVersionName());
        request3ByPhone.writeShort(0);
        request3ByPhone.writeShort(100);
        request3ByPhone.writeByte(1);

        // SparseIntArray is used as a list: each append uses the current size as key, so keys are
        // 0..n-1 and get(i) reads the values in order. With menus 0 and 11 enabled, enables
        // becomes [0, 11].
        SparseIntArray menuEnables = new SparseIntArray();
        if (AppInfo.supportsMenu0() && settings.menuEnabled0) {
            menuEnables.append(menuEnables.size(), 0);
        }

        if (AppInfo.supportsMenu1() && settings.menuEnabled1) {
            menuEnables.append(menuEnables.size(), 1);
        }

        if (AppInfo.supportsMenu10() && settings.menuEnabled10) {
            menuEnables.append(menuEnables.size(), 10);
        }

        if (AppInfo.supportsMenu11() && settings.menuEnabled11) {
            menuEnables.append(menuEnables.size(), 11);
        }

        if (AppInfo.supportsMenu12() && settings.menuEnabled12) {
            menuEnables.append(menuEnables.size(), 12);
        }

        if (AppInfo.supportsMenu13() && settings.menuEnabled13) {
            menuEnables.append(menuEnables.size(), 13);
        }

        if (AppInfo.supportsMenu14() && settings.menuEnabled14) {
            menuEnables.append(menuEnables.size(), 14);
        }

        int[] enables = new int[menuEnables.size()];
        for (int i = 0; i < enables.length; i++) {
            enables[i] = menuEnables.get(i);
        }
        request3ByPhone.writeIntArray(enables);
        // The current session id goes into the wrapper; the reply writes a new one back into
        // DataPacket.sessionId.
        w.embedPacket(request3ByPhone, 1, DataPacket.sessionId);

        BaseRequest request = new ScreenRequest(w, ScreenRequest.ScreenType.BEFRORE_LOGIN);
        request.setListener(this);
        NetworkManager.getInstance().send(request);
    }

    /**
     * Requests the ad image list through AdsManager, which handles the reply as listener. The
     * chained handler then calls loadBanners so the new data reaches the banner.
     */
    public final void requestAdvImages() {
        AdsManager manager = AdsManager.getInstance();

        RequestHandler handler = new RequestHandler(this) {
            @Override
            public void invokeNextHandle(Object response) {
                loadBanners();
            }
        };

        MapRequest imageRequest = manager.adsRequest = new MapRequest();
        // Resolved once and cached in the static AppInfo.adImagesUrl, from the ad_images_url
        // setting or the web host plus /ad/images.
        if (AppInfo.adImagesUrl == null) {
            AppInfo.adImagesUrl = AppConfig.setting("ad_images_url", AppConfig.webHost() + "/ad/images");
        }
        imageRequest.label = AppInfo.adImagesUrl;
        manager.adsRequest.setListener(manager);
        manager.adsRequest.chain = handler;
        NetworkManager.getInstance().send(manager.adsRequest);
    }

    /***
     * 请求公告
     */
    public final void requestNotice() {
        // Sends nothing when no notice URL is configured; handleTimeout calls this again after a
        // notice timeout.
        if (!TextUtils.isEmpty(AppInfo.getNoticeUrl())) {
            String mUrl = AppInfo.getNoticeUrl();
            Functions.log("-----------请求公告-----------");
            noticeRequest = new MapRequest();
            noticeRequest.label = mUrl;
            registRequestListener(noticeRequest);
            sendRequest(noticeRequest);
        }
    }

    public final void updateHeaderState() {
        if (mainHeader != null) {
            // The account mark shows only when the user is logged in and at least one stored
            // message exists for the first phone number; show is the negation of that.
            boolean show = !TradeManager.isLoggedIn() || LocalDataStore.getInstance().getAllMessages(AppConfig.phoneNumbers[0]).size() <= 0;
            mainHeader.setShowAccount(!show);
        }
    }

    /**
     * Rebuilds the banner from AdsManager's "201" entry, keeping only items with an image URL,
     * then lays out the grid and bulletin around it. When the entry is missing, the listed
     * products load the bundled default and retry once.
     */
    public final void loadBanners() {
        AdsManager manager = AdsManager.getInstance();
        JpNewsVo entry = manager.newsMap.get("201");

        if (entry != null) {
            List<NewsVo> dataList = entry.getDataList();
            ArrayList<BannerItem> data = new ArrayList<>();
            for (NewsVo vo : dataList) {
                if (!TextUtils.isEmpty(vo.getImgUrl())) {
                    data.add(new BannerItem(vo.getImgUrl(), vo.getTitle(), vo.getUrl(), vo.getOrigins()));
                }
            }

            // 上下左右间距设置
            if (data.size() > 0) {
                adLayout.setVisibility(View.VISIBLE);
                bannerItems = data;
                // With a banner the grid loses its margins and its top padding is half the
                // bulletin container's height plus 10 dp, so the bulletin can overlap both.
                FormatUtils.setMargins2(functionsView, 0, 0, 0, 0);
            } else {
                adLayout.setVisibility(View.GONE);
                // Without a banner the bulletin gets fixed margins and sits without any overlap.
                FormatUtils.setMargins2(bulletinLayout, OFFSET_BASE_DIP, OFFSET_BASE_DIP2, OFFSET_BASE_DIP, 0);
            }

            if (adLayout.getVisibility() == View.VISIBLE) {
                functionsView.setPadding(0, bulletinContainer.getHeight() / 2 + Functions.dpToPx(getActivity(), 10f), 0, AppInfo.getProductId() == 8635 ? 0 : 20);
            } else {
                functionsView.setPadding(0, OFFSET_TOP_DIP, 0, 0);
            }

            bannerAdapter.notifyDataSetChanged();
            bannerIndicator.requestLayout();

            startBannerFlip();

            // Notices that arrived before the banner are shown now. HomeHandler still waits for
            // bannerHeight before placing them.
            if (noticeList != null && noticeList.size() != 0) {
                noticeReady = true;
                messageHandler.sendEmptyMessage(1);
            }
        } else if (entry == null) {
            if (AppInfo.getProductId() == 8602 ||
                    AppInfo.getProductId() == 8636 ||
                    AppInfo.getProductId() == 8605 ||
                    AppInfo.getProductId() == 8618 ||
                    AppInfo.getProductId() == 8706 ||
                    AppInfo.usesWebNews()) {
                String _defaultAdAddress = FormatUtils.readAssetFile("home_advimg_default.txt");
                if (!TextUtils.isEmpty(_defaultAdAddress)) {
                    manager.saveNews(_defaultAdAddress);
                    // Recursion happens only when saveNews produced a "201" entry, so a default
                    // without that key can't loop.
                    if (manager.newsMap.get("201") != null) {
                        loadBanners();
                    }
                }
            }
        }
    }

    /**
     * Restarted from show, onResume and loadBanners and stopped in onPause and beforeHidden, so
     * the banner flips only while the page is visible.
     */
    public final void startBannerFlip() {
        if (bannerFlow != null && bannerFlow.getAdapter() != null) {
            int pullInterval;
            if (AppInfo.getProductId() == 8662) {
                pullInterval = BANNER_PULL_INTERVAL_OTHER;
            } else {
                pullInterval = BANNER_PULL_INTERVAL_DEFAULT;
            }
            bannerFlow.startAutoFlow(pullInterval);
        }
    }

    /**
     * Merges the user's saved function list with the server functions in AppSettings2.functionMap.
     * A server item replaces a saved item with the same funid or is appended. Each item is then
     * marked removable unless its funid+funname key is in functionMap, and the result is saved
     * back under USER_SELF_DATE.
     */
    public final void mergeSelfFunctions() {
        functionItems.clear();
        functionItems = (ArrayList<FunctionItemInfo>) PreferenceStore.getInstance(getActivity())
                .loadList("USER_SELF_DATE");
        // 合并自定义的添加的功能
        boolean contains = false;
        // The two branches differ only in that the first sets each server item to not removable
        // before merging; the removable flag is recomputed afterwards either way.
        if (functionItems != null && functionItems.size() > 1) {
            if (AppSettings2.getInstance().functionMap.size() > 0) {
                for (String k : AppSettings2.getInstance().functionMap.keySet()) {
                    FunctionItemInfo info = AppSettings2.getInstance().functionMap.get(k);
                    info.setRemovable(false);
                    contains = false;
                    for (int i = 0; i < functionItems.size(); i++) {
                        if (functionItems.get(i).getFunid().equals(info.getFunid())) {
                            functionItems.set(i, info);
                            contains = true;
                            break;
                        } else {
                            contains = false;
                        }
                    }

                    if (!contains) {
                        functionItems.add(info);
                    }
                }

                for (int i = 0; i < functionItems.size(); i++) {
                    String itemId = functionItems.get(i).getFunid()
                            + functionItems.get(i).getFunname();
                    functionItems.get(i).setRemovable(!AppSettings2.getInstance().functionMap
                            .containsKey(itemId));
                }
                PreferenceStore.getInstance(getActivity()).saveList(
                        "USER_SELF_DATE", functionItems);
            }
        } else {
            if (AppSettings2.getInstance().functionMap.size() > 0) {
                for (String k : AppSettings2.getInstance().functionMap.keySet()) {
                    FunctionItemInfo info = AppSettings2.getInstance().functionMap.get(k);
                    contains = false;
                    for (int i = 0; i < functionItems.size(); i++) {
                        if (functionItems.get(i).getFunid().equals(info.getFunid())) {
                            functionItems.set(i, info);
                            contains = true;
                            break;
                        } else {
                            contains = false;
                        }
                    }

                    if (!contains) {
                        functionItems.add(info);
                    }
                }

                for (int i = 0; i < functionItems.size(); i++) {
                    String itemId = functionItems.get(i).getFunid()
                            + functionItems.get(i).getFunname();
                    functionItems.get(i).setRemovable(!AppSettings2.getInstance().functionMap
                            .containsKey(itemId));
                }
                PreferenceStore.getInstance(getActivity()).saveList(
                        "USER_SELF_DATE", functionItems);
            }
        }

        // Product-specific trims after saving: 8626 drops the first item with funid 20014, and
        // 8646 keeps only funids Functions.isSupportedFunId accepts. Both trims affect the display
        // only, not the stored list.
        if (AppInfo.getProductId() == 8626) {
            String bpId = "20014";
            for (int i = 0; i < functionItems.size(); i++) {
                if (functionItems.get(i).getFunid().equals(bpId)) {
                    functionItems.remove(i);
                    break;
                }
            }
        } else if (AppInfo.getProductId() == 8646) {
            ArrayList<FunctionItemInfo> shareItems = new ArrayList<FunctionItemInfo>();
            for (FunctionItemInfo it : functionItems) {
                if (Functions.isSupportedFunId(it.getFunid())) {
                    shareItems.add(it);
                }
            }
            functionItems = shareItems;
        }
    }

    /**
     * Handles every reply for this page. It first lets HomeNewsView take its own self-stock
     * replies, then ends the pull spinner, parses binary 3001 message packets, and finally
     * dispatches HTTP replies by comparing the request object with each request field.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        if (homeNewsView != null && homeNewsView.forwardSelfStockReply(request, response)) {
            return;
        }
        DzhRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.finishRefresh(1);
        }

        if (response instanceof Packet) {
            Packet.Payload payload = ((Packet) response).payload;
            if (payload != null) {
                byte[] data = payload.data;
                if (data != null && payload.code == 3001) {
                    PacketReader reader = new PacketReader(data);
                    int action;
                    try {
                        // An unreadable action byte closes the reader and drops the packet; the
                        // later request branches are not reached in that case.
                        action = reader.readByte();
                    } catch (Exception e) {
                        reader.close();
                        return;
                    }
                    if (action == 2) {
                        int subId = reader.readShort();
                        reader.readShort();
                        reader.readShort();
                        // The two shorts after sub-id are skipped. The session id read here
                        // replaces the global one used by the next request.
                        DataPacket.sessionId = reader.readInt();

                        if (subId == 521) {
                            // A count above zero is followed by a string array of JSON messages.
                            // Otherwise an error code and a message follow, which are only logged.
                            if (reader.readShort() > 0) {

                                String[] messageTexts = reader.readStringArray();

                                LocalDataStore mStore = LocalDataStore.getInstance();
                                try {
                                    JSONObject jsonObject;
                                    for (String messageText : messageTexts) {
                                        Functions.logTag("HomeFragment", "521 str: " + messageText);
                                        jsonObject = new JSONObject(messageText);
                                        AppContext.AllMessage allMessage = new AppContext.AllMessage();

                                        // Only the low 24 bits of md are kept, so 0x12345678
                                        // becomes 0x345678.
                                        allMessage.messageId = (int) (jsonObject.optLong("md") & 0xffffffL);
                                        allMessage.messageType = jsonObject.optInt("mt");
                                        allMessage.messageSonType = jsonObject.optInt("mst");
                                        allMessage.res = jsonObject.optString("res");
                                        allMessage.ct = jsonObject.optString("ct");
                                        // pt arrives in seconds and is stored in milliseconds.
                                        allMessage.pushTime = jsonObject.optLong("pt") * 1000L;
                                        allMessage.description = jsonObject.optString("des");
                                        allMessage.extraJson = jsonObject.optString("exp");
                                        allMessage.title = jsonObject.optString("title", "");

                                        JSONObject extraJsonObject;
                                        try {
                                            extraJsonObject = new JSONObject(allMessage.extraJson);
                                        } catch (JSONException e) {
                                            Functions.logException(e);
                                            // A message whose exp field is not a JSON object is
                                            // skipped, but the rest still go through.
                                            continue;
                                        }

                                        if (TradeManager.checkBusinessVersion(extraJsonObject.optString("bct")
                                                , extraJsonObject.optString("bcv"))) {
                                            // Stored only when checkBusinessVersion accepts its
                                            // bct/bcv pair and no stored message has the same id.
                                            // The stored messages are reread for each message, so
                                            // duplicates inside one packet are also caught.
                                            boolean addtoDb = true;
                                            List<AppContext.AllMessage> allMessages = mStore.getAllMessagesByTime();
                                            for (int j = 0; j < allMessages.size(); j++) {
                                                if (allMessages.get(j).messageId == allMessage.messageId) {
                                                    addtoDb = false;
                                                    break;
                                                }
                                            }
                                            if (addtoDb) {
                                                allMessage.isRead = 1;

                                                if (TradeManager.isLoggedIn()) {
                                                    allMessage.account = AppConfig.phoneNumbers[0];
                                                } else {
                                                    allMessage.account = "";
                                                }

                                                mStore.saveAllMessage(allMessage);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    Functions.logException(e);
                                } finally {
                                    // Runs even after a JSON error, so the database is closed and
                                    // the header mark reflects what was saved.
                                    mStore.closeCursorAndDatabase();

                                    updateHeaderState();
                                }

                            } else {
                                Functions.logTag("HomeFragment", "521 error code:   " + reader.readInt() + "     message:    " + reader.readString());
                            }
                        }
                    }
                }
            }
        }

        if (request == functionRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }

            try {
                byte[] buffer = binaryResponse.bytes;
                String responseText = new String(buffer, StandardCharsets.UTF_8);
                // Text before the first '[' is dropped so the JSON array parses. The first
                // element's data drives the grid and its header.vs becomes the cache key.
                responseText = responseText.substring(responseText.indexOf("["));
                JSONArray jsonArray = new JSONArray(responseText);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject header = jsonObject.getJSONObject("header");
                String vs = header.getString("vs");
                this.parseFunctionConfig(data, true);
                cachedFunctions.clear();
                cachedFunctions.put(vs, data.toString());

                // 保存
                DensityUtil.saveMap(getActivity(), PATH_DEFAULT_FUNCTION_DATE_TXT,
                        (LinkedHashMap<String, String>) cachedFunctions);
            } catch (Exception e) {
                Functions.logException(e);
            }
        } else if (request == noticeRequest) {
            //处理公告
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }

            try {
                byte[] buffer = binaryResponse.bytes;
                String responseText = new String(buffer, StandardCharsets.UTF_8);
                Functions.log("公告：" + responseText);
                // Notices use the same envelope: text from the first '[', then the first element,
                // whose data array handleNotices reads.
                responseText = responseText.substring(responseText.indexOf("["));
                JSONArray jsonArray = new JSONArray(responseText);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                handleNotices(jsonObject);

            } catch (Exception e) {
                Functions.logException(e);
            }

        } else if (request == tipVersionRequest || request == jjkhVersionRequest || request == hgtktVersionRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }
            byte[] buffer = binaryResponse.bytes;
            try {
                // data holds the config type set when the request was built: 0 risk tip, 1 JJKH, 2
                // tip JSON. It picks both the stored text and the key inside the version reply.
                int type = (Integer) request.getData();
                String responseText = new String(buffer, StandardCharsets.UTF_8);
                PreferenceStore mStore = PreferenceStore.getInstance(getActivity());
                String storedJson = "";
                if (type == 0) {
                    storedJson = mStore.getString(RISK_TIP);
                } else if (type == 1) {
                    storedJson = mStore.getString(PATH_JJKH_JSON);
                } else if (type == 2) {
                    storedJson = mStore.getString(TIP_JSON);
                }
                // If the stored text is empty or not a JSON array this throws, the exception is
                // logged and no download starts.
                String storedVersion = new JSONArray(storedJson).getJSONObject(0).getJSONObject("header").getString("vs");
                JSONObject jsonObject = getVersionObject(responseText, type);
                String tipVersion = jsonObject.getString("vs");
                String downloadUrl = jsonObject.getString("downloadUrl");
                // Any difference in the version string, not only a newer one, triggers a download
                // from downloadUrl with the same type.
                if (!tipVersion.equals(storedVersion)) { // 版本不同，请求
                    updateRequest = new MapRequest();
                    updateRequest.label = downloadUrl;
                    updateRequest.data = type;
                    registRequestListener(updateRequest);
                    sendRequest(updateRequest);
                }

            } catch (Exception e) {
                Functions.logException(e);
            }

        } else if (request == updateRequest) { // 下载最新版本
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }
            byte[] buffer = binaryResponse.bytes;
            try {
                String responseText = new String(buffer, StandardCharsets.UTF_8);
                int type = (Integer) request.getData();
                // Types 0 and 1 are stored as they are. Type 2 is also reparsed for IP addresses,
                // news URL and config mode before the trade config is rebuilt.
                if (type == 0) {
                    PreferenceStore.getInstance(getActivity()).putString2(RISK_TIP, responseText);
                } else if (type == 1) {
                    PreferenceStore.getInstance(getActivity()).putString2(PATH_JJKH_JSON, responseText);
                } else if (type == 2) {
                    parseIpAddresses(responseText);
                    parseNewsAddress(responseText);
                    PreferenceStore.getInstance(getActivity()).putString2(TIP_JSON, responseText);
                    parseKcbConfig(responseText);
                    TradeManager.initTradeConfig(getActivity());

                    if (AppInfo.getProductId() == 8663) {
                        PreferenceStore.getInstance(getActivity()).putFunctionFlag("HAS_READ", false);
                    }

                }

            } catch (Exception e) {
                Functions.logException(e);
            }

        } else if (financialRequest == request) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }
            byte[] buffer = binaryResponse.bytes;

            // The raw reply replaces the cached product map, so only today's key survives.
            String responseText = new String(buffer, StandardCharsets.UTF_8);
            parseFinancialProducts(responseText);
            LinkedHashMap<String, String> datatmap = new LinkedHashMap<>();
            datatmap.put(currentDate, responseText);
            DensityUtil.saveMap(getActivity(), HOME_FINANCIAL_PRODUCTS_TXT, datatmap);
        } else if (request == appParRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }
            byte[] buffer = binaryResponse.bytes;
            try {
                String responseText = new String(buffer, StandardCharsets.UTF_8);
                PreferenceStore mStore = PreferenceStore.getInstance(getActivity());
                JSONObject jsonObject = new JSONObject(responseText);
                // The whole parameter object is stored under CD_PUBLIC_OBJECT. The bottom web page
                // and the notice request are set only when both keys exist, because getString
                // throws on a missing key before either happens.
                mStore.putString2(CD_PUBLIC_OBJECT, jsonObject.toString());
                //动态底部网页
                String bottomUrl = jsonObject.getString("CDZQHomeViewBottomWebUrl");
                bottomWebView.setVisibility(View.VISIBLE);
                bottomWebView.setBackgroundColor(Color.TRANSPARENT);
                bottomWebView.setLayerType(View.LAYER_TYPE_NONE, null);
                bottomWebView.loadUrl(bottomUrl);
                // The background is set again after loadUrl so it matches the current theme
                // instead of the transparent value set above.
                if (mLookFace == LookFace.BLACK) {
                    bottomWebView.setBackgroundColor(0xFF262D38);
                } else {
                    bottomWebView.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
                }
                //公告请求
                String mNoticeUrl = jsonObject.getString("HomePageNoticeURL");
                if (!TextUtils.isEmpty(mNoticeUrl)) {
                    Functions.log("-----------请求公告-----------");
                    noticeRequest = new MapRequest();
                    noticeRequest.label = mNoticeUrl;
                    registRequestListener(noticeRequest);
                    sendRequest(noticeRequest);
                }
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
        JsonDictionaryLoader.DictionaryHolder.instance.loadDictionary();
    }

    /**
     * A timed-out notice request is sent again right away, and the toast shows only while the page
     * is visible and network toasts are enabled.
     */
    @Override
    public void handleTimeout(Requestable request) {
        DzhRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.finishRefresh(2);
        }
        if (isVisible() && AppSettings2.getInstance().showNetworkToast) {
            showShortToast(R.string.request_data_timeout);
        }
        if (request == noticeRequest) {
            requestNotice();
        }
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        DzhRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.finishRefresh(2);
        }
        if (isVisible() && AppSettings2.getInstance().showNetworkToast) {
            showShortToast(R.string.request_data_exception);
        }
    }

    @Override
    public void onItemClick2(FunctionItemInfo funcInfo) {
        if (funcInfo.isMore()) {
            startActivityForResult(new Intent(getActivity(),
                    MoreFunctionFragment.class), 1);
            return;
        }
        if (funcInfo.getLinktype().equals("BS")) {
            if (funcInfo.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031))
                    && AppInfo.getProductId() == 8627) {
                WebNavigator.getInstance().openMall(1, funcInfo.getLinkurl());
                return;
            }
            if (funcInfo.getFunid().equals(HOME_FUNC_SIOP)
                    && AppInfo.getProductId() == 8704) {
                RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, 5000));
                return;
            }
            if (funcInfo.getFunid().equals(HOME_FUNC_WISDOM)
                    && AppInfo.getProductId() == 8627) {
                Bundle bundle = new Bundle();
                bundle.putString("wisdomBaseUrl", wisdomBaseUrl);
                bundle.putString("wisdomBaseUrl2", wisdomBaseUrl2);
                RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, -1, 5013));
                return;
            }
            if (funcInfo.getFunid().equals(HOME_FUNC_SIOP)
                    && AppInfo.getProductId() == 8662) {
                try {
                    startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.jalvirex.mobile.account_gk"));
                } catch (Exception exception) {
                    Uri uri = Uri.parse(funcInfo.getLinkurl()); // 浏览器打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return;
            }
            if (funcInfo.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_22001))
                    && AppInfo.getProductId() == 8657) {
                Bundle bundle = new Bundle();
                bundle.putString("linkurl", funcInfo.getLinkurl());
                RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5000));
                return;
            }
            String url = funcInfo.getLinkurl();
            if (url.indexOf("//") == -1) {
                url = HTTP_PROTOCOL + url;
            }
            // Funid 31001 appends LX and ZBZ: type 3 with the account id when signed in, otherwise
            // type 1 with the first phone number, both encoded by encodeParam.
            if (31001 == Functions.parseIntOrZero(funcInfo.getFunid())) {
                String type = "1";
                String accountOrPhone;
                if (TradeManager.isSignedIn()) {
                    accountOrPhone = TradeManager.getAccountId();
                    type = "3";
                } else {
                    String[] phones = AppConfig.phoneNumbers;
                    accountOrPhone = phones != null && phones.length > 0 && !TextUtils.isEmpty(phones[0]) ? AppConfig.phoneNumbers[0] : "";
                }

                if (TextUtils.isEmpty(url)) {
                    url = "";
                } else {
                    url = url + "&LX=" + encodeParam(type) + "&ZBZ=" + encodeParam(accountOrPhone);
                }
            }

            if (funcInfo.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004))
                    && AppInfo.getProductId() == 8628) {
                // For this function a signed-out user is sent to login with the item kept as
                // pending; once signed in, the special parameter in the URL is replaced.
                if (!TradeManager.isSignedIn()) {
                    TradeManager.pendingFunctionItem = funcInfo;
                    Bundle bundle = CommonHelper.stringBundle("gotoFlag", "service_center_for_datong");
                    WebNavigator.getInstance().bundle = bundle;
                    TradeManager.openLogin(getActivity());
                    return;
                }
                url = url.replace("DZHSPECIAL=274", TradeConstants.specialParam);
            } else {
                if (funcInfo.getFunid().equals("40008") && AppInfo.getProductId() == 8642) {
                    Bundle bundle = CommonHelper.stringBundle(PARAM_URL, url);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle,
                            0, 5003));
                    return;
                }
                if (funcInfo.getFunid().equals(HOME_FUNC_AUTOGOLD) && AppInfo.getProductId() == 8642) {
                    Bundle bundle = new Bundle();
                    bundle.putString(PARAM_URL, url.contains("?")
                            ? url + "&value=" + TradeManager.getFlowValue()
                            : url + "?value=" + TradeManager.getFlowValue());
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle,
                            0, 5001));
                    return;
                }
                if (funcInfo.getFunid().equals("220066") && AppInfo.getProductId() == 8642) {
                    Bundle bundle = CommonHelper.stringBundle(PARAM_URL, url);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle,
                            0, 5000));
                    return;
                }
                // Signed-out users go to login with the URL kept in TradeManager.pendingUrl and a
                // customer_check flag, so the target can be opened after login.
                if (funcInfo.getFunid().equals(HOME_FUNC_APPOINTMENT) && AppInfo.getProductId() == 8642) {
                    Bundle bundle = new Bundle();
                    if (TradeManager.isSignedIn()) {
                        bundle.putString(PARAM_URL, url);
                        RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5016));
                    } else {
                        // 未登录，到登录页面
                        bundle.putString("gotoFlag", "customer_check");
                        TradeManager.pendingUrl = url;
                        WebNavigator.getInstance().bundle = bundle;
                        TradeManager.openLogin(getActivity());
                    }
                    return;
                }
                if (funcInfo.getFunid().equals(HOME_FUNC_TRANSFER_SHARES) && AppInfo.getProductId() == 8653) {
                    Bundle bundle = CommonHelper.stringBundle(PARAM_URL, url);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle,
                            0, 5030));
                    return;
                }
                if (funcInfo.getFunid().equals(HOME_FUNC_APPOINTMENT_V2) && AppInfo.getProductId() == 8642) {
                    // Signed in: the phone and client value fill the tokens. Only logged in: the
                    // phone and -1. Otherwise both tokens become -1.
                    String nextUrl = TradeManager.isSignedIn()
                            ? url.replace(PHONE_TEMPLATE, AppConfig.phoneNumbers[0]).replace(KHH, TradeConstants.khhValue)
                            : TradeManager.isLoggedIn() ? url.replace(PHONE_TEMPLATE, AppConfig.phoneNumbers[0]).replace(KHH, "-1")
                            : url.replace(PHONE_TEMPLATE, "-1").replace(KHH, "-1");
                    Bundle bundle = new Bundle();
                    bundle.putString(NEXT_URL, nextUrl);
                    bundle.putBoolean("ISSHOWTITLE", false);
                    bundle.putBoolean("isNeedVisibleRefresh", false);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), BrowserActivity.class);
                    startActivity(intent);
                    return;
                }
            }
            StockNavigator.openUrl(getActivity(), url, funcInfo.getFunname());
        } else {
            // Integer.parseInt throws on a non-numeric funid here, unlike the parseIntOrZero used
            // in onResult.
            if (!StockNavigator.openFunctionItem(getActivity(),
                    Integer.parseInt(funcInfo.getFunid()), funcInfo)) {
                StockNavigator.openFunctionById(getActivity(), null, Integer.parseInt(funcInfo.getFunid()));
            }
        }
    }

    /**
     * Base64-encodes the platform-default bytes and then URL-encodes with GBK, so "1" becomes
     * "MQ==" and then "MQ%3D%3D". null gives an empty string.
     */
    public static String encodeParam(String param) {
        if (param != null) {
            param = Base64Utils.encode(param.getBytes());
            try {
                param = URLEncoder.encode(param, "GBK");
            } catch (UnsupportedEncodingException e) {
                Functions.logException(e);
            }
        } else {
            param = "";
        }

        return param;
    }

    @Override
    public void onMessageUpdate(byte accounts) {
        mainHeader.setShowAccount(true);
    }

    public void onAccountCleared(byte account) {
    }

    @Override
    public void onResult(String screenId, String type, String url) {
        if (!TextUtils.isEmpty(screenId) && !TextUtils.isEmpty(type)) {
            if ("0".equals(type)) {
                if (HOME_FUNC_VIP_OPEN_ACCOUNT_ONLINE.equals(screenId) || HOME_FUNC_WEB_SIGN.equals(screenId)) {
                    if (getActivity() != null && !TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(NEXT_URL, url);
                        bundle.putBoolean("ISSHOWTITLE", false);
                        bundle.putBoolean("isNeedVisibleRefresh", false);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), BrowserActivity.class);
                        startActivity(intent);
                    }
                    return;
                }
                StockNavigator.openUrl(getActivity(), url, "");
            } else {
                FunctionItemInfo info = new FunctionItemInfo();
                info.setFunid(screenId);
                info.setLinkurl(url);
                if (!StockNavigator.openFunctionItem(getActivity(), Functions.parseIntOrZero(screenId), info)) {
                    StockNavigator.openFunctionById(getActivity(), null, Functions.parseIntOrZero(screenId));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * One banner slide: image URL or drawable name, click link, and a source of "-1" for bundled
     * images.
     */
    public class BannerItem {
        public String imageUrl;
        public String linkUrl;
        public String source;

        public BannerItem(String imageUrl, String title, String linkUrl, String origins) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
            this.source = origins;
        }
    }

    /**
     * Feeds banner slides to ViewFlow from the fragment's bannerItems. Decoding a slide also
     * records the banner height and resizes the flow to it.
     */
    public class BannerAdapter extends BaseAdapter {

        public final ImageLoader mImageLoader = ImageLoader.getInstance(getContext().getApplicationContext());
        public LayoutInflater mInflater = null;

        public BannerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (bannerItems == null) {
                return 0;
            }
            return bannerItems.size();
        }

        @Override
        public Object getItem(int position) {
            return bannerItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder = null;

            if (convertView == null) {
                // Holder pattern: the ImageView is found once per inflated slide and kept in the
                // tag.
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.dzh_home_adv_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_adv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (bannerItems == null || bannerItems.size() <= 0) {
                return convertView;
            }

            // Tagging the view with its URL lets the async loader skip bitmaps that arrive after
            // the view was reused for another slide.
            holder.imageView.setTag(bannerItems.get(position).imageUrl);

            if ("-1".equals(bannerItems.get(position).source)) {
                // Source "-1" means imageUrl is the name of a drawable in this package; an unknown
                // name returns id 0 and leaves the slide empty.
                int drawable_id = getResources().getIdentifier(bannerItems.get(position).imageUrl, "drawable", getActivity().getPackageName());
                if (drawable_id != 0) {
                    // 加载本地图片并显示
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), drawable_id);
                    if (bm != null) {
                        int imgHeight = bm.getHeight();
                        int imgWidth = bm.getWidth();
                        Functions.log("imgHeight = " + imgHeight + ",imgWidth = " + imgWidth);
                        // The height is scaled to the screen width: a 750x300 image on a 1080 px
                        // screen gives 1080*300/750 = 432.
                        int scaledHeight = AppSettings2.getInstance().screenWidth * imgHeight / imgWidth;
                        bannerHeight = scaledHeight;
                        // Message 1 asks HomeHandler to place the bulletin now that bannerHeight
                        // is known.
                        messageHandler.sendEmptyMessage(1);
                        bannerFlow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaledHeight));
                        holder.imageView.setImageBitmap(bm);
                    }
                }
            } else {
                final ViewHolder finalHolder = holder;
                // The height and layout change even when the tag no longer matches, because every
                // slide shares the flow's height.
                mImageLoader.display(bannerItems.get(position).imageUrl, null, null, new ImageLoader.LoadListener() {
                    @Override
                    public void loadOver(String url, byte[] imgData) {
                        Bitmap bm = null;
                        if (imgData != null) {
                            bm = BitmapFactory.decodeStream(new ByteArrayInputStream(imgData));
                        }

                        if (bm != null) {
                            int imgHeight = bm.getHeight();
                            int imgWidth = bm.getWidth();
                            Functions.log("imgHeight = " + imgHeight + ",imgWidth = " + imgWidth);
                            int scaledHeight = AppSettings2.getInstance().screenWidth * imgHeight / imgWidth;
                            bannerHeight = scaledHeight;
                            messageHandler.sendEmptyMessage(1);
                            bannerFlow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaledHeight));
                            if (url.equals(finalHolder.imageView.getTag())) {
                                finalHolder.imageView.setImageBitmap(bm);
                            }
                        }
                    }
                });
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }

    /**
     * Parses product JSON with Gson and rebuilds at most two product cards (the loop stops at i ==
     * 2). Exceptions are caught and dropped, so a reply that fails before removeAllViews leaves
     * the previous cards.
     */
    public final void parseFinancialProducts(String data) {
        try {
            FinancialProducts info = new Gson().fromJson(data, FinancialProducts.class);
            if (financialContainer != null) {
                financialContainer.removeAllViews();
            }

            if (info.getResults() != null) {
                for (int i = 0; i < info.getResults().size() && i != 2; i++) {
                    final FinancialProducts.ProductItem item = info.getResults().get(i);
                    addFinancialItem(item, i + 1, i + 1 == info.getResults().size());
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Inflates one product card and appends it to financialContainer. Its type fields choose the
     * headline rate and whether a risk label or a sale time is shown.
     */
    public final void addFinancialItem(final FinancialProducts.ProductItem item, int index, boolean islast) {
        if (financialContainer == null) {
            return;
        }

        boolean isBaoben = item.getProduct_sub_type().equals("0");
        boolean isJingzhi = item.getFund_type().equals("0");

        View container = inflater.inflate(R.layout.home_financial_product_item_guoyuan, null);

        TextView tvTitle = (TextView) container.findViewById(R.id.tvTitle);
        tvTitle.setText(item.getProduct_name());

        String viewTitle = "";
        String viewSYV = "";

        String valueLabel = "";
        // product_sub_type "0" with fund_type other than "0" shows the unit net value. Both "0"
        // shows the seven-day annual profit. Any other sub-type shows the horizon in days and
        // incomeunit times 100, so 0.0425 becomes 4.25.
        if (isBaoben && !isJingzhi) { //保本净值
            viewTitle = item.getTags();
            viewSYV = item.getCurrent_price();
            valueLabel = "单位净值";
        } else if (isBaoben) { //保本收益
            viewTitle = item.getTags();
            viewSYV = CommonHelper.formatDecimal(FormatUtils.parseDoubleSafe(item.getAnnual_profit()), 2, new StringBuilder(), "%");
            valueLabel = "七日年化收益率";
        } else { //净值
            viewTitle = "限期" + item.getInvestment_horizon() + "天";
            viewSYV = CommonHelper.formatDecimal(FormatUtils.parseDoubleSafe(item.getIncomeunit()) * 100.0d, 2, new StringBuilder(), "%");
            valueLabel = "预期年化收益率";
        }

        TextView tvDealLine = (TextView) container.findViewById(R.id.tvDealLine);
        tvDealLine.setText(viewTitle);
        if (viewTitle.length() == 0) {
            container.findViewById(R.id.tvDealLine).setVisibility(View.INVISIBLE);
        }

        TextView tvRate = (TextView) container.findViewById(R.id.tvRate);
        tvRate.setText(viewSYV);

        TextView tv_syl_name = (TextView) container.findViewById(R.id.tv_syl_name);
        tv_syl_name.setText(valueLabel);

        // The per-buy limit is truncated to a whole number before formatting.
        long buymix = (long) FormatUtils.parseDoubleSafe(item.getPer_buy_limit());
        TextView tvMinAmount = (TextView) container.findViewById(R.id.tvMinAmount);
        tvMinAmount.setText(PriceFormat.formatLargeNumber(buymix) + "元");
        if (isBaoben) {
            container.findViewById(R.id.ll_qgsj).setVisibility(View.GONE);
            container.findViewById(R.id.tv_risk_level).setVisibility(View.VISIBLE);

            TextView tvrisk = (TextView) container.findViewById(R.id.tv_risk_level);

            String riskLabel = "";
            String level = item.getRisk_level();
            // Levels "0" to "4" map to labels from low to high risk; any other value leaves the
            // label empty.
            if (level != null) {
                if (level.equals("0")) {
                    riskLabel = "低风险";
                } else if (level.equals("1")) {
                    riskLabel = "中低风险";
                } else if (level.equals("2")) {
                    riskLabel = "中风险";
                } else if (level.equals("3")) {
                    riskLabel = "中高风险";
                } else if (level.equals("4")) {
                    riskLabel = "高风险";
                }
            }
            tvrisk.setText(riskLabel);
        } else {
            container.findViewById(R.id.ll_qgsj).setVisibility(View.VISIBLE);
            container.findViewById(R.id.tv_risk_level).setVisibility(View.GONE);

            TextView tvTime = (TextView) container.findViewById(R.id.tvTime);
            tvTime.setText("抢购时间：" + FormatUtils.normalizeDate(item.getSubscribe_start_time()));
        }

        container.findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Signed-in users open the H5 detail page through redirect 5001. Others store it
                // as the pending URL and go to login with a flag naming the target.
                if (TradeManager.isSignedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(PARAM_URL, item.getH5_detail_url());
                    Intent intent = RedirectHelper.getRedirectIntent(new RedirectServiceData(getActivity(), null, bundle, 0, 5001));
                    startActivity(intent);
                } else {
                    // 未登录，登录后再跳转
                    TradeManager.pendingUrl = item.getH5_detail_url();
                    Bundle bundle = CommonHelper.stringBundle("gotoFlag", "bussiness_mall_for_guoyuan");
                    WebNavigator.getInstance().bundle = bundle;
                    TradeManager.openLogin(AppContext.getInstance().getCurrentActivity());
                }
            }
        });
        // Zero width with weight 1 makes the cards share the row equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0);

        financialContainer.addView(container, params);
        // A 2 px divider follows odd-numbered cards unless they are last. With three results only
        // cards 1 and 2 show, and a divider sits between them.
        if (index % 2 == 1 && !islast) {
            View vertical = new View(getActivity());
            vertical.setBackgroundColor(getResources().getColor(R.color.divider_black));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
            dividerParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10));
            financialContainer.addView(vertical, dividerParams);
        }
    }

    @Override
    public void refresh() {
        show();
    }

    @Override
    public void show() {
        super.show();
        startBannerFlip();

        refreshData();
        homeNewsView.refreshSelfStockViews();
        if (AppInfo.hasLoginFeature()) {
            if (AppInfo.hasAccountFeature()) {
                updateHeaderState();
                requestBeforeLoginInfo();
            }

            requestMessageList();
        }

        if (AppInfo.getProductId() == 8646 && TradeManager.isSignedIn()) {
            AppExecutors.getInstance().workExecutor.execute(new ProductFetchTask(this));
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (bannerFlow != null) {
            bannerFlow.stopAutoFlow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppContext.getInstance().removeScreenListener(this);
    }

    @Override
    public void onDetach() {
        DzhRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.setOnLoadListener(null);
        }
        super.onDetach();
    }

    /**
     * Flipping runs only with more than one notice while visible; a single notice stays still.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        int size = (marqueeView.getNotices()).size();
        if (size > 0) {
            if (hidden) {
                marqueeView.stopFlipping();
            } else if (size > 1) {
                marqueeView.startFlipping();
            } else {
                marqueeView.stopFlipping();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerFlow != null) {
            bannerFlow.stopAutoFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (AppInfo.hasLoginFeature()) {
                if (AppInfo.hasAccountFeature()) {
                    if (TradeManager.isLoggedIn()) {
                        updateHeaderState();
                        requestBeforeLoginInfo();
                    } else {
                        updateHeaderState(); // logged out meanwhile (the header mark's 确定): the mark goes
                    }
                }

                requestMessageList();
            }
        }

        // initData runs while dataInitialized is false; for product 8650 only on the first resume,
        // because readyForInit is then cleared.
        if (!dataInitialized && (AppInfo.getProductId() != 8650 || readyForInit)) {
            readyForInit = false;

            initData();
        }

        startBannerFlip();
        // Paired with removeScreenListener in onStop.
        AppContext.getInstance().addScreenListener(this);

        if (AppInfo.getProductId() == 8646
                && TradeManager.isSignedIn()) {
            AppExecutors.getInstance().workExecutor.execute(new ProductFetchTask(this));
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);

        if (this.getActivity() != null && lookFace != null) {
            if (isSpecialEdition) {
                lookFace = LookFace.WHITE;
            }

            this.functionsView.applyLookFace(lookFace);

            HomeNewsView newsView = this.homeNewsView;
            newsView.lookFace = lookFace;
            if (newsView.newsList != null && newsView.getChildCount() > 0) {
                for (int i = 0; i < newsView.getChildCount(); i++) {
                    View childAt = newsView.getChildAt(i);
                    // In white-theme news views every child gets white styling whatever the page
                    // theme.
                    if (newsView.isWhiteTheme) {
                        if (childAt instanceof SelfStockNewsView) {
                            ((SelfStockNewsView) childAt).applyTheme(LookFace.WHITE);
                        } else if (childAt instanceof HomeNewsItemView) {
                            HomeNewsItemView itemView = (HomeNewsItemView) childAt;
                            itemView.themeStyle = LookFace.WHITE;
                            itemView.applyTheme();
                        }
                    } else if (childAt instanceof SelfStockNewsView) {
                        ((SelfStockNewsView) childAt).applyTheme(lookFace);
                    } else if (childAt instanceof HomeNewsItemView) {
                        HomeNewsItemView itemView = (HomeNewsItemView) childAt;
                        itemView.themeStyle = LookFace.WHITE;
                        itemView.applyTheme();
                    } else if (childAt instanceof HomeNewsWebView) {
                        ((HomeNewsWebView) childAt).applyTheme();
                    }
                }
            }
            if (lookFace == LookFace.BLACK) {
                if (newsView.isWhiteTheme) {
                    newsView.setBackgroundColor(newsView.getResources().getColor(R.color.browser_item_selected));
                } else {
                    newsView.setBackgroundColor(0xFF18222D);
                }
            } else {
                newsView.setBackgroundColor(newsView.getResources().getColor(R.color.browser_item_selected));
            }

            if (!isSpecialEdition) {
                if (newsType == 2 && newsWebView != null && !TextUtils.isEmpty(newsUrl)) {
                    if (lookFace == LookFace.BLACK) {
                        newsUrl = newsUrl.replace(THEME_STYLE_FLAG, "");
                    } else {
                        newsUrl = newsUrl.replace(THEME_STYLE_FLAG, "");
                        newsUrl = newsUrl + THEME_STYLE_FLAG;
                    }
                    newsWebView.loadUrl(newsUrl);
                }

                if (AppInfo.usesWebNews() && newsWebView != null) {
                    if (zdpUrl != null) {
                        String url = MyWebView.applyThemeStyle(zdpUrl, lookFace, true);
                        newsWebView.loadUrl(url);
                    }
                }
            }

            this.marqueeView.applyTheme();

            switch (lookFace) {
                case BLACK: {
                    // 换成黑色背景
                    this.mLookFace = LookFace.BLACK;
                    // At scroll position 0 the header stays transparent; otherwise it gets this
                    // theme's shared drawable so the scroll listener's reference check keeps
                    // working.
                    if (this.scrollView.getScrollY() == 0) {
                        this.mainHeader.setBackground(this.getResources().getDrawable(R.color.transparent));
                    } else {
                        if (this.mainHeader.getBackground() != blackHeadBg) {
                            this.mainHeader.setBackground(blackHeadBg);
                        }
                    }

                    this.refreshLayout.setBackgroundColor(0xFF18222D);
                    this.bulletinImage.setImageResource(R.drawable.bulletinimg);
                    this.fixModuleLayout.setBackgroundColor(0xFF262D38);
                    this.divider.setBackgroundColor(0xFF13232C);
                    this.bottomWebView.setBackgroundColor(0xFF262D38);
                    this.rootView.setBackgroundColor(getResources().getColor(R.color.color_1a1f24));
                    bulletinContainer.setBackgroundResource(R.drawable.shape_rectangle_corner_translucent_black2);
                    gradientImage.setImageResource(R.drawable.bulletinshadowblack);

                }
                break;
                case WHITE: {
                    // 换成白色背景
                    this.mLookFace = LookFace.WHITE;
                    if (this.scrollView.getScrollY() == 0) {
                        this.mainHeader.setBackground(this.getResources().getDrawable(R.color.transparent));
                    } else {
                        if (this.mainHeader.getBackground() != whiteHeadBg) {
                            this.mainHeader.setBackground(whiteHeadBg);
                        }
                    }

                    this.bottomWebView.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
                    this.rootView.setBackgroundColor(getResources().getColor(R.color.layout_click_color));
                    this.refreshLayout.setBackgroundColor(getResources().getColor(R.color.browser_item_selected));
                    this.bulletinImage.setImageResource(R.drawable.bulletinimg);

                    this.fixModuleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    divider.setBackgroundColor(
                            getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));

                    bulletinContainer.setBackgroundResource(R.drawable.shape_rectangle_corner_translucent2);
                    gradientImage.setImageResource(R.drawable.bulletinshadow);

                }
                break;
            }
        }

        // The grid padding is recomputed even when getActivity() is null, as long as the banner
        // layout exists.
        if (this.adLayout == null) {
            return;
        }

        if (this.adLayout.getVisibility() == View.VISIBLE) {
            functionsView.setPadding(0, bulletinContainer.getHeight() / 2 + Functions.dpToPx(getActivity(), 10f), 0, AppInfo.getProductId() == 8635 ? 0 : 20);
        } else {
            functionsView.setPadding(0, OFFSET_TOP_DIP, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 222 from the function editor means the user's list changed, so the grid is
        // rebuilt.
        if (resultCode == 222) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdsManager manager = AdsManager.getInstance();
        // Dropping the static instance makes the next getInstance start fresh instead of reusing
        // requests tied to this page.
        AdsManager.instance = null;
        manager.adsRequest = null;
        manager.configRequest = null;
        manager.pictureRequest = null;
    }

    /**
     * Parses notice JSON and fills the marquee with today's titles, or the first notice's title
     * when none is from today. Then it marks notices ready for HomeHandler's layout step.
     */
    public final void handleNotices(JSONObject jsonObject) {
        try {
            Gson mJson = new Gson();
            String newNotice = jsonObject.getJSONArray("data").toString();
            List<DispatchBean.Notice> list = mJson.fromJson(newNotice, new TypeToken<List<DispatchBean.Notice>>() {
            }.getType());
            // Stored even when empty, so loadBanners sees the latest result; an empty list leaves
            // the marquee as it was.
            noticeList = list;
            if (list == null || list.size() == 0) {
                return;
            }
            filterTodayNotices();
            List<String> mNoticeString = new ArrayList<>();
            //只展示当天的公告，没有则展示第一条
            if (todayNoticeList != null && todayNoticeList.size() != 0) {
                for (DispatchBean.Notice n : todayNoticeList) {
                    mNoticeString.add(n.getTitle());
                }
            } else {
                // filterTodayNotices always leaves a fresh list here, so the first notice can be
                // added as the fallback entry.
                todayNoticeList.add(noticeList.get(0));
                mNoticeString.add(noticeList.get(0).getTitle());
            }

            marqueeView.setNotices(mNoticeString);

            marqueeView.applyTheme();

            marqueeView
                    .setOnItemClick(new VerticalMarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(String entry) {
                            Intent intent = new Intent(getActivity(), MoreNewsListScreen.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("screenType", 1);
                            bundle.putString("name", "公告");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

            noticeReady = true;
            messageHandler.sendEmptyMessage(1);

        } catch (Exception e) {
            Functions.logException(e);
        }
    }

    /**
     * Keeps the notices whose otime starts with today's yyyy-MM-dd. Only the first ten characters
     * are compared, so a time part after the date is ignored, and empty otime values are skipped.
     */
    public final void filterTodayNotices() {
        todayNoticeList = new ArrayList<>();

        if (noticeList == null || noticeList.size() <= 0) {
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = CommonHelper.currentDateText(format);

        for (DispatchBean.Notice notice : noticeList) {
            String otime = TextUtils.isEmpty(notice.getOtime()) ? "" :
                    notice.getOtime().length() >= 10 ? notice.getOtime().substring(0, 10) : notice.getOtime();

            if (TextUtils.isEmpty(otime)) {
                continue;
            }

            if (today.equals(otime)) {
                todayNoticeList.add(notice);
            }
        }
    }

    /**
     * Shows one popup from popupList in a dialog that the back key and outside touches can't
     * dismiss. Each configured button gets its own listener, and the close icon shows only when
     * popupShowDismiss is "Y".
     */
    public final void showPopupDialog() {
        if (popupList == null || popupList.size() <= 0) {
            return;
        }

        JSONObject jsonObject = (JSONObject) CommonHelper.getFromEnd(popupList, -1);
        String title = jsonObject.optString(PARAM_TITLE, "");
        // time is read as seconds, multiplied by 1000 and formatted as yyyy-MM-dd HH:mm.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Functions.parseTimeSeconds(jsonObject.optString("time", "")) * 1000L));
        String content = jsonObject.optString("context", "");
        String popupShowDismiss = jsonObject.optString("popupShowDismiss", "N");

        JSONObject popupLeftBtnObject = jsonObject.optJSONObject("popupLeftBtn");
        JSONObject popupRightBtnObject = jsonObject.optJSONObject("popupRightBtn");

        int leftLinkType, rightLinkType;
        String colorLeft, colorRight;

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

        final RelativeLayout mDialogview = (RelativeLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.home_dialog_layout,
                        null);

        dialog.setContentView(mDialogview);

        if (!TextUtils.isEmpty(title)) {
            ((TextView) mDialogview.findViewById(R.id.title_tv)).setText(title);
        } else {
            // With no title, the title row, its close icon and separator are hidden.
            mDialogview.findViewById(R.id.title_tv).setVisibility(View.GONE);
            mDialogview.findViewById(R.id.close_iv).setVisibility(View.GONE);
            mDialogview.findViewById(R.id.view0).setVisibility(View.GONE);
        }

        ((TextView) mDialogview.findViewById(R.id.content_tv))
                .setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView) mDialogview.findViewById(R.id.content_tv)).setText(content);

        if (popupLeftBtnObject != null || popupRightBtnObject != null) {
            LinearLayout btnll = (LinearLayout) mDialogview.findViewById(R.id.btn_ll);
            btnll.setVisibility(View.VISIBLE);
        }

        if (popupLeftBtnObject != null) {
            String leftText = popupLeftBtnObject.optString("text");
            // Button type defaults to 2, the outlined style, when the field is missing.
            int leftType = popupLeftBtnObject.optInt("type", 2);
            leftLinkType = popupLeftBtnObject.optInt("linkType");
            String linkValue = popupLeftBtnObject.optString("linkValue");
            String phoneNumber = popupLeftBtnObject.optString("phoneNumber");
            colorLeft = popupLeftBtnObject.optString("color");
            String extra = popupLeftBtnObject.optString("extra");
            int leftcolor = parseColor(colorLeft);

            Button leftButton = (Button) mDialogview.findViewById(R.id.left_btn);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            styleButton(leftButton, leftType, leftcolor);

            leftButton.setOnClickListener(new PopupButtonListener(this, jsonObject, dialog, leftLinkType, linkValue, extra, phoneNumber, title, time, content));

            // With only a left button the separator between the buttons is hidden.
            if (popupRightBtnObject == null) {
                mDialogview.findViewById(R.id.view1).setVisibility(View.GONE);
            }

        } else {
            mDialogview.findViewById(R.id.left_btn).setVisibility(View.GONE);
        }

        if (popupRightBtnObject != null) {
            String rightText = popupRightBtnObject.optString("text");
            int rightType = popupRightBtnObject.optInt("type", 2);
            rightLinkType = popupRightBtnObject.optInt("linkType");
            String linkValue = popupRightBtnObject.optString("linkValue");
            String phoneNumber = popupRightBtnObject.optString("phoneNumber");
            colorRight = popupRightBtnObject.optString("color");
            String extra = popupRightBtnObject.optString("extra");
            int rightcolor = parseColor(colorRight);

            Button rightButton = (Button) mDialogview.findViewById(R.id.right_btn);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            styleButton(rightButton, rightType, rightcolor);
            rightButton.setOnClickListener(new PopupButtonListener(this, jsonObject, dialog, rightLinkType, linkValue, extra, phoneNumber, title, time, content));
        } else {
            mDialogview.findViewById(R.id.right_btn).setVisibility(View.GONE);
        }

        View closeView = mDialogview.findViewById(R.id.close_iv);
        if (popupShowDismiss.equals("Y")) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(new PopupCloseListener(this, jsonObject, dialog));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Drops the first character (the '#'), then reads six hex digits as RGB or eight as ARGB.
     * "#FF8800" gives rgb(255, 136, 0); an empty value or any other length gives opaque black.
     */
    public final int parseColor(String colorStyle) {
        if (TextUtils.isEmpty(colorStyle)) {
            return DEFAULT_COLOR;
        }
        colorStyle = colorStyle.substring(1);
        if (colorStyle.length() == 6) {
            int r = parseHexPart(colorStyle, 0, 2);
            int g = parseHexPart(colorStyle, 2, 4);
            int b = parseHexPart(colorStyle, 4, 6);
            return Color.rgb(r, g, b);
        } else if (colorStyle.length() == 8) {
            int a = parseHexPart(colorStyle, 0, 2);
            int r = parseHexPart(colorStyle, 2, 4);
            int g = parseHexPart(colorStyle, 4, 6);
            int b = parseHexPart(colorStyle, 6, 8);
            return Color.argb(a, r, g, b);
        }

        return DEFAULT_COLOR;
    }

    public final int parseHexPart(String colorHex, int start, int end) {
        String colorHexPart = colorHex.substring(start, end);
        return Integer.valueOf(colorHexPart, 16);
    }

    /**
     * Type 1 fills the button with the color and uses white text. Type 2 draws a 1 px outline with
     * colored text on a transparent fill. Other types keep only the rounded shape.
     */
    public final void styleButton(Button button, int type, int color) {
        GradientDrawable leftDrawable = new GradientDrawable();
        leftDrawable.setShape(GradientDrawable.RECTANGLE);
        leftDrawable.setCornerRadius(BTN_RADIO_CORNER);
        if (type == 1) {
            leftDrawable.setColor(color);
            button.setTextColor(Color.WHITE);
        } else if (type == 2) {
            leftDrawable.setColor(getResources().getColor(R.color.transparent));
            leftDrawable.setStroke(1, color);
            button.setTextColor(color);
        }

        button.setBackground(leftDrawable);
    }

    /**
     * Opens a popup button's target. Link type 1 opens the URL in BrowserActivity. Type 2
     * redirects to function page 5028 with loginrequire from extra, or 0. Type 3 adds the content
     * to extra and redirects natively. Any other type shows the popup dialog again.
     */
    public static void openNewsTarget(HomeFragment mFragment, int linkType, String linkValue, String extra, String number, String name, String time, String des) {
        Bundle mBundle = new Bundle();
        switch (linkType) {
            case 1: // url类型
                Intent intent = new Intent(mFragment.getActivity(), BrowserActivity.class);
                mBundle.putString(NEXT_URL, linkValue);
                intent.putExtras(mBundle);
                mFragment.getActivity().startActivity(intent);
                break;
            case 2: // 功能跳转
                mBundle.putInt("GroupSubType", Functions.parseIntOrZero(linkValue));
                try {
                    JSONObject object = new JSONObject(extra);
                    mBundle.putInt("loginrequire", object.getInt("loginrequire"));
                } catch (Exception e) {
                    mBundle.putInt("loginrequire", 0);
                }
                mBundle.putString("number", number);
                mBundle.putString("name", name);
                mBundle.putString("time", time);
                mBundle.putString("des", des);

                RedirectHelper.getRedirectIntent(new RedirectServiceData(AppContext.getInstance().getCurrentActivity(), null, mBundle, 0, 5028));
                break;
            case 3: // 原生
                mBundle.putInt("GroupSubType", Functions.parseIntOrZero(linkValue));
                try {
                    JSONObject object = new JSONObject(extra);
                    object.put("content", des);
                    mBundle.putString("RedirectParam", object.toString());
                    mBundle.putInt("loginrequire", object.getInt("loginrequire"));
                } catch (Exception e) {
                }
                RedirectHelper.getRedirectIntent(new RedirectServiceData(AppContext.getInstance().getCurrentActivity(), null, mBundle, 0, 5028));
                break;
            default:
                mFragment.showPopupDialog();
        }
    }

    /**
     * Holds the fragment weakly so queued messages don't keep a destroyed page in memory.
     */
    public static class HomeHandler extends Handler {
        public final WeakReference<HomeFragment> activityRef;

        public HomeHandler(HomeFragment fragment) {
            activityRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HomeFragment fragment = activityRef.get();
            switch (msg.what) {
                case 1:
                    // 公告栏压在广告图底部
                    if (fragment.noticeReady && fragment.bannerHeight != -1) {
                        fragment.noticeReady = false;
                        fragment.bulletinLayout.setVisibility(View.VISIBLE);
                        fragment.bulletinLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed at once so the margins are applied only after the first
                                // layout pass.
                                fragment.bulletinLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // The bulletin is moved up by half its height into the banner: a
                                // 432 px banner with an 80 px container gives a top margin of 392.
                                int distance = fragment.bannerHeight - fragment.bulletinContainer.getHeight() / 2;
                                FormatUtils.setMargins2(fragment.bulletinLayout, OFFSET_BASE_DIP, distance, OFFSET_BASE_DIP, 0);
                                FormatUtils.setMargins2(fragment.bannerIndicator, 0, 0, 0, fragment.bulletinContainer.getHeight() / 2 + Functions.dpToPx(fragment.getActivity(), 5f));
                                fragment.functionsView.setPadding(0, fragment.bulletinContainer.getHeight() / 2 + Functions.dpToPx(fragment.getActivity(), 10f), 0, AppInfo.getProductId() == 8635 ? 0 : 20);
                            }
                        });
                    }
                    break;
                case 2:
                    // Message 2 only stores the popups; message 3 also shows the dialog.
                    handlePopupData(fragment, (String) msg.obj, false);
                    break;
                case 3:
                    handlePopupData(fragment, (String) msg.obj, true);
                    break;
            }
        }
    }

    /**
     * Appends each result object to popupList when code is "0". Bad JSON is ignored, and the
     * dialog is still shown when asked, which then uses what the list already holds.
     */
    public static void handlePopupData(HomeFragment fragment, String data, boolean isShowDialog) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String code = jsonObject.optString("code", "");
                if (code.equals("0")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        if (length > 0) {
                            if (fragment.popupList == null) {
                                fragment.popupList = new ArrayList<JSONObject>();
                            }
                            for (int i = 0; i < length; i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                fragment.popupList.add(jsonObject);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (isShowDialog)
            fragment.showPopupDialog();
    }

    /**
     * Picks the version entry for the config type from the reply's data object: risk tip under the
     * HGTKT name (or 8621's own file), JJKH under the _JJKH name for 8635 and the plain product
     * file for others, and the tip config under the product file. A missing key throws
     * JSONException.
     */
    public final JSONObject getVersionObject(String data, int type) throws JSONException, IOException {
        JSONObject dataObject = new JSONObject(data).getJSONObject("data");
        JSONObject jsonObject = null;
        if (type == 0) {
            if (AppInfo.getProductId() == 8621) {
                jsonObject = dataObject.getJSONObject("8621huarong.json");
            } else {
                jsonObject = dataObject.getJSONObject(AppInfo.getProductId() + "_HGTKT.json");
            }
        } else if (type == 1) {
            if (AppInfo.getProductId() == 8635) {
                jsonObject = dataObject.getJSONObject(AppInfo.getProductId() + "_JJKH.json");
            } else {
                jsonObject = dataObject.getJSONObject(AppInfo.getProductId() + ".json");
            }
        } else if (type == 2) {
            jsonObject = dataObject.getJSONObject(AppInfo.getProductId() + ".json");
        }
        return jsonObject;
    }

    /**
     * Stores the '&'-separated addresses and names from the tip JSON, so "a&b" becomes ["a", "b"].
     * It saves the IP settings only when the array has entries, and does nothing for builds
     * without IP config.
     */
    public final void parseIpAddresses(String json) {
        if (!AppInfo.supportsIpConfig()) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONObject data = jsonObject.getJSONObject(PARAM_DATA);
            JSONArray addressArray = data.getJSONArray("IPaddress");

            LocalDataStore mStore = LocalDataStore.getInstance();
            for (int i = 0; i < addressArray.length(); i++) {
                JSONObject address = addressArray.getJSONObject(i);
                String flagId = address.getString("flag_id");
                String info = address.getString(PARAM_INFO);
                if (flagId.equals(FLAG_ID_IP)) {
                    mStore.saveStringArray("dispach_address_from_json", info.split("&"));
                } else if (flagId.equals(FLAG_ID_NAME)) {
                    mStore.saveStringArray("dispach_name_from_json", info.split("&"));
                }
            }
            mStore.closeCursorAndDatabase();

            if (addressArray.length() > 0) {
                AppInfo.saveIpSettings();
            }

        } catch (JSONException e) {
            Functions.logException(e);
        }
    }

    /**
     * Sets ValueFormatter's mode from the first kcbshougu entry: info "1" gives mode 0, anything
     * else mode 1. A missing array leaves the mode unchanged.
     */
    public final void parseKcbConfig(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONObject data = jsonObject.getJSONObject(PARAM_DATA);
            JSONArray riskArray = data.optJSONArray("kcbshougu");
            if (riskArray != null && riskArray.length() > 0) {
                JSONObject risk = riskArray.getJSONObject(0);
                String infoStr = risk.optString(PARAM_INFO, "");
                ValueFormatter.instance.mode = !infoStr.equals("1") ? 1 : 0;
            }
        } catch (Exception e) {
            Functions.logException(e);
        }
    }

    /**
     * For products 8706, 8680 and 8636, takes the first SYZX entry's info as the news URL,
     * switches to the native list and loads it. A missing path is ignored.
     */
    public final void parseNewsAddress(String json) {
        if (AppInfo.getProductId() == 8706 || AppInfo.getProductId() == 8680 || AppInfo.getProductId() == 8636) {
            try {
                String info = newsUrl = new JSONArray(json).getJSONObject(0).getJSONObject(PARAM_DATA).getJSONArray("SYZX")
                        .getJSONObject(0).getString(PARAM_INFO);
                newsType = 1;
                homeNewsView.requestNews(info);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Turns a function-menu JSON into the grid and news area. Valid items rebuild
     * AppSettings2.functionMap; server data also reconciles the user's saved list. Then the grid
     * redraws and newsMap decides between a native news list, a web page or product cards.
     */
    public final void parseFunctionConfig(JSONObject object, boolean fromServer) throws JSONException {
        JSONArray jsonArray = object.getJSONArray("columnMap");
        ArrayList<FunctionItemInfo> list = new ArrayList<>();
        String financialUrl = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String funid = jsonObject.getString("funid");
            String funname = jsonObject.getString("funname");
            FunctionItemInfo info = new FunctionItemInfo();
            info.setCompversion(jsonObject.getString("compversion"));
            info.setSgamer(jsonObject.getString("sgamer"));
            info.setFunname(funname);
            info.setLinkurl(jsonObject.getString("linkurl"));
            info.setImgurl(jsonObject.getString("imgurl"));
            info.setLinktype(jsonObject.getString("linktype"));
            info.setFunid(funid);
            // Items with an invalid funid or an empty id, name or image URL are dropped, but their
            // links are still captured below.
            if (Functions.isValidFunId(funid) && !TextUtils.isEmpty(funid) && !TextUtils.isEmpty(funname)
                    && !TextUtils.isEmpty(jsonObject.getString("imgurl"))) {
                list.add(info);
            }
            if (isSpecialEdition && "22005".equals(info.getFunid())) {
                financialUrl = info.getLinkurl();
            }
            if (AppInfo.getProductId() == 8627 && HOME_FUNC_WISDOM.equals(info.getFunid())) {
                wisdomBaseUrl = info.getLinkurl();
                wisdomBaseUrl2 = info.getSgamer();
            }
            if ("20019".equals(info.getFunid())) {
                TradeManager.serviceLinkUrl = info.getLinkurl();
            }
        }
        AppSettings2.getInstance().functionMap.clear();
        for (FunctionItemInfo info : list) {
            AppSettings2 settings = AppSettings2.getInstance();
            // Keys are trimmed funid plus trimmed funname, so the same id with different names
            // gives separate entries.
            String key = info.getFunid().trim() + info.getFunname().trim();
            settings.functionMap.put(key, info);
        }
        if (fromServer && list.size() > 0) {
            List savedList = PreferenceStore.getInstance(getActivity()).loadList("USER_SELF_DATE");
            for (int i = 0; i < savedList.size(); i++) {
                // Decrementing i after removal rechecks the item that slid into the same position.
                if (!Functions.isValidFunId(((FunctionItemInfo) savedList.get(i)).getFunid())) {
                    savedList.remove(i);
                    i--;
                }
            }
            boolean hasRemovable = false;
            Iterator iterator = savedList.iterator();
            while (iterator.hasNext()) {
                if (((FunctionItemInfo) iterator.next()).isRemovable()) {
                    hasRemovable = true;
                    break;
                }
            }
            // With no removable items the user hasn't customised anything, so the server list
            // replaces the saved one. Otherwise fixed items the server no longer lists are removed
            // while the user's own additions stay.
            if (!hasRemovable) {
                PreferenceStore.getInstance(getActivity()).saveList("USER_SELF_DATE", list);
            } else {
                // 去掉服务端已下线的固定功能
                for (int i = savedList.size() - 1; i >= 0; i--) {
                    FunctionItemInfo info = (FunctionItemInfo) savedList.get(i);
                    if (!info.isRemovable()) {
                        boolean found = false;
                        for (FunctionItemInfo serverInfo : list) {
                            if (serverInfo.getFunid().equals(info.getFunid())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            savedList.remove(i);
                        }
                    }
                }
                // 补上新增的固定功能
                for (FunctionItemInfo info : list) {
                    // Server items missing from the saved list are added as fixed, so they can't
                    // be removed by the user.
                    boolean found = false;
                    for (Object saved : savedList) {
                        if (info.getFunid().equals(((FunctionItemInfo) saved).getFunid())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        info.setRemovable(false);
                        savedList.add(info);
                    }
                }
                // 去重
                ArrayList<Integer> duplicates = new ArrayList<>();
                // Every later item whose funid already appears earlier is collected. Indices are
                // gathered in descending order, so each removal leaves the remaining indices
                // valid.
                for (int i = savedList.size() - 1; i > 0; i--) {
                    FunctionItemInfo info = (FunctionItemInfo) savedList.get(i);
                    for (int j = i - 1; j >= 0; j--) {
                        FunctionItemInfo other = (FunctionItemInfo) savedList.get(j);
                        if (info.getFunid().equals(other.getFunid())) {
                            duplicates.add(Integer.valueOf(i));
                            break;
                        }
                    }
                }
                for (int i = 0; i < duplicates.size(); i++) {
                    savedList.remove(duplicates.get(i).intValue());
                }
                PreferenceStore.getInstance(getActivity()).saveList("USER_SELF_DATE", savedList);
            }
        }
        mergeSelfFunctions();
        functionsView.setData(functionItems);
        // A second delayed refresh is posted to FunctionsRefreshHandler 500 ms later.
        new FunctionsRefreshHandler(this).sendEmptyMessageDelayed(0, 500L);
        // Web-news builds without newsMap build the web view lazily, load zdpUrl styled for the
        // current theme, and return early, so dataInitialized stays true.
        if (object.optJSONObject("newsMap") == null && AppInfo.usesWebNews()) {
            if (newsWebView == null) {
                newsWebView = new MyWebView(getActivity());
                newsWebView.setWebViewLoadListener(new MyWebView.WebViewLoadListener() {
                    @Override
                    public void onPageFinished2(WebView view, String url) {
                        DzhRefreshLayout layout = refreshLayout;
                        if (layout != null) {
                            layout.finishRefresh(1);
                        }
                    }

                    @Override
                    public void onProgressChanged2(WebView view, int progress) {
                    }

                    @Override
                    public void onReceivedError2(WebView view, WebResourceRequest request, WebResourceError error) {
                    }

                    @Override
                    public boolean shouldOverrideUrl(WebView view, String url) {
                        return false;
                    }
                });
                newsWebView.setVisibility(View.VISIBLE);
                newsWebView.setBackgroundColor(getResources().getColor(R.color.white));
                homeNewsView.setBackgroundColor(getResources().getColor(R.color.white));
                if (this.zdpUrl == null) {
                    this.zdpUrl = getResources().getString(R.string.ZDP_URL);
                }
                homeNewsView.addView(newsWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            newsWebView.loadUrl(MyWebView.applyThemeStyle(this.zdpUrl, AppSettings2.getInstance().lookFace, true));
            return;
        }
        JSONObject newsMap = object.getJSONObject("newsMap");
        newsType = newsMap.getInt("type");
        // name is required by getString, which throws when it is absent, even though its value is
        // not used.
        newsMap.getString("name");
        String url = newsMap.getString("url");
        newsUrl = url;
        int type = newsType;
        if (type == 1) {
            homeNewsView.requestNews(url);
        } else if (type == 2 && !url.endsWith(".json")) {
            homeNewsView.removeAllViews();
            if (isSpecialEdition) {
                View view = inflater.inflate(R.layout.home_financial_product_guoyuan, null);
                financialContainer = (LinearLayout) view.findViewById(R.id.llContent);
                homeNewsView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinkedHashMap<String, String> tempStr = (LinkedHashMap<String, String>) DensityUtil.loadMap(getActivity(), HOME_FINANCIAL_PRODUCTS_TXT);
                if (tempStr != null) {
                    for (String key : tempStr.keySet()) {
                        try {
                            parseFinancialProducts(tempStr.get(key));
                        } catch (Exception e) {
                            Functions.logException(e);
                        }
                    }
                }
                financialRequest = new MapRequest();
                financialRequest.label = financialUrl;
                registRequestListener(financialRequest);
                sendRequest(financialRequest);
            }
            if (newsWebView == null) {
                newsWebView = new MyWebView(getActivity());
                newsWebView.setWebViewLoadListener(new MyWebView.WebViewLoadListener() {
                    @Override
                    public void onProgressChanged2(WebView view, int progress) {
                        // Once loading reaches 100 the view is removed and added again, so the
                        // container remeasures it at the final content height.
                        if (progress == 100) {
                            homeNewsView.removeView(newsWebView);
                            homeNewsView.addView(newsWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrl(WebView view, String url) {
                        String nextUrl = url == null ? "" : url;
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(NEXT_URL, nextUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Every link inside the news page opens in BrowserActivity instead of
                        // loading in place.
                        return true;
                    }

                    @Override
                    public void onPageFinished2(WebView view, String url) {
                        DzhRefreshLayout layout = refreshLayout;
                        if (layout != null) {
                            layout.finishRefresh(1);
                        }
                    }

                    @Override
                    public void onReceivedError2(WebView view, WebResourceRequest request, WebResourceError error) {
                        // A failed load shows an empty page instead of the WebView's error page.
                        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    }
                });
            }
            newsWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            if (isSpecialEdition) {
                newsWebView.setVisibility(View.VISIBLE);
                newsWebView.setBackgroundColor(getResources().getColor(R.color.white));
                homeNewsView.setBackgroundColor(getResources().getColor(R.color.white));
                newsUrl = newsUrl.replace(THEME_STYLE_FLAG, "");
                newsUrl = newsUrl + THEME_STYLE_FLAG;
                newsWebView.loadUrlWithTheme(newsUrl, LookFace.WHITE);
            } else {
                homeNewsView.addView(newsWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                newsWebView.setBackgroundColor(Color.TRANSPARENT);
                if (mLookFace == LookFace.BLACK) {
                    newsUrl = newsUrl.replace(THEME_STYLE_FLAG, "");
                } else {
                    newsUrl = newsUrl.replace(THEME_STYLE_FLAG, "");
                    newsUrl = newsUrl + THEME_STYLE_FLAG;
                }
                newsWebView.loadUrl(newsUrl);
            }
        }
        // Clearing the flag makes the next onResume run initData again and stops refreshData's
        // news check until then.
        dataInitialized = false;
    }

    /**
     * Sends the message-list request signed over the sorted parameters. The reply is posted to
     * HomeHandler as message 2, then a signed history-list request follows whose reply goes to
     * MessageSender.
     */
    public final void requestMessageList() {
        //拼接签名参数
        Map<String, String> map = FormatUtils.buildSignParams();
        map.put(PARAM_USERACCT, AppConfig.userAcct == null ? "" : AppConfig.userAcct);
        map.put(PARAM_USERTYPE, "1");
        if (TradeManager.hasPhone()) {
            map.put(PARAM_PHONE, AppConfig.phoneNumbers[0]);
        } else {
            map.put(PARAM_PHONE, "");
        }
        map.put(PARAM_DEIVE, Functions.hashDeviceId(AppSettings2.getInstance().deviceId));
        map.put(PARAM_PLATFORM, "android");
        if (readyForInit) {
            map.put(PARAM_ISONSTARTED, "true");
        } else {
            map.put(PARAM_ISONSTARTED, "false");
        }
        if (TradeManager.openedAccount) {
            map.put(PARAM_ISOPENACCT, "true");
        } else {
            map.put(PARAM_ISOPENACCT, "false");
        }
        //获取请求参数集合
        List<Map.Entry<String, String>> entries = new ArrayList<>(map.entrySet());
        // Entries are sorted by SignComparator before signing; the same sorted entries go to
        // JsonPostTask while param holds only the signature.
        Collections.sort(entries, new SignComparator());
        Map<String, String> param = new HashMap<String, String>();
        //SIGN签字
        String sign = FormatUtils.signParams(entries);
        param.put(PARAM_SIGN, sign);

        StringCallback callback = new StringCallback() {
            @Override
            public void onResult(String value) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = value;
                messageHandler.sendMessage(msg);

                //请求弹框信息
                Map<String, String> historyMap = FormatUtils.buildSignParams();
                historyMap.put(PARAM_USERACCT, AppConfig.userAcct == null ? "" : AppConfig.userAcct);
                if (TradeManager.hasPhone()) {
                    historyMap.put(PARAM_PHONE, AppConfig.phoneNumbers[0]);
                } else {
                    historyMap.put(PARAM_PHONE, "");
                }
                historyMap.put(PARAM_DEIVE, Functions.hashDeviceId(AppSettings2.getInstance().deviceId));
                // The history request uses platform "21" and adds the app version, unlike the
                // first request.
                historyMap.put(PARAM_PLATFORM, "21");
                historyMap.put("version", AppSettings2.getInstance().getVersionName());
                List<Map.Entry<String, String>> historyEntries = new ArrayList<>(historyMap.entrySet());
                Collections.sort(historyEntries, new SignComparator());
                Map<String, String> historyParam = new HashMap<String, String>();
                //SIGN签字
                String historySign = FormatUtils.signParams(historyEntries);
                historyParam.put(PARAM_SIGN, historySign);
                StringCallback historyCallback = new MessageSender(HomeFragment.this);
                AppExecutors.getInstance().workExecutor.
                        execute(new JsonPostTask("http://msg-server.example:8880/v1/msg/historylist", historyParam, historyEntries, historyCallback));
            }
        };
        AppExecutors.getInstance().workExecutor.
                execute(new JsonPostTask("http://msg-server.example:8880/v1/msg/list", param, entries, callback));
    }
}
