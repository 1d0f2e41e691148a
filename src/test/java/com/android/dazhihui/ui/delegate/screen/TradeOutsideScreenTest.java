/*
 * Checks that the outside-trade screen lists each saved account. It also checks that positionOf
 * finds the first account whose name starts with a given letter, ignoring case, or returns -1 when
 * none does.
 */
package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertEquals;

import app.main.client.store.db.TradeDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeOutsideScreenTest {

    @After
    public void tearDown() {
        TradeDatabase.savedAccounts = null;
    }

    @Test
    public void listsSavedAccountsAndJumpsByTheBrokersFirstLetter() {
        TradeDatabase.savedAccounts = new String[][]{{"0", "alpha", "111"}, {"1", "Beta", "222"}, {"0", "bravo", "333"}};
        TradeOutsideScreen screen = Robolectric.buildActivity(TradeOutsideScreen.class).setup().get();

        assertEquals(3, screen.listView.getAdapter().getCount());
        // Beta comes before bravo, so "b" lands on 1; "A" matches alpha at 0.
        assertEquals(1, screen.positionOf("b"));
        assertEquals(0, screen.positionOf("A"));
        assertEquals(-1, screen.positionOf("Z"));
    }
}
