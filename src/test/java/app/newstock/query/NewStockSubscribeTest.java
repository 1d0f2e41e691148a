/*
 * Drives the new stock screen against a TradeServer started for the test. It logs in, waits for
 * the day's stocks and their subscribe amounts, sends the batch through the confirm dialog and
 * reads the result dialog. It then opens the numbers query and the winning lots query from the
 * third tab's menu. Steps that depend on server replies use TradeJobsTest.await with a condition.
 * tearDown logs out and stops the server whether or not the test passed.
 */
package app.newstock.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import app.fund.FundTrade;
import app.trade.TradeSessionTest;
import app.trade.newstock.FilteredQueryFragment;
import app.trade.newstock.HomeScreen;

import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/** The new stock page as the trade menu opens it (4660), against the trade server stand-in: the day's new stocks within the limits, subscribed, their numbers and the lots won listed. */
@RunWith(RobolectricTestRunner.class)
public class NewStockSubscribeTest {
    /**
     * Kept in a field so tearDown can stop the same server the test started.
     */
    TradeServer server;

    @After
    public void tearDown() throws Exception {
        FundTrade.logout();
        TradeSessionTest.stop(server);
    }

    /**
     * Scans every fragment and keeps the last BaseDialog whose title matches. It returns null when
     * there is none, which the test uses to mean the dialog is not shown yet.
     */
    static BaseDialog dialog(Activity screen, String title) {
        BaseDialog found = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            found = f instanceof BaseDialog && title.equals(((BaseDialog) f).title) ? (BaseDialog) f : found;
        }
        return found;
    }

    @Test
    public void theDaysNewStocksAreSubscribedWithinTheLimitsAndTheirNumbersAndLotsWonListed() throws Exception {
        server = TradeSessionTest.serve();
        FundTrade.login();
        Robolectric.buildActivity(Activity.class).setup();
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"3", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        NewStockFragmentActivity screen = FundTrade.start(NewStockFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewStockFragmentActivity.class).putExtra("name_Mark", "新股申购").putExtra("mark_type", 4660));
        app.core.main.ui.trade.screen.newstock.NewStockFragment host = (app.core.main.ui.trade.screen.newstock.NewStockFragment) screen.currentFragment;
        NewStockFragment page = (NewStockFragment) host.currentPage;
        // Waits until the entrusts for both stocks have been built from the replies before reading
        // any amounts.
        TradeJobsTest.await(() -> page.entrusts != null && page.entrusts.size() == 2);
        // shStockText comes first in the expected string, then szStockText, joined by a space.
        assertEquals("8000股 6000股", page.shStockText.getText() + " " + page.szStockText.getText());
        assertEquals("8000 6000", page.entrusts.get(0).getNum() + " " + page.entrusts.get(1).getNum()); // the lower of each stock's most and its market's limit

        // Clicking send opens the confirmation dialog; idling lets it be added so the title lookup
        // can find it.
        page.sendButton.performClick();
        ShadowLooper.idleMainLooper();
        dialog(screen, "批量申购信息确认").confirmListener.onListener();
        TradeJobsTest.await(() -> dialog(screen, "申购结果") != null);
        // The result lists each stock with its code and the order number it was given, 1 then 2,
        // in the order sent.
        assertTrue(dialog(screen, "申购结果").spannedContent.toString().contains("海天新材(732888) 申购成功\n委托编号：1\n深南科技(301888) 申购成功\n委托编号：2"));

        // The third tab holds the home page, whose list items start the query screens.
        host.tabViews[2].performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = ((HomeScreen) host.currentPage).listView;
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3); // 配号查询
        // The click only starts an intent; the test reads that intent and starts the screen itself
        // with FundTrade.start.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NewStockFragmentActivity2.class.getName(), next.getComponent().getClassName());
        FilteredQueryFragment numbers = (FilteredQueryFragment) FundTrade.start(NewStockFragmentActivity2.class, next).currentPage;
        TradeJobsTest.await(() -> numbers.tableLayout != null && numbers.tableLayout.getDataModel().size() == 2);
        // The first eight-digit run, the date column, is replaced with D before comparing. The row
        // must show 16 numbers starting at 10000001.
        assertEquals("[配号日期, 证券名称, 证券代码, 起始配号, 配号数量] [D, 海天新材, 732888, 10000001, 16]", (Arrays.asList(numbers.headerNames) + " "
                + Arrays.toString(((TableLayoutGroup.RowData) numbers.tableLayout.getDataModel().get(0)).getCells())).replaceFirst("\\d{8}", "D"));

        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 中签查询: of 16 numbers from 10000001, two end in 3
        NewStockHistoryFragment2 won = (NewStockHistoryFragment2) FundTrade.start(NewStockFragmentActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).currentFragment;
        TradeJobsTest.await(() -> won.stockList.size() == 2);
        // Two winning numbers give 1000 and one gives 500, so each winning number counts for 500.
        assertEquals("海天新材 1000 18.50", won.stockList.get(0).getStockName() + " " + won.stockList.get(0).getZqNum() + " " + won.stockList.get(0).getZqPrice());
        assertEquals("深南科技 500", won.stockList.get(1).getStockName() + " " + won.stockList.get(1).getZqNum()); // of 12, one ends in 7
    }
}
