/*
 * Holds the shape of one personalized feed page: a Header with carousel BigImgNews and a list of
 * News rows. Both kinds extend Item, which carries the shared id, type, url, title, source,
 * summary, image, advTypeShare and countid. News adds top-tag fields, a colour, a time string,
 * eComments and its Stock list. Only url, title, img and countid have setters, so callers can
 * change an item after reading it; the other fields change only by direct assignment.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * A page of a personalized news feed: its header's big-picture news (the carousel) and its news
 * rows, each with the stocks it names and an optional top tag.
 */
public class NewsPersonalizedVo {
    /**
     * Null when the page has no header; getBigImgNews then cannot be reached through it.
     */
    public Header header;
    /**
     * News rows in feed order; null when absent.
     */
    public List<News> news;

    public static class Header {
        public List<BigImgNews> bigImgNews;

        /**
         * Returns the list itself, not a copy, so changes made through it, such as adding adverts,
         * change the header.
         */
        public List<BigImgNews> getBigImgNews() {
            return bigImgNews;
        }
    }

    /** What a news row and a carousel item share: where it opens and how it is counted. */
    public static class Item {
        public String id;
        public String type;
        public String url;
        public String title;
        public String source;
        public String summary;
        public String img;
        public String advTypeShare;
        /**
         * Numeric id used to count the item; it is settable because the value read may be
         * replaced.
         */
        public int countid;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public String getSummary() {
            return summary;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAdvTypeShare() {
            return advTypeShare;
        }

        public int getCountid() {
            return countid;
        }

        public void setCountid(int countid) {
            this.countid = countid;
        }
    }

    /**
     * Carousel entry; it adds nothing the feed sends beyond the shared Item fields.
     */
    public static class BigImgNews extends Item {
        /** An advert put among the header news (not sent by the feed). */
        public transient boolean isAdvert;
    }

    public static class News extends Item {
        public String resType;
        /**
         * The top flag is kept as the string the feed sends, not as a boolean.
         */
        public String isTop;
        public String topName;
        public String topColor;
        public String topType;
        public String topUrl;
        public String fColor;
        public String otime;
        public String eComments;
        /**
         * Each entry holds a code and a name; null when the row names no stock.
         */
        public List<Stock> stockName;

        public String getResType() {
            return resType;
        }

        public String getIsTop() {
            return isTop;
        }

        public String getTopName() {
            return topName;
        }

        public String getTopColor() {
            return topColor;
        }

        public String getTopType() {
            return topType;
        }

        public String getTopUrl() {
            return topUrl;
        }

        public String getFColor() {
            return fColor;
        }

        public String getOtime() {
            return otime;
        }

        public String getEComments() {
            return eComments;
        }

        public List<Stock> getStockName() {
            return stockName;
        }
    }

    /**
     * A stock named by a news row, with its code and display name as strings.
     */
    public static class Stock {
        public String stockcode;
        public String stockname;

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }
    }
}
