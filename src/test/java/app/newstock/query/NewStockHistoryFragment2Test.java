/*
 * Hosts NewStockHistoryFragment2 as the first of three tabs and follows its paged history request:
 * the first request on load, the next page on a pull-up, and the reset to the first page. login
 * sets a session key, marks the session active and swaps the shared JSON dictionary cache for one
 * that defines the table columns. logout restores all three, so later tests see the original
 * state.
 */
package app.newstock.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import app.fund.dispatch.JsonDictionaryLoader;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewStockHistoryFragment2Test {
    /** Three tabs, as the tab screens lay out their pages; the history page is the first. */
    public static class Host extends TradeTabBaseActivity {
        /**
         * Created together with the activity, so the test can reach the same instance the host
         * adds as its first tab.
         */
        NewStockHistoryFragment2 history = new NewStockHistoryFragment2();

        @Override
        public int getTabArrayId() {
            return R.array.TradeNewRobotMenu;
        }

        @Override
        public void initFragments(ArrayList<Fragment> fragments) {
            fragments.add(history);
            fragments.add(new NewStockQueryFragment());
            fragments.add(new Fragment());
        }

        @Override
        public String getHeaderTitle() {
            return "history";
        }
    }

    private String dictionary;

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        // The current cache is kept here and put back in logout, because the holder is static and
        // shared across the whole run.
        dictionary = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache;
        // Keys 12025 and 12523 both get the same five header names paired with five field codes,
        // so either lookup finds its columns.
        String columns = "[{\"flag_id\":\"header\",\"info\":\"中签日期,名称,代码,数量,价格\"},"
                + "{\"flag_id\":\"field\",\"info\":\"1279,1037,1036,1060,1116\"}]";
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache =
                "{\"data\":{\"12025\":" + columns + ",\"12523\":" + columns + "}}";
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = dictionary;
    }

    @Test
    public void theHistoryIsAskedForAndAPullUpAsksForTheNextTen() {
        NewStockHistoryFragment2 history = Robolectric.buildActivity(Host.class).setup().get().history;
        // Running queued main-thread work lets the page send its first request after setup.
        ShadowLooper.idleMainLooper();
        assertNotNull(history.historyRequest);
        RequestPacket first = RequestPacket.parse(history.historyRequest.messages[0].payload);
        // On the first request the value under 1206 is 0 and the value under 1277 is 20.
        assertEquals("0", first.params.get("1206"));
        assertEquals("20", first.params.get("1277"));

        // Set by hand, since no reply has been handled in this test to set it.
        history.hasMore = true;
        new StockRefreshListener(history).onRefresh(null);
        // The pull-up sends 1206 = 20, where the first page ended, and 1277 = 10, which moves
        // pageEnd from 20 to 30.
        RequestPacket next = RequestPacket.parse(history.historyRequest.messages[0].payload);
        assertEquals("20", next.params.get("1206"));
        assertEquals("10", next.params.get("1277"));
        assertEquals(30, history.pageEnd);

        // resetQuery puts pageEnd back to 20 and sends a new request whose 1206 value is 0 again.
        history.resetQuery();
        assertEquals(20, history.pageEnd);
        assertEquals("0", RequestPacket.parse(history.historyRequest.messages[0].payload).params.get("1206"));
    }
}
