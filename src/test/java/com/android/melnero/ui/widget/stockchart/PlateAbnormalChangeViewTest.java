/*
 * Checks the plate abnormal change view inside its activity by reaching its fields and handler
 * directly. Its hub listener is registered while the screen is resumed and removed on pause, and
 * its shown day is a weekday. Picking a day in the calendar sets the day offset and date text and
 * clears the base value. Pause stops the price poll sent as message 2, and fifty codes go out in
 * one price packet.
 */
package com.android.melnero.ui.widget.stockchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.android.base.ui.screen.overlay.CalendarDateChangedListener;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;

import com.android.melnero.ui.screen.stock.PlateAbnormalChangeActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The plate abnormal change screen: its view polls while shown, and a day picked in its calendar reloads it for that day. */
@RunWith(RobolectricTestRunner.class)
public class PlateAbnormalChangeViewTest {

    @Test
    public void screenRefreshesOnlyWhileResumed() {
        ActivityController<PlateAbnormalChangeActivity> controller = Robolectric.buildActivity(PlateAbnormalChangeActivity.class).setup();
        // Runs work posted during setup before the listener list is checked.
        ShadowLooper.idleMainLooper();
        PlateAbnormalChangeView view = controller.get().changeView;
        assertTrue(NetworkManager.getInstance().hubListeners.contains(view.hubListener));
        // the shown day is never a weekend day
        int weekday = view.selectedCalendar.get(Calendar.DAY_OF_WEEK);
        assertTrue(weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY);
        controller.pause();
        assertFalse(NetworkManager.getInstance().hubListeners.contains(view.hubListener));
    }

    @Test
    public void pickedDaySetsTheOffsetAndTheDate() {
        PlateAbnormalChangeActivity activity = Robolectric.buildActivity(PlateAbnormalChangeActivity.class).setup().get();
        PlateAbnormalChangeView view = activity.changeView;
        Calendar day = Calendar.getInstance();
        // A day three days back should give dayOffset 3.
        day.add(Calendar.DAY_OF_MONTH, -3);
        // The listener is built on the view and called the way the calendar calls it, with no
        // widget and selected true.
        new CalendarDateChangedListener(view).onDateSelected(null, CalendarDay.from(day), true);
        assertEquals(3, view.dayOffset);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), view.dateText.getText().toString());
        // a new day clears the chart until its data arrives
        assertEquals(-1, view.baseValue);
    }

    @Test
    public void pricePollingStopsWhilePaused() {
        ActivityController<PlateAbnormalChangeActivity> controller = Robolectric.buildActivity(PlateAbnormalChangeActivity.class).setup();
        PlateAbnormalChangeView view = controller.get().changeView;
        // A code is added so the poll has something to request; then message 2 is queued and run.
        view.stockCodeList.add("SH600000");
        view.handler.sendEmptyMessage(2);
        ShadowLooper.idleMainLooper();
        controller.pause();
        // After pause no message 2 may stay queued, so polling does not carry on in the
        // background.
        assertFalse(view.handler.hasMessages(2));
    }

    @Test
    public void fiftyCodesGoInOnePricePacket() {
        PlateAbnormalChangeView view = Robolectric.buildActivity(PlateAbnormalChangeActivity.class).setup().get().changeView;
        // Adds codes SH600010 through SH600059, fifty in all.
        for (int i = 0; i < 50; i++) {
            view.stockCodeList.add("SH6000" + (10 + i));
        }
        // Handles message 2 on the test thread directly instead of queuing it.
        view.handler.handleMessage(view.handler.obtainMessage(2));
        List<ScreenRequest> sent = NetworkManager.getInstance().marketRequests;
        // The last market request has pendingCount 1, so the fifty codes were sent as a single
        // packet.
        assertEquals(1, sent.get(sent.size() - 1).pendingCount);
    }
}
