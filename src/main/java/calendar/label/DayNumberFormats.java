package calendar.label;

public interface DayNumberFormats {
    /**
     * Returns the formatter that provides only day numbers
     */
    DayNumberFormats DEFAULT = new DayNumberFormatter();

}
