package com.jalvirex.mobile.account.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the account SDK's ImageUtil (com.jalvirex.mobile.account.tools, served by no
 * registry): the photo helpers of the camera screens: a text watermark drawn over a photo's lower
 * right corner, JPEG Base64 for upload, and a picked image's file path.
 */
public class ImageUtil {

    /** The text (lines split at \n) as a transparent bitmap, half-transparent white. */
    public static Bitmap makeWaterMark(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setTextSize(24);
        String[] lines = text.split("\n");
        int width = 1;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        int lineHeight = (int) Math.ceil(paint.getFontSpacing());
        Bitmap mark = Bitmap.createBitmap(width, Math.max(1, lineHeight * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mark);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, lineHeight * (i + 1) - paint.descent(), paint);
        }
        return mark;
    }

    /** A copy of the photo with the mark in its lower right corner. */
    public static Bitmap doodle(Bitmap src, Bitmap mark) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mark, Math.max(0, out.getWidth() - mark.getWidth() - 10),
                Math.max(0, out.getHeight() - mark.getHeight() - 10), null);
        return out;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The file behind a picked image: a file: uri's path, or the media store's data column. */
    public static String uri2FilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no such image
        }
        return null;
    }
}
