/*
 * Implements the card contract by keeping all card state in a RoundRectDrawableWithShadow that is
 * set as the card's background. initialize must run first: it builds and installs that drawable,
 * and every other method fetches it back by casting the card background. Setters that change the
 * radius, max elevation or corner-overlap flag finish with updatePadding, which pushes the
 * drawable's padding and the computed minimum size back to the card. initStatic installs the
 * shared painter that draws the corners and edges.
 */
package app.ui.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

open class CardViewBaseImpl : CardViewImpl {
    /**
     * Scratch rect reused for every corner arc the painter draws; it is shared by all cards that
     * use this instance.
     */
    val cornerRect = RectF()
    override fun getMinHeight(cardView: SCardView2): Float {
        // Height is twice the vertical shadow (1.5 times the max shadow, plus the inset) plus
        // twice the larger of two values: the max shadow, or half the vertical shadow plus radius
        // and inset. Example: max 4, inset 1, radius 8 gives 14 + 2*max(4, 12) = 38.
        val content = getRoundRectDrawable(cardView)
        return (content.rawMaxShadowSize * 1.5f + content.insetShadow) * 2 +
                Math.max(
                    content.rawMaxShadowSize,
                    content.rawMaxShadowSize * 1.5f / 2 + (content.cornerRadius + content.insetShadow)
                ) * 2
    }

    override fun getMinWidth(cardView: SCardView2): Float {
        // Same shape as the height but without the 1.5 factor. With max 4, inset 1 and radius 8
        // this gives 10 + 2*max(4, 11) = 32.
        val content = getRoundRectDrawable(cardView)
        return (content.rawMaxShadowSize + content.insetShadow) * 2 +
                Math.max(
                    content.rawMaxShadowSize,
                    content.rawMaxShadowSize / 2 + (content.cornerRadius + content.insetShadow)
                ) * 2
    }

    override fun getMaxElevation(cardView: SCardView2): Float {
        return getRoundRectDrawable(cardView).rawMaxShadowSize
    }

    override fun getRadius(cardView: SCardView2): Float {
        return getRoundRectDrawable(cardView).cornerRadius
    }

    override fun setRadius(cardView: SCardView2, radius: Float) {
        val drawable = getRoundRectDrawable(cardView)
        // Negative radii are rejected before the drawable is changed.
        if (radius < 0f) {
            throw IllegalArgumentException("Invalid radius $radius. Must be >= 0")
        }
        // rounded to the nearest whole pixel
        val roundedRadius = (radius + .5f).toInt().toFloat()
        // Adding .5 and then truncating turns 3.4 into 3 and 3.5 into 4. The drawable is marked
        // dirty and invalidated only when the rounded value differs, but padding is refreshed on
        // every call.
        if (drawable.cornerRadius != roundedRadius) {
            drawable.cornerRadius = roundedRadius
            drawable.dirty = true
            drawable.invalidateSelf()
        }
        updatePadding(cardView)
    }

    override fun setBackgroundColor(cardView: SCardView2, color: ColorStateList) {
        val drawable = getRoundRectDrawable(cardView)
        drawable.setColor(
            color
        )
        // Invalidated so the new color is redrawn; padding and minimum size are left untouched.
        drawable.invalidateSelf()
    }

    override fun getBackgroundColor(cardView: SCardView2): ColorStateList {
        // Throws if the drawable holds no color list.
        return getRoundRectDrawable(cardView).backgroundColor!!
    }

    override fun setShadowSize(cardView: SCardView2, size: Float) {
        val drawable = getRoundRectDrawable(cardView)
        // Keeps the current max, so only the shadow size changes. Unlike setMaxElevation, no
        // padding update follows.
        drawable.setShadowSize(
            size,
            drawable.rawMaxShadowSize
        )
    }

    override fun getShadowSize(cardView: SCardView2): Float {
        return getRoundRectDrawable(cardView).rawShadowSize
    }

    override fun setMaxElevation(cardView: SCardView2, elevation: Float) {
        val drawable = getRoundRectDrawable(cardView)
        // Keeps the current shadow size and changes only the cap. Padding is then refreshed,
        // because the minimum size depends on the max shadow.
        drawable.setShadowSize(
            drawable.rawShadowSize, elevation
        )
        updatePadding(cardView)
    }

    override fun updateCardBackground(cardView: SCardView2) {
        val drawable = getRoundRectDrawable(cardView)
        // Copies the card's corner-overlap flag into the drawable before it redraws.
        drawable.addPaddingForCorners = cardView.getPreventCornerOverlap()
        drawable.invalidateSelf()
        updatePadding(cardView)
    }

