/*
 * Compares price keys as doubles from DecimalUtils.parseDoubleSafe, highest first. Keys with equal
 * values compare as equal, so a TreeMap keeps one entry for them.
 */
package app.quote.chart;

import app.quote.kline.DecimalUtils;

import java.util.Comparator;

//买价降序
public class PriceDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        String key1 = (String) o1;
        String key2 = (String) o2;
        double a = DecimalUtils.parseDoubleSafe(key1);
        double b = DecimalUtils.parseDoubleSafe(key2);
        return Double.compare(b, a);
    }

    public PriceDescComparator(BidAskPushHandler handler) {}
}
