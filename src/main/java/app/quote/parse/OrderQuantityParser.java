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
     * @param strorg 原始资料
     */
    public static ArrayList<OrderQuantityItem> parse(String strorg) {
        if (strorg == null || strorg.length() == 0) {
            return null;
        }
        String[] strinfo2 = strorg.trim().split(",");
        ArrayList<OrderQuantityItem> list = new ArrayList<OrderQuantityItem>();

        OrderQuantityItem orderQuantityItem;
        orderQuantityItem = new OrderQuantityItem();
        orderQuantityItem.quantities = new ArrayList<>(strinfo2.length);
        orderQuantityItem.keys = new ArrayList<>(strinfo2.length);
        if (DensityUtil.mapResponse == null) {
            DensityUtil.mapResponse = KeyValueParser.parse(AppConfig.getInstance().getConfig());
        }

        Hashtable<String, String> hash = DensityUtil.mapResponse.map;
        for (int i = 0, size = strinfo2.length; i < size; i++) {
            orderQuantityItem.keys.add(i, strinfo2[i].trim());
            orderQuantityItem.quantities.add(i,
                    hash == null
                            || hash.get(strinfo2[i].trim()) == null ? "" : hash.get(strinfo2[i].trim()));
        }
        list.add(orderQuantityItem);
        return list;
    }

}
