/*
 * Holds the price-chart colors for one LookFace. changeLookFace reloads every theme color from app
 * resources: one set for BLACK and another for every other face. It also rethemes the
 * DefaultBackgroundColor, which owns the border line color. getPriceColor maps a side code to the
 * sell, buy or unspecified line color.
 */
package com.android.melnero.ui.widget.stockchart.bond

import androidx.core.content.res.ResourcesCompat
import app.ui.theme.LookFace
import com.android.melnero.DzhApplication
import com.android.melnero.R

class BondPriceColor : PriceColor {

    private val backgroundColor: DefaultBackgroundColor

    override var averagePriceColor: Int = 0
    override var closePriceColor: Int = 0
    override var downPriceColor: Int = 0
    private var priceBuy: Int = 0
    private var priceSell: Int = 0
    private var priceUnspecified: Int = 0
    override var upPriceColor: Int = 0
    override var averageShaderStartColor: Int = 0
    override var averageShaderEndColor: Int = 0

    /**
     * Reads and writes go through to backgroundColor, so the value follows whatever that object
     * holds after a theme change.
     */
    override var borderLineColor: Int
        get() = backgroundColor.borderLineColor
        set(color) {
            backgroundColor.borderLineColor = color
        }

    constructor(lookFace: LookFace) {
        // backgroundColor must be assigned before changeLookFace, because that call rethemes it
        // first.
        backgroundColor = DefaultBackgroundColor(lookFace)
        changeLookFace(lookFace)
        // The shader colors are set only here, after changeLookFace, so switching themes later
        // leaves them unchanged; start and end are the same value.
        averageShaderStartColor = 0x33A4CAFF
        averageShaderEndColor = averageShaderStartColor
    }

    override fun changeLookFace(lookFace: LookFace) {
        backgroundColor.changeLookFace(lookFace)
        val context = DzhApplication.getAppInstance()
        val resources = context.resources
        // This is an identity check against BLACK; any other face, including ones added later,
        // takes the else branch.
        if (lookFace === LookFace.BLACK) {
            closePriceColor = ResourcesCompat.getColor(resources, R.color.white, null)
            upPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_up_label_black, null)
            downPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_down_label_black, null)
            averagePriceColor = ResourcesCompat.getColor(resources, R.color.minute_default_jj_color, null)
            priceUnspecified = ResourcesCompat.getColor(resources, R.color.minute_default_xj_color, null)
            priceSell = ResourcesCompat.getColor(resources, R.color.bond_price_line_sell_black, null)
            priceBuy = ResourcesCompat.getColor(resources, R.color.bond_price_line_buy_black, null)
        } else {
            closePriceColor = ResourcesCompat.getColor(resources, R.color.minute_white_top_text, null)
            upPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_up_label_white, null)
            downPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_down_label_white, null)
            averagePriceColor = ResourcesCompat.getColor(resources, R.color.minute_white_jj_color, null)
            priceUnspecified = ResourcesCompat.getColor(resources, R.color.minute_white_xj_color, null)
            priceSell = ResourcesCompat.getColor(resources, R.color.bond_price_line_sell_white, null)
            priceBuy = ResourcesCompat.getColor(resources, R.color.bond_price_line_buy_white, null)
        }
    }

    /**
     * Side 2 gives the sell color, sides 1 and 3 give the buy color, and 0 or any other value
     * gives the unspecified color.
     */
    override fun getPriceColor(side: Int): Int {
        return when (side) {
            2 -> priceSell

            1,
            3 -> priceBuy

            0 -> priceUnspecified

            else ->
                priceUnspecified

        }
    }

}
