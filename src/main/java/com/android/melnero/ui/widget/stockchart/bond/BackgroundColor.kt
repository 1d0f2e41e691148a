package com.android.melnero.ui.widget.stockchart.bond

import app.ui.theme.LookFace

/**
 * The colour of a bond view's frame lines, following the look.
 */
interface BackgroundColor {
    var borderLineColor: Int

    fun changeLookFace(lookFace: LookFace)
}
