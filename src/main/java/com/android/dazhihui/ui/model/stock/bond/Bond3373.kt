/*
 * Holds a page of parsed bidding items keyed by absolute position, with shared decimal and
 * property flags. It also works out one business type for the whole page as each item is added.
 */
package com.android.dazhihui.ui.model.stock.bond

/**
 * 债券3373协议响应
 */

class Bond3373() : BondArrayModel<BondBiddingItem>() {
    var decimal: Byte = 0
    var property: Short = 0

    /**
     * 业务类型，-1 表示尚未设置，多种业务类型混合时为 0
     */
    var type: Byte = -1

    override fun toString(): String {
        return "Bond3373(decimal=$decimal, property=$property, position=$position, total=$total, count=$count, list.size=${items?.size()})"
    }

    fun update(source: Bond3373) {
        super.update(source)
        type = source.type
        decimal = source.decimal
        property = source.property
    }

    /**更新类型共用标识*/
    fun updateType(item: BondBiddingItem) {
        // Only deal types 1 to 3 count. The first such item sets type, and any later mismatch
        // within 0..3 turns it into 0. For example, business types 2, 2, 3 give 2, then 2, then 0.
        if (item.dealType == 1 || item.dealType == 2 || item.dealType == 3) {
            if (type.toInt() == -1) {
                type = item.businessType.toByte()
            } else if (type.toInt() == 0 || type.toInt() == 1 || type.toInt() == 2 || type.toInt() == 3) {
                if (type.toInt() != item.businessType) type = 0
            }
        }
    }
}
