/*
 * Robolectric test of the capital query page. Setup plants a session key and marks the session
 * active, so no login runs. The activity is opened with the extras the trade menu uses, and the
 * test checks that its HoldingFragment sends both the holdings and the capital queries. Replies
 * built as RequestPackets are fed back through handleResponse. The test then checks the capital
 * tabs and that tapping a holding opens its order page with that holding's fields.
 */
package app.ggt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.net.protocol.ResponsePacket;
import app.trade.TradeSessionTest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.melnero.ui.delegate.screen.ggt.GgtQuiryActivity;

import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HoldingFragmentTest {

    @Before
    public void login() {
        // A key and an active flag are enough for requests to be built without logging in; @After
        // clears the key and logs out.
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeSessionTest.logout();
    }

    /**
     * Wraps a built packet's bytes as a ResponsePacket and hands it to the page as the reply to
     * the given request.
     */
    private static void reply(HoldingFragment page, Object request, RequestPacket packet) {
        page.handleResponse((app.net.protocol.Requestable) request, new ResponsePacket(new DataPacket(packet.toBytes()), 0));
    }

    @Test(timeout = 60000)
    public void capitalTabsAndAHoldingOpeningItsOrderPage() throws InterruptedException {
        // as GgtTradeMenu opens the capital query
        Bundle extras = CommonHelper.intBundle("id_Mark", 12654, "mark_type", 2);
        extras.putString("name_Mark", "capital");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GgtQuiryActivity.class).putExtras(extras);
        GgtQuiryActivity screen = Robolectric.buildActivity(GgtQuiryActivity.class, intent).setup().get();
        // The activity picks HoldingFragment for these extras; at setup it sends 12666 for
        // holdings and 12654 for capital.
        HoldingFragment page = (HoldingFragment) screen.page;
        assertEquals("12666", RequestPacket.parse(page.holdingRequest.messages[0].payload).funcId);
        assertEquals("12654", RequestPacket.parse(page.capitalRequest.messages[0].payload).funcId);

        // Two capital rows, one with 0 in 1028 and one with 2. The first tab shows 1000.00; the
        // third tab selects index 2, shows 800.00, and swaps the selected and normal text colors.
        RequestPacket capital = new RequestPacket("12654");
        String[][] rows = {{"0", "1000.00"}, {"2", "800.00"}};
        for (int i = 0; i < rows.length; i++) {
            capital.selectRow(i);
            capital.putField("1028", rows[i][0]);
            capital.putField("1087", rows[i][1]);
            capital.endRow(i);
        }
        reply(page, page.capitalRequest, capital);
        assertTrue(page.capitalText.getText().toString().contains("1000.00"));
        page.tab3Background.performClick();
        assertEquals(2, page.selectedTab);
        assertTrue(page.capitalText.getText().toString().contains("800.00"));
        assertEquals(page.selectedTextColor, page.tab3Text.getCurrentTextColor());
        assertEquals(page.normalTextColor, page.tab1Text.getCurrentTextColor());

        RequestPacket holdings = new RequestPacket("12666");
        holdings.selectRow(0);
        holdings.putField("1036", "00700");
        holdings.putField("1037", "HK700");
        holdings.putField("1019", "A123");
        holdings.putField("1021", "21");
        holdings.endRow(0);
        reply(page, page.holdingRequest, holdings);
        // Selecting row 0 and then firing the navigate listener starts GgtEntrust with the row's
        // code and account. The row's 1021 value of 21 arrives as sh_sz_type 1.
        page.listView.performItemClick(null, 0, 0);
        new GgtEntrustNavigateListener(page).onListener();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(GgtEntrust.class.getName(), started.getComponent().getClassName());
        assertEquals("00700", started.getStringExtra("codes"));
        assertEquals("A123", started.getStringExtra("saccount"));
        assertEquals(1, started.getIntExtra("sh_sz_type", 0));
        // Waits until both requests report finished so that no work is left running after the
        // test; the 60-second timeout bounds the wait.
        TradeLoginHandshakeTest.await(() -> page.holdingRequest.finished && page.capitalRequest.finished);
    }
}
