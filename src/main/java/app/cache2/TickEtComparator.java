package app.cache2;

import app.quote.model.DetailItem;
import app.quote.kline.DecimalUtils;

import java.util.Comparator;

public class TickEtComparator implements Comparator {

    public TickEtComparator(TickEtCache TickEtCache) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return (int) (DecimalUtils.parseLongSafe(((DetailItem) obj).time) - DecimalUtils.parseLongSafe(((DetailItem) obj2).time));
    }
}
