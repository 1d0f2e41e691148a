/*
 * Clears Glide's disk cache for the stored context; Glide requires this call off the main thread,
 * so run it in the background.
 */
package app.format;

import android.content.Context;

public class CacheFlushTask implements Runnable {
    public final Context context;

    public CacheFlushTask(SecretKeys secretKeys, Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        com.bumptech.glide.Glide.get(context).clearDiskCache();
    }
}
