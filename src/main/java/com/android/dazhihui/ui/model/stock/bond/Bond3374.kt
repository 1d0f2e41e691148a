/*
 * Holds a page of parsed bidding items keyed by absolute position. update copies another page
 * through the base class, then copies its decimal and property.
 */
package com.android.dazhihui.ui.model.stock.bond

/**
 * 债券数据类
 */

class Bond3374() : BondArrayModel<BondBiddingItem>() {
    var decimal: Byte = 0
    var property: Short = 0
    override fun toString(): String {
        return "Bond3374(decimal=$decimal, property=$property, position=$position, total=$total, count=$count, list=$items)"
    }

    fun update(source: Bond3374) {
        super.update(source)
        decimal = source.decimal
        property = source.property
    }
}
