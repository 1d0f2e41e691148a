/*
 * Checks that MarketKeZhuanZhaiScreen opens on the tab and child index it was started with, and
 * that each header tab shows its own fragment. A local QuoteServer runs during the test. The
 * network hub listeners are copied first, so the ones the screen adds can be removed at the end.
 * The screen's intent comes from its own static start method, so the test uses the intent that
 * method builds.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.dravotec.ui.PlaceholderFragment;
import app.request.NetworkManager;
import app.request.QuoteServerTest;
import app.stock.chart.detail.BondTabType;
import app.stock.chart.detail.MarketTableFragment;

import core.app.base.ui.page.market.list.BondAnalysisFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.QuoteServer;

/** The convertible bonds' screen: opened on the asked tab, each tab its page. */
@RunWith(RobolectricTestRunner.class)
public class MarketKeZhuanZhaiScreenTest {

    @Test
    public void opensTheAskedTabAndMakesEachTabsPage() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        // A copy of the hub listeners before the screen registers its own. retainAll later keeps
        // only these.
        List<NetworkManager.HubListener> hubListeners = new ArrayList<>(NetworkManager.getInstance().hubListeners);
        Application app = RuntimeEnvironment.getApplication();
        // Starts the screen on the TiaoKuan tab with child index 2. Robolectric only records the
        // intent, and the next line reads it back.
        MarketKeZhuanZhaiScreen.start(app, BondTabType.TiaoKuan.code, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MarketKeZhuanZhaiScreen> controller = Robolectric.buildActivity(MarketKeZhuanZhaiScreen.class, intent).setup();
        MarketKeZhuanZhaiScreen screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The opening fragment is a MarketTableFragment whose bundle carries child index 2.
        assertEquals(2, ((MarketTableFragment) screen.currentFragment).getBundle().getInt("child_index"));

        // Tab 0 shows the bond analysis page, and tab 1 shows a visible placeholder.
        screen.header.selectTab(0, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.currentFragment instanceof BondAnalysisFragment);
        screen.header.selectTab(1, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.currentFragment instanceof PlaceholderFragment && screen.currentFragment.isVisible());

        // Ends the activity, removes listeners added during the test and stops the server, so
        // later tests start clean.
        controller.pause().destroy();
        NetworkManager.getInstance().hubListeners.retainAll(hubListeners);
        QuoteServerTest.stop(server);
    }
}
