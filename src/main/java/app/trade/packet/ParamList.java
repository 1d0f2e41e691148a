/*
 * Builds a list of key–value string pairs.
 */
package app.trade.packet;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class ParamList {
    public ArrayList<String[]> parames = new ArrayList<String[]>();

    /**
     * Inserts at index 0, so the pairs end up in reverse call order. Keys are normalized, and a
     * null value is stored as an empty string.
     */
    public ParamList add(String key, String value) {
        parames.add(0, new String[]{Functions.normalize(key), value == null ? "" : value});
        return this;
    }
}
