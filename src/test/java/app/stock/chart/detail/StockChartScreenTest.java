package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.format.AppConfig;
import app.trade.TradeSessionTest;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;

/** The chart screen opens on the stock the caller chose, and its buy tab opens the order panel for it. */
@RunWith(RobolectricTestRunner.class)
public class StockChartScreenTest {

    @Test
    public void buyTabOpensTheOrderPanelOnTheShownStock() {
        AppConfig.getInstance().stockList.clear();
        AppConfig.getInstance().stockList.add(new StockVo("PFYH", "SH600000", 1, false));
        AppConfig.getInstance().currentIndex = 0;
        Robolectric.buildActivity(Activity.class).setup();
        TradeSessionTest.login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001"); // the buy tab's order panel is for a trade session
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), StockChartScreen.class)).setup().get();
        StockChartFragment fragment = screen.chartFragment;
        assertEquals("SH600000", fragment.stockVo.getCode());

        StockBottomFastWidget widget = fragment.bottomFastWidget;
        widget.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, widget.orderPanel.getVisibility());
        assertEquals(View.GONE, widget.tabLayout.getVisibility());
        assertEquals("600000", widget.stockCodeText.getText().toString());
        assertEquals("买入", widget.tradeButton.getText().toString());
    }

    @After
    public void tearDown() {
        TradeSessionTest.logout();
    }
}
