package com.prolificinteractive.materialcalendarview;

/** Stand-in for material-calendarview's OnDateSelectedListener (com.prolificinteractive): told the day a user taps. */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
