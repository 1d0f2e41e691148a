/*
 * A Tabs subclass supplies the five-title LOF menu array and adds as many blank pages as it is
 * told. show attaches it to a FundMoreMenu host. With four pages, the first three titles stay,
 * "更多" takes the fourth slot and the last two titles move to moreTitles. With three pages, neither
 * the nav adapter nor the pager adapter is set.
 */
package app.trade.history.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundMoreMenu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab fragment folds titles past the fourth under "更多" and sets up only when the pages match. */
@RunWith(RobolectricTestRunner.class)
public class TradeTabBaseFragmentTest {

    /** The LOF fund menu's five titles, with as many pages as the host is told to add. */
    public static class Tabs extends TradeTabBaseFragment {
        /**
         * Number of blank fragments initFragments adds. Each test picks it either to match the
         * four visible tabs or to miss them.
         */
        public int pages;

        @Override
        public int getTitlesResId() {
            return R.array.LOFFundMenu;
        }

        @Override
        public void initFragments(ArrayList<Fragment> fragments) {
            for (int i = 0; i < pages; i++) {
                fragments.add(new Fragment());
            }
        }
    }

    /**
     * commitNow runs the add synchronously, so the fragment's views and adapters already exist
     * when the tests read them.
     */
    private static Tabs show(int pages) {
        Tabs tabs = new Tabs();
        tabs.pages = pages;
        FragmentActivity host = Robolectric.buildActivity(FundMoreMenu.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        return tabs;
    }

    @Test
    public void fiveTitlesShowThreeAndMore() {
        Tabs tabs = show(4);
        String[] all = tabs.getResources().getStringArray(R.array.LOFFundMenu);
        // Five titles fold to three kept plus "更多", which makes four tabs. all[3] and all[4] are
        // the two titles moved to the more list.
        assertArrayEquals(new String[] {all[0], all[1], all[2], "更多"}, tabs.titles);
        assertEquals(Arrays.asList(all[3], all[4]), tabs.moreTitles);
        assertEquals(4, tabs.contentPager.getAdapter().getCount());
        assertEquals(4, tabs.navAdapter.getCount());
    }

    @Test
    public void pagesThatDoNotMatchTheTabsLeaveThePagerEmpty() {
        // Three pages against four tabs is the mismatch case.
        Tabs tabs = show(3);
        assertNull(tabs.navAdapter);
        assertNull(tabs.contentPager.getAdapter());
    }
}
