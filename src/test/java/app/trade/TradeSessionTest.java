/*
 * Robolectric tests of the trade login session and of the trade and margin menus that read it. The
 * public static helpers fill the same static state a login reply's handler fills
 * (TradeLoginManager, TradeManager, TradeConstants) and call onLoginSuccess last; logout clears
 * that state again, runs after every test through tearDown, and also runs at the start of serve.
 * Tests that need server replies call serve first, point AppConfig's trade host and port at the
 * returned TradeServer, and call stop in a finally block. Menu tests reach the AccountFragment as
 * the child of MainScreen's current DelegateMainFragment, lay out its list, click an entry, then
 * read the next started activity or the latest toast.
 */
package app.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.format.AppConfig;
import app.futures.contractbook.MarginFragment;
import app.futures.contractbook.OrderSecondaryFragment;
import app.login.listeners.DelegateMainFragment;
import app.login.listeners.MyFragment;
import app.trade.cancel.AccountFragment;
import app.ui.theme.TabIds;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.TradeConstants;
import app.request.NetworkManager;
import app.request.QuoteServerTest;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.TradeManager;
import app.trade.stockview.EntrustFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.Security;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.melnero.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.melnero.ui.delegate.screen.trade.AccountVerify;
import com.android.melnero.ui.delegate.screen.vote.VoteMenu;
import com.android.melnero.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import servers.TradeServer;

/** The session a login reply sets, and the trade functions the menus name. */
@RunWith(RobolectricTestRunner.class)
public class TradeSessionTest {

    /** What the login reply's handler has filled when it calls onLoginSuccess: the account, its accounts, the session key. */
    public static void login(int mode, String accountNo, String password, String[][] accounts, String sessionKey) {
        // Passes an empty holder name, so the account-name field is never left null by this
        // overload.
        login(mode, accountNo, "", password, accounts, sessionKey);
    }

    /** The same, with the account holder's name (the 8642 and 8646 login replies give it). */
    public static void login(int mode, String accountNo, String name, String password, String[][] accounts, String sessionKey) {
        // The account is built completely before it is published on the manager, and
        // onLoginSuccess is called only after every static field below is set, so its handling
        // sees the whole session.
        AccountInfo account = new AccountInfo();
        account.accountNo = accountNo;
        account.accountName = name;
        account.password = password;
        account.mode = mode;
        TradeLoginManager manager = TradeLoginManager.getInstance();
        manager.account = account;
        TradeManager.loginMode = mode;
        TradeManager.setAccounts(accounts);
        TradeLoginManager.sessionKey = sessionKey;
        TradeConstants.userCode = accountNo;
        // AccountInfo.branch is never assigned here, so the branch code is whatever a new
        // AccountInfo starts with.
        TradeConstants.branchCode = account.branch;
        manager.onLoginSuccess();
    }

    public static void logout() {
        // The idle-logout timer is stopped first so it cannot fire into the next test.
        IdleLogoutTask.stopRunning();
        NetworkManager.getInstance().clear();
        NetworkManager.getInstance().cancelAll(); // a quote request's late failure would reach its dead page in a later test
        // Both TradeManager's and DataPacket's static session go, including DataPacket's packet
        // counter, so a later login starts its packets afresh.
        TradeManager.clearSession();
        DataPacket.resetSession();
        // TradeLoginManager is a singleton that outlives a single test, so each field login or the
        // screens set is put back by hand.
        TradeLoginManager.getInstance().account = null;
        TradeLoginManager.getInstance().callback = null;
        TradeLoginManager.getInstance().state = 0;
        TradeLoginManager.getInstance().accountList = null;
        TradeLoginManager.sessionKey = null;
        // The chained assignment zeroes all four fields; since a mode-1 login must set each to 1,
        // starting from 0 keeps that check meaningful.
        TradeManager.loginType = TradeManager.tradeType = TradeManager.tradeMode = TradeManager.entrustMode = 0;
    }

    /** The trade server stand-in, started, with the app's trade host pointed at it. */
    public static TradeServer serve() throws java.io.IOException {
        // A session left open would send this test's requests with an earlier test's counter and
        // key.
        logout(); // no session an earlier test left (its packet counter, its requests waiting on the trade channel)
        TradeServer server = TradeServer.start();
        // Set before any login, so every trade request made afterwards goes to the loopback port
        // this server listens on.
        AppConfig.set("trade_host", "127.0.0.1");
        AppConfig.set("trade_port", String.valueOf(server.port()));
        return server;
    }

    /** Takes the settings that point at the server away, then stops it. */
    public static void stop(TradeServer server) throws java.io.IOException {
        // The settings go before the server closes, so nothing after this test connects to a
        // closed port.
        AppConfig.set("trade_host", null);
        AppConfig.set("trade_port", null);
        server.close();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so no test inherits another's session.
        logout();
    }

