/*
 * Opens the screen's shared time picker to edit the start time. The picker is preset to the
 * current beginHour and beginMinute. A callback installed on it accepts a picked time only when
 * isBeforeTime reports that it comes before the end time.
 */
package app.stock.chart.detail;

import android.view.View;

import com.android.melnero.ui.screen.stock.SettingDefaultScreen;

public class StartTimeClickListener implements View.OnClickListener {
    public final SettingDefaultScreen screen;

    public StartTimeClickListener(SettingDefaultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.pageSelector.titleView.setText("起始时间");
        screen.pageSelector.timePicker.setCurrentHour(screen.beginHour);
        screen.pageSelector.timePicker.setCurrentMinute(screen.beginMinute);
        screen.pageSelector.show();
        screen.pageSelector.listener = new TimePickerDialog2.TimeSetListener() {

            @Override
            public void onTimeSet(int hourOfDay, int minute) {
                // A rejected time leaves beginHour, beginMinute and the shown text unchanged and
                // only shows a toast, so the start time never moves past the end time here.
                if (SettingDefaultScreen.isBeforeTime(screen, hourOfDay, minute, screen.endHour, screen.endMinute)) {
                    screen.beginHour = hourOfDay;
                    screen.beginMinute = minute;
                    screen.setTimeText(screen.beginTimeText, hourOfDay, minute);
                } else {
                    SettingDefaultScreen.showToast(screen, "起始时间必须在截止时间在之前");
                }
            }
        };
    }
}
