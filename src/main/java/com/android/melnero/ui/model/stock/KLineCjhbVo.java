package com.android.melnero.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock's deal report (cjhb) on the K-line: per day its reason and change (zdfname, zdfvalue)
 * and the brokers' seats with what they bought and sold, in the unit dw.
 */
public class KLineCjhbVo {
    public String dw = "";

    public String getDw() {
        return dw;
    }

    /** One day of the list. */
    public static class CjhbItem {
        public String jzrq = "";
        public String zdfname = "";
        public String zdfvalue = "";
        public List<MinData> minDataItems = new ArrayList<>();
    }

    /** One broker seat: its name, what it bought and sold. */
    public static class MinData {
        public String yybmc = "";
        public String mrje = "";
        public String mcje = "";
    }
}
