/*
 * Sorts GBItem objects by their date field, parsed as a long, so that later dates come first and
 * equal dates compare as 0.
 */
package app.quote.parse;

import app.quote.kline.DecimalUtils;

import com.drateto.core.parser.GBItem;

import java.util.Comparator;

public final class GBItemComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        GBItem gbItem0 = (GBItem) lhs;
        GBItem gbItem1 = (GBItem) rhs;
        long lhsDate = DecimalUtils.parseLongSafe(gbItem0.date);
        long rhsDate = DecimalUtils.parseLongSafe(gbItem1.date);
        if (lhsDate == rhsDate) {
            return 0;
        }
        // Subtracting lhs from rhs gives descending order: rhs 5 against lhs 3 returns 2, so lhs
        // sorts after rhs.
        return (int) (rhsDate - lhsDate);
    }
}
