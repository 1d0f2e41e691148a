/*
 * Holds a day-of-month formatter with pattern "d", so the 5th prints as "5", with no padding.
 */
package calendar.label;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DayNumberFormatter implements DayNumberFormats{
    public final DateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());
}
