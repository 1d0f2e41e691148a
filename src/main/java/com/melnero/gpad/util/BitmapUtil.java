/*
 * Makes a new bitmap of the same size, drawn through a matrix that scales x by -1 to mirror it.
 */
package com.melnero.gpad.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {
    /** The bitmap mirrored left to right. */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
