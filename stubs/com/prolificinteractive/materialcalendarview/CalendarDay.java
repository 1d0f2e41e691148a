package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for material-calendarview's CalendarDay (com.prolificinteractive), which the registry
 * serves only for the old support library: one day, a = year, b = month (0-based, as
 * java.util.Calendar), c = day of month; b() is its Date at midnight.
 */
public final class CalendarDay {
    public final int a;
    public final int b;
    public final int c;

    public CalendarDay(int year, int month, int day) {
        this.a = year;
        this.b = month;
        this.c = day;
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(a, b, c);
        return calendar;
    }

    public Date b() {
        return calendar().getTime();
    }

    public boolean isBefore(CalendarDay other) {
        return a != other.a ? a < other.a : b != other.b ? b < other.b : c < other.c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).a == a && ((CalendarDay) o).b == b && ((CalendarDay) o).c == c;
    }

    @Override
    public int hashCode() {
        return (a * 100 + b) * 100 + c;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + a + "-" + (b + 1) + "-" + c + "}";
    }
}
