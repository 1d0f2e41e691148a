/*
 * Orders DetailItem objects ascending by time, parsed to long with DecimalUtils.parseLongSafe;
 * TickEtCache.sort uses it, and the constructor's cache argument is not kept.
 */
package app.cache2;

import app.quote.model.DetailItem;
import app.quote.kline.DecimalUtils;

import java.util.Comparator;

public class TickEtComparator implements Comparator {

    public TickEtComparator(TickEtCache TickEtCache) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // For times "93001" and "93000" the difference is 1, so the later item sorts after the
        // earlier one.
        return (int) (DecimalUtils.parseLongSafe(((DetailItem) lhs).time) - DecimalUtils.parseLongSafe(((DetailItem) rhs).time));
    }
}
