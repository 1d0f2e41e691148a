package com.android.dazhihui.ui.model.stock;

/**
 * The pull-up advert (service 110) as the 3005 reply carries it; its header keys this advert
 * (key) and the address asked for the next one (next).
 */
public class AdvertUpPullVo {
    public Header header;

    public static class Header {
        public String key;
        public String next;
    }
}
