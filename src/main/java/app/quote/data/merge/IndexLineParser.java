/*
 * Handles two jobs: building the response field-code list for a request, and parsing an index line
 * JSON reply into an OhlcResponse. buildFieldCodes is static and reads only the two lookup tables,
 * which the static initializer fills once. parseLines matches each row array by position against
 * the column names in timeOffLine and creates one OHLCItem per row. The tables are public mutable
 * statics shared by every caller.
 */
package app.quote.data.merge;

import android.text.TextUtils;
import android.util.SparseIntArray;

import app.callback.OhlcResponse;
import app.quote.kline.DecimalUtils;

import com.drateto.core.OHLCItem;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指数 K 线数据解析
 */
public class IndexLineParser {
    // 主字段映射：请求字段 -> 返回字段编号
    public static final SparseIntArray primaryFieldMap = new SparseIntArray();
    // 分组字段映射：请求字段 -> 返回字段编号
    public static final SparseIntArray secondaryFieldMap = new SparseIntArray();
    /**
     * 56 appears both first and later, so the 60 entries hold one repeat.
     */
    public static int[] allFieldCodes = {
            56, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51,
            52, 53, 54, 55, 56, 57, 58, 59
    };

    static {
        // Keys are request field ids (some negative) and values are returned codes. SparseIntArray
        // keeps keys sorted, so valueAt order follows ascending key, with −42 first, not insertion
        // order.
        primaryFieldMap.put(1, 56);
        primaryFieldMap.put(2, 55);
        primaryFieldMap.put(10, 44);
        primaryFieldMap.put(8, 45);
        primaryFieldMap.put(9, 46);
        primaryFieldMap.put(205, 47);
        primaryFieldMap.put(7, 3);
        primaryFieldMap.put(11, 57);
        // Keys 18 and 200 both map to 5.
        primaryFieldMap.put(18, 5);
        primaryFieldMap.put(19, 58);
        primaryFieldMap.put(-3, 8);
        primaryFieldMap.put(37, 59);
        primaryFieldMap.put(53, 48);
        primaryFieldMap.put(54, 49);
        primaryFieldMap.put(13, 43);
        primaryFieldMap.put(20, 36);
        primaryFieldMap.put(15, 6);
        primaryFieldMap.put(-5, 52);
        primaryFieldMap.put(-42, 53);
        primaryFieldMap.put(30, 54);
        primaryFieldMap.put(201, 4);
        primaryFieldMap.put(200, 5);
        primaryFieldMap.put(203, 9);
        primaryFieldMap.put(204, 10);
        primaryFieldMap.put(132, 50);
        primaryFieldMap.put(133, 51);
        primaryFieldMap.put(202, 7);
        primaryFieldMap.put(27, 37);
        primaryFieldMap.put(26, 38);

        // Group keys 3–24, 47 and 58–63 map to codes 11–35 and 39–42.
        secondaryFieldMap.put(19, 11);
        secondaryFieldMap.put(20, 12);
        secondaryFieldMap.put(21, 13);
        secondaryFieldMap.put(22, 14);
        secondaryFieldMap.put(23, 15);
        secondaryFieldMap.put(24, 16);
        secondaryFieldMap.put(47, 17);
        secondaryFieldMap.put(58, 18);
        secondaryFieldMap.put(59, 19);
        secondaryFieldMap.put(60, 39);
        secondaryFieldMap.put(61, 40);
        secondaryFieldMap.put(62, 41);
        secondaryFieldMap.put(63, 42);
        secondaryFieldMap.put(3, 20);
        secondaryFieldMap.put(4, 21);
        secondaryFieldMap.put(5, 22);
        secondaryFieldMap.put(6, 23);
        secondaryFieldMap.put(7, 24);
        secondaryFieldMap.put(8, 25);
        secondaryFieldMap.put(9, 26);
        secondaryFieldMap.put(10, 27);
        secondaryFieldMap.put(11, 28);
        secondaryFieldMap.put(12, 29);
        secondaryFieldMap.put(13, 30);
        secondaryFieldMap.put(14, 31);
        secondaryFieldMap.put(15, 32);
        secondaryFieldMap.put(16, 33);
        secondaryFieldMap.put(17, 34);
        secondaryFieldMap.put(18, 35);
    }

