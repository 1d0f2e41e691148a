/*
 * Paints a bitmap through a BitmapShader inside a plain rectangle, a rounded rectangle with
 * per-corner rounding, or an oval, with an optional border stroke. onBoundsChange copies the
 * bounds, lets updateShaderMatrix work out the bitmap-to-canvas matrix and the fill and stroke
 * rects for the scaleType, and marks the shader dirty; draw then builds a new shader and paints
 * the shape and border. Public fields such as borderWidth, scaleType and the tile modes are read
 * only in those steps, so after changing them the matrix must be recomputed and shaderDirty set
 * for the change to show. toRoundedDrawable converts other drawables into this class, recursing
 * through LayerDrawable layers.
 */
package app.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import app.trade.args.CommonHelper;

public class RoundedBitmapDrawable extends Drawable {

    /**
     * Its color for the current state is copied into borderPaint; isStateful follows this list.
     */
    public ColorStateList borderColor;
    /**
     * Copy of the drawable bounds, set in onBoundsChange and read by updateShaderMatrix.
     */
    public final RectF viewBounds;
    /**
     * Area the bitmap fills; updateShaderMatrix always sets it equal to strokeRect.
     */
    public final RectF drawRect;
    /**
     * The bitmap's own rect (0, 0, width, height), used as the source for setRectToRect.
     */
    public final RectF imageRect;
    /**
     * Target rect inset by half the border width, so a stroke centered on its edge stays inside
     * the target area.
     */
    public final RectF strokeRect;
    /**
     * Maps bitmap pixels to canvas space; draw installs it on the shader only when both tile modes
     * are CLAMP.
     */
    public final Matrix shaderMatrix;
    public float borderWidth;
    public final Paint bitmapPaint;
    /**
     * Zero makes drawRoundRect draw square corners and makes drawCornerFills do nothing.
     */
    public float cornerRadius;
    // Rounded flags for the corners: top-left, top-right, bottom-right, bottom-left
    public final boolean[] edgeFlags;
    /**
     * Scratch rect reused by drawCornerFills for each square corner.
     */
    public final RectF edgeRect;
    public final Paint borderPaint;
    /**
     * True from construction and after each bounds change; draw rebuilds the shader and then
     * clears it.
     */
    public boolean shaderDirty;
    /**
     * When true, draw paints ovals and ignores edgeFlags and cornerRadius.
     */
    public boolean oval;
    public ImageView.ScaleType scaleType;
    public Shader.TileMode tileX;
    public Shader.TileMode tileY;
    public final Bitmap bitmap;
    public final int intrinsicWidth;
    public final int intrinsicHeight;

