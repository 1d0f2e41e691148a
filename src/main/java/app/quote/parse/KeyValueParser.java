/*
 * Parses grouped key/value text into a Hashtable held by a MapResponse. Entries are split by
 * SEPARATOR_3, and each entry by SEPARATOR_2 into a key and a value. A key such as "a_b" with
 * value 1 stores both a→1 and b→1. Empty or null text returns a MapResponse whose map was never
 * assigned here, and any failure returns whatever was filled so far.
 */
package app.quote.parse;

import android.text.TextUtils;

import app.callback.MapResponse;

import java.util.Hashtable;

public class KeyValueParser {
    /**
     * 解析分组的键值资料，键中以“_”分隔的每个名称都对应同一个值
     */
    public static MapResponse parse(String text) {
        MapResponse result = new MapResponse();
        try {
            if (!TextUtils.isEmpty(text)) {
                result.map = new Hashtable<String, String>();
                String[] elements = text.split(SeparatorConstants.SEPARATOR_3);
                for (int i = 0; i < elements.length; i++) {
                    String[] item = elements[i].split(SeparatorConstants.SEPARATOR_2);
                    if (item == null || item.length == 0) {
                        continue;
                    }
                    String[] key = item[0].split("_");
                    if (key == null || key.length == 0) {
                        continue;
                    }
                    for (String k : key) {
                        // An entry with no value part throws ArrayIndexOutOfBoundsException here,
                        // which is caught per name, so that entry is skipped and parsing
                        // continues.
                        try {
                            result.map.put(k, item[1]);
                        } catch (Exception e) {
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
