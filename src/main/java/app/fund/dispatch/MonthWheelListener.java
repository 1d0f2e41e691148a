/*
 * Reacts to a month wheel selection: it records the index and month, resizes the picker's day list
 * to that month's length, and pushes the list to the day wheel. Without start or end bounds it
 * uses fixed day lists. With either bound, getDaysInRange trims the days to the allowed range. The
 * one-shot hasMaxDate flag then scrolls the day wheel once; otherwise bounded pickers reset it to
 * the first day.
 */
package app.fund.dispatch;

import android.text.TextUtils;

import app.format.FormatUtils;
import app.ui.listeners.v3.OnWheelSelectedListener;

import java.util.Calendar;

public class MonthWheelListener implements OnWheelSelectedListener {
  public final BirthPicker panel;
  public final Calendar calendar;

  public MonthWheelListener(BirthPicker panel, Calendar calendar) {
    this.panel = panel;
    this.calendar = calendar;
  }

  @Override
  public void onItemSelected(int newValue) {
    panel.selectedMonthIndex = newValue;
    String item = panel.monthList.get(newValue);
    // The first selection ignores the wheel item and takes the current month from calendar, so
    // MONTH 4 becomes "5". Later selections strip the month suffix from the item.
    if (TextUtils.isEmpty(panel.selectedMonth)) {
      int now = calendar.get(Calendar.MONTH) + 1;
      panel.selectedMonth = now + "";
    } else {
      panel.selectedMonth = item.replace("月", "");
    }
    // February needs a known year; while selectedYear is empty, the day list is left as it is.
    if (panel.selectedMonth.equals("2")) {
      if (!TextUtils.isEmpty(panel.selectedYear)) {
        // Each branch rebuilds only when the list size differs from the month's length. Going from
        // March to May keeps a 31-entry list, while May to April rebuilds it to 30.
        if (DatePickerOptions.isLeapYear(panel.selectedYear)
            && panel.dayList.size() != 29) {
          if (panel.startDate == null && panel.endDate == null) {
            panel.dayList = DatePickerOptions.getLeapFebruaryDays();
          } else {
            panel.dayList = DatePickerOptions.getDaysInRange(
                FormatUtils.parseIntSafe(panel.selectedYear),
                FormatUtils.parseIntSafe(panel.selectedMonth),
                29, panel.minDate, panel.startDate, panel.endDate);
          }
          panel.dayView.setList(panel.dayList);
        } else if (!DatePickerOptions.isLeapYear(panel.selectedYear)
            && panel.dayList.size() != 28) {
          if (panel.startDate == null && panel.endDate == null) {
            panel.dayList = DatePickerOptions.getFebruaryDays();
          } else {
            panel.dayList = DatePickerOptions.getDaysInRange(
                FormatUtils.parseIntSafe(panel.selectedYear),
                FormatUtils.parseIntSafe(panel.selectedMonth),
                28, panel.minDate, panel.startDate, panel.endDate);
          }
          panel.dayView.setList(panel.dayList);
        }
      }
    } else if (panel.selectedMonth.equals("1")
        || panel.selectedMonth.equals("3")
        || panel.selectedMonth.equals("5")
        || panel.selectedMonth.equals("7")
        || panel.selectedMonth.equals("8")
        || panel.selectedMonth.equals("10")
        || panel.selectedMonth.equals("12")) {
      if (panel.dayList.size() != 31) {
        if (panel.startDate == null && panel.endDate == null) {
          panel.dayList = DatePickerOptions.getDays31();
        } else {
          panel.dayList = DatePickerOptions.getDaysInRange(
              FormatUtils.parseIntSafe(panel.selectedYear),
              FormatUtils.parseIntSafe(panel.selectedMonth),
              31, panel.minDate, panel.startDate, panel.endDate);
        }
        panel.dayView.setList(panel.dayList);
      }
    } else if ((panel.selectedMonth.equals("4")
        || panel.selectedMonth.equals("6")
        || panel.selectedMonth.equals("9")
        || panel.selectedMonth.equals("11"))
        && panel.dayList.size() != 30) {
      if (panel.startDate == null && panel.endDate == null) {
        panel.dayList = DatePickerOptions.getDays30();
      } else {
        panel.dayList = DatePickerOptions.getDaysInRange(
            FormatUtils.parseIntSafe(panel.selectedYear),
            FormatUtils.parseIntSafe(panel.selectedMonth),
            30, panel.minDate, panel.startDate, panel.endDate);
      }
      panel.dayView.setList(panel.dayList);
    }
    // Clearing hasMaxDate makes scrollToDate run only on the first month selection after the flag
    // is set. Without the flag, bounded pickers jump to the first allowed day.
    if (panel.hasMaxDate) {
      panel.hasMaxDate = false;
      panel.scrollToDate(5, 0, panel.dayView);
    } else if (panel.startDate != null || panel.endDate != null) {
      panel.dayView.setCurrentItem(0);
    }
  }
}
