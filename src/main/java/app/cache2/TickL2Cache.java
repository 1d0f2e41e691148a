package app.cache2;

import app.data.OneDayChartResult;
import app.quote.core.model.OneDayChartItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The latest level-2 deal ticks ("_t" pushes) of each code, at most limit of them, oldest first.
 */
public class TickL2Cache {

    public final Map<String, List<OneDayChartItem>> entries = new HashMap<>();
    public int limit = 30;

    public static class InstanceHolder {
        public static final TickL2Cache INSTANCE = new TickL2Cache();
    }

    /**
     * Appends items to the code's ticks and drops the oldest past limit.
     */
    public final synchronized void put(String code, List<OneDayChartItem> items) {
        List<OneDayChartItem> list = entries.get(code);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(code, list);
        }
        list.addAll(items);
        while (list.size() > limit) {
            list.remove(0);
        }
    }

    /**
     * A copy of the code's ticks; empty when none are cached.
     */
    public final synchronized OneDayChartResult get(String code) {
        List<OneDayChartItem> list = entries.get(code);
        return new OneDayChartResult(code, list == null ? new ArrayList<OneDayChartItem>() : new ArrayList<>(list));
    }

    public final synchronized void removeAll(String[] codes) {
        if (codes != null) {
            for (String code : codes) {
                entries.remove(code);
            }
        }
    }
}
