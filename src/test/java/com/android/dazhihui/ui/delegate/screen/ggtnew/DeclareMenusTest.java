/*
 * Checks that the vote and company declaration menus open the right screens, passing the account
 * of their market. Each test supplies accounts in one of two ways: through TradeManager.rows with
 * both GgtTradeMenu caches cleared, or directly through the group17Rows cache. It then clicks a
 * menu icon and reads the next started intent from the Robolectric shadow. The teardown restores
 * the rows and clears both caches, because all of them are static and shared.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;
import com.android.melnero.ui.delegate.screen.ggt.GgtQuiryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The HK-connect declaration menus, opened as GgtTradeMain opens them (the market as sh_sz_type). */
@RunWith(RobolectricTestRunner.class)
public class DeclareMenusTest {
    /**
     * This is captured when the test instance is created, so the teardown can restore the rows the
     * process had before.
     */
    private final String[][] rows = TradeManager.rows;

    @After
    public void giveBack() {
        TradeManager.rows = rows;
        GgtTradeMenu.group17Rows = null;
        GgtTradeMenu.group21Rows = null;
    }

    @Test
    public void voteDeclarationTakesTheFirstAccountOfItsMarket() {
        // There are two accounts, one per group. With sh_sz_type 1 the menu is expected to take
        // the group 21 row, so S002 is passed rather than H001.
        TradeManager.rows = new String[][]{{"17", "H001"}, {"21", "S002"}};
        // The caches are cleared so the menu derives its groups from the rows just set.
        GgtTradeMenu.group17Rows = null;
        GgtTradeMenu.group21Rows = null;
        VoteDeclareMenu menu = Robolectric.buildActivity(VoteDeclareMenu.class,
                new Intent().putExtra("sh_sz_type", 1)).setup().get();
        menu.findViewById(R.id.iv_vote_declare).performClick();
        Intent vote = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(VoteInfo.class.getName(), vote.getComponent().getClassName());
        assertEquals("S002", vote.getStringExtra("AccountCode"));

        // The info icon opens the shared query screen, and the id_Mark extra carries the
        // identifier 12774.
        menu.findViewById(R.id.iv_vote_declare_info).performClick();
        Intent result = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(GgtQuiryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(12774, result.getIntExtra("id_Mark", 0));
    }

    @Test
    public void companyDeclarationOpensTheDeclareAndItsQueries() {
        // This time the group 17 cache is filled directly instead of the rows. The menu opened
        // with sh_sz_type 0 takes H001 from it.
        GgtTradeMenu.group17Rows = new String[][]{{"17", "H001"}};
        CompanyDeclareMenu menu = Robolectric.buildActivity(CompanyDeclareMenu.class,
                new Intent().putExtra("sh_sz_type", 0)).setup().get();
        menu.findViewById(R.id.iv_behaviour_declare).performClick();
        Intent declare = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(BehaviorInfo.class.getName(), declare.getComponent().getClassName());
        assertEquals("H001", declare.getStringExtra("AccountCode"));

        menu.findViewById(R.id.iv_behaviour_declare_cancel).performClick();
        // The cancel icon starts a screen whose id_Mark extra is 6.
        assertEquals(6, Shadows.shadowOf(menu).getNextStartedActivity().getIntExtra("id_Mark", 0));
    }
}
