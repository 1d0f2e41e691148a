/*
 * Holds four public string fields, gpmc, ldate, oipsdate and url. Each getter and setter only
 * reads or writes its own field, so values are stored exactly as given, with no parsing or checks,
 * and an unset field stays null.
 */
package com.android.dazhihui.ui.model.stock;

public class NewsXgfxVo {
    public String gpmc;
    public String ldate;
    public String oipsdate;
    public String url;

    public String getGpmc() {
        return this.gpmc;
    }

    public String getLdate() {
        return this.ldate;
    }

    public String getOipsdate() {
        return this.oipsdate;
    }

    public String getUrl() {
        return this.url;
    }

    public void setGpmc(String gpmc) {
        this.gpmc = gpmc;
    }

    public void setLdate(String ldate) {
        this.ldate = ldate;
    }

    public void setOipsdate(String oipsdate) {
        this.oipsdate = oipsdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
