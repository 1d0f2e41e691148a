/*
 * Turns a comma-separated list of names into a single OrderQuantityItem. The item holds the
 * trimmed names as keys and, at the same positions, the value each name maps to in the shared
 * DensityUtil.mapResponse table. A name with no mapping gets an empty string. Null or empty input
 * returns null instead of a list.
 */
package app.quote.parse;

import app.format.DensityUtil;
import app.format.AppConfig;

import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 委买委卖资料解析
 */
public class OrderQuantityParser {
    /**
     * @param raw 原始资料
     */
    public static ArrayList<OrderQuantityItem> parse(String raw) {
        if (raw == null || raw.length() == 0) {
            return null;
        }
        String[] parts = raw.trim().split(",");
        ArrayList<OrderQuantityItem> list = new ArrayList<OrderQuantityItem>();

        OrderQuantityItem orderQuantityItem;
        orderQuantityItem = new OrderQuantityItem();
        orderQuantityItem.quantities = new ArrayList<>(parts.length);
        orderQuantityItem.keys = new ArrayList<>(parts.length);
        // The shared map is parsed from AppConfig's config text only when it is still null. Later
        // calls reuse it without parsing again.
        if (DensityUtil.mapResponse == null) {
            DensityUtil.mapResponse = KeyValueParser.parse(AppConfig.getInstance().getConfig());
        }

        Hashtable<String, String> hash = DensityUtil.mapResponse.map;
        for (int i = 0, size = parts.length; i < size; i++) {
            orderQuantityItem.keys.add(i, parts[i].trim());
            // Keys and quantities are filled at the same index, so position i in one list matches
            // position i in the other.
            orderQuantityItem.quantities.add(i,
                    hash == null
                            || hash.get(parts[i].trim()) == null ? "" : hash.get(parts[i].trim()));
        }
        list.add(orderQuantityItem);
        return list;
    }

}
