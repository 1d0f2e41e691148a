package app.cache2;

import app.quote.core.model.IntradayChartItem;
import app.quote.kline.DecimalUtils;

import java.util.Comparator;

public class IntradayItemComparator implements Comparator {

    public IntradayItemComparator(TickCache tickCache) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return (int) (DecimalUtils.parseLongSafe(((IntradayChartItem) obj).time) - DecimalUtils.parseLongSafe(((IntradayChartItem) obj2).time));
    }
}
