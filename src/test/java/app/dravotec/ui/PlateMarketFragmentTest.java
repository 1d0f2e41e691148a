package app.dravotec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.request.NetworkManager;
import app.request.QuoteServerTest;
import servers.QuoteServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plate page: its abnormal changes' stocks asked for their change, a tile opening the stock. */
@RunWith(RobolectricTestRunner.class)
public class PlateMarketFragmentTest {

    @After
    public void tearDown() {
        NetworkManager.getInstance().resetConnection();
        Packet.clearPendingBuffer();
    }

    @Test
    public void theAbnormalStocksGetTheirChangeAndATileOpensTheStock() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            PlateMarketFragment page = new PlateMarketFragment();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // four empty tiles until the changes come
            assertEquals(4, page.abnormalAdapter.getCount());
            assertNull(page.pageData.get(2).get(0));

            MarketStockVo change = new MarketStockVo();
            change.code = "SH600000";
            change.name = "浦发银行";
            change.setStockName(change.name);
            page.stockLists.get(2).add(change);
            page.uiHandler.sendEmptyMessage(2);
            QuoteServerTest.await(() -> page.pageData.get(2).get(0) != null
                    && page.pageData.get(2).get(0).bkZf != null);
            assertEquals(PriceFormat.formatPercentInt(1021, 1052), page.pageData.get(2).get(0).bkZf);
            assertNull(page.pageData.get(2).get(1));

            page.abnormalGrid.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            Intent chart = shadowOf(host).getNextStartedActivity();
            assertEquals(StockChartScreen.class.getName(), chart.getComponent().getClassName());
            StockVo stock = chart.getParcelableExtra("stock_vo");
            assertNotNull(stock);
            assertEquals("SH600000", stock.getCode());
        } finally {
            QuoteServerTest.stop(server);
        }
    }
}
