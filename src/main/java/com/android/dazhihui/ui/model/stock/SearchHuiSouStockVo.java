package com.android.dazhihui.ui.model.stock;

import java.util.List;

/** The reply of the HTTP stock search (JSON): Data holds the count found and the stocks. */
public class SearchHuiSouStockVo {
    public SearchStockData Data;

    public static class SearchStockData {
        public int Found;
        public List<StockData> Docs;

        /** One stock of the reply: full code (Symbol), code shown, name and category label. */
        public static class StockData {
            public String Symbol;
            public String Code;
            public String Name;
            public String Category;
        }
    }
}
