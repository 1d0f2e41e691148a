package com.prolificinteractive.materialcalendarview.format;

/** Stand-in for material-calendarview's WeekDayFormatter (com.prolificinteractive): the label of a weekday (java.util.Calendar's 1 = Sunday .. 7). */
public interface WeekDayFormatter {
    CharSequence format(int dayOfWeek);
}
