package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stock's news: the items (StockNewItem) and the names of their types, by type.
 */
public class StockNewsVo {
    public final List<Object> news = new ArrayList<>();
    public final Map<Integer, String> types = new HashMap<>();

    public List<Object> getNews() {
        return news;
    }

    public Map<Integer, String> getTypes() {
        return types;
    }
}
