/*
 * Runs the pad query screens and two margin activities against a TradeServer. Orders, transfers
 * and debts are created first through send, so each test starts from known server state. send
 * returns only once the request's callback has fired. Screen checks poll lines, answer or view
 * text through await. Funds are compared as BigDecimal values read from the server.
 */
package com.melnero.gpad.trade.screen;

import static com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;

import app.fund.FundTrade;
import app.fund.dispatch.JsonDictionaryLoader;
import app.futures.contractbook.MarginRepayFragment2;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.margin.MarginAlsoInterest;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.util.Functions;
import com.melnero.gpad.TradeBaseActivity;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.TradeServer;

/** The pad trade frame's query screens against the trade server stand-in, created and shown as the frame does. */
@RunWith(RobolectricTestRunner.class)
public class PadQueryScreensTest {
    TradeServer server;
    TradeBaseActivity activity;
    LinearLayout container;

    @Before
    public void login() throws Exception {
        server = TradeSessionTest.serve();
        activity = Robolectric.buildActivity(TradeBaseActivity.class).setup().get(); // the screen in front when the reply comes
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        container = new LinearLayout(activity);
    }

    @After
    public void logout() throws Exception {
        // The dictionary holder is a static instance; clearing the cache that the interest-repay
        // test sets keeps later tests from seeing it.
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = null;
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
    }

    /** A buy below the price, which waits on the server. */
    void placeWaitingBuy() throws Exception {
        // 100 at 9.00 takes 900.00 from the funds, which is why the cancel test first sees
        // 99100.00 and then 100000 again after the cancel.
        send("11116", "1036", "600000", "1019", "A100000001", "1021", "1", "1026", "0", "1040", "100", "1041", "9.00");
    }

    /** Sends a request with these fields and waits for its answer. */
    void send(String function, String... fields) throws Exception {
        // Fields alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException.
        RequestPacket order = TradeManager.createRequest(function);
        for (int i = 0; i < fields.length; i += 2) {
            order.params.put(fields[i], fields[i + 1]);
        }
        // The callback only flags that an answer came and does not look at its content, so a
        // refused request also lets send return.
        AtomicBoolean answered = new AtomicBoolean();
        activity.sendRequest(order, m -> answered.getAndSet(true));
        await(answered::get);
    }

