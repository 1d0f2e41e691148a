package com.android.melnero.ui.model.stock;

/** A stock's holder changes on the K-line (股东增减持). */
public class KLineGdzjcVo {

    /** One change: direction, average price, quantity, holder type and name, share of the capital. */
    public static class GdzjcItem {
        public String bdfx = "";
        public String bdjz = "";
        public String bdsl = "";
        public String gdlx = "";
        public String gdmc = "";
        public String zzgb = "";
    }
}
