/*
 * Robolectric tests that drive the margin and credit trading pages. Every test runs inside a
 * FundTrade session that is opened before it and closed after it. Each test starts
 * MarginContractExtensionMain as its host. It then either uses the fragment the host places in
 * trade_content, or adds a new fragment to android.R.id.content through show. The tests type into
 * views, fire the pages' listener classes directly, and check what was dispatched by parsing it
 * with sent(...). Some tests instead feed replies built with FundTrade.reply, TradeManager or
 * PacketWriter into handleResponse. The tips tests write JSON into PreferenceStore under a broker
 * id, and their finally blocks remove it so that no later test sees those tips.
 */
package app.futures.contractbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.fund.FundTrade.sent;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.format.AppConfig;
import app.format.PreferenceStore;
import app.fund.FundTrade;
import app.trade.TradeSessionTest;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class ContractBookPagesTest {

    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    /**
     * Starts the extension screen with no intent; both show and the extension-list tests use it as
     * their host.
     */
    private MarginContractExtensionMain start() {
        return FundTrade.start(MarginContractExtensionMain.class, null);
    }

    /**
     * commitNow runs the transaction before returning, so the fragment's views exist and its
     * creation-time requests are already sent when the caller reads them. A plain commit would
     * wait for the looper.
     */
    private <F extends Fragment> F show(F fragment) {
        FragmentActivity host = start();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theExtensionScreenHostsTheContractListAndAsksForIt() {
        MarginContractExtensionMain screen = start();
        ContractExtensionFragment list = (ContractExtensionFragment)
                screen.getSupportFragmentManager().findFragmentById(com.android.dazhihui.R.id.trade_content);
        assertNotNull(list);
        // The date row starts hidden when the screen opens.
        assertEquals(View.GONE, screen.dateLayout.getVisibility());
        // sent(...) parses the request the page actually dispatched; 12952 is the list query
        // issued while the fragment was created.
        assertEquals("12952", sent(list.queryRequest).funcId);
    }

    @Test
    public void aConfirmedCreditBuySendsThePriceAndQuantityThatWereConfirmed() {
        OrderFragment order = show(new OrderFragment());
        order.stockInput.getmEtCode().setText("600000");
        // Typing a six-digit code immediately sends the stock query, which carries the code in
        // field 1036.
        assertEquals("600000", sent(order.stockRequest).params.get("1036"));

        order.priceEdit.setText("1.5");
        order.countEdit.setText("200");
        assertEquals(View.VISIBLE, order.amountText.getVisibility());
        // The amount is price times count: 1.5 × 200 = 300.0.
        assertEquals("300.0", order.amountText.getText().toString());

        // confirmOrder captures price and count into orderRequest. Changing priceEdit to 9.9
        // before the confirm listener fires checks that the captured 1.5 is sent rather than the
        // field's current value, and that the captured price is cleared once it is sent.
        order.confirmOrder();
        order.priceEdit.setText("9.9");
        new OrderConfirmListener(order).onListener();
        RequestPacket packet = sent(order.entrustRequest);
        assertEquals("12134", packet.funcId);
        assertEquals("0", packet.params.get("1026"));
        assertEquals("1.5", packet.params.get("1041"));
        assertEquals("200", packet.params.get("1040"));
        assertNull(order.orderRequest.price);
    }

    @Test
    public void anOrderWithoutCodeOrMarketPriceTypeSendsNoPrice() {
        OrderFragment order = show(new OrderFragment());
        // With no code typed, confirming captures no count.
        order.confirmOrder();
        assertNull(order.orderRequest.count);

        // The first back press only hides a visible keyboard and leaves the activity running; only
        // the second one finishes the activity.
        order.inputPanel.keyboardLayout.setVisibility(View.VISIBLE);
        order.onBackPressed();
        assertEquals(View.GONE, order.inputPanel.keyboardLayout.getVisibility());
        assertTrue(!order.getActivity().isFinishing());
        order.onBackPressed();
        assertTrue(order.getActivity().isFinishing());

        // Choosing item 1 of the price-type drop-down disables both the price field and the first
        // quote view.
        new DropDownSwitchListener(order).onItemChange("市价委托", 1);
        assertTrue(!order.priceEdit.isEnabled());
        assertTrue(!order.quoteView1.isEnabled());
    }

    @Test
    public void theCancelListAsksByModeAndStopsPagingAtTheTotal() {
        CancelListFragmentAlt cancel = show(new CancelListFragmentAlt());
        assertEquals("12140", sent(cancel.request).funcId);

        ValidationRequest first = cancel.request;
        // With a total of 20, loadingDown(20) sends nothing, which is seen because the request
        // object is unchanged. loadingDown(10) sends a new request with 10 in both 1206 and 1277.
        cancel.totalCount = 20;
        new LoadMoreListener(cancel).loadingDown(20);
        assertTrue(first == cancel.request);
        new LoadMoreListener(cancel).loadingDown(10);
        assertEquals("10", sent(cancel.request).params.get("1206"));
        assertEquals("10", sent(cancel.request).params.get("1277"));

        // A mode argument of 1 switches the list query from 12140 to 12180.
        CancelListFragmentAlt other = new CancelListFragmentAlt();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("mode", 1);
        other.setArguments(args);
        assertEquals("12180", sent(show(other).request).funcId);
    }

    @Test
    public void theCreditLimitPageSplitsTheNewLimitAndSendsTheChange() {
        CreditChangeEntrustFragment2 page = show(new CreditChangeEntrustFragment2());
        // With creditLimit "2", typing 1000 fills the adjust-quota field with 1000 × 2 = 2000 and
        // the short-limit field with 1000.
        page.creditLimit = "2";
        page.dailyCapitalField.setText("1000");
        assertEquals("2000", page.adjustQuotaField.getText().toString());
        assertEquals("1000", page.shortLimitField.getText().toString());

        // Confirming sends 12420 with the adjusted 2000 in 1876, and then empties the adjust
        // field.
        new CreditChangeConfirmListener(page).onListener();
        RequestPacket packet = sent(page.submitRequest);
        assertEquals("12420", packet.funcId);
        assertEquals("2000", packet.params.get("1876"));
        assertEquals("", page.adjustQuotaField.getText().toString());
    }

    @Test
    public void aPickedContractTermShowsItsDaysAndRate() {
        ContractBookFragment book = show(new ContractBookFragment());
        // items0 holds the term days and items1 the rates, index for index. Picking index 1
        // selects 14 days, and its rate 0.06 is shown as 6.00%.
        book.items0.addAll(Arrays.asList("7", "14"));
        book.items1.addAll(new ArrayList<>(Arrays.asList("0.05", "0.06")));
        new ContractDaysListener(book).onSelected("14", 1);
        assertEquals(1, book.selected);
        assertEquals("6.00%", book.tv_rate.getText().toString());
        assertTrue(book.et_days.getText().toString().contains("14"));
    }

    @Test
    public void theCollateralPageAsksForTheStockOfASixDigitCodeOnly() {
        MarginEntrustPage page = show(new MarginEntrustPage());
        // A six-digit code sends 11102 and keeps stockCode; shortening the code to four digits
        // resets stockCode to null.
        page.codeEdit.setText("600000");
        assertEquals("11102", sent(page.queryRequest).funcId);
        assertEquals("600000", page.stockCode);
        page.codeEdit.setText("6000");
        assertNull(page.stockCode);
    }

    @Test
    public void aPositionRowsDetailButtonShowsTheRowsFields() {
        PositionFragment position = show(new PositionFragment());
        // refresh(false) sends both queries. The two replies fill the list, and the 11146 reply
        // carries the code and name that row 0's detail popup must show.
        position.refresh(false);
        position.handleResponse(position.positionRequest, FundTrade.reply("11104", new String[]{"1028", "0"}));
        position.handleResponse(position.capitalRequest, FundTrade.reply("11146", new String[]{"1036", "600000"}, new String[]{"1037", "浦发银行"}));
        position.quickAdapter.getView(0, null, position.refreshableList).findViewById(com.android.dazhihui.R.id.tv_detail).performClick();
        ArrayList<String> shown = new ArrayList<>();
        for (android.widget.TextView value : position.popValueViews) {
            shown.add(value.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("600000") && shown.contains("浦发银行"));
    }

    /**
     * Builds a ContractItem, which as an inner class needs the list instance, sets only field
     * 1800, and appends it to list.items without going through a reply.
     */
    private static ContractExtensionFragment.ContractItem item(ContractExtensionFragment list, String id) {
        ContractExtensionFragment.ContractItem item = list.new ContractItem();
        item.data = new Hashtable<>();
        item.data.put("1800", id);
        list.items.add(item);
        return item;
    }

    @Test
    public void theExtensionListTicksAllAndSendsTheTickedContractsOnceConfirmed() {
        MarginContractExtensionMain screen = FundTrade.start(MarginContractExtensionMain.class, null);
        ContractExtensionFragment list = (ContractExtensionFragment)
                screen.getSupportFragmentManager().findFragmentById(com.android.dazhihui.R.id.trade_content);
        // Submitting with nothing ticked counts zero and sends no submission.
        list.contractButton.performClick();
        assertEquals(0, list.selectedCount);

        item(list, "C1");
        item(list, "C2");
        // The first click ticks every row and the second unticks them all. Row 1 is then ticked by
        // hand so that exactly one row, C2, is submitted.
        list.selectAllImage.performClick();
        assertTrue(list.allSelected && list.items.get(0).selected && list.items.get(1).selected);
        list.selectAllImage.performClick();
        list.items.get(1).selected = true;
        list.contractButton.performClick();
        assertEquals(1, list.selectedCount);
        // FundTrade.confirm accepts the shown confirmation dialog; only then is 18404 sent, with
        // one row per ticked contract.
        FundTrade.confirm(screen);
        RequestPacket packet = sent(list.submitRequest);
        assertEquals("18404", packet.funcId);
        assertEquals(1, packet.rows.length);
        assertEquals("C2", packet.rows[0].get("1800"));

        // The date icon opens the history date picker.
        list.dateImage.performClick();
        assertEquals(HistoryDateSelecteActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aContractNoLongerListedIsNotSentForExtension() {
        MarginContractExtensionMain screen = start();
        ContractExtensionFragment list = (ContractExtensionFragment)
                screen.getSupportFragmentManager().findFragmentById(com.android.dazhihui.R.id.trade_content);
        // One contract C1 arrives and is ticked. Reloading and then receiving an empty table
        // replaces the items, so submitting counts zero and the old tick is not carried over.
        list.handleResponse(list.queryRequest, FundTrade.reply("12952", new String[]{"1800", "C1"}));
        list.selectAllImage.performClick();
        assertTrue(list.items.get(0).selected);

        list.loadList();
        // An empty table reply: startTable and endTable with no rows between them.
        RequestPacket none = TradeManager.createRequest("12952");
        none.startTable(0);
        none.endTable(0);
        list.handleResponse(list.queryRequest, new ResponsePacket(new DataPacket(none.build()), 0));
        list.contractButton.performClick();
        assertEquals(0, list.selectedCount);
    }

    @Test
    public void aMarginEntryAsksForTheCreditLoginAndTheMenusTransferAndExitWork() {
        FragmentActivity host = FundTrade.start(MarginContractExtensionMain.class, null);
        MarginFragment page = new MarginFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Tapping an entry before the credit login opens TradeLogin instead of the page.
        TradeSessionTest.entry(page, "撤单").performClick();
        Intent login = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(TradeLogin.class.getName(), login.getComponent().getClassName());

        // After a credit-account login, the yzzz image opens the transfer menu.
        TradeSessionTest.login(1, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        new CapitalViewCallback(page).onViewClick(com.android.dazhihui.R.id.imgYzzz);
        assertEquals(TransferMenuNew.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // With logoutPending set, confirming the exit dialog ends the session and clears the flag.
        page.logoutPending = true;
        new ExitClickListener(page).onClick(null);
        FundTrade.confirm(host);
        assertTrue(!TradeManager.isLoggedIn() && !page.logoutPending);
    }

    @Test
    public void theCancelListsScrollPagerAsksForMoreOnlyAtTheEndAndBelowTheTotal() {
        CancelListFragmentAlt cancel = show(new CancelListFragmentAlt());
        ValidationRequest first = cancel.request;
        // The last visible position is read through a one-element array so that each case below
        // can change what the anonymous ListView reports; its count stays at 10.
        final int[] last = {9};
        ListView list = new ListView(cancel.getActivity()) {
            @Override
            public int getLastVisiblePosition() {
                return last[0];
            }

            @Override
            public int getCount() {
                return 10;
            }
        };
        // Only the third case loads more. In the first, the view is at the end (9 of 10) but the
        // total of 10 is already reached. In the second, the total of 30 is not reached but the
        // view is not at the end (5).
        cancel.totalCount = 10;
        new LoadMoreScrollListener(cancel).onScrollStateChanged(list, 0);
        assertTrue(first == cancel.request);
        cancel.totalCount = 30;
        last[0] = 5;
        new LoadMoreScrollListener(cancel).onScrollStateChanged(list, 0);
        assertTrue(first == cancel.request);
        last[0] = 9;
        new LoadMoreScrollListener(cancel).onScrollStateChanged(list, 0);
        assertTrue(first != cancel.request);
    }

    @Test
    public void theSecondCreditOrderShowsTheAmountOfAPricedCountOnly() {
        // 1.5 × 200 = 300.0 ends the result text. An empty count hides the result with INVISIBLE,
        // not GONE. A disabled price field also keeps it hidden even when a count is typed.
        OrderSecondaryFragment order = show(new OrderSecondaryFragment());
        order.priceEdit.setText("1.5");
        order.countEdit.setText("200");
        assertEquals(View.VISIBLE, order.resultView.getVisibility());
        assertTrue(order.resultView.getText().toString().endsWith("300.0"));
        order.countEdit.setText("");
        assertEquals(View.INVISIBLE, order.resultView.getVisibility());
        order.priceEdit.setEnabled(false);
        order.countEdit.setText("100");
        assertEquals(View.INVISIBLE, order.resultView.getVisibility());
    }

    @Test
    public void theInterestRepaymentIsSentOnlyOnceTheAmountsDueCameAndItIsConfirmed() {
        // The due-amount query is sent at start; pressing the button before its reply sends no
        // repayment.
        PayMarginInterest screen = FundTrade.start(PayMarginInterest.class, null);
        assertNotNull(screen.qryRequest);
        screen.et_wtjg.setText("50");
        screen.btn_qd.performClick();
        assertNull(screen.submitRequest);

        // The reply resets the repay type, which empties the typed amount, so the amount has to be
        // typed again before confirming.
        screen.handleResponse(screen.qryRequest, FundTrade.reply("", new String[]{"", "100"}));
        assertEquals("", screen.et_wtjg.getText().toString()); // the repay type chosen anew clears the amount
        assertEquals("100", screen.et_wtsl.getText().toString());
        screen.et_wtjg.setText("50");
        screen.btn_qd.performClick();
        // Only the confirm step dispatches 12026, carrying the typed 50 in 1041.
        FundTrade.confirm(screen);
        RequestPacket packet = sent(screen.submitRequest);
        assertEquals("12026", packet.funcId);
        assertEquals("50", packet.params.get("1041"));

        TableLayoutGroup.TableRow2 row = screen.mTableLayout.<TableLayoutGroup.TableRow2>getDataModel().get(0);
        // Clicking the first table row opens TradeText with the row's values in the "str" extra.
        new PayInterestRowListener(screen).onTableRowClick(row, 0);
        Intent text = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeText.class.getName(), text.getComponent().getClassName());
        assertTrue(text.getStringExtra("str").contains("100"));
    }

    @Test
    public void thePrecisionReplyOfTheFirstQuotePollSetsTheScaleWithoutFailing() {
        ContractBookFragment book = show(new ContractBookFragment());
        // Builds a binary reply of type 2939: a code, a name, then two bytes. The second byte, 3,
        // becomes decimalScale. The reply is passed with a null request.
        PacketWriter body = new PacketWriter();
        body.writeString("SH600000");
        body.writeString("浦发银行");
        body.writeByte(1);
        body.writeByte(3);
        Packet reply = new Packet(2939, (byte) 0);
        reply.setPayload(body.toByteArray());
        book.handleResponse(null, reply);
        assertEquals(3, book.decimalScale);
        assertTrue(book.fg_flush_available);
    }

    /**
     * Sets the broker id that makes the pages read stored tips, then writes the tips JSON.
     * dropTips reverses both steps so that neither leaks into other tests.
     */
    private static void storeTips(String json) {
        AppConfig.set("broker_id", "8646");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString2("", json);
    }

    private static void dropTips() {
        AppConfig.set("broker_id", null);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).yyzPrefs.edit().remove("").commit();
    }

    @Test
    public void theExtensionsConfirmGoesOnWhenTheStoredTipsAreEmpty() {
        // These two tests pass if onListener returns without throwing, one with an empty tips
        // array and one with an entry whose hyzq list is empty; their fragments are never
        // attached.
        try {
            storeTips("[]");
            new ExtensionConfirmListener(new MarginExtensionFragment(), new BaseDialog()).onListener();
        } finally {
            dropTips();
        }
    }

    @Test
    public void theContractListsConfirmGoesOnWhenTheStoredTipHasNoEntries() {
        try {
            storeTips("[{\"data\":{\"hyzq\":[]}}]");
            new ProtocolDialogListener(new ContractExtensionFragment(), new BaseDialog()).onListener();
        } finally {
            dropTips();
        }
    }

    @Test
    public void theContractListsConfirmShowsTheStoredTipUnderItsTitle() {
        MarginContractExtensionMain screen = start();
        try {
            storeTips("[{\"data\":{\"hyzq\":[{\"flag_id\":\"合约展期须知\",\"info\":\"展期前请阅读\"}]}}]");
            new ProtocolDialogListener((ContractExtensionFragment) screen.getSupportFragmentManager()
                    .findFragmentById(com.android.dazhihui.R.id.trade_content), new BaseDialog()).onListener();
            // Idling the main looper runs the pending dialog transaction, so findFragmentByTag can
            // see the dialog.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            BaseDialog shown = (BaseDialog) screen.getFragmentManager().findFragmentByTag("");
            assertEquals("合约展期须知", shown.titleView.getText().toString());
        } finally {
            dropTips();
        }
    }

    @Test
    public void aDelayedMessageOfAPageNoLongerShownIsDropped() {
        // The page was never attached; the test passes if running the task returns without
        // throwing.
        new StateCheckedTask(new OrderSecondaryFragment(), "委托已提交").run();
    }
}
