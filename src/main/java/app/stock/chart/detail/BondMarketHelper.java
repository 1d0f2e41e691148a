package app.stock.chart.detail;

/** The child and menu name last chosen on a bond market page. */
public class BondMarketHelper {
    public static int bondChildIndex;
    public static String bondMenuName;
}
