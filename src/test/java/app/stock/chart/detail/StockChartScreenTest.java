package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.format.AppConfig;
import app.request.QuoteServerTest;
import app.trade.TradeSessionTest;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;

import servers.TradeServer;

/** The chart screen opens on the stock the caller chose, and its buy tab opens the order panel for it, filled from the trade server. */
@RunWith(RobolectricTestRunner.class)
public class StockChartScreenTest {

    TradeServer server;

    /** Opens the chart on 600000 after a trade login, as a list row does, and taps its buy tab once the page has settled. */
    StockBottomFastWidget openBuyPanel() throws Exception {
        StockBottomFastWidget widget = openChart().bottomFastWidget;
        widget.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        return widget;
    }

    /** The chart on 600000 after a trade login, as a list row opens it, once the page has settled. */
    StockChartFragment openChart() throws Exception {
        server = TradeSessionTest.serve();
        AppConfig.getInstance().stockList.clear();
        AppConfig.getInstance().stockList.add(new StockVo("PFYH", "SH600000", 1, false));
        AppConfig.getInstance().currentIndex = 0;
        Robolectric.buildActivity(Activity.class).setup();
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"3", "A100000001", "1"}}, server.salt()); // the buy tab's order panel is for a trade session
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), StockChartScreen.class)).setup().get();
        StockChartFragment fragment = screen.chartFragment;
        assertEquals("SH600000", fragment.stockVo.getCode());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the page applies its stock 100 ms after it resumes
        return fragment;
    }

    /** The account popup (a tap on the bar's account) shows, with no saved account, its add row; tapped, it opens the trade login. */
    @Test
    public void theAccountPopupsAddRowOpensTheTradeLogin() throws Exception {
        StockChartFragment fragment = openChart();
        StockBottomFastWidget widget = fragment.bottomFastWidget;
        widget.findViewById(R.id.trade_account_layout).performClick();
        ShadowLooper.idleMainLooper();
        View addRow = widget.popupContentLayout.findViewById(R.id.entrust_set_layout);
        assertTrue(widget.popupWindow.isShowing() && addRow.isShown() && addRow.getHeight() > 0);
        addRow.performClick();
        Intent login = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(TradeLogin.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("clearaccount", false));
    }

    @Test
    public void buyTabOpensTheOrderPanelOnTheShownStock() throws Exception {
        StockBottomFastWidget widget = openBuyPanel();
        assertEquals(View.VISIBLE, widget.orderPanel.getVisibility());
        assertEquals(View.GONE, widget.tabLayout.getVisibility());
        assertEquals("600000", widget.stockCodeText.getText().toString());
        assertEquals("买入", widget.tradeButton.getText().toString());
        // an A stock's panel asks the code (11102, not HK Connect's 12670): its price and the session's Shanghai account
        QuoteServerTest.await(() -> widget.priceEdit.getText().length() > 0);
        assertEquals("10.50", widget.priceEdit.getText().toString());
        assertEquals("A100000001", widget.accountName);
        assertEquals("11.57", widget.firstValueText.getText().toString()); // 涨停 and 跌停: the previous close (10.52) up and down 10%
        assertEquals("9.47", widget.limitDownText.getText().toString());
        // the panel stands in the bar's place, its price and quantity shown
        assertTrue(widget.priceEdit.isShown() && widget.priceEdit.getHeight() > 0 && widget.quantityEdit.getHeight() > 0);
    }

    /** 全部 takes the most the funds buy at the price (11110), and the confirmed buy is placed: its contract number shows. */
    @Test
    public void theOrderPanelPlacesABuyOfAllTheFundsTake() throws Exception {
        StockBottomFastWidget widget = openBuyPanel();
        QuoteServerTest.await(() -> widget.priceText != null);
        widget.findViewById(R.id.btn_qc).performClick();
        assertEquals("9500", widget.quantityEdit.getText().toString()); // 100000.00 at 10.50, in lots of 100
        widget.findViewById(R.id.btn_entrust).performClick();
        assertEquals("9500", widget.countView.getText().toString());
        widget.actionButton.performClick();
        QuoteServerTest.await(() -> widget.errorDialog != null && widget.errorDialog.isShowing());
        assertEquals("委托请求提交成功。合同号为：1", widget.rightLabel.getText().toString());
    }

    @After
    public void tearDown() throws Exception {
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
    }
}
