/*
 * Indicator data that also exposes another IndicatorData through getProxy, redeclaring the series
 * getters with unchanged signatures.
 */
package app.stock.chart;

public interface IndicatorHost extends IndicatorData{
    IndicatorData getProxy();
    @Override
    long[][] getAvgPrice();
    @Override
    long[][] getAvgVol();
    @Override
    long[][] getAvgCje();
    @Override
    int[][] getBias();
    @Override
    int[][] getWr();
    @Override
    int[][] getDma();
    @Override
    int[] getCci();
    @Override
    int[][] getRsi();
    @Override
    int[][] getKdj();
    @Override
    int[][] getMacd();
}
