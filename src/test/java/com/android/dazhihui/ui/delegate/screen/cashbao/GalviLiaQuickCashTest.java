/*
 * Tests two quick-cash screens, each started after FundTrade.login, by checking the query sent on
 * start, answering it with FundTrade.reply, and then submitting an amount. In the first test,
 * submit stays disabled until the available amount arrives, and an amount above that limit sends
 * nothing. In the second, the first product in the list reply fills the code box and goes into the
 * order. Each order is read after FundTrade.confirm answers the screen's prompt.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cash treasure's quick-cash screens: what may be withdrawn, and the order their submit sends. */
@RunWith(RobolectricTestRunner.class)
public class GalviLiaQuickCashTest {

    /**
     * A session is needed because both screens send requests as soon as they start.
     */
    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    @Test
    public void theAvailableAmountEnablesTheSubmitWhichSendsTheQuickCashOrder() {
        // The screen is built with no intent, and setup() sends its quick-cash query.
        GalviLiaQuickCash screen = Robolectric.buildActivity(GalviLiaQuickCash.class).setup().get();
        RequestPacket query = FundTrade.sent(screen.quickCashRequest);
        assertEquals("12124", query.funcId);
        assertEquals("76", query.params.get("1026"));
        // Submit starts out disabled.
        assertFalse(screen.submitButton.isEnabled());

        // Field 1462 of the reply, 5000.00, is the available amount, and its arrival enables
        // submit.
        screen.handleResponse(screen.quickCashRequest, FundTrade.reply("12124", new String[]{"1462", "5000.00"}));
        assertTrue(screen.submitButton.isEnabled());
        // This reply's fields 1115 and 1090 are carried into the order later.
        screen.handleResponse(screen.accountRequest, FundTrade.reply("12310", new String[]{"1115", "98"}, new String[]{"1090", "970001"}));

        // 6000 is more than the available 5000, so the click leaves orderRequest null.
        screen.amountEdit.setText("6000");
        screen.submitButton.performClick();
        assertEquals(null, screen.orderRequest);
        // 1000 is within the limit, so the click leads to a prompt, and the order is sent only
        // once it is confirmed.
        screen.amountEdit.setText("1000");
        screen.submitButton.performClick();
        FundTrade.confirm(screen);
        RequestPacket order = FundTrade.sent(screen.orderRequest);
        assertEquals("11116", order.funcId);
        assertEquals("76", order.params.get("1026"));
        assertEquals("98", order.params.get("1115"));
        assertEquals("970001", order.params.get("1090"));
        assertEquals("1000", order.params.get("1040"));
    }

    @Test
    public void theSharesScreenSendsTheFirstListedProductWithTheAmount() {
        // The name_Mark extra is the one the menu passes to this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalviLiaQuickCash1.class).putExtra("name_Mark", "快速取现");
        GalviLiaQuickCash1 screen = Robolectric.buildActivity(GalviLiaQuickCash1.class, intent).setup().get();
        assertEquals("12310", FundTrade.sent(screen.listRequest).funcId);
        screen.handleResponse(screen.listRequest, FundTrade.reply("12310", new String[]{"1090", "970001"},
                new String[]{"1091", "现金宝"}, new String[]{"1115", "98"}, new String[]{"1089", "R1"}));
        // Field 1090 of the first listed product fills the code box.
        assertEquals("970001", screen.stockCodeEdit.getText().toString());

        screen.amountEdit.setText("200");
        screen.submitButton.performClick();
        FundTrade.confirm(screen);
        // The order sent on submit is held in cancelRequest, and it uses the same function id
        // 11116 as the other screen.
        RequestPacket order = FundTrade.sent(screen.cancelRequest);
        assertEquals("11116", order.funcId);
        assertEquals("970001", order.params.get("1090"));
        assertEquals("98", order.params.get("1115"));
        assertEquals("200", order.params.get("1040"));
    }
}
