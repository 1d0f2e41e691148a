/*
 * Orders File objects by modification time, oldest first, which trimFiles uses to pick files to
 * delete.
 */
package app.cache;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return ((File) lhs).lastModified() < ((File) rhs).lastModified() ? -1 : ((File) lhs).lastModified() == ((File) rhs).lastModified() ? 0 : 1;

    }
}
