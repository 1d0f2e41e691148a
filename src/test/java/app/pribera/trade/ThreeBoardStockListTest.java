/*
 * Adds each list fragment to a host screen after FundTrade.login, then checks the query it sends
 * and how it fills its list from a reply built by FundTrade.reply. Both fragments get type 4097
 * through their arguments. The stock transfer page sends request 22076 and shows the host's
 * loading dialog until the reply is handled. The batch purchase page sends its own 11104 request
 * besides its helper's 22076 query. logout runs after each test.
 */
package app.pribera.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.screen.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three-board stock lists ask for the stocks of their type and list the reply's rows. */
@RunWith(RobolectricTestRunner.class)
public class ThreeBoardStockListTest {

    @After
    public void logout() {
        FundTrade.logout();
    }

    /** Logged in, shows the page for the purchase list (type 4097) on a host screen. */
    private static BaseActivity show(androidx.fragment.app.Fragment page) throws Exception {
        // Logging in first puts both the host and the page in a live session.
        FundTrade.login();
        BaseActivity host = FundTrade.start(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class));
        Bundle args = new Bundle();
        args.putInt("type", 4097);
        page.setArguments(args);
        // commitNow attaches the page at once, so the tests can read its first request as soon as
        // show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void theListAsksForItsTypeAndShowsTheStocksReplied() throws Exception {
        StockTransferFragment page = new StockTransferFragment();
        BaseActivity host = show(page);

        RequestPacket sent = FundTrade.sent(page.presenter.queryRequest);
        assertEquals("22076", sent.funcId);
        // Type 4097 is sent as 2 under field 6292.
        assertEquals("2", sent.params.get("6292"));
        assertTrue(host.getLoadingDialog().isShowing());

        // The reply goes straight to the presenter's adapter together with the request it answers.
        // Each String pair is a field code and its value for one row.
        page.presenter.adapter.handleResponseEx(page.presenter.queryRequest, FundTrade.reply("22076",
                new String[]{"1036", "830001"}, new String[]{"1037", "Stock A"}, new String[]{"2422", "6.50"}));
        // Handling the reply closes the loading dialog that was open while the request was
        // pending.
        assertFalse(host.getLoadingDialog().isShowing());
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("830001", page.adapter.items.get(0).getStockCode());
        assertEquals("6.50", page.adapter.items.get(0).getPurchasePrice());
    }

    @Test
    public void theBatchPurchaseAsksForStocksAndFundsAndListsTheStocks() throws Exception {
        BatchPurchaseFragment page = new BatchPurchaseFragment();
        show(page);

        assertEquals("11104", FundTrade.sent(page.queryRequest).funcId);
        // The helper's query carries the same 6292 value as the transfer page, taken from the same
        // type argument.
        assertEquals("2", FundTrade.sent(page.purchaseHelper.queryRequest).params.get("6292"));
        page.purchaseHelper.adapter.handleResponseEx(page.purchaseHelper.queryRequest, FundTrade.reply("22076",
                new String[]{"1036", "830001"}, new String[]{"1037", "Stock A"}, new String[]{"2422", "6.50"}));
        // After the reply the list is visible and holds the one stock.
        assertEquals(android.view.View.VISIBLE, page.listView.getVisibility());
        assertEquals(1, page.listView.getAdapter().getCount());
    }
}
