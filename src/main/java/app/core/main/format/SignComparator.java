package app.core.main.format;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders request parameters by name, the order they are signed in.
 */
public class SignComparator implements Comparator<Map.Entry<String, String>> {

    @Override
    public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
        return a.getKey().compareTo(b.getKey());
    }
}
