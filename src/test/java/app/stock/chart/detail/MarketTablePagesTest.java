/*
 * Tests the market pages against a local quote server started by QuoteServerTest.serve() and
 * stopped in every finally block. Pages are hosted in a plain FragmentActivity with a market_vo
 * argument, and the tests wait for rows to arrive. They then click headers, rows and tabs and
 * check the sort state, the requests and the chart intents. tearDown resets the shared connection,
 * the packet buffer and the global stock list, because tests leave them in state that later tests
 * would see.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dravotec.ui.MoneyFlowFragment;
import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.request.QuoteServerTest;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.QuoteServer;

/** The market table, the market tabs, the ranked table of a market and the table of a plate's stocks. */
@RunWith(RobolectricTestRunner.class)
public class MarketTablePagesTest {

    @After
    public void tearDown() {
        // Each test talks to the server through the shared NetworkManager connection, so it is
        // reset between tests.
        NetworkManager.getInstance().resetConnection();
        Packet.clearPendingBuffer();
        // Row clicks fill stockList; clearing it lets assertOpens compare its size with this
        // test's table alone.
        AppConfig.getInstance().stockList.clear();
    }

    /**
     * Hosts a page with a MarketVo for the given market id; code may be null when the page needs
     * no plate.
     */
    static FragmentActivity start(Fragment page, int market, String code) {
        Bundle args = new Bundle();
        args.putParcelable("market_vo", new MarketVo("上证A股", false, false, market));
        args.putString("code", code);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    static void assertOpens(FragmentActivity host, TableLayoutGroup table, int index) {
        // Clicks row index through the table's own listener, the path a tap takes.
        table.clickListener.onTableRowClick(table.rows.get(index), index);
        Intent chart = shadowOf(host).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), chart.getComponent().getClassName());
        // Opening a chart puts every row of the table into stockList, so the chart can move
        // between them, and the intent's stock matches the entry at the clicked index.
        assertEquals(table.rows.size(), AppConfig.getInstance().stockList.size());
        assertEquals(((StockVo) chart.getParcelableExtra("stock_vo")).getCode(), AppConfig.getInstance().getStock(index).getCode());
    }

    @Test
    public void theRankedTableSortsByTheTappedColumnAndARowOpensItsChart() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            PagedListLoader page = new PagedListLoader();
            FragmentActivity host = start(page, 1, null);
            // The server answers with four rows; the test waits for them before sorting.
            QuoteServerTest.await(() -> page.tableLayout.rows.size() == 4);
            // Header 2 is the latest price column, and the page takes it as sort column 2.
            page.tableLayout.onHeaderClick(2);
            assertEquals(2, page.sortColumn);
            // by the latest price, the highest first
            QuoteServerTest.await(() -> page.tableLayout.rows.size() == 4
                    && "SH600519".equals(page.tableLayout.rows.get(0).values[0]));
            assertOpens(host, page.tableLayout, 1);

            // scrolled to the end: the next page is asked for from its first row, and then repeated
            new TableLoadMoreListener(page).loadingDown(4);
            assertEquals(4, ((ScreenRequest) page.requestAdapter.autoRequest).extra);
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void thePlatesStocksComeByTheirListAndARowOpensItsChart() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            TableSortController page = new TableSortController();
            FragmentActivity host = start(page, 1, "SH000001");
            QuoteServerTest.await(() -> page.tableGroup.rows.size() == 4);
            // Header index 1 maps to sort column 2 and sort field 2 on this page.
            page.tableGroup.onHeaderClick(1);
            assertEquals(2, page.sortColumn);
            assertEquals(2, page.sortField);
            // The sorted reply also has four rows; waiting for it keeps the row click off the old
            // rows.
            QuoteServerTest.await(() -> page.tableGroup.rows.size() == 4);
            assertOpens(host, page.tableGroup, 0);
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theMarketTabsHoldTheFlowRankedAndPlatePagesAndTurnBetweenThem() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            MarketTabFragment tabs = new MarketTabFragment();
            // The market type is set before the fragment is added, because the tabs it builds
            // depend on it.
            tabs.marketType = 1004;
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tabs.fragmentList[0] instanceof MoneyFlowFragment);
            assertTrue(tabs.fragmentList[1] instanceof PagedListLoader);
            assertTrue(tabs.fragmentList[2] instanceof PlateListFragment);
            // The indicator shows four tabs, while only the first three entries of fragmentList
            // are checked here.
            assertEquals(4, tabs.indicator.tabLayout.getChildCount());
            MoneyFlowFragment flow = (MoneyFlowFragment) tabs.fragmentList[0];
            // The money flow page is the first one shown, and its table fills from the server
            // before the pager is turned.
            QuoteServerTest.await(() -> flow.tableLayout != null && !flow.tableLayout.rows.isEmpty());

            // false turns the page without smooth scrolling, so one idle finishes the change.
            tabs.vPager.setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, tabs.pagerIndex);
            PlateListFragment plates = (PlateListFragment) tabs.fragmentList[2];
            assertTrue(plates.isAdded());
            // The plate page is given a market id of -100.
            assertEquals(-100, plates.marketVo.getId());
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theMarketTableShowsTheMenusMarketsAndATitleMovesToItsChild() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            Bundle bundle = new Bundle();
            // A menu market whose children become the title tabs, with the first child selected.
            bundle.putParcelable("market_vo", new MarketVo("沪深市场", true, false, 0));
            bundle.putBoolean("IsShowDzhHeader", false);
            bundle.putInt("child_index", 0);
            MarketTableFragment table = new MarketTableFragment();
            table.setBundle(bundle);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, table).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // The title indicator holds one tab per child of the menu market, five here.
            assertEquals(5, table.titleIndicator.tabLayout.getChildCount());
            // The content page keeps loaded data per menu index, and index 0 arrives first.
            QuoteServerTest.await(() -> table.contentFragment.listDataMap.get(0) != null);

            // Clicking title 2 moves both the table's child index and the content page's menu
            // index to 2, while the subscribed menu stays the parent market.
            table.titleIndicator.tabLayout.getChildAt(2).performClick();
            assertEquals(2, table.childIndex);
            assertEquals(2, table.contentFragment.menuIndex);
            assertEquals("沪深市场", table.contentFragment.subscribeMenu.getMenuVo().getName());
        } finally {
            QuoteServerTest.stop(server);
        }
    }
}
