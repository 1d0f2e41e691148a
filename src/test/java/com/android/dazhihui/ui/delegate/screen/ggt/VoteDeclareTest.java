/*
 * Checks that picking a vote on the HK-connect vote declaration screen fills the code and proposal
 * fields without building a count request when the user has no account of the screen's market. The
 * test writes into static state shared across tests: the broker setting in AppConfig,
 * TradeManager.rows and both GgtTradeMenu row caches. The teardown resets each of these so no
 * later test inherits them.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.format.AppConfig;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The HK-connect vote declaration, opened as GgtTradeMenu opens it. */
@RunWith(RobolectricTestRunner.class)
public class VoteDeclareTest {
    /**
     * The process-wide account rows are read when the test instance is made, so the teardown can
     * put them back after the test replaces them.
     */
    private final String[][] rows = TradeManager.rows;

    @After
    public void giveBack() {
        AppConfig.set("broker_id", null);
        TradeManager.rows = rows;
        // Both caches are cleared rather than restored, so the next test starts with no cached
        // group.
        GgtTradeMenu.group17Rows = null;
        GgtTradeMenu.group21Rows = null;
    }

    @Test
    public void aVoteTakenWithoutAnAccountOfItsMarketFillsTheFormWithoutAskingTheCount() {
        AppConfig.set("broker_id", "8626"); // the build that asks the vote count of a picked vote
        TradeManager.rows = new String[][]{{"21", "S002"}}; // a Shenzhen account only
        // The caches are emptied before the screen opens, so the screen works from the single row
        // set just above.
        GgtTradeMenu.group17Rows = null;
        GgtTradeMenu.group21Rows = null;
        VoteDeclare declare = Robolectric.buildActivity(VoteDeclare.class,
                new Intent().putExtra("sh_sz_type", 0)).setup().get();
        // The search button starts a picker activity, and the started intent is taken from the
        // shadow so that a result can be returned to it.
        declare.findViewById(R.id.vote_search).performClick();
        Intent pick = Shadows.shadowOf(declare).getNextStartedActivity();
        // Returning request code 100 with a code, an announcement and a proposal acts as the
        // user's pick.
        Shadows.shadowOf(declare).receiveResult(pick, 100, new Intent().putExtra("code", "00700")
                .putExtra("announceCode", "A1").putExtra("proposalCode", "P1"));
        assertEquals("00700", declare.codeEdit.getText().toString());
        assertEquals("P1", declare.proposalCodeEdit.getText().toString());
        // The fields are filled, but countRequest stays null because the rows hold no account of
        // this screen's market.
        assertNull(declare.countRequest);
    }
}
