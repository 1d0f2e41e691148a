package app.fund.dispatch;

import app.trade.args.CommonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerOptions {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public static List<String> getYears(Calendar calendar, Calendar calendar2) {
        ArrayList arrayList = new ArrayList();
        int i = -49;
        int startYear = Calendar.getInstance().get(Calendar.YEAR);
        if (calendar != null) {
            i = 0;
            startYear = calendar.get(Calendar.YEAR);
        }
        int lastOffset = calendar2 != null ? calendar2.get(Calendar.YEAR) - startYear : 50;
        while (i <= lastOffset) {
            arrayList.add((startYear + i) + "年");
            i++;
        }
        return arrayList;
    }

    public static String getCurrentDate() {
        return CommonHelper.currentDateText(dateFormat);
    }

    public static List<String> getMonths() {
        ArrayList arrayList = new ArrayList();
        for (int i = 1; i <= 12; i++) {
            arrayList.add(i + "月");
        }
        return arrayList;
    }

    public static List<String> getDays30() {
        ArrayList arrayList = new ArrayList();
        for (int i = 1; i <= 30; i++) {
            arrayList.add(i + "日");
        }
        return arrayList;
    }

    public static List<String> getDays31() {
        ArrayList arrayList = new ArrayList();
        for (int i = 1; i <= 31; i++) {
            arrayList.add(i + "日");
        }
        return arrayList;
    }

    public static List<String> getFebruaryDays() {
        ArrayList arrayList = new ArrayList();
        for (int i = 1; i <= 28; i++) {
            arrayList.add(i + "日");
        }
        return arrayList;
    }

    public static List<String> getLeapFebruaryDays() {
        ArrayList arrayList = new ArrayList();
        for (int i = 1; i <= 29; i++) {
            arrayList.add(i + "日");
        }
        return arrayList;
    }

    public static boolean isLeapYear(String str) {
        try {
            int parseInt = Integer.parseInt(str);
            return parseInt % 4 == 0 && parseInt % 100 != 0 || parseInt % 400 == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getMonthsInRange(int year, Calendar calendar, Calendar calendar2, Calendar calendar3) {
        ArrayList arrayList = new ArrayList();
        int month = 0;
        Calendar instance = Calendar.getInstance();
        if (calendar == null || year != calendar.get(Calendar.YEAR)) {
            if (calendar2 == null || year != calendar2.get(Calendar.YEAR)) {
                if (year == instance.get(Calendar.YEAR)) {
                    month = instance.get(Calendar.MONTH);
                }
            } else {
                month = calendar2.get(Calendar.MONTH);
            }
        } else if (calendar2 != null && year == calendar2.get(Calendar.YEAR)) {
            month = calendar2.get(Calendar.MONTH);
        }
        int lastMonth = 11;
        if (calendar3 != null && year == calendar3.get(Calendar.YEAR)) {
            lastMonth = calendar3.get(Calendar.MONTH);
        }
        while (month <= lastMonth) {
            arrayList.add((month + 1) + "月");
            month++;
        }
        return arrayList;
    }

    public static List<String> getDaysInRange(int year, int month, int lastDay, Calendar calendar, Calendar calendar2, Calendar calendar3) {
        ArrayList arrayList = new ArrayList();
        int day = 1;
        if (calendar != null && year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1) {
            if (calendar2 != null && year == calendar2.get(Calendar.YEAR) && month == calendar2.get(Calendar.MONTH) + 1) {
                day = calendar2.get(Calendar.DAY_OF_MONTH);
            }
        } else if (calendar2 == null || year != calendar2.get(Calendar.YEAR) || month != calendar2.get(Calendar.MONTH) + 1) {
            day = 1;
        } else {
            day = calendar2.get(Calendar.DAY_OF_MONTH);
        }
        if (calendar3 != null && year == calendar3.get(Calendar.YEAR) && month == calendar3.get(Calendar.MONTH) + 1) {
            lastDay = calendar3.get(Calendar.DAY_OF_MONTH);
        }
        while (day <= lastDay) {
            arrayList.add(day + "日");
            day++;
        }
        return arrayList;
    }

    public static List<String> getWeekdayNames() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("周一");
        arrayList.add("周二");
        arrayList.add("周三");
        arrayList.add("周四");
        arrayList.add("周五");
        return arrayList;
    }

    public static List<String> getDayNumbers() {
        ArrayList arrayList = new ArrayList();
        for (int i = 1; i < 31; i++) {
            arrayList.add("" + i);
        }
        return arrayList;
    }

    public static List<String> getYearRange() {
        ArrayList arrayList = new ArrayList();
        Calendar instance = Calendar.getInstance();
        int currentYear = instance.get(Calendar.YEAR);
        for (int yearsBack = 49; yearsBack >= 0; yearsBack--) {
            arrayList.add((currentYear - yearsBack) + "年");
        }
        for (int yearsAhead = 1; yearsAhead < 50; yearsAhead++) {
            arrayList.add((currentYear + yearsAhead) + "年");
        }
        return arrayList;
    }
}
