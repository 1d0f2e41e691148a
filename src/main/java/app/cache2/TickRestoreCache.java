package app.cache2;

import app.data.ReportData;
import app.quote.core.model.OneDayChartItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The restored ticks ("_te" pushes) of each code, at most expectedSize of them, oldest first.
 */
public class TickRestoreCache {

    public final Map<String, List<OneDayChartItem>> entries = new HashMap<>();
    public int expectedSize = 30;

    public static class InstanceHolder {
        public static final TickRestoreCache INSTANCE = new TickRestoreCache();
    }

    /**
     * Appends items to the code's ticks and drops the oldest past expectedSize.
     */
    public final synchronized void put(String code, List<OneDayChartItem> items) {
        List<OneDayChartItem> list = entries.get(code);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(code, list);
        }
        list.addAll(items);
        while (list.size() > expectedSize) {
            list.remove(0);
        }
    }

    /**
     * A copy of the code's ticks; empty when none are cached.
     */
    public final synchronized ReportData get(String code) {
        List<OneDayChartItem> list = entries.get(code);
        return new ReportData(code, list == null ? new ArrayList<OneDayChartItem>() : new ArrayList<>(list));
    }

    public final synchronized void removeAll(String[] codes) {
        if (codes != null) {
            for (String code : codes) {
                entries.remove(code);
            }
        }
    }
}
