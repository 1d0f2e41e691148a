package app.quote.model.kline;

/**
 * Identifies one K-line subscription: its period, its adjust type and the stock code. Two keys
 * with the same three values are equal, so a key can be rebuilt to find or remove a listener.
 */
public class KLineKey {
    public final int period;
    public final String adjustType;
    public final String code;

    public KLineKey(int period, String adjustType, String code) {
        this.period = period;
        this.adjustType = adjustType;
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
        return period == other.period && equal(adjustType, other.adjustType) && equal(code, other.code);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int h = period;
        h = 31 * h + (adjustType == null ? 0 : adjustType.hashCode());
        return 31 * h + (code == null ? 0 : code.hashCode());
    }
}
