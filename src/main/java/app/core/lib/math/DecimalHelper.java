package app.core.lib.math;

import java.math.BigDecimal;

/** Decimal comparisons of an amount against a threshold given as text. */
public final class DecimalHelper {

    private DecimalHelper() {
    }

    /** How value stands against threshold: negative below it, 0 equal, positive above it. */
    public static int compare(String threshold, BigDecimal value) {
        return value.compareTo(new BigDecimal(threshold));
    }
}
