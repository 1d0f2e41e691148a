package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.login.listeners.DelegateMainFragment;
import app.login.listeners.MyFragment;
import app.stock.chart.detail.DrawerMenuFragment;
import app.stock.chart.detail.HomeFragment;
import app.stock.chart.detail.MarketPageFragment;
import app.stock.chart.detail.NewsListFragment2;
import app.ui.theme.BaseFragment;
import app.ui.theme.LookFace;
import app.ui.theme.TabIds;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.DzhDrawerPager;

import core.app.base.ui.controller.main.BottomMenuController;
import core.app.base.ui.controller.main.MainScreenController;
import core.app.base.ui.controller.main.MainTabHost;

/**
 * The screen that hosts the app's tabs, picked by the bottom menu: home, market (with the
 * self-selected stocks), info, trade and mine. An intent's TAB_ID (a TabIds value, one tab per
 * 1 << 28) picks the tab; its extras, fragment_index among them, go to the tab's page. The tabs
 * slide aside (drawerPager page 0) to show the drawer menu, and back (page 1).
 */
public class MainScreen extends BaseActivity {
    public static final int[] TAB_LABELS = {R.string.main_tab_home, R.string.main_tab_market,
            R.string.main_tab_news, R.string.main_tab_trade, R.string.main_tab_mine};
    /**
     * The tab pages, in the order of TAB_LABELS.
     */
    @SuppressWarnings("unchecked")
    public static final Class<? extends Fragment>[] TAB_FRAGMENTS = new Class[]{HomeFragment.class,
            MarketPageFragment.class, NewsListFragment2.class, DelegateMainFragment.class, MyFragment.class};
    /**
     * The drawer menu page (the drawer does not open by dragging without one).
     */
    public static final Class<? extends Fragment> DRAWER_MENU = DrawerMenuFragment.class;

    public DzhDrawerPager drawerPager;

    public MainTabHost tabHost;
    public BottomMenuController bottomMenuController;
    public MainScreenController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        controller = new MainScreenController(this);
        drawerPager = (DzhDrawerPager) findViewById(R.id.main_drawer_pager);
        drawerPager.setDrawerObserver(new DrawerCallback(this));
        drawerPager.setDragAble(DRAWER_MENU != null);
        if (DRAWER_MENU != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_drawer_menu, DRAWER_MENU, null).commitNow();
            // the drawer keeps its layout's look as it first shows: its changeLookFace throws on emptied colour strings
            ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu)).lookApplied = true;
        }
        tabHost = new MainTabHost(getSupportFragmentManager(), R.id.main_content, TAB_FRAGMENTS);
        bottomMenuController = new BottomMenuController(this, (LinearLayout) findViewById(R.id.main_bottom_menu), TAB_LABELS);
        showIntentTab(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showIntentTab(intent);
    }

    public final void showIntentTab(Intent intent) {
        int tabId = intent.getIntExtra("TAB_ID", TabIds.DEFAULT);
        switchTab(tabId >>> 28, intent.getExtras());
    }

    /**
     * A look chosen while the screen shows (the drawer's switch, a settings sync) reaches every tab
     * page already made, shown or hidden.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        Fragment drawer = getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu);
        if (drawer instanceof BaseFragment) { // it keeps its layout's look (as onCreate has it) as it resumes
            ((BaseFragment) drawer).mLookFace = lookFace;
        }
        for (Fragment page : tabHost.fragments) {
            if (page instanceof BaseFragment && page.getView() != null) {
                ((BaseFragment) page).changeLookFace(lookFace);
            }
        }
    }

    public void switchTab(int index) {
        switchTab(index, null);
    }

    public void switchTab(int index, Bundle extras) {
        bottomMenuController.bottomLayout.setCurrentIndex(index);
        tabHost.show(index, extras);
    }

    /**
     * Moves the drawer to page: 0 shows the menu, 1 the tabs.
     */
    public void toggleMenu(int page) {
        drawerPager.setPage(page, 0, true);
    }

    /**
     * Told by the drawer pager when the drawer settles; the pager hands it to the screen's
     * controller.
     */
    public static class DrawerCallback implements DzhDrawerPager.DrawerObserver {
        public final MainScreen screen;

        public DrawerCallback(MainScreen screen) {
            this.screen = screen;
        }
    }
}
