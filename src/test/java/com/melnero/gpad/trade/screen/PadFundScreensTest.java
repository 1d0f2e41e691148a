/*
 * Tests the pad fund pages: floor fund, subscribe, operation, split and merge, account opening,
 * risk assessment and risk info. Each page is built into a bare LinearLayout on a Recorder
 * activity, which logs every RequestPacket before sending it on. The helpers find views by their
 * visible text rather than by id: input takes the second child of a label's row, click finds a
 * Button by its text, and awaitShown and awaitMessage poll until a text or an alert appears. The
 * assertions read the last packet sent for a function number and check its numbered params. answer
 * builds a parsed reply from key-value pairs, so handleResponse can be fed replies the tests
 * choose.
 */
package com.melnero.gpad.trade.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.fund.dispatch.JsonDictionaryLoader;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest;
import com.android.dazhihui.util.Functions;
import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.TradeServer;

/** The fund pages of the pad trade frame against the trade server stand-in, which serves none of the fund functions. */
@RunWith(RobolectricTestRunner.class)
public class PadFundScreensTest {
    /** The frame's activity, keeping what its pages send. */
    public static class Recorder extends TradeBaseActivity {
        /**
         * Holds the packets in the order they were sent; last scans it from the end.
         */
        final List<RequestPacket> sent = new ArrayList<>();

        @Override
        public void sendRequest(RequestPacket packet, Handler.Callback asker) {
            sent.add(packet);
            super.sendRequest(packet, asker);
        }

