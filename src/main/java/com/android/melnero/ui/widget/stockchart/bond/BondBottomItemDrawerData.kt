/*
 * Holds the labels for the detail view together with the header and row ListPaintData that the
 * bond factories build.
 */
package com.android.melnero.ui.widget.stockchart.bond

import com.android.melnero.ui.model.stock.ListPaintData

class BondBottomItemDrawerData(
        val detailLabels: Array<out String>,
        val headerData: ListPaintData,
        val detailData: ListPaintData
) {

}
