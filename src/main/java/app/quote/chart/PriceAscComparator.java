/*
 * Compares price keys as doubles from DecimalUtils.parseDoubleSafe, lowest first. Strings that
 * parse to the same value compare equal, so a TreeMap keeps only one of them.
 */
package app.quote.chart;

import app.quote.kline.DecimalUtils;

import java.util.Comparator;

//卖价升序
public class PriceAscComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        String key1 = (String) o1;
        String key2 = (String) o2;
        double a = DecimalUtils.parseDoubleSafe(key1);
        double b = DecimalUtils.parseDoubleSafe(key2);
        return Double.compare(a, b);
    }

    public PriceAscComparator(ChainedHandler handler) {}
}
