/*
 * Contract that turns a CalendarDay into the text shown for it.
 */
package calendar.label;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface CalendarDayFormatter {

    CharSequence formatDay(CalendarDay day);
}
