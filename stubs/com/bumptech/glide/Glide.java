package com.bumptech.glide;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Glide (com.bumptech.glide), which no registry serves: only the disk cache that
 * clearDiskCache empties, Glide's default folder under the app's cache directory.
 */
public class Glide {
    public static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    private final File cacheDir;

    private Glide(Context context) {
        cacheDir = new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
    }

    public static Glide get(Context context) {
        return new Glide(context.getApplicationContext());
    }

    /** Deletes every file of the disk cache; like Glide's, to be called off the main thread. */
    public void clearDiskCache() {
        delete(cacheDir);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                child.delete();
            }
        }
    }
}
