/*
 * Source of computed indicator series (MACD, KDJ, RSI and others as int or long arrays) and of
 * parameter arrays, with getParamsFor choosing the array for an IndicatorType and formatParamsFor
 * its text.
 */
package app.stock.chart;

import app.chart.indicator.IndicatorType;

public interface IndicatorData {
    int[][] getMacd();

    int[][] getKdj();

    int[][] getDma();

    int[][] getRsi();

    int[] getCci();

    long[][] getAvgPrice();

    long[][] getAvgVol();

    long[][] getAvgCje();

    int[][] getWr();

    int[][] getBias();

    int[] getDayParams();

    int[] getGroupParams();
    int[] getEndParams();
    int[] getPeriodParams();
    int[] getExtraParams();

    int[] getFastParams();

    int[] getSlowParams();

    int[] getSignalParams();


    int[] getRangeParams();

    int[] getStepParams();
 
    int[] getParamsFor(IndicatorType indicatorType);

    String formatParamsFor(IndicatorType indicatorType);
}
