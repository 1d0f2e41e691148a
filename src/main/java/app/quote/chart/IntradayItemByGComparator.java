package app.quote.chart;

import app.quote.core.model.OneDayChartItem;
import app.quote.kline.DecimalUtils;

import java.util.Comparator;

/**
 * Restored ticks in the order of their sequence number (index), compared as numbers.
 */
public class IntradayItemByGComparator implements Comparator<OneDayChartItem> {
    public IntradayItemByGComparator(TickRestoreHandler handler) {
    }

    @Override
    public int compare(OneDayChartItem a, OneDayChartItem b) {
        return Long.compare(DecimalUtils.parseLongSafe(a.index), DecimalUtils.parseLongSafe(b.index));
    }
}
