package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock search result: the rows found (from the quote server or the HTTP search as JSON), how
 * many the query found and the query itself.
 */
public class SearchStockVo {
    public int numFound;
    public String query;
    /** How many rows the first page brought (the list grows by later pages). */
    public int firstNumFound;
    public List<SearchItem> docs = new ArrayList<>();

    /** One stock found: its full code (ucode), the code shown, the name and the type label. */
    public static class SearchItem {
        public String ucode;
        public String code;
        public String name;
        public String tag;
        public long stockExtendedStatus;
        public boolean isMineStock;
        /** The row came from the HTTP search. */
        public boolean isHttpItem;
        /** The page the HTTP search gives for the row. */
        public String url;
        public Boolean isLong = Boolean.FALSE;
    }

    /** Empties the result for a new query. */
    public void cleanList() {
        docs.clear();
        numFound = 0;
        firstNumFound = 0;
        query = null;
    }
}
