/*
 * Holds the volume-chart colors for one LookFace: the text, up and low colors, plus a border line
 * color stored in a DefaultBackgroundColor. changeLookFace reloads all of them from app resources,
 * with one set for BLACK and another for every other face.
 */
package com.android.melnero.ui.widget.stockchart.bond

import androidx.core.content.res.ResourcesCompat
import app.ui.theme.LookFace
import com.android.melnero.DzhApplication
import com.android.melnero.R

class BondVolumeColor(lookFace: LookFace) : VolumeColor {
    private val backgroundColor: DefaultBackgroundColor

    override var lowColor: Int = 0
    override var textColor: Int = 0
    override var upColor: Int = 0

    override var borderLineColor: Int
        get() = backgroundColor.borderLineColor
        set(color) {
            backgroundColor.borderLineColor = color
        }

    /**
     * backgroundColor is assigned first, because changeLookFace rethemes it and the
     * borderLineColor setter writes through it.
     */
    init {
        this.backgroundColor = DefaultBackgroundColor(lookFace)
        changeLookFace(lookFace)
    }

    override fun changeLookFace(lookFace: LookFace) {
        backgroundColor.changeLookFace(lookFace)
        val context = DzhApplication.getAppInstance()
        val resources = context.resources
        if (lookFace === LookFace.BLACK) {
            // This runs after backgroundColor.changeLookFace, so the volume-specific border color
            // replaces any border color that call assigned.
            this.borderLineColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color, null)
            textColor = ResourcesCompat.getColor(resources, R.color.minute_default_volum_text_color, null)
            lowColor = ResourcesCompat.getColor(resources, R.color.minute_default_volum_low_color, null)
            upColor = ResourcesCompat.getColor(resources, R.color.minute_default_volum_up_color, null)
        } else {
            this.borderLineColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color_white, null)
            textColor = ResourcesCompat.getColor(resources, R.color.minute_white_volum_text_color, null)
            lowColor = ResourcesCompat.getColor(resources, R.color.minute_white_volum_low_color, null)
            upColor = ResourcesCompat.getColor(resources, R.color.minute_white_volum_up_color, null)
        }
    }
}
