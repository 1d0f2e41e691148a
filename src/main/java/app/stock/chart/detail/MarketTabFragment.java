/*
 * Hosts a tab indicator over a pager of child pages whose set depends on marketType. onCreateView
 * picks the tab titles (two for 1006, four otherwise) and finds the pager and indicator.
 * onActivityCreated then builds fragmentList once, with the same length, and attaches the adapter.
 * The inner adapter adds pages to the child FragmentManager under tags built from container id,
 * position and marketType, and reuses any page already found under its tag. show, beforeHidden,
 * refresh and changeLookFace each forward only to the page at the pager's current index, after a
 * range check.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import app.format.AppConfig;
import app.dravotec.ui.BaseMarketFragment;
import app.dravotec.ui.MoneyFlowFragment;
import app.dravotec.ui.StockTableScreen;
import app.belsavan.sync.BelsaVanManager;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.ui.listeners.PageIconProvider;
import app.ui.theme.BaseFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicatorNew;

import java.io.PrintStream;

public class MarketTabFragment extends BaseStockPage {
    /**
     * Child FragmentManager, taken in onActivityCreated; the adapter keeps its own reference to
     * the same manager.
     */
    public FragmentManager fm;
    public TabPageIndicatorNew indicator;
    public MarketPagerAdapter pagerAdapter;
    /**
     * Must be set before onCreateView because it decides both the titles and which pages get
     * built; with any value other than 1002, 1003, 1004 or 1006, every entry of fragmentList stays
     * null.
     */
    public int marketType = 0;

    /**
     * Null until onActivityCreated builds it; its length follows pageTitles, and the null check on
     * it keeps the build from running twice.
     */
    public BaseStockPage[] fragmentList;
    public View view;
    public MyViewPager vPager;
    /**
     * Replaced in onCreateView; the length of the array set there later fixes how many pages are
     * built.
     */
    public String[] pageTitles = { "", "", "", "" };
    public int pagerIndex;
    /**
     * Read once when the fragment is constructed, so a later change reported by TradeManager does
     * not reach this instance.
     */
    public final boolean useAltMarket = TradeManager.isAltMarket();

    /**
     * Overrides the FragmentPagerAdapter calls to keep one pending FragmentTransaction of its own,
     * opened lazily in instantiateItem or destroyItem and committed once in finishUpdate.
     */
    public class MarketPagerAdapter extends FragmentPagerAdapter implements PageIconProvider {
        /**
         * Pending transaction shared by instantiateItem and destroyItem; null between update
         * passes.
         */
        public FragmentTransaction transaction = null;
        /**
         * Page whose menu and user-visible hint are switched on; it is changed only in
         * setPrimaryItem.
         */
        public Fragment currentFragment = null;
        public final FragmentManager fm;

        public MarketPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fm = fragmentManager;
        }

        /**
         * The builder holds "android:zijin:switcher:" + viewId + ":" + id and is passed with
         * marketType to CommonHelper.appendTextAndInt. For example, container id 7 and position 2
         * give the prefix "android:zijin:switcher:7:2". instantiateItem looks pages up by this
         * tag, so it must stay the same for a position across calls.
         */
        public final String makeTag(int viewId, long id, int marketType) {
            return CommonHelper.appendTextAndInt(
                    new StringBuilder().append("android:zijin:switcher:").append(viewId).append(":").append(id),
                    "", marketType);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only opens a transaction and removes nothing, so a page leaving the offscreen range
            // stays attached and instantiateItem finds it again by tag.
            if (transaction == null) {
                transaction = fm.beginTransaction();
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Commits once per update pass. Clearing the field before executePendingTransactions
            // makes the next pass start a fresh transaction, and executing at once attaches the
            // added pages before the pager matches views in isViewFromObject.
            if (transaction != null) {
                transaction.commitAllowingStateLoss();
                transaction = null;
                fm.executePendingTransactions();
            }
        }

        @Override
        public int getCount() {
            // Zero until onActivityCreated fills fragmentList.
            return (fragmentList == null) ? 0 : fragmentList.length;
        }

        @Override
        public Fragment getItem(int position) {
            // instantiateItem here reads fragmentList directly rather than calling this; an index
            // outside the array throws.
            return fragmentList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions and a null or empty title array yield an empty title instead
            // of an exception.
            if (pageTitles == null || pageTitles.length == 0 || position < 0 || position >= pageTitles.length) {
                return "";
            }
            return pageTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Opened lazily so that several items added in one pass share the single commit in
            // finishUpdate.
            if (transaction == null) {
                transaction = fm.beginTransaction();
            }
            if (transaction == null)
                return null;
            final long idx = position;
            String tag = makeTag(container.getId(), idx, marketType);
            // A page already added under this tag, for example after destroyItem or a
            // notifyDataSetChanged pass, is reused rather than added twice.
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = fragmentList[position];
                // A slot with no page (an unknown marketType) yields null, which isViewFromObject
                // tolerates.
                if (fragment == null)
                    return null;
                transaction.add(container.getId(), fragment,
                        makeTag(container.getId(), idx, marketType));
            }
            // New or reused pages start hidden; setPrimaryItem then shows the selected one.
            if (fragment != currentFragment) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem may return null, so a null object matches no view.
            if (object == null)
                return false;
            return ((Fragment) object).getView() == view;
        }

        /**
         * No tab icons: every position reports 0.
         */
        @Override
        public int getPageIconId(int position) {
            return 0;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

        }

        /**
         * Nothing is saved or restored; pages are recovered by tag from the child manager instead.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Moves menu visibility and the user-visible hint from the old primary page to the new
            // one; a repeat call with the same page does nothing.
            if (fragment != currentFragment) {
                if (currentFragment != null) {
                    currentFragment.setMenuVisibility(false);
                    currentFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                currentFragment = fragment;
            }
        }

        /**
         * Left empty, so no transaction is opened or checked at the start of an update.
         */
        @Override
        public void startUpdate(ViewGroup container) {

        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged makes the pager drop
            // and re-instantiate every item, which instantiateItem turns into tag lookups of the
            // existing pages.
            return -2;
        }
    }

    @Override
    public void show() {
        super.show();
        // Only the page at the pager's current index is shown; the index is range-checked against
        // fragmentList and a null page is skipped.
        if (vPager != null) {
            if (fragmentList != null) {
                int index = vPager.getCurrentItem();
                if (index >= 0 && index < fragmentList.length) {
                    if (fragmentList[index] != null) {
                        fragmentList[index].show();
                    }
                }
            }
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // Mirrors show: only the current page is told it is about to be hidden.
        if (vPager != null) {
            if (fragmentList != null) {
                int index = vPager.getCurrentItem();
                if (index >= 0 && index < fragmentList.length) {
                    if (fragmentList[index] != null) {
                        fragmentList[index].beforeHidden();
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Asks only the current page to refresh, with refreshPage(false); every page is built into
        // a BaseMarketFragment variable, so the cast matches how slots are filled.
        if (vPager != null) {
            if (pagerAdapter != null) {
                if (fragmentList != null) {
                    int index = vPager.getCurrentItem();
                    if (index >= 0 && index < fragmentList.length) {
                        ((BaseMarketFragment) fragmentList[index]).refreshPage(false);
                    }
                }
            }
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Skipped when there is no activity, since the colours are read from its resources.
        if (lookFace == null || getActivity() == null)
            return;
        if (indicator != null) {
            indicator.refreshLookFace();
        }
        // Switches on the ordinal, so it depends on the enum order: ordinal 0 sets BLACK, 1 sets
        // WHITE, and any other value leaves mLookFace and the background unchanged.
        switch (lookFace.ordinal()) {
            case 0:
                mLookFace = LookFace.BLACK;
                // view is null when this runs before onCreateView inflates it; the colour is then
                // applied by the call at the end of onCreateView.
                if (view != null) {
                    view.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
                }
                break;
            case 1:
                mLookFace = LookFace.WHITE;
                if (view != null) {
                    view.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                }
                break;
        }
        if (vPager != null) {
            if (fragmentList != null) {
                // Passes the theme on to the current page only; if that page is a visible
                // BaseFragment, it also calls fragmentChanged(false) on it.
                int currIdx = vPager.getCurrentItem();
                if (currIdx >= 0 && currIdx < fragmentList.length) {
                    if (fragmentList[currIdx] != null) {
                        fragmentList[currIdx].changeLookFace(lookFace);
                        if (fragmentList[currIdx] instanceof BaseFragment) {
                            if (fragmentList[currIdx].isVisible())
                                ((BaseFragment) fragmentList[currIdx]).fragmentChanged(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Needs onCreateView to have run first, because vPager and indicator are used here without
        // a null check.
        super.onActivityCreated(savedInstanceState);
        fm = getChildFragmentManager();
        pagerAdapter = new MarketPagerAdapter(fm);
        vPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps up to four pages on each side of the current one alive, so with four
        // tabs none is destroyed while switching.
        vPager.setOffscreenPageLimit(4);
        indicator.setViewPagerScrollSmooth(false);
        indicator.setViewPager(vPager);

        // The build runs only while fragmentList is null, so a repeated onActivityCreated keeps
        // the existing pages and registers no second set of page listeners.
        if (fragmentList == null) {
            // 子 FragmentManager 已销毁时不再创建页面
            if (fm != null && fm.isDestroyed())
                return;
            // No pages are created for a missing or finishing activity.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            // The length follows pageTitles from onCreateView: 2 for marketType 1006, otherwise 4.
            fragmentList = new BaseStockPage[pageTitles.length];
            for (int i = 0; i < fragmentList.length; i++) {
                if (fragmentList[i] == null) {
                    BaseMarketFragment newPage = null;
                    PrintStream out = System.out;
                    // Each known marketType fills slot 0 with a MoneyFlowFragment whose pageType
                    // is 101, 106, 107 or 1006 respectively. The other slots get list pages whose
                    // bundle holds a market_vo and, except for 1006, plate_list_sequence 1.
                    if (marketType == 1002) {
                        newPage = null;
                        if (i == 0) {
                            newPage = new MoneyFlowFragment();
                            ((MoneyFlowFragment) newPage).pageType = 101;
                        } else if (i == 1) {
                            Bundle bundle = new Bundle();
                            MarketVo bktype;
                            // useAltMarket chooses which MarketVo construction goes into the
                            // bundle.
                            if (useAltMarket)
                                bktype = new MarketVo(
                                        "", false, false, -100);
                            else
                                bktype = new MarketVo(
                                        "", false, false, -100);
                            bundle.putParcelable("market_vo", bktype);
                            bundle.putInt("plate_list_sequence", 1);
                            newPage = StockTableScreen.newInstance(bundle);
                        } else if (i == 2) {
                            Bundle bundle = new Bundle();
                            MarketVo bktype = new MarketVo(
                                    "", false, false, -100);
                            bundle.putParcelable("market_vo", bktype);
                            bundle.putInt("plate_list_sequence", 1);
                            newPage = StockTableScreen.newInstance(bundle);
                        } else if (i == 3) {
                            Bundle bundle = new Bundle();
                            MarketVo bktype = new MarketVo(
                                    "", false, false, -100);
                            bundle.putParcelable("market_vo", bktype);
                            bundle.putInt("plate_list_sequence", 1);
                            newPage = StockTableScreen.newInstance(bundle);
                        }
                    } else if (marketType == 1003) {
                        newPage = null;
                        if (i == 0) {
                            newPage = new MoneyFlowFragment();
                            ((MoneyFlowFragment) newPage).pageType = 106;
                        } else if (i == 1) {
                            Bundle bundle = new Bundle();
                            MarketVo bktype;
                            if (useAltMarket) {
                                bktype = new MarketVo(
                                        "", false, false, -100);
                            } else {
                                bktype = new MarketVo(
                                        "", false, false, -100);
                            }
                            bundle.putParcelable("market_vo", bktype);
                            bundle.putInt("plate_list_sequence", 1);
                            newPage = MarketListFragment
                                    .newInstance(bundle);
                        } else if (i == 2) {
                            Bundle bundle = new Bundle();
                            MarketVo bktype = new MarketVo(
                                    "", false, false, -100);
                            bundle.putParcelable("market_vo", bktype);
                            bundle.putInt("plate_list_sequence", 1);
                            newPage = MarketListFragment
                                    .newInstance(bundle);
                        } else if (i == 3) {
                            Bundle bundle = new Bundle();
                            MarketVo bktype = new MarketVo(
                                    "", false, false, -100);
                            bundle.putParcelable("market_vo", bktype);
                            bundle.putInt("plate_list_sequence", 1);
                            newPage = MarketListFragment
                                    .newInstance(bundle);
                        }
                    } else if (marketType == 1004) {
                        newPage = null;
                        if (i == 0) {
                            newPage = new MoneyFlowFragment();
                            ((MoneyFlowFragment) newPage).pageType = 107;
                        } else if (i == 1) {
                            Bundle bundle = new Bundle();
                            if (useAltMarket)
                                bundle.putParcelable("market_vo",
                                        new MarketVo("", false, false, -100));
                            else
                                bundle.putParcelable("market_vo",
                                        new MarketVo("", false, false, -100));
                            bundle.putInt("plate_list_sequence", 1);
                            // Only this page also gets type_mode 1.
                            bundle.putInt("type_mode", 1);
                            PagedListLoader rankingListFragment = new PagedListLoader();
                            rankingListFragment.setArguments(bundle);
                            newPage = rankingListFragment;
                        } else if (i == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("market_vo",
                                    new MarketVo("", false, false, -100));
                            bundle.putInt("plate_list_sequence", 1);
                            PlateListFragment rankingListFragment = new PlateListFragment();
                            rankingListFragment.setArguments(bundle);
                            newPage = rankingListFragment;
                        } else if (i == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("market_vo",
                                    new MarketVo("", false, false, -100));
                            bundle.putInt("plate_list_sequence", 1);
                            PlateListFragment rankingListFragment = new PlateListFragment();
                            rankingListFragment.setArguments(bundle);
                            newPage = rankingListFragment;
                        }
                    } else if (marketType == 1006) {
                        newPage = null;
                        if (i == 0) {
                            newPage = new MoneyFlowFragment();
                            ((MoneyFlowFragment) newPage).pageType = 1006;
                        } else if (i == 1) {
                            // Slot 1 for 1006 is built by MarketManager from the same MarketVo
                            // that goes into the bundle. That MarketVo's last argument is 0x2000
                            // under the alternative market and 0 otherwise, and setBundle hands
                            // the page the bundle as well.
                            Bundle bundle = new Bundle();
                            MarketVo bktype = null;
                            if (useAltMarket)
                                bktype = new MarketVo("", false, false, 0x2000);
                            else
                                bktype = new MarketVo("", false, false, 0);
                            bundle.putParcelable("market_vo", bktype);
                            newPage = MarketManager.get().createFragment(bundle, bktype);
                            newPage.setBundle(bundle);
                        }
                    }
                    // Unmatched slots store null, which instantiateItem skips.
                    fragmentList[i] = newPage;
                }
            }
            // Both listeners are added inside the one-time build, so each is registered once.
            if (pagerAdapter != null)
                vPager.addOnPageChangeListener(new MarketTabPageListener(this));
            vPager.addOnPageChangeListener(new PagerPageListener(this));
            // With getItemPosition returning POSITION_NONE, this re-runs instantiateItem for every
            // page now that fragmentList exists.
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
            vPager.requestLayout();
            vPager.postInvalidate();
            if (indicator != null) {
                // Refreshes the indicator now that the page count has changed from zero.
                indicator.notifyDataSetChanged();
            }

            // Resets to the first tab without animation when the pager sits on another page.
            if (vPager.getCurrentItem() != 0) {
                if (fragmentList != null && fragmentList.length > 0) {
                    vPager.setCurrentItem(0, false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with the MarketPageIndicator style makes the views inflated here,
        // including the tab indicator, use that theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
                R.style.MarketPageIndicator));

        // The title count sets the page count later built in onActivityCreated: two for 1006, four
        // otherwise. With hasBelsaVanTab, the first title comes from BelsaVanManager's group
        // title.
        if (!AppConfig.hasBelsaVanTab()) {
            if (marketType == 1006) {
                if (useAltMarket)
                    pageTitles = new String[] { "", "" };
                else
                    pageTitles = new String[] { "", "" };
            } else {
                if (useAltMarket)
                    pageTitles = new String[] { "", "", "", "" };
                else
                    pageTitles = new String[] { "", "", "", "" };
            }
        } else {
            if (marketType == 1006) {
                if (useAltMarket)
                    pageTitles = new String[] {
                            BelsaVanManager.SingletonHolder.INSTANCE.getGroupTitle(),
                            "" };
                else
                    pageTitles = new String[] {
                            BelsaVanManager.SingletonHolder.INSTANCE.getGroupTitle(),
                            "" };
            } else {
                if (useAltMarket)
                    pageTitles = new String[] {
                            BelsaVanManager.SingletonHolder.INSTANCE.getGroupTitle(),
                            "", "", "" };
                else
                    pageTitles = new String[] {
                            BelsaVanManager.SingletonHolder.INSTANCE.getGroupTitle(),
                            "", "", "" };
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.money_parent_layout,
                container, false);
        vPager = (MyViewPager) view.findViewById(R.id.market_money_pager);
        vPager.setIsCanScroll(false);
        indicator = (TabPageIndicatorNew) view.findViewById(R.id.market_tab);
        indicator.setTabDisplayNumber(4);
        // Applies the current theme now that view exists, colouring its background and refreshing
        // the indicator.
        changeLookFace(mLookFace);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
