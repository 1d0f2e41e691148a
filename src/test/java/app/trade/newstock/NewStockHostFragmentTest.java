/*
 * Logs in with a session key, the active flag and one account for market "3". The test opens
 * NewRobotTabActivity, waits for the first page's quota query to finish, then adds and clicks a
 * table row and submits an order. It checks that the form takes the row's code, that it uses the
 * market-3 quota as its maximum, and that the apply packet carries the code, the account and 6107
 * "103000". logout clears the key, the session and sessionParam.
 */
package app.trade.newstock;

import static org.junit.Assert.assertEquals;

import app.ads.AppSettings2;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The robot's apply page, on the robot's tab screen as its risk agreement opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewStockHostFragmentTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        TradeManager.setAccounts(new String[][]{{"3", "A123456", ""}});
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeSessionTest.logout();
        AppSettings2.getInstance().sessionParam = null;
    }

    @Test(timeout = 60000)
    public void aClickedRowFillsTheFormAndTheOrderGoesToTheRobot() throws InterruptedException {
        NewRobotTabActivity tabs = Robolectric.buildActivity(NewRobotTabActivity.class).setup().get();
        NewStockHostFragment page = (NewStockHostFragment) tabs.fragments.get(0);
        // the quota query fails (no server) once and the page settles
        TradeLoginHandshakeTest.await(() -> page.quotaRequest.finished);
        assertEquals(3, tabs.fragments.size());

        // The quota is set only after the query has settled, so the row's market "3" yields
        // maxAmount "8000".
        page.quotaMarket3 = "8000";
        Hashtable<String, String> row = new Hashtable<>();
        row.put("1036", "732123");
        row.put("1021", "3");
        row.put("2323", "12000");
        row.put("1285", "20261215");
        page.tableData.rows.add(row);
        // Row index 0 is the row just added to tableData, which the click copies into the form.
        page.tableLayout.clickListener.onTableRowClick(new TableLayoutGroup.TableRow2(), 0);
        assertEquals("732123", page.stockCode);
        assertEquals("8000", page.maxAmount);

        page.holderAccount = "A123456";
        page.priceEdit.setText("1000");
        // sessionParam is needed only for the submit and is reset to null in logout.
        AppSettings2.getInstance().sessionParam = "S1";
        new SubmitListener(page).onListener();
        RequestPacket order = RequestPacket.parse(page.applyRequest.messages[0].payload);
        assertEquals("732123", order.params.get("1036"));
        assertEquals("A123456", order.params.get("1019"));
        assertEquals("103000", order.params.get("6107"));
    }
}
