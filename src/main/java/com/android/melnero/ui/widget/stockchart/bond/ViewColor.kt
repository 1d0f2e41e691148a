/*
 * Lets a color holder re-resolve its colors when the look changes.
 */
package com.android.melnero.ui.widget.stockchart.bond

import app.ui.theme.LookFace

interface ViewColor {
    fun changeLookFace(lookFace: LookFace)
}
