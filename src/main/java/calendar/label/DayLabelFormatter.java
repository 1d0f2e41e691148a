/*
 * Builds a day label from the year number, the character 年 and the caller's label for that month.
 */
package calendar.label;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class DayLabelFormatter implements CalendarDayFormatter {
    public final CharSequence[] labels;

    /**
     * Rejects a null array or one with fewer than twelve entries by throwing
     * IllegalArgumentException. The array is stored by reference, so later changes to it change
     * the labels.
     */
    public DayLabelFormatter(CharSequence[] labels) {
        if (labels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        if (labels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }

        this.labels = labels;
    }

    @Override
    public CharSequence formatDay(CalendarDay day) {
        // labels is indexed directly with day.month, so a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        return new SpannableStringBuilder().append(String.valueOf(day.year)).append("年").append(labels[day.month]);
    }
}
