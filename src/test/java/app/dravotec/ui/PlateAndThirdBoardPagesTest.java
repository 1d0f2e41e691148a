/*
 * Hosts two market pages in a bare FragmentActivity against a local QuoteServer and checks their
 * data flow and navigation. The plate test adds one stock to list 2, posts message 2 on the page's
 * handler and waits until the tile holds that stock's change, then taps the tile to open the stock
 * chart. The third board test writes the SANBAN_CYB preference that the page reads its menu and
 * index codes from. It clears that preference and SanbanData's cached lists in finally. tearDown
 * resets the shared connection and the pending packet buffer after each test.
 */
package app.dravotec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import app.format.PreferenceStore;
import app.format.PriceFormat;
import app.format.SanbanData;
import app.net.protocol.Packet;
import app.request.NetworkManager;
import app.request.QuoteServerTest;
import servers.QuoteServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The market pages with their own views: the plate page (its abnormal changes' stocks asked for their
 * change, a tile opening the stock) and the new third board page (its lists asked for as it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class PlateAndThirdBoardPagesTest {

    @After
    public void tearDown() {
        NetworkManager.getInstance().resetConnection();
        Packet.clearPendingBuffer();
    }

    @Test
    public void theAbnormalStocksGetTheirChangeAndATileOpensTheStock() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            PlateMarketFragment page = new PlateMarketFragment();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // four empty tiles until the changes come
            assertEquals(4, page.abnormalAdapter.getCount());
            // Tile data stays null until it is filled, so the first slot is checked for null.
            assertNull(page.pageData.get(2).get(0));

            MarketStockVo change = new MarketStockVo();
            change.code = "SH600000";
            change.name = "浦发银行";
            change.setStockName(change.name);
            page.stockLists.get(2).add(change);
            // After the stock is added, message 2 is posted; the await below polls until tile 0
            // holds an object whose bkZf is set.
            page.uiHandler.sendEmptyMessage(2);
            QuoteServerTest.await(() -> page.pageData.get(2).get(0) != null
                    && page.pageData.get(2).get(0).bkZf != null);
            // The expected text is built by the same formatter from 1021 and 1052, so it follows
            // that method's formatting. Tile 1 stays null because only one stock was added.
            assertEquals(PriceFormat.formatPercentInt(1021, 1052), page.pageData.get(2).get(0).bkZf);
            assertNull(page.pageData.get(2).get(1));

            page.abnormalGrid.performItemClick(null, 0, 0);
            // The looper is idled before the test reads the next started activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent chart = shadowOf(host).getNextStartedActivity();
            assertEquals(StockChartScreen.class.getName(), chart.getComponent().getClassName());
            StockVo stock = chart.getParcelableExtra("stock_vo");
            assertNotNull(stock);
            assertEquals("SH600000", stock.getCode());
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theThirdBoardPageFilesItsListsAndATitleOpensItsMarket() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            // the board's menu and indexes, as SanbanData keeps them from the web server
            PreferenceStore.getInstance(DzhApplication.instance).putString2("SANBAN_CYB", "[{\"data\":{"
                    + "\"xsblm\":[{\"flag_id\":\"1\",\"info\":\"挂牌&dzh://list\"}],"
                    + "\"xsbzs\":[{\"info\":\"SH000001\"},{\"info\":\"SZ399001\"}]}}]");
            MarketNewThreeFragment page = new MarketNewThreeFragment();
            // not shown: its indicator's colours are hidden (emptied), so drawing its titles throws
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The single xsblm entry gives one grid view and one top menu item, named from the
            // info text before the & sign.
            assertEquals(1, page.gridViews.size());
            assertEquals("挂牌", page.topMenuItems.get(0).getMenuname());
            page.show();
            // the market's name is hidden (emptied): its lists are list 0's, a short list files as section 1
            QuoteServerTest.await(() -> page.dataCache.get(1) != null);
            assertEquals(7, page.dataCache.get(1).size());

            // Tapping the first item past the header views is expected to open a market list whose
            // market_vo id is 0.
            page.listView.performItemClick(null, page.listView.getHeaderViewsCount(), 0);
            Intent list = shadowOf(host).getNextStartedActivity();
            assertEquals(MarketListScreenActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(0, ((MarketVo) list.getParcelableExtra("market_vo")).getId());
        } finally {
            // The stored preference and the three fields of the SanbanData singleton are reset so
            // that another test starts with none of this board data.
            PreferenceStore.getInstance(DzhApplication.instance).putString2("SANBAN_CYB", "");
            SanbanData.getInstance().cybAndSanBan = null;
            SanbanData.getInstance().thirdIndexList = null;
            SanbanData.getInstance().thirdTopMenuList = null;
            QuoteServerTest.stop(server);
        }
    }
}
