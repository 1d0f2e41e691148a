/*
 * Serves the latest-quote drawer from the quote list of the bond's 3354 reply, reading that list
 * anew on each call.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.widget.stockchart.bond.right.LatestQuoteDrawer;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;

import java.util.List;

/**
 * The latest quotes of the bond (the 3354 reply), at most MAX_DISPLAY_COUNT of them.
 */
public class RightLatestQuoteData implements LatestQuoteDrawer.ILatestQuoteData {
    public final BondVo bondVo;

    public RightLatestQuoteData(BondVo bondVo) {
        this.bondVo = bondVo;
    }

    private List<BondQuoteItem> getItems() {
        Bond3354 model = bondVo != null ? bondVo.bond3354 : null;
        return model != null ? model.items : null;
    }

    @Override
    public int getItemCount() {
        List<BondQuoteItem> items = getItems();
        // The count is capped at MAX_DISPLAY_COUNT from the drawer interface, so extra quotes are
        // not shown.
        return items != null ? Math.min(items.size(), MAX_DISPLAY_COUNT) : 0;
    }

    @Override
    public BondQuoteItem getItemData(int index) {
        List<BondQuoteItem> items = getItems();
        // Bounds use the capped count, so an index past the cap gives null even though the list
        // holds that quote.
        if (items == null || index < 0 || index >= getItemCount()) {
            return null;
        }
        return items.get(index);
    }
}
