/*
 * Tests the agreed-repurchase query screen's date-range query and its paging. The screen is
 * started with function 12346 and a session marked active. It sends nothing when the start date is
 * after the end date, and otherwise sends the range with 0 under 1206. Scrolling through
 * RepurchaseLoadListener then asks for further pages until the reported total is reached.
 */
package com.android.dazhihui.ui.delegate.screen.agreedrepurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.net.protocol.ValidationRequest;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import c.a.b.w.b.f.agreedrepurchase.RepurchaseLoadListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreedRepurchaseQuirysTest {

    @Before
    public void login() {
        // A present session key and the active flag let the screen send without a real login; both
        // are reset after the test.
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeSessionTest.logout();
    }

    private static AgreedRepurchaseQuirys start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreedRepurchaseQuirys.class);
        intent.putExtra("id_Mark", 12346);
        intent.putExtra("name_Mark", "query");
        return Robolectric.buildActivity(AgreedRepurchaseQuirys.class, intent).setup().get();
    }

    @Test(timeout = 60000)
    public void queryButtonAsksForTheChosenDatesThenPagesToTheReportedCount() throws InterruptedException {
        AgreedRepurchaseQuirys screen = start();
        screen.startDateEdit.setText("20260102");
        screen.endDateEdit.setText("20260101");
        screen.findViewById(R.id.historysearch_button1).performClick();
        // The start date is after the end date, so no request is made.
        assertNull(screen.queryRequest);

        screen.endDateEdit.setText("20260301");
        screen.findViewById(R.id.historysearch_button1).performClick();
        ValidationRequest first = screen.queryRequest;
        // Polls while idling the main looper until the request completes; the test timeout bounds
        // the wait at a minute.
        TradeLoginHandshakeTest.await(() -> first.finished);
        RequestPacket packet = RequestPacket.parse(first.messages[0].payload);
        assertEquals("12346", packet.funcId);
        assertEquals("20260102", packet.params.get("1022"));
        assertEquals("20260301", packet.params.get("1023"));
        assertEquals("0", packet.params.get("1206"));

        screen.totalCount = 30;
        RepurchaseLoadListener scroll = new RepurchaseLoadListener(screen);
        // With a reported total of 30, loading at 20 sends a new request carrying 20 under 1206
        // and 10 under 1277.
        scroll.loadingDown(20);
        ValidationRequest next = screen.queryRequest;
        assertEquals("20", RequestPacket.parse(next.messages[0].payload).params.get("1206"));
        assertEquals("10", RequestPacket.parse(next.messages[0].payload).params.get("1277"));
        // At 30 the total is reached, so no new request replaces the previous one.
        scroll.loadingDown(30);
        assertSame(next, screen.queryRequest);
        assertTrue(screen.queryCount > 0);
        TradeLoginHandshakeTest.await(() -> next.finished);
    }
}
