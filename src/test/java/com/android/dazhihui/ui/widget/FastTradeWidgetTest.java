/*
 * Builds the fast trade panel for one stock in a bare activity and picks items in its two popup
 * lists. When logged out, a pick must start the trade login activity with a screen id and the code
 * without its market prefix. After a trade session login, picks report their index through the
 * listener and set the panel's trade view. The session is logged out after each test.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.trade.TradeSessionTest;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The fast trade panel's buy and sell popups: the trade login when logged out, the panel's trade view when in. */
@RunWith(RobolectricTestRunner.class)
public class FastTradeWidgetTest {
    /**
     * Indexes passed to onIndexChanged, in the order they arrive.
     */
    final List<Integer> shown = new ArrayList<>();

    @After
    public void tearDown() {
        TradeSessionTest.logout();
    }

    /**
     * Only onIndexChanged records anything; the other callbacks do nothing.
     */
    FastTradeWidget widget(Activity host) {
        return new FastTradeWidget(host, new StockVo("浦发银行", "SH600000", 1, false), new FastTradeWidget.FastTradeListener() {
            @Override
            public void showMessage(String info) {
            }

            @Override
            public void scheduleRefresh() {
            }

            @Override
            public void onIndexChanged(int index) {
                shown.add(index);
            }
        });
    }

    /**
     * Clicks a row of the popup's list directly, passing no view and using the position as the id.
     */
    static void pick(android.widget.PopupWindow popup, int position) {
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(null, position, position);
    }

    @Test
    public void aPickOpensTheTradeLoginLoggedOutAndThePanelsTradeViewLoggedIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FastTradeWidget widget = widget(host);
        pick(widget.firstPopup, 0);
        Intent login = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.android.dazhihui.ui.delegate.screen.TradeLogin", login.getComponent().getClassName());
        assertEquals(17, login.getIntExtra("screen_id", 0));
        // SH600000 becomes 600000 in the login extra.
        assertEquals("600000", login.getStringExtra("code"));

        // Logs in a trade session with one account row, so the next picks take the logged-in path.
        TradeSessionTest.login(1, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "key");
        pick(widget.secondPopup, 1);
        pick(widget.firstPopup, 1);
        // Position 1 of the second popup gave 8, and position 1 of the first popup gave 7; the
        // last one, 7, is what tradeView holds.
        assertEquals(List.of(8, 7), shown);
        assertEquals(7, widget.tradeView);
        assertFalse(widget.firstPopup.isShowing());
    }
}
