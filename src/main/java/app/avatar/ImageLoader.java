/*
 * Fetches image bytes by URL through a two-level cache and shows them in image views. The memory
 * level is an LRU keyed by the raw URL and sized by byte count. The disk level is keyed by the MD5
 * hex of the URL. `display` answers from memory synchronously; on a miss it puts a placeholder
 * drawable on the view and runs a `BitmapLoadTask`. That task waits while paused, tries disk, then
 * the network, stores the result in both levels, and draws it only if the view still points to
 * that task. `downloadImage` is a separate path that sends If-Modified-Since requests against its
 * own cache directory.
 */
package app.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.dazhihui.DzhApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ImageLoader {

	public Resources resources;

	/**
	 * Builds the cache helper under `<app cache dir>/DzhCacheData`, which opens the disk cache
	 * here on the calling thread. `resources` stays null when no context is given.
	 */
	public ImageLoader(Context context) {
		cache = new UrlFileNameHelper(context, "DzhCacheData");
		if (context != null && context.getApplicationContext() != null) {
			this.resources = context.getApplicationContext().getResources();
		}

	}

	public static ImageLoader instance = null;

	/**
	 * The context of the first call alone decides the cache location and resources. Later calls
	 * return the same object and ignore their argument.
	 */
	public static ImageLoader getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Shared by `setPaused` and by every `BitmapLoadTask`: paused tasks wait on it, and resuming
	 * or cancelling wakes them. It is distinct from the helper's own lock.
	 */
	public final Object lock = new Object();
	public static class CacheConfig {

		public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

		public CacheConfig(Context context, String uniqueName) {
			this.diskCacheDir = getDiskCacheDir(context, uniqueName);
		}

		/**
		 * 5 MB, i.e. 5,242,880, counted as the sum of cached array lengths by
		 * `ByteLruCache.sizeOf`.
		 */
		public int memCacheSize = 1024 * 1024 * 5;

		/**
		 * 30 MB. It is both the disk cache capacity and the free space required before the disk
		 * cache is opened at all.
		 */
		public int diskCacheSize = 1024 * 1024 * 30;

		public File diskCacheDir;

		public boolean memoryCacheEnabled = true;

		public boolean diskCacheEnabled = true;

		public boolean initOnCreate = true;
	}

	public static class UrlFileNameHelper {

		/**
		 * Guards `diskCache` and `initializing`, so disk reads, writes, opening and closing never
		 * overlap.
		 */
		public final Object lock = new Object();

		public CacheConfig config;

		public androidx.collection.LruCache<String, byte[]> memoryCache;

		public DiskCache diskCache;

		/**
		 * Cleared by the first completed `initDiskCache`. Until then `getBytes` blocks, so
		 * `initDiskCache` must run at least once before any disk lookup returns.
		 */
		public boolean initializing = true;

		public UrlFileNameHelper(Context context, String uniqueName) {
			this.config = new CacheConfig(context, uniqueName);
			if (this.config.memoryCacheEnabled) {
				this.memoryCache = new ByteLruCache(this, this.config.memCacheSize);
			}
			if (this.config.initOnCreate) {
				initDiskCache();
			}
		}

		/**
		 * Adds image bytes to both memory and disk cache.
		 * 
		 * @param key The source URL
		 * @param bytes The image data to store
		 */
		public void put(String key, byte[] bytes) {
			// Null keys or bytes are ignored, so neither level ever holds a null entry.
			if (key == null || bytes == null) {
				return;
			}

			// Add to memory cache
			if (this.memoryCache != null && this.memoryCache.get(key) == null) {
				this.memoryCache.put(key, bytes);
			}

			synchronized (lock) {
				// Add to disk cache
				if (diskCache != null) {
					final String untrustedKey = key;
					// The URL is hashed so the disk entry name is a fixed-length hex string, the
					// same one `getBytes` derives.
					final String trustedKey = hashKey(untrustedKey);

					OutputStream out = null;
					try {
						// A present entry is left unchanged; its stream is closed only to release
						// the snapshot.
						DiskCache.Snapshot found = diskCache.get(trustedKey);
						if (found == null) {
							DiskCache.Editor editor = diskCache.edit(trustedKey, -1L);
							// A null editor means no entry can be written now, and the write is
							// skipped.
							if (editor != null) {
								out = editor.newOutputStream(0);
								out.write(bytes);
								editor.commit();
								out.close();
							}
						} else {
							found.streams[0].close();
						}
					} catch (IOException e) {
					} catch (Exception e) {
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}
		}

		/**
		 * Closes the disk cache if it is open.
		 */
		public void close2() {
			synchronized (lock) {
				if (diskCache != null) {
					try {
						if (!diskCache.isClosed()) {
							diskCache.close();
							diskCache = null;
						}
					} catch (IOException e) {
					}
				}
			}
		}

		/**
		 * Initializes the disk cache. Note that this includes disk access.
		 */
		public void initDiskCache() {
			// Set up disk cache
			synchronized (lock) {
				// Reopens only when there is no cache or it was closed; an open cache is reused.
				if (diskCache == null || diskCache.isClosed()) {
					File diskCacheDir = this.config.diskCacheDir;
					if (this.config.diskCacheEnabled && diskCacheDir != null) {

						if (!diskCacheDir.exists()) {
							diskCacheDir.mkdirs();
						}
						// With 30 MB or less of usable space, `diskCache` stays null and lookups
						// fall back to memory and network only.
						if ((diskCacheDir.getUsableSpace() > this.config.diskCacheSize)) {
							try {
								diskCache = DiskCache.open(
										diskCacheDir, 1, 1,
										this.config.diskCacheSize);
							} catch (IOException e) {
								/**
								 * disable this caching function in trouble
								 */
								this.config.diskCacheDir = null;
							}
						}
					}
				}
				// Set even when opening failed or was skipped, so threads blocked in `getBytes`
				// always wake.
				this.initializing = false;
				lock.notifyAll();
			}
		}

		/**
		 * Creates a constant cache key for display cache usage.
		 * 
		 * @param uniqueFileString The source of the file name key
		 * @return key The cache key
		 */
		public static String hashKey(String uniqueFileString) {
			String cacheKey;
			try {
				final MessageDigest mDigest = MessageDigest.getInstance("MD5");
				mDigest.update(uniqueFileString.getBytes());
				cacheKey = bytesToHexString(mDigest.digest());
			} catch (NoSuchAlgorithmException e) {
				// MD5 unavailable, so use hashcode
				cacheKey = String.valueOf(uniqueFileString.hashCode());
			}
			return cacheKey;
		}

		private static String bytesToHexString(byte[] bytes) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF avoids sign extension: byte -1 becomes 255, giving "ff".
				// Single digits get a leading zero, so 0x0A yields "0a".
				final String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		}

		/**
		 * Disk lookup only; the memory cache is not consulted. Callers pass the raw URL, which is
		 * hashed here. Returns null when the disk cache is absent, the entry is missing, or
		 * reading fails.
		 */
		public byte[] getBytes(String key) {
			key = hashKey(key);

			synchronized (lock) {
				while (initializing) {
					try {
						// `wait` releases the lock while blocked, so `initDiskCache` can acquire
						// it and finish.
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
				InputStream stream = null;
				if (diskCache != null) {
					DiskCache.Snapshot found;
					try {
						found = diskCache.get(key);
					} catch (IOException e) {
						found = null;
					}
					if (found != null) {
						stream = found.streams[0];
						if (stream != null) {
							return readStream(stream);
						}
					}
				}
			}
			return null;
		}
	}

	public interface LoadListener {
		public void loadOver(String key, byte[] bytes);
	}
	
	public interface CacheMarker {}

	/**
	 * Drains the stream in 4 KB chunks and closes it in every case. Returns null for null input or
	 * on any read error.
	 */
	public static byte[] readStream(InputStream in) {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			int bytesRead = 0;
			byte[] buffer = new byte[4096];
			while (-1 != (bytesRead = in.read(buffer))) {
				baos.write(buffer, 0, bytesRead);
			}
			return baos.toByteArray();
		} catch (Exception e) {
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * Memory first, then disk. A disk hit is not copied back into memory.
	 */
	public byte[] getCachedBytes(String key) {
		if (cache != null && key != null) {
			byte[] ret = null;
			if (cache.memoryCache != null) {
				byte[] value = cache.memoryCache.get(key);
				if (value != null) {
					ret = value;
				}
			}
			if (ret == null) {
				ret = cache.getBytes(key);
			}
			return ret;
		}
		return null;
	}
	
	public UrlFileNameHelper cache;

	/**
	 * Decodes the placeholder resource on each call, then follows the same path as `display`.
	 */
	public void displayResource(String key, ImageView imageView,
			int defaultResourceId) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, defaultResourceId);
		display(key, imageView, bitmap, null);
	}

	/** The bytes of key for the listener (and the image view, when given). */
	public void load(String key, ImageView imageView, Bitmap defaultBitmap, LoadListener listener) {
		display(key, imageView, defaultBitmap, listener);
	}

	/**
	 * Empty keys report null at once. Memory hits are decoded on the calling thread. A miss starts
	 * a background task unless the view already has a task for the same URL; in that case this
	 * listener gets null immediately and only the running task's listener receives bytes.
	 */
	public void display(String key, ImageView imageView, final Bitmap defaultBitmap, final LoadListener listener) {
		if (TextUtils.isEmpty(key)) {
			if (listener != null) {
				listener.loadOver(key, null);
			}
			return;
		}


		try {
			byte[] value = null;
			if (cache != null && cache.memoryCache != null) {
				value = cache.memoryCache.get(key);
			}
			if (value != null) {
				if (imageView != null) {
					imageView.setImageBitmap(decodeBytes(value));
				}
				if (listener != null) {
					listener.loadOver(key, value);
				}
			} else {
				boolean shouldLoad = true;
				BitmapLoadTask loadTask = getTaskFromView(imageView);
				if (loadTask != null) {
					String url = loadTask.url;
					// `url` is only assigned once `loadBytes` starts, so a task still waiting in
					// the executor never matches and is cancelled and replaced.
					if (url != null && url.equals(key)) {
						shouldLoad = false;
					} else {
						/*
						 * Cancel previous task
						 */
						loadTask.cancelled.set(true);
						loadTask.future.cancel(true);
					}
				}
				if (shouldLoad) {
					loadTask = new BitmapLoadTask(imageView, listener);
					GridDragListener dl = new GridDragListener(this.resources, defaultBitmap, loadTask);
					if (imageView != null) {
						// The placeholder holds a weak link to the task; `getTaskFromView` and
						// `onPostExecute` rely on it to tie the view to its current load.
						imageView.setImageDrawable(dl);
					}
					loadTask.executeOnExecutor(CompatAsyncTask.EXECUTOR, key);
				} else if (listener != null) {
					listener.loadOver(key, null);
				}
			}
		} catch (OutOfMemoryError e) {
			if (listener != null) {
				listener.loadOver(key, null);
			}
		}
	}

	public static class DragItemHolder {
		public byte[] bytes = null;
		// 0 = loaded from the network, 1 = loaded from the disk cache
		public int source = 0;
		public DragItemHolder() {
		}
	}

	public class BitmapLoadTask extends CompatAsyncTask<String, Void, DragItemHolder> {

		public String url;
		/**
		 * Weak, so a pending load does not keep a discarded view alive.
		 */
		public final WeakReference<ImageView> imageViewRef;
		public LoadListener listener;

		public BitmapLoadTask(ImageView imageView, LoadListener listener) {
			imageViewRef = new WeakReference<ImageView>(imageView);
			this.listener = listener;
		}

		@Override
		public DragItemHolder loadBytes(String... params) {
			url = params[0];
			final String timeKey = String.valueOf(url);
			byte[] bytes = null;
			final DragItemHolder holider = new DragItemHolder();
			
			// Blocks while the loader is paused. A cancelled task stops waiting the next time the
			// lock is notified.
			synchronized (lock) {
				while (paused && !isCancelled()) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			if (cache != null && !isCancelled() && !disabled) {
				bytes = cache.getBytes(timeKey);
				holider.source = 1;
			}

			/*
			 * Not cached, fetch from the network
			 */
			if (bytes == null && !isCancelled() && !disabled) {
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					// Plain GET with a 10 s connect timeout and a 20 s read timeout; any failure
					// leaves `bytes` null.
					URL getUrl = new URL(timeKey);
					conn = (HttpURLConnection) getUrl.openConnection();
					conn.setReadTimeout(20000);// milliseconds
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(10000);// milliseconds
					in = conn.getInputStream();
					bytes = readStream(in);
				} catch (Exception e) {
				} finally {
					try {
						if (null != in) {
							in.close();
						}
					} catch (Exception e) {}
					if (null != conn) {
						conn.disconnect();
					}
				}
				holider.source = 0;
			}
			/*
			 * Add to cache
			 */
			if (bytes != null && cache != null) {
				cache.put(timeKey, bytes);
			}
			holider.bytes = bytes;
			return holider;
		}

		@Override
		public void onPostExecute(DragItemHolder holider) {

			// Results from cancelled tasks or a disabled loader are dropped, and the listener
			// receives null.
			if (isCancelled() || disabled) {
				holider = null;
			}
			
			ImageView imageView = imageViewRef.get();
			// If the view was reused for another URL, its drawable points to a different task, so
			// this result is not drawn.
			BitmapLoadTask loadTask = getTaskFromView(imageView);
			if (this != loadTask) {
				imageView = null;
			}

			if (holider != null && imageView != null && holider.bytes != null) {
				// Only network results fade, from transparent over 200 ms; disk results are set
				// directly.
				boolean isFadeImage = holider.source == 0;
				if (fadeEnabled && isFadeImage) {
					final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
							new ColorDrawable(android.graphics.Color.TRANSPARENT),
							new BitmapDrawable(resources, decodeBytes(holider.bytes)) });
					imageView.setImageDrawable(td);
					td.startTransition(200);
				} else {
					imageView.setImageBitmap(decodeBytes(holider.bytes));
				}
			}

			if (listener != null) {
				// The listener gets the bytes even when the view was rebound and nothing was
				// drawn.
				listener.loadOver(url, holider != null ? holider.bytes : null);
			}
		}

		@Override
		public void notifyCancelled(DragItemHolder holider) {
			synchronized (lock) {
				lock.notifyAll();
			}
			if (listener != null) {
				listener.loadOver(url, null);
			}
		}

	}

	/**
	 * Expects non-null bytes; returns whatever `BitmapFactory` yields for data that cannot be
	 * decoded.
	 */
	public final Bitmap decodeBytes(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	public void setPaused(boolean paused) {
		synchronized (lock) {
			this.paused = paused;
			// Only resuming needs a wake-up; pausing takes effect the next time a task checks the
			// flag.
			if (!paused) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * When set, tasks skip disk and network and discard their results in `onPostExecute`.
	 */
	public boolean disabled = false;

	public boolean fadeEnabled = true;

	public boolean paused = false;

	/**
	 * A null context falls back to the application instance. The result is
	 * `<cacheDir>/<uniqueName>`.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		if (context == null) {
			context = DzhApplication.instance.getApplicationContext();
		}
		final String cachePath = context.getCacheDir().getPath();

		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * Returns null once the view shows any other drawable, such as the final image, or once the
	 * task has been collected.
	 */
	public static BitmapLoadTask getTaskFromView(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof GridDragListener) {
				final GridDragListener downloadedDrawable = (GridDragListener) drawable;
				return downloadedDrawable.taskRef.get();
			}
		}
		return null;
	}
	
	/**
	 * Placeholder showing the default bitmap while carrying a weak link to the task loading into
	 * the view.
	 */
	public class GridDragListener extends BitmapDrawable {
		public final WeakReference<BitmapLoadTask> taskRef;

		public GridDragListener(Resources res, Bitmap bitmap, BitmapLoadTask task) {
			super(res, bitmap);
			taskRef = new WeakReference<BitmapLoadTask>(task);
		}
	}
	
	/**
	 * Decodes a bitmap in the background using `AsyncTask`'s default executor rather than
	 * `CompatAsyncTask.EXECUTOR`. It keeps one file per URL hash and revalidates that file with
	 * the server on each call.
	 */
	public static void downloadImage(final Context context, final String url, ImageView imageView, final boolean reloadImage)
	{
		final WeakReference<ImageView> imageViewRef = new WeakReference<ImageView>(imageView);
 		try
		{
			AsyncTask<Context, Integer, Bitmap> task = new AsyncTask<Context, Integer, Bitmap>(){
			 	 protected Bitmap doInBackground(Context... c) 
			     {
			     	InputStream in = null;
			      	HttpURLConnection conn = null;			      
			      	ByteArrayOutputStream baos = null;
			      	FileOutputStream out = null;
			      	byte[] bs = null;

		      		File diskCacheDir = getDiskCacheDir(c[0], "UnceasingUpdateImageCache");
					if (!diskCacheDir.exists()) {
						diskCacheDir.mkdirs();
					}
					String key = UrlFileNameHelper.hashKey(url);
					File cacheFile = new File(diskCacheDir, key);
					// A forced reload deletes the copy, so `ims` stays 0 and the server cannot
					// answer 304.
					if (cacheFile.exists() && reloadImage) {
						cacheFile.delete();
					}
			        long ims = 0L;
			        long lastModified = 0L;
				 	if (cacheFile.exists() && !reloadImage) {
			        	ims = cacheFile.lastModified();
			        }
			     
			      	try
			      	{			      		
				         URL getUrl = new URL(url);
				         conn = (HttpURLConnection) getUrl.openConnection();
				         conn.setRequestMethod("GET");
				         conn.setUseCaches(true);
				         conn.setReadTimeout(20000); // milliseconds
				         conn.setConnectTimeout(10000); // milliseconds
				        
				         // Formats the header in GMT with US names. With `ims` 0 it sends "Thu, 01
				         // Jan 1970 00:00:00 GMT", asking for any newer copy.
				         Calendar calendar = Calendar.getInstance();
				         calendar.setTimeInMillis(ims);
				         SimpleDateFormat dateFormat = new SimpleDateFormat(
				             "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
				         dateFormat.setTimeZone(TimeZone
				             .getTimeZone("GMT"));
				         conn.setRequestProperty("If-Modified-Since",
				             dateFormat.format(calendar.getTime()));
				         
				         // 200 writes the body to the file and to memory at once; 304 reads the
				         // local file; any other status yields null.
				         switch (conn.getResponseCode()) {
					         case 200:
					           lastModified = conn.getLastModified();
					           conn.getExpiration();
					           in = conn.getInputStream();
					           if(cacheFile.exists())
					           {
					        	   cacheFile.delete();
					           }
					           out = new FileOutputStream(cacheFile);

					           baos = new ByteArrayOutputStream();
					           byte[] buffer = new byte[4096];

					           while (true) {
					        	   int bytesRead;
					        	   if (-1 == (bytesRead = in.read(buffer)))
					        	   {
					        		   out.flush();
					        		   out.close();
					        		   // Stamps the file with the server's Last-Modified so the
					        		   // next request sends it back. If the header is absent this
					        		   // is 0, so the next request asks from 1970.
					        		   cacheFile.setLastModified(lastModified);
					        		   bs  = baos.toByteArray();
					        		   baos.close();
					        		   break;
					        	   }
					        	   out.write(buffer, 0, bytesRead);
					        	   baos.write(buffer, 0, bytesRead);
					           }
					           break;
					         case 304:
					           // not modified, read the local copy
					           in = new FileInputStream(cacheFile);
					           bs = readStream(in);
					           break;
					         case 404:	
					         default:
					           bs =null;
				         }
			      	}catch (Exception e) {
			      		// drop a possibly incomplete local copy
			      		cacheFile.delete();
			      		bs = null;
					}
					finally {
						   if (in != null)
					          {
					              try {
					            	  in.close();
					            	  } catch (Exception e) {}
					          }
			              if (baos != null)
			              {
			                 try {
			                 baos.close();
			                 } catch (IOException e) {}
			              }
			                   
			              if (out != null)
			              {
			                 try {
			                 out.close();
			                 } catch (IOException e) {}
			              }
						if (null != conn) {
							conn.disconnect();
						}			
					}     
					
			          // Decodes on the background thread; null bytes give a null bitmap.
			          return bs !=null ? BitmapFactory.decodeByteArray(bs, 0, bs.length) : null;  //这个值会传递给onPostExecute  
			     }  
			  
			     ///------------------onPostExecute()这个函数在doInBackground()完成后执行---------------
			     @Override  
			     protected void onPostExecute(Bitmap result)   
			     {
			          // A null result leaves the view's current image untouched.
			          if(result != null && imageViewRef.get() != null)
					  {
					     imageViewRef.get().setImageBitmap(result);
					  }
			     } 
		     };

		   	task.execute(context);

		} catch (OutOfMemoryError e) {
		}

	}
}