    @Test
    public void aLoginReplySetsTheTradeModeTheScreensReadAndKeysTheSession() {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the reply comes
        // Mode 1 with one account row; the session key becomes DataPacket.salt below.
        login(1, "880001", "135790", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");

        // A mode-1 login sets each of the login, trade, entrust and trade-mode fields to 1.
        assertTrue(TradeManager.isTradeEnabled());
        assertEquals(1, TradeManager.loginType);
        assertEquals(1, TradeManager.tradeType);
        assertEquals(1, TradeManager.tradeMode);
        assertEquals(1, TradeManager.entrustMode);
        assertEquals("880001", DataPacket.userName);
        assertEquals("135790", DataPacket.password);
        assertEquals("session-key-0001", DataPacket.salt);
    }

    @Test
    public void theMenusFunctionsAndEntrustTypesComeFromTheDataFile() {
        // The function table maps both ways, id to name and name to id, and a group name gives its
        // function ids in file order.
        assertEquals("撤单", TradeManager.getFunctionName("80003"));
        assertEquals("80001", TradeManager.getFunctionId("买入"));
        assertArrayEquals(new String[]{"90001", "90002", "90003", "90004", "90009"}, TradeManager.getFunctionIds("信用交易"));
        // The first configured trade function and the main list's first entry are both 80001, the
        // id the buy entry maps to.
        assertEquals("80001", AppConfig.tradeFunctionIds[0]);
        assertEquals("80001", AppConfig.tradeMainListFunctions[0]);
        // Entrust type 9 has exactly one option name.
        assertArrayEquals(new String[]{"限价委托"}, TradeManager.getOptionNames("9"));
    }

    private static Intent openFromTradeMenu(MainScreen screen, String title) {
        // Assumes the trade tab is current and its child is the plain trade menu; a margin session
        // gives a MarginFragment there instead.
        return openFromTradeMenu((AccountFragment) ((DelegateMainFragment) screen.tabHost.currentFragment).childFragment, title);
    }

    private static Intent openFromTradeMenu(AccountFragment menu, String title) {
        entry(menu, title).performClick();
        // Pops the intent the click started, or gives null when the click started no activity,
        // which is how opened tells a page from a toast.
        return Shadows.shadowOf(menu.getActivity()).getNextStartedActivity();
    }

    /** A trade or margin menu's entry as its list shows it (laid out). */
    public static View entry(AccountFragment menu, String title) {
        // Until the main looper runs, the list has bound no view holders, and
        // findViewHolderForAdapterPosition returns null; a title missing from menuItems gives
        // position -1 and also fails here.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return menu.listView.findViewHolderForAdapterPosition(menu.menuItems.indexOf(title)).itemView;
    }

    @Test
    public void theTradeMenuOpensTheFunctionsPageOnceASessionExists() {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, tab).setup().get();
        View shown = entry((AccountFragment) ((DelegateMainFragment) screen.tabHost.currentFragment).childFragment, "买入");
        assertEquals("买入", ((TextView) shown.findViewById(R.id.trade_tv)).getText().toString());
        // A width above zero means the icon view was laid out with room, not collapsed.
        assertTrue(shown.findViewById(R.id.trade_iv).getWidth() > 0); // its icon
        // With no session yet, the buy entry sends the user to TradeLogin instead of the order
        // form.
        assertEquals(TradeLogin.class.getName(), openFromTradeMenu(screen, "买入").getComponent().getClassName());

        // After a mode-0 login the same entry opens the stock order form with type 0, and the
        // cancel entry opens it with type 2.
        login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        Intent buy = openFromTradeMenu(screen, "买入");
        assertEquals(TradeCommonStock.class.getName(), buy.getComponent().getClassName());
        assertEquals(0, buy.getIntExtra("type", -1));
        assertEquals(2, openFromTradeMenu(screen, "撤单").getIntExtra("type", -1));
    }

