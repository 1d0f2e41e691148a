package com.android.dazhihui.ui.widget.stockchart.bond;

import com.android.melnero.ui.widget.stockchart.bond.BondListViewTitleDrawer;

/** The bond list's drawing: the rows a list drawer draws under its title. */
public final class BondListViewDrawer {

    private BondListViewDrawer() {
    }

    /** A list's rows, newest first, and the title's right-hand figures. */
    public interface BondListViewData<Source> extends BondListViewTitleDrawer.BondTitleData {
        int getItemCount();

        Source getItemData(int position);

        void clear();
    }
}
