package calendar.label;

import app.quote.kline.StockUtils;

public interface WeekdayFormatter {
    /**
     * a formatter to get weekday names from the current locale in the users device. Typically for clients to
     * get a good default
     */
    final WeekdayFormatter DEFAULT = new WeekdayCalendarFormatter(StockUtils.today());

    /**
     * Get the name for the day of the week
     *
     * @param dayOfWeek {@link java.util.Calendar#DAY_OF_WEEK}
     * @return day of week label
     */
    CharSequence getWeekdayName(int dayOfWeek);
}
