/*
 * Builds the label lists a year, month and day picker shows, each entry a number followed by the
 * 年, 月 or 日 unit. The range helpers take the chosen year, plus a 1-based month for days, and
 * optional Calendar bounds, and return only the entries inside those bounds. The fixed helpers
 * return all twelve months, day counts of 28 to 31, five weekday names and a span of years around
 * the current one.
 */
package app.fund.dispatch;

import app.trade.args.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerOptions {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public static List<String> getYears(Calendar calendar, Calendar calendar2) {
        ArrayList years = new ArrayList();
        // With no start calendar, i starts at -49, so the list opens 49 years before the current
        // year; a start calendar begins at its own year instead.
        int i = -49;
        int startYear = Calendar.getInstance().get(Calendar.YEAR);
        if (calendar != null) {
            i = 0;
            startYear = calendar.get(Calendar.YEAR);
        }
        // The end is an offset from startYear, 50 when there is no end calendar, so two null
        // bounds in year Y give Y-49 to Y+50, 100 labels; an end year before the start year gives
        // an empty list.
        int lastOffset = calendar2 != null ? calendar2.get(Calendar.YEAR) - startYear : 50;
        while (i <= lastOffset) {
            years.add((startYear + i) + "年");
            i++;
        }
        return years;
    }

    public static String getCurrentDate() {
        return CommonHelper.currentDateText(dateFormat);
    }

    public static List<String> getMonths() {
        ArrayList months = new ArrayList();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        return months;
    }

    public static List<String> getDays30() {
        ArrayList days = new ArrayList();
        for (int i = 1; i <= 30; i++) {
            days.add(i + "日");
        }
        return days;
    }

    public static List<String> getDays31() {
        ArrayList days = new ArrayList();
        for (int i = 1; i <= 31; i++) {
            days.add(i + "日");
        }
        return days;
    }

    public static List<String> getFebruaryDays() {
        ArrayList days = new ArrayList();
        for (int i = 1; i <= 28; i++) {
            days.add(i + "日");
        }
        return days;
    }

    public static List<String> getLeapFebruaryDays() {
        ArrayList days = new ArrayList();
        for (int i = 1; i <= 29; i++) {
            days.add(i + "日");
        }
        return days;
    }

    /**
     * Input that does not parse as an integer, including a label that still carries 年, returns
     * false; otherwise a multiple of 100 counts as leap only when it is also a multiple of 400.
     */
    public static boolean isLeapYear(String year) {
        try {
            int yearNumber = Integer.parseInt(year);
            return yearNumber % 4 == 0 && yearNumber % 100 != 0 || yearNumber % 400 == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getMonthsInRange(int year, Calendar calendar, Calendar calendar2, Calendar calendar3) {
        ArrayList months = new ArrayList();
        int month = 0;
        Calendar now = Calendar.getInstance();
        // Bounds use 0-based Calendar.MONTH values. The first month comes from calendar2 when it
        // lies in year; otherwise it is the current month when year is the current year and
        // differs from calendar's year, and January in every other case.
        if (calendar == null || year != calendar.get(Calendar.YEAR)) {
            if (calendar2 == null || year != calendar2.get(Calendar.YEAR)) {
                if (year == now.get(Calendar.YEAR)) {
                    month = now.get(Calendar.MONTH);
                }
            } else {
                month = calendar2.get(Calendar.MONTH);
            }
        } else if (calendar2 != null && year == calendar2.get(Calendar.YEAR)) {
            month = calendar2.get(Calendar.MONTH);
        }
        int lastMonth = 11;
        // For example, calendar2 at MONTH 3 and calendar3 at MONTH 8, both in year, give 4月 to 9月.
        if (calendar3 != null && year == calendar3.get(Calendar.YEAR)) {
            lastMonth = calendar3.get(Calendar.MONTH);
        }
        while (month <= lastMonth) {
            months.add((month + 1) + "月");
            month++;
        }
        return months;
    }

    public static List<String> getDaysInRange(int year, int month, int lastDay, Calendar calendar, Calendar calendar2, Calendar calendar3) {
        ArrayList days = new ArrayList();
        int day = 1;
        // month is 1-based here, hence the +1 on each Calendar.MONTH. Both branches start at
        // calendar2's day when calendar2 lies in that year and month, and at 1 otherwise.
        if (calendar != null && year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1) {
            if (calendar2 != null && year == calendar2.get(Calendar.YEAR) && month == calendar2.get(Calendar.MONTH) + 1) {
                day = calendar2.get(Calendar.DAY_OF_MONTH);
            }
        } else if (calendar2 == null || year != calendar2.get(Calendar.YEAR) || month != calendar2.get(Calendar.MONTH) + 1) {
            day = 1;
        } else {
            day = calendar2.get(Calendar.DAY_OF_MONTH);
        }
        // For example, lastDay 31 with calendar2 on day 10 and calendar3 on day 20 of that month
        // yields 10日 to 20日.
        if (calendar3 != null && year == calendar3.get(Calendar.YEAR) && month == calendar3.get(Calendar.MONTH) + 1) {
            lastDay = calendar3.get(Calendar.DAY_OF_MONTH);
        }
        while (day <= lastDay) {
            days.add(day + "日");
            day++;
        }
        return days;
    }

    public static List<String> getWeekdayNames() {
        ArrayList names = new ArrayList();
        names.add("周一");
        names.add("周二");
        names.add("周三");
        names.add("周四");
        names.add("周五");
        return names;
    }

    public static List<String> getDayNumbers() {
        ArrayList days = new ArrayList();
        // Stops before 31 and adds no unit, giving "1" to "30".
        for (int i = 1; i < 31; i++) {
            days.add("" + i);
        }
        return days;
    }

    public static List<String> getYearRange() {
        ArrayList years = new ArrayList();
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Runs from 49 years back to 49 years ahead of the current year, 99 ascending labels, one
        // fewer than getYears gives with no bounds.
        for (int yearsBack = 49; yearsBack >= 0; yearsBack--) {
            years.add((currentYear - yearsBack) + "年");
        }
        for (int yearsAhead = 1; yearsAhead < 50; yearsAhead++) {
            years.add((currentYear + yearsAhead) + "年");
        }
        return years;
    }
}
