package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Pixel sizes of the deal detail strip shown over the bond chart while the cross line moves.
 */
public class BondDealMoveDetailViewSize {
    public final int textSize;
    // gap after a label and after its value
    public final int labelRight;
    public final int detailRight;

    public BondDealMoveDetailViewSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
        labelRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        detailRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
    }
}
