/*
 * Draws a barcode-scanner overlay on top of the camera preview. Each draw takes a framing
 * rectangle from CameraManager.instance and shades the view outside it. While resultBitmap is
 * null, it also draws corner markers, a status line and a line that sweeps down the frame, and it
 * schedules a redraw of the frame area every 30 ms. Once resultBitmap is set, it draws that bitmap
 * in the frame instead and schedules no further redraws. onSizeChanged supplies the view size that
 * the shading needs, and onDetachedFromWindow recycles the bitmaps.
 */
package com.android.melnero.richscan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import c.a.b.t.a.CameraManager;
import com.google.zxing.ResultPoint;

import com.android.melnero.richscan.R;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
    /**
     * Static, so every instance shares it and each constructor overwrites it. It turns dp sizes
     * into pixels; at density 2.0, cornerLength is 50 px and cornerThickness, scanSpeed and
     * scanLineHeight are 6, 4 and 6 px.
     */
    public static float density;
    /**
     * Fetched lazily in onDraw and then kept, so later draws reuse the first non-null rectangle.
     */
    public Rect lframe;
    /**
     * Top edge of the sweeping line in view pixels. It runs from just below the frame's top corner
     * arm up to scanLineLimit.
     */
    public int scanLinePos;
    public int scanLineLimit;
    /**
     * Makes the line bounds come from the first usable frame only.
     */
    public boolean scanBoundsSet;
    public Bitmap resultBitmap;
    public final int maskColor;
    public final int resultColor;
    public final int laserColor;
    public int scanSpeed;
    public int scanLineHeight;
    public int cornerThickness;
    public Collection<ResultPoint> possibleResultPoints;
    public Bitmap scanLineBitmap;
    public int viewWidth;
    public int viewHeight;
    public int cornerLength;
    public final Paint paint;
    public Bitmap thumbnailBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density is assigned inside this expression before the multiply, so the later dp
        // conversions in this constructor see the new value.
        this.cornerLength = (int) (25.0F * (density = context.getResources().getDisplayMetrics().density));
        this.paint = new Paint();
        Resources resources = this.getResources();
        this.maskColor = resources.getColor(R.color.viewfinder_mask);
        this.resultColor = resources.getColor(R.color.backgroud);
        this.laserColor = resources.getColor(R.color.viewfinder_frame);
        resources.getColor(R.color.viewfinder_laser);
        resources.getColor(R.color.possible_result_points);
        this.possibleResultPoints = new HashSet(5);
        this.scanLineBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.qrcode_scan_line);
        this.cornerThickness = (int) (3.0F * density);
        this.scanSpeed = (int) (2.0F * density);
        this.scanLineHeight = (int) (3.0F * density);
    }

    @Override
    public void onDetachedFromWindow() {
        // The reference is nulled after recycling. onDraw's null check then skips the line bitmap
        // instead of drawing a recycled one.
        if (this.scanLineBitmap != null && !this.scanLineBitmap.isRecycled()) {
            this.scanLineBitmap.recycle();
            this.scanLineBitmap = null;
        }

        if (this.resultBitmap != null && !this.resultBitmap.isRecycled()) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
        }

        if (this.thumbnailBitmap != null && !this.thumbnailBitmap.isRecycled()) {
            this.thumbnailBitmap.recycle();
            this.thumbnailBitmap = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each branch below ends with a matching restore.
        canvas.save();
        if (this.lframe == null) {
            // If this stays null, nothing is drawn and no redraw is posted, so the overlay waits
            // for some other invalidate.
            this.lframe = CameraManager.instance.getFramingRect();
        }

        if (this.lframe == null) {
            canvas.restore();
        } else {
            if (!this.scanBoundsSet) {
                this.scanBoundsSet = true;
                // Example: frame top 200, bottom 700, thickness 6 gives pos 206 and limit 694.
                this.scanLinePos = this.lframe.top + this.cornerThickness;
                this.scanLineLimit = this.lframe.bottom - this.cornerThickness;
            }

            // Shade everything outside the frame
            this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
            // The top band, bottom band and right strip use viewWidth and viewHeight. Until
            // onSizeChanged runs these are 0, so those areas are not shaded.
            canvas.drawRect(0.0F, 0.0F, (float) this.viewWidth, (float) this.lframe.top, this.paint);
            canvas.drawRect(0.0F, (float) this.lframe.top, (float) this.lframe.left, (float) this.lframe.bottom, this.paint);
            canvas.drawRect((float) this.lframe.right, (float) this.lframe.top, (float) this.viewWidth, (float) this.lframe.bottom, this.paint);
            canvas.drawRect(0.0F, (float) this.lframe.bottom, (float) this.viewWidth, (float) this.viewHeight, this.paint);
            if (this.resultBitmap == null) {
                // Corner markers
                this.paint.setColor(this.laserColor);
                // Each corner is two overlapping bars: a horizontal arm cornerLength wide and
                // cornerThickness tall, and a vertical arm with the sizes swapped.
                canvas.drawRect((float) this.lframe.left, (float) this.lframe.top, (float) (this.lframe.left + this.cornerLength), (float) (this.lframe.top + this.cornerThickness), this.paint);
                canvas.drawRect((float) this.lframe.left, (float) this.lframe.top, (float) (this.lframe.left + this.cornerThickness), (float) (this.lframe.top + this.cornerLength), this.paint);
                canvas.drawRect((float) this.lframe.left, (float) (this.lframe.bottom - this.cornerLength), (float) (this.lframe.left + this.cornerThickness), (float) this.lframe.bottom, this.paint);
                canvas.drawRect((float) this.lframe.left, (float) (this.lframe.bottom - this.cornerThickness), (float) (this.lframe.left + this.cornerLength), (float) this.lframe.bottom, this.paint);
                canvas.drawRect((float) (this.lframe.right - this.cornerLength), (float) this.lframe.top, (float) this.lframe.right, (float) (this.lframe.top + this.cornerThickness), this.paint);
                canvas.drawRect((float) (this.lframe.right - this.cornerThickness), (float) this.lframe.top, (float) this.lframe.right, (float) (this.lframe.top + this.cornerLength), this.paint);
                canvas.drawRect((float) (this.lframe.right - this.cornerThickness), (float) (this.lframe.bottom - this.cornerLength), (float) this.lframe.right, (float) this.lframe.bottom, this.paint);
                canvas.drawRect((float) (this.lframe.right - this.cornerLength), (float) (this.lframe.bottom - this.cornerThickness), (float) this.lframe.right, (float) this.lframe.bottom, this.paint);
                this.paint.setColor(-6184800);
                this.paint.setTextSize(16.0F * density);
                this.paint.setAlpha(255);
                this.paint.setTextAlign(Paint.Align.CENTER);
                String statusText = this.getResources().getString(R.string.richscan_msg_default_status);
                // The text is centred on the frame's horizontal midpoint, with its baseline 40 dp
                // below the frame; at density 2 that is 80 px below.
                int centerX = (this.lframe.left + this.lframe.right) / 2;
                int frameBottom = this.lframe.bottom;
                canvas.drawText(statusText, (float) centerX, (float) frameBottom + 40.0F * density, this.paint);
            }

            if (this.resultBitmap != null) {
                // Resets alpha so the bitmap is not drawn with the alpha left by resultColor.
                this.paint.setAlpha(255);
                canvas.drawBitmap(this.resultBitmap, (float) this.lframe.left, (float) this.lframe.top, this.paint);
            } else {
                // Move the scan line down and wrap it back to the top
                this.scanLinePos += this.scanSpeed;
                // With pos 206, speed 4 and limit 694, the 122nd step reaches 694 and jumps back
                // to 206. The line is never drawn at or past the limit.
                if (this.scanLinePos >= this.scanLineLimit) {
                    this.scanLinePos = this.lframe.top + this.cornerThickness;
                }

                if (this.scanLineBitmap != null) {
                    // A new Rect is made on every frame. The inset is a fixed 6 px, not scaled by
                    // density. The null source rect stretches the whole bitmap into lineRect.
                    Rect lineRect = new Rect();
                    lineRect.left = this.lframe.left + 6;
                    lineRect.right = this.lframe.right - 6;
                    lineRect.top = this.scanLinePos;
                    lineRect.bottom = lineRect.top + this.scanLineHeight;
                    canvas.drawBitmap(this.scanLineBitmap, null, lineRect, this.paint);
                }

                // Only the frame area is invalidated. This self-scheduling loop is what animates
                // the line, and it ends once the resultBitmap branch is taken.
                this.postInvalidateDelayed(30L, this.lframe.left, this.lframe.top, this.lframe.right, this.lframe.bottom);
            }

            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Stored for onDraw's shading, which draws out to the full view size.
        this.viewWidth = width;
        this.viewHeight = height;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
