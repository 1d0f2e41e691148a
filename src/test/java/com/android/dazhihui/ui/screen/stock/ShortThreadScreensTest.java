/*
 * Checks the short-thread list screen and its settings screen. The list starts on tab 0. A tab
 * click sets tabIndex and builds a new request object, and the settings button starts
 * ShortThreadSettingActivity. On the settings screen, the summary switch flips the
 * ShortThreadConfig flag and writes it to the "ShortThreadPreferences" file.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import app.ads.ShortThreadConfig;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The short-thread list and its settings page. */
@RunWith(RobolectricTestRunner.class)
public class ShortThreadScreensTest {

    @Test
    public void listAsksForAllAThenForTheMarketTabPicked() {
        ShortThreadListActivity screen = Robolectric.buildActivity(ShortThreadListActivity.class).setup().get();
        assertEquals(0, screen.tabIndex);
        // Kept so the test can show that a tab click replaces the request and does not reuse it.
        ScreenRequest first = screen.request;
        screen.findViewById(R.id.tab_shen_all).performClick();
        // the SZ tab asks again (2977 with market SZ)
        assertEquals(4, screen.tabIndex);
        assertNotSame(first, screen.request);
        // The settings button starts the setting activity. Robolectric records it as the next
        // started activity.
        screen.findViewById(R.id.head_menu_set).performClick();
        assertEquals(ShortThreadSettingActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void summarySwitchFlipsAndStoresTheSetting() {
        ShortThreadSettingActivity screen = Robolectric.buildActivity(ShortThreadSettingActivity.class).setup().get();
        // The flag before the click. The test expects the opposite value after it, whichever value
        // it starts from.
        boolean before = ShortThreadConfig.getInstance().summaryEnabled;
        screen.findViewById(R.id.hjfs_sw).performClick();
        assertEquals(!before, ShortThreadConfig.getInstance().summaryEnabled);
        // The stored value must flip too. The default passed is the old value, so a missing key
        // would fail the check.
        assertEquals(!before, ShortThreadConfig.getInstance().context
                .getSharedPreferences("ShortThreadPreferences", Context.MODE_PRIVATE)
                .getBoolean("ShortThreadSwitchHJFS", before));
        // Changing the switch leaves the settings screen open.
        assertFalse(screen.isFinishing());
    }
}
