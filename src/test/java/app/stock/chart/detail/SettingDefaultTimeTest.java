package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.melnero.ui.screen.stock.SettingDefaultScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The default-screen settings' time range, picked in TimePickerDialog2. */
@RunWith(RobolectricTestRunner.class)
public class SettingDefaultTimeTest {

    private static void pick(SettingDefaultScreen screen, int hour, int minute) {
        TimePickerDialog2 dialog = screen.pageSelector;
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
        assertEquals("10:05", screen.beginTimeText.getText().toString());
    }

    @Test
    public void endTimeNotAfterTheBeginIsRejected() {
        SettingDefaultScreen screen = Robolectric.buildActivity(SettingDefaultScreen.class).setup().get();
        screen.endTimeLayout.performClick();
        pick(screen, screen.beginHour, screen.beginMinute);
        assertEquals(16, screen.endHour);
        assertEquals(0, screen.endMinute);
        assertEquals("16:00", screen.endTimeText.getText().toString());
    }
}
