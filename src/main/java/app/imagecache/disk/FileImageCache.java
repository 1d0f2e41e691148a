package app.imagecache.disk;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

/**
 * File based disk cache on top of {@link BaseDiskCache}
 *
 */

public class FileImageCache extends BaseDiskCache {

    public FileImageCache(File rootDirectory, File reserveDirectory, FileNameGenerator strategy) {
        super(rootDirectory, reserveDirectory, strategy);
    }

    /**
     * Uses no reserve directory and names files by the url's hash code.
     */
    public FileImageCache(File rootDirectory) {
        super(rootDirectory, null, new HashCodeFileNameGenerator());
    }

}
