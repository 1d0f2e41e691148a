/*
 * Exercises several market screens, each added to a bare FragmentActivity with commitNow. The tab
 * and index-grid tests need no network. The plate, forex, market-list and fund tests start a
 * QuoteServer, poll with await until the page's data arrives, then click a header or row and read
 * the next started activity from the shadow. Each networked test stops its server in finally, and
 * tearDown also clears Packet's pending buffer.
 */
package app.dravotec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.melnero.ui.screen.stock.FundStockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;

import app.request.QuoteServerTest;
import servers.QuoteServer;

import app.net.protocol.Packet;
import app.request.NetworkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The market pages: the HK/US tab, the index grid's tap, the plate tiles. */
@RunWith(RobolectricTestRunner.class)
public class MarketTabFragmentTest {

    /** The screens' requests leave the shared connection as the other quote tests expect it. */
    @After
    public void tearDown() {
        NetworkManager.getInstance().resetConnection();
        Packet.clearPendingBuffer();
    }

    @Test
    public void theTabsSwitchBetweenTheHkAndUsLists() {
        MarketTabFragment tab = new MarketTabFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling the main looper runs work the fragment posted while being added, before the
        // checks read its state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.currentFragment instanceof HkStockListFragment);
        assertTrue(tab.currentFragment.isEmbedded);
        assertEquals(View.VISIBLE, tab.hkIndicator.getVisibility());

        // Clicking the US tab is expected to make the US list current and added, and to move the
        // visible indicator from HK to US.
        tab.usLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.currentFragment instanceof UsStockListFragment);
        assertTrue(tab.currentFragment.isAdded());
        assertEquals(View.GONE, tab.hkIndicator.getVisibility());
        assertEquals(View.VISIBLE, tab.usIndicator.getVisibility());

        // The HK fragment is kept before switching back so assertSame can show it is reused rather
        // than rebuilt.
        BaseMarketFragment hk = tab.hkFragment;
        tab.hkLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(hk, tab.currentFragment);
    }

    @Test
    public void anIndexTapOpensThatMarketsList() {
        HkStockListFragment page = new HkStockListFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The codes and names are set after the page is added; tapping position 1 picks code 25
        // and its name.
        page.indexCodes = new int[]{1, 25};
        page.indexNames = new String[]{"上证A股", "创业板"};
        // Null parent and view are passed because only the position matters here.
        new IndexItemClickListener(page).onItemClick(null, null, 1, 1);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(MarketListScreenActivity.class.getName(), list.getComponent().getClassName());
        // The started list's market_vo is expected to carry the tapped code as its id and the
        // matching name.
        MarketVo vo = list.getParcelableExtra("market_vo");
        assertEquals(25, vo.getId());
        assertEquals("创业板", vo.getName());
    }

    @Test
    public void thePlateTilesComeSortedByChangeAndATileOpensItsStocks() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            StockTableScreen page = new StockTableScreen();
            Bundle args = new Bundle();
            // The page reads its market, id 25, from the market_vo argument.
            args.putParcelable("market_vo", new MarketVo("创业板", false, false, 25));
            page.setArguments(args);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            QuoteServerTest.await(() -> !page.tableGroup.rows.isEmpty());
            assertTrue(page.tableGroup.rows.get(0).getCells()[0].contains("#"));

            page.tableGroup.clickListener.onTableHeaderClick(0);
            assertEquals(1, page.sortOrder);

            // The first row is read after the sort tap. Its first tag becomes the code extra of
            // the plate screen it opens, and market id 25 is passed on with it.
            TableLayoutGroup.TableRow2 row = page.tableGroup.rows.get(0);
            page.tableGroup.clickListener.onTableRowClick(row, 0);
            Intent plate = shadowOf(host).getNextStartedActivity();
            assertEquals(PlateListScreen.class.getName(), plate.getComponent().getClassName());
            assertEquals(row.tags[0], plate.getStringExtra("code"));
            assertEquals(25, ((MarketVo) plate.getParcelableExtra("market_vo")).getId());
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theForexPageShowsItsRatesAndATitleOpensThatMarket() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            ForexMarketScreen page = new ForexMarketScreen();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The test awaits data only after show(), polling until the RMB tab's list is filled.
            page.show();
            QuoteServerTest.await(() -> page.tabStockLists.get(ForexMarketScreen.TAB_RMB) != null);
            assertEquals("FEUSDCNY", page.tabStockLists.get(ForexMarketScreen.TAB_RMB).get(0).getStockCode());
            assertEquals("人民币系列", page.adapter.getItem(0));

            // This clicks the first item past the list's header views, whose adapter item 0 is the
            // RMB title; the market it opens is expected to have id 2316.
            page.listView.performItemClick(null, page.listView.getHeaderViewsCount(), 0);
            Intent list = shadowOf(host).getNextStartedActivity();
            assertEquals(MarketListScreenActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(2316, ((MarketVo) list.getParcelableExtra("market_vo")).getId());
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theMarketListPageAsksForItsThreeListsAndFilesTheReply() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            MarketListPage page = new MarketListPage();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The three section names already exist once the page is added, before show() asks for
            // any data.
            assertEquals(3, page.typeNames.length);
            page.show();
            // the data has no list 47: a short reply is the second section's
            QuoteServerTest.await(() -> page.pageCache.get(1) != null);
            // An empty list rather than null marks section 1 as answered with no rows.
            assertTrue(page.pageCache.get(1).isEmpty());
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theFundTableSortsByItsChangeAndARowOpensTheFundsChart() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            AutoRefreshPage page = new AutoRefreshPage();
            Bundle args = new Bundle();
            args.putParcelable("market_vo", new MarketVo("创业板", false, false, 25));
            page.setArguments(args);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            QuoteServerTest.await(() -> !page.tableGroup.rows.isEmpty());

            // Tapping header 2 is expected to set sortOrder to 1 and turn on descending order.
            page.tableGroup.onHeaderClick(2);
            assertEquals(1, page.sortOrder);
            assertTrue(page.tableGroup.sortDescending);

            // The test waits for rows again after the sort tap, before it clicks the first row.
            QuoteServerTest.await(() -> !page.tableGroup.rows.isEmpty());
            page.tableGroup.clickListener.onTableRowClick(page.tableGroup.rows.get(0), 0);
            Intent fund = shadowOf(host).getNextStartedActivity();
            assertEquals(FundStockChartScreen.class.getName(), fund.getComponent().getClassName());
            // The fund screen is expected to get the row's code and four values, and
            // appConfig.stockRows is expected to hold the row arrays, with the code at index 5.
            assertEquals("SZ300750", fund.getStringExtra("code"));
            assertEquals(4, fund.getStringArrayExtra("values").length);
            assertEquals("SZ300750", page.appConfig.stockRows.get(0)[5]);
            // stockRows is cleared so that later tests do not see these rows.
            page.appConfig.stockRows = null;
        } finally {
            QuoteServerTest.stop(server);
        }
    }
}
