/*
 * Handles page selection in the sub-menu pager. For a valid menu item it clears the tab's red mark
 * and, depending on the parent menu, the matching red-point entry, persisting its value first.
 * When a red-point map empties, the parent fragment is asked to refresh. It then opens a page id
 * chosen by the selected fragment's class or the menu item's countid. Link-type items navigate
 * away instead, and the pager is snapped back to the previous tab. selectedIndex holds the last
 * page that stayed shown and is what the snap-back restores.
 */
package app.stock.chart.detail;

import androidx.viewpager.widget.ViewPager;

import app.ads.ConfigStore;
import app.format.StockNavigator;
import app.dravotec.ui.HkStockListFragment;
import app.dravotec.ui.IndexFragment;
import app.dravotec.ui.OverallFragment;
import app.dravotec.ui.SectorFragment;
import app.dravotec.ui.ShenShenFragment;
import app.dravotec.ui.UsStockListFragment;
import app.stock.client.ui.screen.market.list.SpecialFragment;
import app.stock.redpoint.RedPointManager;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.model.stock.MenuConfigVo;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.model.stock.RedPointVo;
import com.android.dazhihui.ui.widget.TabTextView;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class MenuPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SubMenuFragment menuFragment;

    public MenuPageChangeListener(SubMenuFragment fragment) {
        this.menuFragment = fragment;
    }

    /**
     * Only selection matters here; scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reset red-point when menu item becomes visible
        if (menuFragment.menuItems != null && position < menuFragment.menuItems.size() &&
                position >= 0 && menuFragment.menuItems.get(position) != null) {
            // The saved value is the menu vs followed by the item's countid and name.
            String vs = CommonHelper.newBuilder(MenuManager.getInstance().getVs()).
                    append(menuFragment.menuItems.get(position).countid)
                    .append(menuFragment.menuItems.get(position).name)
                    .toString();
            // Only items whose menuflag is "3" save that value under slot 15 and lose their tab's
            // red mark here.
            if ("3".equals(menuFragment.menuItems.get(position).menuflag)) {
                RedPointManager.saveValue(15, vs);
                ((TabTextView) menuFragment.tabHolder.tabContainer.getChildAt(position)).setRedHot(0);
            }
            if (menuFragment.tabHolder != null && menuFragment.menuItems != null) {
                String name = menuFragment.menuItems.get(position).name;
                String key = String.valueOf(menuFragment.menuItems.get(position).countid);
                // The parent menu's countid picks the map: 20216 uses newsPoints, 20217
                // tradePoints and 20219 infoPoints. Any other parent changes nothing in this
                // block.
                int currentMenuId = menuFragment.currentMenu.countid;
                if (currentMenuId == 20216) {
                    if (RedPointManager.newsPoints.containsKey(key)) {
                        ((TabTextView) menuFragment.tabHolder.tabContainer.getChildAt(position)).setRedHot(0);
                        if (RedPointManager.newsPoints.containsKey(key)) {
                            // The entry's vs is persisted under the item's countid before removal;
                            // a null entry is removed without saving.
                            RedPointVo vo = RedPointManager.newsPoints.get(key);
                            if (vo != null) {
                                ConfigStore.getInstance().saveString("DzhPublicRedPoint", key, vo.getVs());
                            }

                            RedPointManager.newsPoints.remove(key);
                        }
                        // Once the map is empty the parent is told to refresh its red points. The
                        // parent must be a MainTabFragment, or the cast throws.
                        if (RedPointManager.newsPoints.isEmpty()) {
                            ((MainTabFragment) menuFragment.getParentFragment()).refreshRedPoints();
                        }
                    }
                } else if (currentMenuId == 20217) {
                    if (RedPointManager.tradePoints.containsKey(key)) {
                        ((TabTextView) menuFragment.tabHolder.tabContainer.getChildAt(position)).setRedHot(0);
                        if (RedPointManager.tradePoints.containsKey(key)) {
                            RedPointVo vo = RedPointManager.tradePoints.get(key);
                            if (vo != null) {
                                ConfigStore.getInstance().saveString("DzhPublicRedPoint", key, vo.getVs());
                            }

                            RedPointManager.tradePoints.remove(key);
                        }
                        if (RedPointManager.tradePoints.isEmpty()) {
                            ((MainTabFragment) menuFragment.getParentFragment()).refreshRedPoints();
                        }
                    }
                } else if (currentMenuId == 20219) {
                    if (RedPointManager.infoPoints.containsKey(key)) {
                        ((TabTextView) menuFragment.tabHolder.tabContainer.getChildAt(position)).setRedHot(0);
                        if (RedPointManager.infoPoints.containsKey(key)) {
                            RedPointVo vo = RedPointManager.infoPoints.get(key);
                            if (vo != null) {
                                ConfigStore.getInstance().saveString("DzhPublicRedPoint", key, vo.getVs());
                            }

                            RedPointManager.infoPoints.remove(key);
                        }
                        if (RedPointManager.infoPoints.isEmpty()) {
                            ((MainTabFragment) menuFragment.getParentFragment()).refreshRedPoints();
                        }
                    }
                }
            }
        }

        // Known page classes open fixed page ids, with ShenShenFragment and OverallFragment
        // sharing 1246. Any other page falls back to its menu item.
        if (menuFragment.pages[position] instanceof ShenShenFragment) {
            Functions.openPage("", 1246);
        } else if (menuFragment.pages[position] instanceof SectorFragment) {
            Functions.openPage("", 1384);
        } else if (menuFragment.pages[position] instanceof SpecialFragment) {
            Functions.openPage("", 1249);
        } else if (menuFragment.pages[position] instanceof IndexFragment) {
            Functions.openPage("", 20000);
        } else if (menuFragment.pages[position] instanceof UsStockListFragment) {
            Functions.openPage("", 1248);
        } else if (menuFragment.pages[position] instanceof HkStockListFragment) {
            Functions.openPage("", 1247);
        } else if (menuFragment.pages[position] instanceof OverallFragment) {
            Functions.openPage("", 1246);
        } else if (menuFragment.menuItems != null && position < menuFragment.menuItems.size() && menuFragment.menuItems.get(position) != null) {
            // Navigate according to menu item type/URL
            MenuConfigVo.SecondMenuItem menuItem = menuFragment.menuItems.get(position);
            // Type 3 always navigates to the item's urlPath; type 4 does so only when the first
            // parsed parameter is "0". In both cases position becomes the previous selectedIndex,
            // and after 500 ms the pager is set back to that index.
            if (3 == menuItem.type) {
                StockNavigator.navigate(menuFragment.getActivity(), null, menuItem.urlPath, null);
                // Keep the previously selected page
                position = menuFragment.selectedIndex;
                menuFragment.viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads selectedIndex when it runs, after the assignment at the end of
                        // onPageSelected has kept the previous value.
                        menuFragment.viewPager.setCurrentItem(menuFragment.selectedIndex);
                    }
                }, 500L);
            } else if (4 == menuItem.type) {
                String[] params = StockNavigator.parseParams(menuItem.urlPath, "");
                if (params != null && params.length > 0 && "0".equals(params[0])) {
                    StockNavigator.navigate(menuFragment.getActivity(), null, menuItem.urlPath, null);
                    position = menuFragment.selectedIndex;
                    menuFragment.viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuFragment.viewPager.setCurrentItem(menuFragment.selectedIndex);
                        }
                    }, 500L);
                }
            }
            // The item's countid is opened for every fallback item, including those that navigated
            // away.
            Functions.openPage("", menuItem.countid);
        }

        // For navigating items this stores the old index again, so selectedIndex stays on the last
        // tab that remained shown.
        menuFragment.selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
