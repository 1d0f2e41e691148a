/*
 * Hosts the market screen as a tab strip over a pager of stock sub-pages, built either from a
 * server menu or from a fixed fallback set. At creation it reads the last saved menu from the file
 * cache, sends a menu request and shows the fallback tabs at once. The response, a timeout or a
 * network error each call updateTabs again, which tears down the old pages and builds new ones
 * from the menu. The adapter, the tab indicator, the `fragments` array and `currentIndex` are
 * shared state that updateTabs rebuilds together. Refresh, theme, font and visibility calls are
 * passed on to the visible page, or in beforeHidden to every page.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.trade.args.CommonHelper;
import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.format.AppConfig;
import app.request.NetworkManager;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.cache.FileCache;
import app.core.main.ui.data.GlobalData;
import app.ui.theme.BaseStockPage;
import app.ui.theme.BrowserFragment;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.dravotec.ui.BaseMarketFragment;
import app.dravotec.ui.ChuangYeBanFragment;
import app.dravotec.ui.HkStockListFragment;
import app.dravotec.ui.IndexFragment;
import app.dravotec.ui.OverallFragment;
import app.dravotec.ui.PlaceholderFragment;
import app.dravotec.ui.SanbanScreen;
import app.dravotec.ui.SectorFragment;
import app.dravotec.ui.ShenShenFragment;
import app.ui.listeners.PageIconProvider;
import app.stock.redpoint.RedPointManager;
import com.google.gson.Gson;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicatorNew;
import com.android.dazhihui.ui.widget.TabTextView;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.BondMainFragment;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class MarketPageFragment extends BaseStockPage implements NetworkManager.HubListener {
    /**
     * Default titles only; updateTabs replaces this array, and the adapter and getPageIcon index
     * into it, so it must stay the same length as `fragments`.
     */
    public String[] tabTitles = new String[] {"自选", "板块", "沪深", "股指", "全球", "其他"};
    public MyViewPager viewPager;
    public TabPageIndicatorNew tabIndicator;
    public BaseStockPage[] fragments;
    /**
     * A tab type for jumpToTab that is waiting to be applied; -1 means none is waiting.
     */
    public int pendingIndex = -1;
    /**
     * Position to select after the tabs are rebuilt; the value 2457 is handled apart, opening the
     * index market instead of selecting a position.
     */
    public int currentIndex = 0;
    /**
     * When set from the arguments, no menu request is sent and only the fallback tabs are built.
     */
    public boolean ignoreServer = false;
    /**
     * Set when a jump was asked for before matching tabs existed; updateTabs retries it once it
     * runs with fullRefresh false.
     */
    public boolean pendingJump;
    public View rootView;

    /**
     * Any message, whatever its `what`, triggers sending the market type; onActivityCreated posts
     * one 5500 ms after setup.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MarketManager.get().sendMarketType();
        }
    };
    
    /**
     * Pager adapter that keeps page fragments alive by hiding and showing them instead of letting
     * the base class detach them, except for StockEditPanel pages.
     */
    public class MarketPagerAdapter extends FragmentPagerAdapter implements PageIconProvider {
        public final FragmentManager manager;

        public MarketPagerAdapter(FragmentManager manager) {
            super(manager);
            this.manager = manager;
        }

        @Override
        public Fragment getItem(int index) {
            return fragments[index];
        }

        @Override
        public int getCount() {
            // Zero pages while the array is null, so the pager shows nothing until updateTabs
            // fills it.
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
        
        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged drop and re-create all
         * pages, which updateTabs needs because it swaps the whole array.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        
        /**
         * Only the last tab gets the "more" icon, and not when its title is "指数"; for example with
         * four fallback tabs ending in "指数" no tab has an icon.
         */
        @Override
        public int getPageIcon(int index) {
            if (fragments != null && index == fragments.length - 1 && tabTitles != null && "指数".equals(tabTitles[index])) {
                return 0;
            } else if (fragments != null && index == fragments.length - 1) {
                return R.drawable.market_more;
            } else {
                return 0;
            }
        }
        
        
        /**
         * Hiding keeps the fragment added to the child manager with its state; the commit allows
         * state loss so it can run after the host has saved its state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (manager != null && object != null && !(object instanceof StockEditPanel)) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.hide((Fragment) object);
                transaction.commitAllowingStateLoss();
            } else {
                super.destroyItem(container, position, object);
            }
        }

        /**
         * The base class reuses a fragment already in the manager under the same position tag, so
         * a page hidden by destroyItem comes back here and is shown again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            String name = f.getTag();
            
            if (manager != null && f.isHidden() && !(f instanceof StockEditPanel)) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(f);
                transaction.commitAllowingStateLoss();
            }
            return f;
        }
    }

    public MarketPagerAdapter pagerAdapter;

    /**
     * Retaining the instance keeps `fragments` across a configuration change, so the null check
     * below skips rebuilding when the page is re-attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // The child manager is stored in `fragmentManager` as well, since updateTabs checks it to
        // tell whether the screen is gone.
        pagerAdapter = new MarketPagerAdapter(fragmentManager = getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPagerScrollSmooth(false);
        tabIndicator.setViewPager(viewPager);
        if (fragments == null) {
            if (ignoreServer) {
                updateTabs(true, false);
            } else {
                // 1. 首先使用缓存创建界面
                GlobalData.getInstance().marketMenu = FileCache.getInstance(DzhApplication.instance).readObject("MarketMenu", new MarketMenuTypeToken(this));
                // The cached menu, if any, goes into `marketMenu` so a later timeout or error can
                // still build tabs from it.
                marketMenu = (MarketMenuVo) GlobalData.getInstance().marketMenu;
                menuRequest = new MapRequest();
                menuRequest.label = AppConfig.getMarketMenuLabel();
                
                // Registering before sending makes handleResponse, handleTimeout or netException
                // receive this request's result.
                registRequestListener(menuRequest);
                sendRequest(menuRequest);
                // 2. 将界面使用本地暂存信息创建出来
                updateTabs(true, true);
                // 3. 等待网络请求结果，刷新新的界面
            }
        }
        // Runs on every creation, including when retained pages are reused.
        handler.sendEmptyMessageDelayed(0, 5500);
    }

    public MapRequest menuRequest;
    public MarketMenuVo marketMenu;
    public FragmentManager fragmentManager;
    
    /**
     * Rebuilds titles and pages, either from `marketMenu` or from the fallback set, and reselects
     * a tab. With notifyAdapter true the menu is never used and the fallback set is built. With
     * fullRefresh true any waiting jump is left for a later call.
     */
    public final void updateTabs(boolean notifyAdapter, boolean fullRefresh) {
        if (fragmentManager != null && fragmentManager.isDestroyed()) {
            // 界面结束了，不处理
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Every old page is removed and the transaction is run at once; otherwise the adapter
        // would find the old fragment under the same position tag and reuse it instead of adding
        // the new page.
        if (fragments != null && fragmentManager != null && pagerAdapter != null) {
            MarketPagerAdapter adapter = pagerAdapter;
            if (fragments != null && adapter.manager != null) {
                FragmentTransaction transaction = adapter.manager.beginTransaction();
                for (int i = 0; i < fragments.length; i++) {
                    if (fragments[i] != null) {
                        boolean isEditPanel = fragments[i] instanceof StockEditPanel;
                        transaction.remove(fragments[i]);
                    }
                }
                transaction.commitAllowingStateLoss();
                adapter.manager.executePendingTransactions();
            }
        }
        MarketMenuVo menu = marketMenu;
        boolean fromServer = false;
        
        // Runs once; each break leaves with fromServer still false unless the menu was fully
        // applied.
        do {
            // A menu is used only when its header reports error "0" and it has data.
            if (menu == null || menu.header == null || menu.data == null || !"0".equals(menu.header.error)) {
                // 错误
                break;
            }
            if (menu.data.indexdb == null || notifyAdapter || ignoreServer) {
                break;
            }
            // `menuItems` is the menu's own list, so the removal below also changes the menu held
            // in `marketMenu`; a second call on the same menu finds no such tab.
            menuItems = menu.data.indexdb;
            // 该渠道下过滤掉新三板页签
            if (AppConfig.getChannel() == 8623) {
                // Removes only the first item named "新三板", when the channel is 8623; the loop
                // leaves `d` equal to the size when nothing matches, which is turned into -1.
                int d = 0;
                for (d = 0; d < menuItems.size(); ++d) {
                    if (menuItems.get(d).getName().equals("新三板")) {
                        break;
                    }
                }
                if (d >= menuItems.size()) {
                    d = -1;
                }
                if (d != -1) {
                    menuItems.remove(d);
                }
            }
            tabTitles = new String[menuItems.size()];
            for (int i = 0; i < tabTitles.length; i++) {
                tabTitles[i] = menuItems.get(i).getName();
                // The item with type "1" and id 1 becomes the selected tab; if several match, the
                // last wins, e.g. matches at 2 and 4 leave currentIndex 4.
                if (("1").equals(menuItems.get(i).getType()) && 1 == menuItems.get(i).getId()) {
                    currentIndex = i;
                }
            }
            fragments = new BaseStockPage[tabTitles.length];
            // Each menu item is turned into a page by MarketManager; a null item gets a
            // placeholder page so every position is filled.
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] == null) {
                    if (menuItems != null && menuItems.size() > 0 && i < menuItems.size() && menuItems.get(i) != null) {
                        MarketMenuVo.MenuItem item;
                        fragments[i] = MarketManager.get().createFragmentByMarketType(item = menuItems.get(i));
                    } else {
                        Functions.log("GUH", "Market Config Menu ERROR");
                        fragments[i] = PlaceholderFragment.newInstance((MarketMenuVo.MenuItem) null);
                    }
                }
            }
            fromServer = true;
            break;
        } while (true);
        
        // Fallback tabs, used on any menu error, at first display and when ignoreServer is set;
        // currentIndex is reset to the first tab.
        if (!fromServer) {
            // 提供一些兜底的前端布局，这样即使配置错误了，仍然能进入功能
            tabTitles = new String[] { "综合", "沪深", "板块", "指数" };
            currentIndex = 0;
            fragments = new BaseStockPage[tabTitles.length];
            int i = 0;
            fragments[i++] = new OverallFragment();
            fragments[i++] = new ShenShenFragment();
            fragments[i++] = new SectorFragment();
            fragments[i++] = new IndexFragment();
        }
        // Listeners are attached only once the adapter exists, that is after onActivityCreated.
        if (pagerAdapter != null) {
            tabIndicator.setOnTabReselectedListener(new MarketTabReselectedListener(this));
            tabIndicator.setOnPageChangeListener(new MarketPageListener(this));
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.requestLayout();
        viewPager.postInvalidate();
        if (tabIndicator != null) {
            tabIndicator.refreshTabs(); // 需要刷新Title-View状态
        }
        
        // Flag "2" always marks the tab; flag "3" marks it only while the red-point store under
        // key 15 does not hold header.vs + countid + name, and otherwise clears the tab's red dot.
        if (menuItems != null && tabIndicator != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (("2").equals(menuItems.get(i).getMenuflag())) {
                    tabIndicator.setTabFlag(i, 2);
                } else if (("3").equals(menuItems.get(i).getMenuflag())) {
                    if (!RedPointManager.isValueEqual(15,  marketMenu.header.vs + menuItems.get(i).getCountid() + menuItems.get(i).getName())) {
                        tabIndicator.setTabFlag(i, 3);
                    } else {
                        TabTextView item = (TabTextView) tabIndicator.tabLayout.getChildAt(i);
                        item.setRedHot(0);
                    }
                }
            }
        }
        // Changes the page only when it differs from the current one; an out-of-range value other
        // than 2457 leaves the pager as it is.
        if (currentIndex != viewPager.getCurrentItem() && fragments != null) {
            if (currentIndex >= 0 && currentIndex < fragments.length) {
                viewPager.setCurrentItem(currentIndex, false);
            } else if (2457 == currentIndex) {
                showIndexMarket();
            }
        }
        // The waiting jump is run after the new pages are in place, then cleared so it runs at
        // most once.
        if (pendingJump && !fullRefresh) {
            pendingJump = false;
            jumpToTab(pendingIndex);
            pendingIndex = -1;
        }
    }
    
    /**
     * Passes the hide notice to every page, not just the visible one.
     */
    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (viewPager != null && fragments != null) {
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    fragments[i].beforeHidden();
                }
            }
        }
    }
    
    public List<MarketMenuVo.MenuItem> menuItems;

    /**
     * Reads the launch arguments: whether to skip the server menu and an optional tab type to jump
     * to once tabs exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            ignoreServer = arguments.getBoolean("BUNDLE_KEY_MARKET_IGNORE_SERVER", false);
            pendingJump = arguments.getBoolean("plateOrHS", false);
            pendingIndex = arguments.getInt("plateOrHSType", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the MarketPageIndicator style applied on top of the activity theme, so the
        // tab indicator picks up that style.
        ContextThemeWrapper themeContext = new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator);
        LayoutInflater inflater2 = inflater.cloneInContext(themeContext);
        View parentView = 
        rootView = inflater2.inflate(R.layout.market_stock_layout, container, false);
        viewPager = (MyViewPager) parentView.findViewById(R.id.market_pager);
        tabIndicator = (TabPageIndicatorNew) parentView.findViewById(R.id.market_tab);
        tabIndicator.setTabDisplayNumber(5);
        return parentView;
    }

    /**
     * Font size changes reach only the visible page, and only when it is added to the manager.
     */
    @Override
    public void changeDzhTypeFace(FontSizeMode mode) {
        super.changeDzhTypeFace(mode);
        if (viewPager == null || fragments == null) {
            return;
        }
        int index = viewPager.getCurrentItem();
        if (index < 0 || index >= fragments.length || !fragments[index].isAdded()) { 
            return;
        }
        fragments[index].changeDzhTypeFace(mode);
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face == null || getActivity() == null) {
            return;
        }
        
        // The indicator is recolored only when its look differs from the global setting, so
        // repeated calls with the same look do no work.
        if (tabIndicator.lookFace != AppSettings2.getInstance().lookFace) {
            tabIndicator.lookFace = AppSettings2.getInstance().lookFace;
            if (tabIndicator.lookFace == LookFace.BLACK) {
                tabIndicator.setBackgroundColor(0xff1e2024);
                if (tabIndicator.tabLayout != null) {
                    // 辅助方法返回下一个下标
                    for (int i = 0; i < tabIndicator.tabLayout.getChildCount();) {
                        TabTextView tabTextView = (TabTextView) tabIndicator.tabLayout.getChildAt(i);
                        i = CommonHelper.setTabColorAndSum(tabIndicator.getResources(), 
                                R.color.market_tab_text_black_color,
                                tabTextView, i, 1);
                    }
                }
                // Clearing the drawing cache makes the indicator redraw with the new colors
                // instead of a cached bitmap.
                tabIndicator.drawCache = null;
                tabIndicator.invalidate();
            } else if (tabIndicator.lookFace == LookFace.WHITE) {
        		tabIndicator.setBackgroundColor(0xffffffff);
                if (tabIndicator.tabLayout != null) {
                    for (int i = 0; i < tabIndicator.tabLayout.getChildCount();) {
                        TabTextView tabTextView = (TabTextView) tabIndicator.tabLayout.getChildAt(i);
                        i = CommonHelper.setTabColorAndSum(tabIndicator.getResources(),
                                R.color.market_tab_text_color,
                                tabTextView, i, 1);
                    }
                }
                tabIndicator.drawCache = null;
                tabIndicator.invalidate();
            }
        }
        // Sets the root background for the chosen look; other values leave it unchanged.
        switch (face) {
        case BLACK:
            mLookFace = LookFace.BLACK;
            if(rootView != null){
                rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));;
            }
            break;
        case WHITE:
            mLookFace = LookFace.WHITE;
            if(rootView != null){
                rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));;
            }
            break;
        default:
            break;
        }
        // As with font changes, only the visible and added page is told of the new look.
        if (viewPager == null || fragments == null) {
            return;
        }
        int index = viewPager.getCurrentItem();
        if (index < 0 || index >= fragments.length || !fragments[index].isAdded()) { 
            return;
        }
        fragments[index].changeLookFace(face);
    }

    /**
     * Registers for network hub events while resumed; onPause removes the listener, so the two
     * must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkManager.getInstance().addHubListener(this);
        if (isVisible() && viewPager != null && this.fragments != null) {
            final int index = viewPager.getCurrentItem();
            // Refreshes the visible page on return, except browser pages, which are left as they
            // are.
            if (this.fragments[index] != null && !(this.fragments[index] instanceof BrowserFragment)) {
                this.fragments[index].refresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkManager.getInstance().removeHubListener(this);
    }
    
    public void refreshCurrentPage() {
        // 刷新当前显示的页面
        if (isVisible() && viewPager != null && fragments != null) {
            int i = viewPager.getCurrentItem();
            fragments[i].refresh();
        }
    }

    /**
     * Selects the first page whose class matches the type: 0 overall, 1 sector, 2 HK list, 3
     * Sanban, 4 ChuangYeBan, 5 bond. The type -1 and any other value do nothing. pendingJump is
     * cleared only on a match, so a jump with no matching page stays waiting for the next
     * updateTabs.
     */
    public final void jumpToTab(int type) {
        if (type == -1) return;
        if (viewPager == null || fragments == null || getActivity() == null) {
            return;
        }
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i]!=null) {
                if (type == 1) {
                    if (fragments[i] instanceof SectorFragment) {
                        currentIndex = i;
                        this.pendingJump = false;
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                    continue;
                }
                if (type == 5) {
                    if (fragments[i] instanceof BondMainFragment) {
                        currentIndex = i;
                        this.pendingJump = false;
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                    continue;
                }
                if (type == 2) {
                    if (fragments[i] instanceof HkStockListFragment) {
                        currentIndex = i;
                        this.pendingJump = false;
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                    continue;
                }
                if (type == 3) {
                    if (fragments[i] instanceof SanbanScreen) {
                        currentIndex = i;
                        this.pendingJump = false;
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                    continue;
                }
                if (type == 4) {
                    if (fragments[i] instanceof ChuangYeBanFragment) {
                        currentIndex = i;
                        this.pendingJump = false;
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                    continue;
                }
                if (type == 0) {
                    if (fragments[i] instanceof OverallFragment) {
                        currentIndex = i;
                        this.pendingJump = false;
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                    continue;
                }
            }
        }

    }

    /**
     * Refreshes only the visible page, and the order of the type checks decides how: a
     * MarketListFragment gets a more-rows refresh through its handler, a BaseMarketFragment
     * re-requests data without forcing, and any other page uses its own refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (viewPager != null && pagerAdapter != null && fragments != null) {
            int index = viewPager.getCurrentItem();
            if (index < 0 || index >= fragments.length) { 
                return;
            }
            BaseStockPage frame = fragments[index];
            if (frame instanceof MarketListFragment) {
                ((MarketListFragment) frame).tableLayout.setMoreRefresh(true);
                ((MarketListFragment) frame).handler.sendEmptyMessage(1);
            } else if (frame instanceof BaseMarketFragment) {
                ((BaseMarketFragment) frame).requestData(false);
            } else if (frame != null) {
                frame.refresh();
            }
        }
        
    }

    /**
     * True only when hosted by MainScreen with its bottom menu set to index 1.
     */
    public final boolean isMainTabSelected() {
        return this.getActivity() instanceof MainScreen
                && ((MainScreen) this.getActivity()).bottomMenuController != null
                && ((MainScreen) this.getActivity()).bottomMenuController.bottomLayout != null
                && ((MainScreen) this.getActivity()).bottomMenuController.bottomLayout.getCurrentIndex() == 1;
    }

    /**
     * A failed menu request rebuilds the tabs with notifyAdapter false, so the cached menu from
     * startup is used when it is valid, and the fallback tabs otherwise.
     */
    @Override
    public void netException(Requestable request, Exception error) {
        super.netException(request, error);
        if (menuRequest == request) {
            updateTabs(false, false);
        }
    }

    /**
     * A timeout is handled the same way as a network error for the menu request.
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (menuRequest == request) {
            updateTabs(false, false);
        }
    }
    
    /**
     * Only the menu request is handled; other responses are ignored. The body is JSON decoded with
     * Gson; a null result or a parse failure lands in the catch and still rebuilds from the
     * current menu.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        if (getActivity() == null) {
            return;
        }
        if (request == menuRequest) {
            byte[] bytes = ((BinaryResponse) response).bytes;
            String json = new String(bytes);
            try {
                MarketMenuVo item = new Gson().fromJson(json, MarketMenuVo.class);
                // Stamps the menu with the time it was received before it is stored.
                item.time = System.currentTimeMillis();
                if (item.header != null && "0".equals(item.header.error)) {
                    // A good menu is stored globally and in the file cache under "MarketMenu", so
                    // the next start builds its tabs from it.
                    GlobalData.getInstance().marketMenu = item;
                    FileCache.getInstance(DzhApplication.instance).writeObject("MarketMenu", null, item);
                    marketMenu = (MarketMenuVo) GlobalData.getInstance().marketMenu;
                    updateTabs(false, false);
                } else {
                    updateTabs(false, false);
                }
            } catch (Exception e) {
                Functions.logException(e);
                updateTabs(false, false);
            }
            return;
        }
        
    }

    /**
     * Unknown codes return without change. For the jump codes, pendingJump and pendingIndex are
     * set before the jump, so if no matching page exists yet the next updateTabs retries it; for
     * example 2454 waits for an HK list page.
     */
    public void setSubFragmentIndex(int index) {
        if (viewPager == null || fragments == null) {
            return;
        }
        // 2457 打开指数页，2456~2451 依次对应 jumpToTab 的 0~5
        if (2457 == index) {
            showIndexMarket();
        } else if (2456 == index) {
            pendingJump =true;
            pendingIndex = 0;
            jumpToTab(0);
        } else if (index == 2455) {
            pendingJump = true;
            pendingIndex = 1;
            jumpToTab(1);
        } else if (index == 2454) {
            pendingJump =true;
            pendingIndex = 2;
            jumpToTab(2);
        } else if (index == 2453) {
            pendingJump =true;
            pendingIndex = 3;
            jumpToTab(3);
        } else if (index == 2452) {
            pendingJump =true;
            pendingIndex = 4;
            jumpToTab(4);
        } else if (index == 2451) {
            pendingJump =true;
            pendingIndex = 5;
            jumpToTab(5);
        }else{
            return;
        }
    }

    /**
     * Forwards the show call to the page the pager currently shows.
     */
    @Override
    public void show() {
        super.show();
        if (viewPager != null && fragments != null) {
            int index = viewPager.getCurrentItem();
            fragments[index].show();
        }
    }

    /**
     * Selects the first IndexFragment tab; when there is none, opens the market list screen with a
     * "股指" MarketVo of id -100 instead.
     */
    public final void showIndexMarket() {
        if (viewPager == null || fragments == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        boolean created = false;
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && fragments[i] instanceof IndexFragment) {
                currentIndex = i;
                viewPager.setCurrentItem(i, false);
                created = true;
                break;
            }
        }
        if (!created) {
            Bundle b = new Bundle();
            MarketVo marketVo = new MarketVo("股指", false, false, -100);
            b.putParcelable("market_vo", marketVo);
            Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

}
