/*
 * Covers the structured fund pages. The first test logs in against a TradeServer and follows the
 * fund order page from its holdings list, through the code lookup and amount, to the server's
 * success dialog. The other tests log in through FundTrade without a server and read either the
 * requests each page builds or the activities its menus start. Helpers poll with main-looper
 * idles, build intents, and find a shown BaseDialog by its content. Teardown always logs out and
 * stops the server only when a test started one.
 */
package c.a.b.w.b.f.structuredfund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;


import app.fund.FundTrade;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundCommonActivity;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundQuery;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundShengouOrShuhui;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundSplitOrMerge;
import com.android.melnero.ui.delegate.screen.structuredfund.StructuredFundActivity;
import com.android.melnero.ui.delegate.screen.structuredfund.StructuredFundEntrustTabMain;
import com.android.melnero.ui.delegate.screen.structuredfund.StructuredFundMenu;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/** The structured fund pages: the fund order page against the trade server stand-in, the split/merge, subscribe and query pages' requests, the capital page's menus. */
@RunWith(RobolectricTestRunner.class)
public class StructuredFundTest {
    /**
     * Only the first test assigns it; it stays null in the others, which is why teardown checks
     * it.
     */
    TradeServer server;

    @After
    public void tearDown() throws Exception {
        FundTrade.logout();
        if (server != null) {
            TradeSessionTest.stop(server);
        }
    }

