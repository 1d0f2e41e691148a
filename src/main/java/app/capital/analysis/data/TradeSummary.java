package app.capital.analysis.data;

/** One row of the cumulative profit or total assets series: its code (the date), name and value. */
public class TradeSummary {
    public String code;
    public String name;
    public String value;
}
