/*
 * Builds three ratio lines from the minute series of the attached stock, one per period in the
 * rsiParams setting, and stores them in mPaintData as integers from 0 to 1000. doParam walks the
 * series once to keep three pairs of running averages, then turns each pair into a ratio.
 * setCurrentIndex and updateMaxMinAndDistance read that result, so doParam has to run before them.
 * updateLabels ignores the computed values and writes a fixed scale of 1000, 500 and 0.
 */
package com.android.dazhihui.ui.model.stock;

import app.format.PriceFormat;
import app.ads.AppSettings;
import app.trade.args.CommonHelper;

import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;
import java.math.BigDecimal;

public class MinParamRsi extends LocalMinParam<int[][]> {
    public static final String[] PARAM_LABELS = {"", "", ""};

    /**
     * Joins the configured periods with separator strings between them and one after the last; a
     * null setting yields an empty string.
     */
    private String getParamSettingText() {
        int[] periodArray = AppSettings.getInstance().rsiParams;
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

    // Rounds half up to the nearest integer.
    public static int doubleToInt(double d) {
        return new BigDecimal(d).setScale(0, 4).intValue();
    }

    @Override
    public void doParam() {
        int[] param = AppSettings.getInstance().rsiParams;
        int[][] minData = this.stockVo.getMinData();
        int length = minData.length;
        // Reuses the result array while its row count matches the minute data, else allocates a
        // length by 3 array of zeros.
        if (this.mPaintData == null || this.mPaintData.length != length) {
            this.mPaintData = (int[][]) Array.newInstance(Integer.TYPE, new int[]{length, 3});
        }
        int k;
        int stockLength = this.stockVo.getMinLength();
        int param1 = param[0];
        int param2 = param[1];
        int param3 = param[2];
        double[] up1 = new double[minData.length];
        double[] down1 = new double[minData.length];
        double[] up2 = new double[minData.length];
        double[] down2 = new double[minData.length];
        double[] up3 = new double[minData.length];
        double[] down3 = new double[minData.length];
        // Running totals of all gains (up) and all losses (down, kept negative) since the start;
        // each is read only at the step where i equals a period, to seed that period's averages.
        double up = 0.0d;
        double down = 0.0d;
        for (int i = 1; i < stockLength; i++) {
            // k is the change in column 1 from the previous point; upComm keeps only a gain, and k
            // then becomes the absolute change.
            k = minData[i][1] - minData[i - 1][1];
            if (k > 0) {
                up += (double) k;
            } else {
                down += (double) k;
            }
            int upComm = k > 0 ? k : 0;
            k = Math.abs(k);
            if (i < param1) {
                up1[i] = 0.0d;
                down1[i] = 0.0d;
            } else if (i == param1) {
                up1[i] = up / ((double) param1);
                down1[i] = (Math.abs(down) + up) / ((double) param1);
            } else {
                up1[i] = ((up1[i - 1] * ((double) (param1 - 1))) + ((double) upComm)) / ((double) param1);
                down1[i] = ((((double) (param1 - 1)) * down1[i - 1]) + ((double) k)) / ((double) param1);
            }
            if (i < param2) {
                up2[i] = 0.0d;
                down2[i] = 0.0d;
            } else if (i == param2) {
                up2[i] = up / ((double) param2);
                down2[i] = (Math.abs(down) + up) / ((double) param2);
            } else {
                up2[i] = ((up2[i - 1] * ((double) (param2 - 1))) + ((double) upComm)) / ((double) param2);
                down2[i] = ((((double) (param2 - 1)) * down2[i - 1]) + ((double) k)) / ((double) param2);
            }
            if (i < param3) {
                up3[i] = 0.0d;
                down3[i] = 0.0d;
            } else if (i == param3) {
                up3[i] = up / ((double) param3);
                down3[i] = (Math.abs(down) + up) / ((double) param3);
            } else {
                up3[i] = ((up3[i - 1] * ((double) (param3 - 1))) + ((double) upComm)) / ((double) param3);
                down3[i] = ((((double) (param3 - 1)) * down3[i - 1]) + ((double) k)) / ((double) param3);
            }
        }
        // RSI values are stored in the range 0..1000.
        for (k = 1; k < minData.length; k++) {
            // Points before the period, points with no movement and rows past the loaded minute
            // count all get 0, which also keeps the division off zero; row 0 is never written in
            // this loop.
            if (k < param1 || down1[k] == 0.0d) {
                this.mPaintData[k][0] = 0;
            } else {
                // With period 3 and changes +2, -1, +3, at i = 3 up1 = 5/3 and down1 = 6/3 = 2,
                // giving 1000 * (5/3) / 2 = 833.3, rounded to 833; a further change of -3 gives
                // up1 = 10/9, down1 = 7/3 and a value of 476.
                this.mPaintData[k][0] = doubleToInt(((1000.0d * up1[k]) / down1[k]) + 0.0d);
            }
            if (k < param2 || down2[k] == 0.0d) {
                this.mPaintData[k][1] = 0;
            } else {
                this.mPaintData[k][1] = doubleToInt(((1000.0d * up2[k]) / down2[k]) + 0.0d);
            }
            if (k < param3 || down3[k] == 0.0d) {
                this.mPaintData[k][2] = 0;
            } else {
                this.mPaintData[k][2] = doubleToInt(((1000.0d * up3[k]) / down3[k]) + 0.0d);
            }
        }
    }

    public MinParamRsi(StockVo stockVo) {
        super(stockVo);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        if (this.mPaintData != null) {
            // Out-of-range indexes fall back to the last loaded point; the stored integers go to
            // PriceFormat.formatScaledInt with 1 as the second argument.
            if (currentIndex >= this.stockVo.getMinLength() || currentIndex < 0) {
                currentIndex = this.stockVo.getMinLength() - 1;
            }
            if (this.titleArray == null) {
                this.titleArray = new String[4];
            }
            this.titleArray[0] = getParamSettingText();
            for (int j = 0; j < 3; j++) {
                this.titleArray[j + 1] = PARAM_LABELS[j] + PriceFormat.formatScaledInt(this.mPaintData[currentIndex][j], 1);
            }
        }
    }

    @Override
    public void updateMaxMinAndDistance() {
        int stockLength = this.stockVo.getMinLength();
        // Both bounds start at zero and no stored value is negative, so min stays 0 and distance
        // equals max.
        this.max = 0;
        this.min = 0;
        int i = 0;
        while (i < stockLength) {
            this.max = Math.max(Math.max(Math.max(this.mPaintData[i][0], this.mPaintData[i][1]), this.mPaintData[i][2]), this.max);
            this.min = Math.min(Math.min(Math.min(this.mPaintData[i][0], this.mPaintData[i][1]), this.mPaintData[i][2]), this.min);
            i++;
        }
        this.distance = Math.abs(this.max) + Math.abs(this.min);
    }

    @Override
    public void updateLabels() {
        if (this.scaleLabels == null) {
            this.scaleLabels = new String[3];
        }
        // The scale is fixed and does not follow max or min.
        this.scaleLabels[0] = PriceFormat.formatScaledInt(1000, 1);
        this.scaleLabels[1] = PriceFormat.formatScaledInt(500, 1);
        this.scaleLabels[2] = PriceFormat.formatDecimal(0, 1);
    }
}
