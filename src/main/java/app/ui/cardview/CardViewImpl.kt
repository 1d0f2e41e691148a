/*
 * Contract for a card backend. Apart from initStatic, every method receives the SCardView2 it acts
 * on, so one implementation can serve many cards. initStatic sets up drawing state that takes no
 * card, while initialize receives a card's starting color, radius, elevations and content padding.
 */
package app.ui.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

interface CardViewImpl {
    fun initStatic()
    fun initialize(
        cardView: SCardView2, context: Context, backgroundColor: ColorStateList,
        radius: Float, elevation: Float, maxElevation: Float,
        contentPaddingLeft: Int, contentPaddingTop: Int, contentPaddingRight: Int,
        contentPaddingBottom: Int
    )

    fun releaseResources(cardView: SCardView2)
    /**
     * Declared as a plain Drawable; implementations may return a narrower type, as
     * CardViewBaseImpl does.
     */
    fun getRoundRectDrawable(cardView: SCardView2): Drawable
    fun updateCardBackground(cardView: SCardView2)
    fun setRadius(cardView: SCardView2, radius: Float)
    fun getRadius(cardView: SCardView2): Float
    fun setMaxElevation(cardView: SCardView2, maxElevation: Float)
    fun getMaxElevation(cardView: SCardView2): Float
    fun getMinWidth(cardView: SCardView2): Float
    fun getMinHeight(cardView: SCardView2): Float
    fun setBackgroundColor(
        cardView: SCardView2,
        color: ColorStateList
    )

    fun getBackgroundColor(cardView: SCardView2): ColorStateList
    fun setShadowSize(cardView: SCardView2, size: Float)
    fun getShadowSize(cardView: SCardView2): Float
}
