/*
 * Resolves the bond price chart's colours from the application's resources into public fields and
 * hands them out through the PriceColor getters. The constructor runs changeLookFace at once, so
 * every resource field is set before the first getter call. Each later changeLookFace call
 * overwrites them all for the new look. Resources come from DzhApplication's instance, so no view
 * Context is needed.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import app.ui.theme.LookFace;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

/**
 * Price-line colours for bond charts, taken from app resources for the current LookFace.
 */
public class BondPriceColor implements PriceColor {
    /**
     * Public and writable, but any value set from outside is replaced on the next changeLookFace.
     */
    public int averagePriceColor;
    public int closePriceColor;
    public int downPriceColor;
    public int upPriceColor;
    public int priceBuy;
    public int priceSell;
    public int priceUnspecified;
    public int borderLineColor;
    // Start and end are the same colour; changeLookFace never touches them.
    public int averageShaderStartColor = 0x33A4CAFF;
    public int averageShaderEndColor = 0x33A4CAFF;

    public BondPriceColor(LookFace lookFace) {
        changeLookFace(lookFace);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // Both branches assign the same eight fields, so a look switch leaves none of them at an
        // older look's value.
        Resources resources = DzhApplication.getInstance().getResources();
        // Any theme other than BLACK uses the white-theme resources.
        if (lookFace == LookFace.BLACK) {
            borderLineColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color, null);
            closePriceColor = ResourcesCompat.getColor(resources, R.color.white, null);
            upPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_up_label_black, null);
            downPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_down_label_black, null);
            averagePriceColor = ResourcesCompat.getColor(resources, R.color.minute_default_jj_color, null);
            priceUnspecified = ResourcesCompat.getColor(resources, R.color.minute_default_xj_color, null);
            priceSell = ResourcesCompat.getColor(resources, R.color.bond_price_line_sell_black, null);
            priceBuy = ResourcesCompat.getColor(resources, R.color.bond_price_line_buy_black, null);
        } else {
            borderLineColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color_white, null);
            closePriceColor = ResourcesCompat.getColor(resources, R.color.minute_white_top_text, null);
            upPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_up_label_white, null);
            downPriceColor = ResourcesCompat.getColor(resources, R.color.bond_price_down_label_white, null);
            averagePriceColor = ResourcesCompat.getColor(resources, R.color.minute_white_jj_color, null);
            priceUnspecified = ResourcesCompat.getColor(resources, R.color.minute_white_xj_color, null);
            priceSell = ResourcesCompat.getColor(resources, R.color.bond_price_line_sell_white, null);
            priceBuy = ResourcesCompat.getColor(resources, R.color.bond_price_line_buy_white, null);
        }
    }

    /**
     * Side 2 maps to the sell colour, sides 1 and 3 to the buy colour, any other to the
     * unspecified colour.
     */
    @Override
    public int getPriceColor(int side) {
        // MovablePriceDrawer passes its series numbers here. Series 0, the DEAL-mode deal price,
        // gets priceUnspecified; series 1, the buy quote, gets priceBuy; series 2, the sell quote,
        // gets priceSell.
        switch (side) {
            case 2:
                return priceSell;
            case 1:
            case 3:
                return priceBuy;
            default:
                return priceUnspecified;
        }
    }

    /**
     * The getters only return fields; no resource is read after changeLookFace.
     */
    @Override
    public int getAveragePriceColor() {
        return averagePriceColor;
    }

    @Override
    public int getClosePriceColor() {
        return closePriceColor;
    }

    @Override
    public int getDownPriceColor() {
        return downPriceColor;
    }

    @Override
    public int getUpPriceColor() {
        return upPriceColor;
    }

    @Override
    public int getAverageShaderStartColor() {
        return averageShaderStartColor;
    }

    @Override
    public int getAverageShaderEndColor() {
        return averageShaderEndColor;
    }

    @Override
    public int getBorderLineColor() {
        return borderLineColor;
    }
}
