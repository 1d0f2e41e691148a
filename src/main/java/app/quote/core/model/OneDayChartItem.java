package app.quote.core.model;

/**
 * One tick of the intraday deal list (the "_t" topic): time (HHmmssSS, eight digits), price,
 * volume, amount and average price as display text, the server's sequence number (sortKey /
 * index) and the deal side that the flag field gives.
 */
public class OneDayChartItem {
    public String code;
    public String date;
    public String time;
    public String price;
    public String avgPrice;
    public String volume;
    public String amount;
    public String sortKey;
    public String index;
    public String trend;
    public String extra;
    public String flag;
    /** "B" a buy, "S" a sell, "" neither (the flag 1, 2 or anything else). */
    public String side = "";

    public void setDate(String date) {
        this.date = date;
    }

    public void setFlag(String flag) {
        this.flag = flag;
        side = sideOf(flag);
    }

    /** The "f" field of a push row: the deal flag. */
    public void applyField(String value) {
        setFlag(value);
    }

    public static String sideOf(String flag) {
        if ("1".equals(flag) || "B".equalsIgnoreCase(flag)) {
            return "B";
        }
        if ("2".equals(flag) || "S".equalsIgnoreCase(flag)) {
            return "S";
        }
        return "";
    }
}
