/*
 * Drives the default-screen settings activity through its time picker dialog and its radio tabs. A
 * begin time is accepted and shown, an end time not after the begin is refused, and the stored
 * page switch and tab index decide the checked tab. pick sets the dialog's picker and presses its
 * button, then runs the main looper so the screen has applied the choice before the asserts.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.melnero.R;

import com.android.melnero.ui.screen.stock.SettingDefaultScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The default-screen settings' time range, picked in TimePickerDialog2. */
@RunWith(RobolectricTestRunner.class)
public class SettingDefaultTimeTest {

    private static void pick(SettingDefaultScreen screen, int hour, int minute) {
        TimePickerDialog2 dialog = screen.pageSelector;
        // Fails early if the tap on a time row did not show the dialog.
        assertTrue(dialog.isShowing());
        dialog.timePicker.setCurrentHour(hour);
        dialog.timePicker.setCurrentMinute(minute);
        ((ViewGroup) dialog.titleView.getParent()).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void beginTimeBeforeTheEndIsTakenAndShown() {
        SettingDefaultScreen screen = Robolectric.buildActivity(SettingDefaultScreen.class).setup().get();
        screen.beginTimeLayout.performClick();
        assertEquals("起始时间", screen.pageSelector.titleView.getText().toString());
        pick(screen, 10, 5);
        assertFalse(screen.pageSelector.isShowing());
        assertEquals(10, screen.beginHour);
        assertEquals(5, screen.beginMinute);
        // The minute is zero-padded, so 10:05 and not 10:5.
        assertEquals("10:05", screen.beginTimeText.getText().toString());
    }

    @Test
    public void endTimeNotAfterTheBeginIsRejected() {
        SettingDefaultScreen screen = Robolectric.buildActivity(SettingDefaultScreen.class).setup().get();
        screen.endTimeLayout.performClick();
        // Picking exactly the begin time counts as not after it, so the end keeps its starting
        // 16:00.
        pick(screen, screen.beginHour, screen.beginMinute);
        assertEquals(16, screen.endHour);
        assertEquals(0, screen.endMinute);
        assertEquals("16:00", screen.endTimeText.getText().toString());
    }

    @Test
    public void storedMarketTabIsCheckedAndTheTabsMapToTheirPageSwitch() {
        // The prefs are committed before the activity is built, because the screen reads them
        // while it is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("DefaultScreen", 0).edit()
                .putInt("Page_Switch_Tag", 268435456).putInt("Page_Tab_Index_Tag", 1).commit();
        SettingDefaultScreen screen = Robolectric.buildActivity(SettingDefaultScreen.class).setup().get();
        assertEquals(R.id.rbMarket, screen.radioGroup.getCheckedRadioButtonId());
        screen.radioGroup.check(R.id.rbTrade);
        // Checking the trade tab rewrites both the switch and the tab index.
        assertEquals(805306368, screen.pageSwitch);
        assertEquals(0, screen.pageTabIndex);
    }
}
