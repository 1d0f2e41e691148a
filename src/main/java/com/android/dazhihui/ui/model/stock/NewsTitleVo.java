package com.android.dazhihui.ui.model.stock;

/**
 * The info page's configured columns (the "nodelist" of the news menu JSON).
 */
public class NewsTitleVo {

    /**
     * One column: its name, its count id (also its red-dot key), the kind of page it opens
     * (navigationtype: 4 and 5 a link, 8 and 9 the stock news lists, others a news list) and the
     * address that page loads.
     */
    public static class NewsTitleItem {
        private String navigationname;
        private int navigationtype;
        private int countid;
        private String linkurl;

        public String getNavigationname() {
            return navigationname;
        }

        public int getNavigationtype() {
            return navigationtype;
        }

        public int getCountid() {
            return countid;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
