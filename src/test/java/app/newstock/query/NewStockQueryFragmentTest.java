/*
 * Opens NewStockQueryFragment as the first tab of a host screen with gotoFlag set, then checks the
 * request it sends and how it shows the reply. reply builds a server answer to request 18416 as a
 * table of four-field rows wrapped in a ResponsePacket, so handleResponse can be driven without a
 * network. The second test checks row reuse in the list adapter: a row filled for a stock with a
 * tip must lose its tip texts when it is rebound to a stock without one.
 */
package app.newstock.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.NewStockData;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewStockQueryFragmentTest {

    /** The winning lots page opened straight away (gotoFlag), first of three tabs. */
    public static class Host extends TradeTabBaseActivity {
        /**
         * Held as a field so the test can reach the same fragment instance the host shows.
         */
        NewStockQueryFragment query = new NewStockQueryFragment();

        @Override
        public int getTabArrayId() {
            return R.array.TradeNewRobotMenu;
        }

        @Override
        public void initFragments(ArrayList<Fragment> fragments) {
            Bundle args = new Bundle();
            args.putBoolean("gotoFlag", true);
            query.setArguments(args);
            fragments.add(query);
            fragments.add(new Fragment());
            fragments.add(new Fragment());
        }

        @Override
        public String getHeaderTitle() {
            return "query";
        }
    }

    @Before
    public void login() {
        // A 16-byte key and an active session are set before the activity is built. logout clears
        // both so they do not leak into other tests.
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    private static ResponsePacket reply(String[][] rows) {
        // Each row is wrapped in startRow/endRow with its index, and the table in
        // startTable/endTable with the row count. The columns map in order to fields 1036, 1285,
        // 1060 and 6134.
        RequestPacket packet = TradeManager.createRequest("18416");
        packet.startTable(rows.length);
        for (int i = 0; i < rows.length; i++) {
            packet.startRow(i);
            packet.setField("1036", rows[i][0]);
            packet.setField("1285", rows[i][1]);
            packet.setField("1060", rows[i][2]);
            packet.setField("6134", rows[i][3]);
            packet.endRow(i);
        }
        packet.endTable(rows.length);
        return new ResponsePacket(new DataPacket(packet.build()), 0);
    }

    @Test
    public void theWinningLotsAskForTheMoneyToKeepAndListTheLatestApplyDayFirst() {
        NewStockQueryFragment page = Robolectric.buildActivity(Host.class).setup().get().query;
        ShadowLooper.idleMainLooper();
        // Idling lets the on-load request go out, and pendingRequest is the request each reply
        // below is handed with.
        assertNotNull(page.pendingRequest);
        RequestPacket sent = RequestPacket.parse(page.pendingRequest.messages[0].payload);
        assertEquals("18416", sent.funcId);

        // Of the two rows, only 732002 has a non-zero count (500) and amount (4900.5). That amount
        // appears in the tip and the button is shown. Its 1285 value, 20261214, is later than
        // 20261210, so it is listed first.
        page.handleResponse(page.pendingRequest, reply(new String[][]{
                {"732001", "20261210", "0", "0"}, {"732002", "20261214", "500", "4900.5"}}));
        assertEquals(View.VISIBLE, page.yzButton.getVisibility());
        assertEquals("今天有新股中签了！请在16:00前准备可用资金4900.5", page.tipView.getText().toString());
        assertEquals("20261214", page.adapter.items.get(0).getBuyTime());

        // A reply whose only row has zeros hides the button again, so visibility is worked out
        // anew on each reply.
        page.handleResponse(page.pendingRequest, reply(new String[][]{{"732001", "20261210", "0", "0"}}));
        assertEquals(View.GONE, page.yzButton.getVisibility());
    }

    /**
     * Builds one row's data; the two calls in the test differ only in the tip.
     */
    private static NewStockData stock(String tip) {
        NewStockData data = new NewStockData();
        data.setStockCode("732002");
        data.setBuyTime("20261214");
        data.setPhTime("20261215");
        data.setZqDate("20261216");
        data.setZqNum("500");
        data.setNeedPay("4900.5");
        data.setNewStockTip(tip);
        return data;
    }

    @Test
    public void aRowReusedForAStockWithoutATipShowsNoWinningTexts() {
        NewStockQueryFragment page = Robolectric.buildActivity(Host.class).setup().get().query;
        ShadowLooper.idleMainLooper();
        page.adapter.items = new ArrayList<>(Arrays.asList(stock("2")));
        // Passing null makes the adapter create the row. Passing that row back as convertView
        // makes it reuse the row, which is where stale texts could remain.
        View row = page.adapter.getView(0, null, page.listView);
        page.adapter.items = new ArrayList<>(Arrays.asList(stock("")));
        page.adapter.getView(0, row, page.listView);
        // The three texts are joined so one assertion covers them; the sum is empty only if each
        // of them is empty.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_xgph)).getText().toString()
                + ((TextView) row.findViewById(R.id.tv_xgzq)).getText() + ((TextView) row.findViewById(R.id.tv_xgzq_content)).getText());
    }
}
