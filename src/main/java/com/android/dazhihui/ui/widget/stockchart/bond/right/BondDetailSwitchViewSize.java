/*
 * Converts the bond detail panel's dp and sp sizes to whole pixels for the device, once, in the
 * constructor, and keeps them in final fields that drawing code reads directly. The five tab
 * values are also served through the MenuSize getters.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.melnero.ui.widget.stockchart.bond.right.TitleMenuDrawer;

/**
 * Pixel sizes of the bond detail panel on the right of the bond chart, converted once from dp
 * and sp for the device.
 */
public class BondDetailSwitchViewSize implements TitleMenuDrawer.MenuSize {
    // tabs
    public final int menuHeight;
    public final int menuLeftPadding;
    public final int menuRightPadding;
    public final int menuTextSpace;
    public final int menuNormalTextSize;
    public final int menuSelectedTextSize;
    // list title and rows
    public final int titleHeight;
    public final int titleTextSize;
    public final int detailTextSize;
    public final int textSpace;
    public final int viewRightPadding;
    // deal type tag in front of a row
    public final int typeRectLeft;
    public final int typeRectRight;
    public final int typeRectWidth;
    public final int typeRectHeight;
    public final int typeRectCorner;
    public final int typeTextSize;
    // latest price and trading state strip
    public final int latestPriceTextSize;
    public final int latestPriceLeft;
    public final int latestPriceRight;
    public final int latestItemVerticalPadding;
    public final int latestItemTextVerticalPadding;
    public final int stateTextSize;
    public final int stateTextPadding;
    public final int stateRectWidth;
    public final int stateRectHeight;
    public final int stateRight;
    // ten price ranges
    public final int rangeTextSize;
    public final int rangeTextHorizontalPadding;
    public final int rangeTextSpace;
    public final int rangeDividerLineStroke;

    /**
     * All values come from one DisplayMetrics read here and the fields are final, so a later
     * change in density or font scale needs a new instance.
     */
    public BondDetailSwitchViewSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        menuHeight = dip(metrics, 25);
        menuLeftPadding = dip(metrics, 5);
        menuRightPadding = dip(metrics, 5);
        menuTextSpace = dip(metrics, 10);
        // The selected tab's text is one sp larger than an unselected tab's.
        menuNormalTextSize = sp(metrics, 13);
        menuSelectedTextSize = sp(metrics, 14);

        titleHeight = dip(metrics, 20);
        titleTextSize = sp(metrics, 11);
        detailTextSize = sp(metrics, 12);
        textSpace = dip(metrics, 4);
        viewRightPadding = dip(metrics, 5);

        typeRectLeft = dip(metrics, 3);
        typeRectRight = dip(metrics, 3);
        typeRectWidth = dip(metrics, 16);
        typeRectHeight = dip(metrics, 16);
        typeRectCorner = dip(metrics, 2);
        typeTextSize = sp(metrics, 10);

        latestPriceTextSize = sp(metrics, 16);
        latestPriceLeft = dip(metrics, 5);
        latestPriceRight = dip(metrics, 5);
        latestItemVerticalPadding = dip(metrics, 3);
        latestItemTextVerticalPadding = dip(metrics, 2);
        stateTextSize = sp(metrics, 10);
        stateTextPadding = dip(metrics, 3);
        stateRectWidth = dip(metrics, 40);
        stateRectHeight = dip(metrics, 16);
        stateRight = dip(metrics, 5);

        rangeTextSize = sp(metrics, 12);
        rangeTextHorizontalPadding = dip(metrics, 5);
        rangeTextSpace = dip(metrics, 4);
        // The floor of one pixel keeps the divider visible on low densities: at density 0.75, one
        // dp gives 0.75, which the int cast in dip turns into 0.
        rangeDividerLineStroke = Math.max(1, dip(metrics, 1));
    }

    /**
     * TypedValue.applyDimension multiplies by the display density, and the cast truncates rather
     * than rounds: 5 dp at density 2.75 is 13.75, stored as 13.
     */
    private static int dip(DisplayMetrics metrics, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

    /**
     * Text sizes use the scaled density, so they follow the user's font size setting: 13 sp at a
     * scaled density of 3 gives 39 pixels.
     */
    private static int sp(DisplayMetrics metrics, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics);
    }

    /**
     * The getters return the pixel values cached by the constructor, with no conversion per call.
     */
    @Override
    public int getMenuLeftPadding() {
        return menuLeftPadding;
    }

    @Override
    public int getMenuNormalTextSize() {
        return menuNormalTextSize;
    }

    @Override
    public int getMenuRightPadding() {
        return menuRightPadding;
    }

    @Override
    public int getMenuSelectedTextSize() {
        return menuSelectedTextSize;
    }

    @Override
    public int getMenuTextSpace() {
        return menuTextSpace;
    }
}
