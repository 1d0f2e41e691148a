package com.android.dazhihui.ui.widget.stockchart.bond;

import app.ui.theme.LookFace;

/**
 * Colours of the bond volume chart.
 */
public interface VolumeColor {
    int getLowColor();

    int getTextColor();

    int getUpColor();

    int getBorderLineColor();

    void changeLookFace(LookFace lookFace);
}
