package com.drateto.core.sqlite.table;

/**
 * A row of the HkCodes table: a Hong Kong code and its type ("HK_INDEX" for an index).
 */
public class HkCodes {
    public String code;
    public String type;

    public HkCodes() {
    }

    public HkCodes(String code, String type) {
        this.code = code;
        this.type = type;
    }
}
