package com.android.dazhihui.ui.widget.stockchart.bond;

import app.ui.theme.LookFace;

/**
 * Colours of the bond price chart.
 */
public interface PriceColor {
    int getAveragePriceColor();

    int getClosePriceColor();

    int getDownPriceColor();

    int getUpPriceColor();

    int getAverageShaderStartColor();

    int getAverageShaderEndColor();

    int getBorderLineColor();

    /**
     * The price line colour of a deal side.
     */
    int getPriceColor(int side);

    void changeLookFace(LookFace lookFace);
}
