/*
 * Compares date strings laid out as year, month and day digits by year, month or week, and turns
 * patterns and texts into formats and dates. isSameYear and isSameMonth compare leading characters
 * after hasValidLength checks the lengths their kind needs. isSameWeek parses both texts with a
 * per-thread format. dayDiff counts whole day-based steps between a date and the start of today.
 */
package app.quote.kline;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils2 {
    /**
     * SimpleDateFormat keeps parse state and is not thread-safe, so each thread gets its own
     * instance instead of sharing one.
     */
    public static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        }
    };

    /**
     * True when both texts pass the month length check of 6 characters and share their first six
     * characters, the year and month digits. Null, empty or shorter input gives false.
     */
    public static boolean isSameMonth(String timeMain, String timeCompared) {
        final int kind = 2;

        if (!hasValidLength(timeMain, timeCompared, kind)) {
            return false;
        }

        timeMain = timeMain.substring(0, 6);
        timeCompared = timeCompared.substring(0, 6);
        return timeMain.equals(timeCompared);
    }

    public static boolean isSameWeek(String timeMain, String timeCompared) {
        final int kind = 3;

        if (hasValidLength(timeMain, timeCompared, kind)) {
            DateFormat dateFormat = DateUtils2.dateFormat.get();
            Calendar calMain = ((Calendar) Calendar.getInstance(Locale.CHINA).clone());
            Calendar calCompared = ((Calendar) Calendar.getInstance(Locale.CHINA).clone());

            try {
                Date dateMain = dateFormat.parse(timeMain);
                Date dateCompared = dateFormat.parse(timeCompared);
                // Weeks start on Monday, so a Sunday falls in the same week as the six days before
                // it.
                calMain.setFirstDayOfWeek(Calendar.MONDAY);
                calCompared.setFirstDayOfWeek(Calendar.MONDAY);
                calMain.setTime(dateMain);
                calCompared.setTime(dateCompared);
                // The week number repeats every year, so the two dates must also be at most 7 days
                // apart. That is 604,800,000 ms, which still fits in an int. A text that fails to
                // parse ends in the catch, and the method returns false.
                long dis = Math.abs(dateMain.getTime() - dateCompared.getTime());
                return calMain.get(Calendar.WEEK_OF_YEAR) == calCompared.get(Calendar.WEEK_OF_YEAR)
                        && dis <= 7 * 24 * 3600 * 1000;
            } catch (Exception ignore) {
            }
        }

        return false;
    }

    /**
     * Kind sets the minimum length each text must have: 1 needs 4, 2 needs 6, 4 needs 8, 5 needs
     * 10 and 6 needs 12, while 3 only needs both texts non-empty. Any other kind, or a null or
     * empty text, gives false.
     */
    public static boolean hasValidLength(String timeMain, String timeCompared, final int kind) {
        boolean hasValidLength = true, isAllNotEmpty = true;

        if (TextUtils.isEmpty(timeMain) || TextUtils.isEmpty(timeCompared)) {
            isAllNotEmpty = false;
        }

        switch (kind) {
            case 1: // year
                hasValidLength = isAllNotEmpty && timeMain.length() >= 4 && timeCompared.length() >= 4;
                break;

            case 2: // month
                hasValidLength = isAllNotEmpty && timeMain.length() >= 6 && timeCompared.length() >= 6;
                break;

            case 3: // week
                hasValidLength = isAllNotEmpty;
                break;

            case 4: // day
                hasValidLength = isAllNotEmpty && timeMain.length() >= 8 && timeCompared.length() >= 8;
                break;

            case 5:
                hasValidLength = isAllNotEmpty && timeMain.length() >= 10 && timeCompared.length() >= 10;
                break;

            case 6:
                hasValidLength = isAllNotEmpty && timeMain.length() >= 12 && timeCompared.length() >= 12;
                break;

            default:
                hasValidLength = false;
                break;
        }

        return hasValidLength;
    }

    public static boolean isSameYear(String timeMain, String timeCompared) {
        final int kind = 1;

        if (!hasValidLength(timeMain, timeCompared, kind)) {
            return false;
        }

        // Only the first four characters are compared, so texts with trailing month, day or time
        // digits still match by year.
        timeMain = timeMain.substring(0, 4);
        timeCompared = timeCompared.substring(0, 4);
        return timeMain.equals(timeCompared);
    }

    /** A format of the pattern, or null where the pattern is no valid one. */
    public static SimpleDateFormat createFormat(String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The date the text gives in the format, or null where it gives none. */
    public static Date parseDate(String text, SimpleDateFormat format) {
        if (TextUtils.isEmpty(text) || format == null) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Whole steps of unitDays days from today to the date: below 0 once it has passed (0 for no date). */
    public static long dayDiff(Date date, int unitDays) {
        if (date == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond makes today's midnight the base, so the
        // result does not depend on the current time of day.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // With unitDays 1, a date 36 hours after today's midnight gives floorDiv of 1.5 days,
        // which is 1. A date 12 hours before that midnight gives -1, not 0, because floorDiv
        // rounds down. A unitDays of 0 throws ArithmeticException.
        return Math.floorDiv(date.getTime() - today.getTimeInMillis(), 86_400_000L * unitDays);
    }
}
