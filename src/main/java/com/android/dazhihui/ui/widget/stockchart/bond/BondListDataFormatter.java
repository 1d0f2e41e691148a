package com.android.dazhihui.ui.widget.stockchart.bond;

import com.android.dazhihui.ui.model.stock.bond.BondVo;

/**
 * Fills the label, value and colour arrays of one list row in place. bondVo may be null.
 */
public abstract class BondListDataFormatter<ItemData> {

    public BondVo bondVo;

    public BondVo getBondVo() {
        return bondVo;
    }

    public void setBondVo(BondVo bondVo) {
        this.bondVo = bondVo;
    }

    // labels: 名称, details: 值, color: 值的颜色
    public abstract void format(ItemData itemData, String[] labels, String[] details, int[] color);
}
