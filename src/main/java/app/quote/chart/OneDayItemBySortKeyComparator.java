/*
 * Orders OneDayChartItem objects by sortKey, smallest first, reading each key as a long with
 * DecimalUtils.parseLongSafe. The handler given to the constructor is not stored.
 */
package app.quote.chart;

import app.quote.kline.DecimalUtils;
import app.quote.core.model.OneDayChartItem;

import java.util.Comparator;

public class OneDayItemBySortKeyComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        OneDayChartItem lineRawA = (OneDayChartItem) o1;
        OneDayChartItem lineRawB = (OneDayChartItem) o2;
        long int_1 = DecimalUtils.parseLongSafe(lineRawA.sortKey);
        long int_2 = DecimalUtils.parseLongSafe(lineRawB.sortKey);
        return (int) (int_1 - int_2);
    }

    public OneDayItemBySortKeyComparator(IntradayChartPushHandler handler) {}
}
