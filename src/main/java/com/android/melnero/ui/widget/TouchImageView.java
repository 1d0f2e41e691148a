/*
 * Keeps the picture's pinch zoom in the zoom matrix and scale, held between 1 and MAX_SCALE. apply
 * switches between FIT_CENTER at scale 1 and MATRIX above it. One-finger moves pan the picture
 * only while it is zoomed. Every other event also reaches ImageView, so taps still click.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The full-screen picture of ZoomImageScreen: two fingers zoom it (1 to 4 times, about their
 * focus), one finger moves a zoomed picture; a tap is still a click.
 */
public class TouchImageView extends ImageView {

    public static final float MAX_SCALE = 4f;

    public final Matrix zoom = new Matrix();
    public float scale = 1f;
    public float lastX;
    public float lastY;
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so that scale times factor stays within 1 to 4. At scale 3, a
                // detector factor of 2 becomes min(2, 4/3), so scale reaches 4. At scale 1.5, a
                // factor of 0.5 becomes max(1/1.5, 0.5), about 0.667, so scale lands on 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void apply() {
        // Float products can end slightly under 1, so anything not above 1 snaps back to the plain
        // fitted picture.
        if (scale <= 1f) {
            scale = 1f;
            zoom.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // On the first switch to MATRIX, the fitted matrix is put before the pinch. The
            // picture then keeps its place, and zoom holds the whole image matrix from here on.
            Matrix base = new Matrix(getImageMatrix());
            base.postConcat(zoom);
            zoom.set(base);
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && scale > 1f) {
            // Panning waits while a pinch runs. lastX and lastY still follow the finger, so the
            // next move does not jump.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
                zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(zoom);
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }
}
