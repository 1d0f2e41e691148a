/*
 * Orders OneDayChartItem objects ascending by time, parsed to long with
 * DecimalUtils.parseLongSafe; FundInputPanel.sort uses it, and the constructor's argument is not
 * kept.
 */
package app.cache2;

import app.quote.core.model.OneDayChartItem;
import app.quote.kline.DecimalUtils;

import java.util.Comparator;

public class TickTimeComparator implements Comparator {

    public TickTimeComparator(FundInputPanel fundInputCache) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // The long difference is cast to int: "93000" against "93001" gives -1, placing the
        // earlier item first.
        return (int) (DecimalUtils.parseLongSafe(((OneDayChartItem) lhs).time) - DecimalUtils.parseLongSafe(((OneDayChartItem) rhs).time));
    }
}
