package app.ui.cardview;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * An SCardView2's background: a rounded rectangle in the card's colour over its shadow, the shadow
 * the size of the elevation (up to the maximum the padding keeps room for). The corners are drawn
 * by the shared painter (CardViewImpl.initStatic sets it), which also tells which corners stay
 * square (the card's corner mode). Its padding is the shadow's room; the content padding the
 * constructor is given is the card's own (SCardView2 keeps it around this one).
 */
public class RoundRectDrawableWithShadow extends Drawable {

    /** Draws a rounded rectangle; corner names the corners drawn square (0 none). */
    public interface RoundRectPainter {
        void drawCorner(Canvas canvas, RectF bounds, float cornerRadius, int corner, Paint paint);
    }

    /** The vertical shadow is this much longer than the horizontal one. */
    public static final float SHADOW_MULTIPLIER = 1.5f;
    public static RoundRectPainter painter;

    public final SCardView2 cardView;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final RectF cardBounds = new RectF();
    public final int insetShadow;
    public ColorStateList backgroundColor;
    public float cornerRadius;
    public float rawShadowSize;
    public float rawMaxShadowSize;
    public boolean dirty = true;
    public boolean addPaddingForCorners = true;

    public RoundRectDrawableWithShadow(SCardView2 cardView, Resources resources, ColorStateList backgroundColor,
                                       float radius, float shadowSize, float maxShadowSize, int paddingLeft,
                                       int paddingTop, int paddingRight, int paddingBottom) {
        this.cardView = cardView;
        this.insetShadow = (int) Math.ceil(resources.getDisplayMetrics().density);
        this.cornerRadius = (int) (radius + .5f);
        shadowPaint.setColor(Color.argb(0x37, 0, 0, 0));
        setColor(backgroundColor);
        setShadowSize(shadowSize, maxShadowSize);
    }

    public void setColor(ColorStateList color) {
        backgroundColor = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        paint.setColor(backgroundColor.getColorForState(getState(), backgroundColor.getDefaultColor()));
        invalidateSelf();
    }

    /** The shadow now and its most; both are rounded to even pixels, the shadow at most the most. */
    public void setShadowSize(float shadowSize, float maxShadowSize) {
        if (shadowSize < 0f || maxShadowSize < 0f) {
            throw new IllegalArgumentException("Invalid shadow size " + shadowSize + " or max " + maxShadowSize);
        }
        shadowSize = toEven(shadowSize);
        maxShadowSize = toEven(maxShadowSize);
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
        }
        if (rawShadowSize == shadowSize && rawMaxShadowSize == maxShadowSize) {
            return;
        }
        rawShadowSize = shadowSize;
        rawMaxShadowSize = maxShadowSize;
        dirty = true;
        invalidateSelf();
    }

    static float toEven(float value) {
        int i = (int) (value + .5f);
        return i % 2 == 1 ? i - 1 : i;
    }

    @Override
    public boolean getPadding(Rect padding) {
        int vertical = (int) Math.ceil(calculateVerticalPadding(rawMaxShadowSize, cornerRadius, addPaddingForCorners));
        int horizontal = (int) Math.ceil(calculateHorizontalPadding(rawMaxShadowSize, cornerRadius, addPaddingForCorners));
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // the part of the corner's arc the content would overlap: (1 - cos 45°) of the radius
        return maxShadowSize * SHADOW_MULTIPLIER + (addPaddingForCorners ? (float) ((1 - Math.cos(Math.toRadians(45))) * cornerRadius) : 0);
    }

    static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return maxShadowSize + (addPaddingForCorners ? (float) ((1 - Math.cos(Math.toRadians(45))) * cornerRadius) : 0);
    }

    @Override
    public boolean onStateChange(int[] state) {
        int color = backgroundColor.getColorForState(state, backgroundColor.getDefaultColor());
        if (paint.getColor() == color) {
            return false;
        }
        paint.setColor(color);
        dirty = true;
        invalidateSelf();
        return true;
    }

    @Override
    public boolean isStateful() {
        return backgroundColor != null && backgroundColor.isStateful() || super.isStateful();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (dirty) {
            Rect bounds = getBounds();
            float vertical = rawMaxShadowSize * SHADOW_MULTIPLIER;
            cardBounds.set(bounds.left + rawMaxShadowSize, bounds.top + vertical,
                    bounds.right - rawMaxShadowSize, bounds.bottom - vertical);
            dirty = false;
        }
        int corner = cardView == null ? 0 : cardView.cornerVisibility;
        if (rawShadowSize > 0) {
            RectF shadow = new RectF(cardBounds);
            shadow.offset(0, rawShadowSize / 2);
            shadow.inset(-rawShadowSize / 2, -rawShadowSize / 2);
            paintRect(canvas, shadow, cornerRadius + rawShadowSize / 2, corner, shadowPaint);
        }
        paintRect(canvas, cardBounds, cornerRadius, corner, paint);
    }

    void paintRect(Canvas canvas, RectF rect, float radius, int corner, Paint with) {
        if (painter != null) {
            painter.drawCorner(canvas, rect, radius, corner, with);
        } else {
            canvas.drawRoundRect(rect, radius, radius, with);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        shadowPaint.setAlpha(0x37 * alpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
