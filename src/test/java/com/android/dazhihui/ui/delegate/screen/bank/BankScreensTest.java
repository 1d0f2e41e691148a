/*
 * Runs the bank fund screens under Robolectric with a fund session opened before each test and
 * closed after it. Each test starts a screen, feeds a hand-built reply to its handleResponse for
 * the request that screen sent, and then checks the views. The rows helper turns arrays of
 * key/value pairs into one table row each, so a single reply can list several accounts. The merge
 * tests check the account text, the summed amount and the close prompt. The other tests check the
 * balance list under a temporary broker_id setting, one card per row on the account detail screen,
 * and the page the journal intent opens.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cardstack.view.FundQueryFragment;
import app.format.AppConfig;
import app.fund.FundTrade;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank funds screens the funds menu opens: merge, the account cards, the transfer journal. */
@RunWith(RobolectricTestRunner.class)
public class BankScreensTest {

    @Before
    public void setUp() throws Exception {
        // Screens started by the tests expect a logged-in fund session.
        FundTrade.login();
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps one test's session from reaching the next.
        FundTrade.logout();
    }

    /**
     * Each varargs element is one row, and each pair inside it is a field key and its value. For
     * example, rows("12092", main, other, third) gives a three-row table. With no rows, the table
     * is opened and closed with a count of 0.
     */
    static ResponsePacket rows(String func, String[][]... rows) {
        RequestPacket packet = TradeManager.createRequest(func);
        // The row count given to startTable and endTable must match the startRow/endRow calls in
        // between, which are indexed from 0.
        packet.startTable(rows.length);
        for (int r = 0; r < rows.length; r++) {
            packet.startRow(r);
            for (String[] kv : rows[r]) {
                packet.setField(kv[0], kv[1]);
            }
            packet.endRow(r);
        }
        packet.endTable(rows.length);
        // The built request bytes are wrapped as the reply the screen parses.
        return new ResponsePacket(new DataPacket(packet.build()), 0);
    }

    @Test
    public void mergeShowsTheMainAccountAndSumsTheOthersOfItsCurrency() {
        BankCapitalMerge screen = FundTrade.start(BankCapitalMerge.class, null);
        // The merge query has already been sent when the screen starts.
        assertEquals("12092", FundTrade.sent(screen.mergeRequest).funcId);

        // Only this row has field 1415 set to "1", and its fields 1017 and 1187 form the account
        // text "100200(工行)".
        String[][] main = {{"1028", "0"}, {"1415", "1"}, {"1017", "100200"}, {"1187", "工行"}, {"1078", "9.99"}};
        String[][] other = {{"1028", "0"}, {"1415", "0"}, {"1017", "100201"}, {"1187", "建行"}, {"1078", "20.50"}};
        String[][] third = {{"1028", "0"}, {"1415", "0"}, {"1017", "100202"}, {"1187", "农行"}, {"1078", "1.25"}};
        // The other two rows are summed: 20.50 + 1.25 = 21.75, while the 9.99 of the main row is
        // left out.
        screen.handleResponse(screen.mergeRequest, rows("12092", main, other, third));
        assertEquals("100200(工行)", screen.accountView.getText().toString());
        // the main account's own balance is not counted (BankAccountData.defaultCount 1 reads 1078)
        assertEquals("21.75", screen.validAmountView.getText().toString());
    }

    @Test
    public void mergeWithNoAccountOfTheMainKindSaysSoAndCloses() {
        BankCapitalMerge screen = FundTrade.start(BankCapitalMerge.class, null);
        // The only row carries "1" in field 1028 where the merge rows carry "0".
        String[][] other = {{"1028", "1"}, {"1415", "1"}, {"1017", "100201"}, {"1187", "建行"}, {"1078", "20.50"}};
        screen.handleResponse(screen.mergeRequest, rows("12092", other));
        // The screen is expected to finish only after its prompt has been confirmed.
        FundTrade.confirm(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theBalanceScreenWhichShowsFundAccountsListsABankWhoseAccountIsOneCharacter() {
        // The broker_id setting applies only inside this try block, and finally sets it back to
        // null so later tests do not see it.
        AppConfig.set("broker_id", "8647");
        try {
            BalanceInquire screen = FundTrade.start(BalanceInquire.class, null);
            screen.handleResponse(screen.bankListRequest,
                    rows("11130", new String[][]{{"1017", "7"}, {"1187", "工行"}, {"1028", "0"}}));
            // A one-character account value still gives one listed bank, and that value is shown
            // as the account name.
            assertEquals(1, screen.bankItems.size());
            assertEquals("7", screen.accountNameView.getText().toString());
        } finally {
            AppConfig.set("broker_id", null);
        }
    }

    @Test
    public void theAccountDetailShowsACardARow() {
        CapitalAccountDetail screen = FundTrade.start(CapitalAccountDetail.class, null);
        // the columns the trade dictionary names for the account list
        screen.adapter.titles = new String[]{"资金账号", "余额"};
        screen.adapter.keys = new String[]{"1016", "1017"};
        screen.handleResponse(screen.accountRequest,
                rows("", new String[][]{{"1016", "880001"}, {"1017", "300.00"}}, new String[][]{{"1016", "880002"}, {"1017", "5.00"}}));
        // Each reply row becomes one card, so two rows give two cards.
        assertEquals(2, screen.cardStackView.getChildCount());
        LinearLayout lines = screen.cardStackView.getChildAt(1).findViewById(R.id.ll_show1);
        // The second card shows field 1016 in tv_account.
        assertEquals("880002", ((TextView) screen.cardStackView.getChildAt(1).findViewById(R.id.tv_account)).getText().toString());
        // ll_show1 holds a single "title: value" line, for 1017 only, so the 1016 column is not
        // repeated there.
        assertEquals(1, lines.getChildCount());
        assertEquals("余额: 5.00", ((TextView) lines.getChildAt(0)).getText().toString());
    }

    @Test
    public void theTransferJournalOpensItsQueryPage() {
        // The screen is expected to open a FundQueryFragment whose category equals the id_Mark
        // extra, 12098.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankQueryActivity.class)
                .putExtra("id_Mark", 12098).putExtra("mark_type", 1).putExtra("name_Mark", "当日调拨流水");
        BankQueryActivity screen = FundTrade.start(BankQueryActivity.class, intent);
        assertEquals(12098, ((FundQueryFragment) screen.currentPage).category);
    }
}
