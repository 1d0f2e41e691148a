/*
 * Drives the cleared-positions screens under Robolectric through FundTrade.start, which builds
 * each screen from an intent. One record goes into the list screen through its intent. A tap on
 * the first row is caught as the next started intent, and that same intent then starts the detail
 * screen, so the record reaches the detail only through its extras. The trade-detail screen is
 * then started with no extras and confirmed.
 */
package app.emptystock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.fund.FundTrade;

import com.android.dazhihui.ui.delegate.newtrade.captialanal.EmptyStockActivity;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.EmptyStockMsgActivity;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.TradeDetialScreen;
import com.android.melnero.ui.delegate.domain.EmptyAccountData;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The cleared positions: a row's tap opens its detail with its record; a trade detail without a trade closes on its prompt. */
@RunWith(RobolectricTestRunner.class)
public class EmptyStockScreensTest {

    /**
     * JUnit runs this after every test, even a failed one, so FundTrade is logged out before the
     * next test starts.
     */
    @After
    public void tearDown() {
        FundTrade.logout();
    }

    @Test
    public void aRowOpensItsDetailAndAnEmptyTradeDetailClosesOnItsPrompt() {
        EmptyAccountData data = new EmptyAccountData();
        data.stockCode = "600000";
        data.stockName = "浦发银行";
        ArrayList<EmptyAccountData> list = new ArrayList<>();
        list.add(data);
        // The list goes in as a parcelable array list under the "emptylist" key.
        EmptyStockActivity screen = FundTrade.start(EmptyStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmptyStockActivity.class).putParcelableArrayListExtra("emptylist", list));
        // Position 0, with a null view and id 0, taps the only row.
        screen.listView.performItemClick(null, 0, 0);
        // Robolectric records the intent the tap started instead of launching it, so the test can
        // check its target and reuse it.
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(EmptyStockMsgActivity.class.getName(), detail.getComponent().getClassName());
        EmptyStockMsgActivity msg = FundTrade.start(EmptyStockMsgActivity.class, detail);
        // The detail text must start with the name, a space and the code, in that order.
        assertTrue(msg.detailView.getText().toString().startsWith("浦发银行 600000"));

        TradeDetialScreen trades = FundTrade.start(TradeDetialScreen.class, new Intent(RuntimeEnvironment.getApplication(), TradeDetialScreen.class));
        FundTrade.confirm(trades);
        assertTrue(trades.isFinishing());
    }
}
