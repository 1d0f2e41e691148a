package app.stock.chart.detail;

import static app.stock.chart.detail.QuoteJobsTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.format.StockNavigator;
import app.request.QuoteServerTest;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.QuoteServer;

/** What the stock chart, opened as a list row opens it, makes of the quote stand-in's replies. */
@RunWith(RobolectricTestRunner.class)
public class StockChartRepliesTest {
    QuoteServer server;

    @Before
    public void setUp() throws Exception {
        server = QuoteServerTest.serve();
    }

    @After
    public void tearDown() {
        QuoteServerTest.stop(server);
    }

    /** The chart screen opened on row index of a list of these codes, as the app's rows open it. */
    static StockChartScreen open(int index, String... codes) {
        Vector<StockVo> stocks = new Vector<>();
        for (String code : codes) {
            stocks.add(new StockVo("", code, 1, false));
        }
        StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), stocks, index, null);
        Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(StockChartScreen.class, chart).setup().get();
    }

    @Test
    public void theMinuteChartsScaleSpansTheMinutePrices() throws Exception {
        StockVo stock = open(0, "SH600000").chartFragment.stockVo;
        await(() -> stock.getMinLength() > 200);
        // the day's minutes run from 10.20 to 10.48 around the close before, 10.52
        assertTrue(stock.getMinChartMinShowPrice() <= 1020 && stock.getMinChartMaxShowPrice() >= 1052);
    }
}
