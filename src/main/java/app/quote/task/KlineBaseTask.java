package app.quote.task;

import java.util.LinkedHashMap;

/**
 * The query parameters of one K-line request, kept in the order they were put.
 */
public class KlineBaseTask {
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();
}
