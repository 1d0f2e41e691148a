/*
 * Holds a news list reply: config carries the list of title items, header carries one string, and
 * time is a millisecond timestamp that isSameDay compares against the clock. Fields are public and
 * also reachable through getters and setters.
 */
package com.android.dazhihui.ui.model.stock;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NewsListJson {
    public Config config;
    public Header header;
    public long time;

    /**
     * Header and Config are inner, not static, classes, so each instance is tied to an enclosing
     * NewsListJson.
     */
    public class Header {
        public String vs;
    }

    public class Config {
        public List<NewsTitleVo.NewsTitleItem> nodelist;

        public void setNewsTitleList(List<NewsTitleVo.NewsTitleItem> nodelist) {
            this.nodelist = nodelist;
        }

        public List<NewsTitleVo.NewsTitleItem> getNewsTitleList() {
            return this.nodelist;
        }
    }

    public Config getConfig() {
        return this.config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    // Counts as the same day when the stored time is within six hours of now.
    public boolean isSameDay() {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.format(Long.valueOf(this.time));
        sdf.format(Long.valueOf(curTime));
        // Because the difference is absolute, a stored time up to that far in the future also
        // counts, and a gap of exactly 21600000 ms still passes.
        return Math.abs(this.time - curTime) <= 21600000L;
    }
}
