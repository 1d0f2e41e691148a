/*
 * Drives the block trade order screen through a real Robolectric activity lifecycle, with a trade
 * session faked by setting a 16-byte key and the active flag. The test fills the form fields, runs
 * the submit listener directly, and parses the first message of the submit request to check its
 * function id and fields. It then waits for every request the page made to finish before the
 * @After method destroys the activity and clears the session.
 */
package com.android.dazhihui.ui.delegate.screen.blockTrade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import trade.blockentrust.BlockTradeSubmitListener;

@RunWith(RobolectricTestRunner.class)
public class BlockTradeEntrustTest {

    @Before
    public void login() {
        // The key and the session flag must both be set before the activity is built, because the
        // page sends requests as soon as it starts.
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    ActivityController<BlockTradeEntrust> page;

    @After
    public void logout() {
        page.destroy(); // its price heartbeat thread stops (it asks for quotes while it runs, in later tests too)
        KeyHolder.key = null;
        TradeSessionTest.logout();
    }

    @Test(timeout = 60000)
    public void aDealPurchaseSendsTheSeatAndAgreedNumberOnConfirm() throws InterruptedException {
        // as the block trade menu opens its 成交申购 item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockTradeEntrust.class)
                .putExtra("type", 2).putExtra("name", "成交申购");
        // The "type" extra of 2 selects the form under test, and setup() takes the activity
        // through its start-up lifecycle.
        BlockTradeEntrust screen = (page = Robolectric.buildActivity(BlockTradeEntrust.class, intent).setup()).get();
        // The code, exchange and shareholder account are written straight into the fields instead
        // of coming from a lookup reply.
        screen.stockCode = "600000";
        screen.exchangeCode = "1";
        screen.shareholderAccount = "A100";
        screen.priceEdit.setText("10.50");
        screen.numEdit.setText("100000");
        screen.contactEdit.setText("123456");
        screen.phoneEdit.setText("87654321");
        // onListener runs the submit path without a button tap.
        new BlockTradeSubmitListener(screen).onListener();
        // The sent payload is parsed back into a RequestPacket so its function id and fields can
        // be read.
        RequestPacket order = RequestPacket.parse(screen.submitRequest.messages[0].payload);
        assertEquals("22152", order.funcId);
        // Field 1026 is expected to be "117", and the other fields echo the entered values: code
        // in 1036, price in 1041, quantity in 1040, contact in 1059 and phone in 1347.
        assertEquals("117", order.params.get("1026"));
        assertEquals("600000", order.params.get("1036"));
        assertEquals("10.50", order.params.get("1041"));
        assertEquals("100000", order.params.get("1040"));
        assertEquals("123456", order.params.get("1059"));
        assertEquals("87654321", order.params.get("1347"));
        // the page's requests fail (no server) and settle before the next test
        for (app.net.protocol.ValidationRequest request : new app.net.protocol.ValidationRequest[]{screen.holdingRequest,
                screen.holdingsRequest, screen.fundsRequest, screen.lastInfoRequest, screen.submitRequest}) {
            // Requests the page never sent stay null and are skipped. The await on each finished
            // flag is bounded by the test's 60000 ms timeout.
            if (request != null) {
                TradeLoginHandshakeTest.await(() -> request.finished);
            }
        }
    }
}
