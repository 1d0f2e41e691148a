/*
 * Resolves the chart border line color for the current look, using the white-look resource for
 * WHITE and the default resource for every other look.
 */
package com.android.melnero.ui.widget.stockchart.bond

import androidx.core.content.res.ResourcesCompat
import app.ui.theme.LookFace
import com.android.dazhihui.DzhApplication
import com.android.melnero.R

class DefaultBackgroundColor(lookFace: LookFace) : BackgroundColor {
    override var borderLineColor = 0

    init {
        // Resolving here means borderLineColor holds a resource color before any caller reads it.
        changeLookFace(lookFace)
    }

    override fun changeLookFace(lookFace: LookFace) {
        val res = DzhApplication.getInstance().resources
        borderLineColor = ResourcesCompat.getColor(
            res,
            if (lookFace == LookFace.WHITE)
                R.color.minute_bg_line_color_white
            else
                R.color.minute_bg_line_color,
            null
        )
    }

}
