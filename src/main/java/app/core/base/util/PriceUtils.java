package app.core.base.util;

/** Price helpers of the K-line charts. */
public final class PriceUtils {

    private PriceUtils() {
    }

    /** A moving average is kept at ten times the price's units: back to the price, rounded. */
    public static long toPrice(long average) {
        return Math.round(average / 10.0);
    }
}
