/*
 * Keeps cache entries as plain files in one directory with no index, so an entry exists only when
 * all of its valueCount files exist. Writes go to .tmp files that commit renames over the live
 * ones before trimming the directory by file time, and each read refreshes its files' times. The
 * cache object's lock orders reads, commits and trims. close only sets a flag, after which get and
 * edit throw.
 */
package app.avatar;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A size-bounded cache of files in one directory: each entry is valueCount files named
 * "key.index", written through an Editor (to ".tmp" files, renamed on commit) and read through a
 * Snapshot. When a commit takes the directory past maxSize, the least recently used entries
 * (oldest file time; a read refreshes it) are removed.
 */
public final class DiskCache implements Closeable {
    public final File directory;
    public final int valueCount;
    public final long maxSize;
    private boolean closed;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Zero or negative limits are refused before any directory is touched.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    private File file(String key, int index) {
        // Example: key "abc" and index 1 name the file "abc.1".
        return new File(directory, key + "." + index);
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkOpen();
        InputStream[] streams = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            // An entry missing any of its files counts as absent, and the streams opened so far
            // are closed before null is returned.
            if (!f.exists()) {
                for (int j = 0; j < i; j++) {
                    streams[j].close();
                }
                return null;
            }
            // Touching each file on read moves it later in trimToSize's oldest-first order.
            f.setLastModified(now);
            streams[i] = new FileInputStream(f);
        }
        // The caller owns the streams and must close the Snapshot.
        return new Snapshot(streams);
    }

    /** The writer of one entry; expectedSequence is not checked (any value edits). */
    public synchronized Editor edit(String key, long expectedSequence) throws IOException {
        checkOpen();
        return new Editor(key);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            // The total counts every file in the directory, .tmp ones included.
            size += f.length();
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes files oldest first until the total is at most maxSize, skipping the .tmp files
        // of edits in progress. Example: maxSize 100 and files of 40 (oldest), 50 and 30 bytes
        // total 120; deleting the 40-byte file leaves 80 and stops.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!files[i].getName().endsWith(".tmp")) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    public static final class Snapshot implements Closeable {
        public final InputStream[] streams;

        Snapshot(InputStream[] streams) {
            this.streams = streams;
        }

        @Override
        public void close() throws IOException {
            for (InputStream in : streams) {
                in.close();
            }
        }
    }

    public final class Editor {
        public final String key;

        Editor(String key) {
            this.key = key;
        }

        private File tmp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Replaces any earlier .tmp file for this index; the caller closes the stream before
            // commit.
            return new FileOutputStream(tmp(index));
        }

        /** Publishes the written values; an entry with a value left unwritten is dropped. */
        public void commit() throws IOException {
            // The cache lock keeps get and trimToSize from running between the checks and renames
            // below.
            synchronized (DiskCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    // Every value must have been written before any is renamed, so an entry is not
                    // published with some of its values missing.
                    if (!tmp(i).exists()) {
                        abort();
                        return;
                    }
                }
                for (int i = 0; i < valueCount; i++) {
                    File target = file(key, i);
                    // The old value is deleted first, then the .tmp file takes its name; a failed
                    // rename throws and leaves the later values unrenamed.
                    target.delete();
                    if (!tmp(i).renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                }
                trimToSize();
            }
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                tmp(i).delete();
            }
        }
    }
}
