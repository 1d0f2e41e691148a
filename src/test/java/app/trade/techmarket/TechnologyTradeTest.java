/*
 * Drives the technology board's trade menu, its sell screen and the after-hours screen under
 * Robolectric against a TradeServer that is started for each test. Before each test a server is
 * served, a plain activity is set up, and the session logs in with two account rows and the
 * server's salt. After each test the session logs out and the server is stopped. Screens that
 * query holdings are awaited until two rows arrive. Each of those tests then takes its host
 * through pause, stop and destroy before teardown.
 */
package app.trade.techmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableRow;

import app.net.protocol.ResponsePacket;
import app.trade.TradeSessionTest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest;
import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.technology.TechnologyCommonStock;
import com.android.melnero.ui.delegate.screen.technology.TechnologyTradeMenu;
import com.android.melnero.ui.delegate.screen.trade.ChuangPanhouCommonStock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.TradeServer;

/** The technology board's trade screen, as its menu opens it, against the trade server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TechnologyTradeTest {
    /**
     * Created fresh before each test and stopped after it; its account, password and salt are what
     * the login uses.
     */
    TradeServer server;

    @Before
    public void session() throws Exception {
        server = TradeSessionTest.serve();
        Robolectric.buildActivity(Activity.class).setup();
        // Logs in at slot 0 with two account rows of three cells each; the sell tests below then
        // expect exactly two holdings from the server.
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
    }

    @After
    public void logout() throws Exception {
        // Logout runs before the server is stopped, the reverse of the order used in setup.
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
    }

    @Test
    public void theMenuOpensWithItsTradeIconsAndItsIconlessQueryRows() {
        TechnologyTradeMenu menu = Robolectric.buildActivity(TechnologyTradeMenu.class).setup().get();
        // The query layout must hold six children, and the first cell of the first trade table row
        // must have an icon background set.
        assertEquals(6, menu.searchMenuLayout.getChildCount());
        assertTrue(((TableRow) menu.menuTable.getChildAt(0)).getChildAt(0).findViewById(R.id.iv_icon).getBackground() != null);
    }

    @Test
    public void theSellTabListsTheHoldings() throws Exception {
        // The screen picks its tab from the "name" extra, so passing the sell label's string opens
        // the sell page.
        String sell = RuntimeEnvironment.getApplication().getString(com.android.melnero.R.string.tradeTechnology_sell);
        ActivityController<TechnologyCommonStock> host = Robolectric.buildActivity(TechnologyCommonStock.class,
                new Intent(RuntimeEnvironment.getApplication(), TechnologyCommonStock.class).putExtra("name", sell)).setup();
        TechnologyCommonStock screen = host.get();
        TradeEntrustFragment page = (TradeEntrustFragment) screen.currentFragment;
        // Polls until the holdings reply has filled exactly two data rows; the null check comes
        // first because dataRows is unset until a reply lands.
        TradeJobsTest.await(() -> page.dataRows != null && page.dataRows.size() == 2);
        // The sell page carries tradeType 1, while the after-hours screen's first tab carries 0.
        assertEquals(1, page.tradeType);
        // The first name row's first cell must be a six-character code.
        assertTrue(page.nameRows.get(0)[0].length() == 6);
        host.pause().stop().destroy(); // its quote thread ends
    }

    @Test
    public void aHoldingWithoutItsMarketValueIsListedWithTheOthers() throws Exception {
        String sell = RuntimeEnvironment.getApplication().getString(com.android.melnero.R.string.tradeTechnology_sell);
        ActivityController<TechnologyCommonStock> host = Robolectric.buildActivity(TechnologyCommonStock.class,
                new Intent(RuntimeEnvironment.getApplication(), TechnologyCommonStock.class).putExtra("name", sell)).setup();
        TradeEntrustFragment page = (TradeEntrustFragment) host.get().currentFragment;
        TradeJobsTest.await(() -> page.dataRows != null && page.dataRows.size() == 2);
        // Hand-builds a two-row 11146 reply whose rows carry fields 1036 and 1037, and 1065 only
        // where the third column is non-empty.
        RequestPacket reply = TradeManager.createRequest("11146");
        reply.startTable(2);
        String[][] rows = {{"688001", "华兴源创", ""}, {"600000", "浦发银行", "1050.00"}};
        for (int i = 0; i < 2; i++) {
            reply.startRow(i);
            reply.setField("1036", rows[i][0]);
            reply.setField("1037", rows[i][1]);
            // The first row's third value is empty, so that row has no 1065 field at all rather
            // than an empty one.
            if (!rows[i][2].isEmpty()) {
                reply.setField("1065", rows[i][2]);
            }
            reply.endRow(i);
        }
        reply.endTable(2);
        // Feeds the reply straight to the page as the answer to its account list request; the
        // count must stay 2, so the row lacking 1065 is kept.
        page.handleResponse(page.accountListRequest, new ResponsePacket(new DataPacket(reply.build()), 0));
        assertEquals(2, page.dataRows.size());
        host.pause().stop().destroy();
    }

    @Test
    public void theAfterHoursScreenSellsFromItsSecondTab() throws Exception {
        ActivityController<ChuangPanhouCommonStock> host = Robolectric.buildActivity(ChuangPanhouCommonStock.class).setup();
        ChuangPanhouCommonStock screen = host.get();
        // The after-hours screen opens on its first tab with tradeType 0.
        assertEquals(0, ((TradeEntrustFragment) screen.currentFragment).tradeType);
        // Clicking the second tab swaps the fragment; idling the main looper runs that pending
        // change before currentFragment is read again.
        screen.tabViews[1].performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        TradeEntrustFragment page = (TradeEntrustFragment) screen.currentFragment;
        assertEquals(1, page.tradeType);
        // The second tab then loads the same two holdings as the sell screen.
        TradeJobsTest.await(() -> page.dataRows != null && page.dataRows.size() == 2);
        host.pause().stop().destroy();
    }
}
