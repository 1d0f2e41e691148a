/*
 * Declares a formatter that turns one list item into parallel label, detail and color arrays
 * supplied by the caller, with an optional BondVo available to it.
 */
package com.android.melnero.ui.widget.stockchart.bond

import com.android.dazhihui.ui.model.stock.bond.BondVo

abstract class BondListDataFormatter<ItemData : Any> {

    var bondVo: BondVo? = null

    // labels: 名称
    // details: 值
    // color: 值的颜色
    abstract fun format(itemData: ItemData,
                        labels: Array<String>,
                        details: Array<String>,
                        color: IntArray)

}
