package com.android.dazhihui.ui.model.stock;

import java.io.Serializable;

/**
 * A main tab's menu: a first-level menu (its countid: 20216 news, 20217 trade, 20219 info) and the
 * second-level items that SubMenuFragment shows as tabs.
 */
public class MenuConfigVo implements Serializable {

    public static class FirstMenuItem implements Serializable {
        public int countid;
    }

    /**
     * One tab: type 3 opens urlPath instead of a page, type 4 does when urlPath's first parameter is
     * "0"; menuflag "3" marks a tab that shows a red point until it is seen.
     */
    public static class SecondMenuItem implements Serializable {
        public int countid;
        public String name;
        public String menuflag;
        public int type;
        public String urlPath;
    }
}
