/*
 * Tests the home page's self stock list against the shared SelfSelectedStockManager list. setUp
 * saves and clears that list and tearDown puts it back, so each test sees only the stocks it adds.
 * Each test then hosts a HomeViewFragment and clicks its sort and more-minute views, then reads
 * the adapter's row order or the started intents.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.stock.SelfStockMoreMinuteActivity;
import com.android.melnero.ui.screen.stock.OptionListNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's self stock page: its sort menu orders the list, its more-minute entry leads to the option list. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewFragmentTest {
    /**
     * Holds the singleton's stocks during a test so that tearDown can restore them.
     */
    final List<SelfStock> saved = new ArrayList<>();

    @Before
    public void setUp() {
        saved.addAll(SelfSelectedStockManager.getInstance().selfStocks);
        SelfSelectedStockManager.getInstance().selfStocks.clear();
    }

    @After
    public void tearDown() {
        SelfSelectedStockManager.getInstance().selfStocks.clear();
        SelfSelectedStockManager.getInstance().selfStocks.addAll(saved);
    }

    /**
     * Builds a stock whose code is also its name; close and latest prices set its change, which
     * the change column sorts by.
     */
    static SelfStock stock(String code, int close, int latest) {
        return new SelfStock(code, code, 1, 2, close, latest, false, 0, 0, 0, 0, false);
    }

    static HomeViewFragment page() {
        HomeViewFragment page = new HomeViewFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment transaction at once, so its views and adapter exist when
        // page() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * Joins the adapter's row codes with spaces, in display order, for one string compare.
     */
    static String codes(HomeViewFragment page) {
        StringBuilder b = new StringBuilder();
        for (SelfStock s : page.adapter.rows) {
            b.append(s.code).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void theChangeColumnSortsDescendingThenAscendingThenNot() {
        List<SelfStock> stocks = SelfSelectedStockManager.getInstance().selfStocks;
        // Changes are +2% (1000 to 1020), −1% (1000 to 990) and +5% (1000 to 1050).
        stocks.add(stock("SH600000", 1000, 1020));
        stocks.add(stock("SZ000001", 1000, 990));
        stocks.add(stock("SH600519", 1000, 1050));
        HomeViewFragment page = page();
        View change = page.refreshLayout.getHomeView().findViewById(R.id.zf_sort);
        View cancel = page.refreshLayout.getHomeView().findViewById(R.id.cancel_sort);

        // The first click sorts by change, highest first: +5%, +2%, −1%, and the cancel view
        // shows.
        change.performClick();
        assertEquals("SH600519 SH600000 SZ000001", codes(page));
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // The second click reverses the order to lowest change first.
        change.performClick();
        assertEquals("SZ000001 SH600000 SH600519", codes(page));
        // The third click goes back to the order the stocks were added in and hides the cancel
        // view.
        change.performClick();
        assertEquals("SH600000 SZ000001 SH600519", codes(page));
        assertEquals(View.GONE, cancel.getVisibility());
    }

    @Test
    public void theMoreMinuteGridOpensTheFiftyEtfsOptionList() {
        // The 50 ETF stock is the only self stock, so it fills the first cell of the grid.
        SelfSelectedStockManager.getInstance().selfStocks.add(stock("SH510050", 2750, 2779));
        HomeViewFragment page = page();
        page.refreshLayout.getHomeView().findViewById(R.id.layMoreMin).performClick();
        Intent grid = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(SelfStockMoreMinuteActivity.class.getName(), grid.getComponent().getClassName());

        // create() alone is enough for the grid to be filled and clickable.
        SelfStockMoreMinuteActivity screen = Robolectric.buildActivity(SelfStockMoreMinuteActivity.class, grid).create().get();
        // Clicking cell 0 opens that ETF's option list, titled with its option name.
        screen.gridView.performItemClick(null, 0, 0);
        Intent options = shadowOf(screen).getNextStartedActivity();
        assertEquals(OptionListNewActivity.class.getName(), options.getComponent().getClassName());
        assertEquals("上证50ETF期权", options.getStringExtra("BUNDLE_OPTION_TITLE"));
    }
}
