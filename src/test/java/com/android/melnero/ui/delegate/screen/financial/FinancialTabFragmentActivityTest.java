/*
 * Robolectric test of FinancialTabFragmentActivity opened with the today's-query name: it shows
 * two tabs and starts on EntrustQueryScreen with category 12614.
 */
package com.android.melnero.ui.delegate.screen.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import financial.query.EntrustQueryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinancialTabFragmentActivityTest {

    @Test
    public void todaysQueryOpensOnTheOrdersPageOfFinancialProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinancialTabFragmentActivity.class);
        // The name_Mark extra chooses which page the screen opens on.
        intent.putExtra("name_Mark", "当日查询");
        FinancialTabFragmentActivity screen = Robolectric.buildActivity(FinancialTabFragmentActivity.class, intent).setup().get();

        assertEquals(2, screen.titles.length);
        assertTrue(screen.currentPage instanceof EntrustQueryScreen);
        assertEquals(12614, screen.currentPage.getArguments().getInt("category"));
    }
}
