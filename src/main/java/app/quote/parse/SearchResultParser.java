/*
 * Parses a search response into SearchResultItems. The body is split into records by the item
 * separator and each record into fields by the field separator. Fields are mapped by position onto
 * SEARCH_KEYS through setSearchField. Records whose st text contains any token from queueIn are
 * dropped, and each kept record's market is then reset from its stockId. An empty body yields an
 * empty, non-null result list.
 */
package app.quote.parse;

import android.text.TextUtils;

import com.drateto.core.SearchResultItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResultParser {
    /**
     * The order matters: setSearchField reads market and stockId, which the stockID field sets,
     * when it handles hktype and st. Fields past the sixth are ignored.
     */
    public static final String SEARCH_KEYS[] = new String[]{"stockID", "name", "pinyin", "subtype", "hktype", "st"};

    public static app.callback.SearchResponse searchStocks(String body, String[] queueIn) {
        app.callback.SearchResponse resp = new app.callback.SearchResponse();
        resp.results = new ArrayList<SearchResultItem>();

        if (body == null || body.length() == 0)
            return resp;

        String[] blocks = body.split(SeparatorConstants.SEPARATOR_3);
        if (blocks.length > 0) {
            List<String> tokens = null;
            if (queueIn != null && queueIn.length > 0) {
                tokens = Arrays.asList(queueIn);
            }

            // 欄位順序：stockID, name, pinyin, subtype, hktype, st
            for (int i = 0; i < blocks.length; i++) {
                String block = blocks[i];
                SearchResultItem item = new SearchResultItem();
                String[] items = block.split(SeparatorConstants.SEPARATOR_2);
                for (int j = 0; j < items.length; j++) {
                    if (j < SEARCH_KEYS.length) {
                        try {
                            // A failure on one field leaves that field unset, and parsing
                            // continues with the next field.
                            setSearchField(SEARCH_KEYS[j], item, items[j]);
                        } catch (Exception e) {
                            // Ignore
                        }
                    }
                }

                // 結果包含任一關鍵字時略過
                if (tokens != null && item.st != null) {
                    boolean contains = false;
                    for (int ti = 0; ti < tokens.size(); ++ti) {
                        String tk = tokens.get(ti);
                        // This is a substring match, so a token "BK" drops every record whose st
                        // contains "BK", including those given the ",BK" suffix in setSearchField.
                        if (item.st.contains(tk)) {
                            contains = true;
                            break;
                        }
                    }

                    if (contains) {
                        continue;
                    }
                }

                // 取出代碼中 "." 之後的市場代碼
                String temp = item.stockId;
                // Overwrites item.market with the text between the first and second ".", so "600000.sh"
                // gives "sh".
                if (temp != null) {
                    // This can differ from setSearchField, which takes everything after the first
                    // ".". For "a.b.c" the market changes from "b.c" to "b", while stockType stays
                    // "b.c".
                    String[] ids = temp.split("\\.");
                    if (ids.length > 1)
                        item.market = ids[1];
                }

                // 加入結果集合
                resp.results.add(item);
            }
        }

        return resp;
    }

    public static void setSearchField(String key, SearchResultItem item, String field) {
        switch (key) {
            case "stockID":
                item.stockId = field;
                if (TextUtils.isEmpty(item.stockId))
                    return;

                // When there is no ".", indexOf returns -1 and the whole id is used, so "600000"
                // sets both market and stockType to "600000".
                String mkt = item.stockId.substring(item.stockId.indexOf(".") + 1, item.stockId.length());

                item.market = mkt;
                item.stockType = mkt;

                switch (mkt) {
                    case "hk":
                        // This is only a default for hk ids. A later hktype field can replace it.
                        item.hkType = "0";
                        break;
                }
                break;
            case "name":
                item.name = field;
                break;
            case "subtype":
                item.subtype = field;
                break;
            case "pinyin":
                item.pinyin = field;
                break;
            // Two comma-separated values: a first "1" sets hkType to "1", a second "1" sets "2",
            // and both set "3". A single HH or HZ sets both stockType and hkType. Any other single
            // value replaces subtype only when market is "cff".
            case "hktype": {
                String tmp[] = field.split(",");
                if (tmp.length > 1) {
                    if ("1".equals(tmp[0])) {
                        item.hkType = "1";
                    }

                    if ("1".equals(tmp[1])) {
                        if ("1".equals(item.hkType)) {
                            item.hkType = "3";
                        } else {
                            item.hkType = "2";
                        }
                    }
                } else {
                    if ("HH".equals(tmp[0])) {
                        item.stockType = "hh";
                        item.hkType = "1";
                    } else if ("HZ".equals(tmp[0])) {
                        item.stockType = "hz";
                        item.hkType = "2";
                    } else {
                        // This relies on market having already been set by the earlier stockID
                        // field.
                        if ("cff".equals(item.market)) {
                            item.subtype = tmp[0];
                        }
                    }
                }
                break;
            }
            case "st":
                item.st = field;
                if ("bk".equals(item.market) && item.stockId != null && item.stockId.length() >= 2) {
                    // For a "bk" market, the first two characters of the id are appended, so
                    // stockId "ab1234.bk" with st "x" gives "x,BKab".
                    String mkt2 = item.stockId.substring(0, 2);
                    item.st = item.st + "," + ("bk".toUpperCase()) + mkt2;
                }
                break;
        }
    }
}
