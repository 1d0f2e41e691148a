/*
 * Request fields made of a type, an opid taken from a token version string, and a page that
 * defaults to "1".
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.FieldBase;

public class ComentHideField extends FieldBase {

    public String type = "";
    public String opid = "";
    public String page = "1";

    public ComentHideField(int version, String tokenVersion) {
        this.type = String.valueOf(version);
        this.opid = tokenVersion;

    }

    public ComentHideField(int version, String tokenVersion, String page) {
        this.type = String.valueOf(version);
        this.opid = tokenVersion;
        // The page string is stored as passed, with no check that it is numeric.
        this.page = page;

    }

    public String getType() {
        return type;
    }

}
