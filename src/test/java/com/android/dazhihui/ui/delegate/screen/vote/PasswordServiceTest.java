/*
 * Orders a password service for a chosen account and checks the fields of the submit request. The
 * test swaps in a two-account list before each test and puts the saved list back afterwards. It
 * also installs a session key and ends with a logout, so the shared trade state returns to how it
 * was.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class PasswordServiceTest {
    /**
     * Holds the real account list between setup and teardown.
     */
    private String[][] accounts;

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        accounts = TradeManager.accountList;
        // Two accounts of kinds 1 and 2. The screen starts on the first one, A100.
        TradeManager.accountList = new String[][]{{"1", "A100"}, {"2", "0200"}};
    }

    @After
    public void logout() {
        TradeManager.accountList = accounts;
        KeyHolder.key = null;
        TradeSessionTest.logout();
    }

    /**
     * The timeout bounds the wait for the request to finish at the end of the test.
     */
    @Test(timeout = 60000)
    public void theChosenAccountsServiceIsOrderedWithTheCheckCode() throws InterruptedException {
        PasswordService screen = Robolectric.buildActivity(PasswordService.class).setup().get();
        assertEquals("A100", screen.selectedAccount);
        // Picking index 1 in both drop-downs selects account 0200 of kind 2 and the second
        // service.
        screen.accountDropDown.select(1, true);
        screen.serviceDropDown.select(1, true);
        screen.codeEdit.setText("5678");
        screen.submitButton.performClick();
        // The first message's payload is parsed back into a function id and its numbered fields,
        // so each one can be checked on its own.
        RequestPacket order = RequestPacket.parse(screen.submitRequest.messages[0].payload);
        assertEquals("11116", order.funcId);
        assertEquals("0200", order.params.get("1019"));
        assertEquals("2", order.params.get("1021"));
        assertEquals("369999", order.params.get("1036"));
        assertEquals("2.000", order.params.get("1041"));
        assertEquals("5678", order.params.get("1040"));
        // Waits for the request to finish before teardown resets the key and logs out underneath
        // it.
        TradeLoginHandshakeTest.await(() -> screen.submitRequest.finished);
    }
}
