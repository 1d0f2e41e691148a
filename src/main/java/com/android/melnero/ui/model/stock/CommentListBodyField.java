/*
 * Request fields of a version turned into type, a token version stored as opid, and a page number
 * converted to a string.
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.FieldBase;

public class CommentListBodyField extends FieldBase {

    public String type = "";
    public String opid = "";
    public String page = "0";

    public CommentListBodyField(int version, String tokenVersion, int page) {

        this.type = String.valueOf(version);
        this.opid = tokenVersion;
        this.page = String.valueOf(page);

    }

    public String getType() {
        return type;
    }
}
