/*
 * Loads the line, label and detail text colors for a bond detail form once, at construction. It
 * uses the white-look resources for WHITE and the black-look set for any other look.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import app.ui.theme.LookFace
import com.android.melnero.R

open class FormViewColor(context: Context, lookFace: LookFace) : IFormViewColor {
    override var lineColor = 0
    override var labelColor = 0
    override var detailColor = 0

    init {
        val res = context.resources
        // The look is checked only here, so an instance keeps the colors of the look it was built
        // with unless its properties are reassigned.
        if (lookFace == LookFace.WHITE) {
            lineColor = ResourcesCompat.getColor(res, R.color.bond_detail_line_white, null)
            labelColor = ResourcesCompat.getColor(res, R.color.bond_detail_label_white, null)
            detailColor = ResourcesCompat.getColor(res, R.color.bond_detail_text_white, null)
        } else {
            lineColor = ResourcesCompat.getColor(res, R.color.bond_detail_line_black, null)
            labelColor = ResourcesCompat.getColor(res, R.color.bond_detail_label_black, null)
            detailColor = ResourcesCompat.getColor(res, R.color.bond_detail_text_black, null)
        }
    }

}
