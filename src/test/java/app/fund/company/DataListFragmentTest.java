/*
 * Checks the paging of DataListFragment, hosted as the first tab of a trade tab screen. Each
 * request asks from the count of rows already held, and each reply appends its rows. Field 1289
 * gives the total. Pulling the list up sends the next page until the rows held reach that total,
 * after which a pull sends nothing.
 */
package app.fund.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.fund.FundTrade;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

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

/** The fund account opening's unopened companies: a page at a time, the next when the list is pulled up. */
@RunWith(RobolectricTestRunner.class)
public class DataListFragmentTest {

    /** Hosts the list as the fund account opening screen's first tab. */
    public static class Host extends TradeTabBaseActivity {
        /**
         * Created here so the test can reach the same fragment the tab host shows.
         */
        DataListFragment list = new DataListFragment();

        @Override
        public int getTabArrayId() {
            return R.array.TradeFundOpenTabMenu;
        }

        @Override
        public void initFragments(ArrayList<Fragment> fragments) {
            // The fragment gets an empty argument bundle rather than none.
            list.setArguments(new Bundle());
            fragments.add(list);
            fragments.add(new Fragment());
        }

        @Override
        public String getHeaderTitle() {
            return "基金开户";
        }
    }

    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    /**
     * Builds a reply of count rows, each with 1089 "公司N" and 1115 "N" for N from `from` upward,
     * and the total in 1289. For example, companies(20, 5, 25) gives rows 20 to 24.
     */
    private static ResponsePacket companies(int from, int count, int total) {
        RequestPacket packet = TradeManager.createRequest("11924");
        packet.params.put("1289", String.valueOf(total));
        // startTable and endTable take the same row count, matching the rows written between them.
        packet.startTable(count);
        for (int i = 0; i < count; i++) {
            packet.startRow(i);
            packet.setField("1089", "公司" + (from + i));
            packet.setField("1115", String.valueOf(from + i));
            packet.endRow(i);
        }
        packet.endTable(count);
        return new ResponsePacket(new DataPacket(packet.build()), 0);
    }

    @Test
    public void pullingUpAsksForTheNextPageUntilTheTotalIsIn() {
        DataListFragment list = Robolectric.buildActivity(Host.class).setup().get().list;
        ShadowLooper.idleMainLooper();
        // The first page asks from offset 0.
        assertEquals("0", FundTrade.sent(list.request).params.get("1206"));
        list.handleResponse(list.request, companies(0, 20, 25));

        // Pull-up is driven through the listener the fragment registered on its refresh view.
        list.refreshListView.onRefreshListener.onRefresh(list.refreshListView);
        RequestPacket next = FundTrade.sent(list.request);
        assertEquals("20", next.params.get("1206"));
        // The second request starts at offset 20, the number of rows held, and asks for 10 rows.
        assertEquals("10", next.params.get("1277"));
        list.handleResponse(list.request, companies(20, 5, 25));
        // The five new rows are appended to the first twenty, giving the total of 25.
        assertEquals(25, list.rows.size());

        // With 25 of 25 rows held, a further pull must leave the stored request object unchanged,
        // showing no request was sent.
        ValidationRequest last = list.request;
        list.refreshListView.onRefreshListener.onRefresh(list.refreshListView);
        assertSame(last, list.request);
    }
}
