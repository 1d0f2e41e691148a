/*
 * Checks the SMS key request of the phone login screen against a local trade server. Tapping send
 * with a typed number issues function 13028 carrying that number, and a 13028 reply stores the
 * number in TradeDatabase. The tear-down clears and saves the stored mobile account and clears the
 * network manager, so neither leaks into other tests.
 */
package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.fund.FundTrade;
import app.main.client.store.db.TradeDatabase;
import app.request.NetworkManager;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.TradeServer;

/** The phone login's SMS key: asked for the typed phone (13028), and the phone kept once sent. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginChangJiangTest {
    TradeServer server;
    ActivityController<MobileLoginChangJiang> screen;

    @After
    public void tearDown() throws Exception {
        screen.destroy();
        TradeDatabase.mobileAccount = null;
        TradeDatabase.getInstance().save(TradeDatabase.RECORD_MOBILE_ACCOUNT);
        NetworkManager.getInstance().clear();
        TradeSessionTest.stop(server);
    }

    @Test
    public void theSmsKeyIsAskedForThePhoneAndThePhoneKept() throws Exception {
        server = TradeSessionTest.serve();
        MobileLoginChangJiang page = (screen = Robolectric.buildActivity(MobileLoginChangJiang.class).setup()).get();
        page.phoneInput.setText("13800138000");
        page.sendPasswordView.performClick();
        RequestPacket sent = FundTrade.sent(page.sendPasswordRequest);
        // Joined into one string so a single assert reports all three fields: the function, the
        // phone under 2002 and 13 under 1205.
        assertEquals("13028 13800138000 13", sent.funcId + " " + sent.params.get("2002") + " " + sent.params.get("1205"));

        page.handleResponse(page.sendPasswordRequest, FundTrade.reply("13028"));
        // The stored pair holds the phone and an empty second entry.
        assertArrayEquals(new String[]{"13800138000", ""}, TradeDatabase.mobileAccount);
    }
}
