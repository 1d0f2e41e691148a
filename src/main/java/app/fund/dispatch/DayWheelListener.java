package app.fund.dispatch;

import android.text.TextUtils;

import app.ui.listeners.v3.OnWheelSelectedListener;

import java.util.Calendar;

/**
 * Records the chosen day with its "日" suffix stripped.
 */
public class DayWheelListener implements OnWheelSelectedListener {
  public final BirthPicker panel;
  public final Calendar calendar;

  public DayWheelListener(BirthPicker panel, Calendar calendar) {
    this.panel = panel;
    this.calendar = calendar;
  }

  @Override
  public void onItemSelected(int index) {
    panel.selectedDayIndex = index;
    String item = panel.dayList.get(index);
    // With startDate set the wheel item is always used. Otherwise the first selection takes
    // today's day of month.
    if (panel.startDate != null) {
      panel.selectedDay = item.replace("日", "");
    } else if (TextUtils.isEmpty(panel.selectedDay)) {
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      panel.selectedDay = day + "";
    } else {
      panel.selectedDay = item.replace("日", "");
    }
  }
}
