/*
 * Holds three independent screen checks, each of which sets some global state first. The fund menu
 * starts on the tab named by its extra, the account verify screen masks the first saved account,
 * and the group manager lists cached groups when the group feature is switched on. Tests that
 * change static state reset it in finally, so later tests in the same process start without it.
 */
package com.android.melnero.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.belsavan.sync.BelsaVanManager;
import app.belsavan.sync.PageResult;
import app.format.AppConfig;
import app.main.client.store.db.TradeDatabase;
import app.store.GroupCache;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.melnero.ui.delegate.screen.trade.AccountVerify;
import com.android.melnero.ui.screen.stock.belsavan.view.BelsaVanStockManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeMendsTest {

    @Test
    public void fundMenuOpensOnTheTabItsNameExtraNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TianfuFundMenu.class)
                .putExtra("name", RuntimeEnvironment.getApplication().getString(R.string.HZ_HBJJSH));
        // The name extra is the string R.string.HZ_HBJJSH, and the pager is expected at index 2,
        // the third tab.
        TianfuFundMenu menu = Robolectric.buildActivity(TianfuFundMenu.class, intent).setup().get();
        assertEquals(2, menu.viewPager.getCurrentItem());
    }

    @Test
    public void accountVerifyShowsTheFirstSavedAccountMasked() {
        // Each saved account is one string row, and the third column holds the number the screen
        // shows.
        TradeDatabase.savedAccounts = new String[][] {{"0", "name", "123456789012", "1", "tag", "key", ""}};
        try {
            AccountVerify screen = Robolectric.buildActivity(AccountVerify.class).setup().get();
            // For 123456789012 the first four and last four digits stay and the middle four become
            // stars, giving 1234****9012.
            assertEquals("1234****9012", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        } finally {
            TradeDatabase.savedAccounts = null; // the login screens of later tests start with no saved account
        }
    }

    @Test
    public void groupManagerStartsWithTheCachedGroupsWhenGroupsAreOn() {
        // Turns the group feature on for this test only; setting the key to null in finally
        // switches it back off.
        AppConfig.set("isBelsaVanEnabled", "true");
        try {
            PageResult.StockItem group = new PageResult.StockItem();
            group.name = "G1";
            group.tags = new java.util.ArrayList<>(java.util.Arrays.asList("SH600000", "SZ000001"));
            // Groups are cached first and the manager reloads them, so the screen opened
            // afterwards reads one group, G1, holding two codes.
            GroupCache.getInstance().saveGroups(java.util.Collections.singletonList(group));
            BelsaVanManager.getInstance().reloadGroups();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelsaVanStockManage.class)
                    .putExtra("stockcode", "SH600000").putExtra("stockname", "PFYH");
            BelsaVanStockManage screen = Robolectric.buildActivity(BelsaVanStockManage.class, intent).setup().get();
            // count is G1's two tags. originallyChecked is true because the opened stock SH600000
            // is one of those tags.
            assertEquals(1, screen.stockItems.size());
            assertEquals("G1", screen.stockItems.get(0).itemName);
            assertEquals(2, screen.stockItems.get(0).count);
            assertTrue(screen.stockItems.get(0).originallyChecked);
        } finally {
            AppConfig.set("isBelsaVanEnabled", null);
        }
    }
}
