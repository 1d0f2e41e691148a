/*
 * Opens the pribera order page the way a holding's buy action does: openBuyScreen records an
 * intent on the holdings activity, and the test builds PribeRaFragmentActivity from it. login()
 * sets a session key, an active session and one account of kind 5 before each test, and logout()
 * clears them afterwards. The page sends its quote query as it starts. That query fails once here,
 * so the tests wait on the request's finished flag before reading what was sent. They destroy the
 * controller at the end so the page's refresh thread stops. between() checks the layout by
 * comparing the on-screen rectangles of views.
 */
package com.android.melnero.ui.delegate.screen.pribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.fund.FundTrade;
import app.pribera.trade.PribeRaEntrustFragment;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;
import com.android.dazhihui.ui.delegate.screen.pribera.OrderWithEachOtherEntrust;
import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pribera order page (mark 9) that a holding's buy action opens with its stock. */
@RunWith(RobolectricTestRunner.class)
public class PribeRaEntrustPageTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        // The kind "5" here is the same "5" later passed to openBuyScreen.
        TradeManager.setAccounts(new String[][]{{"5", "A123456", "1"}});
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeSessionTest.logout();
    }

    @Test(timeout = 60000)
    public void aHoldingsBuyAsksForItsStocksQuote() throws InterruptedException {
        NewThreeMarketCaptialHoldActivity hold = Robolectric.buildActivity(NewThreeMarketCaptialHoldActivity.class).setup().get();
        // The bundle is empty, so the stock code "830001" and the "5" are the only inputs to the
        // page.
        NewThreeMarketCaptialHoldActivity.openBuyScreen(hold, new Bundle(), "830001", "5");
        Intent intent = shadowOf(hold).getNextStartedActivity();

        ActivityController<PribeRaFragmentActivity> controller = Robolectric.buildActivity(PribeRaFragmentActivity.class, intent).setup();
        PribeRaFragmentActivity screen = controller.get();
        PribeRaEntrustFragment page = (PribeRaEntrustFragment) screen.currentFragment;
        // the quote query fails (no server) once and the page settles
        TradeLoginHandshakeTest.await(() -> page.stockQuoteRequest.finished);
        // The first message's payload is parsed back into a packet; the stock code handed to
        // openBuyScreen shows up under field 1036 of function 11102.
        RequestPacket quote = RequestPacket.parse(page.stockQuoteRequest.messages[0].payload);
        assertEquals("11102", quote.funcId);
        assertEquals("830001", quote.params.get("1036"));
        assertTrue(between(page.pricePlusButton, page.priceEdit, page.priceAddButton)); // the - and + stand beside the field they step
        assertTrue(between(page.numPlusButton, page.operateEdit, page.numAddButton));
        controller.destroy(); // its refresh thread stops with it, and sends nothing into later tests
    }

    @Test(timeout = 60000)
    public void aRefreshTickUnderwayAsThePageIsDestroyedEndsQuietly() throws InterruptedException {
        NewThreeMarketCaptialHoldActivity hold = Robolectric.buildActivity(NewThreeMarketCaptialHoldActivity.class).setup().get();
        NewThreeMarketCaptialHoldActivity.openBuyScreen(hold, new Bundle(), "830001", "5");
        ActivityController<PribeRaFragmentActivity> controller = Robolectric.buildActivity(PribeRaFragmentActivity.class,
                shadowOf(hold).getNextStartedActivity()).setup();
        PribeRaEntrustFragment page = (PribeRaEntrustFragment) controller.get().currentFragment;
        TradeLoginHandshakeTest.await(() -> page.stockQuoteRequest.finished);
        controller.destroy();
        // the refresh thread's tick that passed its check just before the destroy goes on to ask
        page.requestCanNum();
        page.requestQuote(false);
    }

    @Test
    public void theMutualOrderPageStandsItsPriceAndQuantityBetweenTheirSteps() {
        // The only extra is screenId 0; the test checks only where the step buttons sit around
        // their fields.
        OrderWithEachOtherEntrust page = Robolectric.buildActivity(OrderWithEachOtherEntrust.class, new Intent(
                RuntimeEnvironment.getApplication(), OrderWithEachOtherEntrust.class).putExtra("screenId", 0)).setup().get();
        assertTrue(between(page.numReduceBtn, page.quantityEdit, page.numAddBtn) && between(page.priceReduceBtn, page.priceEdit, page.priceAddBtn));
    }

    @Test
    public void aPlaceholderProfitShowsOnTheCapitalCardInBlack() {
        NewThreeMarketCaptialHoldActivity hold = Robolectric.buildActivity(NewThreeMarketCaptialHoldActivity.class).setup().get();
        // Field 1064 carries "--" rather than a number, and the profit text on the first capital
        // card is expected in opaque black, 0xFF000000.
        hold.handleResponse(hold.positionRequest, FundTrade.reply("11104", new String[]{"1028", "0"}, new String[]{"1064", "--"}));
        // A null convert view makes the adapter build a fresh card.
        View card = hold.capitalAdapter.getView(0, null, null);
        assertEquals(0xFF000000, ((TextView) card.findViewById(R.id.profit_text)).getCurrentTextColor());
    }

    /** minus, field and plus on one row, in that order, all on the page. */
    private static boolean between(View minus, View field, View plus) {
        // getGlobalVisibleRect returns false for a view that isn't visible, so any hidden view
        // fails. The remaining terms require the three views to be ordered left to right without
        // overlap and their vertical spans to intersect the field's. For example, minus [0,40],
        // field [40,200] and plus [200,240], all spanning 10 to 50 vertically, pass; a plus
        // starting at 190 fails.
        Rect m = new Rect(), f = new Rect(), p = new Rect();
        return minus.getGlobalVisibleRect(m) && field.getGlobalVisibleRect(f) && plus.getGlobalVisibleRect(p)
                && m.right <= f.left && f.right <= p.left && m.top < f.bottom && f.top < m.bottom && p.top < f.bottom && f.top < p.bottom;
    }
}
