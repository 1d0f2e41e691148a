/*
 * Hosts a SubMenuFragment inside a MainTabFragment and checks two tab behaviours. Selecting a tab
 * with a pending red point clears it, stores its version, notifies listeners and counts the tap.
 * Paging to a link tab starts an activity with its URL and then returns the pager to the previous
 * page. The red point map and the listener list are shared state, so tearDown empties one and
 * removes the test's listener from the other.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.ads.ConfigStore;
import app.stock.redpoint.RedPointManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MenuConfigVo;
import com.android.dazhihui.ui.model.stock.RedPointVo;
import com.android.dazhihui.ui.widget.TabTextView;
import com.android.dazhihui.util.Functions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A main tab's sub menu: a page change clears its tab's red point; a link tab opens its link. */
@RunWith(RobolectricTestRunner.class)
public class SubMenuFragmentTest {
    /**
     * Collects each value the red point manager passes to listeners; one tap must yield the single
     * value 10002.
     */
    private final List<Integer> told = new ArrayList<>();
    private final RedPointManager.RedPointListener listener = told::add;

    @After
    public void tearDown() {
        RedPointManager.newsPoints.clear();
        RedPointManager.getInstance().listeners.remove(listener);
    }

    /**
     * Builds a second-level tab named after its countid; here type 3 with a URL is the link tab
     * and type 0 a plain page.
     */
    private static MenuConfigVo.SecondMenuItem item(int countid, int type, String urlPath) {
        MenuConfigVo.SecondMenuItem item = new MenuConfigVo.SecondMenuItem();
        item.countid = countid;
        item.name = "tab" + countid;
        item.type = type;
        item.urlPath = urlPath;
        return item;
    }

    @Test
    public void aPageChangeClearsItsRedPointAndALinkTabOpensItsLink() {
        RedPointVo point = new RedPointVo();
        point.vs = "v7";
        // The point is keyed by the second tab's countid as a string, so only that tab starts with
        // redHot 1.
        RedPointManager.newsPoints.put("20302", point);
        RedPointManager.getInstance().listeners.add(listener);
        SubMenuFragment menu = new SubMenuFragment();
        menu.currentMenu = new MenuConfigVo.FirstMenuItem();
        menu.currentMenu.countid = 20216;
        menu.menuItems = Arrays.asList(item(20301, 0, null), item(20302, 0, null), item(20303, 3, "http://localhost/live"));
        menu.pages = new BaseStockPage[] {new BaseStockPage(), new BaseStockPage(), new BaseStockPage()};
        MainTabFragment tab = new MainTabFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The parent is committed first so its fragment_container exists for the child manager,
        // and commitNow makes both views ready before tabHolder is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getChildFragmentManager().beginTransaction().add(R.id.fragment_container, menu).commitNow();
        TabTextView newsTab = (TabTextView) menu.tabHolder.tabContainer.getChildAt(1);
        assertEquals(1, newsTab.redHot);
        int before = Functions.getStatisticsCount(20302);

        newsTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, newsTab.redHot);
        assertTrue(RedPointManager.newsPoints.isEmpty());
        assertEquals("v7", ConfigStore.getInstance().getString("DzhPublicRedPoint", "20302"));
        assertEquals(Arrays.asList(10002), told);
        assertEquals(before + 1, Functions.getStatisticsCount(20302));
        assertEquals(1, menu.selectedIndex);

        // Page 2 is the link tab: moving to it starts an activity with its URL as nexturl, and
        // after 500 ms the pager is back on page 1.
        menu.viewPager.setCurrentItem(2);
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals("http://localhost/live", link.getStringExtra("nexturl"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, menu.viewPager.getCurrentItem());
    }
}
