package com.android.dazhihui.ui.model.stock;

/**
 * The header of a JSON news reply: which service answered, the reply type, an error flag ("1"),
 * and the keys of this, the next and the previous page.
 */
public class JsonHeader {
    private String service;
    private String type;
    private String error;
    private String key;
    private String next;
    private String prev;

    public String getService() {
        return service;
    }

    public String getType() {
        return type;
    }

    public String getError() {
        return error;
    }

    public String getKey() {
        return key;
    }

    public String getNext() {
        return next;
    }

    public String getPrev() {
        return prev;
    }
}
