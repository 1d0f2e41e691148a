/*
 * Sorts the holding rows of a RequestPacket by one of four numeric columns, chosen by a label
 * stored in LocalDataStore under stock_sort_type. columnKeys maps each label to the row key that
 * holds its value. sortStocks resolves the label and puts that key in the static sortKey before
 * sorting, because sortComparator reads sortKey. Row values are strings that parsePercent turns
 * into numbers. getSortColumns and getTableHeaders return the same labels grouped in string
 * arrays.
 */
package app.fund.dispatch;

import android.text.TextUtils;
import android.util.Pair;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.store.LocalDataStore;
import app.trade.packet.RequestPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class StockColumnSort {
    public static String sortKey;
    /**
     * The profit label depends on AppConfig.getChannelCode(), and columnKeys is built from it, so
     * a stored label must match the text for the running channel.
     */
    public static String SELECT_PROFIT = AppConfig.getChannelCode() == 8639 ? "参考盈亏" : "盈亏";
    // maps a sort column label to its data field id
    public static final HashMap<String, String> columnKeys;

    static {
        Pair[] defaultKey = new Pair[]{new Pair("市值", "1065"), new Pair(SELECT_PROFIT, "1064"), new Pair("持仓", "1060"), new Pair("成本", "1062")};
        // Null pairs are skipped; a repeated label would keep the last field id.
        HashMap map = new HashMap();
        Pair[] n = defaultKey;
        int k = defaultKey.length;

        for (int i = 0; i < k; ++i) {
            Pair header = n[i];
            if (header != null) {
                map.put(header.first, header.second);
            }
        }

        columnKeys = map;
    }

    /**
     * Orders rows by descending value under sortKey. A row that is null or lacks the value
     * compares below any row that has one, so such rows come first, and two of them compare equal.
     * Example: values 12% and 5 give 12 - 5 > 0, so the 12% row goes first.
     */
    public static final Comparator<Hashtable<String, String>> sortComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            Hashtable ht1 = (Hashtable) o1;
            Hashtable ht2 = (Hashtable) o2;
            int sort = -1;
            if (ht1 != null && !TextUtils.isEmpty((CharSequence) ht1.get(sortKey))) {
                if (ht2 != null && !TextUtils.isEmpty((CharSequence) ht2.get(sortKey))) {
                    if (StockColumnSort.parsePercent((String) ht2.get(sortKey)) - StockColumnSort.parsePercent((String) ht1.get(sortKey)) > 0.0D) {
                        sort = 1;
                    } else if (StockColumnSort.parsePercent((String) ht2.get(sortKey)) - StockColumnSort.parsePercent((String) ht1.get(sortKey)) < 0.0D) {
                        sort = -1;
                    } else {
                        sort = 0;
                    }
                } else {
                    sort = 1;
                }
            } else if (ht2 == null || TextUtils.isEmpty((CharSequence) ht2.get(sortKey))) {
                sort = 0;
            }

            return sort;
        }
    };

    /**
     * Returns one single-label array per column, in the same order as the columnKeys pairs, as a
     * new list on each call.
     */
    public static List<String[]> getSortColumns() {
        ArrayList selectList = new ArrayList();
        selectList.add(new String[]{"市值"});
        selectList.add(new String[]{SELECT_PROFIT});
        selectList.add(new String[]{"持仓"});
        selectList.add(new String[]{"成本"});
        return selectList;
    }

    /**
     * The first text of each pair is one of the sort labels.
     */
    public static List<String[]> getTableHeaders() {
        ArrayList column = new ArrayList();
        column.add(new String[]{"名称", "市值"});
        column.add(new String[]{SELECT_PROFIT, "收益率"});
        column.add(new String[]{"持仓", "可用"});
        column.add(new String[]{"成本", "现价"});
        return column;
    }

    /**
     * Falls back to the first label when nothing is stored or the stored label is not a key of
     * columnKeys, so the result always maps to a field id.
     */
    public static String getSortType() {
        LocalDataStore store = LocalDataStore.getInstance();
        String tempType = store.getData("stock_sort_type");
        if (TextUtils.isEmpty(tempType) || !columnKeys.containsKey(tempType)) {
            tempType = "市值";
        }

        return tempType;
    }

    /**
     * Nothing happens when rows are null. The rows are copied into a Vector and sorted with
     * Collections.sort, which is stable, so rows with equal values keep their order; result.rows
     * is then replaced by a new array.
     */
    public static void sortStocks(RequestPacket result) {
        Hashtable[] rows = result.rows;
        if (rows != null && !TextUtils.isEmpty(columnKeys.get(getSortType()))) {
            sortKey = columnKeys.get(getSortType());
            Vector ht = new Vector();

            for (int i = 0; i < rows.length; ++i) {
                ht.add(rows[i]);
            }

            Collections.sort(ht, sortComparator);
            result.rows = (Hashtable[]) ht.toArray(new Hashtable[0]);
        }

    }

    // null and "--" count as zero; a percent sign is ignored
    public static double parsePercent(String value) {
        if (value == null || value.equals("--")) {
            value = "0";
        }

        // Example: -3.2% becomes -3.2 once the sign is removed.
        if (value.contains("%")) {
            value = value.replace("%", "");
        }

        return FormatUtils.parseDoubleSafe(value);
    }
}
