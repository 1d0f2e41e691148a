/*
 * Shows avatar images in ImageViews through Universal Image Loader, using one default drawable for
 * the loading, empty-URI and failure states. getInstance creates a shared instance on first use.
 * The constructor builds the static display options and then sets up the global ImageLoader once.
 * displayAvatar repeats that setup check and rebuilds the options whenever the caller passes a
 * different default resource. removeCache evicts a URL from both the memory and disk caches.
 * displayOptions and defaultImageRes are static, so every instance reads and overwrites the same
 * values.
 */
package app.avatar;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AvatarLoader {
    //Imageloader的Optiions
    public static int defaultImageRes;
    public static DisplayImageOptions displayOptions;
    public static AvatarLoader instance;
    /**
     * The instance is created without locking on the first call; later calls return that same
     * object.
     */
    public static AvatarLoader getInstance() {
        if (instance == null) {
            instance = new AvatarLoader();
        }
        return instance;
    }
    /**
     * Each new instance resets the shared static options back to nim_avatar_default, which
     * discards any default set earlier through displayAvatar.
     */
    public AvatarLoader() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.nim_avatar_default).showImageForEmptyUri(R.drawable.nim_avatar_default)
                .showImageOnFail(R.drawable.nim_avatar_default)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
        defaultImageRes = R.drawable.nim_avatar_default;
        initImageLoader();
    }
    /**
     * The global loader is configured only while it is not yet inited; after that, this method
     * does nothing. displayAvatar calls it too, so images can load even if this constructor's
     * setup was skipped.
     */
    public void initImageLoader() {
        if(!ImageLoader.getInstance().isInited()){
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(DzhApplication.getInstance()
                    .getApplicationContext());
            // LIFO processes the most recently queued request first. Each limit is 50 * 1024 *
            // 1024 = 52,428,800 bytes, and the cache also holds at most 200 files.
            builder.threadPriority(3).denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(200);// 200 files cached
            try {
                // Installs an LRU disk cache in the "ImageLoaderCache" directory, with MD5 file
                // names and the same size and file-count limits.
                builder.diskCache(new LruDiskCache(app.avatar.ImageLoader.getDiskCacheDir(DzhApplication.getInstance()
                        .getApplicationContext(),"ImageLoaderCache"), null, new Md5FileNameGenerator(),
                        50 * 1024 * 1024, 200));
            } catch (IOException e) {
                // The builder then creates its default disk cache with the same limits.
            }
            ImageLoaderConfiguration config = builder.build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * 缓存控制
     * @param url 图片地址
     */
    public void removeCache(String url){
        // Does nothing when the global loader is not inited, or when url is null or empty.
        if(ImageLoader.getInstance().isInited()){
            ImageLoader imageLoader = ImageLoader.getInstance();
            // 移除内存缓存中所有以url开头的key
            if (!TextUtils.isEmpty(url)) {
                MemoryCache memoryCache = imageLoader.getMemoryCache();
                Collection<String> keys = memoryCache.keys();
                if (keys != null && keys.size() > 0) {
                    // Matching keys are collected first and removed in a second loop, so the
                    // memory cache is not changed while its key collection is being iterated.
                    List<String> removeKeys = new ArrayList<>();
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key) && key.startsWith(url)) {
                            removeKeys.add(key);
                        }
                    }
                    for (int i = 0; i < removeKeys.size(); i++) {
                        memoryCache.remove(removeKeys.get(i));
                    }
                }
            }
            if (!TextUtils.isEmpty(url)) {
                // The disk cache is keyed by the exact URL, so only that one file is removed.
                imageLoader.getDiskCache().remove(url);
            }
        }
    }

    /**
     * 显示头像方法
     * @param url 地址
     * @param imageView imageView
     */
    public void displayAvatar(String url, ImageView imageView, int defResId) {
        initImageLoader();
        // A positive id is shown at once, so the view does not keep its old image while the load
        // runs asynchronously.
        if (defResId > 0) {
            imageView.setImageResource(defResId);
        }
        // The options are rebuilt when a non-negative id differs from the current default, or when
        // no options exist yet. Passing 0 rebuilds them with resource 0 for all three states, and
        // later calls also see 0 as the default. A negative id keeps the current options
        // unchanged.
        if ((defResId >= 0 && defaultImageRes != defResId) || displayOptions == null) {
            int defImageRes = defResId < 0 ? 0 : defResId;
            defaultImageRes = defImageRes;
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(defaultImageRes).showImageForEmptyUri(defaultImageRes)
                    .showImageOnFail(defaultImageRes).cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565);
            displayOptions = builder.build();
        }
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }
}
