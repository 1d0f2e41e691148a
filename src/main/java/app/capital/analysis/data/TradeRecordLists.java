package app.capital.analysis.data;

import java.util.List;

/**
 * The trend points last received for each period (this month, and from one, two, five and eleven
 * months back), kept while the app runs so a period shown again draws at once.
 */
public class TradeRecordLists {
    public static List<TradeRecord> recordsOne;
    public static List<TradeRecord> recordsTwo;
    public static List<TradeRecord> recordsThree;
    public static List<TradeRecord> recordsFour;
    public static List<TradeRecord> recordsFive;
}
