/*
 * Shows a placeholder in an ImageView, then loads the real image through app.avatar.ImageLoader.
 * GIF bytes go into a GifDrawable and other bytes into a decoded Bitmap. Placeholders and decoded
 * bitmaps are kept in a static map of weak references keyed by size, resource id or URL, so the
 * garbage collector can reclaim them and they are rebuilt on the next request. loadImage sets the
 * placeholder and wraps the caller's listener; showImageBytes decodes the given bytes and
 * afterwards sets the view's height to match the image's aspect ratio.
 */
package app.format;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {
  /**
   * Entries are never removed; when a reference has been cleared, the bitmap is rebuilt and its
   * entry replaced.
   */
  public static final Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

  public static void loadImage(String path, final int drawableResId, final ImageView view, int width, int height, final app.avatar.ImageLoader.LoadListener loadCallback) {
    String key;
    Bitmap bitmap = null;
    if (view == null)
      return;

    ImageView.ScaleType scaleType = view.getScaleType();
    // Views using the three centring scale types keep their bounds; every other scale type turns
    // on adjustViewBounds.
    if ((scaleType != ImageView.ScaleType.CENTER) &&
            (scaleType != ImageView.ScaleType.CENTER_CROP) && (scaleType != ImageView.ScaleType.CENTER_INSIDE)
            ) {
      view.setAdjustViewBounds(true);
    }

    // With a positive size, the placeholder is a blank ARGB_8888 bitmap that is shared by every
    // call with the same size; for example, 300×200 uses the key
    // "loadingImage:width=300&height=200".
    if ((width > 0) && (height > 0))
    {
      WeakReference<Bitmap> weakReference = null;
      key = String.format(Locale.getDefault(), "loadingImage:width=%d&height=%d", new Object[] { Integer.valueOf(width), Integer.valueOf(height) });
      if (bitmapCache.containsKey(key)) {
        weakReference = bitmapCache.get(key);
        if (weakReference != null)
          bitmap = weakReference.get();
        else
          bitmap = null;
      } else {
        bitmap = null;
      }

      if (bitmap == null)
      {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCache.put(key, new WeakReference<Bitmap>(bitmap));
      }
    }
    else if (drawableResId != 0)
    {
      // Without a size, the raw resource is decoded and cached by its id; if decoding fails, the
      // result is not cached and no placeholder is set.
      String cacheKey = String.format(Locale.getDefault(), "loadingImage:resourceId=%d", new Object[] { Integer.valueOf(drawableResId) });

      WeakReference<Bitmap> weakReference = null;
      bitmap = null;
      if (bitmapCache.containsKey(cacheKey)) {
        weakReference = bitmapCache.get(cacheKey);
        if (weakReference != null)
          bitmap = weakReference.get();
      }
      if (bitmap == null)
      {
        InputStream inputStream = DzhApplication.instance.getResources().openRawResource(drawableResId);
        try {
          bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
          try {
            inputStream.close();
          } catch (IOException e) {
          }
        }
        if (bitmap != null)
          bitmapCache.put(cacheKey, new WeakReference<Bitmap>(bitmap));
      }
    }
    else {
      // Neither a size nor a resource: only a log line, and the view keeps its current image.
      Functions.log("AdvertView", "ImageView has no loading drawable");
    }

    if (bitmap != null)
      view.setImageBitmap(bitmap);

    // Only a GifImageView gets the loaded image here; for any other view, only the caller's
    // listener sees the bytes.
    app.avatar.ImageLoader.LoadListener loadCallbackProxy = new app.avatar.ImageLoader.LoadListener() {
      @Override
      public void loadOver(String url, byte[] data) {
        if (data == null)
          return;
        if ((view instanceof GifImageView)) {
          ImageView gifView = (GifImageView) view;
          // Fewer than 6 bytes shows nothing, but the caller's listener is still called.
          if (data.length >= 6) {
            // first bytes identify the image format
            String header = "";
            for (int i = 0; i < 6; i++) {
              header = CommonHelper.newBuilder(header).append((char) data[i]).toString();
            }
            if (header.startsWith("GIF")) {
              try {
                gifView.setImageDrawable(new pl.droidsonroids.gif.GifDrawable(data));
              }
              catch (IOException e) {
              }
            } else {
              Bitmap decodedBitmap = null;
              if (!TextUtils.isEmpty(url)) {
                // The cache key includes the requested size even though decoding ignores it, so
                // the same URL at two sizes is decoded twice.
                String sizedKey = String.format(Locale.getDefault(), "image:url=%s&height=%d&width=%d", url,
                        Integer.valueOf(height), Integer.valueOf(width));
                WeakReference<Bitmap> weakReference = bitmapCache.get(sizedKey);
                if (weakReference != null)
                  decodedBitmap = weakReference.get();
                if (decodedBitmap == null) {
                  decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                  if (decodedBitmap != null)
                    bitmapCache.put(sizedKey, new WeakReference<Bitmap>(decodedBitmap));
                }
              } else {
                decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
              }
              gifView.setImageBitmap(decodedBitmap);
            }
          }
        }
        // Null data returns early above, so the caller's listener is skipped in that case.
        if (loadCallback != null)
          loadCallback.loadOver(url, data);
      }
    };

    app.avatar.ImageLoader.getInstance(DzhApplication.instance).display(path, null, null, loadCallbackProxy);
  }

  public static void showImageBytes(byte[] data, final GifImageView imageView, String urlString)
  {
    // data must not be null; fewer than 6 bytes is ignored.
    if (data.length < 6) {
      return;
    }

    String str = "";
    for (byte b = 0; b < 6; b++) {
      str = CommonHelper.newBuilder(str).append((char)data[b]).toString();
    }

    // Bytes starting with "GIF" go to GifDrawable and return, including when it throws; the bitmap path
    // below never sees them.
    if (str.startsWith("GIF")) {
      try {
        pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(data);
        imageView.setImageDrawable(gifDrawable);
        return;
      }
      catch (IOException e) {
        return;
      }
    }

    Bitmap bitmap = null;

    if (!TextUtils.isEmpty(urlString)) {
      // Non-GIF bitmaps are cached under "image:url=" plus the URL, separately from loadImage's
      // sized keys.
      str =  CommonHelper.concatTexts("image:url=", urlString);
      if (bitmapCache.containsKey(str)) {
        WeakReference<Bitmap> weakReference = bitmapCache.get(str);
        if (weakReference != null)
          bitmap = weakReference.get();
      }

      if (bitmap == null) {
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        bitmap = decodedBitmap;
        if (decodedBitmap != null)
          bitmapCache.put(str, new WeakReference<Bitmap>(decodedBitmap));
      }
    }
    else {
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    imageView.setImageBitmap(bitmap);
    if (bitmap != null) {
      final Bitmap bitmap1 = bitmap;
      // Posted so that it runs after layout, when getWidth returns the laid-out width. Example: a
      // 400×300 image in a view 800 wide gives a height of 800·300/400 = 600.
      imageView.post(new Runnable()
      {
        @Override
        public void run() {
          if (bitmap1.getWidth() == 0) {
            return;
          }

          int imageWidth = bitmap1.getWidth();
          int imageHeight = bitmap1.getHeight();

          int targetWidth = imageView.getWidth();
          int targetHeight = targetWidth * imageHeight / imageWidth;
          // Skips when the view is not measured yet (width 0 gives height 0) or when the image is
          // already as wide as the view.
          if ((targetHeight <= 0) || (imageWidth == targetWidth)) {
            return;
          }

          ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
          if (layoutParams != null) {
            layoutParams.height = targetHeight;
            imageView.setLayoutParams(layoutParams);
          }
        }
      });
    }
  }

  /**
   * params holds the URL, then the width and height as decimal strings; a non-numeric value throws
   * NumberFormatException. The resource id is 0, so the placeholder comes only from the size.
   */
  public static void loadImageFromSize(ImageView view, String[] params, app.avatar.ImageLoader.LoadListener callback) {
    String url = params[0];
    int width = Integer.parseInt(params[1]);
    int height = Integer.parseInt(params[2]);
    loadImage(url, 0, view, width, height, callback);
  }

  public static void setImageResourceSafe(ImageView imageView, int resId) {
    // A null view or resource id 0 is ignored and does not throw.
    if (imageView == null || resId == 0) {
      return;
    } else {
      imageView.setImageResource(resId);
    }
  }
}
