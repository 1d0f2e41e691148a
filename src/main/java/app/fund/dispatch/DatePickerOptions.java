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
        int i2 = Calendar.getInstance().get(Calendar.YEAR);
        if (calendar != null) {
            i = 0;
            i2 = calendar.get(Calendar.YEAR);
        }
        int i3 = calendar2 != null ? calendar2.get(Calendar.YEAR) - i2 : 50;
        while (i <= i3) {
            arrayList.add((i2 + i) + "年");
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

    public static List<String> getMonthsInRange(int i, Calendar calendar, Calendar calendar2, Calendar calendar3) {
        ArrayList arrayList = new ArrayList();
        int i2 = 0;
        Calendar instance = Calendar.getInstance();
        if (calendar == null || i != calendar.get(Calendar.YEAR)) {
            if (calendar2 == null || i != calendar2.get(Calendar.YEAR)) {
                if (i == instance.get(Calendar.YEAR)) {
                    i2 = instance.get(Calendar.MONTH);
                }
            } else {
                i2 = calendar2.get(Calendar.MONTH);
            }
        } else if (calendar2 != null && i == calendar2.get(Calendar.YEAR)) {
            i2 = calendar2.get(Calendar.MONTH);
        }
        int i3 = 11;
        if (calendar3 != null && i == calendar3.get(Calendar.YEAR)) {
            i3 = calendar3.get(Calendar.MONTH);
        }
        while (i2 <= i3) {
            arrayList.add((i2 + 1) + "月");
            i2++;
        }
        return arrayList;
    }

    public static List<String> getDaysInRange(int i, int i2, int i3, Calendar calendar, Calendar calendar2, Calendar calendar3) {
        ArrayList arrayList = new ArrayList();
        int i4 = 1;
        if (calendar != null && i == calendar.get(Calendar.YEAR) && i2 == calendar.get(Calendar.MONTH) + 1) {
            if (calendar2 != null && i == calendar2.get(Calendar.YEAR) && i2 == calendar2.get(Calendar.MONTH) + 1) {
                i4 = calendar2.get(Calendar.DAY_OF_MONTH);
            }
        } else if (calendar2 == null || i != calendar2.get(Calendar.YEAR) || i2 != calendar2.get(Calendar.MONTH) + 1) {
            i4 = 1;
        } else {
            i4 = calendar2.get(Calendar.DAY_OF_MONTH);
        }
        if (calendar3 != null && i == calendar3.get(Calendar.YEAR) && i2 == calendar3.get(Calendar.MONTH) + 1) {
            i3 = calendar3.get(Calendar.DAY_OF_MONTH);
        }
        while (i4 <= i3) {
            arrayList.add(i4 + "日");
            i4++;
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
        int i = instance.get(Calendar.YEAR);
        for (int i2 = 49; i2 >= 0; i2--) {
            arrayList.add((i - i2) + "年");
        }
        for (int i3 = 1; i3 < 50; i3++) {
            arrayList.add((i + i3) + "年");
        }
        return arrayList;
    }
}
