package app.stockchart.overlay;

public class ChartStyle {

    /**
     * K-line periods. value is the period byte the quote protocol takes: minute periods are 1 to 5,
     * the day 7, then week and month; code is the same number for the callers that read it as the
     * period code.
     */
    public enum KLinePeriod {
        PERIOD_MIN_1(1), PERIOD_MIN_5(2), PERIOD_MIN_15(3), PERIOD_MIN_30(4), PERIOD_MIN_60(5),
        PERIOD_DAY(7), PERIOD_WEEK(8), PERIOD_MONTH(9);

        public final int value;
        public final int code;

        KLinePeriod(int value) {
            this.value = value;
            this.code = value;
        }
    }
}
