package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdsManager;
import app.ads.AppSettings2;
import app.fund.FundTrade;
import app.login.listeners.MyFragment;
import app.cache.FileCache;
import app.core.main.ui.data.GlobalData;
import app.core.main.ui.trade.screen.newstock.NewStockFragment;
import app.format.AppInfo;
import app.format.AppConfig;
import app.format.PreferenceStore;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.request.NetworkManager;
import app.ui.theme.LookFace;
import app.ui.theme.TabIds;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MarketGGTScreen;
import com.android.dazhihui.ui.screen.stock.MoreFunctionFragment;
import com.android.dazhihui.ui.screen.stock.SettingThirdScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.ref.Reference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.WebServer;

/** The home page and the news tab, fed by the web server stand-in (its data file web.json). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private HttpServer server;
    private final HashMap<String, FunctionItemInfo> functionMap = new HashMap<>();
    private final String adImagesUrl = AppInfo.adImagesUrl;
    private final HashMap<String, JpNewsVo> ads = new HashMap<>(AdsManager.getInstance().newsMap);

    @Before
    public void startServer() throws Exception {
        server = WebServer.start(0);
        AppConfig.set("web_host", WebServer.address(server));
        functionMap.putAll(AppSettings2.getInstance().functionMap);
        // a first start: no functions kept from an earlier test's server (its list saved in the one PreferenceStore)
        AppSettings2.getInstance().functionMap.clear();
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).saveList("USER_SELF_DATE", new ArrayList<>());
    }

    @After
    public void stopServer() {
        server.stop(0);
        AppConfig.set("web_host", null);
        AppInfo.adImagesUrl = adImagesUrl;
        AdsManager.getInstance().newsMap.clear();
        AdsManager.getInstance().newsMap.putAll(ads);
        AppSettings2.getInstance().functionMap.clear();
        AppSettings2.getInstance().functionMap.putAll(functionMap);
        MenuManager.getInstance().newsJson = null;
        MenuManager.getInstance().menuLoadListener = null;
        // the market menu a test got is not kept for the next one's fallback tabs
        GlobalData.getInstance().marketMenu = null;
        new File(FileCache.getInstance(RuntimeEnvironment.getApplication()).context.getCacheDir(), "MarketMenu").delete();
    }

    @Test
    public void homePageScrollsToItsNewsRowsTheyTakeThePageWidthAndTheirSummaryReads() throws Exception {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        await(() -> screen.findViewById(com.android.dazhihui.R.id.home_news_list) != null
                && screen.findViewById(com.android.dazhihui.R.id.home_news_list).getWidth() > 0);
        ViewGroup rows = screen.findViewById(com.android.dazhihui.R.id.home_news_list);
        assertEquals(screen.getWindow().getDecorView().getWidth(), rows.getChildAt(0).getWidth());
        HomeFragment home = (HomeFragment) screen.tabHost.currentFragment;
        int[] row = new int[2], page = new int[2];
        rows.getChildAt(0).getLocationOnScreen(row);
        home.scrollView.getLocationOnScreen(page);
        home.scrollView.scrollBy(0, row[1] - page[1]); // the page scrolls its first news row from below its bottom to its top
        Rect shown = new Rect();
        assertTrue(rows.getChildAt(0).getGlobalVisibleRect(shown) && shown.height() == rows.getChildAt(0).getHeight());
        // the black look's row ground and its summary's colour are 3:1 apart at least
        float ground = Color.luminance(((GradientDrawable) rows.getChildAt(0).getBackground().getCurrent()).getColor().getDefaultColor());
        float summary = Color.luminance(((TextView) rows.getChildAt(0).findViewById(R.id.tvSummary)).getCurrentTextColor());
        assertTrue((summary + 0.05f) / (ground + 0.05f) >= 3);
        AppSettings2.getInstance().lookFace = LookFace.WHITE; // as the drawer's switch sets it and tells its screen: the white look's ground
        try {
            ((DrawerMenuFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu)).setLookFace();
            shadowOf(Looper.getMainLooper()).idle();
            ground = Color.luminance(((BitmapDrawable) rows.getChildAt(0).getBackground()).getBitmap().getPixel(0, 0));
            assertTrue((ground + 0.05f) / (summary + 0.05f) >= 3);
        } finally {
            AppSettings2.getInstance().lookFace = LookFace.BLACK;
        }
    }

    @Test
    public void homePageShowsTheServedFunctionsAndNotice() throws Exception {
        AppInfo.adImagesUrl = WebServer.address(server) + "/ad/images";
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        HomeFragment home = (HomeFragment) screen.tabHost.currentFragment;
        // until the function list reply comes, the grid holds only 更多 (FunctionsView.setData adds it); the notice may come first
        await(() -> home.functionItems != null && home.functionItems.stream().anyMatch(f -> !f.isMore()) && home.marqueeView.getNotices().size() > 0);
        List<String> names = new ArrayList<>();
        for (FunctionItemInfo info : home.functionItems) {
            if (!info.isMore()) {
                names.add(info.getFunname());
            }
        }
        assertEquals(Arrays.asList("开户", "新股申购", "理财", "资讯"), names);
        assertEquals(WebServer.address(server) + "/img/open.png", home.functionItems.get(0).getImgurl());
        // the newest notice: today's when there is one, else the first
        assertEquals("系统升级公告：本周六凌晨暂停服务", home.marqueeView.getNotices().get(0));
        await(() -> home.bannerItems.size() > 0);
        assertEquals(WebServer.address(server) + "/img/banner_open.png", home.bannerItems.get(0).imageUrl);
        // the served images: the banner's height from its 640 x 200 image, the icons 64 px wide
        await(() -> home.bannerHeight > 0 && iconWidths(home.functionsView).contains(64));
        assertEquals(AppSettings2.getInstance().screenWidth * 200 / 640, home.bannerHeight);
        // the news columns the function list names
        await(() -> home.homeNewsView.newsList.size() > 0);
        assertEquals("要闻", home.homeNewsView.newsList.get(0).getColumnName());
        assertEquals("沪指早盘小幅高开 科技板块领涨", home.homeNewsView.newsList.get(0).getDataList().get(0).getTitle());
    }

    /** A start toasts no failure: the HK Connect opening risk tips' version, which the home page asks as it starts, is served. */
    @Test
    public void aStartToastsNoFailure() throws Exception {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        HomeFragment home = (HomeFragment) screen.tabHost.currentFragment;
        await(() -> home.hgtktVersionRequest != null && !NetworkManager.getInstance().httpSent.contains(home.hgtktVersionRequest)
                && home.functionItems != null && home.marqueeView.getNotices().size() > 0);
        // answered, not failed (a failure, finished, toasts 请求数据异常 where it reaches the page shown)
        assertEquals(false, home.hgtktVersionRequest.finished);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** With web news on and no banner kept (none saved, no default asset), the home page starts, with no banner. */
    @Test
    public void homePageStartsWithWebNewsAndNoBanner() throws Exception {
        AdsManager.getInstance().newsMap.clear();
        AppConfig.set("usesWebNews", "true");
        try {
            MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
            HomeFragment home = (HomeFragment) screen.tabHost.currentFragment;
            assertTrue(home.isAdded());
            assertEquals(null, AdsManager.getInstance().newsMap.get("201"));
        } finally {
            AppConfig.set("usesWebNews", null);
        }
    }

    /** 更多, the home grid's last tile, opens in the look in force: in the white look, the white look's tiles. */
    @Test
    public void moreOpensWithTheWhiteLooksTilesInTheWhiteLook() throws Exception {
        AppSettings2.getInstance().lookFace = LookFace.WHITE;
        try {
            MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
            HomeFragment home = (HomeFragment) screen.tabHost.currentFragment;
            await(() -> home.functionItems != null && home.functionItems.stream().anyMatch(f -> !f.isMore()) && home.functionsView.findViewById(R.id.recyclerView) != null
                    && ((ViewGroup) home.functionsView.findViewById(R.id.recyclerView)).getChildCount() == home.functionItems.size() + 1); // and 更多
            ViewGroup grid = home.functionsView.findViewById(R.id.recyclerView);
            grid.getChildAt(grid.getChildCount() - 1).performClick();
            MoreFunctionFragment more = Robolectric.buildActivity(MoreFunctionFragment.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            View tile = more.userDataRecyclerView.getChildAt(0); // the user's first function, 开户: dark label, no dark frame lines
            assertEquals("开户", ((TextView) tile.findViewById(R.id.text)).getText().toString());
            assertEquals(more.getResources().getColor(R.color.light_black_text_color), ((TextView) tile.findViewById(R.id.text)).getCurrentTextColor());
            assertEquals(View.GONE, tile.findViewById(R.id.bottom_line).getVisibility());
        } finally {
            AppSettings2.getInstance().lookFace = LookFace.BLACK;
        }
    }

    /** A home function list given again is left as it was given and shows 更多 once. */
    @Test
    public void aFunctionListGivenAgainShowsMoreOnce() {
        FunctionsView grid = new FunctionsView(Robolectric.buildActivity(Activity.class).setup().get());
        ArrayList<FunctionItemInfo> functions = new ArrayList<>();
        functions.add(new FunctionItemInfo());
        grid.setData(functions);
        grid.setData(functions);
        assertEquals(1, functions.size());
        assertEquals(2, grid.pages.get(0).size());
    }

    /** A function list of fewer groups than the one shown before still gives its groups the look's colours. */
    @Test
    public void aShorterFunctionListStillTakesTheLooksColours() throws Exception {
        MoreFunctionFragment more = Robolectric.buildActivity(MoreFunctionFragment.class).setup().get();
        String item = "{\"compversion\":\"1\",\"sgamer\":\"\",\"funname\":\"开户\",\"linkurl\":\"\",\"imgurl\":\"\",\"linktype\":\"BS\",\"funid\":\"30001\"}";
        more.parseCategories(new JSONObject("{\"交易\":[" + item + "],\"资讯\":[" + item + "]}"));
        more.parseCategories(new JSONObject("{\"交易\":[" + item + "]}"));
        assertEquals(more.getResources().getColor(R.color.theme_black_fun_more_title_text), more.titleViews[0].getCurrentTextColor());
    }

    @Test
    public void newsTabListsAColumnAndAnItemOpensItsArticle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", 2 << 28);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, intent).setup().get();
        NewsListFragment2 news = (NewsListFragment2) screen.tabHost.currentFragment;
        await(() -> news.viewPager.getAdapter().getCount() > 0
                && ((NewsListFragment2.NewsPagerAdapter) news.viewPager.getAdapter()).currentFragment instanceof NewsListFragment
                && ((NewsListFragment) ((NewsListFragment2.NewsPagerAdapter) news.viewPager.getAdapter()).currentFragment).newsList.size() > 0);
        assertEquals("要闻", news.viewPager.getAdapter().getPageTitle(0));
        assertEquals("公司", news.viewPager.getAdapter().getPageTitle(1));
        NewsListFragment column = (NewsListFragment) ((NewsListFragment2.NewsPagerAdapter) news.viewPager.getAdapter()).currentFragment;
        // newest first
        assertEquals("沪指早盘小幅高开 科技板块领涨\n2026-12-15 09:15", column.adapter.getItem(0));
        assertEquals(3, column.adapter.getCount());

        column.listView.performItemClick(null, 1, 1);
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebServer.address(server) + "/news/article?id=1002", opened.getStringExtra("nexturl"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, opened).setup().get();
        String url = shadowOf(browser.browserFragment.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WebServer.address(server) + "/news/article?") && url.endsWith("id=1002"));

        // the page the browser loads carries the article's body
        String page = fetch(url);
        assertTrue(page, page.contains("央行今日开展7天期逆回购操作，中标利率持平，年末资金面保持平稳。"));
    }

    @Test
    public void theMineTabsAndTheDrawersWebEntriesLoadTheirPages() throws Exception {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", 4 << 28);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, tab).setup().get();
        List<String> titles = new ArrayList<>();
        for (String item : new String[] {"客户服务", "计算器", "常见问题"}) {
            titles.add(pageTitle(tap(((MyFragment) screen.tabHost.currentFragment).group2GridView, R.id.text, item)));
        }
        titles.add(pageTitle(tap(((MyFragment) screen.tabHost.currentFragment).group1GridView, R.id.text, "扫一扫")));
        DrawerMenuFragment drawer = (DrawerMenuFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu);
        for (String item : new String[] {"公司简介", "重要公告", "常见问题", "风险提示", "免责声明", "更多委托方式"}) {
            titles.add(pageTitle(tap(drawer.funcList, R.id.tv, item)));
        }
        // the settings list the drawer's 系统设置 opens
        SystemSetingScreen settings = Robolectric.buildActivity(SystemSetingScreen.class, tap(drawer.funcList, R.id.tv, "系统设置")).setup().get();
        titles.add(pageTitle(tap(settings.listView, R.id.tv, "更多委托方式")));
        assertEquals("[客户服务, 计算器, 常见问题, 推荐好友, 公司简介, 重要公告, 常见问题, 风险提示, 风险提示, 更多委托方式, 更多委托方式]",
                titles.toString());
    }

    @Test
    public void theNewStockPagesAnalysisLoadsItsPage() throws Exception {
        // the trade menu's 新股新债 (page 4660): its subscription page's 新股分析
        FundTrade.login();
        try {
            NewStockFragmentActivity trade = FundTrade.start(NewStockFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    NewStockFragmentActivity.class).putExtra("name_Mark", "新股申购").putExtra("mark_type", 4660));
            app.newstock.query.NewStockFragment page = (app.newstock.query.NewStockFragment) ((NewStockFragment) trade.currentFragment).currentPage;
            page.buyHelpText.performClick();
            assertEquals("新股分析", pageTitle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        } finally {
            FundTrade.logout();
        }
    }

    @Test
    public void theHkConnectScreensMoreLoadsItsPage() throws Exception {
        // an HK stock chart's 港股通 opens the HK Connect screen (type 207), which asks its links as it starts
        MarketGGTScreen ggt = Robolectric.buildActivity(MarketGGTScreen.class, new Intent().putExtra("type", 207)).setup().get();
        await(() -> ggt.volumeView.href != null);
        // the quota bar's more link
        ggt.volumeView.rightMoreText.performClick();
        assertEquals("港股通", pageTitle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /** Taps the row of the list whose text view shows the text; the screen that opens. */
    static Intent tap(AdapterView<?> list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                list.getOnItemClickListener().onItemClick(list, row, i, i);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError(text);
    }

    /** The title of the page a browser screen, or the risk note screen, loads. */
    static String pageTitle(Intent opened) throws InterruptedException {
        String url = opened.getStringExtra("nexturl");
        if (url == null) {
            SettingThirdScreen page = Robolectric.buildActivity(SettingThirdScreen.class, opened).setup().get();
            url = shadowOf(page.webView).getLastLoadedUrl();
        }
        String html = fetch(url);
        return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
    }

    /** The page at the address, as the app's requests fetch it. */
    static String fetch(String url) throws InterruptedException {
        String[] page = new String[1];
        MapRequest request = new MapRequest();
        request.label = url;
        RequestListener listener = new RequestListener() {
            @Override
            public void handleResponse(Requestable r, Response response) {
                page[0] = new String(((BinaryResponse) response).bytes, StandardCharsets.UTF_8);
            }

            @Override
            public void handleTimeout(Requestable r) {
            }

            @Override
            public void netException(Requestable r, Exception e) {
            }
        };
        request.setListener(listener);
        NetworkManager.getInstance().sendRequest(request);
        await(() -> page[0] != null);
        // the request holds its listener weakly: a collection during the wait would drop the page
        Reference.reachabilityFence(listener);
        return page[0];
    }

    @Test
    public void marketTabShowsTheServedMenusPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.stockTab);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, intent).setup().get();
        MarketPageFragment market = (MarketPageFragment) screen.tabHost.currentFragment;
        await(() -> market.fragments.length == 9);
        assertEquals("[自选, 综合, 沪深, 板块, 指数, 港股, 科创板, 创业板, 债券]", Arrays.toString(market.tabTitles));
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            market.viewPager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(market.fragments[i].isAdded());
            pages.add(market.fragments[i].getClass().getSimpleName());
        }
        assertEquals("[StockEditPanel, OverallFragment, ShenShenFragment, SectorFragment, IndexFragment, HkStockListFragment, SanbanScreen, "
                + "ChuangYeBanFragment, BondMainFragment]", pages.toString());
    }

    /** The widths of the images shown under the view. */
    static List<Integer> iconWidths(View view) {
        List<Integer> widths = new ArrayList<>();
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            widths.add(((ImageView) view).getDrawable().getIntrinsicWidth());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            widths.addAll(iconWidths(((ViewGroup) view).getChildAt(i)));
        }
        return widths;
    }

    /** Lets the replies arrive (the main looper runs what they post) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // waits however long a busy machine takes; the bound only ends a broken run
        for (long end = System.currentTimeMillis() + 120_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
