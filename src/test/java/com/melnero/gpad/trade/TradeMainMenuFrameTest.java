/*
 * Exercises TradeMainMenuFrame, the pad trade frame, against a TradeServer started in setUp with a
 * logged-in session that holds two accounts. Tests drive the left tree menu by item name, click
 * the bottom buttons and feed messages to handleResponse. They then check which page object
 * currentPage holds and which title or alert is shown. tearDown finishes the frame, clears the
 * static TradeSession.menuTitles, logs out, stops the server and restores the saved accounts,
 * because all of these outlive a single test.
 */
package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.main.client.store.db.TradeDatabase;
import app.trade.TradeSessionTest;

import com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest;

import com.guokaizq.dzh.R;
import com.melnero.gpad.trade.data.model.TradeSession;
import com.melnero.gpad.trade.panel.CreditAssetPanel;
import com.melnero.gpad.trade.panel.RepaymentPanel;
import com.melnero.gpad.trade.screen.CapitalStocksScreen;
import com.melnero.gpad.trade.screen.EntrustScreen;
import com.melnero.gpad.trade.screen.QueryScreen;
import com.melnero.gpad.trade.screen.TransferQueryScreen;
import com.melnero.gpad.ui.component.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeMainMenuFrameTest {
    private final String[][] saved = TradeDatabase.savedAccounts;
    private TradeServer server;
    private TradeMainMenuFrame frame;

    @Before
    public void setUp() throws Exception {
        // The server is started first so the login below has something to answer it.
        server = TradeSessionTest.serve();
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the screen in front when the login reply comes
        // Login uses the server's own account, password and salt, with two holder rows.
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        // The frame is built only after login, so it starts with a session already in place.
        frame = Robolectric.buildActivity(TradeMainMenuFrame.class).setup().get();
    }

    private void clickTree(String title) {
        clickTree(frame, title);
    }

    @After
    public void tearDown() throws Exception {
        frame.finish();
        // menuTitles is static on TradeSession, so it is cleared to keep it from carrying into the
        // next test.
        TradeSession.menuTitles = null;
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
        TradeDatabase.savedAccounts = saved;
        TradeDatabase.getInstance().save(TradeDatabase.RECORD_ACCOUNTS);
    }

    /**
     * Clicks the first tree row whose MenuItem name equals the title, with both position and id
     * set to i. A title that is not currently a row, such as a child of a closed group, fails the
     * test.
     */
    private static void clickTree(TradeMainMenuFrame frame, String title) {
        ListView tree = frame.findViewById(R.id.table_pad_tree_menu);
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (((MenuItem) tree.getAdapter().getItem(i)).getName().equals(title)) {
                tree.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title + " is not in the tree");
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. The loop
     * condition checks for ViewGroup on every turn, so a view that is not a group ends at once.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String latestMessage() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String title() {
        return ((TextView) frame.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theFrameOpensOnFundsAndSharesWithTheMenusTreeAndOpensWhatItemsAndButtonsName() throws Exception {
        // The frame opens on CapitalStocksScreen, and its holdings list fills with the server's
        // two rows only later, hence the await.
        assertTrue(frame.currentPage instanceof CapitalStocksScreen);
        ListView holdings = frame.findViewById(R.id.pad_records_list);
        TradeJobsTest.await(() -> holdings.getAdapter().getCount() == 2);
        ListView tree = frame.findViewById(R.id.table_pad_tree_menu);
        // defaultTopIndex is the tree row of the page the frame opens on.
        assertEquals("资金股份", ((MenuItem) tree.getAdapter().getItem(frame.defaultTopIndex)).getName());

        clickTree("买入");
        assertTrue(frame.currentPage instanceof EntrustScreen);
        clickTree("当日委托");
        assertTrue(frame.currentPage instanceof QueryScreen);
        assertEquals(frame.getString(R.string.daily_entrustment), title());
        // Clicking the group expands it, so its child is a row that can be clicked.
        clickTree("查询");
        clickTree("历史成交");
        assertEquals(frame.getString(R.string.history_deal), title());

        // The bottom buttons switch pages as well: cancel opens the cancel-orders page, and
        // capital returns to funds and shares.
        frame.findViewById(R.id.btn_cancel).performClick();
        assertEquals(frame.getString(R.string.cancel_orders), title());
        frame.findViewById(R.id.btn_capital).performClick();
        assertTrue(frame.currentPage instanceof CapitalStocksScreen);
    }

    @Test
    public void closingTheGroupOfTheSelectedItemLeavesNoOtherRowHighlighted() {
        clickTree("查询");
        clickTree("历史成交");
        // The third click closes the group while its child is the open page; after that, every
        // remaining row must have a transparent background.
        clickTree("查询");
        ListView tree = frame.findViewById(R.id.table_pad_tree_menu);
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) tree.getAdapter().getView(i, null, tree).getBackground()).getColor());
        }
    }

    @Test
    public void aSubMenuClickWithinASecondOfTheLastOneTakenIsDropped() throws Exception {
        ListView holdings = frame.findViewById(R.id.pad_records_list);
        TradeJobsTest.await(() -> holdings.getAdapter().getCount() == 2);

        Thread.sleep(1000); // past the first second after start-up, when clicks are dropped too
        // Called directly with a null view: position 1 checks the second holding. The next call
        // comes within the same second, so it is dropped and the checked row stays at 1.
        frame.onSubMenuItemClick(null, 1, -1);
        assertEquals(1, holdings.getCheckedItemPosition());
        frame.onSubMenuItemClick(null, 0, -1);
        assertEquals(1, holdings.getCheckedItemPosition());
    }

    @Test
    public void timeoutsOfTransfersFundsAndRequestsGetTheirNoticeAndATransfersLeadsToTheTransferQuery() {
        // Each message uses what 113 with a function number in arg1. 11900 is expected to give the
        // fund timeout notice, 12020 the general one and 11122 the transfer one.
        frame.handleResponse(Message.obtain(null, 113, 11900, 0));
        assertEquals(frame.getString(R.string.request_fund_timeout), latestMessage());
        frame.handleResponse(Message.obtain(null, 113, 12020, 0));
        assertEquals(frame.getString(R.string.request_timeout), latestMessage());

        frame.handleResponse(Message.obtain(null, 113, 11122, 0));
        assertEquals(frame.getString(R.string.request_transfer_timeout), latestMessage());
        // Confirming the transfer notice and running the looper opens TransferQueryScreen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(frame.currentPage instanceof TransferQueryScreen);
    }

    @Test
    public void theMarginFrameOpensItsBargainTypesPageAndItsMarginTitlesPanels() {
        // With bargain_type 3, the margin frame opens on an entrust page whose title the
        // assertions below check.
        Intent buyOnMargin = new Intent(frame, FinancingSecuritiesFrame.class).putExtra("bargain_type", 3);
        // FinancingSecuritiesFrame is held as a TradeMainMenuFrame, so currentPage and
        // pageContainer are read the same way as on the main frame.
        TradeMainMenuFrame margin = Robolectric.buildActivity(FinancingSecuritiesFrame.class, buyOnMargin).setup().get();
        assertTrue(margin.currentPage instanceof EntrustScreen);
        assertEquals("融资融券-融资买入", ((TextView) margin.findViewById(R.id.title)).getText().toString());
        assertTrue(shows(margin.pageContainer, "买入")); // a margin buy, which is no type 0, buys

        clickTree(margin, "查询");
        clickTree(margin, "信用资产查询");
        assertTrue(margin.currentPage instanceof CreditAssetPanel);
        clickTree(margin, "还款还券");
        clickTree(margin, "现金还款");
        assertTrue(margin.currentPage instanceof RepaymentPanel);
        // This second frame is finished here because tearDown finishes only the main frame.
        margin.finish();
    }
}
