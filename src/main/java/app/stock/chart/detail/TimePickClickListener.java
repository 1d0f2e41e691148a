/*
 * Click listener that opens the screen's shared time picker, preset to the current end time, with
 * a blank title. It also installs a callback that accepts a picked time only when isBeforeTime
 * confirms the begin time comes before it. Otherwise a toast is shown and the end time stays
 * unchanged.
 */
package app.stock.chart.detail;

import android.view.View;

import com.android.melnero.ui.screen.stock.SettingDefaultScreen;

/**
 * 选择截止时间
 */
public class TimePickClickListener implements View.OnClickListener {
    public final SettingDefaultScreen screen;

    public TimePickClickListener(SettingDefaultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.pageSelector.titleView.setText("");
        TimePickerDialog2 timePicker = screen.pageSelector;
        int h = screen.endHour;
        int m = screen.endMinute;
        timePicker.timePicker.setCurrentHour(h);
        timePicker.timePicker.setCurrentMinute(m);
        timePicker.show();
        // This replaces any earlier listener on the shared pageSelector. The dialog then reports
        // only to this end-time callback until something sets a new one.
        screen.pageSelector.listener = new TimePickerDialog2.TimeSetListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                if (SettingDefaultScreen.isBeforeTime(screen, screen.beginHour, screen.beginMinute, hour, minute)) {
                    screen.endHour = hour;
                    screen.endMinute = minute;
                    screen.setTimeText(screen.endTimeText, hour, minute);
                } else {
                    SettingDefaultScreen.showToast(screen, "截止时间必须在起始时间之后");
                }
            }
        };
    }
}
