package com.android.melnero.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Pixel sizes of the quote detail strip shown over the bond chart while the cross line moves:
 * the buy/sell label boxes, the gaps and the text size.
 */
public class BondQuoteMoveDetailViewSize {
    public final int textSize;
    public final int rectLeft;
    public final int rectRight;
    public final int rectWidth;
    public final int rectHeight;
    public final float radius;
    public final int textGap;
    public final int textSpace;

    public BondQuoteMoveDetailViewSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
        rectLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        rectRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        rectWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        rectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        textGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        textSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
    }
}
