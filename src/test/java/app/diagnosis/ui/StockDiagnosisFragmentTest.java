/*
 * Hosts StockDiagnosisFragment in a minimal trade activity with a faked logged-in session, then
 * feeds replies straight into its handleResponse to check which holdings it lists. login swaps in
 * a one-row account table, a 16-byte key and an active session before each test, and logout
 * restores them. start builds the activity, drains the main looper and finds the page. reply
 * builds an 11146 packet and hands it to the page as the answer to the page's own request.
 */
package app.diagnosis.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StockDiagnosisFragmentTest {

    /**
     * The base activity asks createFragment for its page, and this host returns a diagnosis page
     * for every index.
     */
    public static class Host extends TradeBaseFragmentActivity {
        @Override
        public BaseStockPage createFragment(int index) {
            return new StockDiagnosisFragment();
        }
    }

    private String[][] accounts;
    private ActivityController<Host> controller;

    @Before
    public void login() {
        // The current table is kept so logout can put it back after the test.
        accounts = TradeManager.accountTable;
        TradeManager.accountTable = new String[][]{{"A1", "S100", "1"}};
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        TradeManager.accountTable = accounts;
        // Ends the page's refresh thread.
        controller.destroy();
    }

    private StockDiagnosisFragment start() {
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // Fragment transactions from setup are posted to the main looper; idling it commits them
        // so that getFragments can find the page.
        ShadowLooper.idleMainLooper();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof StockDiagnosisFragment) {
                return (StockDiagnosisFragment) f;
            }
        }
        throw new AssertionError("no diagnosis page");
    }

    /**
     * Row i carries codes[i] in field 1036, the name N plus i in 1037 and -1.5 in 1064; selectRow
     * and endRow bracket each row.
     */
    private static void reply(StockDiagnosisFragment page, String... codes) {
        RequestPacket reply = new RequestPacket("11146");
        for (int i = 0; i < codes.length; i++) {
            reply.selectRow(i);
            reply.putField("1036", codes[i]);
            reply.putField("1037", "N" + i);
            reply.putField("1064", "-1.5");
            reply.endRow(i);
        }
        // Passing page.request as the request makes the page take this packet as the answer to its
        // own query.
        page.handleResponse(page.request, new ResponsePacket(new DataPacket(reply.toBytes()), 0));
    }

    @Test
    public void theHoldingsQueryGoesOutAndListsOnlyAShareCodes() {
        StockDiagnosisFragment page = start();
        // Decodes the payload of the first outgoing message to read the function id the page asked
        // with.
        assertEquals("11146", RequestPacket.parse(page.request.messages[0].payload).funcId);

        // Five codes go in, and only 600000 and 000001 are expected to be listed, in reply order;
        // 200002, the five-digit 30001 and 900901 are dropped.
        reply(page, "600000", "200002", "000001", "30001", "900901");
        assertEquals(2, page.stocks.size());
        assertEquals("600000", page.stocks.get(0).code);
        assertEquals("000001", page.stocks.get(1).code);
        assertEquals(View.VISIBLE, page.listView.getVisibility());
        assertEquals(View.GONE, page.noRecordImage.getVisibility());
    }

    @Test
    public void aReplyWithoutListableRowsShowsTheNoRecordImage() {
        StockDiagnosisFragment page = start();
        // A listable 600000 followed by a reply holding only 200002 leaves the list empty, so each
        // reply rebuilds stocks rather than adding to it.
        reply(page, "600000");
        reply(page, "200002");
        assertEquals(0, page.stocks.size());
        assertEquals(View.GONE, page.listView.getVisibility());
        assertEquals(View.VISIBLE, page.noRecordImage.getVisibility());
    }
}
