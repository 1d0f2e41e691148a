package app.futures.contractbook;

/**
 * The contract a repay list row picked for the repay entry (hk_type 1): its contract and serial
 * numbers, the amount it still needs and its stock.
 */
public class RepayEntryFragment {
    public static String contractNum;
    public static String serialNum;
    public static String needAmount;
    public static String stockCode;
}
