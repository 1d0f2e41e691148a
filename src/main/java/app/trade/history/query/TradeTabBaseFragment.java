/*
 * Builds a tabbed page from a title array and child fragments supplied by subclasses. onCreateView
 * inflates the layout, folds any tabs past the third under a "更多" tab, and calls initFragments.
 * Only when the fragment count equals the shown tab count does it wire the indicator
 * (TradeTabBaseNavAdapter), the pager (TradeTabBaseFragmentAdapter) and TradeTabBasePageListener,
 * and then select the default tab. Those helpers read and write this object's public fields, such
 * as titles, fragments, currentTab and navAdapter, through their host reference.
 */
package app.trade.history.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.login.listeners.BaseTradeFragment;
import app.client.core.ui.widget.indicator.navigator.CommonNavigator;
import app.client.core.ui.widget.indicator.navigator.TitleNavigatorAdapter;
import app.client.core.ui.widget.indicator.pager.ViewPagerIndicatorListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用TableLayout界面的Tab界面,可以添加多个TabLayout.
 *
 */
public abstract class TradeTabBaseFragment extends BaseTradeFragment
{

    public String[] titles;

    /**
     * Passed to LineIndicator.setMode by the nav adapter; value 2 also fixes the line width at
     * 20dp.
     */
    public int indicatorMode = 0;

    /**
     * Updated both by title taps and by page selection.
     */
    public int currentTab;

    /**
     * Number of tabs actually shown, at most 4 after onCreateView; the nav adapter loops up to it.
     */
    public int tabCount;

    public TitleNavigatorAdapter navAdapter;
    public View rootView;
    public MagicIndicator tabIndicator;
    public ViewPager contentPager;
    public androidx.fragment.app.FragmentPagerAdapter pagerAdapter;
    /**
     * Filled by initFragments; its size must equal tabCount or the pager is never given an
     * adapter.
     */
    public ArrayList<Fragment> fragments;

    /** 更多中的Tab */
    public ArrayList<String> moreTitles = new ArrayList<>();

    // titles are read from the resource array on first use
    public String[] getTitles()
    {
        if (titles == null)
            titles = getResources().getStringArray(getTitlesResId());
        return titles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stays true only when the fragments match the tabs; all indicator and pager wiring below
        // depends on it.
        boolean b = true;
        rootView = inflater.inflate(R.layout.trade_tab_base, container, false);

        View header = rootView.findViewById(R.id.tradeTabBase_Header);
        header.setVisibility(View.GONE);

        FrameLayout contentLayout = (FrameLayout) rootView.findViewById(R.id.flContent);

        tabIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        contentPager = (ViewPager) rootView.findViewById(R.id.tradeTabBase_ViewPage);

        tabCount = getTitles().length;
        // more than four tabs: show the first three and fold the rest under "更多"
        if (tabCount > 4) {
            // Example: seven titles give the labels t0, t1, t2, 更多, moreTitles holds t3 to t6, and
            // tabCount becomes 4.
            List<String> t = Arrays.asList(getTitles());
            // Replacing the cached array means getTitles returns this four-entry version from here
            // on.
            titles = new String[4];
            for (int i = 0; i < 3; i++)
                titles[i] = t.get(i);
            titles[3] = "更多";

            moreTitles.addAll(t.subList(3, tabCount));
            tabCount = 4;
        }

        // A single tab needs no tab strip, so the indicator and both divider lines are hidden.
        if (tabCount == 1) {
            rootView.findViewById(R.id.magic_indicator).setVisibility(View.GONE);
            rootView.findViewById(R.id.divide_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.divide_line1).setVisibility(View.GONE);
        }

        fragments = new ArrayList<>();
        initFragments(fragments);
        // An empty list or a size other than tabCount logs the mismatch and skips all the wiring,
        // returning the bare layout.
        if (fragments == null || fragments.isEmpty() || fragments.size() != tabCount)
        {
            Functions.log("TradeTabBaseActivity", "Tab菜单与界面无法匹配！");
            b = false;
        }

        if (b)
        {
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            navAdapter = new TradeTabBaseNavAdapter(TradeTabBaseFragment.this);
            commonNavigator.setAdapter(navAdapter);
            tabIndicator.setNavigator(commonNavigator);

            // This listener keeps the tab strip in step with swipes; the page listener added below
            // handles per-tab loading.
            contentPager.addOnPageChangeListener(new ViewPagerIndicatorListener(tabIndicator));

            pagerAdapter = new TradeTabBaseFragmentAdapter(TradeTabBaseFragment.this, getChildFragmentManager());
            contentPager.setAdapter(pagerAdapter);
            // A limit equal to the fragment count keeps every page attached once it has been
            // created.
            contentPager.setOffscreenPageLimit(fragments.size());
            contentPager.addOnPageChangeListener(new TradeTabBasePageListener(TradeTabBaseFragment.this));
        }

        if (b)
            contentPager.setCurrentItem(getDefaultTab());

        return rootView;
    }

    /**
     * Subclasses override this to open on another tab; the index should be below tabCount.
     */
    public int getDefaultTab() {
        return 0;
    }

    /**
     * String-array resource holding the tab labels that getTitles reads.
     */
    public abstract int getTitlesResId();

    /**
     * Subclasses add one fragment per shown tab, in tab order, to the empty list they are given.
     */
    public abstract void initFragments(ArrayList<Fragment> fragments);

}
