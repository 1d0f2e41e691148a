/*
 * Resolves the volume chart's colours from the application's resources into public fields and
 * serves them through the VolumeColor getters. changeLookFace, run by the constructor and again on
 * each look switch, reassigns all four fields.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import app.ui.theme.LookFace;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

/**
 * Volume-bar colours for bond charts, taken from app resources for a LookFace.
 */
public class BondVolumeColor implements VolumeColor {
    /**
     * Writable from outside, but overwritten on the next changeLookFace.
     */
    public int lowColor;
    public int textColor;
    public int upColor;
    public int borderLineColor;

    public BondVolumeColor(LookFace lookFace) {
        // Colours are resolved here so they are valid before first use.
        changeLookFace(lookFace);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        Resources resources = DzhApplication.getInstance().getResources();
        // Only LookFace.BLACK takes the default resources; every other look takes the white ones,
        // as in BondPriceColor.
        if (lookFace == LookFace.BLACK) {
            borderLineColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color, null);
            textColor = ResourcesCompat.getColor(resources, R.color.minute_default_volum_text_color, null);
            lowColor = ResourcesCompat.getColor(resources, R.color.minute_default_volum_low_color, null);
            upColor = ResourcesCompat.getColor(resources, R.color.minute_default_volum_up_color, null);
        } else {
            borderLineColor = ResourcesCompat.getColor(resources, R.color.minute_bg_line_color_white, null);
            textColor = ResourcesCompat.getColor(resources, R.color.minute_white_volum_text_color, null);
            lowColor = ResourcesCompat.getColor(resources, R.color.minute_white_volum_low_color, null);
            upColor = ResourcesCompat.getColor(resources, R.color.minute_white_volum_up_color, null);
        }
    }

    @Override
    public int getLowColor() {
        return lowColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getUpColor() {
        return upColor;
    }

    @Override
    public int getBorderLineColor() {
        return borderLineColor;
    }
}
