package com.prolificinteractive.materialcalendarview.format;

/**
 * Stand-in for material-calendarview's weekday formatter (com.prolificinteractive): the label of
 * each weekday from an array of exactly 7, Sunday first.
 */
public class ArrayWeekDayFormatter implements WeekDayFormatter {
    public final CharSequence[] weekDays;

    public ArrayWeekDayFormatter(CharSequence[] weekDays) {
        if (weekDays == null || weekDays.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
        this.weekDays = weekDays;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        return weekDays[dayOfWeek - 1];
    }
}
