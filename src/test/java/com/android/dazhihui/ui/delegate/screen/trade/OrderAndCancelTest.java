package com.android.dazhihui.ui.delegate.screen.trade;

import static com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.fund.dispatch.JsonDictionaryLoader;
import app.fund.dispatch.StockColumnSort;
import app.request.NetworkManager;
import app.trade.TradeSessionTest;
import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.HoldingFragment;
import app.trade.cancel.TradeCancelFragment;
import app.trade.stockview.EntrustFragment;
import app.trade.stockview.OrderInputFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/**
 * From a session with the trade server, the order page places orders and shows what the server
 * answers, the cancel page lists the cancellable orders (11132) and cancels one (11114), and the holdings
 * page shows the holdings (11146) and funds (11104).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAndCancelTest {
    TradeServer server;
    JsonDictionaryLoader dictionary = JsonDictionaryLoader.DictionaryHolder.instance;
    String columns = dictionary.jsonCache;

    @Before
    public void session() throws Exception {
        server = TradeSessionTest.serve();
        NetworkManager.getInstance().clear(); // a new trade connection, as the login screen starts one
        // the trade dictionary (the query tables' columns) as the home page loads it from the app's assets
        dictionary.jsonCache = Functions.readText(RuntimeEnvironment.getApplication().getAssets().open("jsonAWalkingDictionary.json"));
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        // the login reply's session key for this server is its salt
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "上海A股"}, {"2", "0100000001", "深圳A股"}}, server.salt());
    }

    @After
    public void logout() throws Exception {
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
        dictionary.jsonCache = columns;
        AppSettings2.getInstance().setStyle(0); // the cards, as the app starts
    }

    /** The page on a tab of the trade screen (0 buy, 1 sell, 2 cancel). */
    public static <T> T page(int tab, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeCommonStock.class).putExtra("type", tab);
        return page(Robolectric.buildActivity(TradeCommonStock.class, intent).setup().get(), type);
    }

    /** The page the trade screen shows now. */
    static <T> T page(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            } else if (f instanceof EntrustFragment) {
                return type.cast(((EntrustFragment) f).childPage);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aBuyIsListedThenCancelledAndItsFundsFreed() throws Exception {
        BigDecimal before = server.funds();
        OrderInputFragment buy = page(0, OrderInputFragment.class);
        buy.codeEdit.setText("600000");
        // its name (11102), then the most it can buy (12124): 100000 at 10.50
        await(() -> "浦发银行".equals(buy.nameView.getText().toString()) && "9500".equals(buy.availableView.getText().toString()));
        buy.sendEntrust("10.00", "1000");
        // the page asks for the most it can buy again (12124): 90000 at 10.50
        await(() -> "8500".equals(buy.availableView.getText().toString()));
        assertEquals(before.subtract(new BigDecimal("10000.00")), server.funds());

        CancelOrderFragment cancels = page(2, CancelOrderFragment.class);
        await(() -> cancels.totalCount == 1);
        Hashtable<String, String> order = cancels.getRowValues(0);
        assertEquals("600000", order.get("1036"));
        assertEquals("0", order.get("1026"));
        assertEquals("A100000001", order.get("1019"));

        cancels.sendCancelRequest(order, false);
        await(() -> cancels.totalCount == 0);
        assertEquals(0, cancels.tableLayout.getDataModel().size());
        assertEquals(before, server.funds());
    }

    @Test
    public void aSellBeyondTheHoldingIsRefusedWithTheServersMessage() throws Exception {
        OrderInputFragment sell = page(1, OrderInputFragment.class);
        sell.codeEdit.setText("600000");
        await(() -> "1000".equals(sell.availableView.getText().toString()));
        sell.sendEntrust("10.50", "1500");
        AtomicReference<String> shown = new AtomicReference<>();
        await(() -> {
            for (Fragment f : sell.getActivity().getFragmentManager().getFragments()) {
                if (f instanceof BaseDialog && ((BaseDialog) f).content != null && ((BaseDialog) f).content.contains("可卖")) {
                    shown.set(((BaseDialog) f).content);
                }
            }
            return shown.get() != null;
        });
        assertEquals("可用股份不足：浦发银行可卖1000股，委托1500股。", shown.get());

        CancelOrderFragment cancels = page(2, CancelOrderFragment.class);
        await(() -> cancels.totalCount == 0);
    }

    @Test
    public void aShenzhenCodeTakesTheShenzhenAccountAndItsSellDeals() throws Exception {
        OrderInputFragment sell = page(1, OrderInputFragment.class);
        sell.codeEdit.setText("000001");
        await(() -> "500".equals(sell.availableView.getText().toString()));
        assertEquals("2 0100000001", sell.accountView.getCurrentItem());
        sell.sendEntrust("12.30", "100");
        await(() -> "400".equals(sell.availableView.getText().toString()));
        assertEquals("400", sell.availableView.getText().toString()); // the data's 500 held, 100 sold
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the details popup's figures measured as drawn
    public void aBuyAtThePriceDealsAndTheHoldingsPageShowsItAndTheFundsLeft() throws Exception {
        OrderInputFragment buy = page(0, OrderInputFragment.class);
        buy.accountView.select(1, true); // the Shenzhen account
        buy.codeEdit.setText("000858");
        await(() -> "600".equals(buy.availableView.getText().toString())); // 100000 at 150.00
        assertEquals("五粮液", buy.nameView.getText().toString());
        buy.sendEntrust("150.00", "100");
        await(() -> "500".equals(buy.availableView.getText().toString())); // 85000 at 150.00

        HoldingFragment holdings = page(3, HoldingFragment.class);
        await(() -> holdings.rows != null && holdings.rows.size() == 3 && holdings.capitalItem0 != null);
        Hashtable<String, String> bought = null;
        for (Hashtable<String, String> row : holdings.rows) {
            bought = "000858".equals(row.get("1036")) ? row : bought;
        }
        assertEquals("100", bought.get("1061"));
        assertEquals("0100000001", bought.get("1019"));
        assertEquals("85000.00", holdings.capitalItem0.fourth);
        // a held stock's card, in the dictionary's order of the page's places: name, value/profit, return/held, available/cost, price
        int held = 0;
        while (!"600000".equals(holdings.rows.get(held).get("1036"))) {
            held++;
        }
        HoldingFragment.HoldingAdapter.HoldingViewHolder card = (HoldingFragment.HoldingAdapter.HoldingViewHolder)
                holdings.holdingAdapter.getView(held, null, holdings.listView).getTag();
        assertEquals("浦发银行 9.80 10.50", card.nameText.getText() + " " + card.value5Text.getText() + " " + card.value6Text.getText());
        // the page shows the cards alone; the header's switch shows the table in their place, every holding a row
        assertFalse(holdings.listView.isShown());
        ((TradeCommonStock) holdings.getActivity()).header.moreView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, holdings.listView.getChildCount());
        // a finger's tap on that row opens its quick menu, one on its 买入 the order form on the stock
        tap(holdings.listView, held, R.id.xc_list_content);
        // its four entries stand side by side, and its 详情 shows the row's figures whole, each within its row of the popup
        View row = holdings.listView.getChildAt(held - holdings.listView.getFirstVisiblePosition());
        assertEquals(row.findViewById(R.id.tv_buy).getTop(), row.findViewById(R.id.tv_detail).getTop());
        tap(holdings.listView, held, R.id.tv_detail);
        for (TextView figure : holdings.popValueViews) {
            assertTrue(figure.getText().toString(), figure.getLineHeight() + figure.getPaddingTop() + figure.getPaddingBottom() <= figure.getHeight());
        }
        ViewGroup popup = (ViewGroup) holdings.popWindow.getContentView();
        popup.getChildAt(popup.getChildCount() - 1).performClick(); // its 确定
        assertFalse(holdings.popWindow.isShowing());
        tap(holdings.listView, held, R.id.tv_buy);
        OrderInputFragment form = page(holdings.getActivity(), OrderInputFragment.class);
        await(() -> "600000 浦发银行".equals(form.codeEdit.getText() + " " + form.nameView.getText()));
    }

    @Test
    public void aThirdBoardHoldingsBuyAndSellOnTheConnectTradeScreenOpenItsTabs() throws Exception {
        TradeCommonStock2 screen = Robolectric.buildActivity(TradeCommonStock2.class, new Intent(
                RuntimeEnvironment.getApplication(), TradeCommonStock2.class).putExtra("type", 3)).setup().get();
        HoldingFragment holdings = page(screen, HoldingFragment.class);
        HoldingFragment.openBuyOrder(holdings, "830001", "", "9", "A100000001");
        ShadowLooper.idleMainLooper();
        assertEquals(0, screen.currentTab);
        assertTrue(screen.currentPage instanceof EntrustFragment);
        HoldingFragment.openSellOrder(holdings, "830001", "", "9", "A100000001");
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.currentTab);
    }

    @Test
    public void theOtherCancelPageStaysThroughTheHeadersStyleSwitch() throws Exception {
        AppConfig.set("cancel_page_mode", "1"); // the cancel tab holds TradeCancelFragment
        try {
            TradeCancelFragment cancels = page(2, TradeCancelFragment.class);
            ((TradeCommonStock) cancels.getActivity()).header.moreView.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(cancels.isAdded());
        } finally {
            AppConfig.set("cancel_page_mode", null);
        }
    }

    /** A tap on a sort item of the holdings, the sort kept (市值 when none) not among the page's sort keys, takes the item's sort. */
    @Test
    public void aTapOnAHoldingsSortItemTakesItsSort() throws Exception {
        HoldingFragment holdings = page(3, HoldingFragment.class);
        holdings.sortView.getChildAt(1).performClick();
        assertEquals(StockColumnSort.SELECT_PROFIT, holdings.sortView.getSortPosition());
    }

    /** A finger's tap, through the window, on the middle of a view of a list's row, the list scrolled to show it. */
    static void tap(ListView list, int position, int id) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View view = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
        int[] at = new int[2], top = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(top);
        list.setSelectionFromTop(position, Math.min(0, top[1] + list.getHeight() - at[1] - view.getHeight()));
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        ShadowLooper.idleMainLooper();
    }
}
