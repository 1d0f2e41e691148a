/*
 * Holds one parsed bidding record, plus the decimal places and property flags that set its layout.
 */
package com.android.dazhihui.ui.model.stock.bond

/**
 * 债券数据类-竞价详细
 */

class Bond3372() {
    var decimal: Byte = 0
    var property: Short = 0
    var detail: BondBiddingItem? = null
    override fun toString(): String {
        return "Bond3372(decimal=$decimal, property=$property, detail=$detail)"
    }
}
