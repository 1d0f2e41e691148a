package com.android.dazhihui.ui.model.stock;

/**
 * One news item of a stock: its id, title, summary, picture, source, time and type (the key of
 * its type name in StockNewsVo's types).
 */
public class StockNewItem {
    public String id;
    public String title;
    public String summary;
    public String img;
    public String source;
    public String otime;
    public int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg() {
        return img;
    }

    public String getSource() {
        return source;
    }

    public String getOtime() {
        return otime;
    }

    public int getType() {
        return type;
    }
}
