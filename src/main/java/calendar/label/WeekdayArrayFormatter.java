/*
 * Looks up weekday names in a fixed seven-entry array supplied by the caller.
 */
package calendar.label;

public class WeekdayArrayFormatter implements WeekdayFormatter {
    public final CharSequence[] labels;

    public WeekdayArrayFormatter(CharSequence[] labels) {
        if (labels == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        if (labels.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }

        this.labels = labels;
    }

    @Override
    public CharSequence getWeekdayName(int day) {
        // Shifts the 1-based day to a 0-based index: 1 reads labels[0] and 7 reads labels[6]; any
        // other value throws.
        return labels[day - 1];
    }
}