    @Test
    public void eachTradeAndMarginMenuEntryShowsAnIcon() {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, tab).setup().get();
        // The trade menu is checked before marginMenu, because marginMenu logs in with mode 1 and
        // changes the session the trade tab reads.
        assertEachEntryShowsAnIcon((AccountFragment) ((DelegateMainFragment) screen.tabHost.currentFragment).childFragment, 20);
        assertEachEntryShowsAnIcon(marginMenu(), 10);
    }

    private static void assertEachEntryShowsAnIcon(AccountFragment menu, int entries) {
        // The count is checked first, so a menu that gained or lost entries fails here instead of
        // in the loop.
        assertEquals(entries, menu.menuItems.size());
        for (String title : menu.menuItems) {
            assertTrue(title, entry(menu, title).findViewById(R.id.trade_iv).getWidth() > 0);
        }
    }

    /** What a trade menu's entry opened: the screen (its type or bargain_type), else the toast shown. */
    private static String opened(AccountFragment menu, String title) {
        // Clears earlier toasts, so a toast read below belongs to this click.
        ShadowToast.reset();
        Intent page = openFromTradeMenu(menu, title);
        if (page == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        String name = page.getComponent().getClassName();
        // Keeps only the simple class name: a started TradeCommonStock with extra type=0 gives
        // "TradeCommonStock type=0".
        name = name.substring(name.lastIndexOf('.') + 1);
        for (String key : new String[]{"type", "bargain_type"}) {
            // Each key is appended only when the intent carries it, so pages started without
            // extras show their class name alone.
            name += page.hasExtra(key) ? " " + key + "=" + page.getIntExtra(key, -1) : "";
        }
        return name;
    }

    @Test
    public void eachTradeMenuEntryOpensItsPageOnceASessionExists() throws Exception {
        // Several of these pages send requests as they open, so they need the server's replies.
        TradeServer server = serve();
        try {
            Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE);
            MainScreen screen = Robolectric.buildActivity(MainScreen.class, tab).setup().get();
            login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, server.salt());
            AccountFragment menu = (AccountFragment) ((DelegateMainFragment) screen.tabHost.currentFragment).childFragment;
            // Expected results by menu position; the null entry is not checked, and each title
            // doubles as the assertion message.
            String[] pages = {"TradeCommonStock type=0", "TradeCommonStock type=1", "TradeCommonStock type=2",
                    "NewStockFragmentActivity", "TransferMenuNew", "GgtTradeMenu", "TechnologyTradeMenu",
                    "ChuangPanhouCommonStock", "ETFFundMenu", "LOFFundMenu", "FinancialMenu", "BondBusinessTabActivity",
                    "NationalDebtMain", "PribeRaMenu", null, "VoteMenu", "AppropriatenessMenu", "ElectronContractMenu",
                    "TradeChecklistMenu type=1", "TradeChecklistMenu type=0"};
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] != null) {
                    assertEquals(menu.menuItems.get(i), pages[i], opened(menu, menu.menuItems.get(i)));
                }
            }
        } finally {
            // In finally, so the host settings are removed and the port freed even when an
            // assertion fails.
            stop(server);
        }
    }

    @Test
    public void theVoteMenusVoteListsTheShareholderMeetings() throws Exception {
        TradeServer server = serve();
        try {
            Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE);
            MainScreen screen = Robolectric.buildActivity(MainScreen.class, tab).setup().get();
            login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, server.salt());
            // Builds the vote menu from the very intent its trade-menu entry started.
            VoteMenu vote = Robolectric.buildActivity(VoteMenu.class, openFromTradeMenu(screen, "股东大会投票")).setup().get();
            // The vote image starts the shareholder-meeting choice screen, built next from that
            // intent.
            vote.voteImage.performClick();
            VoteShareholderMeetingChioceScreen meetings = Robolectric.buildActivity(VoteShareholderMeetingChioceScreen.class,
                    Shadows.shadowOf(vote).getNextStartedActivity()).setup().get();
            // The meeting list arrives as an asynchronous server reply, so the test waits until
            // the adapter is set before reading it.
            QuoteServerTest.await(() -> meetings.listView.getAdapter() != null);
            assertEquals("2026年第一次临时股东大会", meetings.listView.getAdapter().getItem(0));
            // Once the list is filled, the loading dialog is either absent or no longer showing.
            assertFalse(meetings.loadingDialog != null && meetings.loadingDialog.isShowing());
        } finally {
            stop(server);
        }
    }

    /** The margin menu on a screen, after a margin login reply. */
    private static MarginFragment marginMenu() {
        // The margin menu needs a host activity; commitNow attaches it synchronously, before the
        // login below.
        FragmentActivity host = Robolectric.buildActivity(MarginContractExtensionMain.class).setup().get();
        MarginFragment menu = new MarginFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        // Logs in after the fragment is attached, so the menu is already on screen when
        // onLoginSuccess runs.
        login(1, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        return menu;
    }

    @Test
    public void eachMarginMenuEntryOpensItsPageOnceAMarginSessionExists() {
        MarginFragment menu = marginMenu();
        // The sixth entry starts no screen, so its expected value is the toast text opened
        // returns.
        String[] pages = {"MarginCommonScreen type=0", "MarginCommonScreen type=1", "FinancingSecuritiesFrame bargain_type=3",
                "FinancingSecuritiesFrame bargain_type=4", "MarginCommonScreen type=2", "该功能暂不支持",
                "MarginCommonScreen type=4", "MarginAlsoInterest", "PayMarginInterest", "TradeChecklistMenu type=2"};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(menu.menuItems.get(i), pages[i], opened(menu, menu.menuItems.get(i)));
        }
    }

    @Test
    public void theTradeTabShowsAMarginSessionsMenuWithNoSecondLogin() {
        Robolectric.buildActivity(Activity.class).setup();
        // The margin session exists before MainScreen is built, so the tab is set up from it.
        login(1, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.bottomMenuController.bottomLayout.items[3].performClick(); // 交易
        DelegateMainFragment trade = (DelegateMainFragment) screen.tabHost.currentFragment;
        // A mode-1 session puts the margin menu under the trade tab, and the session is still
        // logged in, so no login screen stood in between.
        assertTrue(trade.childFragment instanceof MarginFragment);
        assertTrue(TradeManager.isLoggedIn());
    }

    @Test
    public void theMarginBuyPageIsTheCreditOrderForm() {
        login(1, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        // Built directly, with the same type extra the margin menu's buy entry sends.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), MarginCommonScreen.class).putExtra("type", 0); // as the margin menu's 买入 opens it
        MarginCommonScreen screen = Robolectric.buildActivity(MarginCommonScreen.class, buy).setup().get();
        // Type 0 makes the page's entrust fragment show the credit order form as its child page.
        assertTrue(((EntrustFragment) screen.currentFragment).childPage instanceof OrderSecondaryFragment);
    }

    @Test
    public void theMineTabShowsTheSessionsAccountAndHolderAndItsEyeMasksThem() {
        Robolectric.buildActivity(Activity.class).setup();
        // This overload supplies the holder name the account card shows.
        login(0, "880001", "张三丰", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        // The tab id is passed exactly as the tab bar uses it; the current fragment is then the
        // mine page.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", 4 << 28);
        MyFragment mine = (MyFragment) Robolectric.buildActivity(MainScreen.class, tab).setup().get().tabHost.currentFragment;
        assertEquals(View.VISIBLE, mine.loginLayout.getVisibility());
        assertEquals("张三丰", mine.nameText.getText().toString());
        assertEquals("880001", mine.accountText.getText().toString());
        mine.accountEyeIcon.performClick();
        // For these values masking keeps the name's first character and the account's last three
        // digits: "880001" becomes "***001".
        assertEquals("张**", mine.nameText.getText().toString());
        assertEquals("***001", mine.accountText.getText().toString());
    }

    /** After a login the 我的 tab asks the funds (11104): the fund holdings' value shows beside the stocks'. */
    @Test
    public void theMineTabShowsTheFundHoldingsValue() throws Exception {
        TradeServer server = serve();
        try {
            Robolectric.buildActivity(Activity.class).setup();
            login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, server.salt());
            Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", 4 << 28);
            MyFragment mine = (MyFragment) Robolectric.buildActivity(MainScreen.class, tab).setup().get().tabHost.currentFragment;
            // The fund value comes from a server reply after login, so the test waits for the text
            // to fill.
            QuoteServerTest.await(() -> mine.fundValueText.getText().length() > 0);
            // 3000 × 2.3150 = 6945.0, shown without decimals.
            assertEquals("6945", mine.fundValueText.getText().toString()); // 富国天惠's 3000 shares at 2.3150
            // isShown also needs every ancestor visible, so a hidden fund row fails here even with
            // the text set.
            assertTrue(mine.fundValueText.isShown());
        } finally {
            stop(server);
        }
    }

    @Test
    public void theSecurityPagesPasswordCheckTakesTheSessionsPasswordToTheSettings() {
        Robolectric.buildActivity(Activity.class).setup();
        login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        Security security = Robolectric.buildActivity(Security.class).setup().get(); // 上次登录信息
        // The change entry opens the password check first, not the settings page.
        security.findViewById(R.id.rel_change).performClick();
        AccountVerify verify = Robolectric.buildActivity(AccountVerify.class, Shadows.shadowOf(security).getNextStartedActivity()).setup().get();
        // The same password the login set, which the check compares against the session's.
        verify.pwdInput.setText("111111");
        verify.okButton.performClick();
        assertEquals(EarmarkedEitor.class.getName(), Shadows.shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTradeMenusLogoutButtonEndsTheSessionOnceConfirmed() {
        login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, tab).setup().get();
        AccountFragment menu = (AccountFragment) ((DelegateMainFragment) screen.tabHost.currentFragment).childFragment;
        assertEquals(View.VISIBLE, menu.logoutButton.getVisibility());

        menu.logoutButton.performClick();
        // Confirms the dialog the logout button raises; the session ends only after this.
        app.fund.FundTrade.confirm(screen);

        assertFalse(TradeManager.isLoggedIn());
        // The logout button hides once no session is left.
        assertEquals(View.GONE, menu.logoutButton.getVisibility());
    }
}
