/*
 * Sorts the rows of a RequestPacket in place by the numeric value stored under a caller-given key,
 * in descending or ascending order. sortTable stores the key in the static sortKey before calling
 * Arrays.sort, since both comparators read it. Values go through parsePercent, so percent signs
 * and -- are handled.
 */
package app.fund.dispatch;

import android.text.TextUtils;

import app.format.FormatUtils;
import app.trade.packet.RequestPacket;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

public class TableSorter {
    public static String sortKey;
    /**
     * Larger values first. A null row or a row without a value compares before any row that has
     * one, and two such rows compare equal. Example: 7 against 3 gives 7 - 3 > 0, so the 7 row
     * goes first.
     */
    public static final Comparator<Hashtable> descendingComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            Hashtable ht1 = (Hashtable) o1;
            Hashtable ht2 = (Hashtable) o2;
            // This starting value covers the case where ht1 has no value: -1 if ht2 has one, else
            // 0.
            int sort = (ht2 != null && !TextUtils.isEmpty((String) ht2.get(sortKey))) ? -1 : 0;
            if (ht1 != null && !TextUtils.isEmpty((String) ht1.get(sortKey))) {
                if (ht2 != null && !TextUtils.isEmpty((String) ht2.get(sortKey))) {
                    if (TableSorter.parsePercent((String) ht2.get(sortKey)) - TableSorter.parsePercent((String) ht1.get(sortKey)) > 0.0D) {
                        sort = 1;
                    } else if (TableSorter.parsePercent((String) ht2.get(sortKey)) - TableSorter.parsePercent((String) ht1.get(sortKey)) < 0.0D) {
                        sort = -1;
                    } else {
                        sort = 0;
                    }
                } else {
                    sort = 1;
                }
            }

            return sort;
        }
    };
    /**
     * Smaller values first, with missing values handled as in descendingComparator; for example, 7
     * against 3 puts the 3 row first.
     */
    public static final Comparator<Hashtable> ascendingComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            Hashtable ht1 = (Hashtable) o1;
            Hashtable ht2 = (Hashtable) o2;
            int sort = (ht2 != null && !TextUtils.isEmpty((String) ht2.get(sortKey))) ? -1 : 0;
            if (ht1 != null && !TextUtils.isEmpty((String) ht1.get(sortKey))) {
                if (ht2 != null && !TextUtils.isEmpty((String) ht2.get(sortKey))) {
                    if (TableSorter.parsePercent((String) ht2.get(sortKey)) - TableSorter.parsePercent((String) ht1.get(sortKey)) < 0.0D) {
                        sort = 1;
                    } else if (TableSorter.parsePercent((String) ht2.get(sortKey)) - TableSorter.parsePercent((String) ht1.get(sortKey)) > 0.0D) {
                        sort = -1;
                    } else {
                        sort = 0;
                    }
                } else {
                    sort = 1;
                }
            }

            return sort;
        }
    };

    /**
     * Null rows or an empty key leave the packet as it is. Arrays.sort on objects is stable, so
     * equal values keep their order.
     */
    public static void sortTable(RequestPacket result, String columnKey, TableSorter.SortOrder order) {
        if (result.rows != null && !TextUtils.isEmpty(columnKey)) {
            sortKey = columnKey;
            if (order == TableSorter.SortOrder.DOWN) {
                Arrays.sort(result.rows, descendingComparator);
            } else if (order == TableSorter.SortOrder.UP) {
                Arrays.sort(result.rows, ascendingComparator);
            }
        }
    }

    // null and "--" count as zero; a percent sign is ignored
    public static double parsePercent(String value) {
        if (value == null || value.equals("--")) {
            value = "0";
        }

        if (value.contains("%")) {
            value = value.replace("%", "");
        }

        return FormatUtils.parseDoubleSafe(value);
    }

    /**
     * NORMAL matches neither branch in sortTable, so with it the rows are not sorted.
     */
    public static enum SortOrder {
        DOWN,
        UP,
        NORMAL;

        private SortOrder() {
        }
    }
}
