/*
 * Orders Map.Entry objects by their Double values, largest first; the owner passed to the
 * constructor is not kept.
 */
package c.a.b.w.b.f.structuredfund;

import java.util.Comparator;
import java.util.Map;

// 按 Map.Entry 的 Double 值降序排序的比较器
public class EntryValueComparator implements Comparator {
    public EntryValueComparator(StructuredFundCapital owner) {
    }

    @Override
    public int compare(Object first, Object second) {
        Map.Entry firstEntry = (Map.Entry) first;
        Map.Entry secondEntry = (Map.Entry) second;
        // Comparing second against first reverses natural order, e.g. values 2.0 and 5.0 sort as
        // 5.0 then 2.0.
        return ((Double) secondEntry.getValue()).compareTo((Double) firstEntry.getValue());
    }
}
