/*
 * Runs the trade screens end to end against a TradeServer started for each test. The trade
 * dictionary is read from the shipped asset into the JsonDictionaryLoader singleton before each
 * test and cleared after it. Most tests call open, which sends a login reply for the server's
 * customer and then builds TradeCommonStock on a tab. The helpers buy, orderPage and queryPage
 * then drive the pages as a user does. Replies arrive from the network, so every check waits
 * through await, which polls a condition while draining the main looper. Server funds are read
 * before and after, to see a buy take its money and a cancel give it back.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import app.format.AppConfig;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.fund.FundTrade;
import app.fund.dispatch.JsonDictionaryLoader;
import app.trade.TradeLoginManager;
import app.trade.TradeSessionTest;
import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.TradeCancelFragment;
import app.trade.cancel.TradeQueryMenuFragment;
import app.trade.stockview.EntrustFragment;
import app.trade.stockview.OrderInputFragment;
import com.android.dazhihui.R;
import java.util.Vector;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import app.web.WebNavigator;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.melnero.ui.widget.BaseDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/** From a session a login reply sets, against the trade server stand-in: the order page places a buy, the cancel page lists and cancels it, the query tab lists it. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    TradeServer server;
    String cachedInfo = AppConfig.cachedInfo;

    @Before
    public void session() throws Exception {
        server = TradeSessionTest.serve();
        // the dictionary the app's start reads from the asset it ships (HomeFragment: loadDictionary)
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = Functions.readText(
                RuntimeEnvironment.getApplication().getAssets().open("jsonAWalkingDictionary.json"));
    }

    @After
    public void logout() throws Exception {
        TradeSessionTest.logout();
        // Set back to null rather than to an earlier value, since @Before always loads the asset
        // again.
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = null;
        TradeLoginHandshakeTest.giveBack(cachedInfo); // what the login test's screen changed
        WebNavigator.getInstance().lastMessage = null;
        TradeSessionTest.stop(server);
    }

    /**
     * Loops until the condition holds or 120 s have passed. Each round sleeps 20 ms, then idles
     * the main looper so that reply handling posted to it runs. The final assertTrue checks the
     * condition once more, so a timeout becomes a test failure.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // waits however long a busy machine takes; the bound only ends a broken run
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Does not drain the looper itself, so callers either idle it first or call this inside await,
     * which does.
     */
    static BaseDialog dialog(TradeCommonStock screen, String text) {
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog && ((BaseDialog) f).content != null && ((BaseDialog) f).content.contains(text)) {
                return (BaseDialog) f;
            }
        }
        return null;
    }

    /** The trade page on a tab, as the trade menu opens it, after a login reply for the server's customer. */
    TradeCommonStock open(int tab) {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the reply comes
        // The last argument is the server's salt. The second account row, 0100000001, is the one
        // tests pick with accountView.select(1, true).
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"3", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        return Robolectric.buildActivity(TradeCommonStock.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeCommonStock.class).putExtra("type", tab)).setup().get();
    }

    static OrderInputFragment orderPage(TradeCommonStock screen) {
        // On the buy and sell tabs the current fragment is an EntrustFragment whose childPage is
        // the order form; on other tabs this cast fails.
        return (OrderInputFragment) ((EntrustFragment) screen.currentFragment).childPage;
    }

    /** Fills the order page and confirms it as a user does; the server's reply is shown. */
    static BaseDialog buy(TradeCommonStock screen, String code, String price, String count) throws Exception {
        OrderInputFragment page = orderPage(screen);
        page.codeEdit.setText(code);
        // The name appears only once the server has answered the code lookup; price and count are
        // typed after that.
        await(() -> page.nameView.getText().length() > 0);
        page.priceEdit.setText(price);
        page.countEdit.setText(count);
        page.entrustButton.performClick();
        ShadowLooper.idleMainLooper();
        // The confirm dialog is found by "委托数量：" followed by the count just typed. If the dialog
        // shows another count, dialog returns null and this call throws.
        dialog(screen, "委托数量：" + count).confirmListener.onListener();
        await(() -> dialog(screen, "合同号") != null);
        return dialog(screen, "合同号");
    }

    @Test
    public void aBuyIsSentWithItsFieldsAndItsReplyShown() throws Exception {
        // Funds are read before anything is bought, so the difference below is exactly this test's
        // order.
        BigDecimal funds = server.funds();
        TradeCommonStock screen = open(0);

        BaseDialog reply = buy(screen, "600000", "10.00", "1000");

        assertEquals("委托请求提交成功。合同号为：1", reply.content);
        assertEquals("浦发银行", orderPage(screen).nameView.getText().toString());
        // 1000 shares at 10.00 take 10000.00 from the server's funds.
        assertEquals(funds.subtract(new BigDecimal("10000.00")), server.funds());
    }

    @Test
    public void theOrderPagesSelfStocksShowEachStocksQuote() throws Exception {
        servers.QuoteServer quotes = app.request.QuoteServerTest.serve();
        SelfSelectedStockManager self = SelfSelectedStockManager.getInstance();
        // The self-stock list is a shared singleton, so it is copied here and the finally block
        // restores it.
        Vector<SelfStock> kept = new Vector<>(self.selfStocks);
        try {
            // as a quote list reply leaves them typed (the 自选 page's 2955 of 107)
            self.setLocalSelfStockVector(new Vector<>(java.util.Arrays.asList(new SelfStock("贵州茅台", "SH600519", 1), new SelfStock("平安银行", "SZ000001", 1))));
            OrderInputFragment page = orderPage(open(0));
            page.rootView.findViewById(R.id.llSelfTab).performClick();
            // The second stock having a nonzero latest price is taken as the sign that the quote
            // replies have been applied.
            await(() -> self.getSelfStock("SZ000001") != null && self.getSelfStock("SZ000001").latestPrice != 0);
            assertEquals("SH600519", self.getSelfStock("SH600519").code); // each row keeps its own stock
            // Compared as the raw integer the SelfStock keeps.
            assertEquals(152000, self.getSelfStock("SH600519").closePrice);
            assertEquals(2, page.selfStockAdapter.getItemCount());
            assertEquals("贵州茅台 平安银行", page.selfStockAdapter.stockList.get(0).name + " " + page.selfStockAdapter.stockList.get(1).name);
        } finally {
            self.setLocalSelfStockVector(kept);
            app.request.QuoteServerTest.stop(quotes);
        }
    }

    @Test
    public void anEmptySelfListShowsItsEmptyViewAndStopsRefreshing() throws Exception {
        SelfSelectedStockManager self = SelfSelectedStockManager.getInstance();
        Vector<SelfStock> kept = new Vector<>(self.selfStocks);
        try {
            // An empty list is set before the page opens, so the self tab has nothing to show and
            // nothing to refresh.
            self.setLocalSelfStockVector(new Vector<>());
            OrderInputFragment page = orderPage(open(0));
            page.rootView.findViewById(R.id.llSelfTab).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, page.selfStockEmptyView.getVisibility());
            // No message 0 is queued on the refresh handler, meaning no further refresh has been
            // scheduled.
            assertFalse(page.selfStockTask.refreshHandler.hasMessages(0));
        } finally {
            self.setLocalSelfStockVector(kept);
        }
    }

    @Test
    public void thePriceTakesNoMoreDecimalsThanThePageAllows() throws Exception {
        OrderInputFragment page = orderPage(open(0));
        page.priceEdit.setText("1.2");
        // Inserting "3" after "1.2" gives "1.23". The "4" then inserted at index 4 would make a
        // third decimal, and the assertion expects it to be dropped.
        page.priceEdit.getText().insert(3, "3");
        page.priceEdit.getText().insert(4, "4");
        assertEquals("1.23", page.priceEdit.getText().toString());
    }

    @Test
    public void aCodeTheServerRefusesShowsItsRefusalAndNoName() throws Exception {
        TradeCommonStock screen = open(0);
        OrderInputFragment page = orderPage(screen);
        page.codeEdit.setText("600000");
        await(() -> page.nameView.getText().length() > 0);
        // The code is changed after a first name has been shown, so the empty name checked below
        // shows that the refusal clears it.
        page.codeEdit.setText("600999");
        await(() -> dialog(screen, "无此证券代码：600999") != null);
        assertEquals("", page.nameView.getText().toString());
    }

    @Test
    public void theCancelListShowsTheOrdersAndSendsACancel() throws Exception {
        BigDecimal funds = server.funds();
        TradeCommonStock screen = open(0);
        buy(screen, "600000", "10.00", "1000");

        // Tab 2 holds the cancel page; its current fragment is cast to CancelOrderFragment below.
        screen.tabViews[2].performClick();
        CancelOrderFragment cancel = (CancelOrderFragment) screen.currentFragment;
        await(() -> cancel.tableLayout != null && cancel.tableLayout.getDataModel().size() == 1);
        // getCells lists the row in the order of headerNames, so both are compared in a single
        // string.
        String[] cells = ((TableLayoutGroup.RowData) cancel.tableLayout.getDataModel().get(0)).getCells();
        assertEquals("[名称/代码, 买卖方向, 委托价格, 委托数量, 委托编号, 股东账号] [浦发银行, 买入, 10.00, 1000, 1, A100000001]",
                Arrays.asList(cancel.headerNames) + " " + Arrays.toString(cells));
        // A click on position 0 with a null view picks the only row; FundTrade.confirm then
        // accepts the cancel question.
        cancel.tableLayout.listView.performItemClick(null, 0, 0);
        FundTrade.confirm(screen);

        await(() -> dialog(screen, "撤单已报") != null);
        await(() -> cancel.tableLayout.getDataModel().isEmpty());
        // Once the cancel is done, the 10000.00 held for the buy is back, so funds equal the
        // amount read at the start.
        assertEquals(funds, server.funds());
    }

    @Test
    public void theTablePagedCancelPageCancelsTheChosenOrder() throws Exception {
        BigDecimal funds = server.funds();
        TradeCommonStock screen = open(0);
        buy(screen, "600000", "10.00", "1000");
        // The page kind is chosen when the tab is opened, so the key only needs to be set around
        // the click; the finally block clears it even if the click throws.
        AppConfig.set("cancel_page_mode", "1");
        try {
            screen.tabViews[2].performClick();
        } finally {
            AppConfig.set("cancel_page_mode", null);
        }
        TradeCancelFragment cancel = (TradeCancelFragment) screen.currentFragment;
        await(() -> cancel.oldTable != null && cancel.oldTable.getDataModel().size() == 1);
        cancel.oldTable.listView.performItemClick(null, 0, 0);
        FundTrade.confirm(screen);

        // There is no separate assertion: the wait itself fails if the funds are not restored
        // within await's bound.
        await(() -> funds.equals(server.funds()));
    }

    @Test
    public void theAccountTheLoginScreenTakesIsTheOneTheLoginFlowReads() throws Exception {
        WebNavigator.getInstance().lastCode = null; // as in a new process: the login screen asks for its branch again
        ActivityController<TradeLogin> screen = Robolectric.buildActivity(TradeLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeLogin.class).putExtra("type", 0)).setup();
        TradeLogin page = screen.get();
        // The login screen is ready once it has read the server's three account types.
        await(() -> page.typeNames != null && page.typeNames.length == 3); // the server's account types
        page.accountView.getMEditText().setText(server.account());
        page.passwordEdit.setText(server.password());

        page.sendLoginRequest();

        // Checked right after the call, before any reply, so the account and password are already
        // stored when the request goes out.
        assertEquals(server.account(), TradeLoginManager.getInstance().account.accountNo);
        assertEquals(server.password(), TradeLoginManager.getInstance().account.password);
        await(() -> TradeLoginManager.getInstance().state == 0); // the login flow, answered: the hidden login request is refused
        // The login screen is destroyed so it does not stay running after the test.
        screen.destroy();
    }

    /** The query tab's page of this title, opened as a tap on it opens it, once it lists a row: its columns and first row. */
    static String queryPage(TradeCommonStock screen, String title) throws Exception {
        // Tab 4 holds the query menu. The loop below searches its items for the title; a missing
        // title runs past the end and fails inside the adapter.
        screen.tabViews[4].performClick();
        ShadowLooper.idleMainLooper();
        TradeQueryMenuFragment menu = (TradeQueryMenuFragment) screen.currentFragment;
        int position = 0;
        while (!title.equals(menu.adapter.getItem(position))) {
            position++;
        }
        View item = menu.adapter.getView(position, null, menu.listView);
        menu.listView.performItemClick(item, position, position);
        // The item click only records an intent, so the test builds TradeQueryActivity itself from
        // that intent.
        Intent query = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeQueryActivity.class.getName(), query.getComponent().getClassName());
        TradeQueryActivity page = Robolectric.buildActivity(TradeQueryActivity.class, query).setup().get();
        CancelOrderFragment orders = null;
        // If several fragments are CancelOrderFragment, the last one in the list is kept.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            orders = f instanceof CancelOrderFragment ? (CancelOrderFragment) f : orders;
        }
        // Copied into a final local so the lambda passed to await can use it.
        CancelOrderFragment list = orders;
        await(() -> list.tableLayout != null && list.tableLayout.getDataModel().size() == 1);
        String[] cells = ((TableLayoutGroup.RowData) list.tableLayout.getDataModel().get(0)).getCells();
        return Arrays.asList(list.headerNames) + " " + Arrays.toString(cells);
    }

    @Test
    public void theQueryTabListsTodaysOrders() throws Exception {
        TradeCommonStock screen = open(0);
        buy(screen, "600000", "10.00", "1000");
        assertEquals("[名称/代码, 买卖方向, 委托价格, 委托数量, 委托编号, 股东账号] [浦发银行, 买入, 10.00, 1000, 1, A100000001]",
                queryPage(screen, "当日委托"));
    }

    @Test
    public void theCapitalFlowDeliveryOrdersAndStatementListTheDaysDeal() throws Exception {
        // 1000 shares at 10.50 cost 10500.00. The pages list -10500.00 and a balance of 89500.00,
        // which is 100000.00 less 10500.00.
        TradeCommonStock screen = open(0);
        buy(screen, "600000", "10.50", "1000"); // deals at once, at the last price
        // dates and times (six or eight digits) as D
        assertEquals("[名称/代码, 日期, 时间, 业务名称, 发生金额, 资金余额] [浦发银行, D, D, 证券买入, -10500.00, 89500.00]",
                queryPage(screen, "资金流水").replaceAll("\\b\\d{6,8}\\b", "D"));
        assertEquals("[名称/代码, 成交日期, 买卖方向, 成交价格, 成交数量, 成交金额, 委托编号] [浦发银行, D, 买入, 10.50, 1000, 10500.00, 1]",
                queryPage(screen, "交割单").replaceAll("\\b\\d{6,8}\\b", "D"));
        assertEquals("[名称/代码, 日期, 业务名称, 成交数量, 成交价格, 发生金额, 资金余额] [浦发银行, D, 证券买入, 1000, 10.50, -10500.00, 89500.00]",
                queryPage(screen, "对账单").replaceAll("\\b\\d{6,8}\\b", "D"));
    }

    @Test
    public void theOrderPageSellsAHeldStockAndItsConfirmRefreshesTheHoldings() throws Exception {
        TradeCommonStock screen = open(1);
        OrderInputFragment page = orderPage(screen);
        // The sell page lists the holdings, and this waits until both rows have arrived.
        await(() -> page.rowTags.size() == 2); // the holdings table (11146)
        page.accountView.select(1, true); // the Shenzhen account
        // The row is chosen by its index in rowTags, so the click picks 000001 whatever order the
        // server lists the holdings in.
        page.holdingAdapter.itemClickListener.onItemClick(null, null, page.rowTags.indexOf("000001"), 0);
        await(() -> page.nameView.getText().length() > 0);
        page.priceEdit.setText("13.50");
        page.countEdit.setText("200");
        // 13.50 × 200 = 2700.00. The code and account come from the clicked row and from the
        // Shenzhen account selected above.
        assertEquals("000001 0100000001 2700.00", page.codeEdit.getText() + " " + page.accountId + " " + page.amountText.getText());

        page.entrustButton.performClick();
        ShadowLooper.idleMainLooper();
        dialog(screen, "委托数量：200").confirmListener.onListener();
        await(() -> dialog(screen, "合同号") != null);
        dialog(screen, "合同号").confirmListener.onListener();

        // Confirming the reply dialog empties the code field.
        assertEquals("", page.codeEdit.getText().toString());
        // Column 2 of the 000001 row is expected to drop to 300 once the holdings are queried
        // again after the sale.
        await(() -> page.rowValues.size() == 2 && "300".equals(page.rowValues.get(page.rowTags.indexOf("000001"))[2]));
    }

    /** Code lookups sent one after the other, as their replies come in: each reply reaches its own lookup. */
    @Test
    public void lookupsSentAsRepliesAreReadEachGetTheirOwnReply() throws Exception {
        open(0);
        String[] codes = {"600000", "000001", "600519", "000858"};
        Map<Requestable, String> asked = new HashMap<>(), answered = new HashMap<>();
        // Maps each request to the code in its reply's first row, or to the reply message when
        // there are no rows. asked equal to answered then proves every reply reached its own
        // request.
        RequestListener listener = new RequestListener() {
            public void handleResponse(Requestable r, Response response) {
                RequestPacket reply = RequestPacket.fromBytes(((ResponsePacket) response).getMessage().payload);
                answered.put(r, reply.getRowCount() > 0 ? reply.getString(0, "1036") : reply.getMessage());
            }
            public void handleTimeout(Requestable r) {}
            public void netException(Requestable r, Exception e) {}
        };
        for (int i = 0; i < 1000; i++) { // sealed (HMAC) on this thread while the channel's reader checks the first ones' replies
            RequestPacket lookup = TradeManager.createRequest("11102");
            lookup.params.put("1036", codes[i % 4]);
            ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(lookup.build())});
            request.setListener(listener);
            asked.put(request, codes[i % 4]);
            // All 1000 requests are sent without waiting, so sending overlaps with replies coming
            // back.
            NetworkManager.getInstance().sendRequest(request);
        }
        await(() -> answered.size() == asked.size());
        assertEquals(asked, answered);
    }
}
