/*
 * Drives the new stock screen under Robolectric with a logged-in session of three accounts. Each
 * test opens the screen through open(), then either works its tabs, feeds replies straight into
 * its query page's handleResponse, or drives its account dialog. session() must run before open(),
 * because the account dialog reads the accounts that login sets. clear() empties and saves the
 * account cache, resets the default market and logs out, so the dialog test's saved choice does
 * not reach the next test. Replies are built in the test and handed to the page directly rather
 * than awaited over a connection.
 */
package com.android.melnero.ui.delegate.screen.newstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.core.main.ui.trade.screen.newstock.NewStockFragment;
import app.fund.FundTrade;
import app.fund.dispatch.TradeConstants;
import app.main.client.store.db.TradeDatabase;
import app.net.protocol.ResponsePacket;
import app.trade.TradeSessionTest;
import app.trade.newstock.FilteredQueryFragment;
import app.trade.newstock.HomeScreen;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new stock screen as its menu opens it (page 4660), its other-functions tab, and its account dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewStockFragmentActivityTest {

    @Before
    public void session() {
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the current activity the login's idle timer needs
        // Two rows share kind "3" and one has kind "2"; the dialog test relies on boxes 0 and 2
        // belonging to the same kind.
        TradeSessionTest.login(0, "880001", "111111", new String[][]{
                {"3", "A100000001", "1"}, {"2", "0100000001", "1"}, {"3", "A100000002", "1"}}, "salt");
        TradeConstants.defaultMarket = "0";
    }

    @After
    public void clear() {
        // Nulling the cache alone would leave the saved record in place, so it is saved empty
        // right after.
        TradeDatabase.accountCache = null;
        TradeDatabase.getInstance().save(TradeDatabase.RECORD_ACCOUNT_CACHE);
        TradeConstants.defaultMarket = null;
        TradeSessionTest.logout();
    }

    /**
     * The id 12926 given here is what the subscription-info page later reports as its category, so
     * both ends of that test rest on this one extra.
     */
    private static NewStockFragmentActivity open(int markType, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class)
                .putExtra("name_Mark", title).putExtra("mark_type", markType).putExtra("id_Mark", 12926);
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        // Fragment transactions and other posted work run only when the main looper is idled, so
        // currentFragment and its page are read after this point.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theOtherTabsSubscriptionInfoOpensItsQueryPage() {
        NewStockFragmentActivity screen = open(4660, screenString(R.string.TradeHeaderMenu_NewStock));
        // Two classes named NewStockFragment meet here: the host comes from app.core and its page
        // from app.newstock.query, hence the fully qualified names.
        NewStockFragment host = (NewStockFragment) screen.currentFragment;
        assertTrue(host.currentPage instanceof app.newstock.query.NewStockFragment);
        // Tab 2 is the other-functions tab; the idle lets the page switch finish before its list
        // is read.
        host.tabViews[2].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ((HomeScreen) host.currentPage).listView;
        // A freshly built row 0 serves as the clicked view; only the position and id select the
        // entry.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // 认购信息

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewStockFragmentActivity.class.getName(), next.getComponent().getClassName());
        // Building the started intent shows that the id extra from open() reached
        // FilteredQueryFragment unchanged.
        NewStockFragmentActivity info = Robolectric.buildActivity(NewStockFragmentActivity.class, next).setup().get();
        assertEquals(12926, ((FilteredQueryFragment) info.currentFragment).category);
    }

    @Test
    public void aQuotaReplyWithNoRowsEmptiesTheListShown() {
        NewStockFragmentActivity screen = open(4660, screenString(R.string.TradeHeaderMenu_NewStock));
        app.newstock.query.NewStockFragment page = (app.newstock.query.NewStockFragment) ((NewStockFragment) screen.currentFragment).currentPage;
        // The stock list reply comes first and the quota reply second; after the idle the one
        // quota row gives a list count of 1.
        page.handleResponse(page.stockListRequest, FundTrade.reply("12556", new String[]{"1021", "3"}, new String[]{"1060", "8000"}));
        page.handleResponse(page.quotaRequest, FundTrade.reply("12924", new String[]{"1036", "732888"}, new String[]{"1037", "海天新材"},
                new String[]{"1021", "3"}, new String[]{"2323", "1000"}, new String[]{"6138", "1000"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.listView.getCount());

        // A reply whose table 0 is opened and closed with no rows, wrapped the same way a received
        // packet would be.
        RequestPacket none = TradeManager.createRequest("12924");
        none.startTable(0);
        none.endTable(0);
        page.handleResponse(page.quotaRequest, new ResponsePacket(new DataPacket(none.build()), 0));
        assertEquals(0, page.listView.getCount()); // the list's count follows its adapter's, or its next layout throws
    }

    @Test
    public void theAccountDialogKeepsOneAccountOfEachKind() {
        NewStockFragmentActivity screen = open(4660, screenString(R.string.TradeHeaderMenu_NewStock));
        // The dialog fragment is attached only after the idle, so the checkboxes are read
        // afterwards.
        screen.showAccountDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // the defaults of kinds 3 and 2 start checked; checking the other kind-3 account unchecks the first
        assertTrue(screen.accountCheckBoxes[0].isChecked() && screen.accountCheckBoxes[1].isChecked());
        screen.accountCheckBoxes[2].setChecked(true);
        assertFalse(screen.accountCheckBoxes[0].isChecked());
        dialog(screen).confirmButton.performClick();
        // After confirming, the cache holds one row per checked box, and row 1, column 3 holds the
        // newly chosen kind-3 account.
        assertEquals(2, TradeDatabase.accountCache.length);
        assertEquals("A100000002", TradeDatabase.accountCache[1][3]);

        // one account replaces both rows of this account type and market; none is refused
        screen.showAccountDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening the dialog shows the saved choice: box 1 (kind 2) and box 2 (the second kind-3
        // account).
        assertTrue(screen.accountCheckBoxes[1].isChecked() && screen.accountCheckBoxes[2].isChecked());
        screen.accountCheckBoxes[2].setChecked(false);
        dialog(screen).confirmButton.performClick();
        assertEquals(1, TradeDatabase.accountCache.length);
        assertEquals("0100000001", TradeDatabase.accountCache[0][3]);
    }

    private static String screenString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Scans every fragment and keeps the last BaseDialog that is added and not being removed, so a
     * dismissed dialog still listed is skipped; returns null if none qualifies.
     */
    private static BaseDialog dialog(NewStockFragmentActivity screen) {
        BaseDialog found = null;
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog && f.isAdded() && !f.isRemoving()) {
                found = (BaseDialog) f;
            }
        }
        return found;
    }
}
