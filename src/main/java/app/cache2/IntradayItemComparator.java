/*
 * Orders intraday chart items earliest first by comparing their time strings parsed as numbers.
 */
package app.cache2;

import app.quote.core.model.IntradayChartItem;
import app.quote.kline.DecimalUtils;

import java.util.Comparator;

public class IntradayItemComparator implements Comparator {

    public IntradayItemComparator(TickCache tickCache) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // For example, times "93000" and "93100" give -100, which puts the first item earlier.
        return (int) (DecimalUtils.parseLongSafe(((IntradayChartItem) lhs).time) - DecimalUtils.parseLongSafe(((IntradayChartItem) rhs).time));
    }
}
