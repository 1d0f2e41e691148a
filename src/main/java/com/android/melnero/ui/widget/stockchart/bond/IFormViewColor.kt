package com.android.melnero.ui.widget.stockchart.bond

/**
 * The colours of a BondFormView: its grid lines, its labels and its details.
 */
interface IFormViewColor {
    var lineColor: Int
    var labelColor: Int
    var detailColor: Int
}
