/*
 * Checks the pribera menu's search entries and the batch purchase page, with one account of kind 5
 * set before each test and the session cleared after it. tap() finds an entry by its label and
 * clicks it, then returns the intent the shadow recorded. The test builds the target page from
 * that intent, so what it checks is what the menu's extras produce.
 */
package com.android.melnero.ui.delegate.screen.pribera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.trade.packet.TradeManager;

import com.android.melnero.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pribera menu's search entries open their pages with the extras the menu gives. */
@RunWith(RobolectricTestRunner.class)
public class PribeRaMenuTest {

    @Before
    public void login() {
        TradeManager.setAccounts(new String[][]{{"5", "A123456", "1"}});
    }

    @After
    public void logout() {
        TradeManager.clearSession();
    }

    /** Taps the search list's entry labelled title and gives back the intent it starts. */
    static Intent tap(PribeRaMenu menu, String title) {
        // Every entry whose label matches is clicked, not only the first. If none matches,
        // getNextStartedActivity returns null and the caller fails on getComponent.
        for (int i = 0; i < menu.searchContainer.getChildCount(); i++) {
            View item = menu.searchContainer.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_text)).getText().toString())) {
                item.findViewById(R.id.ll).performClick();
            }
        }
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test(timeout = 60000)
    public void reservedPurchaseOpensTheIpoPurchasePage() {
        PribeRaMenu menu = Robolectric.buildActivity(PribeRaMenu.class).setup().get();
        Intent intent = tap(menu, menu.getString(R.string.PribeRaMenu_YYSG));
        assertEquals(PribeRaIPOPurchase.class.getName(), intent.getComponent().getClassName());

        PribeRaIPOPurchase page = Robolectric.buildActivity(PribeRaIPOPurchase.class, intent).setup().get();
        // Opened from the menu, the page starts on its first tab and holds three fragments.
        assertEquals(0, page.firstShowPosition);
        assertEquals(3, page.fragments.size());
    }

    @Test(timeout = 60000)
    public void theBatchPurchaseHasAListForEachOfItsTabs() {
        PribeRaIPOBatchPurchase page = Robolectric.buildActivity(PribeRaIPOBatchPurchase.class).setup().get();
        assertEquals(2, page.fragments.size());
        // The batch page is built without extras and still has two fragments, the first with a
        // "type" argument of 0x1002.
        assertEquals(0x1002, page.fragments.get(0).getArguments().getInt("type"));
    }
}
