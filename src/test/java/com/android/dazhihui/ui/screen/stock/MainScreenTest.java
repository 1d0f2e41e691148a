package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.ui.theme.TabIds;

import com.android.dazhihui.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherOpensMainScreenWithItsTabsOnHome() throws Exception {
        Activity activity = StartApp.start("", "");
        assertTrue(activity instanceof MainScreen);
        MainScreen screen = (MainScreen) activity;
        StringBuilder labels = new StringBuilder();
        for (TextView item : screen.bottomMenuController.bottomLayout.items) {
            labels.append(item.getText()).append(' ');
        }
        assertEquals("首页 行情 资讯 交易 我的 ", labels.toString());
        assertEquals(0, screen.bottomMenuController.bottomLayout.getCurrentIndex());
    }

    @Test
    public void tabIdPicksTheTabAndTheMenuSwitchesIt() throws Exception {
        MainScreen screen = (MainScreen) StartApp.start(MainScreen.class.getName(), "TAB_ID=" + TabIds.TRADE);
        assertEquals(3, screen.bottomMenuController.bottomLayout.getCurrentIndex());
        assertTrue(screen.bottomMenuController.bottomLayout.items[3].isSelected());
        screen.bottomMenuController.bottomLayout.items[1].performClick();
        assertEquals(1, screen.bottomMenuController.bottomLayout.getCurrentIndex());
        assertTrue(!screen.bottomMenuController.bottomLayout.items[3].isSelected());
    }
}