        /**
         * Returns the newest packet with this funcId, or null if none was sent.
         */
        RequestPacket last(String function) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (sent.get(i).funcId.equals(function)) {
                    return sent.get(i);
                }
            }
            return null;
        }
    }

    private TradeServer server;
    private Recorder activity;
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        server = TradeSessionTest.serve();
        activity = Robolectric.buildActivity(Recorder.class).setup().get();
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        container = new LinearLayout(activity);
    }

    @After
    public void tearDown() throws Exception {
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown; String.valueOf turns a null message into the
        // text "null" instead of throwing.
        return dialog == null ? null : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    private void awaitMessage(String text) throws InterruptedException {
        TradeJobsTest.await(() -> text.equals(message()));
    }

    /** The view of the page whose text is the given one. */
    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        // Depth-first, returning the first match in child order. type.isInstance lets TextView
        // also match subclasses such as Button and EditText that have the text.
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The input of the row with that label. */
    private EditText input(String label) {
        // Relies on the row layout: the label TextView and its EditText share a parent, with the
        // input as the second child.
        return (EditText) ((ViewGroup) find(container, TextView.class, label).getParent()).getChildAt(1);
    }

    private void type(String label, String text) {
        input(label).setText(text);
    }

    private void click(String text) {
        find(container, Button.class, text).performClick();
    }

    private void awaitShown(String text) throws InterruptedException {
        TradeJobsTest.await(() -> find(container, TextView.class, text) != null);
    }

    private static RequestPacket answer(String[]... rows) {
        RequestPacket answer = new RequestPacket("0");
        answer.data = ""; // a parsed answer
        // The row count is set first so that rows holds one map per row. Each row array is read as
        // alternating key and value, so {"1322","C3"} puts C3 under 1322.
        answer.setRowCount(rows.length);
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j += 2) {
                answer.rows[i].put(rows[i][j], rows[i][j + 1]);
            }
        }
        return answer;
    }

    @Test
    public void floorFundLooksTheCodeUpAndSendsTheOrderOfItsPage() throws Exception {
        // The type given here, and later to setType, decides the order the page sends; the
        // assertions on 1026 and 1019 show what each type yields.
        FloorFundScreen screen = new FloorFundScreen(container, activity, 284);
        screen.show();
        type("基金代码", "600000");
        awaitShown("浦发银行");
        awaitShown("1000"); // the shares that can be redeemed (12124, business 75)
        // The redeemable-shares lookup went out as function 12124, with 1026 set to "75".
        assertEquals("75", activity.last("12124").params.get("1026"));

        type("赎回份额", "100");
        click("确定");
        awaitMessage("委托请求提交成功。合同号为：1");
        // The order is function 12896. Type 284 sends 1026 "3" with the first account, and the
        // typed shares in 1040.
        RequestPacket order = activity.last("12896");
        assertEquals("3", order.params.get("1026"));
        assertEquals("A100000001", order.params.get("1019"));
        assertEquals("100", order.params.get("1040"));

        screen.setType(293);
        type("基金代码", "000001");
        awaitShown("平安银行");
        type("认购金额", "5000");
        click("确定");
        // Waits because last("12896") returns the previous order until the new one is sent; type
        // 293 is expected to send 1026 "1" with the second account.
        TradeJobsTest.await(() -> "1".equals(activity.last("12896").params.get("1026")));
        assertEquals("0100000001", activity.last("12896").params.get("1019"));
    }

    @Test
    public void fundSubscribeLooksTheFundUpShowsTheFundsAndSendsTheOrderOfItsPage() throws Exception {
        FundSubscribeScreen screen = new FundSubscribeScreen(container, activity, 280);
        screen.show();
        screen.setFundCode("161005");
        // setFundCode sends the 11916 lookup at once, with the code in 1090.
        assertEquals("161005", activity.last("11916").params.get("1090"));
        awaitShown("100000.00"); // the available funds, asked for after the fund lookup's answer

        type("申购金额", "1000");
        click("确定");
        awaitMessage("功能号11900暂不支持。");
        // The server rejects 11900, so only the sent packet is checked: type 280 puts "1" in 1088,
        // and the amount goes in 1093.
        assertEquals("1", activity.last("11900").params.get("1088"));
        assertEquals("1000", activity.last("11900").params.get("1093"));

        screen.setType(279);
        screen.setFundCode(null);
        // setFundCode(null) empties the code input, so the code is typed again for type 279, which
        // sends 1088 "0".
        assertEquals("", input("基金代码").getText().toString());
        type("基金代码", "161005");
        type("认购金额", "2000");
        click("确定");
        assertEquals("0", activity.last("11900").params.get("1088"));
    }

    @Test
    public void fundOperationSendsTheOrderOnAHeldFundAndListsTheShares() throws Exception {
        FundOperationScreen screen = new FundOperationScreen(container, activity, 283);
        screen.show();
        type("基金代码", "161005");
        type("份额", "300");
        click("确定");
        // The first confirm, made without a trade password, shows the password prompt.
        assertEquals("请输入密码", message());
        type("交易密码", "111111");
        click("确定");
        awaitMessage("功能号11904暂不支持。");
        RequestPacket order = activity.last("11904");
        assertEquals("161005", order.params.get("1090"));
        assertEquals("300", order.params.get("1095"));
        assertEquals("111111", order.params.get("1093"));

        // The dictionary cache is static. The asset's copy is swapped in so the holdings columns
        // can be built, and the previous cache is put back in finally.
        String dictionary = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache;
        try { // the trade dictionary (the holdings' columns) as the home page loads it
            JsonDictionaryLoader.DictionaryHolder.instance.jsonCache =
                    Functions.readText(activity.getAssets().open("jsonAWalkingDictionary.json"));
            screen.setType(285);
            // Type 285 turns the page into a holdings list filled from 11906.
            TradeJobsTest.await(() -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() == 1); // the fund holdings (11906)
        } finally {
            JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = dictionary;
        }
        assertEquals(View.VISIBLE, screen.listView.getVisibility());
        // The row's fields are joined by two spaces.
        assertEquals("161005  富国天惠  3000.00  6945.00  345.00  33", screen.listView.getAdapter().getItem(0));
    }

    @Test
    public void splitMergeSendsTheFundsMarketAccountAndTheOperation() throws Exception {
        FundSplitMergeScreen screen = new FundSplitMergeScreen(container, activity, 321);
        screen.show();
        type("基金代码", "000001");
        awaitShown("平安银行");
        type("份额", "200");
        click("确定");
        awaitMessage("功能号22030暂不支持。");
        RequestPacket order = activity.last("22030");
        // Type 321 sends 1026 "1" and type 322 sends "0"; both also send 1021 "2" and the second
        // account number in 1019.
        assertEquals("1", order.params.get("1026"));
        assertEquals("2", order.params.get("1021"));
        assertEquals("0100000001", order.params.get("1019"));

        screen.setType(322);
        type("基金代码", "000001");
        type("份额", "200");
        click("确定");
        assertEquals("0", activity.last("22030").params.get("1026"));
    }

    @Test
    public void accountOpeningAsksTheDetailsAndSendsTheOpening() throws Exception {
        FundAccountOpenScreen screen = new FundAccountOpenScreen(container, activity);
        screen.show();
        // Showing the page sends 12052 at once.
        assertNotNull(activity.last("12052"));

        type("电子邮箱", "no-at-sign");
        click("确定");
        assertEquals("邮箱格式填写不正确", message());
        // An email without an at sign stops before 11918 is sent.
        assertEquals(null, activity.last("11918"));

        type("电子邮箱", "a@b.cn");
        type("基金公司代码", "98");
        // Checking the add box makes the opening carry 1293 "1", with the typed fund account in
        // 1114.
        find(container, CheckBox.class, "添加").setChecked(true);
        type("基金账号", "F001");
        click("确定");
        awaitMessage("您已开户成功！"); // 华夏基金 (98) has no account here: F001 is added
        RequestPacket opening = activity.last("11918");
        assertEquals("98", opening.params.get("1115"));
        assertEquals("1", opening.params.get("1293"));
        assertEquals("F001", opening.params.get("1114"));
        assertEquals("a@b.cn", opening.params.get("1025"));
    }

    @Test
    public void riskAssessmentShowsTheQuestionsAndSendsTheChosenAnswers() throws Exception {
        RiskAssessmentScreen screen = new RiskAssessmentScreen(container, activity);
        screen.show();
        awaitShown("1.您能承受的最大亏损是？"); // the served questions (12184)

        // A hand-built 12185 reply with two questions replaces the served ones. The first lists
        // its options in 1867, separated by "|"; the second lists them in 1361 and 1362 and
        // carries 1333 "2".
        screen.handleResponse(Message.obtain(null, 12185, answer(
                new String[]{"1673", "年龄", "1867", "20以下|20-60|60以上"},
                new String[]{"1673", "经验", "1361", "无", "1362", "有", "1333", "2"})));
        awaitShown("1.年龄");
        assertNotNull(find(container, TextView.class, "60以上"));
        click("提交");
        assertEquals("请选择答案", message());

        ((RadioGroup) find(container, TextView.class, "60以上").getParent()).check(3);
        click("提交");
        // Answers go in 1333 as "choice," for each question, ending with ";": 3 for the first
        // question, and 2, matching the reply's 1333, for the second.
        assertEquals("3,;2,;", activity.last("12186").params.get("1333"));
        awaitMessage("风险测评得分75分，风险等级为积极型（C4）。"); // the answers scored against the served two questions (12186)
    }

    @Test
    public void riskInfoShowsTheLevelItsExpiryOrThatThereIsNone() throws Exception {
        RiskInfoQueryScreen screen = new RiskInfoQueryScreen(container, activity);
        screen.show();
        // Showing the page sends 12282 with 1671 set to "2".
        assertEquals("2", activity.last("12282").params.get("1671"));
        awaitShown("当前用户风险等级：C3,稳健型。\n风险测评到期日为：20271201,请于此日期前再次参加测评。"); // the served assessment

        // A 12283 reply with an expiry date in the past shows the expired notice; a row that has
        // only 1322 shows the no-level notice.
        screen.handleResponse(Message.obtain(null, 12283, answer(new String[]{"1322", "C3", "1336", "稳健型", "1337", "20000101"})));
        assertNotNull(find(container, TextView.class,
                "当前用户风险等级：C3,稳健型。\n风险测评到期日为：20000101,您的风险测评已过期，请再次参加测评。"));
        screen.handleResponse(Message.obtain(null, 12283, answer(new String[]{"1322", "C3"})));
        assertNotNull(find(container, TextView.class, "未查询到您的风险等级"));
    }
}
