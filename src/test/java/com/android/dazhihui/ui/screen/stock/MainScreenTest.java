/*
 * Tests MainScreen, the bottom-tab host, with Robolectric. It checks the tab labels and starting
 * tab, the TAB_ID extra and new intents, and clicks on the menu. It also checks how a look chosen
 * in the drawer or in the settings screen reaches tab pages already made, and the market tab's
 * layout and text colours. The look is kept in the AppSettings2 singleton. Tests that change it
 * set it back to black in finally, because the other tests expect the black look. showBoards moves
 * the market tab to its 板块 page for the look tests.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.login.listeners.DelegateMainFragment;
import app.stock.chart.detail.DrawerMenuFragment;
import app.stock.chart.detail.HomeFragment;
import app.stock.chart.detail.MarketPageFragment;
import app.ui.theme.LookFace;
import app.ui.theme.TabIds;

import com.android.dazhihui.R;

import com.android.dazhihui.StartApp;

import core.app.base.ui.controller.main.BottomMenuController;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherOpensMainScreenWithItsTabsOnHome() throws Exception {
        // StartApp.start with two empty strings returns the activity that launching opens.
        Activity activity = StartApp.start("", "");
        assertTrue(activity instanceof MainScreen);
        MainScreen screen = (MainScreen) activity;
        StringBuilder labels = new StringBuilder();
        for (TextView item : screen.bottomMenuController.bottomLayout.items) {
            labels.append(item.getText()).append(' ');
        }
        // The five bottom items, read in order with a space after each.
        assertEquals("首页 行情 资讯 交易 我的 ", labels.toString());
        assertEquals(0, screen.bottomMenuController.bottomLayout.getCurrentIndex());
        assertTrue(screen.tabHost.currentFragment instanceof HomeFragment);
    }

    @Test
    public void tabIdPicksTheTabTheMenuAndANewIntentSwitchIt() {
        // TAB_ID TRADE opens the screen on index 3, whose fragment is the delegate trade fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE);
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class, intent).setup();
        BottomMenuController.BottomLayout menu = controller.get().bottomMenuController.bottomLayout;
        assertEquals(3, menu.getCurrentIndex());
        assertTrue(controller.get().tabHost.currentFragment instanceof DelegateMainFragment);
        assertTrue(menu.items[3].isSelected());
        // A click on item 1 switches to the market page and clears the selection on item 3.
        menu.items[1].performClick();
        assertEquals(1, menu.getCurrentIndex());
        assertTrue(controller.get().tabHost.currentFragment instanceof MarketPageFragment);
        assertFalse(menu.items[3].isSelected());
        // A new intent carrying TAB_ID DEFAULT moves the open screen back to index 0.
        controller.newIntent(new Intent(intent).putExtra("TAB_ID", TabIds.DEFAULT));
        assertEquals(0, menu.getCurrentIndex());
    }

    @Test
    public void aLookChosenOnTheScreenReachesTheTabPagesAlreadyMade() {
        // The look is set before the screen is built, so every page is first made black.
        AppSettings2.getInstance().lookFace = LookFace.BLACK;
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.switchTab(1); // the market page made, then hidden behind the home page
        screen.switchTab(0);
        try {
            AppSettings2.getInstance().lookFace = LookFace.WHITE; // as the drawer's switch sets it and tells its screen
            ((DrawerMenuFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu)).setLookFace();
            // The market page is hidden but already made, and it still takes the new look. So does
            // the home page now showing.
            assertEquals(LookFace.WHITE, ((MarketPageFragment) screen.tabHost.fragments[1]).tabIndicator.lookFace);
            assertEquals(LookFace.WHITE, ((HomeFragment) screen.tabHost.fragments[0]).mLookFace);
        } finally {
            // Sets back the black look that the other tests expect.
            AppSettings2.getInstance().lookFace = LookFace.BLACK;
        }
    }

    @Test
    public void aDrawerSwitchRowScrolledIntoAnotherSwitchsPlaceChangesNothing() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get(); // the black look, the normal font
        DrawerMenuFragment drawer = (DrawerMenuFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu);
        // A one-element array, so the lambda can count calls while the variable stays effectively
        // final.
        int[] told = new int[1];
        drawer.lookFaceListener = () -> told[0]++;
        View row = drawer.funcList.getAdapter().getView(0, null, drawer.funcList); // 切换皮肤, on in the black look
        row = drawer.funcList.getAdapter().getView(1, row, drawer.funcList); // the same row reused as the list scrolls
        assertEquals("大字版切换", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        // When row 1 is bound into the reused view it shows its own unchecked state, and that must
        // not count as the user flipping a switch.
        assertFalse(((CompoundButton) row.findViewById(R.id.checkbox)).isChecked());
        // The look listener is not called, so binding a row does not fire a change.
        assertEquals(0, told[0]);
    }

    @Test
    public void theMarketTabTitlesItsPagesAboveThem() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.switchTab(1);
        // Idling runs the pending layout, so the views have real sizes and positions.
        shadowOf(Looper.getMainLooper()).idle();
        MarketPageFragment market = (MarketPageFragment) screen.tabHost.currentFragment;
        // The tab indicator has height, and its bottom is no lower than the top of the view pager
        // below it.
        assertTrue(market.tabIndicator.getHeight() > 0 && market.tabIndicator.getBottom() <= market.viewPager.getTop());
    }

    @Test
    public void theMarketTabInTheBlackLookTitlesItsPagesAndCountsInLightText() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get(); // the black look, the app's first
        screen.switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        MarketPageFragment market = (MarketPageFragment) screen.tabHost.currentFragment;
        // The first tab title uses the black-look market tab text colour.
        assertEquals(screen.getResources().getColor(R.color.market_tab_text_black_color),
                ((TextView) market.tabIndicator.tabLayout.getChildAt(0)).getCurrentTextColor());
        // The view of the page the view pager shows now.
        View page = market.fragments[market.viewPager.getCurrentItem()].getView();
        assertEquals(screen.getResources().getColor(R.color.theme_black_market_text), ((TextView) page.findViewById(R.id.sz_text)).getCurrentTextColor());
    }

    @Test
    public void aLookChosenWhileTheMarketTabShowsReachesEachOfItsPagesAsItShows() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get(); // the black look
        MarketPageFragment market = showBoards(screen);
        List<String> titles = Arrays.asList(market.tabTitles);
        try {
            AppSettings2.getInstance().lookFace = LookFace.WHITE; // as the drawer's switch sets it and tells its screen
            ((DrawerMenuFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu)).setLookFace();
            for (String title : new String[] {"综合", "沪深"}) { // their header labels
                // The position of each page is found by its title, so the test does not depend on
                // tab order.
                int page = titles.indexOf(title);
                // false turns off the scroll animation, so the page changes at once, and the idle
                // that follows lets it draw.
                market.viewPager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(screen.getResources().getColor(R.color.theme_white_market_list_item_stock_name),
                        ((TextView) market.fragments[page].getView().findViewById(R.id.sz_text)).getCurrentTextColor());
            }
        } finally {
            AppSettings2.getInstance().lookFace = LookFace.BLACK;
        }
    }

    @Test
    public void theScreenComesBackFromALookChosenInTheSettingsWithItsMarketPagesInThatLook() {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup(); // the black look
        MainScreen screen = controller.get();
        MarketPageFragment market = showBoards(screen);
        List<String> titles = Arrays.asList(market.tabTitles);
        try {
            // Pausing and stopping the main screen lets the settings screen act while it is in the
            // background.
            controller.pause().stop(); // 系统设置 opened over it; its 白色 chosen; back
            // A separate settings activity. A click on its white panel switches the stored look.
            Robolectric.buildActivity(SystemSetingScreen.class).setup().get().whiteLayout.performClick();
            // Brings the main screen back through restart, start and resume, where it picks up the
            // look changed while it was stopped.
            controller.restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // The 综合 page is shown only after the screen comes back, so it must get the white look
            // as it shows.
            market.viewPager.setCurrentItem(titles.indexOf("综合"), false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getResources().getColor(R.color.theme_white_market_list_item_stock_name),
                    ((TextView) market.fragments[titles.indexOf("综合")].getView().findViewById(R.id.sz_text)).getCurrentTextColor());
        } finally {
            AppSettings2.getInstance().lookFace = LookFace.BLACK;
        }
    }

    /** The market tab on its 板块 page, which shows as a look is chosen. */
    static MarketPageFragment showBoards(MainScreen screen) {
        // Switches to the market tab and idles so its pages are made before one is picked.
        screen.switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        MarketPageFragment market = (MarketPageFragment) screen.tabHost.currentFragment;
        // The 板块 page is found by title, so whichever tab list is in use, the same page is found.
        market.viewPager.setCurrentItem(Arrays.asList(market.tabTitles).indexOf("板块"), false); // the app's menu, or the served one
        shadowOf(Looper.getMainLooper()).idle();
        return market;
    }
}
