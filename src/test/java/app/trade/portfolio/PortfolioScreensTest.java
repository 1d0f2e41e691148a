package app.trade.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.request.QuoteServerTest;
import app.trade.portfolio.listener.model.PositionItem;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.ChangePosScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.PorSearchStockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import servers.QuoteServer;

/** The portfolio's stock search against the quote server stand-in, and the rebalancing's reason box. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioScreensTest {

    @Test
    public void theSearchListsTheCodesStockAndHandsTheTappedOneBack() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            PorSearchStockScreen screen = Robolectric.buildActivity(PorSearchStockScreen.class).setup().get();
            screen.searchInput.setText("sh600000");
            QuoteServerTest.await(() -> screen.resultView.getAdapter() != null);
            assertEquals("浦发银行 SH600000", screen.resultView.getAdapter().getItem(0));

            screen.resultView.performItemClick(null, 0, 0);
            QuoteServerTest.await(screen::isFinishing);
            ShadowActivity shadow = Shadows.shadowOf(screen);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            PositionItem item = (PositionItem) shadow.getResultIntent().getSerializableExtra("item");
            assertEquals("SH600000 浦发银行 0", item.stockCode + " " + item.stockName + " " + item.holdRatio);
            assertTrue(shadow.getResultIntent().getStringExtra("price").matches("\\d+\\.\\d\\d"));
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theReasonShowsTheCharactersLeft() {
        ChangePosScreen screen = Robolectric.buildActivity(ChangePosScreen.class,
                new Intent().putExtra("seting_key", "G1").putExtra("captial_key", "100000")).setup().get();
        screen.reasonEdit.setText("行业轮动");
        assertEquals("196", screen.remainCountText.getText().toString());
    }
}