    override fun initStatic() {
        // Sets the painter shared by every RoundRectDrawableWithShadow. It draws four corner
        // pieces, then the top and bottom strips, then the middle band.
        RoundRectDrawableWithShadow.painter = object : RoundRectDrawableWithShadow.RoundRectPainter {
            override fun drawCorner(
                canvas: Canvas,
                bounds: RectF,
                cornerRadius: Float,
                corner: Int,
                paint: Paint
            ) {
                val diameter = 2 * cornerRadius

                // Below one pixel of radius, no corners or edge strips are drawn; the middle band
                // alone then covers nearly the whole bounds.
                if (cornerRadius >= 1f) {
                    // rectSize is the radius plus half a pixel. cornerRect is the square around a
                    // circle of that size centered on the origin, and the arc from 180 to 270
                    // degrees is its top-left quarter.
                    val rectSize = cornerRadius + .5f
                    val edgeShadowTop = -rectSize
                    cornerRect[-rectSize, -rectSize, rectSize] = rectSize
                    val saved = canvas.save()
                    // Each later translate-and-rotate moves the origin to the next corner
                    // clockwise (top-left, top-right, bottom-right, bottom-left), so the same
                    // top-left arc or square is reused. Corners drawn square by code: 1 the left
                    // pair, 2 the right pair, 3 the top pair, 4 the bottom pair, 5 top-left and
                    // bottom-right, 6 top-right and bottom-left. Any other value rounds all four.
                    canvas.translate(bounds.left + rectSize, bounds.top + rectSize)
                    // corner decides which corners are drawn square instead of rounded
                    if (corner == 1 || corner == 3 || corner == 5) {
                        canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerRect, 180f, 90f, true, paint)
                    }
                    canvas.translate(bounds.width() - diameter - 1, 0f)
                    canvas.rotate(90f)
                    if (corner == 2 || corner == 3 || corner == 6) {
                        canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerRect, 180f, 90f, true, paint)
                    }
                    canvas.translate(bounds.height() - diameter - 1, 0f)
                    canvas.rotate(90f)
                    if (corner == 2 || corner == 4 || corner == 5) {
                        canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerRect, 180f, 90f, true, paint)
                    }
                    canvas.translate(bounds.width() - diameter - 1, 0f)
                    canvas.rotate(90f)
                    if (corner == 1 || corner == 4 || corner == 6) {
                        canvas.drawRect(edgeShadowTop, edgeShadowTop, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerRect, 180f, 90f, true, paint)
                    }
                    // Restores the unrotated canvas so the straight edges are drawn in bounds
                    // coordinates.
                    canvas.restoreToCount(saved)

                    //edges
                    canvas.drawRect(
                        bounds.left + rectSize - 1f, bounds.top.toFloat(),
                        bounds.right - rectSize + 1f, bounds.top + rectSize, paint
                    )
                    canvas.drawRect(
                        bounds.left + rectSize - 1f, bounds.bottom - rectSize,
                        bounds.right - rectSize + 1f, bounds.bottom.toFloat(), paint
                    )
                }
                // The middle band spans the full width between top+radius and bottom-radius. The
                // strips above reach one pixel into the corner pieces on each side.
                canvas.drawRect(
                    bounds.left.toFloat(), bounds.top + cornerRadius,
                    bounds.right.toFloat(), bounds.bottom - cornerRadius, paint
                )
            }
        }
    }

    override fun initialize(
        cardView: SCardView2,
        context: Context,
        backgroundColor: ColorStateList,
        radius: Float,
        elevation: Float,
        maxElevation: Float,
        contentPaddingLeft: Int,
        contentPaddingTop: Int,
        contentPaddingRight: Int,
        contentPaddingBottom: Int
    ) {
        // This drawable holds all card state; installing it as the background is what the later
        // getRoundRectDrawable casts rely on.
        val cardBackground = RoundRectDrawableWithShadow(
            cardView, context.resources, backgroundColor, radius,
            elevation, maxElevation, contentPaddingLeft, contentPaddingTop, contentPaddingRight,
            contentPaddingBottom
        )
        cardBackground.addPaddingForCorners = cardView.getPreventCornerOverlap()
        cardBackground.invalidateSelf()
        cardView.setCardBackground(cardBackground)
        updatePadding(cardView)
    }

    override fun releaseResources(cardView: SCardView2) {
        // no op
    }

    override fun getRoundRectDrawable(cardView: SCardView2): RoundRectDrawableWithShadow {
        // The cast fails unless initialize has already installed this drawable type as the card
        // background.
        return cardView.getCardBackground() as RoundRectDrawableWithShadow
    }

    open fun updatePadding(cardView: SCardView2) {
        val backgroundDrawableWithShadow: RoundRectDrawableWithShadow =
            getRoundRectDrawable(cardView)
        val outRect = Rect()
        // The drawable's padding becomes the card's shadow padding, and the minimum size is
        // rounded up with ceil, so 31.2 becomes 32.
        backgroundDrawableWithShadow.getPadding(outRect)
        val minWidth: Int = Math.ceil(getMinWidth(cardView).toDouble()).toInt()
        val minHeight: Int = Math.ceil(getMinHeight(cardView).toDouble()).toInt()
        cardView.setMinSize(minWidth, minHeight)
        cardView.setShadowPadding(
            outRect.left, outRect.top, outRect.right,
            outRect.bottom
        )
    }
}
