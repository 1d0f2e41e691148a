/*
 * Plain holder of a file descriptor, a session ID and an Integer-to-Long map, with an empty marker
 * class and a tree node class whose children start as an empty list.
 */
package parcel.store;

import android.os.ParcelFileDescriptor;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParcelStore {

    public ParcelFileDescriptor descriptor;

    public final Map<Integer, Long> cache = new ArrayMap<Integer, Long>();

    public long sessionId;

    public static class ParcelMarker {}

    public static class ParcelNode {
        public List<ParcelNode> children = new ArrayList<ParcelNode>();
    }
}
