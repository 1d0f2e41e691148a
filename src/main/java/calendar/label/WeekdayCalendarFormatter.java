/*
 * Produces short weekday names in the default locale by setting the day of week on a held Calendar
 * and reading its display name.
 */
package calendar.label;

import java.util.Calendar;
import java.util.Locale;

public class WeekdayCalendarFormatter implements WeekdayFormatter {
    public final Calendar calendar;

    public WeekdayCalendarFormatter(Calendar calendar) {
        // Reading a field dereferences the argument, so a null Calendar fails in the constructor
        // and not on first use.
        calendar.get(Calendar.DAY_OF_WEEK);
        this.calendar = calendar;
    }

    @Override
    public CharSequence getWeekdayName(int day) {
        calendar.set(Calendar.DAY_OF_WEEK, day);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
