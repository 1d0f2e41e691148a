package com.android.dazhihui.ui.model.stock.bond;

/** A bond list's data, read from the bond it is given until it is cleared. */
public abstract class BondModelData {
    public BondVo bondVo;

    public void setBondVo(BondVo bondVo) {
        this.bondVo = bondVo;
    }

    public void clear() {
        bondVo = null;
    }
}
