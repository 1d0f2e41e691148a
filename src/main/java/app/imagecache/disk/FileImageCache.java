package app.imagecache.disk;

import app.imagecache.strategy.CacheStrategy;
import app.imagecache.strategy.DefaultCacheStrategy;

import java.io.File;

/**
 * File based disk cache on top of {@link BaseDiskCache}
 *
 */

public class FileImageCache extends BaseDiskCache {

    public FileImageCache(File rootDirectory, File reserveDirectory, CacheStrategy strategy) {
        super(rootDirectory, reserveDirectory, strategy);
    }

    /**
     * Uses no reserve directory and the DefaultCacheStrategy.
     */
    public FileImageCache(File rootDirectory) {
        super(rootDirectory, null, new DefaultCacheStrategy());
    }

}
