/*
 * Robolectric test of ETFFundMenu opened with the single-market-buy name. It builds an order-page
 * tab first and puts the remaining operations in a final more-menu fragment.
 */
package com.android.melnero.ui.delegate.screen.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dazhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ETF fund tabs: each operation's order page, and the overflow under the more menu. */
@RunWith(RobolectricTestRunner.class)
public class ETFFundMenuTest {

    @Test
    public void theTabsOpenTheOrderPagesAndTheRestUnderMore() {
        // what the trade menu's ETF entry (31801) puts on the intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ETFFundMenu.class)
                .putExtra("name", RuntimeEnvironment.getApplication().getString(R.string.ETFFundMenu_SingleMarketBuy));
        ETFFundMenu menu = Robolectric.buildActivity(ETFFundMenu.class, intent).setup().get();
        // The first tab is the autoinvest FundMenuFragment, with id_Mark 0.
        assertTrue(menu.fragments.get(0) instanceof app.fund.autoinvest.ui.FundMenuFragment);
        assertEquals(0, menu.fragments.get(0).getArguments().getInt("id_Mark"));
        // The last fragment is a FundMenuFragment from another package with the same simple name.
        // It lists the overflow labels under moremenu, and the DRWT label must be among them.
        androidx.fragment.app.Fragment more = menu.fragments.get(menu.fragments.size() - 1);
        assertTrue(more instanceof app.login.listeners.FundMenuFragment);
        assertTrue(more.getArguments().getStringArrayList("moremenu")
                .contains(menu.getString(R.string.ETFFundMenu_DRWT)));
    }
}
