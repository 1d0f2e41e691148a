/*
 * Drives the customer-number login screen through its key request, its init request and the
 * account display. It also checks how the credit mode is kept and how keep-online days are saved.
 * The tests change static state: the login manager's dialog callback, TradeDatabase's branch info
 * and saved online time, and the cached config. The teardown destroys the screen and restores each
 * of these, then stops the server that each test starts. In the first test the screen registers
 * itself as the dialog callback, and the init request is built only once onConfirm is called on
 * that callback.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import app.fund.FundTrade;
import app.main.client.store.db.TradeDatabase;
import app.trade.TradeLoginManager;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.web.WebNavigator;

import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.TradeServer;

/** The customer-number login: it asks for the session key, then its init request (13118), and shows the account the reply names masked. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginJzTest {
    TradeServer server;
    ActivityController<TradeLoginJz> screen;
    /**
     * These values are read at construction, so the teardown can restore whatever a test changes.
     */
    int onlineTime = TradeDatabase.savedOnlineTime;
    String cachedInfo = app.format.AppConfig.cachedInfo;

    @After
    public void tearDown() throws Exception {
        // Every test must assign screen before it ends, because the teardown destroys it first.
        screen.destroy();
        TradeLoginManager.getInstance().dialogCallback = null;
        TradeDatabase.departInfo = null;
        TradeDatabase.savedOnlineTime = onlineTime;
        TradeLoginHandshakeTest.giveBack(cachedInfo);
        TradeSessionTest.stop(server);
    }

    @Test
    public void theKeyThenTheInitRequestThenTheFetchedAccountMasked() throws Exception {
        server = TradeSessionTest.serve();
        // A branch code and name are stored, and the init request is expected to carry the code
        // under parameter 2002.
        TradeDatabase.departInfo = new String[]{"0101", "营业部"};
        // type 1 asks for the credit login, which the title below confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeLoginJz.class).putExtra("type", 1);
        TradeLoginJz page = (screen = Robolectric.buildActivity(TradeLoginJz.class, intent).setup()).get();
        assertEquals("登录信用账户", page.titleText.getText().toString());
        // the session key is asked for first; its answer is the screen's cue to send the init request
        assertSame(page, TradeLoginManager.getInstance().dialogCallback);

        TradeLoginManager.getInstance().dialogCallback.onConfirm();
        RequestPacket init = FundTrade.sent(page.request);
        assertEquals("13118", init.funcId);
        assertEquals("0101", init.params.get("2002"));

        // The reply names 6600123456, which is shown as 660****456: the first three and last three
        // of the ten digits stay, and the middle four are masked. The field is then locked and the
        // full number is kept in fetchedAccount.
        page.handleResponse(page.request, FundTrade.reply("13118", new String[]{"9030", "-1"}, new String[]{"9032", "6600123456"}));
        assertEquals("660****456", page.accountEdit.getText().toString());
        assertFalse(page.accountEdit.isEnabled());
        assertEquals("6600123456", page.fetchedAccount);
    }

    @Test
    public void aNavigatorBundleWithoutAModeKeepsTheCreditLoginTheIntentAsks() throws Exception {
        server = TradeSessionTest.serve();
        Bundle branch = new Bundle();
        branch.putString("depart", "0101");
        // This bundle holds only a branch and has no mode key, so the intent's type 1 still sets
        // entrustMode to 1.
        WebNavigator.getInstance().bundle = branch;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeLoginJz.class).putExtra("type", 1);
        TradeLoginJz page = (screen = Robolectric.buildActivity(TradeLoginJz.class, intent).setup()).get();
        assertEquals("登录信用账户", page.titleText.getText().toString());
        assertEquals(1, page.entrustMode);
    }

    @Test
    public void keepingOnlineByTheDaySavesWholeDaysInMinutes() throws Exception {
        server = TradeSessionTest.serve();
        TradeLoginJz page = (screen = Robolectric.buildActivity(TradeLoginJz.class).setup()).get();
        // The keep-online panel is opened before its days option is chosen.
        page.onlineTimeLayout.performClick();
        // the days option: its bar starts at the one-day minimum, its progress the default two steps on
        page.daysLayout.performClick();
        // The value shows 3, which is the one-day minimum plus the two default steps.
        assertEquals("3", page.onlineTimeValueText.getText().toString());

        page.onlineConfirmButton.performClick();
        // The time is stored in minutes: 3 × 24 × 60 = 4320.
        assertEquals(3 * 24 * 60, TradeDatabase.savedOnlineTime);
        assertEquals("3天", page.onlineTimeText.getText().toString());
    }
}
