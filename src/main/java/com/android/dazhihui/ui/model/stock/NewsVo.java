/*
 * Holds one news-list item. decode builds it from a JSONObject with optString, so a missing key
 * gives optString's default instead of null. The getters only return the fields.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.melnero.ui.model.stock.KxNewsVo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One news item of the news lists, read from the news JSON with the keys the news feed uses:
 * id, title, summary, content, source, views, img, url, resType, otime and stock (a list of
 * {code, name}).
 */
public class NewsVo {
    public String id;
    public String title;
    public String summary;
    public String content;
    /**
     * Filled from the "source" key.
     */
    public String origins;
    public String views;
    public String imgUrl;
    public String url;
    public String resType;
    /**
     * Filled from the "otime" key.
     */
    public String time;
    /**
     * Created empty so callers never find it null, even when the JSON has no stock array.
     */
    public ArrayList<KxNewsVo.NewsStock> stock = new ArrayList<>();

    public static NewsVo decode(JSONObject json) {
        NewsVo vo = new NewsVo();
        vo.id = json.optString("id");
        vo.title = json.optString("title");
        vo.summary = json.optString("summary");
        vo.content = json.optString("content");
        vo.origins = json.optString("source");
        vo.views = json.optString("views");
        vo.imgUrl = json.optString("img");
        vo.url = json.optString("url");
        vo.resType = json.optString("resType");
        vo.time = json.optString("otime");
        // When the "stock" key is missing or is not an array, the list stays empty.
        JSONArray stocks = json.optJSONArray("stock");
        if (stocks != null) {
            for (int i = 0; i < stocks.length(); i++) {
                // Elements that are not objects are skipped, so the list can hold fewer stocks
                // than the array length.
                JSONObject s = stocks.optJSONObject(i);
                if (s != null) {
                    KxNewsVo.NewsStock ns = new KxNewsVo.NewsStock();
                    // Stock keys are "code" and "name" here, unlike the "stockcode" and
                    // "stockname" fields of the personalized feed.
                    ns.code = s.optString("code");
                    ns.name = s.optString("name");
                    vo.stock.add(ns);
                }
            }
        }
        return vo;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getContent() { return content; }
    public String getOrigins() { return origins; }
    public String getViews() { return views; }
    public String getImgUrl() { return imgUrl; }
    public String getUrl() { return url; }
    public String getResType() { return resType; }
    public String getTime() { return time; }
}
