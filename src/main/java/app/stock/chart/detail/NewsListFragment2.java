/*
 * Shows news columns as swipeable tabs, one child page per title item from MenuManager's news
 * JSON. onCreate reads the titles; onCreateView builds the header, tab indicator and pager, and
 * when titles are missing hides the tabs and runs a retry path that either uses titles now
 * available or starts a menu load whose completion fills the tabs. Selecting a tab records its
 * count id, clears its red point, and for link types 4 and 5 may open another screen and then
 * return the pager to the previously selected tab. NewsPagerAdapter creates the child fragments by
 * navigation type, and show, beforeHidden and changeLookFace forward to its current child.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ads.ConfigStore;
import app.stock.redpoint.RedPointManager;
import app.ui.theme.BaseFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.BrowserFragment;
import app.ui.theme.LookFace;
import app.format.StockNavigator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.model.stock.NewsListJson;
import com.android.dazhihui.ui.model.stock.NewsTitleVo;
import com.android.dazhihui.ui.model.stock.RedPointVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.NewsTabPageIndicator;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.ui.widget.TabTextView;
import com.android.dazhihui.util.Functions;

import java.util.List;

/**
 * 按栏目分页展示新闻资讯
 */
public class NewsListFragment2 extends BaseStockPage implements
		RedPointManager.RedPointListener {
	public DzhMainHeader mainHeader;
	public NewsListJson newsList;
	public PageLoadTip loadTip;
	public List<NewsTitleVo.NewsTitleItem> newsTitles;
	public NewsTabPageIndicator tabIndicator;
	public MyViewPager viewPager;
	/**
	 * Tab the pager returns to after a link tab opens another screen; also set from the
	 * "fragment_index" bundle value in setupTabs and by setSubFragmentIndex while no view exists.
	 */
	public int selectedIndex = 0;
	public View rootView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newsTitles stays null when the menu JSON is absent or lists no titles, which makes
		// onCreateView show the load tip instead of tabs.
		newsList = MenuManager.getInstance().getNewsJson();
		if (newsList != null && newsList.config.getNewsTitleList().size() > 0) {
			newsTitles = newsList.config.getNewsTitleList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through this themed context applies the indicator style to the whole layout.
		ContextThemeWrapper newscontext = new ContextThemeWrapper(getActivity(),
				R.style.ZhiXunPageIndicator);
		LayoutInflater newsInflater = inflater.cloneInContext(newscontext);
		rootView = newsInflater.inflate(R.layout.layout_news_list, container,
				false);
		loadTip = (PageLoadTip) rootView.findViewById(R.id.pageLoadTip);
		mainHeader = (DzhMainHeader) rootView.findViewById(R.id.dzhMainHeader);
		mainHeader.init(getActivity(), 3, null);
		mainHeader.start();
		tabIndicator = (NewsTabPageIndicator) rootView
				.findViewById(R.id.newsTabPageIndicator);
		tabIndicator.setTabDisplayNumber(5);
		viewPager = (MyViewPager) rootView.findViewById(R.id.browser_pager);
		NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setDrawForegroudBitmap(false);
		tabIndicator.setTransparent(true);
		tabIndicator.setChangeSelectedTextSize(true);
		tabIndicator.selectedTextSize = 16;
		tabIndicator.textSize = 15;
		tabIndicator.postInvalidate();
		// Page changes are delivered through the indicator, so selection logic lives in
		// pageChangeListener below.
		tabIndicator.setOnPageChangeListener(pageChangeListener);
		tabIndicator.setOnTabReselectedListener(new TabReselectListener2(this));
		// No titles yet: the tabs are hidden and the load tip's retry listener drives loading.
		if (newsTitles == null) {
			tabIndicator.setVisibility(View.INVISIBLE);
			View.OnClickListener retryListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Registered before checking again, so a load that finishes later still fills
					// the tabs; if the JSON or its config is still missing the catch keeps the old
					// titles, yet the views are refreshed and shown anyway.
					MenuManager.getInstance().setMenuLoadListener(new Runnable() {

						@Override
						public void run() {
							try {
								newsList = MenuManager.getInstance().getNewsJson();
								newsTitles = newsList.config.getNewsTitleList();
							} catch (Exception e) {
							}
							viewPager.getAdapter().notifyDataSetChanged();
							tabIndicator.notifyDataSetChanged();
							tabIndicator.setVisibility(View.VISIBLE);

							loadTip.setVisibility(View.GONE);
							setupTabs();
						}
					});
					// If titles are already available they are shown right away; otherwise a load
					// is started and its completion runs the Runnable above.
					newsList = MenuManager.getInstance().getNewsJson();
					if (newsList != null && newsList.config.getNewsTitleList().size() > 0) {
						newsTitles = newsList.config.getNewsTitleList();
						viewPager.getAdapter().notifyDataSetChanged();
						tabIndicator.notifyDataSetChanged();
						tabIndicator.setVisibility(View.VISIBLE);
						loadTip.setVisibility(View.GONE);
						setupTabs();
					} else {
						MenuManager.getInstance().loadNewsMenuConfig(
								(BaseActivity) getActivity());
					}
				}
			};
			loadTip.message = "";
			loadTip.retryListener = retryListener;
			loadTip.setShowType(2);
			// Runs the retry path once immediately, so loading starts without waiting for a tap.
			retryListener.onClick(loadTip);
		} else {
			setupTabs();
		}
		return rootView;
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Ignores positions outside the title list. For example, with 3 titles, position 3 returns
		// before any count is recorded.
		@Override
		public void onPageSelected(int position) {
			if (newsTitles == null || newsTitles.size() == 0
					|| newsTitles.size() <= position) {
				return;
			}
			int countId = newsTitles.get(position).getCountid();
			Functions.recordCount("", countId);
			if (position == 0) {
				DzhApplication.getInstance();
			} else if (position == 1) {
				DzhApplication.getInstance();
			} else if (position == 2) {
				DzhApplication.getInstance();
			} else if (position == 3) {
				DzhApplication.getInstance();
			} else if (position == 4) {
				DzhApplication.getInstance();
			}
			NewsTitleVo.NewsTitleItem item = newsTitles.get(position);
			String key = String.valueOf(item.getCountid());
			// Visiting a tab stores its red point's version under "DzhPublicRedPoint", drops the
			// point and redraws every tab's dot.
			if (RedPointManager.stockPoints.containsKey(key)) {
				// 当跳转到当前页面的时候设置本页标签为无红点
				RedPointVo vo = RedPointManager.stockPoints.get(key);
				if (vo != null) {
					ConfigStore.getInstance().save("DzhPublicRedPoint",
							key, vo.getVs());
				}
				RedPointManager.stockPoints.remove(key);
				updateRedPoints(newsTitles);
			}
			int type = item.getNavigationtype();
			// Link tabs: the link splits into a target at index 0 and a URL at index 1, and type 5
			// also appends the self-selected stock codes to the URL.
			if (type == 4 || type == 5) {
				String[] values = StockNavigator.parseLink(item.getLinkurl(), "");
				String url = values[1];
				String target = values[0];
				if (type == 5) {
					url = SelfSelectedStockManager.getInstance()
							.appendSelfStockCodes(url);// 加入自选股
				} else {
					if (type == 4) {
						if (item.getNavigationname().equals("")) {
							if (url.contains("?")) {
								url = CommonHelper.concatTexts(url, "");
							} else {
								url = CommonHelper.concatTexts(url, "");
							}
						}
					}
				}
				// Target "0" opens BrowserActivity and "1" hands the URL to the system as
				// ACTION_VIEW; both then move the indicator back to selectedIndex after 500 ms so
				// the link tab does not stay selected.
				if (target.equals("0")) {
					Intent intent = new Intent(getActivity(),
							BrowserActivity.class);
					Bundle bunde = new Bundle();
					bunde.putString("nexturl", url);
					bunde.putInt("BROWSER_COUNT_ID", countId);
					intent.putExtras(bunde);
					startActivity(intent);
					tabIndicator.postDelayed(new Runnable() {
						@Override
						public void run() {
							tabIndicator.setCurrentItem(selectedIndex);
						}
					}, 500);
				} else if (target.equals("1")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					tabIndicator.postDelayed(new Runnable() {
						@Override
						public void run() {
							tabIndicator.setCurrentItem(selectedIndex);
						}
					}, 500);
				} else {
					// Any other target keeps the tab, whose page embeds the browser (see
					// instantiateItem), so it becomes the remembered selection.
					selectedIndex = position;
				}
			} else {
				selectedIndex = position;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Fragments are tagged by their position and looked up in the child FragmentManager before
	 * being created, so a position is only ever added once. All adds between two finishUpdate
	 * calls share one transaction.
	 */
	public class NewsPagerAdapter extends PagerAdapter {

		public FragmentManager fragmentManager;
		public FragmentTransaction transaction = null;
		public Fragment currentFragment = null;

		public NewsPagerAdapter(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}

		/**
		 * Type 8 and 9 give NewsListFragment3 in modes 1 and 2, types 4 and 5 give link pages, and
		 * every other type gives a NewsListFragment for the item's link.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Opened lazily and shared by every page added until finishUpdate commits it.
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			// The tag comes from the position alone, so an existing fragment for this position is
			// found and reused instead of being added again.
			String name = CommonHelper.concatStringInt("", position);
			Fragment fragment = fragmentManager.findFragmentByTag(name);
			if (fragment == null) {
				NewsTitleVo.NewsTitleItem item = newsTitles.get(position);
				int type = item.getNavigationtype();
				if (type == 8) {
					fragment = NewsListFragment3.newInstance(item.getNavigationname(),
							true, 1);
				} else if (type == 9) {
					fragment = NewsListFragment3.newInstance(item.getNavigationname(),
							true, 2);
				} else if (type == 4 || type == 5) {
					String[] linkParts = StockNavigator.parseLink(item.getLinkurl(), "");
					String url = linkParts[1];
					String target = linkParts[0];
					if (type == 5) {
						url = SelfSelectedStockManager.getInstance()
								.appendSelfStockCodes(url);// 加入自选股
					} else {
						if (type == 4) {
							if (item.getNavigationname().equals("")) {
								if (url.contains("?")) {
									url = CommonHelper.concatTexts(url, "");
								} else {
									url = CommonHelper.concatTexts(url, "");
								}
							}
						}
					}
					// Targets "0" and "1" get an empty plain Fragment, because selecting them
					// launches another screen and returns; other targets embed a BrowserFragment
					// showing the URL.
					fragment = new Fragment();
					if (!target.equals("0") && !target.equals("1")) {
						Bundle bundle = CommonHelper.stringBundle("nexturl", url);
						bundle.putString("names", item.getNavigationname());
						bundle.putInt("api_type", 0);
						bundle.putBoolean("ISSHOWTITLE", false);
						bundle.putInt("BROWSER_COUNT_ID",
								item.getCountid());
						BrowserFragment fragment1 = BrowserFragment.newInstance(bundle);
						// Type 5 pages also keep the URL carrying the appended self-stock codes in
						// selfLink.
						if (type == 5) {
							fragment1.selfLink = url;
						}
						fragment = fragment1;
					}
				} else {
					NewsListFragment fragment2 = NewsListFragment.newInstance(type,
							item.getLinkurl(), item.getNavigationname(), true,
							true);
					fragment = fragment2;
					// Positions 0 to 3 get the fixed values 120, 131, 132 and 133 as kLinePeriod;
					// any later position keeps 0.
					fragment2.pageIndex = position;
					int kLinePeriod = 0;
					if (position == 0) {
						kLinePeriod = 120;
					} else if (position == 1) {
						kLinePeriod = 131;
					} else if (position == 2) {
						kLinePeriod = 132;
					} else if (position == 3) {
						kLinePeriod = 133;
					}
					fragment2.kLinePeriod = kLinePeriod;
				}
				// New pages start hidden from menus and the user until setPrimaryItem makes one
				// current.
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
				transaction.add(container.getId(), fragment, name);
			}
			return fragment;
		}

		/**
		 * Nothing is removed here: the transaction is only opened, so pages leaving the pager stay
		 * in the FragmentManager and are found again by tag.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
		}

		/**
		 * commitAllowingStateLoss lets the commit go through even after state is saved, and
		 * executePendingTransactions runs it at once so the added fragments have views when
		 * isViewFromObject compares them.
		 */
		@Override
		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				transaction.commitAllowingStateLoss();
				transaction = null;
				fragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}

		/**
		 * Moves menu visibility and the user-visible hint from the old current page to the new
		 * one; currentFragment is what show, beforeHidden and changeLookFace act on.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			Fragment fragment = (Fragment) object;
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
		 * No pager state is saved; on recreation pages are found again through their position
		 * tags.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return newsTitles.get(position).getNavigationname();
		}

		/**
		 * Zero while titles are null, so the pager stays empty until the retry path loads titles
		 * and notifies the adapter.
		 */
		@Override
		public int getCount() {
			if (newsTitles == null) {
				return 0;
			} else {
				return newsTitles.size();
			}
		}
	}

	/**
	 * Does nothing before the view exists; otherwise hides the current child page first, then
	 * stops the header.
	 */
	@Override
	public void beforeHidden() {
		if (viewPager == null) {
			return;
		}
		Fragment fragment = ((NewsPagerAdapter) viewPager.getAdapter()).currentFragment;
		// The cast assumes the pager's adapter is the NewsPagerAdapter set in onCreateView.
		if (fragment != null && fragment instanceof BaseStockPage) {
			((BaseStockPage) fragment).beforeHidden();
		}
		if (mainHeader != null) {
			mainHeader.stop();
		}
		super.beforeHidden();
	}

	/**
	 * The current tab's count is recorded only when the current child is a BaseStockPage; the
	 * header is refreshed and restarted in every case once the view exists.
	 */
	@Override
	public void show() {
		if (viewPager == null) {
			return;
		}
		Fragment fragment = ((NewsPagerAdapter) viewPager.getAdapter()).currentFragment;
		if (fragment != null && fragment instanceof BaseStockPage) {
			((BaseStockPage) fragment).show();
			if (viewPager.getCurrentItem() >= 0) {
				if (newsTitles != null && newsTitles.size() != 0) {
					Functions.recordCount("", newsTitles.get(viewPager
							.getCurrentItem()).getCountid());
				}
			}
		}
		super.show();
		if (mainHeader != null) {
			mainHeader.refresh();
			mainHeader.start();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * A "fragment_index" bundle value picks the first tab only when it lies inside the title list.
	 * For example, 7 with 5 titles keeps the existing selectedIndex.
	 */
	public final void setupTabs() {
		int position = 0;
		Bundle bundle = getBundle();
		if (bundle != null) {
			position = bundle.getInt("fragment_index", 0);
		}
		if (newsTitles != null && position >= 0 && position < newsTitles.size()) {
			selectedIndex = position; // 修改选择索引
		}
		if (selectedIndex != viewPager.getCurrentItem()) { // 需要手动选择一次
			tabIndicator.setCurrentItem(selectedIndex);
		}
		if (newsTitles != null && newsTitles.size() != 0) {
			Functions.recordCount("", newsTitles.get(viewPager.getCurrentItem())
					.getCountid());
		}

		// 设置红点
		updateRedPoints(newsTitles);

		changeLookFace(mLookFace);
	}

	/**
	 * Only trade-type point changes redraw the tab dots.
	 */
	@Override
	public void onPointChanged(int type) {
		if (type == RedPointManager.TYPE_TRADE) {
			updateRedPoints(newsTitles);
		}
	}

	/**
	 * Tab i's dot is on when title i's count id, as a string, is a key in stockPoints, so tab
	 * views must be in the same order as the titles. Returns early until the header exists or when
	 * the list is null.
	 */
	public void updateRedPoints(List<NewsTitleVo.NewsTitleItem> newsList) {

		if (mainHeader == null) {
			return;
		}
		if (newsList == null) {
			return;
		}
		for (int i = 0; i < newsList.size(); i++) {
			String key = String.valueOf(newsList.get(i).getCountid());
			if (RedPointManager.stockPoints.containsKey(key)) {
				TabTextView textView = (TabTextView) tabIndicator.tabLayout.getChildAt(i);
				if (textView != null) {
					textView.setRedHot(1);
				}
			} else {
				TabTextView textView = (TabTextView) tabIndicator.tabLayout.getChildAt(i);
				if (textView != null) {
					textView.setRedHot(0);
				}
			}
		}
		RedPointManager.getInstance().notifyListeners(10003);
	}

	/**
	 * The header is always refreshed; tabs are restyled only when the indicator's look differs
	 * from the app setting. Embedded indicators get background drawables, others get fixed colors,
	 * and the transparent flag set in onCreateView overrides both. The visible current child is
	 * then told through fragmentChanged(false).
	 */
	@Override
	public void changeLookFace(LookFace lookFace) {
		if (mainHeader != null) {
			mainHeader.refresh();
		}
		if (tabIndicator != null
				&& tabIndicator.lookFace != AppSettings2.getAppContext().lookFace) {

			LookFace lookface = AppSettings2.getAppContext().lookFace;
			tabIndicator.lookFace = lookface;
			if (tabIndicator.embedded) { // 内嵌时候处理颜色
				if (lookface == LookFace.BLACK) {
					tabIndicator.setBackgroundResource(R.drawable.top_menu_bg);
					if (tabIndicator.tabLayout != null) {
						TabTextView tb;
						// The loop index is advanced by CommonHelper.setTabColorAndSum, which
						// receives the tab fetched in the body together with the text color
						// resource.
						for (int i = 0; i < tabIndicator.tabLayout.getChildCount(); i = CommonHelper
								.setTabColorAndSum(
										tabIndicator.getResources(),
										R.color.zixun_text_color, tb, i, 1)) {
							tb = (TabTextView) tabIndicator.tabLayout
									.getChildAt(i);
						}
					}
					// Clears the indicator's cache and invalidates it so the new colors are drawn.
					tabIndicator.cache = null;
					tabIndicator.invalidate();
				} else if (lookface == LookFace.WHITE) {
					tabIndicator
							.setBackgroundResource(R.drawable.top_menu_white_bg);
					if (tabIndicator.tabLayout != null) {
						TabTextView tb;
						for (int i = 0; i < tabIndicator.tabLayout.getChildCount(); i = CommonHelper
								.setTabColorAndSum(
										tabIndicator.getResources(),
										R.color.zixun_text_white_color, tb, i, 1)) {
							tb = (TabTextView) tabIndicator.tabLayout
									.getChildAt(i);
						}
					}
					tabIndicator.cache = null;
					tabIndicator.invalidate();
				}
			} else { // 非内嵌时候处理颜色
				if (lookface == LookFace.BLACK) {
					tabIndicator.setBackgroundColor(-15724268);
					if (tabIndicator.tabLayout != null) {
						TabTextView tb;
						for (int i = 0; i < tabIndicator.tabLayout.getChildCount(); i = CommonHelper
								.setTabColorAndSum(
										tabIndicator.getResources(),
										R.color.zixun_text_color, tb, i, 1)) {
							tb = (TabTextView) tabIndicator.tabLayout
									.getChildAt(i);
						}
					}
					tabIndicator.cache = null;
					tabIndicator.invalidate();
				} else if (lookface == LookFace.WHITE) {
					tabIndicator.setBackgroundColor(-15714916);
					if (tabIndicator.tabLayout != null) {
						TabTextView tb;
						for (int i = 0; i < tabIndicator.tabLayout.getChildCount(); i = CommonHelper
								.setTabColorAndSum(
										tabIndicator.getResources(),
										R.color.zixun_text_white_color, tb, i, 1)) {
							tb = (TabTextView) tabIndicator.tabLayout
									.getChildAt(i);
						}
					}
					tabIndicator.cache = null;
					tabIndicator.invalidate();
				}
			}

			// Applied last so a transparent indicator ends up transparent whatever background was
			// set above.
			if (tabIndicator.transparent) {
				tabIndicator.setBackgroundColor(Color.TRANSPARENT);
			}

		}
		if (viewPager != null && viewPager.getAdapter() != null
				&& viewPager.getAdapter() instanceof NewsPagerAdapter) {
			Fragment fragment = ((NewsPagerAdapter) viewPager.getAdapter()).currentFragment;
			if (fragment != null && fragment instanceof BaseFragment) {
				if (fragment.isVisible()) {
					((BaseFragment) fragment).fragmentChanged(false);
				}
			}
		}
	}

	/**
	 * An index of -1 leaves everything as is, and an index past the titles falls back to 0. When
	 * the page is already current the count is recorded directly; before the view exists the index
	 * is only stored for setupTabs, where an in-range bundle value still takes precedence.
	 */
	public void setSubFragmentIndex(int index, int secondIndex) {
		if (viewPager != null) {
			if (index == -1) { // 不需要修改结构选项
				return;
			}
			if (newsTitles != null && index >= newsTitles.size()) { // 防止不存在位置
				index = 0;
			}
			try {
				if (index == viewPager.getCurrentItem() && newsTitles != null
						&& newsTitles.size() != 0) {
					Functions.recordCount("", newsTitles.get(index).getCountid());
				}
				tabIndicator.setCurrentItem(index);
			} catch (Exception e) {
			}
		} else {
			selectedIndex = index; // 修改选择索引
		}
	}
}
