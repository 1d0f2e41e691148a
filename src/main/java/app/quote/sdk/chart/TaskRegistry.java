package app.quote.sdk.chart;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The chart tasks kept by name; a task that is no longer wanted is dropped by its name.
 */
public enum TaskRegistry {
    INSTANCE;

    public final ConcurrentHashMap<String, Object> tasks = new ConcurrentHashMap<>();

    public Object remove(String name) {
        return tasks.remove(name);
    }
}