    /**
     * Polls every 20 ms for up to two minutes, idling the main looper each round so posted replies
     * get handled, and then asserts the condition so that a timeout fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Searches the activity's framework fragments, not the support ones, for a BaseDialog whose
     * content contains the text, skipping dialogs with null content; returns null if none matches.
     */
    static BaseDialog dialog(Activity screen, String text) {
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog && ((BaseDialog) f).content != null && ((BaseDialog) f).content.contains(text)) {
                return (BaseDialog) f;
            }
        }
        return null;
    }

    @Test
    public void theFundOrderPageQueriesTheCodeTotalsAndSendsTheOrderTheServerAnswers() throws Exception {
        server = TradeSessionTest.serve();
        Robolectric.buildActivity(Activity.class).setup();
        // Logs in with one account row this time.
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        FundTradeScreen screen = FundTrade.start(FundTradeScreen.class, intent(FundTradeScreen.class));

        await(() -> screen.rows.size() == 2); // the server's two holdings, by code
        assertEquals("000001", screen.rows.get(0)[FundTradeScreen.CODE_COLUMN]);
        // Clicks the second holding, after which the page fills in its name and price.
        screen.listView.performItemClick(null, 1, 1);
        await(() -> screen.nameView.getText().length() > 0);
        assertEquals("浦发银行 10.50", screen.nameView.getText() + " " + screen.priceEdit.getText());
        screen.countEdit.setText("300");
        // 300 at 10.50 gives 3150.00, shown with two decimals.
        assertEquals("3150.00", screen.resultView.getText().toString());

        // showConfirm takes a null view, and FundTrade.confirm then completes the confirmation.
        screen.showConfirm(null);
        FundTrade.confirm(screen);
        await(() -> dialog(screen, "委托请求提交成功") != null); // the order (22028) reached the server, which answers it as a code's kind (README)
    }

    @Test
    public void aMergeSendsTheParentFundOfTheHeldClassesWithTheCount() throws Exception {
        FundTrade.login();
        Vector<String[]> sons = new Vector<>();
        // account, parent code, parent name, code, name, account type, flag, value, held
        sons.add(new String[]{"A100000001", "502000", "母基金", "502001", "A类", "1", "0", "0", "100"});
        sons.add(new String[]{"A100000001", "502000", "母基金", "502002", "B类", "1", "0", "0", "100"});
        // The hebing tag and the fundson vector of the two held classes open the page for a merge;
        // both rows share parent 502000, so they collapse into one merge item.
        StructuredFundSplitOrMerge page = FundTrade.start(StructuredFundSplitOrMerge.class,
                intent(StructuredFundSplitOrMerge.class).putExtra("tag", "hebing").putExtra("fundson", sons));
        assertEquals(1, page.mergeItems.size());

        ((ListView) page.dropPopup.getContentView()).performItemClick(null, 0, 0);
        // Picking item 0 of the drop list puts the parent code into the selected text.
        assertEquals("502000", page.selectedText.getText().toString());
        page.countEdit.setText("200");
        // Clicking the confirm popup's second child sends the order: 22030 with 1021 at 1, the
        // account in 1019, the parent code in 1036, the typed count in 1040 and 1026 at 1.
        LinearLayout confirm = (LinearLayout) page.confirmPopup.getContentView();
        confirm.getChildAt(1).performClick();
        RequestPacket sent = FundTrade.sent(page.orderRequest);
        assertEquals("22030 1 A100000001 502000 200 1", sent.funcId + " " + sent.params.get("1021") + " " + sent.params.get("1019")
                + " " + sent.params.get("1036") + " " + sent.params.get("1040") + " " + sent.params.get("1026"));
    }

    @Test
    public void onlyTheSubscribePageSendsItsConfirmedOrder() throws Exception {
        FundTrade.login();
        // With two account rows, selecting index 1 in the account view puts the second row's first
        // cell, 2, into 1021.
        TradeManager.setAccounts(new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}});
        StructuredFundShengouOrShuhui page = FundTrade.start(StructuredFundShengouOrShuhui.class,
                intent(StructuredFundShengouOrShuhui.class).putExtra("tag", "shengou").putExtra("scode", "502000"));
        page.accountView.select(1, true);
        page.countEdit.setText("1000");
        new ShengouConfirmListener(page).onListener();
        assertEquals("22028 2", FundTrade.sent(page.tradeRequest).funcId + " " + FundTrade.sent(page.tradeRequest).params.get("1021"));

        // With an empty tag, the page's confirm listener builds no trade request.
        StructuredFundShengouOrShuhui redeem = FundTrade.start(StructuredFundShengouOrShuhui.class,
                intent(StructuredFundShengouOrShuhui.class).putExtra("tag", ""));
        new ShengouConfirmListener(redeem).onListener();
        assertNull(redeem.tradeRequest);
    }

    @Test
    public void theQueryPagesOnUntilTheReportedCount() throws Exception {
        FundTrade.login();
        StructuredFundQuery query = FundTrade.start(StructuredFundQuery.class, intent(StructuredFundQuery.class));
        RequestPacket first = FundTrade.sent(query.queryRequest);
        // The first query starts at offset 0 in 1206 and asks for 20 rows in 1277.
        assertEquals("11134 0 20", first.funcId + " " + first.params.get("1206") + " " + first.params.get("1277"));

        // With 30 rows reported, loading down from 20 requests the next page at offset 20; from 30
        // nothing more is sent, so the request stays the same instance.
        query.totalCount = 30;
        new StructuredFundQueryPager(query).loadingDown(20);
        assertEquals("20", FundTrade.sent(query.queryRequest).params.get("1206"));
        Object last = query.queryRequest;
        new StructuredFundQueryPager(query).loadingDown(30);
        assertTrue(last == query.queryRequest);
    }

    @Test
    public void theCapitalMenusOpenTheMergePageWithTheClassesOnlyAndTheSubscriptionTabs() throws Exception {
        FundTrade.login();
        StructuredFundActivity host = FundTrade.start(StructuredFundActivity.class, intent(StructuredFundActivity.class).putExtra("mark_type", 7));
        // With mark_type 7, the first support fragment is taken to be the capital page.
        StructuredFundCapital capital = (StructuredFundCapital) host.getSupportFragmentManager().getFragments().get(0);
        // Three rows are added: a B class, the parent itself (1 in the seventh cell) and an A
        // class. The merge intent carries only the two classes, A before B, even though B was
        // added first.
        capital.fundRows.add(new String[]{"A1", "502000", "母基金", "502002", "B类", "1", "0", "0", "100", "0"});
        capital.fundRows.add(new String[]{"A1", "502000", "母基金", "502000", "母基金", "1", "1", "0", "100", "0"});
        capital.fundRows.add(new String[]{"A1", "502000", "母基金", "502001", "A类", "1", "0", "0", "100", "0"});

        capital.mergeMenu.performClick();
        Intent merge = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(StructuredFundSplitOrMerge.class.getName(), merge.getComponent().getClassName());
        Vector<?> sons = (Vector<?>) merge.getSerializableExtra("fundson");
        assertEquals("hebing 502001 502002", merge.getStringExtra("tag") + " " + ((String[]) sons.get(0))[3] + " " + ((String[]) sons.get(1))[3]);

        // The cancel menu opens the common activity with type 2.
        capital.cancelMenu.performClick();
        Intent cancel = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(StructuredFundCommonActivity.class.getName() + " 2", cancel.getComponent().getClassName() + " " + cancel.getIntExtra("type", -1));

        // The subscribe menu's started intent is given the HZ_CNRG name and launched; the tab page
        // then holds two fragments, and the second, tagged rengou, is the current one.
        capital.subscribeMenu.performClick();
        StructuredFundEntrustTabMain tabs = FundTrade.start(StructuredFundEntrustTabMain.class,
                Shadows.shadowOf(host).getNextStartedActivity().putExtra("name", host.getString(R.string.HZ_CNRG)));
        assertEquals(2, tabs.fragments.size());
        assertEquals(1, tabs.viewPager.getCurrentItem());
        assertEquals("rengou", tabs.fragments.get(1).getArguments().getString("tag"));
    }

    @Test
    public void theMenuWarnsWithoutAShareholderAccountAndOpensTheCancelPage() throws Exception {
        FundTrade.login();
        StructuredFundMenu menu = FundTrade.start(StructuredFundMenu.class, intent(StructuredFundMenu.class));
        ListView list = menu.findViewById(R.id.FundMenu_ListView);
        // Builds the row view for position 2 from the adapter so that performItemClick has a view
        // to pass.
        View row = list.getAdapter().getView(2, null, list);
        // With no account rows set, the click shows the warning dialog instead of opening a page;
        // once setAccounts adds a row, the same click starts the common activity with type 2.
        list.performItemClick(row, 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog(menu, "没有股东账号不能交易。") != null);

        TradeManager.setAccounts(new String[][]{{"1", "A100000001", "1"}});
        list.performItemClick(row, 2, 2);
        Intent cancel = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(StructuredFundCommonActivity.class.getName() + " 2", cancel.getComponent().getClassName() + " " + cancel.getIntExtra("type", -1));
    }
}
