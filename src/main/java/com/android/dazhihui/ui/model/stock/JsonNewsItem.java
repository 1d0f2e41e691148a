package com.android.dazhihui.ui.model.stock;

/**
 * One news item of a JSON news reply about a stock; zf (the stock's change) is filled in from
 * the quotes afterwards.
 */
public class JsonNewsItem {
    private String id;
    private String title;
    private String type;
    private String url;
    private String advTypeShare;
    private String stockcode;
    private String stockname;
    private String otime;
    private String source;
    private String zf = "--";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAdvTypeShare() {
        return advTypeShare;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public String getOtime() {
        return otime;
    }

    public String getSource() {
        return source;
    }

    public String getZf() {
        return zf;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }
}
