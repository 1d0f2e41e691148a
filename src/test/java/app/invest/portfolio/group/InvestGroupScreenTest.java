/*
 * Robolectric test of InvestGroupScreen against a TradeServer started by TradeSessionTest.serve.
 * It logs in with two accounts, hosts the page in a FundMoreMenu activity, and waits until the
 * holdings adapter has two rows. It then checks the account rate, each holding's share of the
 * total assets, the two positions stored in PortfolioDatabase, and the transfer list. Teardown
 * closes the activity, session, server and database in turn.
 */
package app.invest.portfolio.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.store.PortfolioDatabase;
import app.trade.TradeSessionTest;
import app.trade.portfolio.listener.model.PositionItem;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundMoreMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.TradeServer;

/** The investment portfolio page against the trade server stand-in: the account's assets, then its holdings become portfolio one. */
@RunWith(RobolectricTestRunner.class)
public class InvestGroupScreenTest {
    TradeServer server;
    ActivityController<FundMoreMenu> host;

    @Before
    public void session() throws Exception {
        server = TradeSessionTest.serve();
    }

    @After
    public void logout() throws Exception {
        // The database is closed and its instance set to null last, so the next test opens a new
        // one.
        host.pause().stop().destroy();
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
        PortfolioDatabase.getInstance().close();
        PortfolioDatabase.instance = null;
    }

    @Test
    public void theAccountsHoldingsBecomePortfolioOneByTheirShareOfTheAssets() throws Exception {
        // Keeps a foreground activity alive for replies that arrive before the host exists.
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the replies come
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        host = Robolectric.buildActivity(FundMoreMenu.class).setup();
        InvestGroupScreen page = new InvestGroupScreen();
        FragmentActivity screen = host.get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // the assets (11104): 100000 in funds and 16650 in stocks, 300 of profit; then the holdings (11146)
        TradeJobsTest.await(() -> page.positionAdapter.getCount() == 2);
        // The rate is profit over total assets: 300 / (100000 + 16650) = 0.00257, shown as 0.26%.
        assertEquals("0.26%", page.accountRateView.getText().toString());
        // The holdings are also saved to PortfolioDatabase, and both are read back under group
        // "1".
        ArrayList<PositionItem> kept = PortfolioDatabase.getInstance().getPositions(null, "1");
        assertEquals(2, kept.size());
        // Each ratio is the holding's value over the 116650 total; the two add up to 0.1427, which
        // is 16650 / 116650.
        assertEquals("平安银行 0.0527", page.positions.get(0).name + " " + page.positions.get(0).ratio);
        assertEquals("浦发银行 0.0900", page.positions.get(1).name + " " + page.positions.get(1).ratio);
        assertEquals(2, page.transferAdapter.getCount());
    }
}
