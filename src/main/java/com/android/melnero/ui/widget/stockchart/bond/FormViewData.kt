/*
 * Holds form labels and a columns-by-labels grid of detail texts, each starting as "--", with a
 * parallel grid of colors.
 */
package com.android.melnero.ui.widget.stockchart.bond

class FormViewData(val labels: Array<CharSequence>, val columns: Int) {
    val details = Array(columns) { Array(labels.size) { "--" } }
    val detailColors = Array(columns) { IntArray(labels.size) }
    var nameColor = 0

    val invalid: Boolean
        get() = labels.isEmpty()
}
