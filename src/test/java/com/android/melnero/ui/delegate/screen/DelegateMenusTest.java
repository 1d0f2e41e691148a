/*
 * Robolectric tests for delegate trade screens. They cover the block-trade menu's first entry, the
 * seat numbers the block-trade page fills in after a login against a TradeServer, and the fragment
 * the early-repurchase screen opens on.
 */
package com.android.melnero.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.alrivel.AlriVelAdvanceScreen;
import com.android.melnero.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundTabFragmentActivity;

import app.trade.TradeSessionTest;
import com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest;

import common.app.base.ui.delegate.fragment.offerrepurchase.RepurchaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/** Trade menus of com.android.melnero's delegate screens: what each opens. */
@RunWith(RobolectricTestRunner.class)
public class DelegateMenusTest {

    @After
    public void tearDown() {
        TradeSessionTest.logout(); // the seat query sent without a session
    }

    @Test
    public void theBlockTradeMenusFirstEntryOpensTheIntentionPurchase() {
        ActivityController<BlockTradeActivity> controller = Robolectric.buildActivity(BlockTradeActivity.class).setup();
        BlockTradeActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.list_block_trade);
        // Queued main-looper work runs first. Then populateItems makes the list build its rows, so
        // performItemClick can reach row 0.
        ShadowLooper.idleMainLooper();
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlockTradeEntrust.class.getName(), opened.getComponent().getClassName());
        // The first entry passes type 0 to BlockTradeEntrust.
        assertEquals(0, opened.getIntExtra("type", -1));
        controller.destroy();
    }

    @Test
    public void theBlockTradePageShowsTheCustomersShanghaiAndShenzhenSeats() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        TradeServer server = TradeSessionTest.serve();
        try {
            Robolectric.buildActivity(Activity.class).setup();
            // The login registers two account rows together with the server's account, password
            // and salt.
            TradeSessionTest.login(0, server.account(), server.password(),
                    new String[][]{{"3", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
            BlockTradeActivity screen = Robolectric.buildActivity(BlockTradeActivity.class).setup().get();
            // The test waits until the Shenzhen seat has text and then reads both seats, so the
            // Shanghai seat must be filled no later than it.
            TradeJobsTest.await(() -> screen.szSeatNum.getText().length() > 0); // the seats of the accounts (11154)
            assertEquals("24561 001600", screen.shSeatNum.getText() + " " + screen.szSeatNum.getText());
        } finally {
            TradeSessionTest.stop(server);
        }
    }

    @Test
    public void theEarlyRepurchaseScreenShowsTheRepurchasePageOfBusiness12198() {
        ActivityController<AlriVelAdvanceScreen> controller = Robolectric.buildActivity(AlriVelAdvanceScreen.class).setup();
        // The screen opens on a RepurchaseFragment whose category argument is 12198.
        assertTrue(controller.get().currentFragment instanceof RepurchaseFragment);
        assertEquals(12198, controller.get().currentFragment.getArguments().getInt("category"));
        controller.destroy();
        // The Tianfu fund tab screen is only set up and destroyed, so this step passes as long as
        // neither call throws.
        Robolectric.buildActivity(TianfuFundTabFragmentActivity.class).setup().destroy();
    }
}
