/*
 * Orders map entries by String key, ignoring case; a non-entry argument or a non-String key throws
 * ClassCastException.
 */
package app.format;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override
    public int compare(Object a,Object b) {
        Map.Entry aa = (Map.Entry) a;
        Map.Entry bb = (Map.Entry) b;
        return ((String) aa.getKey()).compareToIgnoreCase((String) bb.getKey());
    }
}
