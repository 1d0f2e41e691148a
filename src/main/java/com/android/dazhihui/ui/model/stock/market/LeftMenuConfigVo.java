package com.android.dazhihui.ui.model.stock.market;

import java.io.Serializable;

/**
 * The market page's configured menus (from the menu JSON): each item has a name, an icon path,
 * the link it opens and its count id, and the red-dot style shown on it ("0" or empty: none).
 */
public class LeftMenuConfigVo implements Serializable {

    public static class LeftMenuItem implements Serializable {
        public String menuname;
        public String imagepath;
        public String callurl;
        public int countid;
        public String redStyle;
    }
}
