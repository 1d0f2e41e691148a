/*
 * Opens the mutual order page with a stock code in its intent, then checks that the code fills the
 * query field and that a stock info request is built for it. The setup installs a session key,
 * marks the session active and sets one account. The teardown clears the key and logs out.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The three-board mutual order page. */
@RunWith(RobolectricTestRunner.class)
public class OrderWithEachOtherEntrustNewTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        // A single account row is set before the page opens.
        TradeManager.setAccounts(new String[][]{{"5", "A123456", "1"}});
    }

    @After
    public void logout() {
        // The key is cleared before logout, so no key remains for later tests.
        KeyHolder.key = null;
        TradeSessionTest.logout();
    }

    @Test
    public void aPageOpenedWithAStockShowsItAndAsksForIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderWithEachOtherEntrustNew.class)
                .putExtra("screenId", 8).putExtra("scode", "830001");
        ActivityController<OrderWithEachOtherEntrustNew> controller = Robolectric.buildActivity(OrderWithEachOtherEntrustNew.class, intent).setup();
        OrderWithEachOtherEntrustNew page = controller.get();
        assertEquals("830001", page.stockQueryView.getmEtCode().getText().toString());
        assertNotNull(page.stockInfoRequest);
        // The first message's payload, parsed back into a packet, carries the code under 1036.
        assertEquals("830001", RequestPacket.parse(page.stockInfoRequest.messages[0].payload).params.get("1036"));
        controller.destroy(); // its polling thread stops with it
    }
}
