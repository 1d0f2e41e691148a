/*
 * Orders DetailItem objects by sortKey, smallest first, reading each key as a long through
 * DecimalUtils.parseLongSafe. The handler passed to the constructor is not kept.
 */
package app.quote.chart;

import app.quote.kline.DecimalUtils;
import app.quote.model.DetailItem;

import java.util.Comparator;

public class FiveDayItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        DetailItem lineRawA = (DetailItem) o1;
        DetailItem lineRawB = (DetailItem) o2;
        long int_1 = DecimalUtils.parseLongSafe(lineRawA.sortKey);
        long int_2 = DecimalUtils.parseLongSafe(lineRawB.sortKey);
        return (int) (int_1 - int_2);
    }

    public FiveDayItemComparator(FiveDayChartPushHandler handler) {}
}
