/*
 * Serializable holder that pairs one market index item with a list of single-kind entries, both
 * typed from MarketSubMenuConfigVo.
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;

import java.io.Serializable;
import java.util.List;

public class BondSubMenuConfigVo implements Serializable {

    /**
     * Java serialization of this object succeeds only if IndexItem and the list elements are
     * serializable too; the accessors expose it under the name MarketIndexItem.
     */
    public MarketSubMenuConfigVo.IndexItem index;
    public List<MarketSubMenuConfigVo.SingleKind> singleKinds;

    public MarketSubMenuConfigVo.IndexItem getMarketIndexItem() {
        return index;
    }

    public void setMarketIndexItem(MarketSubMenuConfigVo.IndexItem index) {
        this.index = index;
    }

    public List<MarketSubMenuConfigVo.SingleKind> getSingleKinds() {
        return singleKinds;
    }

    public void setSingleKinds(List<MarketSubMenuConfigVo.SingleKind> singleKinds) {
        this.singleKinds = singleKinds;
    }
}
