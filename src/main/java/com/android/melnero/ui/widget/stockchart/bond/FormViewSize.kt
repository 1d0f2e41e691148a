/*
 * Converts the text sizes from sp, and the stroke and spacing from dp, into pixels once, using the
 * context's display metrics at construction.
 */
package com.android.melnero.ui.widget.stockchart.bond

import android.content.Context
import android.util.TypedValue

class FormViewSize(context: Context) {
    var titleTextSize = 0f
    var detailTextSize = 0f
    var lineStroke = 0f
    var titleSpace = 0f

    init {
        val res = context.resources
        val metrics = res.displayMetrics
        titleTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 13.0f, metrics
        )
        detailTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 15.0f, metrics
        )
        // At density 2.0, this 0.5 dp stroke becomes 1 px and the 10 dp title space becomes 20 px.
        lineStroke = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics
        )
        titleSpace = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10.0f, metrics
        )
    }
}
