package app.cache;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj1) {
        // Oldest file sorts first; equal timestamps compare as 0.
        int i = ((File) obj).lastModified() < ((File) obj1).lastModified() ? -1 : ((File) obj).lastModified() == ((File) obj1).lastModified() ? 0 : 1;
        return i;

    }
}
