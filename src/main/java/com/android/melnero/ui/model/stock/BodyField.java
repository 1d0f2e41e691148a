/*
 * String-valued request fields built from several constructor shapes. Each constructor converts
 * its int arguments with String.valueOf and leaves every field it does not touch at its declared
 * default, which is page "0" and empty strings elsewhere.
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.FieldBase;

public class BodyField extends FieldBase {
    public String type = "";
    public String stocks = "";
    public String stock = "";
    public String page = "0";
    public String token = "";
    public String subtype = "";
    public String opid = "";
    public String key = "";

    /**
     * Sets only key; every other field keeps its default.
     */
    public BodyField(String key) {
        this.key = key;
    }

    /*
    用户自选股
     */
    public BodyField(int v, int page, String stocks) {
        this.type = String.valueOf(v);
        this.page = String.valueOf(page);
        this.stocks = stocks;
    }

    public BodyField(int v, String opid, int page) {
        this.type = String.valueOf(v);
        this.opid = opid;
        this.page = String.valueOf(page);
    }

    public BodyField(int v, int s, String token, int page) {
        this.type = String.valueOf(v);
        this.subtype = String.valueOf(s);
        this.token = token;
        this.page = String.valueOf(page);
    }

    /*
    取单只股票基础评论数目用
     */
    public BodyField(int v, String stock) {
        this.type = String.valueOf(v);
        // page is re-read from its own default, so this constructor always sends page "0".
        this.page = String.valueOf(this.page);
        this.stock = stock;
    }

    /*
    dummy 仅用于区分重载
     */
    public BodyField(int v, int page, String stock, boolean dummy) {
        // Unlike the three-argument int, int, String constructor, this one fills stock rather than
        // stocks.
        this.type = String.valueOf(v);
        this.page = String.valueOf(page);
        this.stock = stock;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
