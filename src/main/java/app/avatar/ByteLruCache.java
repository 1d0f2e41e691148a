package app.avatar;

/**
 * Memory cache of image bytes, sized by their length.
 */
public class ByteLruCache extends androidx.collection.LruCache<String, byte[]> {

    public ByteLruCache(ImageLoader.UrlFileNameHelper helper, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, byte[] value) {
        // Counts an entry by its byte length; a null value counts as zero.
        return value != null ? value.length : 0;
    }
}
