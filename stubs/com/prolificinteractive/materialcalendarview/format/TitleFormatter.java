package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/** Stand-in for material-calendarview's TitleFormatter (com.prolificinteractive): the title shown for a month. */
public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
