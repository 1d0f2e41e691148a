/*
 * Models a news page response, a header plus a list of items, and builds the request for it.
 * getRequest wraps a key into a one-element JSON array carrying service 110 and the dealer from
 * AppConfig, and decode parses response text back into a KxNewsVo through CommonHelper.
 */
package com.android.melnero.ui.model.stock;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import java.util.ArrayList;

/**
 * 资讯页
 * */
public class KxNewsVo{
    public Header header;
    public ArrayList<KxItem> data;

    /**
     * A fresh instance starts with an empty header and an empty item list rather than nulls.
     */
    public KxNewsVo() {
        header = new Header();
        data = new ArrayList<>();
    }

    public static class Header {
        public String service;
        public String error;
        public String prev;
        public String next;
        public String key;
        public String serverTime;

        public ArrayList<KxItem> bigImgNews = new ArrayList<>();

    }

    public static class KxItem{
        public String id;
        public String source;
        public String title;
        public String summary;
        public String views;
        public String img;
        public String[] imgpx;
        public String[] imgs;
        public String url;
        public String type;
        public String resType;
        public int imageType;
        public ArrayList<ImageUrl> imgList;
        public String otime;
        public int countid;
        public ArrayList<NewsStock> stock;
        //广告
        public boolean isAdvert = false;
        public String advTypeShare;
        public AdvertVo.AdvertData advertData;
    }
    /**
     * Not static, unlike the other nested types, so an ImageUrl can only be created through an
     * enclosing KxNewsVo instance.
     */
    public class ImageUrl{
        public String imgurl;
    }
    public static class NewsStock {
        public String code;
        public String name;
    }


    public static KxNewsVo decode(String src){
        // src must not be null; text starting with '[' is first passed through
        // suffixSubstringReversed(src, 1, 1) before parsing.
        if(src.startsWith("[")) {
            src = CommonHelper.suffixSubstringReversed(src, 1, 1);
        }
        return CommonHelper.parseJsonAsClass(src, KxNewsVo.class);
    }

    public static String getRequest(String key){
        StringBuilder builder = CommonHelper.newBuilder("[");
        builder.append("{");
        builder.append("\"header\":{\"service\":\"110\",\"dealer\":\"");
        builder.append(AppConfig.getDealer());
        builder.append("\"},");
        // For key abc this appends "data":{"key":"1100002/abc"}.
        builder.append("\"data\":{\"key\":\"1100002/").append(key).append("\"}");
        builder.append("}]");
        return builder.toString();
    }
}
