/*
 * Robolectric tests of the MobileLoginNew phone login against a TradeServer. The SMS request
 * carries the phone, and its reply stores it. The right password leaves a session key and a stored
 * account and finishes the page. A wrong one shows a toast and stores nothing.
 */
package com.android.melnero.ui.delegate.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.format.AppConfig;
import app.fund.FundTrade;
import app.main.client.store.db.TradeDatabase;
import app.request.NetworkManager;
import app.trade.TradeSessionTest;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.web.WebNavigator;

import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servers.TradeServer;

/** The phone login: the SMS key request (13028), then the handshake keyed with the phone's password. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginNewTest {
    TradeServer server;
    ActivityController<MobileLoginNew> screen;
    /**
     * The value is captured when the test instance is made, before the test runs, so tearDown can
     * give it back.
     */
    String cachedInfo = AppConfig.cachedInfo;

    /**
     * Shared state that these tests change is cleared: the stored phone account, the pending
     * login, the network queue, the session packet and the server. This keeps one test from
     * leaking into the next.
     */
    @After
    public void tearDown() throws Exception {
        screen.destroy();
        TradeDatabase.mobileAccount = null;
        WebNavigator.getInstance().bundle = null;
        TradeManager.pendingLogin = null;
        NetworkManager.getInstance().clear();
        TradeLoginHandshakeTest.giveBack(cachedInfo);
        DataPacket.resetSession();
        TradeSessionTest.stop(server);
    }

    private MobileLoginNew open(String phone) {
        MobileLoginNew page = (screen = Robolectric.buildActivity(MobileLoginNew.class).setup()).get();
        page.phoneNumberInput.setText(phone);
        // The code shown by randomCodeView is typed back in, so the page's code check matches.
        page.randomCodeInput.setText(page.randomCodeView.getRandomCode());
        return page;
    }

    @Test
    public void theSmsKeyIsAskedForThePhoneAndThePhoneKept() throws Exception {
        server = TradeSessionTest.serve();
        MobileLoginNew page = open("13800138000");
        page.getCodeButton.performClick();
        assertEquals("13028", FundTrade.sent(page.smsRequest).funcId);
        assertEquals("13800138000", FundTrade.sent(page.smsRequest).params.get("2002"));

        // The reply stores the phone with an empty password.
        page.handleResponse(page.smsRequest, FundTrade.reply("13028"));
        assertArrayEquals(new String[]{"13800138000", ""}, TradeDatabase.mobileAccount);
    }

    @Test
    public void theRegisteredPhonesPasswordKeysTheSessionAndOpensTheTradeLogin() throws Exception {
        server = TradeSessionTest.serve();
        MobileLoginNew page = open("13800138000");
        page.passwordInput.setText("246810");
        // No session key exists before the login.
        assertNull(DataPacket.key);
        page.loginButton.performClick();

        // The login completes asynchronously, so the test waits for the page to finish before it
        // checks the key.
        TradeLoginHandshakeTest.await(page::isFinishing);
        assertNotNull("the password's key holds the session", DataPacket.key);
        assertArrayEquals(new String[]{"13800138000", "246810"}, TradeDatabase.mobileAccount);
    }

    @Test
    public void aWrongPasswordLeavesNoSession() throws Exception {
        server = TradeSessionTest.serve();
        MobileLoginNew page = open("13800138000");
        page.passwordInput.setText("135790");
        page.loginButton.performClick();

        // The toast text starts with two full-width spaces, and the comparison is exact.
        TradeLoginHandshakeTest.await(() -> "　　验证码错误。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("　　验证码错误。", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // A failed login stays on the page and stores no account.
        assertNull(TradeDatabase.mobileAccount);
    }
}
