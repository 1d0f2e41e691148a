/*
 * Robolectric test of the capital analysis period page. FundTrade logs in before the test and out
 * after it, and the teardown also resets the static connection flag, account type and cached
 * record list that the test sets. The test picks a period and taps the header, then reads the
 * requests the page kept, decoding a request's first packet with RequestPacket.parse.
 */
package app.calvenia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.capital.analysis.data.TradeRecord;
import app.capital.analysis.data.TradeRecordLists;
import app.fund.FundTrade;
import app.fund.dispatch.TradeConstants;
import app.net.protocol.ProtocolRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet2.ParamBuilder;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.CaptialAnalMainScreen;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalveNiaPeriodFragmentTest {

    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
        ParamBuilder.connected = false;
        TradeConstants.accountType = null;
        TradeRecordLists.recordsFour = null;
    }

    private static RequestPacket sent(ProtocolRequest request) {
        return RequestPacket.parse(request.packets[0].body);
    }

    @Test
    public void aChosenPeriodAsksForItsTrendAndTheHeaderAsksForTheAccountFirst() {
        CaptialAnalMainScreen screen = FundTrade.start(CaptialAnalMainScreen.class, null);
        CalveNiaPeriodFragment page = (CalveNiaPeriodFragment) screen.getSupportFragmentManager().findFragmentById(R.id.trade_content);
        assertNull(page.requestTrend);

        // Filled before the click, so the page has a record to show at once for period 3.
        TradeRecordLists.recordsFour = new ArrayList<>(Collections.singletonList(new TradeRecord()));
        // The fourth child of the selector picks dataType 3 and sends the trend request.
        page.periodSelector.getChildAt(3).performClick();
        assertEquals(3, page.dataType);
        assertNotNull(page.requestTrend);
        assertEquals(1, page.periodTrend.items.size()); // the six months' trend received before shows at once

        TradeConstants.accountType = "1";
        page.updateHeader.performClick();
        // The account request carries the account type under the empty key.
        assertEquals("1", sent(page.requestAccount).params.get(""));
    }
}
