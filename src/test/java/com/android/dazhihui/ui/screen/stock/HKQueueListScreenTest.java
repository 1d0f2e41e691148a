/*
 * Checks that HKQueueListScreen turns the HkBrokerCache singleton's broker arrays into adapter
 * rows. In each row the sell side and the buy side sit next to each other. The screen is set up
 * from an intent with a code and name. The cache arrays are then filled in, and onChanged is
 * called by hand to rebuild the rows from them.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.ads.HkBrokerCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HK broker queue: sell levels and buy levels side by side, one row per broker. */
@RunWith(RobolectricTestRunner.class)
public class HKQueueListScreenTest {

    @Test
    public void brokerLevelsFillRowsSideBySide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HKQueueListScreen.class);
        intent.putExtra("code", "HK00700");
        intent.putExtra("name", "腾讯控股");
        HKQueueListScreen screen = Robolectric.buildActivity(HKQueueListScreen.class, intent).setup().get();
        HkBrokerCache cache = HkBrokerCache.getInstance();
        // groupIndex is read as the sell levels and itemIndex as the buy levels. Level 1 sells
        // through 12 and 0, and level 2 is empty.
        cache.groupIndex = new int[][] {{12, 0}, {}};
        cache.itemIndex = new int[][] {{5}};
        screen.onChanged();
        // level 1 sells through two brokers (one unknown), level 2 has none; level 1 buys through one
        assertEquals(3, screen.adapter.items.size());
        assertEquals("1", screen.adapter.items.get(0).sellIndex);
        assertEquals("12", screen.adapter.items.get(0).sellVolume);
        assertEquals("1", screen.adapter.items.get(0).buyIndex);
        assertEquals("5", screen.adapter.items.get(0).buyVolume);
        // The second row holds the level-1 broker entered as 0, and both of its sell cells are
        // empty strings.
        assertEquals("", screen.adapter.items.get(1).sellIndex);
        assertEquals("", screen.adapter.items.get(1).sellVolume);
        // Level 2 has no brokers but still gets a row, which shows its index "2".
        assertEquals("2", screen.adapter.items.get(2).sellIndex);
    }
}
