/*
 * Launches the column setting screen and moves one column from the shown adapter to the hidden
 * one. It then presses OK and reset, checking the stored array, the option manager and both lists.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.OptionDataManager;
import app.store.LocalDataStore;

import com.android.melnero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The option column setting screen: a column moved to the hidden list is stored with OK and comes back with reset. */
@RunWith(RobolectricTestRunner.class)
public class OptionSettingTest {

    @Test
    public void hiddenColumnIsSavedAndResetBringsItBack() {
        OptionSetting screen = Robolectric.buildActivity(OptionSetting.class).setup().get();
        // The fifth shown column moves to the head of the hidden list.
        String moved = screen.setAdapter.items.remove(4);
        screen.hideAdapter.items.add(0, moved);
        screen.findViewById(R.id.ok).performClick();
        // Lets any work posted by the OK click run before the stored values are read.
        ShadowLooper.idleMainLooper();
        // The store holds the hidden columns in the hidden list's order, and the option manager no
        // longer offers the moved column.
        assertArrayEquals(screen.hideAdapter.items.toArray(new String[0]), LocalDataStore.getInstance().getStringArray("OPTION_PARAMS_DEL"));
        assertFalse(OptionDataManager.getInstance().getOptions().contains(moved));

        // Reset brings the moved column back to the shown list and empties the hidden list.
        screen.findViewById(R.id.reset).performClick();
        assertTrue(screen.setAdapter.items.contains(moved));
        assertTrue(screen.hideAdapter.items.isEmpty());
    }
}
