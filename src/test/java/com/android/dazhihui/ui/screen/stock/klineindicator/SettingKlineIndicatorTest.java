/*
 * Exercises the K-line indicator settings screens. The list screen is dragged by a row's handle,
 * using synthetic touch events fed straight to its list view; the test then checks the new order
 * and which activity a tap starts. The BOLL screen must accept a two-digit period typed one digit
 * at a time and store it in the app settings. The MA screen in the white look must draw its header
 * texts in colors other than the header background. The shared settings that a test changes are
 * restored in finally blocks so later tests start from them unchanged.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.screen.stock.klineindicator.SettingBoll;
import com.android.melnero.ui.screen.stock.klineindicator.SettingMa;
import com.android.melnero.ui.screen.stock.klineindicator.SettingMacd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingKlineIndicatorTest {

    /**
     * A single-pointer event with its down time and event time both set to now; the trailing 0 is
     * the meta state.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void aRowDraggedByItsHandleMovesAndATapOpensItsSettings() {
        SettingKlineIndicator screen = Robolectric.buildActivity(SettingKlineIndicator.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The list holds one row per entry of NAMES.
        assertEquals(SettingKlineIndicator.NAMES.length, screen.adapter.getCount());

        View first = screen.listView.getChildAt(0);
        View handle = first.findViewById(R.id.drag);
        // The down lands on the handle's horizontal center and the first row's vertical center, so
        // the drag starts from the handle.
        float x = (handle.getLeft() + handle.getRight()) / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // The targets are the centers of the second and third rows, placed with the first row's
        // height, which assumes all rows are the same height.
        float second = screen.listView.getChildAt(1).getTop() + first.getHeight() / 2f;
        float third = screen.listView.getChildAt(2).getTop() + first.getHeight() / 2f;
        // The down goes through onInterceptTouchEvent and the moves through onTouchEvent, the
        // order a view group sees them in when it takes over a gesture.
        screen.listView.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // the row passes the next ones one by one
        screen.listView.onTouchEvent(event(MotionEvent.ACTION_MOVE, x, second));
        // Runs main-looper work posted by the first move before the second move.
        ShadowLooper.idleMainLooper();
        screen.listView.onTouchEvent(event(MotionEvent.ACTION_MOVE, x, third));
        screen.listView.onTouchEvent(event(MotionEvent.ACTION_UP, x, third));
        ShadowLooper.idleMainLooper();
        // The dragged first row, MA, ends at index 2, and the two rows it passed each moved up one
        // place.
        assertEquals("VOL", screen.adapter.getItem(0).name);
        assertEquals("MACD", screen.adapter.getItem(1).name);
        assertEquals("MA", screen.adapter.getItem(2).name);

        // A tap on position 1, which now holds MACD, must start the MACD settings screen.
        screen.listView.performItemClick(screen.listView.getChildAt(1), 1, 1);
        assertEquals(SettingMacd.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBollPeriodWhoseFirstDigitIsBelowTheMinimumCanBeTyped() {
        SettingBoll screen = Robolectric.buildActivity(SettingBoll.class).setup().get();
        try {
            // After the first digit alone, the field must still show "1" so that the second digit
            // can be added.
            screen.valueEdit1.setText("1");
            screen.valueEdit1.append("2");
            assertEquals("12", screen.valueEdit1.getText().toString());
            // The typed 12 reaches the first BOLL param.
            assertEquals(12, AppSettings.getInstance().bollParams[0]);
        } finally {
            AppSettings.getInstance().resetBollParams();
        }
    }

    @Test
    public void maSettingsInTheWhiteLookShowTheirHeaderTextApartFromItsGround() {
        // The look is set before the screen is built, so the screen colors itself with it.
        AppSettings2.getInstance().lookFace = LookFace.WHITE;
        try {
            SettingMa screen = Robolectric.buildActivity(SettingMa.class).setup().get();
            // The cast assumes the header background is a plain ColorDrawable; any other drawable
            // throws here.
            int ground = ((ColorDrawable) screen.findViewById(R.id.header).getBackground()).getColor();
            assertNotEquals(ground, ((TextView) screen.findViewById(R.id.head_menu_left)).getCurrentTextColor()); // 返回
            assertNotEquals(ground, ((TextView) screen.findViewById(R.id.reset)).getCurrentTextColor()); // 重置
        } finally {
            // Puts the shared look back to black for later tests.
            AppSettings2.getInstance().lookFace = LookFace.BLACK;
        }
    }
}