    /**
     * 构造字段返回编号表；传入 {-1} 表示全部字段
     */
    public static int[] buildFieldCodes(int[] priMainFields, int[] groupFields) {
        int[] fieldCodes;
        // priMainFields must not be null. {-1} yields every primary value in ascending-key order,
        // then 1 and 2, without de-duplication: 31 entries, with 5 twice.
        if (priMainFields.length == 1 && priMainFields[0] == -1) {
            int size = primaryFieldMap.size() + 2;
            fieldCodes = new int[size];
            for (int i = 0; i < primaryFieldMap.size(); i++) {
                fieldCodes[i] = primaryFieldMap.valueAt(i);
            }
            fieldCodes[size - 2] = 1;
            fieldCodes[size - 1] = 2;
        } else {
            LinkedHashSet<Integer> fieldsSet = new LinkedHashSet<>();// 去重保持顺序
            boolean isTime = false;
            for (int priMainField : priMainFields) {
                // Requesting id 3 puts codes 1 and 2 at the front.
                if (priMainField == 3) {
                    isTime = true;
                    break;
                }
            }

            if (isTime) {
                fieldsSet.add(1);
                fieldsSet.add(2);
            }

            // 固定附带的字段
            int[] primaryInterFields = {58, 8};
            for (int i = 0; i < primaryInterFields.length; i++) {
                fieldsSet.add(primaryInterFields[i]);
            }

            for (int pri : priMainFields) {
                // Unknown ids return the default −1 and are skipped. For example, {3, 7, 99} gives
                // [1, 2, 58, 8, 3], because 3 and 99 have no mapping and 7 maps to 3.
                if (-1 != primaryFieldMap.get(pri, -1)) {
                    fieldsSet.add(primaryFieldMap.get(pri));
                }
            }
            fieldCodes = new int[fieldsSet.size()];
            int idx = 0;
            for (Integer code : fieldsSet) {
                fieldCodes[idx++] = code;
            }
        }
        int[] fieldMainCodes = null;
        // A null or empty groupFields adds nothing; {-1} adds every group value in ascending-key
        // order.
        if (groupFields != null && groupFields.length != 0) {
            if (groupFields.length == 1 && groupFields[0] == -1) {
                fieldMainCodes = new int[secondaryFieldMap.size()];
                for (int i = 0; i < secondaryFieldMap.size(); i++) {
                    fieldMainCodes[i] = secondaryFieldMap.valueAt(i);
                }
            } else {
                LinkedHashSet<Integer> fieldsSet = new LinkedHashSet<>();
                for (int field : groupFields) {
                    if (-1 != secondaryFieldMap.get(field, -1)) {
                        fieldsSet.add(secondaryFieldMap.get(field));
                    }
                }
                fieldMainCodes = new int[fieldsSet.size()];
                int index = 0;
                for (Integer code : fieldsSet) {
                    fieldMainCodes[index++] = code;
                }
            }
        }
        if (fieldMainCodes != null) {
            // Group codes follow primary codes, with no de-duplication across the two lists.
            int[] mergedFieldCodes = new int[fieldCodes.length + fieldMainCodes.length];
            System.arraycopy(fieldCodes, 0, mergedFieldCodes, 0, fieldCodes.length);
            System.arraycopy(fieldMainCodes, 0, mergedFieldCodes, fieldCodes.length, fieldMainCodes.length);
            fieldCodes = mergedFieldCodes;
        }

        return fieldCodes;
    }

    /**
     * 指数 K 线解析：date + time 作为 code，每行按 tradeDay + time 组合 OHLC.a
     */
    public OhlcResponse parseLines(String lineResult, String[] timeOffLine) {
        OhlcResponse response = new OhlcResponse();
        // Null or empty input returns the response without setting code or items here.
        if (TextUtils.isEmpty(lineResult)) {
            return response;
        }
        try {
            JSONObject jsonObj = new JSONObject(lineResult);
            String date = jsonObj.optString("date");
            String time = jsonObj.optString("time");
            // 时间以 9 或 8 开头时补 0
            if (!TextUtils.isEmpty(time) && (time.startsWith("9") || time.startsWith("8"))) {
                time = "0" + time;
            }
            response.code = date + time;

            response.ohlcItems = new CopyOnWriteArrayList<>();
            JSONArray dataList = jsonObj.optJSONArray("line");
            // A missing "line" array leaves an empty list.
            for (int i = 0; dataList != null && i < dataList.length(); i++) {
                JSONArray line = dataList.optJSONArray(i);
                String tradeDay = null;
                OHLCItem item = new OHLCItem();
                // The name at position j decides which item field column j fills; unrecognised
                // names are ignored.
                for (int j = 0; j < timeOffLine.length; j++) {
                    String offField = timeOffLine[j];
                    int field = -1;
                    if ("time".equals(offField)) {
                        field = 1;
                    } else if ("tradeDay".equals(offField)) {
                        field = 0;
                    } else if ("blockIndex".equals(offField)) {
                        field = 2;
                    } else if ("preCloseBlockIndex".equals(offField)) {
                        field = 4;
                    } else if ("totalTrdVolume".equals(offField)) {
                        field = 3;
                    }

                    switch (field) {
                        case 0:
                            // Column order matters: if "time" comes before "tradeDay", tradeDay is
                            // still null and item.date starts with the text "null".
                            tradeDay = line.optString(j);
                            break;
                        case 1://时间
                            String sTime = line.optString(j);
                            // A leading 9 or 8 gets the zero, as for the header time above.
                            if (!TextUtils.isEmpty(sTime) && (sTime.startsWith("9") || sTime.startsWith("8"))) {
                                sTime = "0" + sTime;
                            }
                            item.date = tradeDay + sTime;// time
                            if (item.date != null && item.date.length() > 12) {
                                // For example, an 8-character day plus a 6-character time gives 14
                                // characters, of which the first 12 are kept.
                                item.date = item.date.substring(0, 12);
                            }
                            break;
                        case 2:
                            item.close = line.optString(j);
                            // Close and preClose get the same precision handling under code "bk".
                            item.close = DecimalUtils.DoPrecisionByCode(item.close, "bk");
                            break;
                        case 3:
                            item.volume = line.optString(j);
                            item.volume = DecimalUtils.divideByDefaultVolumeUnit(item.volume, "bk");
                            break;
                        case 4:
                            item.preClose = line.optString(j);
                            item.preClose = DecimalUtils.DoPrecisionByCode(item.preClose, "bk");
                            break;
                    }
                }
                // Each row yields one item, even if no column matched.
                response.ohlcItems.add(item);
            }
        } catch (JSONException e) {
        }

        // Only the JSONObject constructor here can throw, since the opt methods do not; in that
        // case the response comes back without code or items.
        return response;
    }
}
