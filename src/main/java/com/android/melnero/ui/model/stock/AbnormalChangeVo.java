/*
 * Parses a JSON string into a result code, a description, a date, a list of category entries and a
 * list of data rows, each row with its own list of linked stock entries. decodeJson walks the
 * top-level object in a fixed order and appends new items to the lists created with the object, so
 * the inner item classes are built from the outer instance. Missing keys come back as 0 or empty
 * strings through the org.json opt methods instead of throwing.
 */
package com.android.melnero.ui.model.stock;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalChangeVo {

    /**
     * Stays 0 until decodeJson runs; a missing "res" key also gives 0 through optInt.
     */
    public int res = 0;
    public String des;
    /**
     * Created here and never cleared, so decoding twice into the same instance appends a second
     * copy of every entry.
     */
    public ArrayList<dictItem> dict = new ArrayList<dictItem>();  // 类别
    public int date;
    public ArrayList<dataItem> data = new ArrayList<dataItem>(); // 数据

    /**
     * Inner rather than static classes: each instance needs an enclosing AbnormalChangeVo, which
     * decodeJson supplies implicitly through this.
     */
    public class dictItem {
        public int type;              // 类型
        public String show;
    }

    public class dataItem {
        public int type;             // 类型
        public String code = "";
        public String name = "";
        public String time;         // 时间
        /**
         * Maps the JSON key "new", a Java keyword, for Gson binding; decodeJson reads the same key
         * by hand.
         */
        @SerializedName("new")
        public int newPrice;              // 最新价
        public int digit;          // 价格小数位
        public String chg = "";             // 价格或涨跌幅
        public String spd = "";             // 时间每分钟涨幅
        public ArrayList<stksItem> stks = new ArrayList<>();         // 链接的股
    }

    public class stksItem {
        public String sc = "";           // 页面显示股票代码
        public String snm = "";          // 股票简称
        public String schg = "";         // 股票涨跌幅
    }

    /**
     * Only the JSONObject constructor can throw here, so malformed text leaves every field
     * untouched, while a valid object with missing keys yields 0 and empty strings.
     */
    public void decodeJson(String josn) {
        try {
            JSONObject object = new JSONObject(josn);
            this.res = object.optInt("res");
            this.des = object.optString("des");

            JSONArray dictArray = object.optJSONArray("dict");
            if (dictArray != null) {
                if (dictArray.length() > 0) {
                    for (int i = 0; i < dictArray.length(); i++) {
                        JSONObject childObj = dictArray.optJSONObject(i);
                        dictItem childItem = new dictItem();
                        childItem.type = childObj.optInt("type");
                        childItem.show = childObj.optString("show");
                        this.dict.add(childItem);
                    }
                }
            }
            this.date = object.optInt("date");

            JSONArray dataArray = object.optJSONArray("data");
            if (dataArray != null) {
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        dataItem childItem = new dataItem();
                        JSONObject childObj = dataArray.optJSONObject(i);
                        childItem.type = childObj.optInt("type");
                        childItem.code = childObj.optString("code");
                        childItem.name = childObj.optString("name");
                        childItem.time = childObj.optString("time");
                        childItem.newPrice = childObj.optInt("new");
                        childItem.digit = childObj.optInt("digit");
                        childItem.chg = childObj.optString("chg");
                        childItem.spd = childObj.optString("spd");

                        JSONArray stksArray = childObj.optJSONArray("stks");
                        // An absent or empty "stks" array leaves the row with its initial empty
                        // list rather than null.
                        if (stksArray != null && stksArray.length() > 0) {
                            for (int s = 0; s < stksArray.length(); s++) {
                                JSONObject stksObj = stksArray.optJSONObject(s);
                                // Elements of "stks" that are not objects come back null from
                                // optJSONObject and are skipped.
                                if (stksObj != null) {
                                    stksItem stks = new stksItem();
                                    stks.sc = stksObj.optString("sc");
                                    stks.snm = stksObj.optString("snm");
                                    stks.schg = stksObj.optString("schg");
                                    childItem.stks.add(stks);
                                }
                            }
                        }
                        // Rows are added in array order, so the list keeps the JSON order.
                        this.data.add(childItem);
                    }
                }
            }

        } catch (JSONException e) {
        }
    }
}
