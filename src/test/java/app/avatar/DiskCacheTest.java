/*
 * Tests DiskCache in a temporary folder, with a helper that writes a zero-filled value 0 of a
 * given size and commits it. One test checks that the oldest entry goes once the size limit is
 * passed, and the other checks that an entry with an unwritten value stays hidden.
 */
package app.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(DiskCache cache, String key, int size) throws Exception {
        DiskCache.Editor editor = cache.edit(key, -1L);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(new byte[size]);
        }
        editor.commit();
    }

    @Test
    public void aCommittedEntryReadsBackAndTheOldestGoesPastTheLimit() throws Exception {
        File dir = folder.newFolder("cache");
        // With a limit of 100 bytes, two 60-byte entries make 120, so committing b pushes out a;
        // the time of a's file a.0 is set far back first.
        DiskCache cache = DiskCache.open(dir, 1, 1, 100);
        put(cache, "a", 60);
        new File(dir, "a.0").setLastModified(1000L);
        put(cache, "b", 60);

        assertNull(cache.get("a"));
        DiskCache.Snapshot b = cache.get("b");
        assertNotNull(b);
        assertEquals(60, b.streams[0].available());
        b.close();
    }

    @Test
    public void anEntryWithAnUnwrittenValueIsNotPublished() throws Exception {
        // Each entry has two values here, but only value 0 is written, so after commit k is not
        // readable and get returns null.
        DiskCache cache = DiskCache.open(folder.newFolder("cache2"), 1, 2, 1000);
        DiskCache.Editor editor = cache.edit("k", -1L);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(1);
        }
        editor.commit();
        assertNull(cache.get("k"));
    }
}
