/*
 * Turns a JSON text of tip entries into the dialog text and button labels for one entry.
 * Util.getType parses the text as an array, takes the "data" object of its first element, and
 * passes the array stored under the given type key to the array constructor. That constructor
 * spreads each entry across parallel arrays that share one index. The two getDialogInfo lookups
 * scan those arrays, either for a matching flag and value or for a value alone, and copy that
 * index into a DialogInfo. Any parse or lookup failure is logged through Functions.logException
 * and ends in a null result rather than a thrown exception.
 */
package com.android.dazhihui.ui.delegate.domain;

import com.android.dazhihui.util.Functions;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 港股通开通dialog提示
 */
public class GGTOpenDialogTip {
    /**
     * Holds the result of one lookup; it is an inner class, so it can only be created through an
     * instance of the outer class.
     */
    public class DialogInfo {
        public String id;// 对应flag
        public String value;
        public String msg;// 显示的消息提醒
        public String lbtn;// 左边按钮文字
        public String rbtn;// 右边按钮文字
        public String config;
    }

    /**
     * The JSON constructor fills all six arrays together with the same length, so one index names
     * one entry in each of them.
     */
    public String[] values; // 区分层次

    public String[] flags; // 不同的提示信息的标志

    public String[] infos; // 不同的提示信息

    public String[] lbs; // 每条提示信息对应的按钮信息

    public String[] rbs;

    public String[] configs;

    /**
     * Leaves every array null; Util uses it only as the enclosing instance needed to create a
     * DialogInfo.
     */
    public GGTOpenDialogTip() {
    }

    public String[] getConfigs() {
        return configs;
    }

    public String[] getFlags() {
        return flags;
    }

    public String[] getInfos() {
        return infos;
    }

    public String[] getLbs() {
        return lbs;
    }

    public String[] getRbs() {
        return rbs;
    }

    public String[] getValues() {
        return values;
    }

    public void setConfigs(String[] configs) {
        this.configs = configs;
    }

    public void setFlags(String[] flags) {
        this.flags = flags;
    }

    public void setInfos(String[] infos) {
        this.infos = infos;
    }

    public void setLbs(String[] lbs) {
        this.lbs = lbs;
    }

    public void setRbs(String[] rbs) {
        this.rbs = rbs;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public GGTOpenDialogTip(JSONArray array) throws JSONException {
        values = new String[array.length()];
        flags = new String[values.length];
        infos = new String[values.length];
        lbs = new String[values.length];
        rbs = new String[values.length];
        configs = new String[values.length];
        // The keys value, flag, info and lb are required: getString throws JSONException when one
        // is missing, which aborts the whole parse. The keys rb and config are optional, and their
        // slot stays null when absent.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            values[i] = object.getString("value");
            flags[i] = object.getString("flag");
            infos[i] = object.getString("info");
            lbs[i] = object.getString("lb");
            if (object.has("rb")) {
                rbs[i] = object.getString("rb");
            }
            if (object.has("config")) {
                configs[i] = object.getString("config");
            }
        }
    }

    public static class Util {
        /**
         * 根据类型、提示标志和层次值查找对应的提示信息，找不到或解析失败时返回null
         */
        public static DialogInfo getDialogInfo(String jsonStr, String type, String flag, String value) {
            try {
                // If getDialogType returns null (an empty type), the getFlags call throws, and the
                // catch below turns that into a logged null result.
                GGTOpenDialogTip ggtopenDialogTip = getDialogType(jsonStr, type);
                String[] flags = ggtopenDialogTip.getFlags();
                String[] values = ggtopenDialogTip.getValues();

                // Stays -1 unless the flag and the value match at the same index, and the first
                // match wins when pairs repeat. For example, flags {a, b} with values {1, 1},
                // looked up with flag b and value 1, give index 1.
                int index = -1;
                for (int i = 0; i < flags.length; i++) {
                    String id = flags[i];
                    if (id.equals(flag) && values[i].equals(value)) {
                        index = i;
                        break;
                    }
                }

                // 这条提示对应的数据
                String[] infos = ggtopenDialogTip.getInfos();
                String[] lbs = ggtopenDialogTip.getLbs();
                String[] rbs = ggtopenDialogTip.getRbs();
                String[] configs = ggtopenDialogTip.getConfigs();

                if (index != -1) {
                    GGTOpenDialogTip tip = new GGTOpenDialogTip();
                    DialogInfo info = tip.new DialogInfo();
                    info.id = flags[index];
                    info.value = values[index];

                    info.msg = infos[index];
                    info.lbtn = lbs[index];
                    // rbtn and config are null when the entry had no rb or config key.
                    info.rbtn = rbs[index];
                    info.config = configs[index];
                    return info;
                }
                return null;
            } catch (Exception e) {
                Functions.logException(e);
                return null;
            }
        }

        /**
         * 根据类型和层次值查找对应的提示信息，找不到或解析失败时返回null
         */
        public static DialogInfo getDialogInfo(String jsonStr, String type, String value) {
            try {
                GGTOpenDialogTip ggtopenDialogTip = getDialogType(jsonStr, type);
                String[] values = ggtopenDialogTip.getValues();

                // Matches on value alone, so when several flags share a value, the entry that
                // comes first in array order is returned.
                int index = -1;
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(value)) {
                        index = i;
                        break;
                    }
                }
                // 这条提示对应的数据
                String[] infos = ggtopenDialogTip.getInfos();
                String[] lbs = ggtopenDialogTip.getLbs();
                String[] rbs = ggtopenDialogTip.getRbs();
                if (index != -1) {
                    GGTOpenDialogTip tip = new GGTOpenDialogTip();
                    DialogInfo info = tip.new DialogInfo();
                    // In this lookup the value is stored in id, and DialogInfo.value and config
                    // stay null.
                    info.id = values[index];
                    info.msg = infos[index];
                    info.lbtn = lbs[index];
                    info.rbtn = rbs[index];
                    return info;
                }
                return null;
            } catch (Exception e) {
                Functions.logException(e);
                return null;
            }
        }

        /**
         * 解析data中type字段对应的提示列表
         */
        public static GGTOpenDialogTip getDialogType(String jsonStr, String type) throws JSONException, IOException {
            return getType(jsonStr, type);
        }

        public static GGTOpenDialogTip getType(String jsonStr, String type) throws JSONException, IOException {
            try {
                JSONArray array = new JSONArray(jsonStr);
                JSONObject object = array.getJSONObject(0);
                JSONObject objData = object.getJSONObject("data");
                // An empty type returns null without reading data; a bad shape or a missing type
                // key throws, and the catch logs it and returns null.
                if (!"".equals(type)) {
                    JSONArray arrData = objData.getJSONArray(type);
                    return new GGTOpenDialogTip(arrData);
                }
                return null;
            } catch (Exception e) {
                Functions.logException(e);
                return null;
            }
        }

    }
}
