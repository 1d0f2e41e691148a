/*
 * Computes the MACD indicator from a stock's minute prices and turns it into chart rows, title
 * text and axis labels. doParam fills mPaintData with five scaled integers per minute: the short
 * average, the long average, DIFF, DEA and a doubled MACD bar. setCurrentIndex and
 * updateMaxMinAndDistance read those rows, so doParam has to run first. updateLabels formats max
 * and min, so it depends on updateMaxMinAndDistance having set them. support decides whether the
 * indicator is offered for the current stock.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.ads.AppSettings;
import app.trade.args.CommonHelper;

import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;
import java.text.DecimalFormat;

public class MacdData extends LocalMinParam<int[][]> {
    public static final String[] PARAM_LABELS = {"DIFF:", "DEA:", "MACD:"};

    public MacdData(StockVo stockVo) {
        super(stockVo);
    }

    /**
     * A decimalLen of zero, a negative decimalLen or 2 all use two decimals. For example,
     * decimalLen 3 builds "###0.000", so 1.23456f formats as "1.235".
     */
    public static String formatNumberWithDecimal(float d, int decimalLen) {
        String decimalPattern;
        String pattern;
        if (decimalLen > 0 && decimalLen != 2) {
            decimalPattern = "###0.";
            for (int i = 0; i < decimalLen; i++) {
                decimalPattern = decimalPattern + "0";
            }
            pattern = decimalPattern;
        } else {
            pattern = "###0.00";
        }
        return new DecimalFormat(pattern).format((double) d) + "";
    }

    /**
     * Joins the configured periods with commas. For example, {12,26,9} gives "MACD(12,26,9)  ",
     * and the two trailing spaces separate it from the labels that follow in the title. A null
     * setting gives an empty string.
     */
    public static String getParamSettingText() {
        int[] macdParams = AppSettings.getInstance().macdParams;
        if (macdParams == null) {
            return "";
        }
        StringBuilder builder = CommonHelper.newBuilder("MACD(");
        for (int i = 0; i < macdParams.length; i++) {
            builder.append(macdParams[i]);
            if (i < macdParams.length - 1) {
                builder.append(",");
            }
        }
        return builder.append(")  ").toString();
    }

    @Override
    public void doParam() {
        // Expects at least three entries, in the order short, long, signal. Fewer entries throw.
        int[] macdParams = AppSettings.getInstance().macdParams;
        int shortPeriod = macdParams[0];
        int longPeriod = macdParams[1];
        int signalPeriod = macdParams[2];
        int[][] minute = this.stockVo.getMinData();
        int len = minute.length;
        double[] ma1 = new double[len];
        double[] ma2 = new double[len];
        double[] diff = new double[len];
        double[] dea = new double[len];
        double[] macd = new double[len];
        // The row buffer is reused when the minute count is unchanged and reallocated only when
        // the length differs.
        if (this.mPaintData == null || this.mPaintData.length != len) {
            this.mPaintData = (int[][]) Array.newInstance(Integer.TYPE, new int[]{len, 5});
        }
        // Prices are multiplied by 10 to keep one extra digit of precision in integers. Both
        // averages start at the first price, so DIFF, DEA and MACD all start at zero.
        this.mPaintData[0][0] = minute[0][1] * 10;
        this.mPaintData[0][1] = minute[0][1] * 10;
        this.mPaintData[0][2] = this.mPaintData[0][0] - this.mPaintData[0][1];
        this.mPaintData[0][3] = this.mPaintData[0][2];
        this.mPaintData[0][4] = this.mPaintData[0][2] - this.mPaintData[0][3];
        ma1[0] = (double) this.mPaintData[0][0];
        ma2[0] = (double) this.mPaintData[0][0];
        diff[0] = ma1[0] - ma2[0];
        dea[0] = diff[0];
        macd[0] = diff[0] - dea[0];
        for (int i = 1; i < len; i++) {
            // Null minute rows are skipped. Their paint row keeps whatever value it already held.
            if (minute[i] != null) {
                // Exponential average with weight 2/(n+1). For example, with n=12, previous 1000
                // and price 110, x=1100 and (11*1000+2*1100)/13 ≈ 1015.38, which truncates to 1015
                // when stored.
                ma1[i] = ((((double) (shortPeriod - 1)) * ma1[i - 1]) + ((double) ((minute[i][1] * 10) * 2))) / ((double) (shortPeriod + 1));
                ma2[i] = ((((double) (longPeriod - 1)) * ma2[i - 1]) + ((double) ((minute[i][1] * 10) * 2))) / ((double) (longPeriod + 1));
                diff[i] = ma1[i] - ma2[i];
                dea[i] = ((((double) (signalPeriod - 1)) * dea[i - 1]) + (2.0d * diff[i])) / ((double) (signalPeriod + 1));
                macd[i] = diff[i] - dea[i];
                this.mPaintData[i][0] = (int) ma1[i];
                this.mPaintData[i][1] = (int) ma2[i];
                this.mPaintData[i][2] = (int) diff[i];
                this.mPaintData[i][3] = (int) dea[i];
                // The bar value is stored doubled, following the common MACD convention of
                // plotting 2*(DIFF-DEA).
                this.mPaintData[i][4] = (int) (macd[i] * 2.0d);
            }
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        int decimalLen = this.stockVo.getmDecimalLen();
        if (this.mPaintData != null) {
            // An index outside the data range is clamped to the latest minute.
            if (index >= this.stockVo.getMinLength() || index < 0) {
                index = this.stockVo.getMinLength() - 1;
            }
            if (this.titleArray == null) {
                this.titleArray = new String[4];
            }
            this.titleArray[0] = getParamSettingText();
            for (int i = 0; i < 3; i++) {
                // Values in columns 2 to 4 are divided by 10^(decimalLen+1) to undo the price
                // scaling and the extra factor of 10. For example, with decimalLen 2, 1234 becomes
                // 1.234 and is shown as "1.23".
                this.titleArray[i + 1] = PARAM_LABELS[i] + formatNumberWithDecimal((float) (((double) this.mPaintData[index][(i + 2)]) / Math.pow(10.0d, (double) (this.stockVo.getmDecimalLen() + 1))), decimalLen);
            }
        }
    }

    @Override
    public boolean support() {
        boolean isIndex;
        boolean supported = true;
        String stockCode = this.stockVo.getCode();
        // These codes short-circuit before the category checks and are supported unconditionally.
        if (Functions.isAlwaysSupportedCode(stockCode) || "SZ399006".equalsIgnoreCase(stockCode)) {
            return true;
        }
        if (this.stockVo == null || TextUtils.isEmpty(this.stockVo.getCode())) {
            isIndex = false;
        } else {
            switch (this.stockVo.getCode().toUpperCase()) {
                case "SH000001":
                case "SH000003":
                case "SH000009":
                case "SH000010":
                case "SH000016":
                case "SH000688":
                case "SH000905":
                case "SZ399001":
                case "SZ399003":
                case "SZ399004":
                case "SZ399006":
                case "SZ399106":
                case "SZ399300":
                case "SZ399330":
                    isIndex = true;
                    break;
                default:
                    isIndex = Functions.isIndexCode(this.stockVo.getType(), this.stockVo.getCode());
                    break;
            }
        }
        boolean isFx = false;
        if (this.stockVo != null) {
            String code = this.stockVo.getCode();
            if (code != null && code.length() > 2) {
                // A code prefix of "FX" or "FE" marks the stock as foreign exchange. The check
                // needs more than two characters.
                String type = code.substring(0, 2).toUpperCase();
                if ("FX".equals(type) || "FE".equals(type)) {
                    isFx = true;
                }
            }
        }
        boolean isFutures = false;
        if (this.stockVo != null) {
            // A stock counts as futures if its type is 7, its code starts with "SF", or its market
            // type is 20.
            if (this.stockVo.getType() == 7) {
                isFutures = true;
            } else {
                String code = this.stockVo.getCode();
                if (code == null || !code.toUpperCase().startsWith("SF")) {
                    isFutures = this.stockVo.getMarketType() == 20;
                } else {
                    isFutures = true;
                }
            }
        }
        boolean isHKCI = (this.stockVo.getType() == 1 || this.stockVo.getType() == 16) && this.stockVo.getMarketType() == 2;
        // Only stocks that fall into none of the special categories depend on the decision
        if (isIndex || Functions.isExcludedCode(stockCode)) {
            return true;
        }
        // Codes starting with "K$" are always supported.
        if (!(TextUtils.isEmpty(stockCode) || stockCode.length() < 2 || !"K$".equals(stockCode.substring(0, 2)))) {
            return true;
        }
        if (Functions.isExcludedType(this.stockVo.getType())) {
            return true;
        }
        // Type 16 in market types 0 or 1 is supported, as is any stock flagged as foreign
        // exchange.
        if (Functions.isExcludedMarket(this.stockVo.getType(), this.stockVo.getMarketType()) || ((this.stockVo.getType() == 16 && (this.stockVo.getMarketType() == 0 || this.stockVo.getMarketType() == 1)) || isFx)) {
            return true;
        }
        if (isFutures) {
            return true;
        }
        if (isHKCI) {
            return true;
        }
        // A missing decision object counts as unsupported.
        if (this.decision == null || !this.decision.support("MACD")) {
            supported = false;
        }
        return supported;
    }

    @Override
    public void updateLabels() {
        if (this.scaleLabels == null) {
            this.scaleLabels = new String[3];
        }
        int decimalLen = this.stockVo.getmDecimalLen();
        // Uses the same 10^(decimalLen+1) scale as the title values, so axis labels match them.
        double factor = Math.pow(10.0d, (double) (decimalLen + 1));
        this.scaleLabels[0] = formatNumberWithDecimal((float) (((double) this.max) / factor), decimalLen);
        // The midpoint uses integer division before scaling. For example, max 7 and min -2 give 2,
        // not 2.5.
        this.scaleLabels[1] = formatNumberWithDecimal((float) (((double) ((this.max + this.min) / 2)) / factor), decimalLen);
        this.scaleLabels[2] = formatNumberWithDecimal((float) (((double) this.min) / factor), decimalLen);
    }

    @Override
    public void updateMaxMinAndDistance() {
        int len = this.stockVo.getMinLength();
        // Starting both bounds at zero keeps zero inside the plotted range even when every value
        // has the same sign.
        this.max = 0;
        this.min = 0;
        for (int i = 0; i < len; i++) {
            // Only columns 2 to 4 (DIFF, DEA, MACD) set the range, so the averages in columns 0
            // and 1 do not stretch the scale.
            this.max = Math.max(this.max, Math.max(Math.max(this.mPaintData[i][2], this.mPaintData[i][3]), this.mPaintData[i][4]));
            this.min = Math.min(this.min, Math.min(Math.min(this.mPaintData[i][2], this.mPaintData[i][3]), this.mPaintData[i][4]));
        }
        // Distance is the full vertical span. For example, max 50 and min -30 give 80.
        this.distance = Math.abs(this.max) + Math.abs(this.min);
    }

    @Override
    public int[][] getPaintData() {
        return this.mPaintData;
    }
}
