/*
 * Handles page changes in a market ViewPager: it syncs the tab indicator, clears a red-dot badge
 * on flagged tabs, records a statistics count, may open a link, and finally switches child-page
 * visibility. All state is read from the owning MarketPageFragment, whose menuItems list and
 * fragments array are indexed by the same page position. Only onPageSelected does work; the two
 * scroll callbacks are empty.
 */
package app.stock.chart.detail;

import androidx.viewpager.widget.ViewPager;

import app.dravotec.ui.HkStockListFragment;
import app.dravotec.ui.IndexFragment;
import app.dravotec.ui.OverallFragment;
import app.dravotec.ui.SectorFragment;
import app.dravotec.ui.ShenShenFragment;
import app.stock.client.ui.screen.market.list.SpecialFragment;
import app.dravotec.ui.UsStockListFragment;
import app.stock.redpoint.RedPointManager;
import app.format.StockNavigator;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.widget.TabTextView;
import com.android.dazhihui.util.Functions;

import java.util.Objects;

/**
 * 市场页面ViewPager切换
 * 
 */
public class MarketPageListener implements ViewPager.OnPageChangeListener {

    /**
     * Owning fragment whose tab indicator, menu data and child page array are read on every page
     * selection.
     */
    public final MarketPageFragment fragment;

    public MarketPageListener(MarketPageFragment marketPageFragment) {
        fragment = marketPageFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int pos, float xx, int err) {}

    @Override
    public void onPageSelected(int pos) {
        // Keeps the indicator in step when the page was changed by swiping rather than by tapping
        // a tab.
        fragment.tabIndicator.setCurrentItem(pos);

        //去掉已读标识
        if (fragment.marketMenu != null && fragment.menuItems != null && fragment.marketMenu.header != null
                && pos < fragment.menuItems.size()) {
            // The key concatenates header vs, count id and name; for example, vs "7", count id
            // 1246 and name "A" give "71246A".
            String key = fragment.marketMenu.header.vs + fragment.menuItems.get(pos).getCountid()
                    + fragment.menuItems.get(pos).getName();
            // Only items whose menu flag is "3" carry a red dot. The key is saved under category
            // 15 so the item counts as read, and setRedHot(0) clears the badge on the tab at the
            // same index.
            if ("3".equals(fragment.menuItems.get(pos).getMenuflag())) {
                RedPointManager.saveValue(15, key);
                TabTextView tab = (TabTextView) fragment.tabIndicator.tabLayout.getChildAt(pos);
                tab.setRedHot(0);
            }
        }

        //统计页面点击
        if (fragment.fragments[pos] instanceof ShenShenFragment) {
            // Known page types report a fixed count id, and the first matching instanceof check
            // wins; ShenShenFragment and OverallFragment both report 1246.
            Functions.statisticsCount("", 1246);
            Objects.requireNonNull(DzhApplication.getInstance());
        } else if (fragment.fragments[pos] instanceof SectorFragment) {
            Functions.statisticsCount("", 1384);
            Objects.requireNonNull(DzhApplication.getInstance());
        } else if (fragment.fragments[pos] instanceof SpecialFragment) {
            Functions.statisticsCount("", 1249);
        } else if (fragment.fragments[pos] instanceof IndexFragment) {
            Functions.statisticsCount("", 20000);
            Objects.requireNonNull(DzhApplication.getInstance());
        } else if (fragment.fragments[pos] instanceof UsStockListFragment) {
            Functions.statisticsCount("", 1248);
        } else if (fragment.fragments[pos] instanceof HkStockListFragment) {
            Functions.statisticsCount("", 1247);
            Objects.requireNonNull(DzhApplication.getInstance());
        } else if (fragment.fragments[pos] instanceof OverallFragment) {
            Functions.statisticsCount("", 1246);
            Objects.requireNonNull(DzhApplication.getInstance());
        } else {
            // Other pages fall back to the menu item at the same position, guarded against a
            // shorter list or a null entry.
            if (fragment.menuItems != null && pos < fragment.menuItems.size() && fragment.menuItems.get(pos) != null) {
                MarketMenuVo.MenuItem tmp = fragment.menuItems.get(pos);
                // Type "3" always opens the item's URL; type "2" opens it only if parsing the link
                // says so.
                if ("3".equals(tmp.getType())) {
                    StockNavigator.openLink(fragment.getActivity(), null, tmp.getUrlPath(), null);
                } else if ("2".equals(tmp.getType())) {
                    String url = tmp.getUrlPath();
                    // When the SUPPORT_NEW_MARKET resource is true, the item with count id 20111
                    // prefers its specific path and falls back to the general path when that is
                    // null.
                    if (DzhApplication.getInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_MARKET)) {
                        if (20111 == tmp.getCountid()) {
                            url = tmp.getUrlSpecificPath();
                            if (url == null)
                                url = tmp.getUrlPath();
                        }
                    }
                    String[] strArray = StockNavigator.parseLink(url, "");
                    // A parse result whose first element is "0" is opened as a link; anything
                    // else, including a null or empty result, refreshes the page in place.
                    if (strArray != null && strArray.length > 0 && "0".equals(strArray[0])) {
                        StockNavigator.openLink(fragment.getActivity(), null, url, null);
                    } else {
                        fragment.fragments[pos].refresh();
                    }
                } else {
                    fragment.fragments[pos].refresh();
                }
                // Records the menu item's own count id, whichever branch ran above.
                Functions.statisticsCount("", tmp.getCountid());

                if (tmp.getCountid() == 1246)
                    Objects.requireNonNull(DzhApplication.getInstance());
                else if (tmp.getCountid() == 1384)
                    Objects.requireNonNull(DzhApplication.getInstance());
                else if (tmp.getCountid() == 20219)
                    Objects.requireNonNull(DzhApplication.getInstance());
                else if (tmp.getCountid() == 20110)
                    Objects.requireNonNull(DzhApplication.getInstance());
                else if (tmp.getCountid() == 20111)
                    Objects.requireNonNull(DzhApplication.getInstance());
            }
        }

        //隐藏或显示子页面
        for (int i = 0; i < fragment.fragments.length; i++) {
            // Runs in index order, so pages before pos are hidden before the selected page is
            // shown, and pages after it are hidden afterwards.
            if (i != pos)
                fragment.fragments[i].beforeHidden();
            else
                fragment.fragments[i].show();
        }

    }
}
