/*
 * Checks tab switching on the collateral transfer screen and the financing screen. Each test logs
 * in through FundTrade itself, and the teardown logs out. A tab switch replaces the screen's
 * current fragment. The main looper is idled after each switch so the fragment change has run
 * before the new fragment is read.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.core.main.ui.trade.screen.margin.CollateralTransferFragment;
import app.fund.FundTrade;

import core.app.main.ui.trade.screen.margin.MarginEntrustFragment;
import core.app.main.ui.trade.screen.margin.MarginTradeFragment;

import com.android.dazhihui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The collateral screen's in and out tabs, the financing screen's trade and entrust tabs. */
@RunWith(RobolectricTestRunner.class)
public class MarginScreensTest {

    @After
    public void tearDown() {
        FundTrade.logout();
    }

    @Test
    public void theInAndOutTabsTransferEachWay() throws Exception {
        FundTrade.login();
        // type 0 opens on the transfer-in tab, whose fragment receives 12350 as its category
        // argument.
        MarginColScreen screen = FundTrade.start(MarginColScreen.class, new Intent().putExtra("type", 0));
        CollateralTransferFragment in = (CollateralTransferFragment) screen.currentFragment;
        assertEquals(CollateralTransferFragment.TYPE_IN, in.tradeType);
        assertEquals(12350, in.getArguments().getInt("category"));

        // Text is typed into the in tab so the test can check, after the switch, that it was
        // emptied.
        in.inputText.setText("600000");
        screen.findViewById(R.id.tv_out).performClick();
        // The new fragment is in place only after the looper runs, so currentFragment is read
        // after this call.
        ShadowLooper.idleMainLooper();
        CollateralTransferFragment out = (CollateralTransferFragment) screen.currentFragment;
        assertNotSame(in, out);
        assertEquals(CollateralTransferFragment.TYPE_OUT, out.tradeType);
        // Leaving the in tab empties its input field.
        assertEquals("", in.inputText.getText().toString());
    }

    @Test
    public void financingShowsTheOrderPageThenTheCancellableEntrusts() throws Exception {
        FundTrade.login();
        RefinancingActivity screen = FundTrade.start(RefinancingActivity.class, null);
        assertTrue(screen.currFragment instanceof MarginTradeFragment);
        // Checking position 1 with a null group moves to the entrust tab, whose fragment has
        // category 12140.
        screen.onCheckedChanged(null, 1, true);
        ShadowLooper.idleMainLooper();
        assertEquals(12140, ((MarginEntrustFragment) screen.currFragment).category);
    }
}
