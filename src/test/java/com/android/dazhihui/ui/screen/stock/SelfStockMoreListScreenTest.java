/*
 * Checks that SelfStockMoreListScreen opens on the page given by the "mode" extra and switches
 * pages by tab. Each page is a fragment found by fragmentTag(code). A tab click shows that page
 * and hides the one before it. A local QuoteServer runs during the test, and the network hub
 * listeners are copied so the ones the screen adds can be removed afterwards.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.request.NetworkManager;
import app.request.QuoteServerTest;
import app.stock.chart.detail.MarketTabFragment;
import app.stock.chart.detail.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.QuoteServer;

/** The self stocks' more pages: opened on the asked page, a tab shows its page and hides the last. */
@RunWith(RobolectricTestRunner.class)
public class SelfStockMoreListScreenTest {

    @Test
    public void opensTheAskedPageAndSwitchesByTab() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        // A copy taken before the screen adds listeners, used by retainAll at the end.
        List<NetworkManager.HubListener> hubListeners = new ArrayList<>(NetworkManager.getInstance().hubListeners);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfStockMoreListScreen.class).putExtra("mode", 1002);
        ActivityController<SelfStockMoreListScreen> controller = Robolectric.buildActivity(SelfStockMoreListScreen.class, intent).setup();
        SelfStockMoreListScreen screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Mode 1002 opens a MarketTabFragment for market 1002, and the indicator has 1002 checked.
        Fragment first = screen.getSupportFragmentManager().findFragmentByTag(screen.fragmentTag(1002));
        assertEquals(1002, ((MarketTabFragment) first).marketType);
        assertEquals(1002, screen.tabIndicator.checkedId);

        // The tab views use page codes as their view ids, so 1005 is found by id.
        screen.tabIndicator.findViewById(1005).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment news = screen.getSupportFragmentManager().findFragmentByTag(screen.fragmentTag(1005));
        // Page 1005 is a visible news list, the first page is hidden and not removed, and
        // currentTab follows the click.
        assertTrue(news instanceof NewsListFragment && news.isVisible());
        assertTrue(first.isHidden());
        assertEquals(1005, screen.currentTab);

        // Ends the activity, removes listeners added during the test and stops the server.
        controller.pause().destroy();
        NetworkManager.getInstance().hubListeners.retainAll(hubListeners);
        QuoteServerTest.stop(server);
    }
}
