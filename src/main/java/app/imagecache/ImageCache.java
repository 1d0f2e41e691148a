package app.imagecache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base interface of image disk cache.
 */
public interface ImageCache {

    /**
     * Return cache file
     *
     * @param url Image url
     */
    public File get(String url);

    /**
     * Add a bitmap into cache
     *
     * @param key    The key of the image
     * @param bitmap Bitmap image
     * @throws IOException
     */
    public boolean put(String key, Bitmap bitmap) throws IOException;

    /**
     * Add an input stream into cache
     *
     * @param key The key of the image
     * @param is  Input stream of image
     */
    public boolean putStream(String key, InputStream is, IoUtils.CopyListener strategy) throws IOException;

    /**
     * Remove image cache according to key
     *
     * @param key Image key
     */
    public boolean remove(String key);
}
