package com.android.dazhihui.ui.model.stock;

import java.io.Serializable;
import java.util.List;

/**
 * The market page's tab menu as the server sends it (and the file cache keeps it): a header with
 * the version and the error flag ("0": good) and the tabs (data.indexdb); time is when it came.
 */
public class MarketMenuVo implements Serializable {
    public Header header;
    public Data data;
    public long time;

    public static class Header implements Serializable {
        public String vs;
        public String error;
    }

    public static class Data implements Serializable {
        public List<MenuItem> indexdb;
    }

    /**
     * One tab: its name and id, its type ("1" a market page, "2" a web page, "3" a link), its
     * count id, its tab mark (menuflag "2" or "3") and the addresses a web tab loads.
     */
    public static class MenuItem implements Serializable {
        private String name;
        private int id;
        private String type;
        private int countid;
        private String menuflag;
        private String urlPath;
        private String urlSpecificPath;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getCountid() {
            return countid;
        }

        public String getMenuflag() {
            return menuflag;
        }

        public String getUrlPath() {
            return urlPath;
        }

        public String getUrlSpecificPath() {
            return urlSpecificPath;
        }
    }
}
