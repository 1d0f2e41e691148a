package com.android.melnero.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.alrivel.AlriVelAdvanceScreen;
import com.android.melnero.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundTabFragmentActivity;

import app.trade.TradeSessionTest;

import common.app.base.ui.delegate.fragment.offerrepurchase.RepurchaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
        ShadowLooper.idleMainLooper();
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlockTradeEntrust.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("type", -1));
        controller.destroy();
    }

    @Test
    public void theEarlyRepurchaseScreenShowsTheRepurchasePageOfBusiness12198() {
        ActivityController<AlriVelAdvanceScreen> controller = Robolectric.buildActivity(AlriVelAdvanceScreen.class).setup();
        assertTrue(controller.get().currentFragment instanceof RepurchaseFragment);
        assertEquals(12198, controller.get().currentFragment.getArguments().getInt("category"));
        controller.destroy();
        Robolectric.buildActivity(TianfuFundTabFragmentActivity.class).setup().destroy();
    }
}
