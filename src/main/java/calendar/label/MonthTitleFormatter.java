/*
 * Formats a CalendarDay's date as a month title in the default locale: a four-digit year, 年, a
 * two-digit month, then 月.
 */
package calendar.label;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MonthTitleFormatter implements CalendarDayFormatter {

    /**
     * MM pads the month with a zero, so March prints as "03月".
     */
    public final DateFormat titleFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());


    @Override
    public CharSequence formatDay(CalendarDay day) {
        return titleFormat.format(day.getDate());
    }
}
