package app.stock.chart.detail;

import c.h.b.f0.a_2;

import com.android.dazhihui.ui.model.stock.FieldBase;
import com.android.dazhihui.ui.screen.stock.DynamicDetailScreen;

import java.util.ArrayList;
import java.util.Map;

// Captures the generic type ArrayList<Map<String, FieldBase>> for deserialization
public class DynamicDetailCache extends a_2<ArrayList<Map<String, FieldBase>>> {

    /**
     * The screen argument is unused.
     */
    public DynamicDetailCache(DynamicDetailScreen screen) {
    }
}
