/*
 * Reacts to a year wheel selection: it stores the index and year, rebuilds the month and day lists
 * for that year, pushes both to their wheels, and then corrects February's length. Without start
 * or end bounds, the full month list and 31 days are restored. With either bound, the lists come
 * from the range helpers, which need selectedMonth filled first. The one-shot hasMinDate flag
 * scrolls the month wheel once; otherwise bounded pickers reset it to the first month.
 */
package app.fund.dispatch;

import android.text.TextUtils;

import app.format.FormatUtils;
import app.ui.listeners.v3.OnWheelSelectedListener;

import java.util.Calendar;

public class YearWheelListener implements OnWheelSelectedListener {
  public final BirthPicker panel;
  public final Calendar calendar;

  public YearWheelListener(BirthPicker panel, Calendar calendar) {
    this.panel = panel;
    this.calendar = calendar;
  }

  @Override
  public void onItemSelected(int index) {
    panel.pendingIndex = index;
    String item = panel.yearList.get(index);
    // The first selection takes the calendar's current year instead of the wheel item. Later
    // selections strip the year suffix from the item.
    if (TextUtils.isEmpty(panel.selectedYear)) {
      panel.selectedYear = calendar.get(Calendar.YEAR) + "";
    } else {
      panel.selectedYear = item.replace("年", "");
    }

    if (panel.startDate == null && panel.endDate == null) {
      panel.monthList = DatePickerOptions.getMonths();
      panel.dayList = DatePickerOptions.getDays31();
      panel.monthView.setList(panel.monthList);
      panel.dayView.setList(panel.dayList);
    } else {
      panel.monthList = DatePickerOptions.getMonthsInRange(
          FormatUtils.parseIntSafe(panel.selectedYear),
          panel.minDate,
          panel.startDate,
          panel.endDate);
      // getDaysInRange below parses selectedMonth, so an empty month is first filled from
      // calendar; MONTH 0 gives "1".
      if (TextUtils.isEmpty(panel.selectedMonth)) {
        int now = calendar.get(Calendar.MONTH) + 1;
        panel.selectedMonth = now + "";
      }
      panel.dayList = DatePickerOptions.getDaysInRange(FormatUtils.parseIntSafe(panel.selectedYear),
          FormatUtils.parseIntSafe(panel.selectedMonth),
          31,
          panel.minDate,
          panel.startDate,
          panel.endDate);
      panel.monthView.setList(panel.monthList);
      panel.dayView.setList(panel.dayList);
    }

    // February's length depends on the chosen year
    if (!TextUtils.isEmpty(panel.selectedMonth) && panel.selectedMonth.equals("2")) {
      if (DatePickerOptions.isLeapYear(panel.selectedYear) && panel.dayList.size() != 29) {
        if (panel.startDate == null && panel.endDate == null) {
          panel.dayList = DatePickerOptions.getLeapFebruaryDays();
        } else {
          panel.dayList = DatePickerOptions.getDaysInRange(
              FormatUtils.parseIntSafe(panel.selectedYear),
              FormatUtils.parseIntSafe(panel.selectedMonth), 29,
              panel.minDate, panel.startDate, panel.endDate);
        }
        panel.dayView.setList(panel.dayList);
      } else if (!DatePickerOptions.isLeapYear(panel.selectedYear) && panel.dayList.size() != 28) {
        if (panel.startDate == null && panel.endDate == null) {
          panel.dayList = DatePickerOptions.getFebruaryDays();
        } else {
          panel.dayList = DatePickerOptions.getDaysInRange(
              FormatUtils.parseIntSafe(panel.selectedYear),
              FormatUtils.parseIntSafe(panel.selectedMonth), 28,
              panel.minDate, panel.startDate, panel.endDate);
        }
        panel.dayView.setList(panel.dayList);
      }
    }

    // Clearing hasMinDate makes scrollToDate run only once. After that, bounded pickers move the
    // month wheel to its first item.
    if (panel.hasMinDate) {
      panel.hasMinDate = false;
      panel.scrollToDate(2, 0, panel.monthView);
    } else if (panel.startDate != null || panel.endDate != null) {
      panel.monthView.setCurrentItem(0);
    }
  }
}
