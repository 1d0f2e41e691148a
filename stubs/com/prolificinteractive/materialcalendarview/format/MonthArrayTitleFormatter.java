package com.prolificinteractive.materialcalendarview.format;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Stand-in for material-calendarview's month title formatter (com.prolificinteractive): the year,
 * "年" and the month's label from an array of at least 12.
 */
public class MonthArrayTitleFormatter implements TitleFormatter {
    public final CharSequence[] months;

    public MonthArrayTitleFormatter(CharSequence[] months) {
        if (months == null || months.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        this.months = months;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return new SpannableStringBuilder().append(String.valueOf(day.year)).append("年").append(months[day.month]);
    }
}
