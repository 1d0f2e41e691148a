package app.quote.model.kline;

/**
 * Identifies one K-line subscription: its adjust type, its period and the stock code. Two keys
 * with the same three values are equal, so a key can be rebuilt to find or remove a listener.
 */
public class KLineKey {
    public final int adjustType;
    public final String period;
    public final String code;

    public KLineKey(int adjustType, String period, String code) {
        this.adjustType = adjustType;
        this.period = period;
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KLineKey)) {
            return false;
        }
        KLineKey other = (KLineKey) o;
        return adjustType == other.adjustType && equal(period, other.period) && equal(code, other.code);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int h = adjustType;
        h = 31 * h + (period == null ? 0 : period.hashCode());
        return 31 * h + (code == null ? 0 : code.hashCode());
    }
}