    /**
     * The bitmap must be non-null because its size is read at once; fromBitmap is the
     * null-tolerant entry point. The border starts as opaque black (0xFF000000) with zero width.
     */
    public RoundedBitmapDrawable(Bitmap bitmap) {
        viewBounds = new RectF();
        drawRect = new RectF();
        imageRect = new RectF();
        strokeRect = new RectF();
        shaderMatrix = new Matrix();
        borderWidth = 0.0F;
        cornerRadius = 0.0F;
        edgeFlags = new boolean[]{true, true, true, true};
        edgeRect = new RectF();
        tileX = Shader.TileMode.CLAMP;
        tileY = Shader.TileMode.CLAMP;
        shaderDirty = true;
        oval = false;
        borderColor = ColorStateList.valueOf(-16777216);
        scaleType = ImageView.ScaleType.FIT_CENTER;
        this.bitmap = bitmap;
        intrinsicWidth = bitmap.getWidth();
        intrinsicHeight = bitmap.getHeight();
        imageRect.set(0.0F, 0.0F, (float) intrinsicWidth, (float) intrinsicHeight);
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor.getColorForState(getState(), -16777216));
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * A null bitmap yields null instead of a drawable.
     */
    public static RoundedBitmapDrawable fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new RoundedBitmapDrawable(bitmap) : null;
    }

    public void draw(Canvas canvas) {
        if (shaderDirty) {
            BitmapShader shader = new BitmapShader(bitmap, tileX, tileY);
            // With REPEAT or MIRROR on either axis no local matrix is set, so tiling starts
            // unscaled at the bitmap's origin.
            if (tileX == Shader.TileMode.CLAMP && tileY == Shader.TileMode.CLAMP) {
                shader.setLocalMatrix(shaderMatrix);
            }

            bitmapPaint.setShader(shader);
            shaderDirty = false;
        }

        if (!oval) {
            boolean anyRounded = false;
            boolean[] flags = edgeFlags;
            int count = flags.length;

            int index;
            boolean flag;
            // Finds whether at least one corner is rounded; if none is, the plain-rectangle branch
            // below is used.
            for (index = 0; index < count; ++index) {
                flag = flags[index];
                if (flag) {
                    anyRounded = true;
                    break;
                }
            }

            if (anyRounded) {
                float radius = cornerRadius;
                if (borderWidth > 0.0F) {
                    canvas.drawRoundRect(drawRect, radius, radius, bitmapPaint);
                    canvas.drawRoundRect(strokeRect, radius, radius, borderPaint);
                    drawCornerFills(canvas);
                    // anyRounded is already true here, so in practice this returns only when the
                    // radius is 0.
                    if (allFlagsClear(edgeFlags) || radius == 0.0F) {
                        return;
                    }

                    float left = drawRect.left;
                    float top = drawRect.top;
                    float right = drawRect.width() + left;
                    float bottom = drawRect.height() + top;
                    // Each square-corner line starts half a stroke past the corner, so the
                    // horizontal and vertical strokes overlap there instead of leaving a notch.
                    // Example, top-left: the top line runs from left − halfStroke to left + radius
                    // at y = top.
                    float halfStroke = borderWidth / 2.0F;
                    // Square borders for the corners that are not rounded
                    if (!edgeFlags[0]) {
                        canvas.drawLine(left - halfStroke, top, left + radius, top, borderPaint);
                        canvas.drawLine(left, top - halfStroke, left, top + radius, borderPaint);
                    }

                    if (!edgeFlags[1]) {
                        canvas.drawLine(right - radius - halfStroke, top, right, top, borderPaint);
                        canvas.drawLine(right, top - halfStroke, right, top + radius, borderPaint);
                    }

                    if (!edgeFlags[2]) {
                        canvas.drawLine(right - radius - halfStroke, bottom, right + halfStroke, bottom, borderPaint);
                        canvas.drawLine(right, bottom - radius, right, bottom, borderPaint);
                    }

                    if (!edgeFlags[3]) {
                        canvas.drawLine(left - halfStroke, bottom, left + radius, bottom, borderPaint);
                        canvas.drawLine(left, bottom - radius, left, bottom, borderPaint);
                    }
                } else {
                    canvas.drawRoundRect(drawRect, radius, radius, bitmapPaint);
                    drawCornerFills(canvas);
                }
            } else {
                // No corner is rounded, so a plain rect is drawn even when cornerRadius is above
                // zero.
                canvas.drawRect(drawRect, bitmapPaint);
                if (borderWidth > 0.0F) {
                    canvas.drawRect(strokeRect, borderPaint);
                }
            }
        } else if (borderWidth > 0.0F) {
            // The oval branch uses the same rect for the image and the stroke, so the border
            // covers the image's outer half-stroke.
            canvas.drawOval(drawRect, bitmapPaint);
            canvas.drawOval(strokeRect, borderPaint);
        } else {
            canvas.drawOval(drawRect, bitmapPaint);
        }

    }

    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    public ColorFilter getColorFilter() {
        return bitmapPaint.getColorFilter();
    }

    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    /**
     * Always reported as translucent, because rounded corners and ovals leave transparent pixels.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public boolean isStateful() {
        return borderColor.isStateful();
    }

    /**
     * Order matters: the bounds must be stored before updateShaderMatrix reads them, and the dirty
     * flag makes the next draw build a shader that carries the new matrix.
     */
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        viewBounds.set(rect);
        updateShaderMatrix();
        shaderDirty = true;
    }

    public boolean onStateChange(int[] state) {
        // States with no matching entry give 0 (fully transparent). Returning true on a change
        // lets the framework redraw.
        int color = borderColor.getColorForState(state, 0);
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }

    /**
     * Alpha, color filter, dither and filtering apply to the bitmap paint only; the border paint
     * is untouched.
     */
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setColorFilter(ColorFilter filter) {
        bitmapPaint.setColorFilter(filter);
        invalidateSelf();
    }

    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

	/**
	 * Null comes back as null and a RoundedBitmapDrawable comes back unchanged. A LayerDrawable is
	 * changed in place layer by layer and the same object is returned. A BitmapDrawable reuses its
	 * bitmap, and any other drawable is rendered into a new ARGB_8888 bitmap.
	 */
	public static Drawable toRoundedDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof RoundedBitmapDrawable) {
                return drawable;
            }

            Bitmap bitmap;
            int size;
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) drawable;
                size = layers.getNumberOfLayers();

                for (int layer = 0; layer < size; ++layer) {
                    Drawable child = layers.getDrawable(layer);
                    child = toRoundedDrawable(child);
                    // setDrawable(int, Drawable) needs API 23 (minSdk is 21): a unique id held for the
                    // moment picks this layer even where layers share an id or have none.
                    int id = layers.getId(layer);
                    layers.setId(layer, Integer.MIN_VALUE);
                    layers.setDrawableByLayerId(Integer.MIN_VALUE, child);
                    // Restoring the original id keeps lookups by the layer's own id working.
                    layers.setId(layer, id);
                }

                drawable = layers;
            } else {
                bitmap = null;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // Drawables with no intrinsic size report −1, which becomes 2, so the bitmap
                    // is at least 2 × 2 pixels.
                    size = Math.max(drawable.getIntrinsicWidth(), 2);
                    int height = Math.max(drawable.getIntrinsicHeight(), 2);

                    try {
                        bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // The source drawable's bounds are set to the bitmap size before it draws
                        // into the bitmap.
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    } catch (Exception e) {
                        // Any exception leaves bitmap null, so the original drawable is returned
                        // unchanged.
                        bitmap = null;
                    }
                }

                if (bitmap != null) {
                    drawable = new RoundedBitmapDrawable(bitmap);
                }
            }
        }

        return drawable;
    }


    /**
     * Each branch fills strokeRect and shaderMatrix for one ImageView scale type. The last step
     * copies strokeRect into drawRect, so the fill and the stroke always share one rect.
     */
    public final void updateShaderMatrix() {
        switch (scaleType) {
            // No scaling is applied. The offsets come from CommonHelper.scaleOffsetFloat with
            // factors 0.5 and are truncated to whole pixels.
            case CENTER: {
                strokeRect.set(viewBounds);
                strokeRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
                shaderMatrix.reset();
                shaderMatrix.setTranslate((int) CommonHelper.scaleOffsetFloat(strokeRect.width(), intrinsicWidth, 0.5F, 0.5F), (int) CommonHelper.scaleOffsetFloat(strokeRect.height(), intrinsicHeight, 0.5F, 0.5F));
                break;
            }
            case CENTER_CROP: {
                strokeRect.set(viewBounds);
                strokeRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
                shaderMatrix.reset();
                float scale;
                float dx;
                float dy;
                // Compares aspect ratios by cross-multiplying. Example: a 200×100 bitmap in a
                // 100×100 strokeRect gives 20000 > 10000, so scale = 1 and dx = −50; the bitmap is
                // centered with its sides cropped. The half-border term shifts the result to
                // strokeRect's inset origin.
                if ((float) intrinsicWidth * strokeRect.height() > strokeRect.width() * (float) intrinsicHeight) {
                    scale = strokeRect.height() / (float) intrinsicHeight;
                    dx = (strokeRect.width() - (float) intrinsicWidth * scale) * 0.5F;
                    dy = 0.0F;
                } else {
                    scale = strokeRect.width() / (float) intrinsicWidth;
                    dx = 0.0F;
                    dy = (strokeRect.height() - (float) intrinsicHeight * scale) * 0.5F;
                }

                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((int) (dx + 0.5F) + borderWidth / 2.0F, (int) (dy + 0.5F) + borderWidth / 2.0F);
                break;
            }
            case CENTER_INSIDE: {
                shaderMatrix.reset();
                float scale;
                // Bitmaps that already fit keep scale 1; larger ones shrink by the smaller ratio.
                // Example: 400×200 in 200×200 gives scale 0.5, dx 0 and dy = (int)(50 + 0.5) = 50,
                // so the displayed rect is (0, 50, 200, 150).
                if (intrinsicWidth <= viewBounds.width() && intrinsicHeight <= viewBounds.height()) {
                    scale = 1.0F;
                } else {
                    scale = Math.min(viewBounds.width() / (float) intrinsicWidth, viewBounds.height() / (float) intrinsicHeight);
                }

                float dx = (int) ((viewBounds.width() - (float) intrinsicWidth * scale) * 0.5F + 0.5F);
                float dy = (int) ((viewBounds.height() - (float) intrinsicHeight * scale) * 0.5F + 0.5F);
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);
                // The displayed image rect, inset by half the border width, becomes strokeRect,
                // and the matrix is then refit so the bitmap fills that inset rect exactly.
                strokeRect.set(imageRect);
                shaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
                shaderMatrix.setRectToRect(imageRect, strokeRect, Matrix.ScaleToFit.FILL);
                break;
            }
            case FIT_END: {
                strokeRect.set(imageRect);
                // Same fit-map-inset-refit sequence as CENTER_INSIDE, aligned to the right/bottom
                // of viewBounds.
                shaderMatrix.setRectToRect(imageRect, viewBounds, Matrix.ScaleToFit.END);
                shaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
                shaderMatrix.setRectToRect(imageRect, strokeRect, Matrix.ScaleToFit.FILL);
                break;
            }
            case FIT_START: {
                strokeRect.set(imageRect);
                // As FIT_END, but aligned to the left/top.
                shaderMatrix.setRectToRect(imageRect, viewBounds, Matrix.ScaleToFit.START);
                shaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
                shaderMatrix.setRectToRect(imageRect, strokeRect, Matrix.ScaleToFit.FILL);
                break;
            }
            case FIT_XY: {
                // Stretches the bitmap to the inset bounds, so the aspect ratio is not kept.
                strokeRect.set(viewBounds);
                strokeRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
                shaderMatrix.reset();
                shaderMatrix.setRectToRect(imageRect, strokeRect, Matrix.ScaleToFit.FILL);
                break;
            }
            default: {
                // Covers FIT_CENTER (the default) and any other scale type by centering the
                // aspect-preserving fit.
                strokeRect.set(imageRect);
                shaderMatrix.setRectToRect(imageRect, viewBounds, Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(strokeRect);
                strokeRect.inset(borderWidth / 2.0F, borderWidth / 2.0F);
                shaderMatrix.setRectToRect(imageRect, strokeRect, Matrix.ScaleToFit.FILL);
            }
        }

        drawRect.set(strokeRect);
    }

    // Fills the corners that are not rounded with square bitmap areas
    public final void drawCornerFills(Canvas canvas) {
        // Each unrounded corner gets a radius × radius square painted with the same shader,
        // covering the curved cutout. Example: drawRect (0, 0, 100, 100) with radius 10 and
        // edgeFlags[2] false fills (90, 90, 100, 100).
        if (!allFlagsClear(edgeFlags) && cornerRadius != 0.0F) {
            float left = drawRect.left;
            float top = drawRect.top;
            float right = drawRect.width() + left;
            float bottom = drawRect.height() + top;
            float radius = cornerRadius;
            if (!edgeFlags[0]) {
                edgeRect.set(left, top, left + radius, top + radius);
                canvas.drawRect(edgeRect, bitmapPaint);
            }

            if (!edgeFlags[1]) {
                edgeRect.set(right - radius, top, right, top + radius);
                canvas.drawRect(edgeRect, bitmapPaint);
            }

            if (!edgeFlags[2]) {
                edgeRect.set(right - radius, bottom - radius, right, bottom);
                canvas.drawRect(edgeRect, bitmapPaint);
            }

            if (!edgeFlags[3]) {
                edgeRect.set(left, bottom - radius, left + radius, bottom);
                canvas.drawRect(edgeRect, bitmapPaint);
            }
        }
    }

    /**
     * Returns true also for an empty array.
     */
    public static boolean allFlagsClear(boolean[] flags) {
        int count = flags.length;

        for (int index = 0; index < count; ++index) {
            boolean flag = flags[index];
            if (flag) {
                return false;
            }
        }

        return true;
    }

}
