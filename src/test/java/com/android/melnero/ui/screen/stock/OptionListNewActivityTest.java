/*
 * Runs the option list screen for the 50 ETF against a quote server started per test. It checks
 * the two expiry groups, the first expiry's three strikes and the first row's values, then sorting
 * by the put's latest price and the page opened from a row's put side. setUp starts the server and
 * snapshots the network manager's listeners. tearDown closes the screen, drops listeners added
 * during the test, empties the app's stock list and stops the server. Each test goes through open,
 * which waits until the first expiry's rows arrive.
 */
package com.android.melnero.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.format.AppConfig;
import app.request.NetworkManager;
import app.request.QuoteServerTest;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.R;
import com.android.melnero.ui.model.stock.Stock3202Vo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.QuoteServer;

/**
 * The option list of an underlying, answered by the quote server stand-in's option chain. The
 * stand-in's data has no quote of the underlying itself: the screen writes the underlying's change
 * with PriceFormat.formatSignedPadded, whose padding character is hidden (emptied), so it never
 * ends for a change of no more digits than the price's decimals (README, Quote screens).
 */
@RunWith(RobolectricTestRunner.class)
public class OptionListNewActivityTest {
    QuoteServer server;
    ActivityController<OptionListNewActivity> controller;
    /**
     * These are snapshots of the listener lists taken before each test. retainAll against them in
     * tearDown removes only the listeners added since.
     */
    final List<NetworkManager.HubListener> hubListeners = new ArrayList<>();
    final List<NetworkManager.StateListener> stateListeners = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = QuoteServerTest.serve();
        hubListeners.addAll(NetworkManager.getInstance().hubListeners);
        stateListeners.addAll(NetworkManager.getInstance().stateListeners);
    }

    @After
    public void tearDown() {
        // The screen is taken through pause, stop and destroy before leftover listeners are
        // removed.
        controller.pause().stop().destroy();
        NetworkManager.getInstance().hubListeners.retainAll(hubListeners);
        NetworkManager.getInstance().stateListeners.retainAll(stateListeners);
        // The put-side test adds a stock here, so the list is emptied for the next test.
        AppConfig.getInstance().stockList.clear();
        QuoteServerTest.stop(server);
    }

    /** Opened as the self stock minute grid opens it for the 50 ETF; waits for the first expiry's rows. */
    OptionListNewActivity open() throws Exception {
        // The bundle carries the title, option type 20296, option_bs_type 2 and the underlying as
        // a StockVo.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_OPTION_TITLE", "上证50ETF期权");
        bundle.putInt("option_type", 20296);
        bundle.putInt("option_bs_type", 2);
        bundle.putParcelable("stock_vo", new StockVo("上证50ETF", "SH510050", 10, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionListNewActivity.class).putExtras(bundle);
        controller = Robolectric.buildActivity(OptionListNewActivity.class, intent).setup();
        OptionListNewActivity screen = controller.get();
        // Waits for two groups with three rows in the first. Reading earlier could see empty lists
        // because the rows come from the server.
        QuoteServerTest.await(() -> screen.optionListView.childData.size() == 2
                && screen.optionListView.childData.get(0).size() == 3);
        return screen;
    }

    /**
     * Joins the rows' strike prices with spaces, for example 2.7000 2.7500 2.8000, so a row order
     * can be compared as one string.
     */
    static String strikes(List<Stock3202Vo> rows) {
        StringBuilder b = new StringBuilder();
        for (Stock3202Vo row : rows) {
            b.append(row.getXqj()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void showsTheUnderlyingAndTheNearestExpirysStrikes() throws Exception {
        OptionListNewActivity screen = open();

        assertEquals("[20261223, 20270127]", screen.optionListView.groupKeys.toString());
        assertEquals("2.7000 2.7500 2.8000", strikes(screen.optionListView.childData.get(0)));
        assertEquals("上证50ETF期权", screen.header.getTitleObj().title);
        // the first row drawn: the call's bid with its volume, and the change of its latest against its settlement
        String[] values = new String[60];
        // getData fills the array in the column order of columnKeys. Slots 0 and 1 hold the call's
        // bid and its volume, 20 the latest price and 22 its change.
        screen.optionListView.childData.get(0).get(0).getData(screen.optionListView.columnKeys, values, null);
        assertEquals("0.0920", values[0]);
        assertEquals("602", values[1]);
        assertEquals("0.0209", values[20]);
        assertEquals("-0.0052", values[22]);
    }

    @Test
    public void thePutsLatestPriceHeaderSortsTheRowsByThePutDescending() throws Exception {
        OptionListNewActivity screen = open();

        // Tapping the put's latest-price header re-sorts the rows. The test waits for 2.8000 to
        // come first instead of reading at once.
        screen.optionListView.findViewById(R.id.option_list_right_item_3).performClick();
        QuoteServerTest.await(() -> strikes(screen.optionListView.childData.get(0)).startsWith("2.8000"));

        assertEquals("2.8000 2.7500 2.7000", strikes(screen.optionListView.childData.get(0)));
        // sortField 2 and sortMode 1 are the values the screen keeps for this header and for
        // descending order.
        assertEquals(2, screen.sortField);
        assertEquals(1, screen.sortMode);
    }

    @Test
    public void aRowsPutSideOpensThePutsPage() throws Exception {
        OptionListNewActivity screen = open();

        // Builds the second row, strike 2.7500, straight from the adapter with a FrameLayout as
        // parent, so no list layout is needed.
        View row = screen.optionListView.adapter.getChildView(0, 1, false, null, new FrameLayout(screen));
        row.findViewById(R.id.list_scroll_ll_r).performClick();

        // The put side starts a screen with the put's code and puts the put first in the app's
        // stock list. Its name ends in 2750, matching the row's 2.7500 strike.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("10009012", started.getStringExtra("code"));
        assertEquals("50ETF沽12月2750", AppConfig.getInstance().stockList.get(0).getName());
    }
}
