package com.android.dazhihui.ui.model.stock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One news column of the home page, read from the home JSON: under its key, name (the column
 * name), type (the data type; 2 is advertising), showver (the layout version), sort (the order),
 * head (the headline items) and data (the items), each item as NewsVo reads it; moreurl (the
 * "more" address) is set by the caller.
 */
public class JpNewsVo {
    public String key;
    public String columnName;
    public int dataType;
    public int showVer;
    public int sort;
    public String currentUrl;
    public final List<NewsVo> dataList = new ArrayList<>();
    public final List<NewsVo> headList = new ArrayList<>();

    public void decodeHome(JSONObject json, String key) {
        this.key = key;
        columnName = json.optString("name");
        dataType = json.optInt("type");
        showVer = json.optInt("showver");
        sort = json.optInt("sort");
        readItems(json.optJSONArray("head"), headList);
        readItems(json.optJSONArray("data"), dataList);
    }

    /**
     * The advertising source, as AdsManager keeps it (from the first '['): a JSON array whose first
     * object's "data" holds the "201" and "202" arrays that fill the two lists.
     */
    public void decodeAdvertising(String source, List<NewsVo> first, List<NewsVo> second) {
        try {
            JSONObject json = new JSONArray(source).getJSONObject(0).getJSONObject("data");
            readItems(json.optJSONArray("201"), first);
            readItems(json.optJSONArray("202"), second);
        } catch (JSONException e) {
            // not JSON: no advertising
        }
    }

    static void readItems(JSONArray array, List<NewsVo> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.add(NewsVo.decode(item));
            }
        }
    }

    public void clear() {
        dataList.clear();
        headList.clear();
    }

    public String getKey() { return key; }
    public String getColumnName() { return columnName; }
    public int getDataType() { return dataType; }
    public int getShowVer() { return showVer; }
    public int getSort() { return sort; }
    public String getCurrentUrl() { return currentUrl; }
    public void setCurrentUrl(String url) { this.currentUrl = url; }
    public List<NewsVo> getDataList() { return dataList; }
    public List<NewsVo> getHeadList() { return headList; }
}
