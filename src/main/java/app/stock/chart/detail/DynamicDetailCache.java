/*
 * Gson type token whose subclass signature keeps the list-of-field-maps type at runtime, because
 * erasure would drop it from a plain ArrayList class.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.ui.model.stock.FieldBase;
import com.android.dazhihui.ui.screen.stock.DynamicDetailScreen;

import java.util.ArrayList;
import java.util.Map;

// Captures the generic type ArrayList<Map<String, FieldBase>> for deserialization
public class DynamicDetailCache extends TypeToken<ArrayList<Map<String, FieldBase>>> {

    public DynamicDetailCache(DynamicDetailScreen screen) {
    }
}
