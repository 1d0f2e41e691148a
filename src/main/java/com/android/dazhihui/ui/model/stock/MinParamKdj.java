/*
 * Derives three lines from the minute series of the attached stock and keeps them in mPaintData,
 * one row per minute point with three integer columns scaled by 100. doParam must run first, since
 * setCurrentIndex, updateMaxMinAndDistance and, through max and min, updateLabels all read what it
 * leaves there. Periods come from the kdjParams setting: param[0] sets the look-back window, and
 * param[1] and param[2] are the divisors of the two smoothing steps. updateMaxMinAndDistance fills
 * max, min and distance, which updateLabels turns into three scale texts, while setCurrentIndex
 * fills titleArray for one chosen point.
 */
package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;
import app.ads.AppSettings;
import app.trade.args.CommonHelper;

import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;

public class MinParamKdj extends LocalMinParam<int[][]> {
    public static final String[] PARAM_LABELS = {"", "", ""};

    /**
     * Joins the configured periods with separator strings between them and one after the last; a
     * null setting gives an empty string.
     */
    private String getParamSettingText() {
        int[] periodArray = AppSettings.getInstance().kdjParams;
        if (periodArray == null) {
            return "";
        }
        StringBuilder paramsString = CommonHelper.newBuilder("");
        for (int i = 0; i < periodArray.length; i++) {
            paramsString.append(periodArray[i]);
            if (i < periodArray.length - 1) {
                paramsString.append("");
            }
        }
        return paramsString.append("").toString();
    }

    @Override
    public boolean support() {
        return Functions.isMinuteParamSupported(this.stockVo);
    }

    @Override
    public void doParam() {
        int k;
        int n;
        int mCount;
        int[] param = AppSettings.getInstance().kdjParams;
        int[][] minData = this.stockVo.getMinData();
        int length = minData.length;
        // Reuses the array while its row count still matches the minute data; otherwise it
        // allocates a fresh length by 3 array.
        if (this.mPaintData == null || this.mPaintData.length != length) {
            this.mPaintData = (int[][]) Array.newInstance(Integer.TYPE, new int[]{length, 3});
        }
        // K, D and J are kept scaled by 100; the first point starts at 50.
        this.mPaintData[0][0] = 5000;
        this.mPaintData[0][1] = 5000;
        this.mPaintData[0][2] = 5000;
        int maxHigh = 0;
        int minLow = 0;
        for (int i = 1; i < this.stockVo.getMinLength(); i++) {
            // Scans the last param[0] points ending at i, skipping indexes below zero, for the
            // lowest and highest value of column 1.
            for (k = 0; k < param[0]; k++) {
                if (k == 0) {
                    minLow = minData[i - k][1];
                    maxHigh = minData[i - k][1];
                }
                if (i - k >= 0) {
                    if (minLow > minData[i - k][1]) {
                        minLow = minData[i - k][1];
                    }
                    if (maxHigh < minData[i - k][1]) {
                        maxHigh = minData[i - k][1];
                    }
                }
            }
            n = maxHigh - minLow;
            // A flat window would divide by zero, so the range is forced to 1.
            if (n == 0) {
                n = 1;
            }
            // Position of the current value within the window, scaled by 10000: value 105 with low
            // 100 and high 110 gives 5 * 10000 / 10 = 5000.
            int dls = (int) ((((double) (minData[i][1] - minLow)) * 10000.0d) / ((double) n));
            n = CommonHelper.scaleOffsetInt(param[1], 1, this.mPaintData[i - 1][0], dls) / param[1];
            mCount = CommonHelper.scaleOffsetInt(param[2], 1, this.mPaintData[i - 1][1], n) / param[2];
            this.mPaintData[i][0] = n;
            this.mPaintData[i][1] = mCount;
            // The third column is three times the first minus twice the second: 6000 and 5500 give
            // 18000 - 11000 = 7000.
            this.mPaintData[i][2] = (n * 3) - (mCount * 2);
        }
    }

    public MinParamKdj(StockVo stockVo) {
        super(stockVo);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        if (this.mPaintData != null) {
            // An index past the loaded points or below zero falls back to the last loaded point.
            if (currentIndex >= this.stockVo.getMinLength() || currentIndex < 0) {
                currentIndex = this.stockVo.getMinLength() - 1;
            }
            if (this.titleArray == null) {
                this.titleArray = new String[4];
            }
            this.titleArray[0] = getParamSettingText();
            for (int j = 0; j < 3; j++) {
                // Slot 0 holds the period text; slots 1 to 3 show each column divided by 100, so
                // 5000 appears as 50 with one decimal place.
                this.titleArray[j + 1] = PARAM_LABELS[j] + PriceFormat.formatDecimal(((float) this.mPaintData[currentIndex][j]) / 100.0f, 1);
            }
        }
    }

    @Override
    public void updateMaxMinAndDistance() {
        int stockLength = this.stockVo.getMinLength();
        // Both bounds start at zero, so the range always includes zero; max 9000 and min -500 give
        // distance 9500.
        this.max = 0;
        this.min = 0;
        for (int i = 0; i < stockLength; i++) {
            this.max = Math.max(Math.max(Math.max(this.mPaintData[i][0], this.mPaintData[i][1]), this.mPaintData[i][2]), this.max);
            this.min = Math.min(Math.min(Math.min(this.mPaintData[i][0], this.mPaintData[i][1]), this.mPaintData[i][2]), this.min);
        }
        this.distance = Math.abs(this.max) + Math.abs(this.min);
    }

    @Override
    public void updateLabels() {
        if (this.scaleLabels == null) {
            this.scaleLabels = new String[3];
        }
        this.scaleLabels[0] = PriceFormat.formatDecimal(((float) this.max) / 100.0f, 1);
        // The middle label is the mean of max and min: 9000 and -1000 give 4000, shown as 40.
        this.scaleLabels[1] = PriceFormat.formatDecimal((((float) (this.max + this.min)) / 2.0f) / 100.0f, 1);
        this.scaleLabels[2] = PriceFormat.formatDecimal(((float) this.min) / 100.0f, 1);
    }
}
