/*
 * Writes company search entries into the Company table and deletes them by stock type, doing every
 * database step through DbUtil's shared static handles. Each write opens the writable database
 * with DbUtil.openWritable and closes it in a finally block, which keeps the shared open counter
 * balanced even when a step fails. saveCompanies derives extra columns per item, including a sort
 * key made by joining getMarketId and getMarketTypeCode. Both instance methods are synchronized on
 * the DAO, while DbUtil serializes its own calls on its class.
 */
package app.sdk.quote.db;

import android.content.ContentValues;
import android.text.TextUtils;

import app.quote.kline.StockUtils;

import com.drateto.core.SearchResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CompanyDao {
    public final String tag = CompanyDao.class.getSimpleName();

    /**
     * Creating the DAO only makes sure the shared DbHelper exists; no database is opened here.
     */
    public CompanyDao() {
        DbUtil.getHelper();
    }

    /**
     * Removes every Company row whose stockType equals any given type and returns the number
     * deleted. Null or empty input returns 0 without opening the database, and any exception is
     * swallowed and also yields 0.
     */
    public synchronized int deleteByStockTypes(List<String> stockTypes) {

        if (stockTypes == null || stockTypes.isEmpty()) return 0;

        try {
            DbUtil.openWritable();

            final String tableName = "Company";

            // 如果没有数据就不需要删除
            String sql = "select count(*) from " + tableName;
            // queryLong runs on DbUtil's write handle, so it must come after openWritable; an
            // empty table returns 0 early, and the finally block still closes the handle.
            int rowCount = DbUtil.queryLong(sql);
            if (rowCount <= 0) return 0;

            int size = stockTypes.size();
            int last = size - 1;

            StringBuilder sb = new StringBuilder();

            // Builds one placeholder per type joined by "or", matching the argument array in
            // order; for two types the clause is " stockType = ? or  stockType = ?".
            for (int i = 0; i < size; i++) {

                if (last == i) {
                    sb.append(" stockType = ?");
                } else {
                    sb.append(" stockType = ? or ");
                }
            }

            return DbUtil.deleteRows(tableName, sb.toString(), stockTypes.toArray(new String[0]));
        } catch (Exception ignore) {
        } finally {
            DbUtil.closeWritable();
        }

        return 0;
    }

    /**
     * Turns each item into ContentValues and stores the batch in one transaction through
     * DbUtil.insertRows, which also refreshes the company cache with actOrderMap. True means the
     * row id of the last replaced row was positive, so an empty list returns false. Items in the
     * caller's list are changed in place.
     */
    public synchronized boolean saveCompanies(ArrayList<SearchResultItem> companies, ConcurrentHashMap<String, String> actOrderMap) {
        boolean success = false;
        int count = companies.size();
        ContentValues[] contentValueses = new ContentValues[count];
        try {
            for (int i = 0; i < count; i++) {
                SearchResultItem item = companies.get(i);
                try {
                    // An id with no dot gets ".cff" appended, so "ABC" is stored, and left in the
                    // item, as "ABC.cff".
                    if (!item.stockId.contains(".")) {
                        item.stockId = item.stockId + ".cff";
                    }
                    String stockName2 = "";
                    if (!TextUtils.isEmpty(item.name)) {
                        // The second name is converted to half-width, has spaces removed and is
                        // upper-cased; a null or empty name stores "".
                        stockName2 = StockUtils.toHalfWidth(item.name).replace(" ", "").toUpperCase();
                    }
                    contentValueses[i] = new ContentValues();

                    contentValueses[i].put("StockID", item.stockId);
                    // StockID2 keeps the text before the first dot, so "ABC.cff" becomes "ABC".
                    contentValueses[i].put("StockID2", item.stockId.split("\\.")[0]);
                    contentValueses[i].put("StockName", item.name);
                    contentValueses[i].put("StockName2", stockName2);
                    contentValueses[i].put("PinYin", item.pinyin);
                    contentValueses[i].put("SubType", item.subtype);
                    contentValueses[i].put("market", item.market);
                    // SortOrder is plain string concatenation, e.g. market "sz" with subtype
                    // "1002" gives "1" + "05" = "105".
                    contentValueses[i].put("SortOrder", getMarketId(item.market, item.subtype) + getMarketTypeCode(item.market, item.subtype));
                    contentValueses[i].put("stockType", item.stockType);
                    contentValueses[i].put("hkType", item.hkType);
                    contentValueses[i].put("st", item.st);
                } catch (Exception e) {
                }
            }

            try {
                DbUtil.openWritable();
                success = DbUtil.insertRows("Company", null, contentValueses, actOrderMap) > 0;
            } finally {
                DbUtil.closeWritable();
            }
        } catch (Exception ignore) {
        }
        return success;
    }

    // 排序码的前半部分: 市场编号
    public static String getMarketId(String market, String subType) {
        // Checks run in order and the first match wins. Subtype "3002" gives "3" for any market,
        // and "shfe" hits its own branch ("8") before the broader endsWith("fe") branch ("11").
        // Any other market gets "13". A null subType throws NullPointerException.
        String id;
        if (subType.equals("3002")) {
            id = "3";
        } else if (market.equals("sh") || market.equals("sz") || market.endsWith("csi")) {
            id = "1";
        } else if (market.equals("bj")) {
            id = "2";
        } else if (market.equals("hk")) {
            id = "4";
        } else if (market.equals("cff")) {
            id = "5";
        } else if (market.equals("czce")) {
            id = "6";
        } else if (market.equals("dce")) {
            id = "7";
        } else if (market.endsWith("shfe")) {
            id = "8";
        } else if (market.endsWith("ine")) {
            id = "9";
        } else if (market.endsWith("gi")) {
            id = "10";
        } else if (market.endsWith("fe")) {
            id = "11";
        } else if (market.endsWith("bk")) {
            id = "12";
        } else
            id = "13";

        return id;
    }

    // 排序码的后半部分: 按市场和子类型区分的类别编号
    public static String getMarketTypeCode(String market, String subType) {

        // Market-specific rules come first, then subtype-only rules that apply to any market. For
        // example, ("sh", "1300") misses both sh rules and returns "07", while ("hk", "1001")
        // matches nothing and returns "12". A null market throws NullPointerException.
        if (market.equals("sh") && subType.equals("1001")) {
            return "02";
        } else if (market.equals("sh") && subType.equals("1002")) {
            return "04";
        } else if (market.equals("sz") && (subType.equals("1001") || subType.equals("1003") || subType.equals("1004"))) {
            return "03";
        } else if (market.equals("sz") && subType.equals("1002")) {
            return "05";
        } else if (market.equals("bj") && subType.equals("1001")) {
            return "02";
        } else if (market.equals("bj") && subType.equals("1002")) {
            return "03";
        } else if (market.equals("bj") && subType.equals("1003")) {
            return "04";
        } else if (market.equals("bj") && subType.equals("1004")) {
            return "05";
        } else if (market.equals("bj") && subType.equals("1005")) {
            return "06";
        } else if (market.equals("bj") && subType.equals("1006")) {
            return "07";
        } else if ("1400".equals(subType) || "1410".equals(subType)) {
            return "01";
        } else if (subType.equals("1100") || subType.equals("1131") || subType.equals("1132") || subType.equals("1120") || subType.equals("1110") || subType.equals("1140")) {
            return "06";
        } else if (subType.equals("1300")) {
            return "07";
        } else if (subType.equals("3002") || subType.equals("1010")) {
            return "02";
        } else if (subType.equals("1500")) {
            return "08";
        } else if (subType.equals("1501")) {
            return "09";
        } else if (subType.equals("1502")) {
            return "10";
        } else if (subType.equals("1503")) {
            return "11";
        } else {
            return "12";
        }
    }
}
