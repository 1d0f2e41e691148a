package app.quote.parse;

import app.quote.kline.DecimalUtils;

import com.drateto.core.parser.GBItem;

import java.util.Comparator;

public final class GBItemComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        GBItem gbItem0 = (GBItem) lhs;
        GBItem gbItem1 = (GBItem) rhs;
        long l0 = DecimalUtils.parseLongSafe(gbItem0.date);
        long l1 = DecimalUtils.parseLongSafe(gbItem1.date);
        if (l0 == l1) {
            return 0;
        }
        long result = l1 - l0;
        return (int) result;
    }
}
