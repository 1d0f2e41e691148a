/*
 * Builds its whole view in code: a horizontal strip of equally wide tabs above a ViewPager that
 * fills the remaining height. currentMenu, menuItems, pages and selectedIndex are read when the
 * view is created. A tab and its page are matched only by index, so tab i shows pages[i]. A tab's
 * red dot is set once here from hasRedPoint.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.stock.redpoint.RedPointManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.model.stock.MenuConfigVo;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.model.stock.RedPointVo;
import com.android.dazhihui.ui.widget.TabTextView;

import java.util.List;
import java.util.Map;

/**
 * A main tab's second-level menu (currentMenu): one tab per menu item above a pager of its pages;
 * MenuPageChangeListener clears a tab's red point when its page is selected. Hosted by a
 * MainTabFragment.
 */
public class SubMenuFragment extends BaseStockPage {
    public MenuConfigVo.FirstMenuItem currentMenu;
    public List<MenuConfigVo.SecondMenuItem> menuItems;
    public BaseStockPage[] pages;
    public int selectedIndex;
    public TabHolder tabHolder;
    public ViewPager viewPager;

    /** The tab strip: one TabTextView per menu item; a tap selects its page. */
    public static class TabHolder {
        public LinearLayout tabContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        tabHolder = new TabHolder();
        tabHolder.tabContainer = new LinearLayout(getActivity());
        // With null menuItems no tabs are added.
        for (int i = 0; menuItems != null && i < menuItems.size(); i++) {
            // The loop counter is copied into a final local so each click listener keeps its own
            // index.
            final int index = i;
            TabTextView tab = new TabTextView(getActivity());
            tab.setText(menuItems.get(i).name);
            tab.setRedHot(hasRedPoint(menuItems.get(i)) ? 1 : 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            tabHolder.tabContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabHolder.tabContainer);
        viewPager = new ViewPager(getActivity());
        // FragmentPagerAdapter names the fragments it adds after the container's id, so the pager
        // needs a unique id before the adapter is set.
        viewPager.setId(View.generateViewId());
        // The child fragment manager makes the pages nested fragments of this one. getCount treats
        // null pages as an empty pager.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages == null ? 0 : pages.length;
            }
        });
        // This is set before the change listener is added, so that listener is not registered for
        // the initial selection.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.addOnPageChangeListener(new MenuPageChangeListener(this));
        // Height 0 with weight 1 lets the pager take all the height left under the tab strip.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * A menuflag "3" item not yet seen under this menu version (slot 15), or an item in its main
     * tab's point map (news 20216, trade 20217, info 20219).
     */
    public boolean hasRedPoint(MenuConfigVo.SecondMenuItem item) {
        // The key joins the menu version with the item's countid and name, so a new menu version
        // makes an item seen under an old version show its dot again.
        if ("3".equals(item.menuflag) && !RedPointManager.isValueEqual(15,
                MenuManager.getInstance().getVs() + item.countid + item.name)) {
            return true;
        }
        // For any other main tab, or no currentMenu, there is no map, and only the menuflag check
        // can give a dot.
        Map<String, RedPointVo> points = currentMenu == null ? null
                : currentMenu.countid == 20216 ? RedPointManager.newsPoints
                : currentMenu.countid == 20217 ? RedPointManager.tradePoints
                : currentMenu.countid == 20219 ? RedPointManager.infoPoints : null;
        return points != null && points.containsKey(String.valueOf(item.countid));
    }
}
