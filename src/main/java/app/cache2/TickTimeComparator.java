package app.cache2;

import app.quote.core.model.OneDayChartItem;
import app.quote.kline.DecimalUtils;

import java.util.Comparator;

public class TickTimeComparator implements Comparator {

    public TickTimeComparator(FundInputPanel fundInputCache) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return (int) (DecimalUtils.parseLongSafe(((OneDayChartItem) obj).time) - DecimalUtils.parseLongSafe(((OneDayChartItem) obj2).time));
    }
}
