package app.trade.otc;

/**
 * State the OTC, e-sign and warrant screens keep between their requests: the last cached reply,
 * a value picked from a query row, the signing state and whether a signing is under way.
 */
public class CacheHolder {
    public static Object cache;
    public static String cachedValue = "";
    public static String signState = "";
    public static boolean signingPending;
}
