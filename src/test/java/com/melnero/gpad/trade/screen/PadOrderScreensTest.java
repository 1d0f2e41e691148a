/*
 * Drives the pad order screens under Robolectric against a TradeServer started for each test.
 * setUp starts the server, builds a TradeBaseActivity and logs in with two holder rows. Each test
 * then builds a screen inside a shared LinearLayout, fills its edits and clicks its buttons.
 * Server answers come back asynchronously, so checks after a click go through await. The password
 * and board-opening tests instead check results right after the call, or hand a built answer
 * Message straight to handleResponse. tearDown logs out before stopping the server, the reverse of
 * setUp.
 */
package com.melnero.gpad.trade.screen;

import static com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.data.model.StockEntry;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.TradeServer;

/** The pad trade frame's order screens against the trade server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PadOrderScreensTest {
    private TradeServer server;
    private TradeBaseActivity activity;
    /**
     * Parent that every screen is shown into; click reads its first child as the screen's form.
     */
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        // The server must exist before login, which takes its account, password and salt.
        server = TradeSessionTest.serve();
        activity = Robolectric.buildActivity(TradeBaseActivity.class).setup().get();
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        container = new LinearLayout(activity);
    }

    @After
    public void tearDown() throws Exception {
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
    }

    /**
     * Gives an empty string while no dialog has been shown, so await predicates on it stay false
     * instead of throwing before the reply's dialog appears.
     */
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    /** Clicks the screen's button of that text. */
    private void click(String text) {
        // Assumes the screen placed its form as a LinearLayout at index 0 of the container. Only
        // direct children are searched. Every Button whose text matches is clicked, and no match
        // clicks nothing without failing.
        LinearLayout form = (LinearLayout) container.getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof Button && text.equals(((Button) form.getChildAt(i)).getText().toString())) {
                form.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Throws NullPointerException if no dialog has been shown, so it is only called right after a
     * click that opens one.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aConfirmedBuyReachesTheServerAndShowsItsContractNumber() throws Exception {
        EntrustScreen screen = new EntrustScreen(container, activity, 0);
        screen.show();
        screen.setInitialCode("600000");
        // Waiting for the available amount as well as the name means the form has both answers
        // before the buy is clicked.
        await(() -> "浦发银行".equals(screen.nameView.getText().toString()) && screen.availableView.length() > 0);
        screen.priceEdit.setText("10.50");
        screen.countEdit.setText("100");
        click("买入");
        confirm();

        await(() -> shownMessage().startsWith("委托请求提交成功。合同号为："));
        // 100 shares at 10.50 cost 1050.00, so 98950.00 is the 100000.00 balance that
        // PadQueryScreensTest's capital page shows, less this order.
        assertEquals(new BigDecimal("98950.00"), server.funds());
        await(() -> screen.lines.stream().anyMatch(line -> line.startsWith("浦发银行  1100")));
    }

    @Test
    public void aFinancingBuyOnTheMarginFramesPageIsTakenAndShowsItsContractNumber() throws Exception {
        EntrustScreen screen = new EntrustScreen(container, activity, 306); // 融资买入
        screen.show();
        screen.setInitialCode("600000");
        await(() -> "浦发银行".equals(screen.nameView.getText().toString()));
        screen.priceEdit.setText("10.50");
        screen.countEdit.setText("100");
        click("买入");
        confirm();
        // equals rather than startsWith, so the contract number must be exactly 1.
        await(() -> shownMessage().equals("委托请求提交成功。合同号为：1"));
        assertEquals("", screen.countEdit.getText().toString()); // the form made ready for the next order
    }

    @Test
    public void aThirdBoardOrderTheServerRefusesShowsItsErrorAnswer() throws Exception {
        ThirdBoardScreen screen = new ThirdBoardScreen(container, activity, 295);
        screen.show();
        screen.setStockAndPrice("000001", "12.30");
        await(() -> "平安银行".equals(screen.nameView.getText().toString()));
        screen.countEdit.setText("100");
        click("买入");

        await(() -> shownMessage().equals("无此证券代码：000001")); // no code of the three-board list (22026)
        // account()[1] matches the second holder row that setUp passes to login.
        assertEquals("0100000001", screen.account()[1]);
    }

    @Test
    public void aWarrantsCodeBringsItsNameAndLastPrice() throws Exception {
        WarrantExerciseScreen screen = new WarrantExerciseScreen(container, activity);
        screen.show();
        screen.codeEdit.setText("600519");
        await(() -> "贵州茅台".equals(screen.nameText.getText().toString()));
        assertEquals("1500.00", screen.priceEdit.getText().toString());
    }

    @Test
    public void aPasswordChangeIsRefusedUntilTheBoxesAgreeAndDiffer() {
        PasswordScreen screen = new PasswordScreen(container, activity, 303);
        screen.show();
        screen.oldInput.setText("111111");
        screen.newInput.setText("222222");
        screen.confirmInput.setText("222223");
        click("确定");
        // No await here: both refusals are expected right after the click, from the three boxes'
        // values alone, and the text keeps its two leading spaces.
        assertEquals("  “确认密码”与“新的密码”填写不一致！", shownMessage());

        // New and confirm now agree but equal the old password, which trips the second check.
        screen.newInput.setText("111111");
        screen.confirmInput.setText("111111");
        click("确定");
        assertEquals("  “旧的密码”与“新的密码”一致！", shownMessage());
    }

    /** The answer the server would give to function, its rows made of key/value pairs. */
    private static Message answer(int function, String[]... rows) {
        // One packet row per array, each array read as alternating key and value, so an odd-length
        // array throws ArrayIndexOutOfBoundsException.
        RequestPacket reply = new RequestPacket(String.valueOf(function));
        reply.setRowCount(rows.length);
        for (int i = 0; i < rows.length; i++) {
            for (int k = 0; k < rows[i].length; k += 2) {
                reply.rows[i].put(rows[i][k], rows[i][k + 1]);
            }
        }
        // Going through toText and parse hands the screen a packet in the form parse yields. The
        // message's what is function + 1, e.g. 12333 for 12332.
        return Message.obtain(null, function + 1, RequestPacket.parse(reply.toText()));
    }

    @Test
    public void theBoardOpeningListsOnlyTheTwoMarketsAccountsAndChecksTheUnopenedOnes() {
        BoardOpenScreen screen = new BoardOpenScreen(container, activity, 1);
        screen.show();
        // The 1326 value holds three entries split by '|', yet only two check boxes are expected,
        // so the third entry is left out.
        screen.handleResponse(answer(12332, new String[]{"1326", "1,A100000001,0,0|2,0100000001,0,1|3,0200000001,1,0", "1819", "1"}));

        assertEquals(2, screen.checkBoxes.size());
        // The first entry, ending 0,0, gets a disabled box, and the second, ending 0,1, a checked
        // one.
        assertFalse(screen.checkBoxes.get(0).isEnabled());
        assertTrue(screen.checkBoxes.get(1).isChecked());
    }

    @Test
    public void theSubscriptionTreasureFillsItsStockAndTakesTheLowerLimitAsTheCount() {
        SubscribeTreasureScreen screen = new SubscribeTreasureScreen(container, activity, new StockEntry("732001", "申购新股", "15.20"));
        screen.show();
        // The StockEntry's code and price fill the form on show, before any answer.
        assertEquals("732001", screen.codeEdit.getText().toString());
        assertEquals("15.20", screen.priceEdit.getText().toString());

        screen.handleResponse(answer(12924, new String[]{"1036", "732001", "1037", "申购新股", "1021", "3", "1116", "15.20", "2323", "12000.00", "6138", "8500.00"}));
        // Of the answer's 12000.00 under 2323 and 8500.00 under 6138, the count takes the smaller,
        // without its decimals.
        assertEquals("8500", screen.countEdit.getText().toString());
        assertEquals("3", screen.accountType);
    }
}
