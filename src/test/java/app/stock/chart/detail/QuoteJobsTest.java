/*
 * Robolectric tests that run the app's screens against a QuoteServer started before each test and
 * stopped after it. They open the market tab, the search, the stock chart, the self stock page and
 * the home page, then wait until served data has reached the views. await polls a condition while
 * advancing the paused main looper, so replies posted to the main thread get delivered. The
 * helpers open a chart from a list of codes, fling the chart pager, and open the market tab on a
 * served menu page. The AppConfig, SelfSelectedStockManager, LocalDataStore and NetworkManager
 * singletons are shared between tests, and several tests clear or restore them around what they
 * change.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dravotec.ui.MarketMenuPage;
import app.dravotec.ui.SanbanScreen;
import app.format.AppConfig;
import app.format.StockNavigator;
import app.request.NetworkManager;
import app.request.QuoteServerTest;
import app.stockchart.overlay.ChartStyle;
import app.store.LocalDataStore;
import app.trade.TradeSessionTest;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;
import app.ui.theme.TabIds;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.BondMainFragment;
import com.android.dazhihui.util.Functions;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.QuoteServer;
import servers.WebServer;

/** The quote jobs against the quote server stand-in: the market tab's stocks, a stock's chart. */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest {
    /**
     * A new server for each test, made in setUp and stopped in tearDown.
     */
    QuoteServer server;

    @Before
    public void setUp() throws Exception {
        server = QuoteServerTest.serve();
    }

    @After
    public void tearDown() {
        QuoteServerTest.stop(server);
    }

    /**
     * Each round sleeps 20 ms of real time, so background threads can progress, then advances
     * Robolectric's clock by 20 ms so posted main-thread work and timers run. It returns once done
     * holds or the bound passes, and it never fails by itself, so every caller follows it with its
     * own assertion.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // waits however long a busy machine takes; the bound only ends a broken run
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Robolectric's main looper runs queued tasks only when the test idles it, so without
            // this step results posted to the UI thread would never arrive.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    @Test
    public void aMarketRowOpensTheStocksChartWithItsQuoteMinutesAndKLines() throws Exception {
        // The TAB_ID extra opens MainScreen on the stock tab, whose current fragment is the market
        // page.
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.stockTab);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        MarketPageFragment market = (MarketPageFragment) screen.tabHost.currentFragment;
        MarketMenuPage page = (MarketMenuPage) market.fragments[market.viewPager.getCurrentItem()];
        // The null and length checks cover the page before its adapters are built, so the
        // condition can be polled from the start.
        await(() -> page.adapters != null && page.adapters.length > 0 && page.adapters[0].getCount() > 0);
        assertTrue(page.adapters[0].getCount() > 0);
        // If no tab is titled 板块, indexOf gives -1 and the fragments access below throws.
        int platePage = java.util.Arrays.asList(market.tabTitles).indexOf("板块"); // the plate lists (the served menu, once read, starts with 自选)
        market.viewPager.setCurrentItem(platePage);
        MarketMenuPage plates = (MarketMenuPage) market.fragments[platePage];
        await(() -> plates.adapters != null && plates.adapters.length > 0 && plates.adapters[0].getCount() > 0);
        // The first row of the plate page must have a code that Functions.isPlateCode accepts.
        assertTrue(Functions.isPlateCode(plates.adapters[0].getItem(0).getCode()));

        // The first row's code is kept so the chart opened by the click can be checked against it.
        String code = page.adapters[0].getItem(0).getCode();
        int row = page.listView.getHeaderViewsCount() + 1;
        page.listView.performItemClick(page.listView, row, row);
        // Robolectric records started activities instead of launching them, so the chart screen is
        // built by hand from the recorded intent.
        Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), chart.getComponent().getClassName());
        StockChartFragment fragment = Robolectric.buildActivity(StockChartScreen.class, chart).setup().get().chartFragment;
        StockVo stock = fragment.stockVo;
        assertEquals(code, stock.getCode());
        // The wait ends when getZxj is non-zero and minute data has arrived; the next two
        // assertions then check those same values.
        await(() -> stock.getZxj() != 0 && stock.getMinLength() > 0);
        assertTrue(stock.getZxj() > 0);
        assertTrue(stock.getMinLength() > 0);
        assertEquals(stock, fragment.chartContainer.getDataModel());
        // A positive height shows the minute chart has been laid out and is not just holding data.
        assertTrue(fragment.chartContainer.getMinChartContainer().getHeight() > 0);

        StockChartContainer container = fragment.chartContainer;
        // The second chart tab switches the container to K-lines, and the next line waits until
        // K-line data has arrived.
        container.chartTabs.getChildAt(1).performClick();
        await(() -> stock.getKData() != null && stock.getKData().length > 0);
        KChartContainer kLines = container.getKChartContainer();
        assertEquals(View.VISIBLE, kLines.getVisibility());
        assertTrue(kLines.getKLineViewHeight() > 0);
        // A window whose end exceeds its start shows at least one bar in view.
        assertTrue(kLines.windowEnd() - kLines.windowStart() > 0);
    }

    @Test
    public void aSearchListsTheStocksOfATypedCodeOrInitialsAddsOneToTheSelfStocksAndOpensTheChart() throws Exception {
        SearchStockFragment search = (SearchStockFragment) Robolectric.buildActivity(SearchStockScreen.class).setup().get().currentFragment;
        // Waiting for lastQuery to match and loading to end makes an empty result mean a finished
        // search rather than one still pending.
        search.editText.setText("999999");
        await(() -> search.lastQuery.equals("999999") && !search.loading);
        assertEquals(0, search.searchResult.docs.size());

        search.editText.setText("pfyh");
        await(() -> search.searchResult.docs.size() > 0 && search.listView.getChildCount() > 0);
        assertEquals(1, search.searchResult.docs.size());
        assertEquals("浦发银行", search.searchResult.docs.get(0).name);
        // the row shows over the keyboard, and its add icon makes the stock a self stock
        View add = search.listView.getChildAt(0).findViewById(R.id.searchListAddIcon);
        // The keyboard and the row's add icon must both be visible on screen at once.
        assertTrue(search.wizardKeyboardHelper.keyboardView.isShown() && add.getGlobalVisibleRect(new Rect()));
        try {
            add.performClick();
            // exitSelfStock is true while the code is in the self stock list, as the later
            // assertFalse after removal also shows.
            assertTrue(SelfSelectedStockManager.getInstance().exitSelfStock("SH600000"));
        } finally {
            // The self stock list is a singleton, so SH600000 is removed even on failure and later
            // tests start without it.
            SelfSelectedStockManager.getInstance().removeSelfStock("SH600000");
        }
        assertTrue(search.keyboardClose.getGlobalVisibleRect(new Rect()));
        search.keyboardClose.performClick();
        assertFalse(search.wizardKeyboardHelper.keyboardView.isShown());
        // Clicking position 0 opens the chart and puts the clicked stock first in
        // AppConfig.stockList.
        search.listView.performItemClick(null, 0, 0);
        assertEquals(StockChartScreen.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SH600000", AppConfig.getInstance().stockList.get(0).getCode());

        // a whole code opens its chart at once
        AppConfig.getInstance().stockList.clear();
        search.editText.setText("600000");
        await(() -> !AppConfig.getInstance().stockList.isEmpty());
        assertEquals("SH600000", AppConfig.getInstance().stockList.get(0).getCode());
        assertEquals("浦发银行", AppConfig.getInstance().stockList.get(0).getName());
    }

    /** A typed whole code opens its chart; back on the search, the code's row shows and its add icon takes taps. */
    @Test
    public void afterAWholeCodeOpensItsChartTheSearchShowsItsRow() throws Exception {
        // stockList is shared with other tests, so it is emptied first; the await then sees only
        // what this search puts there.
        AppConfig.getInstance().stockList.clear();
        SearchStockFragment search = (SearchStockFragment) Robolectric.buildActivity(SearchStockScreen.class).setup().get().currentFragment;
        search.editText.setText("600000");
        await(() -> !AppConfig.getInstance().stockList.isEmpty());
        // Idling runs the main-thread work still queued after the chart opened, so the search list
        // has settled before ready and the row count are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.ready);
        assertEquals(1, search.listView.getCount());
        assertEquals("浦发银行", search.searchResult.docs.get(0).name);
    }

    @Test
    public void theStarPageAsksForTheBreadthOnlyWhileShown() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SanbanScreen page = new SanbanScreen();
        // The page is attached with commitNow so it has a host activity before show is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Before show, requestBreadth leaves shanghaiRequest null.
        page.requestBreadth();
        assertNull(page.shanghaiRequest);
        page.show();
        page.requestBreadth();
        assertNotNull(page.shanghaiRequest);
        assertNotNull(page.shenzhenRequest);
        page.beforeHidden();
        // The field is cleared by hand, so a request made after beforeHidden would show up as a
        // non-null value.
        page.shanghaiRequest = null;
        page.requestBreadth();
        assertNull(page.shanghaiRequest);
    }

    /** The chart screen opened on row index of a list of these codes, as the app's rows open it. */
    static StockChartScreen open(int index, String... codes) {
        Vector<StockVo> stocks = new Vector<>();
        for (String code : codes) {
            stocks.add(new StockVo("", code, 1, false));
        }
        StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), stocks, index, null);
        Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(StockChartScreen.class, chart).setup().get();
    }

    @Test
    public void theMinuteChartsScaleSpansTheMinutePrices() throws Exception {
        StockVo stock = open(0, "SH600000").chartFragment.stockVo;
        // More than 200 minutes means most of the day's 240-minute series has arrived.
        await(() -> stock.getMinLength() > 200);
        // the day's minutes run from 10.20 to 10.48 around the close before, 10.52
        assertTrue(stock.getMinChartMinShowPrice() <= 1020 && stock.getMinChartMaxShowPrice() >= 1052);
    }

    @Test
    public void theSidePanelShowsTheBookAndOnItsTitlesTapTheDeals() throws Exception {
        StockChartFragment chart = open(0, "SH600000").chartFragment;
        StockVo stock = chart.stockVo;
        await(() -> stock.getMinLength() > 200 && stock.getMinFiveRange() != null);
        stock.setMinIndex(stock.getMinTotalPoint() - 1); // minutes still to come, as while the market is open: the poll asks the deals
        chart.uiHandler2.sendEmptyMessage(0);
        await(() -> !stock.getMinDealData().isEmpty());
        MinChartDetailSwitchView panel = chart.chartContainer.getMinChartContainer().getDetailSwitchView();
        // The side panel starts on the trade queue, and a touch ending at (1, 1) switches it to
        // the deal details.
        assertEquals(MinChartDetailSwitchView.DetailDataType.TRADE_QUEUE_DATA, panel.dataType);
        assertEquals(10, stock.getMinFiveRange().length);
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(MinChartDetailSwitchView.DetailDataType.DEAL_DETAIL_DATA, panel.dataType);
        assertEquals(20, stock.getMinDealData().size());
        assertEquals(150000, stock.getMinDealData().get(19)[0]);
    }

    @Test
    public void eachKLinePeriodShowsBarsOfItsOwn() throws Exception {
        StockChartFragment chart = open(0, "SH600000").chartFragment;
        StockVo stock = chart.stockVo;
        await(() -> stock.getMinLength() > 200);
        // The array is sized 5 so it can be indexed by the tab numbers 2 to 4; entries 0 and 1
        // stay unused.
        int[] bars = new int[5];
        for (int tab : new int[]{3, 2, 4}) { // the landscape bar's 周K (straight from the minutes), 日K, 月K
            chart.landView.tabTexts[tab].performClick();
            await(() -> stock.getKData() != null);
            bars[tab] = stock.getKData().length;
        }
        assertEquals(31, bars[2]); // the 30 days before and today
        // Weekly bars must be fewer than daily ones and monthly fewer than weekly, with at least
        // one monthly bar.
        assertTrue(bars[3] < bars[2] && bars[4] < bars[3] && bars[4] > 0);
        chart.chartContainer.getKChartContainer().setPeriod(ChartStyle.KLinePeriod.PERIOD_MIN_5, false); // the landscape menu's 5分钟
        // 240 minutes split into 5-minute bars gives 240 / 5 = 48 bars.
        await(() -> stock.getKData() != null);
        assertEquals(48, stock.getKData().length); // the day's 240 minutes
    }

    /** A sideways fling across the chart's pager, leftwards (towards the next stock) or rightwards. */
    static void fling(View pager, boolean leftwards) {
        // Leftwards means down at x 600 and up at x 100: 500 px in 40 ms of event time, all at y
        // 400. The halfway move lets the pager see a drag before the up.
        float from = leftwards ? 600 : 100, to = leftwards ? 100 : 600;
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, to, 400, 0));
    }

    @Test
    public void aFlingTurnsToTheNextOrPreviousStockOfTheList() throws Exception {
        // Index 1 opens the middle of three stocks, so there is a next and a previous one.
        StockChartFragment chart = open(1, "SH600000", "SZ000001", "SH600519").chartFragment;
        await(() -> chart.stockVo.getZxj() != 0);
        assertEquals("SZ000001", chart.stockVo.getCode());
        fling(chart.chartPager, true);
        StockVo next = chart.stockVo;
        assertEquals("SH600519", next.getCode());
        // currentContainer is static on StockChartPager; after the fling it must be the visible
        // container, holding the new stock.
        assertEquals(next, StockChartPager.currentContainer.getDataModel());
        assertEquals(View.VISIBLE, StockChartPager.currentContainer.getVisibility());
        await(() -> next.getZxj() != 0 && next.getMinLength() > 0);
        assertEquals(152000, next.getCp()); // its close before, 1520.00
        fling(chart.chartPager, false);
        // Two rightward flings go from index 2 back to 0.
        fling(chart.chartPager, false);
        assertEquals("SH600000", chart.stockVo.getCode());
        fling(chart.chartPager, false); // round the list's start
        assertEquals("SH600519", chart.stockVo.getCode());
    }

    /** The market tab as MainScreen opens it on the served market menu, turned to the page of that title. */
    static BaseStockPage servedMarketPage(String title) throws Exception {
        // A ready condition that always holds, so the page is turned to as soon as its title
        // appears.
        return servedMarketPage(title, () -> true);
    }

    /** The same, turned to the page once the menu is read and ready holds (the user turns to it a while later). */
    static BaseStockPage servedMarketPage(String title, BooleanSupplier ready) throws Exception {
        // Port 0 lets the system pick a free port, and web_host is pointed at it so the market
        // menu is fetched from this server.
        HttpServer web = WebServer.start(0);
        AppConfig.set("web_host", WebServer.address(web));
        try {
            Intent main = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.stockTab);
            MarketPageFragment market = (MarketPageFragment) Robolectric.buildActivity(MainScreen.class, main).setup().get().tabHost.currentFragment;
            // The tab titles come from the served menu, so the wait ends once the title is present
            // and ready holds.
            await(() -> java.util.Arrays.asList(market.tabTitles).contains(title) && ready.getAsBoolean());
            int page = java.util.Arrays.asList(market.tabTitles).indexOf(title);
            market.viewPager.setCurrentItem(page);
            // Idling runs the page switch's fragment work before the page is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return market.fragments[page];
        } finally {
            // The web server is stopped and web_host cleared even on failure, so later tests do
            // not reach for a closed server.
            web.stop(0);
            AppConfig.set("web_host", null);
        }
    }

    @Test
    public void theHongKongPageListsTheHongKongStocks() throws Exception {
        MarketMenuPage page = (MarketMenuPage) servedMarketPage("港股");
        await(() -> page.adapters.length > 0 && page.adapters[0].getCount() > 0);
        assertEquals("HK00700", page.adapters[0].getItem(0).getCode());
        // no Shanghai or Shenzhen counts (2206) over the HK stocks: nothing gives Hong Kong's
        assertEquals(null, page.shanghaiRequest);
        // The rising count shows "--" because no counts were requested.
        assertEquals("--", ((TextView) page.headerLayout.findViewById(R.id.sz)).getText().toString());
    }

    @Test
    public void theBondPageListsTheConvertibleRepoAndCashBonds() throws Exception {
        // The bond tab is turned to only after MarketSubMenuConfigManager holds a bond sub menu
        // config.
        BondMainFragment page = (BondMainFragment) servedMarketPage("债券", () -> MarketSubMenuConfigManager.getInstance().bondSubMenuConfigVo != null);
        await(() -> page.bondConvertibleAdapter.getItemCount() > 0 && page.bondBuyBackAdapter.getItemCount() > 0 && page.bondCashAdapter.getItemCount() > 0);
        assertEquals("SH110059", page.bondConvertibleAdapter.getData().get(0).code);
        assertEquals("SH204001", page.bondBuyBackAdapter.getData().get(0).code);
        assertEquals("SH019547", page.bondCashAdapter.getData().get(0).code);
        View row = page.rvConvertible.getChildAt(0), name = row.findViewById(R.id.tv_stock_name);
        assertEquals(name.getTop(), row.findViewById(R.id.ll_price_ratio).getTop()); // the row's columns side by side
        // A row shorter than two name heights plus 30 px is a single line of columns, not stacked
        // ones.
        assertTrue(row.getHeight() > 0 && row.getHeight() < 2 * name.getHeight() + 30);
        com.android.dazhihui.ui.widget.stockchart.bond.CommonTopTitleLableLayout header = page.convertibleHeader;
        assertEquals(header.stockLabel.getHeight() + header.rvTab.getHeight() + header.llContentRoot.getHeight(), header.getHeight()); // title bar, tabs, columns
        await(() -> "上证指数".equals(page.commonTopIndex.noramlAdapter.getData().get(0).getName())); // the index strip's 3402
        // Idling lets the index banner lay out its first child before it is read; its change is
        // 3424.31 − 3380.52 = 43.79.
        shadowOf(Looper.getMainLooper()).idle();
        com.android.melnero.ui.widget.MarketIndexAutoScaleView index = page.commonTopIndex.rvBanner.getChildAt(0).findViewById(R.id.index_view);
        assertEquals("上证指数 3424.31 +43.79", index.name + " " + index.price + " " + index.change); // the data's last minute, 3380.52 the close before
    }

    @Test
    public void aStockAddedOnTheChartIsOnTheMarketsSelfStockPageAndIsRemovedThere() throws Exception {
        StockChartFragment chart = open(0, "SH600519").chartFragment;
        await(() -> chart.stockVo.getZxj() != 0);
        // The btn_zx button on the chart's bottom widget adds the shown stock to the self stocks.
        chart.bottomFastWidget.findViewById(R.id.btn_zx).performClick();
        StockEditPanel self = (StockEditPanel) servedMarketPage("自选");
        // The row is found by looking up, in the page's list, the stock object held by the self
        // stock manager.
        int row = self.stocks.indexOf(SelfSelectedStockManager.getInstance().getSelfStock("SH600519"));
        await(() -> self.stocks.get(row).latestPrice != 0);
        // A fresh row from the adapter: tag 2 holds the price and tag 3 the change, where 1489.40
        // − 1520.00 = −30.60.
        View item = self.adapter.getView(row, null, self.listView);
        assertEquals("贵州茅台", ((TextView) item.findViewById(R.id.column_stock_name)).getText().toString());
        // the data's last minute price and its change from the close before, 1520.00
        assertEquals("1489.40 -30.60", ((TextView) item.findViewWithTag(2)).getText() + " " + ((TextView) item.findViewWithTag(3)).getText());
        self.listView.performItemClick(item, row, row);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), opened.getComponent().getClassName());
        // The chart is opened at AppConfig.currentIndex, which must point at the clicked stock.
        assertEquals("SH600519", AppConfig.getInstance().stockList.get(AppConfig.getInstance().currentIndex).getCode());
        int count = self.stocks.size();
        self.listView.getOnItemLongClickListener().onItemLongClick(self.listView, item, row, row);
        // FundTrade.confirm is called on the page's activity after the long press, and the removal
        // is then expected.
        app.fund.FundTrade.confirm(self.getActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SelfSelectedStockManager.getInstance().exitSelfStock("SH600519"));
        // Removal shrinks the adapter by exactly one row.
        assertEquals(count - 1, self.adapter.getCount());
    }

    /** 首页 asks the messages before login (3001's 521) as it first shows and each time again: the stand-in's are kept, each once, and nothing times out. */
    @Test
    public void theHomePageKeepsTheServedMessagesAndShowsNoTimeout() throws Exception {
        var earlier = new java.util.HashSet<>(NetworkManager.getInstance().listening.keySet()); // what earlier tests left
        // The snapshot of listened requests was taken before the screen is built, so the later
        // wait looks only at requests this test sends.
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get(); // it starts on 首页
        // Each call reads the store afresh and returns the sorted ids of the kept messages.
        Supplier<List<Integer>> kept = () -> LocalDataStore.getInstance().getAllMessagesByTime().stream().map(m -> m.messageId).sorted().collect(Collectors.toList());
        await(() -> kept.get().size() >= 2);
        assertEquals(Arrays.asList(1001, 1002), kept.get()); // the data's N lines
        screen.switchTab(1); // the user turns to 行情 and back: 首页 asks again
        screen.switchTab(0);
        // every request sent since (the 3001s, 行情's menu) has had its outcome: the 30 s below pass on Robolectric's clock at once,
        // timing out any reply still on its way (a sent 3001 holds no packets, so matching them waited for nothing)
        await(() -> earlier.containsAll(NetworkManager.getInstance().listening.keySet()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Ids 1001 and 1002 once each, even though the home page asked again.
        assertEquals(Arrays.asList(1001, 1002), kept.get()); // none kept twice
        assertFalse(ShadowToast.showedToast("请求数据超时"));
        var m = LocalDataStore.getInstance().getAllMessagesByTime().stream().filter(k -> k.messageId == 1001).findFirst().get(); // kept as served
        // pushTime equals ct times 1000, so ct holds seconds and pushTime milliseconds.
        assertEquals("系统 1796896800 1796896800000 本周六凌晨暂停服务，请提前安排交易", m.res + " " + m.ct + " " + m.pushTime + " " + m.des);
    }

    /**
     * Logged in to trade, once 首页 keeps the served messages (unread), its header shows their mark (updateHeaderState);
     * tapped, it asks to log out: 取消 keeps the session, 确定 ends it and opens the trade login, and back on 首页 the mark is gone.
     */
    @Test
    public void theHomeHeaderMarksTheKeptMessagesWhileLoggedIn() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the login's idle timer takes the app's context
        // A trade session is set up for the home header; logout in finally ends it so later tests
        // start logged out.
        TradeSessionTest.login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        try {
            ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
            // The home header's accountView is the mark, shown only while there are unread kept
            // messages and a session.
            View mark = ((HomeFragment) main.get().tabHost.currentFragment).mainHeader.accountView;
            await(() -> mark.isShown() && mark.getWidth() > 0);
            assertTrue(mark.isShown() && mark.getWidth() > 0);
            mark.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // 取消 closes the dialog and leaves the trade session in place.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertTrue(TradeManager.isLoggedIn());
            mark.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(TradeManager.isLoggedIn());
            assertEquals("com.android.dazhihui.ui.delegate.screen.TradeLogin", shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
            main.pause().stop().restart().start().resume(); // the login screen left, back on 首页
            assertFalse(mark.isShown());
        } finally {
            TradeSessionTest.logout();
        }
    }

    @Test
    public void theMarketPagesShowTheRisingFlatAndFallingCounts() throws Exception {
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.stockTab);
        MarketPageFragment market = (MarketPageFragment) Robolectric.buildActivity(MainScreen.class, main).setup().get().tabHost.currentFragment;
        MarketMenuPage page = (MarketMenuPage) market.fragments[market.viewPager.getCurrentItem()];
        // The header's sz, pp and xd views hold the rising, flat and falling counts.
        TextView rising = page.headerLayout.findViewById(R.id.sz), flat = page.headerLayout.findViewById(R.id.pp),
                falling = page.headerLayout.findViewById(R.id.xd);
        // the data's Shanghai and Shenzhen stocks: 600000 and 600519 fell, the other five rose
        await(() -> "2家".equals(falling.getText().toString()) && "5家".equals(rising.getText().toString()));
        // Seven Shanghai and Shenzhen stocks: 5 rose, none stayed flat and 2 fell.
        assertEquals("5家 0家 2家", rising.getText() + " " + flat.getText() + " " + falling.getText());
    }
}
