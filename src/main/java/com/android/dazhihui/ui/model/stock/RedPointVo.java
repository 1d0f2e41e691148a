package com.android.dazhihui.ui.model.stock;

/**
 * A red-dot notice of a menu entry, as the notice list (JSON, read by Gson) gives it: its version
 * (a newer one shows the dot again) and style.
 */
public class RedPointVo {
    public String vs;
    public int style;

    public String getVs() {
        return vs;
    }

    public int getStyle() {
        return style;
    }
}