    @Test
    public void theCancelPageCancelsATappedOrderOnYes() throws Exception {
        placeWaitingBuy();
        QueryScreen screen = new QueryScreen(container, activity, 2);
        screen.show();
        await(() -> screen.lines.size() == 1);
        assertEquals(new BigDecimal("99100.00"), server.funds());

        // Taps row 0, the only order; the yes button of the dialog it opens sends the cancel.
        screen.list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // compareTo, not equals: BigDecimal equals also compares scale, so 100000 and 100000.00
        // would differ.
        await(() -> server.funds().compareTo(new BigDecimal("100000")) == 0);
        await(() -> screen.answer != null && screen.lines.isEmpty());
        assertEquals("撤单已报！", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aHistoryPageAsksForTheDateRangeTheDialogSets() throws Exception {
        placeWaitingBuy();
        QueryScreen screen = new QueryScreen(container, activity, 259);
        screen.show();
        await(() -> screen.lines.size() == 1); // today's order, within the last seven days

        screen.endButton.performClick(); // the frame's date dialog then edits the range's end
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // onDateSet is called directly with Calendar's zero-based month, the convention
        // DatePickerDialog uses. Ending the range yesterday leaves today's order outside it.
        screen.getDateSetListener().onDateSet(null, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH));
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), screen.getDay());
        await(() -> screen.answer != null && screen.lines.isEmpty());
    }

    @Test
    public void theCapitalPageShowsTheFundsAndTheHoldings() throws Exception {
        CapitalStocksScreen screen = new CapitalStocksScreen(container, activity);
        screen.show();
        await(() -> screen.lines.size() == 2 && screen.message.getText().toString().contains("100000.00"));
        assertTrue(screen.lines.get(0).contains("600000"));
    }

    @Test
    public void aBankTransferIsSentFromTheListedBankAndListedInTheRecords() throws Exception {
        BankTransferScreen screen = new BankTransferScreen(container, activity, 263);
        screen.show();
        await(() -> screen.from.getCount() == 1); // the banks' answer (11104)
        screen.amount.setText("100");
        screen.bankPassword.setText("123456");
        screen.password.setText("111111");
        // The confirm button is found by its resource id in the screen's view rather than through
        // click, once all three inputs are filled.
        screen.view.findViewById(com.guokaizq.dzh.R.id.pad_transfer_confirm).performClick();
        await(() -> screen.message.getText().toString().equals("转账成功，流水号：1"));
        assertEquals("", screen.password.getText().toString());

        // A second screen in the same container reads the records the server now holds. Its one
        // line carries the 100.00 amount and the direction text.
        TransferQueryScreen records = new TransferQueryScreen(container, activity);
        records.show();
        await(() -> records.lines.size() == 1);
        assertTrue(records.lines.get(0).contains("100.00") && records.lines.get(0).contains("银行转证券"));
    }

    @Test
    public void theAllocationPageListsTheCustomersAccounts() throws Exception {
        CapitalAllocationScreen screen = new CapitalAllocationScreen(container, activity, 275);
        screen.show();
        await(() -> screen.from.getCount() == 2); // the accounts' answer (12092): the funds' and the other capital account
    }

    /** A financing buy's debt is listed open (未了结融资负债订单) till a cash repayment settles it, then among the settled (历史融资情况). */
    @Test
    public void aFinancingDebtIsListedOpenTillRepaidThenSettled() throws Exception {
        // Opens a debt with 1026 set to 1: 100 at 10.50, the 1050.00 the list is waited for.
        send("12026", "1026", "1", "1036", "600000", "1019", "A100000001", "1040", "100", "1041", "10.50");
        QueryScreen screen = new QueryScreen(container, activity, 317);
        screen.show();
        await(() -> screen.lines.size() == 1 && screen.lines.get(0).contains("1050.00"));
        // A 1026 of 5 with 1041 at 1050 repays that debt. refresh asks the page again, so the
        // awaited empty list reflects the repayment.
        send("12026", "1026", "5", "1041", "1050");
        screen.refresh();
        await(() -> screen.answer != null && screen.lines.isEmpty());
        // setType switches the same screen to the 384 listing, expected to hold one settled debt
        // from the server's data plus this one.
        screen.setType(384);
        await(() -> screen.lines.size() == 2); // the data's settled debt and this one
    }

    /** 资金还款及费用 (MarginAlsoInterest) repays the financing contract picked from the debts (12416); the other stays owed. */
    @Test
    public void anInterestRepayRepaysThePickedContractAndLeavesTheOtherOpen() throws Exception {
        // Two debts of 100 and 200 at 10.50, i.e. 1050.00 and 2100.00, so the picked second row
        // can be told apart by its amount.
        send("12026", "1026", "1", "1036", "600000", "1019", "A100000001", "1040", "100", "1041", "10.50");
        send("12026", "1026", "1", "1036", "600000", "1019", "A100000001", "1040", "200", "1041", "10.50");
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = Functions.readText( // the debts' columns, as the app's start loads them
                RuntimeEnvironment.getApplication().getAssets().open("jsonAWalkingDictionary.json"));
        MarginAlsoInterest screen = Robolectric.buildActivity(MarginAlsoInterest.class).setup().get();
        assertFalse(screen.findViewById(com.android.dazhihui.R.id.btn_zjhq).isShown()); // the securities return's part
        // Each repay view must be both shown and laid out with a nonzero height.
        for (android.view.View own : new android.view.View[]{screen.availableCapitalView, screen.needBackView, screen.repayAmountInput, screen.repayButton}) {
            assertTrue(own.isShown() && own.getHeight() > 0);
        }
        // The contract button starts the debts page for a result. That page is built here from the
        // same intent, and its result is handed back through the shadow.
        screen.contractButton.performClick();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        MarginQueryActivity debts = Robolectric.buildActivity(MarginQueryActivity.class, pick).setup().get();
        MarginRepayFragment2 page = (MarginRepayFragment2) debts.currentPage;
        await(() -> page.tableLayout.getDataModel().size() == 2);
        page.fillRow(null, 1, new String[0], new String[0]); // the second contract (2100.00) tapped
        // Delivers the debts page's result intent with result code 1 for the request intent pick.
        Shadows.shadowOf(screen).receiveResult(pick, 1, Shadows.shadowOf(debts).getResultIntent());
        await(() -> screen.needBackView.getText().toString().equals("2100.00"));
        assertEquals("100000.00", screen.availableCapitalView.getText().toString()); // the funds, not the less of them and what is due
        screen.repayAmountInput.setText("2100.00");
        screen.repayButton.performClick();
        FundTrade.confirm(screen);

        // A new debts page from the same intent queries again. One row is left: the 100-share
        // contract, with 1050.00 under 1463.
        MarginRepayFragment2 left = (MarginRepayFragment2) Robolectric.buildActivity(MarginQueryActivity.class, pick).setup().get().currentPage;
        await(() -> left.tableLayout.getDataModel().size() == 1 && "1050.00".equals(left.getRowData(0).get("1463")));
    }
}
