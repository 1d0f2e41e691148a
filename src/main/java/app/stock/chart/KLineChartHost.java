/*
 * Drawing settings a K-line chart asks of its host: sizes, colours and scale.
 */
package app.stock.chart;

public interface KLineChartHost{
    int getKLineDepth();

    int getUpColor();

    int getBarSpacing();

    int getVisibleBars();

    int getPriceScale();

    int[] getIndexColors();

    int getLineStrokeWidth();
}
