/*
 * Covers HistoryOrderFragment for the fund query menu's today and history screens. A small
 * category such as 1 or 5 marks a today page. It maps to a history function id for its columns and
 * sends today's date as both ends of the range. A function id used as the category stands for
 * itself and leaves the range to the query. The last test checks that a page still sends its own
 * query type after another page has rewritten the shared query config.
 */
package app.fund.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.ads.AppSettings2;
import app.fund.FundTrade;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundSearchMenu;
import com.android.melnero.ui.delegate.screen.fundnew.FundTabFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fund query menu's today/history screens and the order pages they show. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrderFragmentTest {

    /**
     * Sets category directly, without the arguments a real tab would pass.
     */
    private static HistoryOrderFragment page(int category) {
        HistoryOrderFragment page = new HistoryOrderFragment();
        page.category = category;
        return page;
    }

    @Test
    public void todayQueryOpensTheOrderPagesOfToday() {
        FundSearchMenu menu = Robolectric.buildActivity(FundSearchMenu.class).setup().get();
        ListView list = menu.findViewById(R.id.FundMenu_ListView);
        View row = list.getAdapter().getView(0, null, list);
        // Clicking the first menu row starts the tab screen for today's orders.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(FundTabFragmentActivity.class.getName(), next.getComponent().getClassName());

        FundTabFragmentActivity tabs = Robolectric.buildActivity(FundTabFragmentActivity.class, next).setup().get();
        // The today screen has two tabs, and the first is created with category 1.
        assertEquals(2, tabs.titles.length);
        HistoryOrderFragment orders = (HistoryOrderFragment) tabs.createFragment(0);
        assertEquals(1, orders.getArguments().getInt("category"));
    }

    @Test
    public void todayCategoriesUseTheHistoryColumnsAndSendTodaysDates() {
        // Today categories 1 and 5 resolve to the history function ids 11908 and 11912 when passed
        // 0.
        assertEquals(11908, page(1).resolveCategory(0));
        assertEquals(11912, page(5).resolveCategory(0));
        // A category that is already a function id resolves to itself.
        assertEquals(11908, page(11908).resolveCategory(11908));

        // For a today page, both range fields 1022 and 1023 hold TradeManager.getKey(0).
        RequestPacket today = page(5).applyQueryParams(new RequestPacket("11912"));
        assertEquals(TradeManager.getKey(0), today.params.get("1022"));
        assertEquals(TradeManager.getKey(0), today.params.get("1023"));
        // A history page adds no 1022 field; its range is left to the query.
        RequestPacket history = page(11912).applyQueryParams(new RequestPacket("11912"));
        assertFalse(history.params.containsKey("1022"));
    }

    @Test
    public void historyCategoriesAskForADateRange() {
        // History pages ask with query type 16, today pages with 2.
        assertEquals(16, page(11908).buildQueryConfig(new TradeHistoryFragment.QueryConfig()).queryType);
        assertEquals(2, page(1).buildQueryConfig(new TradeHistoryFragment.QueryConfig()).queryType);
    }

    @Test
    public void showAsksWithItsOwnQueryTypeAfterTheTodayPagesChangedIt() throws Exception {
        FundTrade.login();
        try {
            // The name_Mark extra selects the history screen, whose current page has category
            // 11908.
            Intent intent = new Intent().putExtra("name_Mark", "历史查询");
            FundTabFragmentActivity tabs = FundTrade.start(FundTabFragmentActivity.class, intent);
            HistoryOrderFragment orders = (HistoryOrderFragment) tabs.currentPage;
            assertEquals(11908, orders.category);
            // the today screen's pages set the shared query config for themselves
            page(1).buildQueryConfig(AppSettings2.getInstance().queryConfig);
            // Even after another page has overwritten the shared config, show sends the date
            // range, so the page applies its own query type.
            orders.show();
            assertTrue(FundTrade.sent(orders.request).params.containsKey("1022"));
        } finally {
            // Runs even when an assertion fails, so the session and dictionary are reset for later
            // tests.
            FundTrade.logout();
        }
    }
}
