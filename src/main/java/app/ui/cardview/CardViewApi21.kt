/*
 * Card backend that replaces the shared corner painter with one that draws the whole rounded
 * rectangle in a single drawRoundRect call. The corner code is ignored, so all four corners come
 * out rounded.
 */
package app.ui.cardview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class CardViewApi21 :
    CardViewBaseImpl() {
    override fun initStatic() {
        RoundRectDrawableWithShadow.painter =
            LollipopCornerPainter()
    }

    class LollipopCornerPainter : RoundRectDrawableWithShadow.RoundRectPainter {
        override fun drawCorner(
            canvas: Canvas,
            bounds: RectF,
            cornerRadius: Float,
            corner: Int,
            paint: Paint
        ) {
            canvas.drawRoundRect(bounds,
                cornerRadius, cornerRadius, paint)
        }
    }
}
