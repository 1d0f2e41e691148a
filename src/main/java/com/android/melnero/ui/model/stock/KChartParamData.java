/*
 * Computes technical-indicator series for a K-line chart from the bars of the StockVo last passed
 * to onDataChange. Each series is stored as a per-bar int or long array, and the IndicatorData
 * getters hand those arrays out. prepareData runs one computation chosen by IndicatorType, while
 * doAvg for the close averages is called directly. Every computation reads its periods through the
 * parameter getters, which delegate to IndicatorAccessor with this object. Bars are rows of
 * getKData, read with column 2 as high, 3 as low and 4 as close; results keep fixed-point scales
 * (×10 for prices, ×1000 or ×10000 for oscillators).
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.StockVo;
import app.format.PriceFormat;

import app.stock.chart.IndicatorAccessor;
import app.stock.chart.IndicatorData;
import app.chart.indicator.IndicatorType;
import app.trade.args.CommonHelper;

public class KChartParamData implements IndicatorData {

    /**
     * Source of the bar, volume and amount series; every computation dereferences it, so
     * onDataChange must run before prepareData or doAvg.
     */
    public StockVo mStockVo;

    /**
     * Indexed [bar][period] in the order of getPeriodParams; filled by doCjeAvg.
     */
    public long[][] mAvgCje;

    /**
     * Indexed [bar][period] in the order of getEndParams; filled by doVolAvg.
     */
    public long[][] mAvgVol;

    /**
     * Close averages ×10, indexed [bar][period] in the order of getDayParams; filled by doAvg.
     */
    public long[][] mAvgPrice;

    public int[][] mBias;

    public int[] mCci;

    public int[][] mDma;

    public int[][] mKdj;

    public int[][] mMacd;

    public int[][] mRsi;

    public int[][] mWr;

    /**
     * Each getter returns the field itself, which stays null until its computation has run at
     * least once.
     */
    @Override
    public long[][] getAvgCje() {
        return mAvgCje;
    }

    @Override
    public long[][] getAvgVol() {
        return mAvgVol;
    }

    @Override
    public long[][] getAvgPrice() {
        return mAvgPrice;
    }

    @Override
    public int[][] getBias() {
        return mBias;
    }

    @Override
    public int[][] getWr() {
        return mWr;
    }

    @Override
    public int[] getCci() {
        return mCci;
    }

    @Override
    public int[][] getKdj() {
        return mKdj;
    }

    @Override
    public int[][] getRsi() {
        return mRsi;
    }

    @Override
    public int[][] getMacd() {
        return mMacd;
    }

    @Override
    public int[][] getDma() {
        return mDma;
    }

    /**
     * Only swaps the source; arrays computed earlier still describe the old bars until their
     * computation runs again.
     */
    public void onDataChange(StockVo vo) {
        mStockVo = vo;
    }

    /**
     * Recomputes just the array for the given type; null or a type without a case changes nothing,
     * and doAvg is never reached from here.
     */
    public void prepareData(IndicatorType type) {
        if (type == null) return;
        switch (type) {
            case VOL:
                doVolAvg();
                break;
            case CJE:
                doCjeAvg();
                break;
            case MACD:
                doMACD();
                break;
            case KDJ:
                doKDJ();
                break;
            case RSI:
                doRSI();
                break;
            case BIAS:
                doBIAS();
                break;
            case CCI:
                doCCI();
                break;
            case WR:
                doWR();
                break;
            case DMA:
                doDMA();
                break;
        }
    }

    /**
     * Parameter lookup and text formatting per indicator type are resolved entirely by
     * IndicatorAccessor.
     */
    @Override
    public int[] getParamsFor(IndicatorType type) {
        return IndicatorAccessor.getParamsForIndex(this, type);
    }

    @Override
    public String formatParamsFor(IndicatorType type) {
        return IndicatorAccessor.formatParams(this, type);
    }

    /**
     * Each interface getter maps to one IndicatorAccessor lookup: day→MA (doAvg), end→VOL,
     * group→BIAS, period→CJE, fast→KDJ, slow→RSI, signal→DMA, range→CCI, step→WR, extra→MACD.
     */
    @Override
    public int[] getDayParams() {
        return IndicatorAccessor.getMaParams(this);
    }

    @Override
    public int[] getEndParams() {
        return IndicatorAccessor.getVolParams(this);

    }

    @Override
    public int[] getGroupParams() {
        return IndicatorAccessor.getBiasParams(this);
    }

    @Override
    public int[] getPeriodParams() {
        return IndicatorAccessor.getCjeParams(this);

    }

    @Override
    public int[] getFastParams() {
        return IndicatorAccessor.getKdjParams(this);

    }

    @Override
    public int[] getSlowParams() {
        return IndicatorAccessor.getRsiParams(this);

    }

    @Override
    public int[] getSignalParams() {
        return IndicatorAccessor.getDmaParams(this);

    }

    @Override
    public int[] getRangeParams() {
        return IndicatorAccessor.getCciParams(this);

    }

    @Override
    public int[] getStepParams() {
        return IndicatorAccessor.getWrParams(this);

    }

    @Override
    public int[] getExtraParams() {
        return IndicatorAccessor.getMacdParams(this);

    }

    /**
     * Sliding-window simple average of the close per period: each step adds the new close and
     * drops the one that left the window, so each column costs one pass.
     */
    public void doAvg() {
        int[] periods = getDayParams();
        int[][] data = mStockVo.getKData();
        mAvgPrice = new long[data.length][periods.length];
        for (int j = 0; j < periods.length; j++) {
            // A zero period would divide by zero, so its column is left all zero.
            if (periods[j] == 0) continue;
            long sum = 0;
            for (int i = 0; i < data.length; i++) {
                if (i >= periods[j]) sum -= data[i - periods[j]][4];
                sum += data[i][4];
                // Only written once the window is full, so the divisor equals the period; e.g.
                // period 3, closes 10,20,30,40 give 600/3=200 at bar 2 and (60-10+40)×10/3=300 at
                // bar 3.
                if (i >= periods[j] - 1) mAvgPrice[i][j] = sum * 10 / Math.min(i + 1, periods[j]);
            }
        }
    }

    private void doVolAvg() {
        int[][] data = mStockVo.getKData();
        int[] periods = getEndParams();
        // The array is allocated before the null check, so missing volume data leaves a
        // zero-filled array rather than null.
        mAvgVol = new long[data.length][periods.length];
        long[] dataAvg = mStockVo.getKVolData();
        if (dataAvg == null) {
            return;
        }
        for (int j = 0; j < periods.length; j++) {
            long sum = 0;
            for (int i = 0; i < data.length; i++) {
                // Same sliding window as doAvg but without the ×10 scale; getKVolData must hold at
                // least as many entries as there are bars.
                if (i >= periods[j]) sum -= dataAvg[i - periods[j]];
                sum += dataAvg[i];
                if (i >= periods[j] - 1) mAvgVol[i][j] = sum / Math.min(i + 1, periods[j]);
            }
        }
    }

    private void doCjeAvg() {
        int[][] data = mStockVo.getKData();
        int[] periods = getPeriodParams();
        // Allocated before the null check, so missing amount data yields zeros; otherwise mirrors
        // doVolAvg over getKAmountData.
        mAvgCje = new long[data.length][periods.length];
        long[] dataAvg = mStockVo.getKAmountData();
        if (dataAvg == null) {
            return;
        }
        for (int j = 0; j < periods.length; j++) {
            long sum = 0;
            for (int i = 0; i < data.length; i++) {
                if (i >= periods[j]) sum -= dataAvg[i - periods[j]];
                sum += dataAvg[i];
                if (i >= periods[j] - 1) mAvgCje[i][j] = sum / Math.min(i + 1, periods[j]);
            }
        }
    }

    private void doKDJ() {
        int[] paraK = getFastParams();
        int[][] aKData = mStockVo.getKData();
        // The three KDJ parameters are the high/low lookback, the K smoothing and the D smoothing,
        // in that order.
        int fast = paraK[0];
        int slow = paraK[1];
        int period = paraK[2];
        mKdj = new int[aKData.length][3];// K, D, J

        // Bar 0 has no history, so K, D and J start at 5000, the midpoint of the 0..10000 scale.
        mKdj[0][0] = 5000;
        mKdj[0][1] = 5000;
        mKdj[0][2] = 5000;
        int l = 0, h = 0;

        for (int i = 1; i < aKData.length; i++) {
            // Scans back over the fast-bar window; j==0 seeds low and high from the current bar
            // before comparing.
            for (int j = 0; j < fast; j++) {
                if (j == 0) {
                    l = aKData[i - j][3];
                    h = aKData[i - j][2];
                }
                // Near the start the window is cut at bar 0 instead of reading negative indexes.
                if (i - j >= 0) {
                    if (l > aKData[i - j][3])
                        l = aKData[i - j][3];
                    if (h < aKData[i - j][2])
                        h = aKData[i - j][2];
                }
            }
            // A flat range would divide by zero, so 1 is used instead.
            int hl = (h - l) == 0 ? 1 : (h - l);
            // RSV = (close-low)×10000/range, e.g. low 100, high 120, close 110 gives 5000; it is
            // blended with the previous K through CommonHelper.scaleOffsetInt and divided by the
            // smoothing period.
            mKdj[i][0] = CommonHelper.scaleOffsetInt(slow, 1,
                    mKdj[i - 1][0], (int) ((double) (aKData[i][4] - l) * 10000
                            / hl))
                    / slow;
            mKdj[i][1] = CommonHelper.scaleOffsetInt(period, 1,
                    mKdj[i - 1][1], mKdj[i][0])
                    / period;
            // J = 3K − 2D, so it can leave the 0..10000 range.
            mKdj[i][2] = mKdj[i][0] * 3 - mKdj[i][1] * 2;
        }
    }


    private void doRSI() {
        int[] paraK = getSlowParams();
        int[][] aKData = mStockVo.getKData();
        int a = paraK[0];
        int b = paraK[1];
        int c = paraK[2];
        mRsi = new int[aKData.length][3];
        double[] s = new double[aKData.length];
        double[] t = new double[aKData.length];
        double[] s2 = new double[aKData.length];
        double[] t2 = new double[aKData.length];
        double[] s3 = new double[aKData.length];
        double[] t3 = new double[aKData.length];
        // Running totals since bar 1 of gains (sb) and of non-positive changes (sa); they are read
        // only on the bar where a period first fills.
        double sa = 0.0D, sb = 0.0D;
        for (int i = 1; i < aKData.length; i++) {
            int diff = aKData[i][4] - aKData[i - 1][4];
            if (diff > 0) {//收盘价上升
                sb += diff;
            } else {//收盘价下跌
                sa += diff;
            }
            // r is the gain (0 on a fall); un_r is the absolute change.
            int r = diff > 0 ? diff : 0;
            int un_r = Math.abs(diff);
            // Before the period nothing is averaged; exactly at the period the averages are seeded
            // from the totals so far, and after that each is smoothed as ((p−1)×previous + new)/p.
            if (i < a) {
                s[i] = 0.0D;
                t[i] = 0.0D;
            } else if (i == a) {
                s[i] = sb / a;
                t[i] = (Math.abs(sa) + sb) / a;
            } else {
                double aT = r;
                double bT = a - 1;
                s[i] = (bT * s[i - 1] + aT) / a;
                double cT = un_r;
                t[i] = (bT * t[i - 1] + cT) / a;
            }
            if (i < b) {
                s2[i] = 0.0D;
                t2[i] = 0.0D;
            } else if (i == b) {
                s2[i] = sb / b;
                t2[i] = (Math.abs(sa) + sb) / b;

            } else {
                double aT = r;
                double bT = b - 1;
                s2[i] = (bT * s2[i - 1] + aT) / b;
                double cT = un_r;
                t2[i] = (bT * t2[i - 1] + cT) / b;
            }
            if (i < c) {
                s3[i] = 0.0d;
                t3[i] = 0.0d;
            } else if (i == c) {
                s3[i] = sb / c;
                t3[i] = (Math.abs(sa) + sb) / c;
            } else {
                double aT = r;
                double bT = c - 1;
                s3[i] = (bT * s3[i - 1] + aT) / c;
                double cT = un_r;
                t3[i] = (bT * t3[i - 1] + cT) / c;
            }
        }
        for (int i = 1; i < aKData.length; i++) {
            // RSI ×10 = 1000 × average gain / average absolute change; e.g. period 2 with changes
            // +2, −1 gives s=1, t=1.5 and round(666.7)=667. A zero denominator or an unfilled
            // period yields 0.
            if(i>=a&&t[i]!=0.0D){
                mRsi[i][0] = PriceFormat.round(1000 * s[i] / t[i]);
            }else{
                mRsi[i][0] = 0;
            }
            if(i>=b&&t2[i]!=0.0D){
                mRsi[i][1] = PriceFormat.round(1000 * s2[i] / t2[i]);
            }else{
                mRsi[i][1] = 0;
            }
            if(i>=c&&t3[i]!=0.0D){
                mRsi[i][2] = PriceFormat.round(1000 * s3[i] / t3[i]);
            }else{
                mRsi[i][2] = 0;
            }
        }
    }

    private void doMACD() {
        int[] para = getExtraParams();
        int[][] aKData = mStockVo.getKData();
        int a = para[0];
        int b = para[1];
        int c = para[2];
        mMacd = new int[aKData.length][5];// EMA1, EMA2, DIF, DEA, BAR

        double[] Ema1 = new double[aKData.length];
        double[] Ema2 = new double[aKData.length];
        double[] Dif = new double[aKData.length];
        double[] Dea = new double[aKData.length];
        double[] Bar = new double[aKData.length];

        // Both EMAs start at the first close ×10, which makes DIF, DEA and BAR start at zero.
        Ema1[0] = Ema2[0] = mMacd[0][0] = mMacd[0][1]
                = aKData[0][4] * 10;

        Dif[0] = Dea[0] = Bar[0]
                = mMacd[0][2] = mMacd[0][3] = mMacd[0][4]
                = mMacd[0][0] - mMacd[0][1];

        for (int i = 1; i < aKData.length; i++) {
            // EMA with weight 2/(n+1) on the close ×10; e.g. n=12, previous 1000, close 110 gives
            // (11×1000+2200)/13≈1015.4.
            Ema1[i] = (((a - 1) * Ema1[i - 1]) + 2 * aKData[i][4] * 10)
                    / (a + 1);
            Ema2[i] = (((b - 1) * Ema2[i - 1]) + 2 * aKData[i][4] * 10)
                    / (b + 1);
            Dif[i] = Ema1[i] - Ema2[i];
            Dea[i] = (((c - 1) * Dea[i - 1]) + 2 * Dif[i]) / (c + 1);
            Bar[i] = Dif[i] - Dea[i];
            // The recursion runs on the double arrays, so truncating to int here affects only the
            // stored output, never later bars.
            mMacd[i][0] = (int) Ema1[i];
            mMacd[i][1] = (int) Ema2[i];
            mMacd[i][2] = (int) Dif[i];
            mMacd[i][3] = (int) Dea[i];
            // The stored bar is twice DIF−DEA.
            mMacd[i][4] = (int) (2 * Bar[i]);
        }

    }

    private void doDMA() {
        int[] paraK = getSignalParams();
        int[][] aKData = mStockVo.getKData();
        mDma = new int[aKData.length][2];// dif, difma

        int a, b, c;
        a = paraK[0];
        b = paraK[1];
        c = paraK[2];
        for (int i = 0; i < aKData.length; i++) {
            int ResultA, ResultB, minAB;
            // Each average is a fresh sum over the last a (or b) closes and starts at bar a, one
            // bar after the window first fills.
            if (i < a) {
                ResultA = 0;
            } else {
                double ResultATemp = 0.0;
                for (int j = i - a + 1; j <= i; j++) {
                    ResultATemp += aKData[j][4];
                }
                ResultA = (int) (ResultATemp / a);
            }
            if (i < b) {
                ResultB = 0;
            } else {
                double ResultBTemp = 0.0;
                for (int j = i - b + 1; j <= i; j++) {
                    ResultBTemp += aKData[j][4];
                }
                ResultB = (int) (ResultBTemp / b);
            }
            // Holds the larger of the two periods, despite its name.
            minAB = b > a ? b : a;
            if (i < minAB)
                mDma[i][0] = 0;
            else
                mDma[i][0] = ResultA - ResultB;
            // The DIF average waits c bars past that point so every summed DIF comes from the
            // non-zero region; e.g. a=10, b=50, c=10 starts DIF at bar 50 and its average at bar
            // 60, over bars 51..60.
            if (i < minAB + c) {
                mDma[i][1] = 0;
            } else {
                double temp = 0.0;
                for (int j = i - c + 1; j <= i; j++) {
                    temp += mDma[j][0];
                }
                mDma[i][1] = (int) (temp / c);
            }
        }

    }

    private void doWR() {
        int[] paraK = getStepParams();
        int[][] aKData = mStockVo.getKData();
        int a = paraK[0];
        // The second WR line uses a fixed 28-bar window rather than a parameter.
        int b = 28;
        mWr = new int[aKData.length][2];

        int h, l;

        for (int i = 0; i < aKData.length; i++) {
            if (i < a) {
                mWr[i][0] = 0;
            } else {
                h = aKData[i][2];
                l = aKData[i][3];
                for (int j = i - a + 1; j <= i; j++) {
                    if (h < aKData[j][2])
                        h = aKData[j][2];
                    if (l > aKData[j][3])
                        l = aKData[j][3];
                }
                // WR ×100 on a 0..10000 scale; e.g. high 120, low 100, close 105 gives
                // 10000×15/20=7500. A flat window is reported as 10000.
                if (h != l) {
                    mWr[i][0] = 10000 * (h - aKData[i][4]) / (h - l);
                } else {
                    mWr[i][0] = 10000;
                }
            }

            if (i < b) {
                mWr[i][1] = 0;
            } else {
                h = aKData[i][2];
                l = aKData[i][3];
                for (int j = i - b + 1; j <= i; j++) {
                    if (h < aKData[j][2])
                        h = aKData[j][2];
                    if (l > aKData[j][3])
                        l = aKData[j][3];
                }
                if (h != l) {
                    mWr[i][1] = 10000 * (h - aKData[i][4]) / (h - l);
                } else {
                    mWr[i][1] = 10000;
                }
            }
        }
    }

    /**
     * CCI（N日）=（TP－MA）÷MD÷0.015，结果放大10倍
     * 　　　
     * 〈1〉TP=（最高价+最低价+收盘价）÷3
     * 　　　
     * 〈2〉MA=近N日TP的累计之和÷N
     * 　　　
     * 〈3〉MD=近N日|TP－MA|的累计之和÷N
     */
    private void doCCI() {
        // Rows before bar a−1 stay zero because the loop starts where the first full window ends.
        int[] paraK = getRangeParams();
        int[][] aKData = mStockVo.getKData();
        int a = paraK[0];

        mCci = new int[aKData.length];
        double[] tp = new double[aKData.length];
        for (int i = 0; i < aKData.length; i++) {
            tp[i] = ((double) aKData[i][2] + aKData[i][3] + aKData[i][4]) / 3.0;
        }
        double[] ma = new double[aKData.length];
        for (int i = a - 1; i < aKData.length; i++) {
            double temp = 0.0D;
            for (int j = 0; j < a; j++) {
                if (i - j < 0) {
                    break;
                }
                temp += tp[i - j];
            }
            ma[i] = temp / a;

            temp = 0.0D;
            double MinD;
            for (int j = 0; j < a; j++) {
                if (i - j < 0) {
                    break;
                }
                MinD = Math.abs(tp[i - j] - ma[i]);
                temp += MinD;
            }
            double md = temp / a;
            if (md != 0.0) {
                // 2000/3 equals 10/0.015, applying both the 0.015 divisor and the ×10 scale; e.g.
                // TP−MA=2 and MD=4 give round(333.3)=333. A zero deviation yields 0.
                mCci[i] = PriceFormat.round(2000 * (tp[i] - ma[i]) / 3 / md);
            } else {
                mCci[i] = 0;
            }
        }

    }

    private void doBIAS() {
        int[] paraK = getGroupParams();
        int[][] aKData = mStockVo.getKData();
        int a = paraK[0];
        int b = paraK[1];
        int c = paraK[2];

        mBias = new int[aKData.length][3];
        // Bar 0 never gets a bias, and the scan below never reaches back to it either.
        mBias[0][0] = 0;
        mBias[0][1] = 0;
        mBias[0][2] = 0;

        double ma = 0.0D, mb = 0.0D, mc = 0.0D;
        // One backward pass up to the longest period serves all three averages; each stops
        // updating once its own period is reached.
        int maxOffset = Math.max(Math.max(a, b), c);
        for (int i = 1; i < aKData.length; i++) {
            double temp = (double) aKData[i][4];
            double tempa = 0.0D;
            for (int j = 0; j < maxOffset; j++) {
                // Near the start the window is shortened to the bars from 1 through i, so the
                // averages cover fewer bars than the period.
                if (i - j <= 0) {
                    break;
                }
                tempa += aKData[i - j][4];
                if (j < a) {
                    ma = tempa / (j + 1);
                }
                if (j < b) {
                    mb = tempa / (j + 1);
                }
                if (j < c) {
                    mc = tempa / (j + 1);
                }
            }
            // Bias ×10 in percent, truncated; e.g. closes 100,100,106 with a=3 give MA 102 and
            // (int)(1000×4/102)=39.
            mBias[i][0] = (int) (1000 * (temp - ma) / ma);
            mBias[i][1] = (int) (1000 * (temp - mb) / mb);
            mBias[i][2] = (int) (1000 * (temp - mc) / mc);
        }

    }
}
