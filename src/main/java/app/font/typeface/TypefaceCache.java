/*
 * Counts acquisitions per nonzero code in a SparseArray built on first use. Acquire adds one to
 * the code's entry, creating it at one, and release subtracts one, removing the entry when it
 * reaches zero. The typeface is only checked for null, never stored, and both methods lock on the
 * class.
 */
package app.font.typeface;

import android.graphics.Typeface;
import android.util.SparseArray;

public class TypefaceCache {

    public static SparseArray<TypefaceEntry> entries;

    public static synchronized void acquire(int code, Typeface typeface) {
        if (code == 0 || typeface == null) return;
        if (entries == null)
            entries = new SparseArray<TypefaceEntry>();
        final TypefaceEntry entry = entries.get(code);
        if (entry == null) {
            final TypefaceEntry newEntry = new TypefaceEntry();
            newEntry.refCount++;
            entries.put(code, newEntry);
        } else {
            entry.refCount++;
        }
    }

    public static synchronized void release(int code) {
        if (entries == null) return;
        final TypefaceEntry entry = entries.get(code);
        // Releasing a code that was never acquired, or was already removed, changes nothing.
        if (entry == null) return;

        --entry.refCount;
        if (entry.refCount == 0) {
            entries.remove(code);
        }
    }
}
