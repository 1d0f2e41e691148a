package com.android.dazhihui.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.login.listeners.DelegateMainFragment;
import app.trade.cancel.AccountFragment;
import app.ui.theme.TabIds;

import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a screen binds is given room to show, as the screen is started and laid out. */
@RunWith(RobolectricTestRunner.class)
public class ScreensShowTheirContentTest {

    @Test
    public void theHeaderLeavesThePageUnderItItsHeight() {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, tab).setup().get();
        DelegateMainFragment trade = (DelegateMainFragment) screen.tabHost.currentFragment;
        assertTrue(((AccountFragment) trade.childFragment).listView.getHeight() > 0);
    }
}
