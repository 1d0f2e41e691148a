/*
 * Checks that a bond's history screen, started through its static start() method, opens on the tab
 * named by a title. It also checks that each tab's fragment asks for the right data. The request
 * types come from each fragment's latestRequest, read in the order its writers were added.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.ui.screen.stock.BondHistoryListScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A bond's whole history, opened on the tab a bond list's title names, as its title listeners open it. */
@RunWith(RobolectricTestRunner.class)
public class BondHistoryPagesTest {
    /**
     * Kept as a field so tearDown can end the activity's lifecycle even when an assert fails.
     */
    ActivityController<BondHistoryListScreen> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Pausing, stopping and destroying lets the screen and its fragments stop their work
            // before the next test.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Lists the type of each writer in the request, in order, so one string compare checks both
     * which requests were made and their order.
     */
    static List<Integer> types(ScreenRequest request) {
        List<Integer> types = new ArrayList<>();
        for (PacketWriter writer : request.requests) {
            types.add(writer.type);
        }
        return types;
    }

    @Test
    public void eachTabAsksForItsHistoryOfTheBond() {
        // start() only builds and sends an intent; indexOfTab turns the title "成交信息" into the tab
        // index the screen opens on.
        BondHistoryListScreen.start(RuntimeEnvironment.getApplication(), "SH019547", BondHistoryListScreen.indexOfTab("成交信息"), (byte) 1, 100120, 3);
        // The application shadow records the intent start() sent, and the screen is then built
        // from that same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(BondHistoryListScreen.class, intent).setup();
        // Idling runs the posted fragment transactions so currentFragment is the tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();

        // the deals tab: the bond's detail (3360) and its latest deals (3353)
        BondDealHistoryFragment deals = (BondDealHistoryFragment) controller.get().currentFragment;
        assertEquals("SH019547", deals.code);
        assertEquals("[3360, 3353]", types(deals.latestRequest).toString());

        // Switches to tab 0; the idle after it completes the fragment change before the new
        // fragment is read.
        controller.get().showFragment(0);
        shadowOf(Looper.getMainLooper()).idle();
        // the declarations tab: the detail and the latest quotes (3356)
        BondHistoryFragment quotes = (BondHistoryFragment) controller.get().currentFragment;
        assertTrue(quotes.isAdded());
        assertEquals("[3360, 3356]", types(quotes.latestRequest).toString());
    }
}
